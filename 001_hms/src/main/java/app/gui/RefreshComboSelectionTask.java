package app.gui;

import javax.swing.DefaultComboBoxModel;

/**
 * RefreshComboSelectionTask repopulates the compute combo box while
 * retaining the prior selection.
 *
 */
class RefreshComboSelectionTask implements Runnable
{
    final MainFrame2 frame;

    RefreshComboSelectionTask(MainFrame2 frame) {
        this.frame = frame;
    }

    /**
     * The selected text is saved first, because repopulating replaces the entries.
     */
    public void run()
    {
        // Store previous selection
        String previousSelection = (String) frame.computeCombo.getSelectedItem();

        // Refresh the list
        frame.populateComputeList();

        // Reestablish combo selection
        DefaultComboBoxModel model = (DefaultComboBoxModel) frame.computeCombo.getModel();
        // A result of -1 (gone) or 0 (the first entry) keeps whatever populateComputeList
        // selected.
        if (model.getIndexOf(previousSelection) > 0)
            frame.computeCombo.setSelectedItem(previousSelection);
    }
}
