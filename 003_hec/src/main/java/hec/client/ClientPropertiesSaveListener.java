/*
 * On any action event, calls savePropertiesAction on its ClientPropertiesJDialog. The event's
 * source and command are not examined.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientPropertiesSaveListener implements ActionListener
{
    final ClientPropertiesJDialog dialog;
    ClientPropertiesSaveListener(ClientPropertiesJDialog adaptee) 
    {		
        dialog = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.savePropertiesAction();
    }
}
