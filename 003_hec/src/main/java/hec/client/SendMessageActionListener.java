/*
 * Triggers sending on any action by calling SendMessageWindow's static sendMessage with the window
 * this listener was built for.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendMessageActionListener implements ActionListener {
  
  final SendMessageWindow messageWindow;

  SendMessageActionListener( SendMessageWindow window )
  {
    messageWindow = window;
  }
  
  public void actionPerformed(ActionEvent e) {
    SendMessageWindow.sendMessage(messageWindow);
  }
  
}
