/*
 * Menu action that asks the output switcher to show the histogram view, swapping out the scalar
 * view if that view is shown.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HistogramMenuListener implements ActionListener {
    final OutputDialogSwitcher switcher;

    HistogramMenuListener(OutputDialogSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        switcher.showHistogram();
    }
}
