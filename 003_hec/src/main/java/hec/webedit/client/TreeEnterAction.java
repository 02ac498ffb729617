/*
 * Opens the file node selected in the tree that fired this action as a form, then returns focus to
 * the tree. A source that is not an RmaJTree, an empty selection, or a last path component that is
 * not a FileWebEditNode ends the action with nothing done.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import rma.swing.tree.RmaJTree;

public class TreeEnterAction extends AbstractAction
{
  IWebEditNodeActions m_frame;

  // CONSTRUCTOR

  public TreeEnterAction(IWebEditNodeActions frame)
  {
    super();
    m_frame = frame;
  }

  // OVERRIDE METHODS

  public boolean isEnabled()
  {
    // Always enabled, whatever setEnabled was given.
    return true;
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    if (!(source instanceof RmaJTree)) {
      return;
    }
    RmaJTree tree = (RmaJTree)source;
    final TreePath path = tree.getSelectionPath();
    if (path == null) {
      return;
    }
    Object comp = path.getLastPathComponent();
    if (!(comp instanceof FileWebEditNode)) {
      return;
    }
    FileWebEditNode node = (FileWebEditNode)comp;
    m_frame.addForm(node);
    tree.requestFocus();
  }
}
