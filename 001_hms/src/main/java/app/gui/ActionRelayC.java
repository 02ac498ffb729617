/*
 * Forwards each action event it receives to the onCancel handler of its owner's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayC implements ActionListener
{
   final ActionRelayHost owner;
   ActionRelayC( ActionRelayHost owner)
   {
      this.owner = owner;
   }

	public void actionPerformed(ActionEvent e)
	{
		owner.dialog.onCancel(e);
	}
}
