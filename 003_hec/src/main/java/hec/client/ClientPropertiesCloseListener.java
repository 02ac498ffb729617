/*
 * Hides its ClientPropertiesJDialog on any action event. The dialog is only made invisible, not
 * disposed, so it can be shown again.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientPropertiesCloseListener implements ActionListener
{
    final ClientPropertiesJDialog dialog;
    ClientPropertiesCloseListener(ClientPropertiesJDialog adaptee) 
    {		
        dialog = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.setVisible(false);
    }
}
