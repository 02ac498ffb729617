/*
 * Forwards a click to the owning builder dialog's view method and passes the event through
 * unchanged.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewAction implements ActionListener {
	final RepCreatorBuilder owner;
	ViewAction(RepCreatorBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.view(e);}
}
