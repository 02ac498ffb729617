/*
 * Login callback that routes server messages into the client window when the callback's frame is a
 * HecClientFrame. In that case alarm text goes to the frame's alarm display, and ordinary messages
 * are shown through a ShowMessageTask queued on the Swing event thread. Otherwise, ordinary
 * messages fall back to the superclass handling.
 */
package hec.client;

import hec.csinterface.ClientLoginCallback;
import hec.rmi.client.LoginCallbackImpl;

import java.awt.Color;
import java.rmi.RemoteException;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class MessageDispatcher extends LoginCallbackImpl implements ClientLoginCallback
{

 public MessageDispatcher(String host, int port) throws RemoteException
 {
	super(host, port);
 }

 /*-----------------------------------------*/
 /* postAlarmMessage                        */
 /*-----------------------------------------*/
	public void postAlarmMessage(String message,Color fontColor,Color backColor)
	{
		final JFrame frame = this.getFrame();
		// Alarms are dropped when the frame is not a HecClientFrame.
		if ((frame instanceof HecClientFrame))
		{
			((HecClientFrame)frame).setAlarmMessage(message,fontColor,backColor);
		}
	}
	
 /*-----------------------------------------*/
 /* postDataStreamStatus                    */
 /*-----------------------------------------*/
	public void postDataStreamStatus(String source, String status, Color color)
	{
	}
	
 /*-----------------------------------------*/
 /* postMessage                             */
 /*-----------------------------------------*/
	public void postMessage(String title, String message, String sender, int type) throws RemoteException
	{
		final JFrame frame = getFrame();

		try
		{
			if ((frame instanceof HecClientFrame) == false)
			{
				super.postMessage(title, message, sender, type);
				return;
			}
		}
		catch (RemoteException e)
		{
			throw e;
		}

		final String theSender = sender;
		final String theMessage = message;
		final int theType = type;
		final HecClientFrame theClientFrame = (HecClientFrame) frame;

		// invokeLater returns at once, so the remote caller does not wait for display; the title
		// is not passed on to the task.
		SwingUtilities.invokeLater(new ShowMessageTask(this, theClientFrame, theSender, theMessage, theType));

	}

} /* MessageDispatcher */
