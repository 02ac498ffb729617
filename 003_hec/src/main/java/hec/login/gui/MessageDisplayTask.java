/*
 * Shows the login dialog's current status text in a read-only message dialog. The dialog is
 * created on the first run and kept on the listener for reuse.
 */
package hec.login.gui;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;

import rma.swing.TextEditDlg;

class MessageDisplayTask implements Runnable
{
    final TextMessagesActionListener action;

    MessageDisplayTask(TextMessagesActionListener parent)
    {
        action = parent;
    }
    @Override
    public void run()
    {
        if (action.editDlg == null)
        {
            Window cont = SwingUtilities.windowForComponent(action.dialog.getContentPane());
            // A text dialog is only built when the enclosing window is a Dialog, and it copies
            // that window's modality.
            if (cont instanceof Dialog)
            {
                Dialog p = (Dialog) cont;
                action.editDlg = new TextEditDlg(p, "Message", p.isModal());
            }

            action.editDlg.setSystemClosable(false);
        }
        action.editDlg.setText(AbstractLoginDialog.getStatusPane(action.dialog).getText());
        action.editDlg.setEditable(false);
        action.editDlg.setVisible(true);
    }
}
