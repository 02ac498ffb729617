/*
 * Action that shows page 8 of the frame, but only when the frame's canChangePage check allows a
 * switch.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSelect8Listener implements ActionListener
{
	final MainFrame2 frame;
	PageSelect8Listener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		if(frame.canChangePage()){
			frame.selectPage(8);
		}
	}
}
