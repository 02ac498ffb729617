package com.ixnebex.map;

import hec.map.JLayerSelection;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapGlyph;
import hec.map.MapPanel;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import rma.lang.Modifiable;

/**
 * The browser's layer tree: unless it waits for apply(), each change made in it (shown flags,
 * order, removal) reaches the map at once; a right click on a layer offers to copy the layer's
 * files to a folder.
 */
public class RmaLayerSelectorTreePanel extends JLayerSelectorTreePanel
{
	private final boolean _waitForApply;

	/**
	 * @param waitForApply true to hand changes to the map only when apply() is called, false to
	 *        hand over each change as it is made
	 */
	public RmaLayerSelectorTreePanel(Window owner, Modifiable modifiable, Frame parentForDialogs,
		boolean showOnTop, MapPanel mapPanel, boolean waitForApply)
	{
		super(owner, modifiable, parentForDialogs, showOnTop, mapPanel);
		_waitForApply = waitForApply;
		_tree.addMouseListener(new LayerPopupListener());
	}

	@Override
	protected void changed()
	{
		super.changed();
		if (!_waitForApply && _mapPanel != null)
		{
			apply();
		}
	}

	/** Shows the layer's popup menu on a right click over it. */
	class LayerPopupListener extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{
			showPopup(e);
		}

		private void showPopup(MouseEvent e)
		{
			if (!e.isPopupTrigger() || !_tree.isEnabled())
			{
				return;
			}
			TreePath path = _tree.getPathForLocation(e.getX(), e.getY());
			if (path == null)
			{
				return;
			}
			_tree.setSelectionPath(path);
			MapGlyph glyph = getSelectedGlyph();
			if (glyph == null)
			{
				return;
			}
			CopyMapFilesAction copyAction = new CopyMapFilesAction();
			copyAction.setJLayerSelection(new JLayerSelection(glyph, _mapPanel));
			JPopupMenu popup = new JPopupMenu();
			popup.add(copyAction);
			popup.show(_tree, e.getX(), e.getY());
		}
	}
}
