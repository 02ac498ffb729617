/*
 * Shows a message from a sender. It is posted to the message window when that window is visible.
 * Otherwise it appears in an OK/Reply option dialog, and choosing Reply posts the message to the
 * message window.
 */
package hec.client;

import java.awt.Window;

import javax.swing.JOptionPane;

import rma.swing.RmaJDialog;

/**
 * A task that shows a message from a sender, either in the message window
 * or in an option dialog.
 */
class ShowMessageTask implements Runnable {

    final HecClientFrame frame;
    final String sender;
    final String message;
    final int messageType;
    final MessageDispatcher owner;

    ShowMessageTask(MessageDispatcher owner, HecClientFrame frame,
        String sender, String message, int messageType) {
        this.owner = owner;
        this.frame = frame;
        this.sender = sender;
        this.message = message;
        this.messageType = messageType;
    }

    public void run() {
        // When the window is visible the message is only posted, and no dialog is shown.
        if (frame.isMsgWindowVisible()) {
            SendMessageWindow msgWindow = frame.getMsgWindow();
            if (msgWindow != null) msgWindow.postMessage(sender, message);
        } else {
            Object[] array = new Object[2];
            array[0] = "OK";
            array[1] = "Reply";

            // A current modal dialog becomes the parent so the option dialog appears over it and
            // is not blocked behind it.
            Window dialogFrame = frame;
            RmaJDialog modalDialog = RmaJDialog.getModalDialog();
            if(modalDialog != null) {
                dialogFrame = modalDialog;
            }

            // The method returns the index of the chosen option: 0 for OK, 1 for Reply, or -1 if
            // the dialog is closed.
            int choice = JOptionPane.showOptionDialog(dialogFrame,
                message, "Message from " + sender, JOptionPane.YES_NO_OPTION,
                messageType, null, array, array[0]);
            // "Reply" chosen
            if (choice == 1) {
                // Reply first passes the sender to ignoreSender, then posts the message to the
                // message window.
                frame.ignoreSender(sender);
                SendMessageWindow msgWindow = frame.getMsgWindow();
                if (msgWindow != null) msgWindow.postMessage(sender, message);
            }
        }
    }
}
