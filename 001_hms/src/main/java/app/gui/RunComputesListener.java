/*
 * Handles the dialog's compute button. It reaches the dialog through its initializer and runs the
 * computes whose rows are checked.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunComputesListener
	implements ActionListener
{
	final DialogInitializer initializer;
	
	RunComputesListener ( DialogInitializer initializer )
	{
		this.initializer = initializer	;
	}

	public void actionPerformed ( ActionEvent actionEvent )
	{
		initializer.dialog.runSelectedComputes( );
	}
}
