/*
 * Calls the name selection panel's buttonSelected method on every action event from the button
 * this listener is registered on.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameSelectionButtonListener implements ActionListener
{
    final NameSelectionPanel panel;
    
    NameSelectionButtonListener(NameSelectionPanel _panel)
    {
        panel = _panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.buttonSelected();
    }
}
