/*
 * Reverses GlassPaneEnableTask: detaches the frame's blocking mouse listener and key dispatcher,
 * restores the default cursor and hides the glass pane.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneDisableTask implements Runnable
{
	final MainFrame2 frame;
	GlassPaneDisableTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Component glassPane = frame.getGlassPane();
		glassPane.removeMouseListener(frame.blockingMouseListener);
		// The same dispatcher instance must be removed that was added, or keys stay blocked.
		FocusManager.getCurrentManager().removeKeyEventDispatcher(frame.blockingKeyDispatcher);	
		glassPane.setCursor(Cursor.getDefaultCursor());
		glassPane.setVisible(false);				
	}
}
