/*
 * Defers a description refresh to the Swing event thread with invokeLater, so it runs after the
 * current event is handled.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class DescriptionUpdateListener implements ActionListener
{
	final MainFrame2 frame;
	DescriptionUpdateListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent e) {	
		SwingUtilities.invokeLater(new DescriptionUpdateTask(this));
	}
}
