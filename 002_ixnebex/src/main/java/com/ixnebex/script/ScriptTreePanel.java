/*
 * Shows Python scripts from a general folder and the current project's script folder as two
 * top-level folders in a Swing tree. The constructor builds both FolderNodes under a hidden root.
 * Each folder is then filled by listing its *.py files, wrapping each file as a JythonScript
 * inside a ScriptNode, sorting the nodes and expanding the folder. A static project listener
 * rebuilds or clears the project folder on the event dispatch thread. Mouse clicks become
 * ActionEvents whose id carries the clicked tree row, and callers map that row back to a script
 * through getScript. Every structural change goes through the shared DefaultTreeModel so the JTree
 * stays in step.
 */
package com.ixnebex.script;

import com.ixnebex.client.Browser;
import com.ixnebex.event.ProjectAdapter;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.model.Project;
import com.ixnebex.ui.ToolTipNode;

import hec.io.FileManagerImpl;
import hec.script.Script;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.util.RMASort;
import rma.util.WildCardFileFilter;

/**
 * A panel that displays Scripts in a JTree.
 * 
 */
@SuppressWarnings("serial")
public class ScriptTreePanel extends EnabledJPanel {

    private JTree _scriptTree;
    private Action _openAction;
    private DefaultMutableTreeNode _root;
    private DefaultTreeModel _model;
    private FolderNode _userScriptNode;
    private FolderNode _projectScriptNode;
    private Action _selectAction;

    /**
     * The order matters: buildControls creates the tree, model and folder nodes that every later
     * step uses. loadProjectNode does nothing when no project is open yet.
     */
    public ScriptTreePanel() {
        super(new GridBagLayout());
        buildControls();
        addListeners();
        setScriptOpenAction(new RunScriptAction());
        loadGeneralNode();
        loadProjectNode();
    }

    private void buildControls() {
        _root = new DefaultMutableTreeNode("root");
        _model = new DefaultTreeModel(_root);
        
        String title = "General Scripts";
        _userScriptNode = new FolderNode(title);
        String folder = ScriptLocations.getGeneralScriptFolder();
        _userScriptNode.setFolder(folder);
        _root.add(_userScriptNode);
        
        // This is a placeholder title built from the browser's project label. loadProjectNode
        // replaces it with the project name, and closeProjectNode restores it.
        title = Browser.getBrowser().getProjectLabel() + " Scripts";
        _projectScriptNode = new FolderNode(title);
        _projectScriptNode.setRequiresProject(true);
        _root.add(_projectScriptNode);
            
        // The tooltip is chosen per node. It returns null when the pointer is over no row or over
        // a node that is not a ToolTipNode, and FolderNode answers with its folder path.
        _scriptTree = new JTree(_model) {
            public String getToolTipText(MouseEvent e) {
                TreePath path = _scriptTree.getPathForLocation(e.getX(), e.getY());
                if(path == null) {
                    return null;
                }
                Object obj = path.getLastPathComponent();
                if(obj instanceof ToolTipNode) {
                    return ((ToolTipNode)obj).getToolTipText(e);
                }
                return null;
            }
        };
        // Hiding the root makes the two folder nodes appear as the top-level entries.
        _scriptTree.setRootVisible(false);
        // Setting any non-null tooltip registers the tree with Swing's ToolTipManager, which is
        // what makes it call the overridden getToolTipText(MouseEvent).
        _scriptTree.setToolTipText("");
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.;
        gbc.weighty = 1.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(new JScrollPane(_scriptTree), gbc);
    }
    
