package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;

import hec.event.ModifiableListener;
import hec.lang.NamedType;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

import rma.lang.Modifiable;

/**
 * Our implementation of the content tree node. Extends
 * DefaultMutableTreeNode because that is what is used
 * by the JTree data model.
 */
public class DefaultContentNode extends DefaultMutableTreeNode implements
	ContentTreeNode, IconNode, PopupMenuTreeNode, ActionListener, ModifiableListener
{
	private Icon _icon;
	private boolean _isLeaf = true;
	
	public DefaultContentNode(Object obj)
	{
		super(obj);
		// Only NamedType content reports modification, so only that content gets this node as a
		// listener; setParent(null) removes it again.
		if (obj instanceof NamedType)
			((NamedType)obj).addModifiableListener(this);
	}
	
	/**
	 * Get the content represented by this tree node.
	 * Since this class represents the visual representation of the
	 * content object, the content object is really the UserObject.
	 * @return The content, which may be a lightweight object (i.e. header).
	 */
	public Object getContent()
	{
		return getUserObject();
	}

	/**
	 * Called when the user selects the tree node.
	 * The default implementation does nothing.
	 * 
	 * @param event The event relevant to this happening.
	 */
	public void nodeSelected(TreeSelectionEvent event)
	{
		
	}
	
	/**
	 * Set the icon to be used when drawing this node in the tree.
	 * @param icon The icon to display.
	 */
	public void setIcon(Icon icon)
	{
		_icon = icon;
	}
	
	/**
	 * Get the icon to be used to represent this node in the tree.
	 * @return The icon.
	 */
	public Icon getIcon()
	{
		return _icon;
	}
	
	public boolean isLeaf()
	{
		return _isLeaf;
	}
	
	public void setIsLeaf(boolean isLeaf)
	{
		_isLeaf = isLeaf;
	}

	public void displayPopupMenu(JTree tree, MouseEvent e)
	{
		JPopupMenu popup = new JPopupMenu();
		// The returned menu is used, so a subclass may replace the popup rather than only add to
		// it.
		popup = buildPopupMenu(popup);
		popup.show(tree, e.getX(), e.getY());
	}
	
	/**
	 * Subclasses can override this method in order to
	 * add their own menu items, while still making it possible for the 
	 * superclass to easily add its own.
	 * @param popup The current popupmenu.
	 * @return The possibly modified popup.
	 */
	protected JPopupMenu buildPopupMenu(JPopupMenu popup)
	{
		JMenuItem menuItem = BrowserI18n.getI18n("BrowserFrame.CopyMenu").createMenuItem();
		
		menuItem.setActionCommand("copy");
		menuItem.addActionListener(this);
		popup.add(menuItem);
		return popup;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e == null)
			return;
		
		Object obj = e.getSource();
		if (obj instanceof JMenuItem)
		{
			JMenuItem menuItem = (JMenuItem) obj;
			// Only the "copy" command handled here is acted on; any other item a subclass adds
			// with this node as listener is ignored unless it overrides this method.
			if ("copy".equalsIgnoreCase(menuItem.getActionCommand()))
			{
				copyAction();
			}
		}
	}
	
	/**
	 * Detaching the node releases the listener so the removed content object does not keep the
	 * node reachable or keep refreshing it.
	 */
	public void setParent(MutableTreeNode newParent)
	{
		super.setParent(newParent);
		if (newParent == null)
		{
			// When this node is removed from the tree (its parent set to null),
			// the modifiable listener on the user object is removed as well.
			Object obj = getUserObject();
			if (obj instanceof NamedType)
				((NamedType)obj).removeModifiableListener(this);
		}
		else
		{
			// Attaching the node registers the listener again; the content keeps one registration.
			Object obj = getUserObject();
			if (obj instanceof NamedType)
				((NamedType)obj).addModifiableListener(this);
		}
	}
	
	private void copyAction()
	{
		Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The copied text is toString(), which for this tree node is the text of the content
		// object.
		StringSelection s = new StringSelection(toString());
		cb.setContents(s, s);
	}

	/**
	 * Only a change to modified, and only on this node's own content, refreshes the row; clearing
	 * the flag or events from other objects are ignored.
	 */
	public void modifiedStateChanged(Modifiable obj, boolean modified)
	{
		if (modified && obj == getUserObject())
		{
			final ContentTree cTree = Browser.getBrowserFrame().getContentTree();
			
			// No content tree exists yet, so there is no row to repaint.
			if (cTree == null)
				return;
			
			// The repaint is posted to the event thread because the modification can be reported
			// from any thread.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					cTree.nodeChanged(DefaultContentNode.this);
				}
			});
		}
	}

}
