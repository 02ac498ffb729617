package app.gui;

import hms.ResourceLoader;
import hms.model.ModelObject;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the compute combo, preferring the current simulation when it has type 2.
 */
class TrialSelectionUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        ModelObject modelobject = frame.getProject().getCurrentSimulation();
        if(modelobject != null && modelobject.getType() == 2)
        {
            // The label is the localized trial prefix, one space, then the simulation name; it
            // must match the combo entry exactly.
            String s2 = ResourceLoader.getString("MainFrame_CurrentCompute_Trial").concat(new StringBuilder(" ").append(modelobject.getName()).toString());
            frame.computeCombo.setSelectedItem(s2);
        } else
        if(defaultcomboboxmodel.getIndexOf(s) > 0)
            frame.computeCombo.setSelectedItem(s);
    }

    final MainFrame2 frame;

    TrialSelectionUpdater(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
