/*
 * Window-close handler for the parentless progress dialog. It asks the main frame to stop the
 * computation if the dialog is still computing or its bar is short of its maximum, then always
 * closes it.
 */
package app.gui;

import hms.Hms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class DialogWindowCloseListener
    extends WindowAdapter {

    final ComputeProgressDialog owner;

    DialogWindowCloseListener(ComputeProgressDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        // handle incomplete/failure shutdown
        if (owner.computing) {
            // cancel the computation
            Hms.hmsFrame().stopComputation();
        } else {
            BoundedRangeModel brm = owner.progressBar.getModel();
            // Only a run whose completion handler set the bar to 100 skips the stop request.
            if (brm.getValue() < brm.getMaximum()) {
                // cancel the computation
                Hms.hmsFrame().stopComputation();
            }
        }
        owner.closeDialog();
    }
}
