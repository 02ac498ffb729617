package app.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * ResetComboSelectionTask repopulates the compute combo box while
 * retaining the prior selection.
 *
 */
class ResetComboSelectionTask implements Runnable
{
    final MainFrame2 frame;

    ResetComboSelectionTask(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * Repopulating the list changes its contents, so the text selected beforehand is kept to match
     * against the new list.
     */
    public void run()
    {
        // Store previous selection
        String previousSelection = (String) frame.computeCombo.getSelectedItem();

        // Refresh the list so that it can be synchronized to
        // the current selection.
        frame.populateComputeList();

        // Reestablish combo selection
        DefaultComboBoxModel model = (DefaultComboBoxModel) frame.computeCombo.getModel();
        // Only a match past index 0 is reselected; a missing item (-1) or the first entry keeps
        // the selection populateComputeList made.
        if (model.getIndexOf(previousSelection) > 0)
            frame.computeCombo.setSelectedItem(previousSelection);
    }
}
