/*
 * Compare subclass for MoverDialog2 rows that always compares their upper-cased toString text, so
 * the ignoreCase flag has no effect and "b" ranks after "A".
 */
package hec.gui;

import rma.util.Compare;

class MoverDialog2Compare extends Compare {

    final MoverDialog2 moverDialog;

    MoverDialog2Compare(MoverDialog2 moverDialog) {
        super();
        this.moverDialog = moverDialog;
    }

    /**
     * Compares rows.
     * 
     */
    @Override
    public int compare(Object row1, Object row2, boolean ignoreCase) {

        return row1.toString().toUpperCase().compareTo(row2.toString().toUpperCase());

    } // end of MoverDialog2.MoverDialog2Compare.compare()
}
