package hec.gageInterp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Reopens a recent file. The item's tool tip must hold the full file path.
 */
class ReloadMenuListener implements ActionListener {

	ReloadMenuListener(AbstractGIFrame.ReloadMenuItem item, AbstractGIFrame parent) {
		this.item = item;
		this.parent = parent;
	}

	final AbstractGIFrame.ReloadMenuItem item;

	final AbstractGIFrame parent;

	// reopen the file named in the menu item's tool tip
	public void actionPerformed(ActionEvent evt) {
		parent.openAction(new File(item.getToolTipText()));

	}

}
