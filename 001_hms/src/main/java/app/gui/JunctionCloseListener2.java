/*
 * Routes a click on the junction summary's Close button to its task's dialog closeWithResults,
 * which hides, releases and disposes the frame.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JunctionCloseListener2 implements ActionListener {

    final JunctionSummaryTask builder;

    JunctionCloseListener2(JunctionSummaryTask builder) {
        this.builder = builder;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        builder.dialog.closeWithResults();
    }

}
