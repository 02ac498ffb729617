/*
 * Shows the frame's message text in a read-only dialog that is created on first use and reused
 * after that.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.TextEditDlg;

class MessageDialogAction implements ActionListener
{
	TextEditDlg dialog;
	final HecClientFrame frame;
	
	MessageDialogAction(HecClientFrame frame)
	{
		this.frame = frame;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(dialog==null)
		{
			dialog = new TextEditDlg(frame, "Message", false);
			dialog.setSystemClosable(false);
		}
		// Each showing reloads the text and reattaches the frame's message document, so the dialog
		// reflects the current messages.
		dialog.setText(frame.textAreaMessages.getText());
		dialog.setTextDocument(frame.textAreaMessages.getDocument());
		dialog.setEditable(false);
		dialog.setVisible(true);
	}
}
