package hec.admin;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * The login history table.
 */
class LoginServerInfoJDialog$HistoryDialog$1 extends RmaJTable
{
    final LoginServerInfoJDialog$HistoryDialog dialog;

    LoginServerInfoJDialog$HistoryDialog$1(LoginServerInfoJDialog$HistoryDialog dialog, Component parent, String[] headers)
    {
        super(parent, headers);
        this.dialog = dialog;
    }
}
