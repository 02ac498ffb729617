/*
 * Forwards each action event from the button it is registered on to the threshold color bar
 * editor's cancel method.
 */
package hec.dssmapgui.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener
{
    final ThresholdColorBarEditor editor;
    
    CancelButtonListener(ThresholdColorBarEditor editor)
    {
        this.editor = editor;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        editor.cancel();
    }
}