    private void addListeners() {
        _scriptTree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Swing delivers a double click as a count-1 click followed by a count-2 click, so
                // the select action always runs before the open action.
                if(e.getClickCount() == 1) {
                    runSelectAction(e);
                }
                else if(e.getClickCount() == 2) {
                    runOpenAction(e);
                }
            }
        });
        
        Project.addStaticProjectListener(new ProjectAdapter() {
            @Override
            public void projectLoaded(final ProjectEvent event) {
                // The listener is static and may be called off the event dispatch thread, so the
                // reload is queued to keep all model changes on that thread.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        loadProjectNode(event.getProject());
                    }
                });
            }
            
            @Override
            public void projectClosed(ProjectEvent event) {
                // Like projectLoaded this is queued so the tree model is only changed on the
                // event dispatch thread.
                EventQueue.invokeLater(new Runnable() {
                    public void run() {
                        closeProjectNode();
                    }
                });
            }
        });
    }
    
    /**
     * Allow client code to listen to TreeSelectionEvents.
     * 
     * @param listener
     */
    public void addTreeSelectionListener(TreeSelectionListener listener) {
        _scriptTree.addTreeSelectionListener(listener);
    }
    
    public void removeTreeSelectionListener(TreeSelectionListener listener) {
        _scriptTree.removeTreeSelectionListener(listener);
    }
    
    protected void closeProjectNode() {
        // Resets the project folder to its no-project state: no children, the label-based title
        // and an empty folder path, which also empties its tooltip.
        _projectScriptNode.removeAllChildren();
        String title = Browser.getBrowser().getProjectLabel() + " Scripts";
        _projectScriptNode.setUserObject(title);
        _projectScriptNode.setFolder("");
        _model.nodeStructureChanged(_projectScriptNode);
    }
    
    private void loadGeneralNode() {
        _userScriptNode.removeAllChildren();
        // The structure change is reported before refilling so the tree drops its old rows even if
        // the listing adds nothing.
        _model.nodeStructureChanged(_userScriptNode);
        String folder = _userScriptNode.getFolder();
        fillFolderNode(folder, _userScriptNode);
    }

    protected void loadProjectNode() {
        Project prj = Project.getCurrentProject();
        // Without an open project the folder keeps whatever children and title it already had.
        if(prj == null || prj.isNoProject()) {
            return;
        }
        loadProjectNode(prj);
    }

    protected void loadProjectNode(Project project) {
        // Children are cleared before the null check, so a null or no-project argument leaves the
        // folder empty but keeps its previous title and folder path.
        _projectScriptNode.removeAllChildren();
        _model.nodeStructureChanged(_projectScriptNode);
        if(project == null || project.isNoProject()) {
            return;
        }

        String scriptsDir = ScriptLocations.getProjectScriptFolder();
        _projectScriptNode.setUserObject(project.getName() + " Scripts");
        _projectScriptNode.setFolder(scriptsDir);
        // nodeChanged repaints the folder row with its new title. The structure event sent earlier
        // does not cover a title change made afterwards.
        _model.nodeChanged(_projectScriptNode);
        fillFolderNode(scriptsDir, _projectScriptNode);
    }

    protected void fillFolderNode(String folder, FolderNode folderNode) {
        // Only files matching *.py are listed and directories are excluded, so subfolders never
        // appear in the tree.
        WildCardFileFilter filter = new WildCardFileFilter("*.py");
        filter.setAcceptDirectories(false);
        List<String> scripts = FileManagerImpl.getFileManager().list(folder, filter);
        List<ScriptNode> nodes = new ArrayList<ScriptNode>(scripts.size());
        for(int i = 0; i < scripts.size(); ++i) {
            String f = scripts.get(i);
            // The cast requires any override of createScript to return a JythonScript; anything
            // else throws ClassCastException here.
            JythonScript script = (JythonScript)createScript(f);
            ScriptNode node = createScriptNode(script);
            nodes.add(node);
        }
        
        // The nodes are sorted before insertion, so the folder's children follow RMASort's
        // ordering rather than the order the file manager listed them in.
        RMASort.quickSort(nodes);

        for(int i = 0; i < nodes.size(); ++i) {
            folderNode.add(nodes.get(i));
        }
        // One structure-changed event covers the whole batch of inserted nodes instead of one
        // event per script.
        _model.nodeStructureChanged(folderNode);
        TreeNode[] path = _model.getPathToRoot(folderNode);
        if(path != null) {
            _scriptTree.expandPath(new TreePath(path));
        }
    }

    private ScriptNode createScriptNode(JythonScript script) {
        return new ScriptNode(script);
    }

    /**
     * Adds the specified script to the folder.
     * 
     * @param s
     * @param parent
     */
    public void addScript(Script s, FolderNode parent) {
        // Null arguments are ignored, and so are scripts that are not JythonScripts. An added node
        // goes at the end of the folder and is not sorted in.
        if(s == null || parent == null) {
            return;
        }
        
        if(s instanceof JythonScript) {
            ScriptNode node = createScriptNode((JythonScript)s);
            parent.add(node);
            // The index is read back after the add because nodesWereInserted needs the child's
            // actual position in its parent.
            int idx = parent.getIndex(node);
            _model.nodesWereInserted(parent, new int[]{idx});
        }
    }

    public Script createScript(String f) {
        return new JythonScript(f);
    }
    
    /**
     * Sets the action invoked when a script should be opened.
     * 
     * @param action
     */
    public void setScriptOpenAction(Action action) {
        // A null action falls back to a new RunScriptAction, so _openAction is never null and
        // runOpenAction can call it without a check.
        if(action == null) {
            _openAction = new RunScriptAction();
        }
        else {
            _openAction = action;
        }
    }
    
    /**
     * Sets the action invoked when a script is selected in the tree.
     * @param action
     */
    public void setScriptSelectAction(Action action) {
        // Null is allowed here and disables selection handling, because runSelectAction returns
        // early when no action is set.
        _selectAction = action;
    }

    /**
     * The row is a visible tree row index, as carried in the ActionEvent id. Negative rows and
     * folder rows both yield null.
     */
    public Script getScript(int row) {
        if(row < 0) {
            return null;
        }
        TreePath path = _scriptTree.getPathForRow(row);
        Object obj = path.getLastPathComponent();
        if(obj instanceof ScriptNode) {
            return ((ScriptNode)obj).getScript();
        }
        return null;
    }
    
    private void runSelectAction(MouseEvent e) {
        if(_selectAction == null) {
            return;
        }
        // A click that lands on no row gives -1, which is still passed to the select action;
        // getScript(-1) then returns null.
        int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
        // The ActionEvent id field is reused to carry the row, with an empty command and the mouse
        // modifiers copied across.
        ActionEvent ae = new ActionEvent(e.getSource(), row, "", e.getModifiers());
        _selectAction.actionPerformed(ae);
    }

    protected void runOpenAction(MouseEvent e) {
        int row = _scriptTree.getRowForLocation(e.getX(), e.getY());
        // Double clicks outside any row are dropped, so the open action only ever receives a valid
        // row.
        if(row == -1) {
            return;
        }
        ActionEvent ae = new ActionEvent(e.getSource(), row, "", e.getModifiers());
        _openAction.actionPerformed(ae);
    }
    
    public Script getSelectedScript() {
        ScriptNode node = getSelectedScriptNode();
        if (node != null) {
            return node.getScript();
        }
        return null;
    }
    
    /**
     * Returns the folder node associated with the selected tree node.
     * If the selection path's last component is a ScriptNode, returns
     * the parent folder.  If the last component is a FolderNode, returns 
     * it directly.
     * 
     * @return Selected folder node or null if none.
     */
    public FolderNode getFolderNode() {
        TreePath path = _scriptTree.getSelectionPath();
        if(path == null) {
            return null;
        }
        Object obj = path.getLastPathComponent();
        if(obj instanceof ScriptNode) {
            ScriptNode node = (ScriptNode)obj;
            // The cast holds because this class only ever adds ScriptNodes under FolderNodes, in
            // fillFolderNode and addScript.
            FolderNode parent = (FolderNode)node.getParent();
            return parent;
        }
        else if(obj instanceof FolderNode) {
            return (FolderNode)obj;
        }
        return null;
    }
    
    /**
     * Removes the node holding scriptToDelete from the JTree.
     * @param scriptToDelete
     * @return true if a node holding the script was found and removed
     * from the JTree. 
     */
    public boolean deleteScript(JythonScript scriptToDelete) {
    	if (scriptToDelete == null)
    		return false;
        // The selected node is checked first as a shortcut. Otherwise every node is searched
        // breadth first and the first match is removed. Matching uses identity (==), so a separate
        // but equal script object is not found.
        ScriptNode node = getSelectedScriptNode();
        Script selectedScript = node != null ? node.getScript() : null;
        if( selectedScript == scriptToDelete) {
            return deleteScriptNode(node);
        }
        Enumeration e = _root.breadthFirstEnumeration();
        while(e.hasMoreElements()) {
            TreeNode tnode = (TreeNode)e.nextElement();
            if(tnode instanceof ScriptNode) {
                node = (ScriptNode)tnode;
                selectedScript = node.getScript();
                if(selectedScript == scriptToDelete) {
                    return deleteScriptNode(node);
                }
            }
        }
        return false;
    }

    /**
     * Gets the first script node that is selected in the tree.
     * @return selected script node; null if none.
     */
    private ScriptNode getSelectedScriptNode() {
        TreePath path = _scriptTree.getSelectionPath();
        if(path == null) {
            return null;
        }
        Object obj = path.getLastPathComponent();
        if(obj instanceof ScriptNode) {
            ScriptNode node = (ScriptNode)obj;
            return node;
        }
        return null;
    }
    
    /**
     * Removes the specified script node from the tree.
     * @param node Script node to remove
     * @return true if the script node is removed.
     */
    private boolean deleteScriptNode(ScriptNode node) {
        FolderNode parent = (FolderNode)node.getParent();
        // The index has to be captured before remove, because nodesWereRemoved reports the child's
        // old position.
        int idx = parent.getIndex(node);
        parent.remove(node);
        _model.nodesWereRemoved(parent, new int[]{idx}, new TreeNode[] { node });
        return true;
    }

    class RunScriptAction extends AbstractAction {
        public RunScriptAction() {}

        public void actionPerformed(ActionEvent e) {
            getScript(e.getID());
        }
    }
    
    /**
     * isLeaf is always false so an empty folder still draws as a folder, not a leaf. Its tooltip
     * is the folder path, which stays null until setFolder is called.
     */
    class FolderNode extends DefaultMutableTreeNode implements ToolTipNode
    {
        private String _folder;
        private boolean _requiresProject;
        
        public FolderNode(String title) {
            super(title);
        }
        
        public void setFolder(String folder) {
            _folder = folder;
        }
        
        public String getFolder() {
            return _folder;
        }
        
        public boolean isLeaf() {
            return false;
        }
        
        public boolean requiresProject() {
            return _requiresProject;
        }
        
        public void setRequiresProject(boolean b) {
            _requiresProject = b;
        }
        
        public String getToolTipText(MouseEvent e) {
            return _folder;
        }
    }
    
    /**
     * returns a list of script names in the general scripts node
     * 
     */
    public List<String> getGeneralScriptNames() {
        return getScriptNames(_userScriptNode);
    }
    
    public List<String> getProjectScriptNames() {
        return getScriptNames(_projectScriptNode);
    }
    
    /**
     * Returns each child's toString text in the current child order. An empty or cleared folder
     * gives an empty list.
     */
    private List<String> getScriptNames(FolderNode parent) {
        int cnt = parent.getChildCount();

        List<String> names = new ArrayList<String>(cnt);
        for(int i = 0; i < cnt; ++i) {
            TreeNode node = parent.getChildAt(i);
            names.add(node.toString());
        }
        
        return names;
    }
    
    public FolderNode getProjectNode() {
        return _projectScriptNode;
    }
    
    public FolderNode getGeneralNode() {
        return _userScriptNode;
    }

    /**
     * Selects the script in the Script Tree, if a ScriptNode with the same
     * script is found in the project node or general node.
     * @param  script       The script to select
     * @return true if the specified script is selected, false otherwise
     */
    public boolean setSelectedScript(JythonScript script)
    {
        // A null script clears any selection and reports false.
        if(script == null) {
            _scriptTree.clearSelection();
            return false;
        }
        // The project folder is searched before the general folder, so if the same instance
        // somehow appeared in both, the project entry would be selected.
        boolean selected = setSelectedScript(_projectScriptNode, script);
        if(!selected) {
            selected = setSelectedScript(_userScriptNode, script);
        }
        return selected;
    }
    
    protected boolean setSelectedScript(FolderNode parent, Script script) {
        int cnt = parent.getChildCount();
        for(int i = 0; i < cnt; ++i) {
            // Every child is cast to ScriptNode, which relies on folders holding only script
            // nodes. Matching is by identity, as in deleteScript.
            ScriptNode node = (ScriptNode)parent.getChildAt(i);
            if(node.getScript() == script) {
                TreeNode[] path = _model.getPathToRoot(node);
                _scriptTree.setSelectionPath(new TreePath(path));
                return true;
            }
        }
        return false;
    }
}
