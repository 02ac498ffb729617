package app.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the compute combo and reselects the previous entry unless it was index 0 or is gone.
 */
class ComboSelectionRestorer
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        if(defaultcomboboxmodel.getIndexOf(s) > 0)
            frame.computeCombo.setSelectedItem(s);
    }

    final MainFrame2 frame;

    ComboSelectionRestorer(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
