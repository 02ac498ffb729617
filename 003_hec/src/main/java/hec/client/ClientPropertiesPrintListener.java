/*
 * On any action event, calls printPropertiesAction on its ClientPropertiesJDialog. The event's
 * source and command are not examined.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClientPropertiesPrintListener implements ActionListener
{
    final ClientPropertiesJDialog dialog;
    ClientPropertiesPrintListener(ClientPropertiesJDialog adaptee) 
    {		
        dialog = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        dialog.printPropertiesAction();
    }
}
