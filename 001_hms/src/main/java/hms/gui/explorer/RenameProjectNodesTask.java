/*
 * Relabels the root nodes of the project, run and basin trees with a new project name. It builds
 * one PROJECT NodeData carrying the name and passes it to each tree model's valueForPathChanged at
 * that model's root path. Then it refreshes editorPanel2 when that panel exists.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

class RenameProjectNodesTask implements Runnable {
  final ExplorerPanel explorer;
  private final String projectName;

  RenameProjectNodesTask(ExplorerPanel explorer, String projectName) {
    this.explorer=explorer;
    this.projectName = projectName;
  }

  @Override
  public void run() {
    BasinRef item = new BasinRef();
    item.setName(this.projectName);
    NodeData nodeData = new NodeData(NodeType.PROJECT, item);
    ProjectTreeModel projectModel = (ProjectTreeModel)this.explorer.projectTree.getModel();
    ProjectListTreeNode projectRoot = (ProjectListTreeNode)projectModel.getRoot();
    projectModel.valueForPathChanged(new TreePath(projectModel.getPathToRoot(projectRoot)), nodeData);

    // The run and basin trees use other model and node classes, so each root is cast to its own
    // tree's types; the same NodeData object goes to all three.
    ExplorerTreeModel2 runModel = (ExplorerTreeModel2)this.explorer.runTree.getModel();
    ExplorerTreeNode runRoot = (ExplorerTreeNode)runModel.getRoot();
    runModel.valueForPathChanged(new TreePath(runModel.getPathToRoot(runRoot)), nodeData);

    ExplorerTreeModel basinModel = (ExplorerTreeModel)this.explorer.basinTree.getModel();
    ExplorerNode basinRoot = (ExplorerNode)basinModel.getRoot();
    basinModel.valueForPathChanged(new TreePath(basinModel.getPathToRoot(basinRoot)), nodeData);

    if (this.explorer.editorPanel2 != null)
      this.explorer.editorPanel2.refresh();
  }
}
