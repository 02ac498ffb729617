package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The close button: closes the owning task's frame.
 */
class RefreshAction implements ActionListener {
	final SourceTimeSeriesTask owner;
	RefreshAction(SourceTimeSeriesTask owner) {this.owner=owner;}
    public void actionPerformed(ActionEvent e) {owner.frame.closeWindow();}
}
