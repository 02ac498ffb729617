/*
 * Forwards a button action to the login setup so it inserts a row; the event itself is not
 * examined.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowListener implements ActionListener
{
        final DefaultLoginSetup setup;

    InsertRowListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        setup.insertRow();
    }
}
