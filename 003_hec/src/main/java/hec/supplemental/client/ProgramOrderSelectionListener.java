/*
 * Keeps a ProgramOrderJDialog's menu items in step with the selected row of its order table. Once
 * the selection stops adjusting, the dialog state is refreshed. Delete and append are then enabled
 * only when column 1 of the row holds an item, and the alternative submenu only when that item is
 * non-standard.
 */
package hec.supplemental.client;

import hec.supplemental.model.ProgramOrderItem;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProgramOrderSelectionListener implements ListSelectionListener
{
    final ProgramOrderJDialog dialog;
    
    ProgramOrderSelectionListener(ProgramOrderJDialog dialog)
    {
        this.dialog = dialog;
    }
    public void valueChanged(ListSelectionEvent e)
    {
        if( e.getValueIsAdjusting() )
        {
            return;
        }
        ProgramOrderJDialog.refreshState(dialog);
        int lSel = dialog.modelOrder.getSelectedRow();
        // With no row selected the menu items keep whatever refreshState set.
        if( lSel < 0 )
        {
            return;
        }
        ProgramOrderItem item = (ProgramOrderItem)dialog.modelOrder.getCell(lSel, 1);
        boolean canDelete = true;
        
        if( item == null )
            canDelete = false;
        
        dialog.deleteMenuItem.setEnabled(canDelete);
        dialog.appendMenuItem.setEnabled(canDelete);
        dialog.altSubMenu.setEnabled(item != null && !item.isStandardModel());
        
    } 
}
