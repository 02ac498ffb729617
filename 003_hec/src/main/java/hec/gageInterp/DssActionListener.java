/*
 * Forwards every action event to the owning panel's selectDssAction method, ignoring the event's
 * contents.
 */
package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DssActionListener implements ActionListener
{

    DssActionListener( GITSPanel owner )
    {
        panel = owner;
    }

    @Override
    public void actionPerformed( ActionEvent e )
    {
        panel.selectDssAction();
    }

    final GITSPanel panel;


}
