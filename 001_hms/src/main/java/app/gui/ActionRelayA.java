/*
 * Forwards each action event it receives to the onApply handler of its owner's dialog field.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayA implements ActionListener
{
   final ActionRelayHost owner;

   ActionRelayA( ActionRelayHost owner)
   {
      this.owner = owner;
   }

	public void actionPerformed(ActionEvent e)
	{
		owner.dialog.onApply(e);
	}
}
