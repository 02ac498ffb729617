/*
 * Rebuilds the compute combo and picks its selection: the project's current simulation if it has
 * type 2, otherwise the previous selection if it survived.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.ModelObject;

import javax.swing.DefaultComboBoxModel;

class TrialSelectionUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        String selected = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel model = (DefaultComboBoxModel)frame.computeCombo.getModel();
        ModelObject current = frame.getProject().getCurrentSimulation();
        // The type 2 label is built as in TrialSelectionRemover; otherwise the earlier item is
        // kept only when found above index 0.
        if(current != null && current.getType() == 2)
        {
            String label = ResourceLoader.getString("MainFrame_CurrentCompute_Trial").concat(new StringBuilder(" ").append(current.getName()).toString());
            frame.computeCombo.setSelectedItem(label);
        } else
        if(model.getIndexOf(selected) > 0)
            frame.computeCombo.setSelectedItem(selected);
    }

    final MainFrame2 frame;

    TrialSelectionUpdater(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
