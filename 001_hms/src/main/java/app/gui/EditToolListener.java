/*
 * Toolbar action that asks the graph panel of the window built by a ResultsWindowSetup to edit its
 * properties.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditToolListener
    implements ActionListener {

	final ResultsWindowSetup owner;

    EditToolListener(ResultsWindowSetup owner) {
		this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent ae) {
        owner.frame.panel.editProperties();
    }
}
