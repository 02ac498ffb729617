/*
 * Menu action that switches the frame's canopy method to GRIDDED_SIMPLE; the frame's
 * setCanopyMethod makes the actual change.
 */
package app.gui;

import hms.model.basin.canopy.CanopyMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanopyGriddedSimpleListener implements ActionListener
{
	final MainFrame2 frame;
	CanopyGriddedSimpleListener(MainFrame2 frame){
		super();
		this.frame = frame;
	}	
	public void actionPerformed(ActionEvent event) {
		frame.setCanopyMethod(CanopyMethod.GRIDDED_SIMPLE);
	}
}
