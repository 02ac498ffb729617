package hec.script;

/**
 * What the script editors share: the names of the script tree's top folders.
 */
public interface ScriptConstants
{
    String CURRENT_WATERSHED = WorkspaceScriptManager.CURRENT_WATERSHED;
    String ALL_WATERSHEDS = WorkspaceScriptManager.ALL_WATERSHEDS;
}
