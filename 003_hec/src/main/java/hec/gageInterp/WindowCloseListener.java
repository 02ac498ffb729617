package hec.gageInterp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes each window-closing request to the parent frame's exitAction instead of handling the
 * close here.
 */
class WindowCloseListener extends WindowAdapter {
	WindowCloseListener(AbstractGIFrame parent) {
		super();
		this.parent = parent;
	}

	final AbstractGIFrame parent;

	public void windowClosing(WindowEvent e) {
		parent.exitAction();
	}

}
