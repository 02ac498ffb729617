/*
 * Closes the message window on any action through its closeDialog call. The event contents are not
 * read.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageCloseListener implements ActionListener {
  
  final SendMessageWindow messageWindow;
  
  SendMessageCloseListener( SendMessageWindow window )
  {
    messageWindow = window;
  }
  
  public void actionPerformed(ActionEvent e) {
    messageWindow.closeDialog();
  }
  
}
