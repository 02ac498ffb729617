/*
 * Runnable that swaps a new set of cells into the app dialog's workspace table and updates the
 * total label.
 */
package hec.admin;

import java.util.Vector;

class RmiAppCellsUpdateTask implements Runnable {
    final Vector cells;
    final RmiAppInfoJDialog dialog;
    
    RmiAppCellsUpdateTask ( RmiAppInfoJDialog dialog, Vector cells ) 
    {
        this.dialog = dialog;
        this.cells = cells;
        }
        
    public void run() {
        
        RmiAppInfoJDialog.getWkspTable(dialog).deleteCells();
        RmiAppInfoJDialog.getWkspTable(dialog).setCells(cells);
        RmiAppInfoJDialog.getTotalWkspLabel(dialog).setText(""+ RmiAppInfoJDialog.getTotal(dialog));
        // The More Info button is enabled only when the dialog's total is non-zero; that total
        // comes from the dialog, not from the size of cells.
        if( RmiAppInfoJDialog.getTotal(dialog) == 0)
            RmiAppInfoJDialog.getMoreInfoButton(dialog).setEnabled(false);
        else 
           RmiAppInfoJDialog.getMoreInfoButton(dialog).setEnabled(true);
        
    }
}
