/*
 * Forwards every action event it receives to the frame's viewLayersAction, without reading the
 * event itself.
 */
package hec.examples.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewLayersActionListener implements ActionListener {
	final SimpleApplicationFrame frame;
	ViewLayersActionListener (SimpleApplicationFrame frame) {
		this.frame =  frame;
	}
	public void actionPerformed(ActionEvent ae) {
		frame.viewLayersAction ();
	}
}
