/*
 * Runs the sim-run manager window's select-button action on every action event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SimRunSelectButtonListener implements ActionListener
{

	final SimRunManagerWindow window;
	
	SimRunSelectButtonListener(SimRunManagerWindow window)
	{
		this.window = window;
	}

	public void actionPerformed(ActionEvent e)
	{
		window.selectButtonAction();
	}

}
