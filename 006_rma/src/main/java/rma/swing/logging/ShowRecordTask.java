/*
 * A Runnable that calls b on the handler when a returns null, then passes the record to
 * addLogRecord on what c returns. It then makes what a returns visible if it is not already
 * visible.
 */
package rma.swing.logging;

import java.util.logging.LogRecord;

class ShowRecordTask implements Runnable {
    final LogRecord record;
    final DialogLogHandler handler;

    ShowRecordTask(DialogLogHandler handler, LogRecord record) {
        this.handler=handler;
        this.record=record;
    }

    public void run() {
        if (DialogLogHandler.a(this.handler) == null) {
            DialogLogHandler.b(this.handler);
        }
        DialogLogHandler.c(this.handler).addLogRecord(this.record);
        if (!(DialogLogHandler.a(this.handler).isVisible()))
            DialogLogHandler.a(this.handler).setVisible(true);
    }
}
