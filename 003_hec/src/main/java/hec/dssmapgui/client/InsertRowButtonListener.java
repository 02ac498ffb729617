/*
 * Inserts a row into the threshold color bar editor's color table panel each time the button it
 * listens to fires.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsertRowButtonListener implements ActionListener
{
    final ThresholdColorBarEditor editor;
    
    InsertRowButtonListener(ThresholdColorBarEditor _editor)
    {
        editor = _editor;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        editor._colorTablePanel.insertRow();
    }
}
