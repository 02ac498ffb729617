/*
 * Close button listener that calls close on the frame built by the owning ResultSummaryBuilder,
 * which disposes its panel.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryCloseAction implements ActionListener {
    final ResultSummaryBuilder owner;
    SummaryCloseAction(ResultSummaryBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.close();}
}
