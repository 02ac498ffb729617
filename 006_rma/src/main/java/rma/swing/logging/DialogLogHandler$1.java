package rma.swing.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogLogHandler$1 implements ActionListener {
    final DialogLogHandler handler;

    /**
     * Keeps the owning handler but never reads it, since the action does nothing.
     */
    DialogLogHandler$1(DialogLogHandler handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent e) {
        // intentionally does nothing
    }
}
