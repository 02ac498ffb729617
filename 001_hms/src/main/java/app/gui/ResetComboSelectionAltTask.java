package app.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * ResetComboSelectionAltTask repopulates the compute combo box while
 * retaining the prior selection.
 *
 */
class ResetComboSelectionAltTask implements Runnable
{
    final MainFrame2 frame;

    ResetComboSelectionAltTask(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * The previous text is read before repopulating, because populateComputeList replaces the
     * entries it could be matched against.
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
        // Only a match past index 0 is restored; a missing item (-1) or the first entry keeps the
        // selection populateComputeList made.
        if (model.getIndexOf(previousSelection) > 0)
            frame.computeCombo.setSelectedItem(previousSelection);
    }
}
