/*
 * Forwards every action event it receives to the frame's addMapAction, without reading the event
 * itself.
 */
package hec.examples.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddMapActionListener implements ActionListener {
	final SimpleApplicationFrame frame;
	AddMapActionListener (SimpleApplicationFrame frame) {
		this.frame =  frame;
	}
	public void actionPerformed(ActionEvent ae) {
		this.frame.addMapAction ();
	}
}
