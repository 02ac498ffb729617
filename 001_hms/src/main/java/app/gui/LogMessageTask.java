package app.gui;

import hms.ErrorLevel;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Appends one message line to the workspace's message pane in the style of its level, then shows
 * the last lines. It runs on the AWT event queue, where the document may be changed.
 */
class LogMessageTask implements Runnable {
    final WorkspaceSplitPane workspace;
    private final ErrorLevel level;
    private final String message;

    LogMessageTask(WorkspaceSplitPane workspace, ErrorLevel level, String message) {
        this.workspace = workspace;
        this.level = level;
        this.message = message;
    }

    @Override
    public void run() {
        AttributeSet style;
        if (this.level == ErrorLevel.ERROR) {
            style = this.workspace.errorStyle;
        } else if (this.level == ErrorLevel.WARNING) {
            style = this.workspace.warningStyle;
        } else {
            style = this.workspace.noteStyle;
        }
        try {
            this.workspace.messageDocument.insertString(this.workspace.messageDocument.getLength(),
                    this.message + "\n", style);
        } catch (BadLocationException ex) {
            // the end of the document is always a valid location
        }
        if (this.workspace.messageScroll != null) {
            this.workspace.scrollMessagesToBottom();
        }
    }
}
