/*
 * Menu action that switches the frame's surface method to SIMPLE; the frame's setSurfaceMethod
 * makes the actual change.
 */
package app.gui;

import hms.model.basin.surface.SurfaceMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SurfaceSimpleListener implements ActionListener
{
	final MainFrame2 frame;
	SurfaceSimpleListener(MainFrame2 frame){
		super();
		this.frame = frame;
	}	
	public void actionPerformed(ActionEvent event) {
		frame.setSurfaceMethod(SurfaceMethod.SIMPLE);
	}
}
