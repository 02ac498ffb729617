/*
 * Handles the dialog's select-all button. It reaches the dialog through its initializer, marks
 * every row as checked and updates the compute button.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAllListener
	implements ActionListener
{
	final DialogInitializer initializer;
	
	SelectAllListener ( DialogInitializer initializer ) 
	{
		this.initializer = initializer;
	}

	public void actionPerformed ( ActionEvent actionEvent )
	{
		initializer.dialog.selectAllComputes( );
	}
}
