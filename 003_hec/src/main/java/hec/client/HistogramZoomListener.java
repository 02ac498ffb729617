/*
 * Passes an action event to the histogram plot dialog's zoom-to-all handler, ignoring the event's
 * source and details.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramZoomListener implements ActionListener {
    final HistogramPlotDialog dialog;

    HistogramZoomListener(HistogramPlotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.zoomToAllAction();
    }
}
