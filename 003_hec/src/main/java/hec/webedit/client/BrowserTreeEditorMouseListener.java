/*
 * Opens the tree editor's context menu when the right mouse button is released, by passing the
 * stored editor and the event to BrowserTreeEditor.showPopupMenuFor.
 */
package hec.webedit.client;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class BrowserTreeEditorMouseListener
	extends MouseAdapter
{
	BrowserTreeEditorMouseListener(BrowserTreeEditor editor)
	{
		this.editor = editor;
	}

	public void mouseReleased(MouseEvent e)
	{
		if(SwingUtilities.isRightMouseButton(e))
		{
			BrowserTreeEditor.showPopupMenuFor(editor, e);
		}
	}

	final BrowserTreeEditor editor;
}
