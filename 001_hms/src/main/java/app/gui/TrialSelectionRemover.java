/*
 * Removes the compute combo entry for one trial, whose label is the localized trial prefix, a
 * space, and the trial name.
 */
package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

class TrialSelectionRemover
    implements Runnable
{

    @Override
    public void run()
    {
        String selected = (String)frame.computeCombo.getSelectedItem();
        String label = ResourceLoader.getString("MainFrame_CurrentCompute_Trial").concat(new StringBuilder(" ").append(trialName).toString());
        DefaultComboBoxModel model = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // If that entry is currently selected, selection moves to index 0 first, so the item is
        // not selected when removed.
        if(selected.compareTo(label) == 0)
            frame.computeCombo.setSelectedIndex(0);
        model.removeElement(label);
    }

    final MainFrame2 frame;
    /**
     * Only the bare name is kept; the label is rebuilt on each run.
     */
    private final String trialName;

    TrialSelectionRemover(MainFrame2 frame, String trialName)
    {
        this.frame = frame;
        this.trialName = trialName;
    }
}
