package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A map tool item of the view menu: hands the active basin map's mouse to that tool.
 */
class MapToolItemListener implements ActionListener
{
	final MainFrame2 frame;
	private final int tool;

	MapToolItemListener(MainFrame2 frame, int tool) {
		this.frame = frame;
		this.tool = tool;
	}

	public void actionPerformed(ActionEvent evt) {
		frame.selectTool(tool);
	}
}
