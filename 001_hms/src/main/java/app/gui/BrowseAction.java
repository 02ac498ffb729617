/*
 * Forwards a click to the owning builder dialog's browse method and passes the event through
 * unchanged.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseAction implements ActionListener {
	final RepCreatorBuilder owner;
	BrowseAction(RepCreatorBuilder owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.dialog.browse(e);}
}
