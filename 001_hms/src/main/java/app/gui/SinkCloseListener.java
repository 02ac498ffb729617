/*
 * Routes a click on the sink summary's Close button to its task's dialog closeWithResults, which
 * hides, releases and disposes the frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinkCloseListener implements ActionListener {

    final SinkSummaryTask builder;

    SinkCloseListener(SinkSummaryTask builder) {
        this.builder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        builder.dialog.closeWithResults();
    }
}
