package app.gui;

import hms.ResourceLoader;
import hms.model.ModelObject;

import javax.swing.DefaultComboBoxModel;

/**
 * CurrentRunSelectionTask repopulates the compute combo box while
 * preferring the current simulation selection.
 *
 */
class CurrentRunSelectionTask implements Runnable
{
    final MainFrame2 frame;

    CurrentRunSelectionTask(MainFrame2 frame) {
        this.frame = frame;
    }

    public void run()
    {
        // Store previous selection
        String previousSelection = (String) frame.computeCombo.getSelectedItem();

        // Refresh the list so that it can be synchronized to
        // the current selection.
        frame.populateComputeList();

        // Reestablish combo selection
        DefaultComboBoxModel model = (DefaultComboBoxModel) frame.computeCombo.getModel();
        ModelObject currRun = frame.getProject().getCurrentSimulation();
        // A current simulation with index 1 takes priority over the previous selection; any other
        // index falls back to it.
        if (currRun != null && currRun.getIndex() == 1) {
            // Make the current run the selection
            String runStr = ResourceLoader.getString("MainFrame_CurrentCompute_Run");
            // The entry text is the resource label, a space, then the key. If no entry equals it,
            // the selection does not change.
            runStr = runStr.concat(" " + currRun.getKey());
            frame.computeCombo.setSelectedItem(runStr);
        }
        else if (model.getIndexOf(previousSelection) > 0)
            // Keep the previous selection
            frame.computeCombo.setSelectedItem(previousSelection);
    }
}
