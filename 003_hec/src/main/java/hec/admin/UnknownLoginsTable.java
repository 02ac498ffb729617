/*
 * An RmaJTable built from the given parent and column headers that keeps a reference to its owning
 * dialog.
 */
package hec.admin;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * The unknown logins table.
 */
class UnknownLoginsTable extends RmaJTable
{
    final UnknownLoginsDialog dialog;

    UnknownLoginsTable(UnknownLoginsDialog dialog, Component parent, String[] headers)
    {
        super(parent, headers);
        this.dialog = dialog;
    }
}
