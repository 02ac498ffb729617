/*
 * Runs once an analysis stops: it turns the dialog's cancel button into an enabled close button,
 * then sets the title and progress from the dialog's cancelled and finished flags. After clearing
 * the running flag, it either releases the dialog's resources, or releases them and queues a
 * ScaleType built from this runnable on the Swing event thread, or closes the dialog. The choice
 * depends on those flags, the auto-close setting and the update delay.
 */
package app.gui;

import hms.ResourceLoader;
import hms.model.data.DataManager;

import java.awt.Toolkit;

class AnalysisFinishRunnable implements Runnable {
    final AnalysisDialog dialog;
    
    AnalysisFinishRunnable(AnalysisDialog dialog) {
        this.dialog = dialog;
    }
    
    public void run() {
        dialog.cancelButton.setActionCommand("close");
        dialog.cancelButton.setText(ResourceLoader.getString("AN_Close_L"));
        dialog.cancelButton.setEnabled(true);
        // A cancelled run gets the stop title; a run that is neither cancelled nor finished gets
        // the done title and a full bar at 100; a finished run keeps its title.
        if (dialog.cancelled)
            dialog
                .setTitle(new StringBuilder(String
                    .valueOf(ResourceLoader
                        .getString("AN_AnalyzingStop_L"))).append(" \"")
                              .append(dialog.analysis.getName()).append("\"")
                              .toString());
        else if (!dialog.finished) {
            dialog.setTitle(new StringBuilder(String
                .valueOf(ResourceLoader.getString("AN_AnalyzingDone_L")))
                                .append(" \"").append(dialog.analysis.getName())
                                .append("\"").toString());
            dialog.progressBar.setValue(100);
        }
        if (dialog.updating)
            Toolkit.getDefaultToolkit().beep();
        dialog.running = false;
        // Release-only covers a cancelled or finished dialog or auto-close off, so later branches
        // only see auto-close on: a positive updateDelay releases and reschedules, a zero or
        // negative one closes.
        if (dialog.cancelled || dialog.finished
            || !DataManager.getSettings().isAutoCloseEnabled())
            dialog.releaseResources();
        else if (!dialog.cancelled && !dialog.finished
                 && DataManager.getSettings().isAutoCloseEnabled()
                 && dialog.updateDelay > 0) {
            dialog.releaseResources();
            javax.swing.SwingUtilities
                .invokeLater(new ScaleType(this));
        } else if (!dialog.cancelled && !dialog.finished
                   && DataManager.getSettings().isAutoCloseEnabled())
            dialog.close();
    }
}
