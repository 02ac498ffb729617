/*
 * A Swing tree node that wraps one map and shows it by the file part of its name. A right click
 * builds a popup each time: the frame's remove-map action, then move items when the node is
 * moveable, then a copy action if the map is a MapObject. The move items route a command string
 * through moveAction to TreeUtilities. The copy action is created once and cached in
 * _copyToAction, and copyMapToAction copies the map's files into a directory the user picks. A
 * double click opens a new schematic holding this map.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import rma.util.RMAIO;

public class MapNode extends DefaultMutableTreeNode
	implements PopupMenuTreeNode, ClickableNode
{
	/**
	 * The same object is passed to the superclass as the node's user object.
	 */
	MapObjectInterface _map;
	private Action _copyToAction;
	private boolean _moveable;

	public MapNode(MapObjectInterface map)
	{
		super(map);
		_map = map;
		// Nodes start moveable, so the popup shows the move items unless a caller turns them off.
		setMoveable(true);
	}
	public String toString()
	{
		return RMAIO.getFileFromPath(_map.getName());
	}
	/**
	 * Get the value of map.
	 * @return value of map.
	 */
	public MapObjectInterface getMap()
	{
		return _map;
	}

	public void displayPopupMenu(JTree tree, MouseEvent e)
	{
		JPopupMenu popup = new JPopupMenu();

		// retrieve the remove map action by the hashkey
		Action removeMapAction = Browser.getBrowserFrame().
								 getAction("removeMapAction");
		// The whole menu depends on the frame's remove-map action; without it no popup is shown,
		// only a console line.
		if (removeMapAction != null)
		{
			popup.add(removeMapAction);
			// The copy action is built only on the first popup for a MapObject map. For other maps
			// it stays null, this check runs again on every popup, and no copy item is added.
			if (_copyToAction == null) {
				if (getMap() instanceof MapObject) {
					_copyToAction = new AbstractAction() {
							public void actionPerformed(ActionEvent e) {
								copyMapToAction();
							}
						};
					BrowserI18n.getI18n("MapNode.CopyToAction").configureAction(_copyToAction);
				}
			}

			if (isMoveable()) {
				// Moveable nodes need a parent here. idx is the node's place among its siblings:
				// with 3 children and idx 2, Top and Up are enabled and Down and Bottom are
				// disabled; an only child gets all four disabled.
				TreeNode parent = getParent();
				int idx = parent.getIndex(this);
				int kidCnt = parent.getChildCount();
				popup.addSeparator();
				// One listener serves all four items; the action command strings set below must
				// match the ones tested in moveAction.
				ActionListener al = new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							JMenuItem menu = (JMenuItem)e.getSource();
							moveAction(menu.getActionCommand());
						}
					};
				JMenuItem menu = BrowserI18n.getI18n("Tree.Menu.MoveToTop").createMenuItem();
				menu.addActionListener(al);
				menu.setActionCommand("moveToTop");
				menu.setEnabled(idx > 0);
				popup.add(menu);
				menu = BrowserI18n.getI18n("Tree.Menu.MoveUp").createMenuItem();
				menu.addActionListener(al);
				menu.setActionCommand("moveUp");
				menu.setEnabled(idx > 0);
				popup.add(menu);
				menu = BrowserI18n.getI18n("Tree.Menu.MoveDown").createMenuItem();
				menu.addActionListener(al);
				menu.setActionCommand("moveDown");
				menu.setEnabled(idx < kidCnt - 1);
				popup.add(menu);
				menu = BrowserI18n.getI18n("Tree.Menu.MoveToBottom").createMenuItem();
				menu.addActionListener(al);
				menu.setActionCommand("moveToBottom");
				menu.setEnabled(idx < kidCnt - 1);
				popup.add(menu);
			}
			// only maps backed by a MapObject can be copied
			if (_copyToAction != null) {
				popup.add(_copyToAction);
			}

			popup.show(tree, e.getX(), e.getY());
		}
		else
		{
			System.out.println("displayPopupMenu:failed to find removeMapAction");
		}
	}

	/**
	 * An unknown command does nothing.
	 */
	protected void moveAction(String cmd) {
		if ("moveToTop".equals(cmd)) {
			TreeUtilities.moveToTop(this);
		}
		else if ("moveUp".equals(cmd)) {
			TreeUtilities.moveNodeUp(this);
		}
		else if ("moveDown".equals(cmd)) {
			TreeUtilities.moveNodeDown(this);
		}
		else if ("moveToBottom".equals(cmd)) {
			TreeUtilities.moveToBottom(this);
		}
	}
	/**
	 * Get the value of moveable.
	 * @return value of moveable.
	 */
	public boolean isMoveable() {
		return _moveable;
	}
	/**
	 * Set the value of moveable.
	 * @param v  Value to assign to moveable.
	 */
	public void setMoveable(boolean  v) {
		this._moveable = v;
	}

	/**
	 * Copies each file listed by getFilenames into the chosen directory under its last path
	 * element. Each success is counted, and the result is reported in the frame's message area.
	 */
	public void copyMapToAction() {
		MapObjectInterface moi = getMap();
		if (!(moi instanceof MapObject)) {
			return;
		}
		MapObject mo = (MapObject) moi;
		JFileChooser chooser = Browser.getBrowserFrame().getFileChooser(null);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int opt = chooser.showSaveDialog(Browser.getBrowserFrame());
		if (opt != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = chooser.getSelectedFile();
		if (f == null) {
			return;
		}
		// If the chooser returns something that is not a directory, its parent directory is used
		// instead.
		if (!f.isDirectory()) {
			f = f.getParentFile();
		}
		List fileNames = mo.getFilenames();
		String dirName = f.getAbsolutePath();
		Browser.getBrowserFrame().setWaitCursor();
		int copyCnt = 0;
		try {
			// Each copy stands alone; a false return from copyFile leaves the count unchanged and
			// the loop goes on.
			for (int i = 0; i < fileNames.size(); ++i) {
				String srcFilename = (String) fileNames.get(i);
				RmaFile destFile = FileManagerImpl.getFileManager().
					getFile(dirName + RmaFile.separator + RMAIO.getFileFromPath(srcFilename));
				RmaFile srcFile = FileManagerImpl.getFileManager().getFile(srcFilename);
				if (FileManagerImpl.getFileManager().copyFile(srcFile, destFile)) {
					++copyCnt;
				}
			}
		}
		finally {
			Browser.getBrowserFrame().setDefaultCursor();
			Object[] args = {copyCnt, fileNames.size(), f.getAbsolutePath()};
			String msg = BrowserI18n.getI18n("MapNode.Msg.FilesCopied").format(args);
			Browser.getBrowserFrame().addMessage(msg);
		}
	}
	// ----------------------------------------------------------------
	// --------ClickableNode Methods--------
	// ----------------------------------------------------------------
	public String getToolTipText()
	{
		// With no map identifier this returns null, so the node shows no tooltip.
		MapIdentifier mapId = _map.getMapIdentifier();
		if (mapId != null)
		{
			return mapId.getPath();
		}
		return null;
	}

	public void doubleClicked()
	{
		String name = getMap().getName();
		// Opens a new schematic named after the full map name and adds this map to it.
		MapSchematic map = Browser.getBrowserFrame().createMapSchematic(name,false);
		map.addMap(getMap());
	}
	public void singleClicked()
	{
		System.out.println("singleClicked TODO implement me");
	}
}
