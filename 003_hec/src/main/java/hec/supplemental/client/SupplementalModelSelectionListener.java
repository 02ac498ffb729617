/*
 * Refills a SelectSupplementalModelDialog's form when a new model is chosen in its model-name
 * selector. The DESELECTED event for the previous choice is skipped, so fillForm runs only with
 * the newly selected ProgramOrderItem.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SupplementalModelSelectionListener implements ItemListener
{
    final SelectSupplementalModelDialog dialog;
    
    SupplementalModelSelectionListener(SelectSupplementalModelDialog dialog)
    {
        this.dialog = dialog;
    }
    public void itemStateChanged(ItemEvent e)
    {
         if( e.getStateChange() == ItemEvent.DESELECTED)
        {
            return;
        }

         ProgramOrderItem item = (ProgramOrderItem)SelectSupplementalModelDialog.getModelName(dialog).getSelectedItem();

         dialog.fillForm(item);

    }
    
}
