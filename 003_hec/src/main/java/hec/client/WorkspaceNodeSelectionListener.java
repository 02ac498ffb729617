/*
 * Ignores mouse presses while ClientApp has no workspace and otherwise applies the base
 * NodeSelectionListener handling to the tree.
 */
package hec.client;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

import rma.swing.tree.NodeSelectionListener;

class WorkspaceNodeSelectionListener extends NodeSelectionListener
{

  public void mousePressed(MouseEvent event)
  {
    if (ClientApp.Workspace() == null)
    {
      return;
    }
    super.mousePressed(event);
  }

  WorkspaceNodeSelectionListener(RunTreeContainer container, JTree tree) {
    super(tree);
    this.container = container;
  }

  final RunTreeContainer container;
}
