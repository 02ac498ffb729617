package hec.script;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.lang.Action;
import hec.lang.ClientAppCheck;

/**
   This is an action to synchronize Script folders between workspaces
   having the same remote path.  When one workspace changes a script
   it broadcast this action to other workspaces to refresh the script
   identifier from the file.
*/

public class ScriptAction  implements Action
{
  private int _action;
  private String _wkspPath;

  /**
   * The codes run contiguously from FIRST_ACTION to LAST_ACTION. A new code must fall inside that
   * range and needs its own case in performAction.
   */
  public static final int SCRIPT_UPDATED_ACTION      = 0; // script file updated on server
  public static final int SCRIPT_ADDED_ACTION        = 1; // script file added to server 
  public static final int SCRIPT_DELETED_ACTION      = 2; // script file deleted (not removed!) from server

  private static final int FIRST_ACTION = SCRIPT_UPDATED_ACTION;
  private static final int LAST_ACTION  = SCRIPT_DELETED_ACTION;

  public ScriptAction(int action, String wkspPath)
  {
    // the range check looks at the passed code
    if (action < FIRST_ACTION || action > LAST_ACTION)
    {
      throw new IllegalArgumentException("ScriptAction: unknown Action type "+action);
    }
    if (wkspPath == null)
    {
      throw new NullPointerException("Watershed path can not be null");
    }

    _wkspPath = wkspPath;
    _action = action;
  }

  /**
     We only do something here if we have the same watershed
     open in this workspace.
  */
  public void performAction(Object scriptfolder)
  {
    // Each guard returns silently. An action is dropped when no client app, workspace or script
    // manager is present, or when the workspace path differs.
    if (!(scriptfolder instanceof ScriptIdentifier))
    {
      return;
    }
    if (!ClientAppCheck.haveClientApp())
    {
      return;
    }
    ClientWorkspace ws = ClientApp.app().Workspace();
    if (ws == null)
    {
      return;
    }
    // Only a workspace with the same path as the one that broadcast the change applies it.
    if (!_wkspPath.equals(ws.getWorkspacePath()))
    {
      return;
    }

    ScriptIdentifier scriptfi = (ScriptIdentifier) scriptfolder;
    ScriptManager mgr = ws.getScriptManager();
    if (mgr == null)
    {
      return;
    }

    // Codes without a case here have no effect.
    switch(_action)
    {
      case SCRIPT_UPDATED_ACTION:
      {
        mgr.reloadScript(scriptfi);
        break;
      }
      case SCRIPT_ADDED_ACTION:
      {
        mgr.scriptAdded(scriptfi);
        break;
      }
      case SCRIPT_DELETED_ACTION:
      {
        mgr.deleteScript(scriptfi,false);
        break;
      }
    }
  }  
}
