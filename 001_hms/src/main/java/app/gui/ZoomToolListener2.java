/*
 * Toolbar action that switches the graph panel of the window built by a ResultsWindowSetup into
 * zoom mode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomToolListener2
    implements ActionListener {

	final ResultsWindowSetup owner;

    ZoomToolListener2(ResultsWindowSetup owner) {
		this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.frame.panel.setZoomMode();
    }
}
