/*
 * An RmaJTable for the login history that keeps a reference to the HistoryDialog that builds it.
 */
package hec.admin;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * The login history table.
 */
class HistoryTable extends RmaJTable
{
    final HistoryDialog dialog;

    HistoryTable(HistoryDialog dialog, Component parent, String[] headers)
    {
        super(parent, headers);
        this.dialog = dialog;
    }
}
