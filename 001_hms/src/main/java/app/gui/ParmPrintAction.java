/*
 * Print button listener that calls print on the frame the owning summary builder displays.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParmPrintAction implements ActionListener {
	final ParmSummaryBuilder owner;
	ParmPrintAction(ParmSummaryBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.print();}
}
