/*
 * Lets the analysis tree act as a drag source that only copies, handing out the text of the node
 * selected when the drag starts.
 */
package com.ixnebex.client;

import com.ixnebex.ui.AnalysisTree;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Drags the analysis tree's selected item out as its name.
 */
public class AnalysisItemTransferHandler extends TransferHandler
{
	private static final long serialVersionUID = 1L;

	private final AnalysisTree _tree;

	public AnalysisItemTransferHandler(AnalysisTree tree)
	{
		_tree = tree;
	}

	public int getSourceActions(JComponent c)
	{
		return COPY;
	}

	protected Transferable createTransferable(JComponent c)
	{
		TreePath path = _tree.getSelectionPath();
		// With no selection nothing is exported; otherwise the text is the toString of the last
		// node on the selection path.
		return path == null ? null : new StringSelection(path.getLastPathComponent().toString());
	}
}
