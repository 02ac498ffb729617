/*
 * Shows or hides the time window panel to match the check state of the menu item, then updates the
 * frame's layout.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WebEditFrameTimeWindowListener
	implements ActionListener
{
	WebEditFrameTimeWindowListener(WebEditFrame frame)
	{
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent evt)
	{  
		// The menu item's current selection, not the event, decides whether the panel is visible
		// and whether the left horizontal split pane is enabled.
		boolean isSelected = frame.m_timeWindowMenuItem.isSelected();
		frame.m_timeWindowPanel.setVisible(isSelected);  
		frame.updateLayout();
		frame.m_leftHorizontalSplitPane.setEnabled(isSelected);
    }

	final WebEditFrame frame;
}
