/*
 * Applies the frame's selection, passing true when Control was held during the action and false
 * otherwise.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlClickListener implements ActionListener
{
	final MainFrame2 frame;
	ControlClickListener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		int jmmod = evt.getModifiers();
		// Only the CTRL_MASK bit of the modifiers is tested, so other held keys do not matter.
		if ((jmmod & ActionEvent.CTRL_MASK) == 0) {
			frame.applySelection(false);
		} else {
			frame.applySelection(true);
		}	
	}
}
