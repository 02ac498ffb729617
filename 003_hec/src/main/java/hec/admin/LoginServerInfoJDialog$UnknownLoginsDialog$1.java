package hec.admin;

import java.awt.Component;

import rma.swing.RmaJTable;

/**
 * The unknown logins table.
 */
class LoginServerInfoJDialog$UnknownLoginsDialog$1 extends RmaJTable
{
    final LoginServerInfoJDialog$UnknownLoginsDialog dialog;

    LoginServerInfoJDialog$UnknownLoginsDialog$1(LoginServerInfoJDialog$UnknownLoginsDialog dialog, Component parent, String[] headers)
    {
        super(parent, headers);
        this.dialog = dialog;
    }
}
