/*
 * Forwards every action event it receives to the frame's exitAction, without reading the event
 * itself.
 */
package hec.examples.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
	final SimpleApplicationFrame frame;
	ExitActionListener (SimpleApplicationFrame frame) {
		this.frame =  frame;
	}
	public void actionPerformed(ActionEvent ae) {
		frame.exitAction ();
	}
}
