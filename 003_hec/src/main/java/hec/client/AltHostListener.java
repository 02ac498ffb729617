/*
 * Routes each action event to altHost on the send-message window given at construction, ignoring
 * the event itself.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AltHostListener implements ActionListener
{
	SendMessageWindow window;

	AltHostListener(SendMessageWindow caller)
	{
		window = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		window.altHost();
	}
}
