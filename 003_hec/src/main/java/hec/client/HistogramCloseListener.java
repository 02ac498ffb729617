/*
 * Passes an action event to the histogram plot dialog's close handler; the event's source and
 * details are not inspected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramCloseListener implements ActionListener {
    final HistogramPlotDialog dialog;

    HistogramCloseListener(HistogramPlotDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.closeWindowAction();
    }
}
