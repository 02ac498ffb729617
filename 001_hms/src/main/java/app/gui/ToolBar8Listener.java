/*
 * Toolbar action that makes tool 8 the frame's selected tool, with no page-change check.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBar8Listener implements ActionListener
{
	final MainFrame2 frame;
	ToolBar8Listener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.selectTool(8);
	}
}
