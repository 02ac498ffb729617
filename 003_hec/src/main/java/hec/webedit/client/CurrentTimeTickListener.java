package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each timer tick shows the current time on the time-window panel.
 */
class CurrentTimeTickListener implements ActionListener
{
	final WebEditTimeWindowPanel panel;

	CurrentTimeTickListener(WebEditTimeWindowPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.updateCurrentTime();
	}
}
