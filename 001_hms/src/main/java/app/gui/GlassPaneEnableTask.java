/*
 * Shows the frame's glass pane with a wait cursor and attaches the frame's blocking mouse listener
 * and key dispatcher.
 */
package app.gui;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.FocusManager;

class GlassPaneEnableTask implements Runnable
{
	final MainFrame2 frame;
	GlassPaneEnableTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Component glassPane = frame.getGlassPane();
		glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		glassPane.setVisible(true);
		glassPane.addMouseListener(frame.blockingMouseListener);
		// The key dispatcher is registered with the global focus manager, so it acts beyond this
		// pane until GlassPaneDisableTask removes it.
		FocusManager.getCurrentManager().addKeyEventDispatcher(frame.blockingKeyDispatcher);						
	}
}
