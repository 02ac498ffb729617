/*
 * Defers a refresh of the frame's view to the Swing event thread with invokeLater, through a
 * RefreshLaterTask.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RefreshLaterListener implements ActionListener
{
	final MainFrame2 frame;
	RefreshLaterListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new RefreshLaterTask(this)); 
	}
}
