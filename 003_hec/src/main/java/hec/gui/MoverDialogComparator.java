/*
 * Comparator for MoverDialog rows that ranks them by upper-cased toString text, so "apple" and
 * "APPLE" compare as 0. Its equals tests this comparator's toString against the argument's,
 * ignoring case.
 */
package hec.gui;

import java.util.Comparator;

class MoverDialogComparator implements Comparator {

    final MoverDialog moverDialog;

    MoverDialogComparator(MoverDialog moverDialog) {
        this.moverDialog = moverDialog;
    }

    /**
     * Compares rows.
     */
    public int compare(Object row1, Object row2) {
        return row1.toString().toUpperCase().compareTo(row2.toString().toUpperCase());
    } // end of MoverDialog.MoverDialogComparator.compare()

    public boolean equals(Object row1) {
        return toString().equalsIgnoreCase(row1.toString());
    }

}
