/*
 * Forwards a button action to the login setup so it moves a row up; the event is not examined.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveRowUpListener implements ActionListener
{
        final DefaultLoginSetup setup;

    MoveRowUpListener(DefaultLoginSetup dls)
    {
        this.setup = dls;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        setup.moveRowUp();
    }
}
