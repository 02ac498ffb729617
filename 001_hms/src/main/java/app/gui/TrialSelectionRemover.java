package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

/**
 * Removes one trial entry from the compute combo.
 */
class TrialSelectionRemover
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        String s1 = ResourceLoader.getString("MainFrame_CurrentCompute_Trial").concat(new StringBuilder(" ").append(trialSuffix).toString());
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // Resetting to index 0 first means the combo never keeps a selection whose entry was
        // removed. A null current selection throws here.
        if(s.compareTo(s1) == 0)
            frame.computeCombo.setSelectedIndex(0);
        defaultcomboboxmodel.removeElement(s1);
    }

    final MainFrame2 frame;
    private final String trialSuffix;

    TrialSelectionRemover(MainFrame2 mainframe2, String s)
    {
        frame = mainframe2;
        trialSuffix = s;
    }
}
