/*
 * Forwards each action event it receives to the onHelp handler of its owner's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayD implements ActionListener
{
   final ActionRelayHost owner;
   ActionRelayD( ActionRelayHost owner)
   {
      this.owner = owner;
   }

	public void actionPerformed(ActionEvent e)
	{
		owner.dialog.onHelp(e);
	}
}
