package rma.swing.logging;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A log handler that shows the records it publishes in a dialog, created on
 * the first record and brought up again whenever a record arrives while it
 * is hidden. Records are added on the event thread.
 */
public class DialogLogHandler extends Handler {

    private final Frame _owner;
    private final String _title;
    private JDialog _dialog;
    private LogRecordDisplayPanel _panel;

    public DialogLogHandler() {
        this(null, "Log Messages");
    }

    public DialogLogHandler(Frame owner, String title) {
        _owner = owner;
        _title = title;
    }

    public void publish(LogRecord record) {
        if (record == null || !isLoggable(record)) {
            return;
        }
        SwingUtilities.invokeLater(new ShowRecordTask(this, record));
    }

    public void flush() {
    }

    /** hides and drops the dialog */
    public void close() {
        if (_dialog != null) {
            _dialog.dispose();
            _dialog = null;
            _panel = null;
        }
    }

    /** the dialog, or null before the first record */
    static JDialog a(DialogLogHandler h) {
        return h._dialog;
    }

    /** creates the dialog with its record panel and Close button */
    static void b(DialogLogHandler h) {
        h._panel = new LogRecordDisplayPanel();
        h._dialog = new JDialog(h._owner, h._title, false);
        h._dialog.getContentPane().add(h._panel, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton close = new JButton("Close");
        close.addActionListener(new NoOpAction(h));
        close.addActionListener(new CloseAction(h._dialog));
        buttons.add(close);
        h._dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        h._dialog.setSize(600, 400);
        h._dialog.setLocationRelativeTo(h._owner);
    }

    /** the record panel of the dialog */
    static LogRecordDisplayPanel c(DialogLogHandler h) {
        return h._panel;
    }

    static class CloseAction implements java.awt.event.ActionListener {
        final JDialog dialog;

        CloseAction(JDialog d) {
            dialog = d;
        }

        public void actionPerformed(java.awt.event.ActionEvent e) {
            dialog.setVisible(false);
        }
    }
}
