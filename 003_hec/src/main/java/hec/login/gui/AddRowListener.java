/*
 * Forwards a button action to the login setup so it adds a row; the event itself is not examined.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddRowListener implements ActionListener
{
    final DefaultLoginSetup setup;
    AddRowListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        setup.addRow();
    }
}
