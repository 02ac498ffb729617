/*
 * Close button listener that calls close on the frame the owning summary builder displays.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ParmCloseAction implements ActionListener {
	final ParmSummaryBuilder owner;
	ParmCloseAction(ParmSummaryBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.close();}
}
