package hec.webedit.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of the frame's form tree: a right click opens the node's popup menu, a double
 * click opens the form of a file node.
 */
class TreeMouseHandler extends MouseAdapter
{
	final WebEditBaseFrame frame;

	TreeMouseHandler(WebEditBaseFrame frame)
	{
		this.frame = frame;
	}

	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
			frame.showTreePopupMenu(e.getPoint());
		}
	}

	public void mouseClicked(MouseEvent e)
	{
		if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
			frame.addForm(e.getPoint());
		}
	}
}
