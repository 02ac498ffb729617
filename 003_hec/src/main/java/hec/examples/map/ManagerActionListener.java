/*
 * Forwards every action event it receives to the frame's addManagerAction, without reading the
 * event itself.
 */
package hec.examples.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerActionListener implements ActionListener {
	final SimpleApplicationFrame frame;
	ManagerActionListener (SimpleApplicationFrame frame) {
		this.frame =  frame;
	}
	public void actionPerformed(ActionEvent ae) {
		frame.addManagerAction ();
	}
}
