/*
 * Forwards a click to the owning builder dialog's cancel method and passes the event through
 * unchanged.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction implements ActionListener {
	final RepCreatorBuilder owner;
	CancelAction(RepCreatorBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.cancel(e);}
}
