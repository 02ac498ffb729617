/*
 * Gives the client its own rename dialog type. Each of the four constructors passes straight to
 * RenameDlg, with a Frame or Dialog owner and with or without a string.
 */
package hec.client;

import hec.gui.RenameDlg;

import java.awt.Dialog;
import java.awt.Frame;

/**
 *  The client's version of a rename dialog window.
 *
 *  @see RenameDlg
 */
public class ClientRenameDialog extends RenameDlg {
    public ClientRenameDialog(Frame f, boolean b) {
        super(f, b);
    }

    public ClientRenameDialog(Dialog d, boolean b) {
        super(d, b);
    }

    public ClientRenameDialog(Frame f, String s, boolean b) {
        super(f, s, b);
    }

    public ClientRenameDialog(Dialog d, String s, boolean b) {
        super(d, s, b);
    }
}
