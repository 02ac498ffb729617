/*
 * Toolbar action that switches the graph panel of the window built by a ResultsWindowSetup into
 * arrow mode.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ArrowToolListener2
    implements ActionListener {

	final ResultsWindowSetup owner;

    ArrowToolListener2(ResultsWindowSetup owner) {
		this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.frame.panel.setArrowMode();
    }
}
