/*
 * Rebuilds the compute combo through the frame, then tries to reselect what was selected before
 * the rebuild.
 */
package app.gui;

import javax.swing.DefaultComboBoxModel;

class ComboSelectionKeeper
    implements Runnable
{

    @Override
    public void run()
    {
        String selected = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel model = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // The old item returns only if found above index 0; otherwise refreshCombo's selection
        // stays.
        if(model.getIndexOf(selected) > 0)
            frame.computeCombo.setSelectedItem(selected);
    }

    final MainFrame2 frame;

    ComboSelectionKeeper(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
