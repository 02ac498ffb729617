/*
 * Runs the font panel's static selectFont routine for each action event received, ignoring the
 * event's source and command.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsFontActionListener implements ActionListener
{
	OptionsFontPanel panel;

	OptionsFontActionListener(OptionsFontPanel caller)
	{
		panel = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		OptionsFontPanel.selectFont(panel);
	}
}
