/*
 * Treats the user closing a PropDialog window like Cancel: the dialog is marked canceled and then
 * hidden.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClientPropertiesWindowListener
        extends WindowAdapter
{
    final ClientPropertiesJDialog.PropDialog propDialog;
    final ClientPropertiesJDialog clientDialog;
    ClientPropertiesWindowListener(ClientPropertiesJDialog.PropDialog panel, ClientPropertiesJDialog cd)
    {
        super();
        propDialog = panel;
        clientDialog = cd;
    }
    @Override
    public void windowClosing(WindowEvent e)
    {
        // The flag is set before hiding, so if setVisible(false) ends a modal wait, the caller
        // already reads _canceled as true.
        propDialog._canceled = true;
        propDialog.setVisible(false);
    }
}
