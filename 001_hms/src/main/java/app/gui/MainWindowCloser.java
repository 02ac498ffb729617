/*
 * Handles the window-closing event of an AnalysisDialog. A running compute is stopped, and an idle
 * one whose progress bar is below its maximum is cancelled. The dialog is closed in every case.
 */
package app.gui;

import hms.Hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class MainWindowCloser extends WindowAdapter {
    final AnalysisDialog owner;
    MainWindowCloser (AnalysisDialog owner) {
        this.owner = owner;
    }

    public void windowClosing (WindowEvent evt) {
        //== Stop computations, if running.
        if (owner.running) {
            Hms.hmsFrame ().stopCompute ();
        }
        else {
            BoundedRangeModel progbar = owner.progressBar.getModel ();
            if (progbar.getValue () < progbar.getMaximum ()) {
                Hms.hmsFrame ().cancelCompute ();
            }
        }
        //== Close
        owner.close ();
    }
}
