/*
 * Forwards a button action to the login setup so it deletes rows; the event's details are ignored.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteRowsListener implements ActionListener
{
        final DefaultLoginSetup setup;

    DeleteRowsListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        setup.deleteRows();
    }
}
