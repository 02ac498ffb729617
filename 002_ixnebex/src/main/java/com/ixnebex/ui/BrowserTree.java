/*
 * Lets callers ask a browser tree for its selected mutable node.
 */
package com.ixnebex.ui;

import javax.swing.tree.MutableTreeNode;

public interface BrowserTree
{
  public MutableTreeNode getSelectedNode();
}
