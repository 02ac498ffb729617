/*
 * Script editor window that takes its look and placement from global properties and works on
 * scripts through the current workspace's ScriptManager. The constructor installs a tab-aware text
 * UI and then reads the font, colors, position, size and tab size from the "scriptEditor.*"
 * properties. The save methods write those same keys back, so the settings carry over between
 * sessions. fillFolderNodes adds workspace and per-mode folders to the script tree. Locking,
 * importing and selecting scripts go through remote file identifiers, and the held lock is tracked
 * in _lockedPath and shown in _lockedField.
 */
package hec.script;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.client.HecClientFrame;
import hec.client.RemoteFileChooser;
import hec.event.ConfigChangeListener;
import hec.io.HecFile;
import hec.io.Identifier;
import hec.io.RmiFileDialog;
import hec.properties.HECGlobalProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import rma.swing.event.ReflectMultiListener;
import rma.util.RMAIO;

/**
 * this is so we can have special stuff for when it's a dialog
 */

public class ScriptEditorDialog extends AbstractScriptEditor
    implements ScriptConstants, ConfigChangeListener
{
  private ReflectMultiListener _listener=null;


  public ScriptEditorDialog(Frame parent, boolean addClientListeners)
  {
    super(parent,addClientListeners);

    _scriptText.setUI(new TabFixTextAreaUI(this));

    loadEditorSettings();
  }

  private void loadEditorSettings()
  {
    Color defBg = null;
    Color defFg = null;

    HECGlobalProperties props = ClientApp.app().getGlobalProperties();

    // Set the font, background and foreground

    String fnt = props.getProp("scriptEditor.font");
    // The default font comes from the look and feel's TextField font and is replaced only when the
    // "scriptEditor.font" property decodes to a font.
    Font txFnt = UIManager.getFont("TextField.font");

    if (fnt != null)
    {
      Font decoded = Font.decode(fnt);
      if (decoded != null) txFnt = decoded;
    }
    String bg = props.getProp("scriptEditor.background");
    if (bg == null)
    {
      defBg = Color.white;
    }
    else
    {
      // The stored color is read as an integer and passed to Color(int), which uses its low 24
      // bits as RGB, so 16777215 (0xFFFFFF) gives white.
      defBg = new Color(RMAIO.parseInt(bg));
    }

    String fg = props.getProp("scriptEditor.foreground");
    if (fg == null)
    {
      // The look-and-feel value can be null, which is why the foreground is applied below only
      // when it is non-null.
      defFg = UIManager.getColor("TextArea.foreground");
    }
    else
    {
      defFg = new Color(RMAIO.parseInt(fg));
    }
    if (defBg != null)
    {
      _scriptText.setBackground(defBg);
      _descriptionText.setBackground(defBg);
    }

    if (defFg != null)
    {
      _scriptText.setForeground(defFg);
      _descriptionText.setForeground(defFg);
    }
    if (txFnt != null)
    {
      _scriptText.setFont(txFnt);
      _descriptionText.setFont(txFnt);
    }
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = tk.getScreenSize();
    Rectangle screenRect = new Rectangle(screenSize);

    String position = props.getProp("scriptEditor.position");

    // The property has the "x,y" form written by saveSizeAndLocation. The location is applied only
    // if that point lies on the current screen, so a position saved on a larger display is
    // ignored.
    if (position != null)
    {
      int X = RMAIO.parseInt(RMAIO.getType(position, ","), 0);
      int Y = RMAIO.parseInt(RMAIO.getParam(position, ","), 0);
      if (screenRect.contains(X,Y))
      {
        this.setLocation(X,Y);
      }
    }
    String size = props.getProp("scriptEditor.size");

    if (size != null)
    {
      // Size is parsed as doubles because saveSizeAndLocation writes Dimension.getWidth/getHeight,
      // for example "800.0,600.0", which gives 800 by 600. It is applied only when both values are
      // non-negative and a rectangle of that size at the origin fits on the screen, so a missing
      // part (-1) leaves the default size.
      int width = (int) RMAIO.parseDouble(RMAIO.getType(size, ","), -1.0);
      int height = (int) RMAIO.parseDouble(RMAIO.getParam(size, ","), -1.0);

      if (screenRect.contains(new Rectangle(width,height))
          && width > -1 && height > -1)
      {
        this.setSize(width,height);
      }
    }

    String tabsize = props.getProp("scriptEditor.tabsize");

    if (tabsize != null)
    {
      int nspaces = RMAIO.parseInt(tabsize, -1);
      // A result of -1 means the value was missing or unreadable, and the current tab size is
      // kept. updateUI makes the new tab width show at once.
      if (nspaces != -1)
      {
        _scriptText.setTabSize(nspaces);
        _scriptText.updateUI();
      }
    }
    return;
  }

  // override the abstract ScriptEditor methods

  protected void saveForegroundColor(String fg)
  {
    // Each save method writes the same property key that loadEditorSettings reads, so a saved
    // value is picked up the next time an editor is built.
    ClientApp.app().getGlobalProperties()
            .setProp("scriptEditor.foreground",fg);
  }

  protected void saveBackgroundColor(String bg)
  {
    ClientApp.app().getGlobalProperties()
            .setProp("scriptEditor.background",bg);
  }

  protected void saveFont(String font)
  {
    ClientApp.app().getGlobalProperties()
            .setProp("scriptEditor.font",font);
  }

  protected void saveTabSize(int nspaces)
  {
    ClientApp.app().getGlobalProperties()
            .setProp("scriptEditor.tabsize",String.valueOf(nspaces));
  }

  protected void saveSizeAndLocation()
  {
    java.awt.Point loc = getLocation();
    Dimension dim = getSize();
    HECGlobalProperties props = ClientApp.app().getGlobalProperties();
    // Position is written as integers, while size is written as doubles, for example
    // "800.0,600.0". This is why loading parses the size with parseDouble.
    props.setProp("scriptEditor.position",
               "" + loc.x + "," + loc.y);
    props.setProp("scriptEditor.size",
                  "" + dim.getWidth() + "," + dim.getHeight());
    return;
  }


  protected void fillFolderNodes()
  {
    // Builds two subtrees. The first is the workspace title node with a Modules child holding one
    // folder per client mode, filled with that mode's scriptable objects. The second is a separate
    // Modules node with empty per-mode folders. The model must already hold "Current Watershed"
    // and "All Watersheds" nodes, because findNode's result is used without a null check.
    String wkspTitle = ClientApp.app().Workspace().getTitleName();
    DefaultMutableTreeNode cw = new FolderNode(this, wkspTitle);
    System.out.println(cw.toString());

    DefaultMutableTreeNode cwm = new FolderNode(this, "Modules");
    cw.add(cwm);
    DefaultMutableTreeNode aw = new FolderNode(this, "Modules");

    HecClientFrame app = ClientApp.app().frame();
    String modes[] = app.getModeNames();
    for (int i = 0; i < modes.length; i++)
    {
      aw.add(new FolderNode(this, modes[i]));
      FolderNode cmn = new FolderNode(this, modes[i]);
      cwm.add(cmn);
      ClientMode cm = app.getModeByName(modes[i]);
      // A mode name that does not resolve to a ClientMode still gets its folder, but the folder
      // stays empty.
      if (cm != null)
      {
        addScriptableObjects(cmn, cm);
      }
    }
    ScriptTreeModel model = (ScriptTreeModel) tree.getModel();
    DefaultMutableTreeNode f = model.findNode("Current Watershed");
    f.add(cw);
    f = model.findNode("All Watersheds");
    f.add(aw);
  }

  protected String getFileName(String name)
  {
    // Set by selectScript once the user has browsed to a file, so that chosen name is returned
    // unchanged.
    if (_overrodeScriptFile == true)
    {
      return _fileNameText.getText();
    }
    else
    {
      ScriptManager sm = ClientApp.app().Workspace().getScriptManager();
      String treePath = getModulePath();
      // The directory comes from the module tree path and the file name from the script name.
      // ".py" is appended only when it is missing.
      String fname = sm.getPathFromTreePath(treePath).concat(RMAIO.userNameToFileName(
              name));
      if (!fname.endsWith(".py"))
      {
        fname = fname.concat(".py");
      }
      return fname;

    }
  }

  protected ScriptManager getScriptManager()
  {
    return ClientApp.app().Workspace().getScriptManager();
  }

  //lock if true and try to lock
  protected boolean lockScriptFile(boolean lock, String lockid)
  {
    // Any held lock is released first, and a false request only releases. If the manager refuses
    // the lock, the owner is looked up. A blank or unknown owner falls through to the final return
    // true, the current user returns true without setting _lockedPath, and another user gets a
    // message and false.
    ScriptManager sm = getScriptManager();
    //release any previous lock
    if (_lockedPath != null || lock == false)
    {
      sm.lockScriptFile(false, _lockedPath);
      _lockedPath = null;
    }
    //we're trying to lock now
    if (lock == true)
    {
      if (_lockedPath != null) //we already have lock
      {
        if (_lockedPath.equals(lockid))
        {
          return true;
        }
      }
      if (sm.lockScriptFile(lock, lockid)) //recently locked
      {
        _lockedPath = lockid;
        _lockedField.setText(lock ? "Locked" : "");
        return true;
      }
      //we tried to lock but couldn't
      String lockedBy = sm.checkLockedBy(lockid);
      msgOut("se: script " + lockid + " locked by " + lockedBy);
      if ( (lockedBy == null) || lockedBy.equals("")
           || lockedBy.equals("Unknown"))
      {
        //nothing to do
      }
      else if (lockedBy.equals(ClientApp.app().getUser())) //locked by current user
      {
        _lockedField.setText(lock ? "Locked" : "");
        return true;
      }
      else //someone else lock it
      {
        JOptionPane.showMessageDialog(this,
                                      "The script file is currently locked by " +
                                      lockedBy);
        _lockedField.setText("");
        return false;
      }
    }
    _lockedField.setText(lock ? "Locked" : "");
    return true;
  }

  public void importScript()
  {
    // A tree selection is required because it becomes the parent node and the module path of the
    // imported script.
    final TreePath selectedTP = tree.getSelectionPath();
    if (selectedTP == null)
    {
      JOptionPane.showMessageDialog(this,
                                    "Please select a location to import to",
                                    "No Location", JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    RmiFileDialog fd = new RmiFileDialog(this, true);
    fd.setVisible(true);
    this.repaint();
    if (fd.isCanceled())
    {
      return;
    }
    Identifier OpenId = fd.getIdentifier();
    if (OpenId == null)
    {
      return;
    }
    Identifier openedId = ClientApp.app().Workspace().openRemoteFileID(OpenId);
    if (openedId == null)
    {
      System.out.println("se:importScript: failed to open " + OpenId.getPath());
      return;
    }

    // get script name from the opened file's path
    String name = openedId.getPath();
    // The script name is the opened file's name without its extension, and the destination file
    // name is then derived from it as in getFileName.
    name = RMAIO.getFileNameNoExtension(name);
    String fileName = getFileName(name);

    // construct new ScriptIdentifier from existing file
    ScriptIdentifier sfi = new ScriptIdentifier(
        name,
        name,
        "Imported File",
        fileName,
        getModulePath(selectedTP),
        null,
        true,
        false);

    Identifier findfile = new Identifier(fileName);
    //does the file name already exist?
    Identifier ofi = ClientApp.app().Workspace().openRemoteFileID(findfile);
    // An existing destination file stops the import so the script is not overwritten. Otherwise an
    // empty remote file is created and its contents are filled from the editor later.
    if (ofi != null)
    {
      JOptionPane.showMessageDialog(this,
                                    "<html>The Script <br><font=+0 color=blue>"+ofi.getPath() +
                                    "</font><br> already exists</html>",
                                    "Duplicate Script",
                                    JOptionPane.WARNING_MESSAGE);
      return;
    }
    Identifier newfi = ClientApp.app().Workspace().newRemoteFileID(findfile);
    if (newfi == null)
    {
      JOptionPane.showMessageDialog(this,
                                    "<html>Failed to create file <br><font=+0 color=blue>"+findfile.getPath()+"</font></html>",
                                    "Create Script Failed",
                                    JOptionPane.ERROR_MESSAGE
          );
      return;
    }
    // The new node is a leaf (allowsChildren false). Because node.add bypasses the tree model,
    // nodesWereInserted tells the tree about it, and selecting the node lets setEditScript(true)
    // open it for editing.
    DefaultMutableTreeNode newTN = new DefaultMutableTreeNode(sfi, false);
    DefaultMutableTreeNode node =
        (DefaultMutableTreeNode) selectedTP.getLastPathComponent();
    node.add(newTN);
    int[] index = {
        node.getIndex(newTN)};

    DefaultTreeModel mod = (DefaultTreeModel) tree.getModel();
    mod.nodesWereInserted(node,index);
    TreePath fullPath = new TreePath(newTN.getPath());
    tree.setSelectionPath(fullPath);
    boolean success = setEditScript(true);

    if (!success)
    {
      System.out.println("se:importScript: newScript failed");
      return;
    }

    HecFile file = openedId.getFile();
    if (file == null)
    {
      System.out.println("se:importScript: no file attached to opened identifier" );
      return;
    }

    try
    {
      BufferedReader br = file.getBufferedReader();
      try
      {
        // Replaces the editor text with the imported file's contents. The finally block closes the
        // reader even when reading fails.
        _scriptText.read(br, null);
      }
      finally
      {
        br.close();
      }
      // The name fields are filled only after a successful read. After an IOException they stay
      // unchanged, but the edit panel is still enabled below.
      name = openedId.getName();
      _scriptNameText.setText(name);
      _fileNameText.setText(sfi.getFileName());
      _labelDisplayText.setText(name);
      _scriptNameText.requestFocus();
    }
    catch (IOException e)
    {
      System.out.println("se:importScript: IO Error reading " +
                         openedId.getPath() + " error:" + e);
    }
    setEditPanelEnabled(true);
  }

  /**
   opens a RemoteFileChooser-dialog and replaces the current script text
   with a selected .py file
   */
  protected void selectScript(TreePath tpath)
  {
    // The chooser is created on first use and reused afterwards, so its last settings persist
    // until they are reset below.
    if (_browseDialog == null) { _browseDialog = new RemoteFileChooser(ScriptEditorDialog.this); }
    String treePath = getModulePath(tpath);
    String path;
    // Nodes under "All Watersheds" browse from the application start directory, others from the
    // workspace path, both under a "scripts" subfolder.
    if(treePath.indexOf("All Watersheds") > -1)
    {
      path = ClientApp.app().getAppStartDir();
    }
    else
    {
      path = ClientApp.app().Workspace().getWorkspacePath();
    }
    path += "/scripts";
    _browseDialog.setWorkspace(ClientApp.app().Workspace());
    _browseDialog.setMode(FileDialog.LOAD);
    _browseDialog.setTitle("Open Script File");
    _browseDialog.setFile("*.py");
    _browseDialog.setPath(path);
    _browseDialog.setVisible(true);
    if (_browseDialog.ok())
    {
      Identifier ofi = _browseDialog.getIdentifier();
      HecFile file = ofi.getFile();
      if (file != null)
      {
        try
        {
          BufferedReader br = file.getBufferedReader();
          try
          {
            _scriptText.read(br, null);
            // Marks the file as user-chosen so that getFileName returns this name instead of
            // deriving one from the script name.
            _overrodeScriptFile = true;
            _fileNameText.setText(file.getName());
          }
          finally
          {
            br.close();
          }
        }
        catch (IOException ioe)
        {
          System.out.println("se:selectScript: io error reading " +
                             ofi.getPath() + " error " + ioe);
        }
      }
    }
  }

}
