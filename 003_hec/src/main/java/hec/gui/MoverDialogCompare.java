package hec.gui;

import rma.util.Compare;

/**
 * Used for generic comparison of objects
 * 
 */
class MoverDialogCompare extends Compare {

    final MoverDialog moverDialog;

    MoverDialogCompare(MoverDialog moverDialog) {
        super();
        this.moverDialog = moverDialog;
    }

    /**
     * Compares rows.
     * 
     */
    @Override
    public int compare(Object row1, Object row2, boolean ignoreCase) {

        // Ordering ignores case by upper-casing both strings; the ignoreCase flag is not used.
        // Null rows throw NullPointerException.
        return row1.toString().toUpperCase().compareTo(row2.toString().toUpperCase());

    } // end of MoverDialog.MoverDialogCompare.compare()
}
