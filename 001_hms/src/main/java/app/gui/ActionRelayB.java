/*
 * Forwards each action event it receives to the onOk handler of its owner's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayB implements ActionListener
{
   final ActionRelayHost owner;
   ActionRelayB( ActionRelayHost owner)
   {
      this.owner = owner;
   }

	public void actionPerformed(ActionEvent e)
	{
		owner.dialog.onOk(e);
	}
}
