package app.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the compute combo and restores the prior selection where possible.
 */
class ComboSelectionKeeper
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // Index 0 is excluded, so a prior selection of the first entry is not reapplied.
        if(defaultcomboboxmodel.getIndexOf(s) > 0)
            frame.computeCombo.setSelectedItem(s);
    }

    final MainFrame2 frame;

    ComboSelectionKeeper(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
