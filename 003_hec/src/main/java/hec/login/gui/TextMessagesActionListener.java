/*
 * Queues a MessageDisplayTask on the event dispatch thread for each action; editDlg keeps the text
 * dialog that task creates for reuse.
 */
package hec.login.gui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import rma.swing.TextEditDlg;

final  class TextMessagesActionListener implements ActionListener {
        TextEditDlg editDlg;
        final AbstractLoginDialog dialog;

        TextMessagesActionListener(AbstractLoginDialog dlg) {
            dialog = dlg;
        }
        public void actionPerformed(ActionEvent e) {
            EventQueue.invokeLater(new MessageDisplayTask(this));
        }
    }
