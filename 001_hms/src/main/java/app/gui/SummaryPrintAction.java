/*
 * Print button listener that calls print on the frame built by the owning ResultSummaryBuilder,
 * which casts the panel to Pageable.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryPrintAction implements ActionListener {
    final ResultSummaryBuilder owner;
    SummaryPrintAction(ResultSummaryBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.print();}
}
