/*
 * Orders rows by their upper-cased toString text, so case is ignored and "abc" sorts before "ABD".
 */
package hec.gui;

import java.util.Comparator;

class MoverDialog2Comparator implements Comparator {

    final MoverDialog2 moverDialog;

    MoverDialog2Comparator(MoverDialog2 moverDialog) {
        this.moverDialog = moverDialog;
    }

    /**
     * Compares objects.
     */
    public int compare(Object row1, Object row2) {
        // A null row throws NullPointerException here.
        return row1.toString().toUpperCase().compareTo(row2.toString().toUpperCase());
    } // end of MoverDialog2.MoverDialog2Comparator.compare()

    /**
     * Compares this comparator's own toString text with the argument's, case ignored.
     */
    public boolean equals(Object row1) {
        return toString().equalsIgnoreCase(row1.toString());
    }

}
