package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the time-window editor of the panel's "Time Window..." button.
 */
class TimeWindowButtonListener2 implements ActionListener
{
	final WebEditTimeWindowPanel panel;

	TimeWindowButtonListener2(WebEditTimeWindowPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.actionTimeWindow();
	}
}
