package app.gui;

import hms.ResourceLoader;
import hms.model.ModelObject;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the compute combo, preferring the current simulation when it has type 3.
 */
class DepthAreaSelectionUpdater
    implements Runnable
{

    @Override
    public void run()
    {
        String s = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel defaultcomboboxmodel = (DefaultComboBoxModel)frame.computeCombo.getModel();
        ModelObject modelobject = frame.getProject().getCurrentSimulation();
        if(modelobject != null && modelobject.getType() == 3)
        {
            // The label is the localized depth area prefix, one space, then the simulation name.
            String s2 = ResourceLoader.getString("MainFrame_CurrentCompute_DepthArea").concat(new StringBuilder(" ").append(modelobject.getName()).toString());
            frame.computeCombo.setSelectedItem(s2);
        } else
        if(defaultcomboboxmodel.getIndexOf(s) > 0)
            frame.computeCombo.setSelectedItem(s);
    }

    final MainFrame2 frame;

    DepthAreaSelectionUpdater(MainFrame2 mainframe2)
    {
        frame = mainframe2;
    }
}
