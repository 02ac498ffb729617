/*
 * An ActionListener whose actionPerformed ignores every event; it only keeps the DialogLogHandler
 * given to its constructor.
 */
package rma.swing.logging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NoOpAction implements ActionListener {
    final DialogLogHandler handler;

    NoOpAction(DialogLogHandler handler) {
        this.handler = handler;
    }

    public void actionPerformed(ActionEvent e) {
        // intentionally does nothing
    }
}
