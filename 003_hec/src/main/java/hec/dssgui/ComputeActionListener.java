package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-checks a card's entries when one of them is chosen, so the window's compute button follows.
 */
public class ComputeActionListener implements ActionListener
{
	final MathCardPanel panel;

	public ComputeActionListener(MathCardPanel panel)
	{
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		panel.updateComputeStatus();
	}
}
