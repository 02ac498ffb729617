/*
 * Forwards a button action to the login setup so it moves a row down; the event is not examined.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowDownListener implements ActionListener
{
        final DefaultLoginSetup setup;

    MoveRowDownListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        setup.moveRowDown();
    }
}
