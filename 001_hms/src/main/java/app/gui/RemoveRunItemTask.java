package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

/**
 * RemoveRunItemTask removes run from combo box list.
 *
 */
class RemoveRunItemTask implements Runnable
{
    final MainFrame2 frame;
    private final String runName;

    RemoveRunItemTask(MainFrame2 frame, String runName) {
        this.frame = frame;
        this.runName = runName;
    }

    /**
     * The selected text is read before removing, so the check below compares against the entry
     * shown now.
     */
    public void run()
    {
        // Build the text of the item to remove
        String previousSelection = (String) frame.computeCombo.getSelectedItem();
        String selectionText = ResourceLoader.getString("MainFrame_CurrentCompute_Run");
        selectionText = selectionText.concat(" " + runName);

        // If the selected text is the one that is going to be
        // removed, change the selection to none so that a valid
        // selection stays in the box.
        DefaultComboBoxModel model = (DefaultComboBoxModel) frame.computeCombo.getModel();
        // The match is exact and case-sensitive. Moving to index 0 first keeps a valid item
        // selected after the removal.
        if (previousSelection.compareTo(selectionText) == 0)
            frame.computeCombo.setSelectedIndex(0);

        // Only the first equal entry is removed; if none matches, the list is left unchanged.
        model.removeElement(selectionText);
    }
}
