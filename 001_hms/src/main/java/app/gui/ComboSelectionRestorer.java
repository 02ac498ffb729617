/*
 * Captures the compute combo's selection, rebuilds the combo through the frame, then puts that
 * selection back when possible.
 */
package app.gui;

import javax.swing.DefaultComboBoxModel;

class ComboSelectionRestorer
    implements Runnable
{

    @Override
    public void run()
    {
        String selected = (String)frame.computeCombo.getSelectedItem();
        frame.refreshCombo();
        DefaultComboBoxModel model = (DefaultComboBoxModel)frame.computeCombo.getModel();
        // Restored only if found above index 0; otherwise refreshCombo's selection is left as is.
        if(model.getIndexOf(selected) > 0)
            frame.computeCombo.setSelectedItem(selected);
    }

    final MainFrame2 frame;

    ComboSelectionRestorer(MainFrame2 frame)
    {
        this.frame = frame;
    }
}
