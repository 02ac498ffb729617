/*
 * Toolbar action that makes tool 9 the frame's selected tool, with no page-change check.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBar9Listener implements ActionListener
{
	final MainFrame2 frame;
	ToolBar9Listener(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void actionPerformed(ActionEvent evt) {
		frame.selectTool(9);
	}
}
