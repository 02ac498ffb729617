/*
 * Forwards the closing of an AddUserJDialog window to that dialog's own windowClosing method,
 * which decides what closing does.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AddUserWindowCloseListener
    extends WindowAdapter 
{
    final AddUserJDialog dialog;
    AddUserWindowCloseListener (AddUserJDialog adaptee) 
    {		
        dialog = adaptee;		
    }
    public void windowClosing(WindowEvent e)
    {
       dialog.windowClosing();
    }
}
