/*
 * Sends the current message through the window's static sendMessage, passing true and null, each
 * time the send action fires.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageSendListener implements ActionListener
{
	SendMessageWindow window;

	SendMessageSendListener(SendMessageWindow caller)
	{
		window = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		SendMessageWindow.sendMessage(window, true, null);
	}
}
