/*
 * Deferred check that closes a depth-area editor without any unsaved-changes prompt when the run
 * log entry for the editor's run names the given basin, as matched by
 * DataSettings.nameComparator().
 */
package app.gui;

import hms.Hms;
import hms.model.data.DataSettings;
import hms.model.project.RunLogEntry;

class DepthAreaEditorCloseTask implements Runnable {
    final DepthAreaEditorFrame editor;
    private final String runLogKey;

    DepthAreaEditorCloseTask(DepthAreaEditorFrame editor, String runLogKey) {
        this.editor = editor;
        this.runLogKey = runLogKey;
    }

    public void run() {
        String runName = this.editor.project.getRunName();
        RunLogEntry entry = Hms.hmsEngine().project().runLog().getEntry(runName);

        if (DataSettings.nameComparator()
                .equals(entry.getBasinName(), this.runLogKey)) {
            this.editor.close(false);
        }

    }
}
