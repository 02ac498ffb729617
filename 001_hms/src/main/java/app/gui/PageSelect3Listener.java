/*
 * Action that shows page 3 of the frame, but only when the frame's canChangePage check allows a
 * switch.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PageSelect3Listener implements ActionListener
{
	final MainFrame2 frame;
	PageSelect3Listener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		if(frame.canChangePage()){
			frame.selectPage(3);
		}
	}
}
