/*
 * Builds a new one-item popup menu on every right click and shows it at the click point on the
 * clicked component. The item's listener is given this listener, through which it can reach the
 * stored line component.
 */
package hec.webedit.client;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
   Popup listener for the G2dLineComponent class.
   Shows a popup menu when the component is right-clicked.
*/
class G2dLineComponentPopupListener extends MouseAdapter
{
	G2dLineComponentPopupListener(G2dLineComponent component)
	{
		this.component = component;
	}

	public void mouseClicked(MouseEvent evt)
	{
		// Left and middle clicks return here, so a menu is created only on a right click.
		if(!SwingUtilities.isRightMouseButton(evt))
			return;
		
		JPopupMenu parentMenu = new JPopupMenu("duh");
		JMenuItem menuItem = new JMenuItem("fremp");
		menuItem.addActionListener(new LinePropertiesListener(this));
		parentMenu.add(menuItem);
		// getSource is cast to Component, which throws if this listener is attached to a source
		// that is not an AWT component.
		parentMenu.show((Component)evt.getSource(), evt.getX(), evt.getY());
	}

	final G2dLineComponent component;
}
