/*
 * Removes the compute combo entry for one depth area, whose label is the localized depth-area
 * prefix, a space, and the name.
 */
package app.gui;

import hms.ResourceLoader;

import javax.swing.DefaultComboBoxModel;

class DepthAreaSelectionRemover
    implements Runnable
{

    @Override
    public void run()
    {
        String selected = (String)frame.computeCombo.getSelectedItem();
        String label = ResourceLoader.getString("MainFrame_CurrentCompute_DepthArea").concat(new StringBuilder(" ").append(depthAreaName).toString());
        DefaultComboBoxModel model = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // If that entry is currently selected, selection moves to index 0 first, so the item is
        // not selected when removed.
        if(selected.compareTo(label) == 0)
            frame.computeCombo.setSelectedIndex(0);
        model.removeElement(label);
    }

    final MainFrame2 frame;
    /**
     * Only the bare name is stored; the full label is rebuilt on each run.
     */
    private final String depthAreaName;

    DepthAreaSelectionRemover(MainFrame2 frame, String depthAreaName)
    {
        this.frame = frame;
        this.depthAreaName = depthAreaName;
    }
}
