/*
 * Forwards every action event it receives to the name selection panel's buttonSelected method, the
 * same handling the button listener uses.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NameSelectionPanelListener implements ActionListener
{
    final NameSelectionPanel panel;
    
    NameSelectionPanelListener(NameSelectionPanel _panel)
    {
        panel = _panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        panel.buttonSelected();
    }
}
