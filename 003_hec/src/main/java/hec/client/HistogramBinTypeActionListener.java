package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the bin type selection.  Fired when the user selects a bin type.
 */
class HistogramBinTypeActionListener implements ActionListener {
    final HistogramPlotDialog dialog;

    HistogramBinTypeActionListener(HistogramPlotDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Same handler as HistogramBinTypeListener; both route to binTypeAction on the dialog.
     */
    public void actionPerformed(ActionEvent e) {
        dialog.binTypeAction();
    }

}
