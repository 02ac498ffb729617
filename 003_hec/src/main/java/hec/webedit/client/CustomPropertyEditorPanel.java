/*
 * A panel that draws a property editor's value inside a one-pixel border. A click opens a
 * PropertyDialog on that editor, placed relative to the enclosing frame. The static ignoreClick
 * flag is set for the whole dialog call and cleared in finally, and because it is static it is
 * shared by every panel.
 */
package hec.webedit.client;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyEditor;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CustomPropertyEditorPanel extends JPanel implements MouseListener {
	private PropertyEditor editor;
	
	public CustomPropertyEditorPanel(PropertyEditor editor) {
		this.editor = editor;
		addMouseListener(this);
	}
	
	public void mouseClicked(MouseEvent me) {
		if(!ignoreClick) {
			try {
				ignoreClick = true;
				// The panel's frame, also when the panel sits in a dialog the frame owns (a
				// customizer). The dialog opens 100 pixels right of and below the frame's corner.
				Frame rootFrame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
				// A frame at (200, 150) places the dialog at (300, 250).
				int x = rootFrame.getLocation().x + 100;
				int y = rootFrame.getLocation().y + 100;
				PropertyDialog pdialog = new PropertyDialog(rootFrame, editor, x, y);
				pdialog.pack();
				pdialog.setVisible(true);
			}
			finally{
				ignoreClick = false;
			}
		}
		
	}
	
	public void mouseEntered(MouseEvent me) {
		
	}
	
	public void mouseExited(MouseEvent me) {
		
	}
	
	public void mousePressed(MouseEvent me) {
		
	}
	
	public void mouseReleased(MouseEvent me) {
		
	}
	
	public void paint(Graphics g) {
		((Graphics2D)g).drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		// The value is painted 2 pixels inside each edge, so it does not cover the border drawn at
		// the panel's outer edge.
		Rectangle rect = new Rectangle(2, 2, getWidth() - 4, getHeight() - 4);
		editor.paintValue(g, rect);
	}

	private static boolean ignoreClick = false;
}
