package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

/**
 * Removes one depth area entry from the compute combo.
 */
class DepthAreaSelectionRemover
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        String s1 = ResourceLoader.getString("MainFrame_CurrentCompute_DepthArea").concat(new StringBuilder(" ").append(trialSuffix).toString());
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // Moves the selection to index 0 first if the removed entry was selected. A null selection
        // throws.
        if(s.compareTo(s1) == 0)
            frame.computeCombo.setSelectedIndex(0);
        defaultcomboboxmodel.removeElement(s1);
    }

    final MainFrame2 frame;
    private final String trialSuffix;

    DepthAreaSelectionRemover(MainFrame2 mainframe2, String s)
    {
        frame = mainframe2;
        trialSuffix = s;
    }
}
