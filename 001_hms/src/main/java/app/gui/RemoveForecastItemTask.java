package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

/**
 * RemoveForecastItemTask removes a forecast alternative from
 * the compute combo box.
 *
 */
class RemoveForecastItemTask implements Runnable
{
    final MainFrame2 frame;
    private final String forecastName;

    RemoveForecastItemTask(MainFrame2 frame, String forecastName) {
        this.frame = frame;
        this.forecastName = forecastName;
    }

    /**
     * The selected text is read before removing, so the check below sees the entry shown now.
     */
    public void run()
    {
        // Build the text of the item to remove
        String previousSelection = (String) frame.computeCombo.getSelectedItem();
        String selectionText = ResourceLoader.getString("MainFrame_CurrentCompute_Forecast");
        selectionText = selectionText.concat(" " + forecastName);

        // If the selected text is the one that is going to be
        // removed, change the selection to none so that a valid
        // selection stays in the box.
        DefaultComboBoxModel model = (DefaultComboBoxModel) frame.computeCombo.getModel();
        // The match is exact and case-sensitive. Moving to index 0 first keeps a valid item
        // selected once the forecast entry is gone.
        if (previousSelection.compareTo(selectionText) == 0)
            frame.computeCombo.setSelectedIndex(0);

        // Only the first equal entry is removed; if none matches, the list is left unchanged.
        model.removeElement(selectionText);
    }
}
