/*
 * Passes the always-on-top action to the histogram plot dialog, which handles it itself; the event
 * is not inspected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramAlwaysOnTopListener implements ActionListener {
    final HistogramPlotDialog dialog;

    HistogramAlwaysOnTopListener(HistogramPlotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.alwaysOnTopAction();
    }
}
