/*
 * Forwards text changes from the chooser's textFieldSelectManager to selectManagerTextChanged,
 * ignoring events from any other text component.
 */
package hec.client;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ManagerChooserTextListener implements TextListener
{
	ManagerChooser chooser;

	ManagerChooserTextListener(ManagerChooser caller)
	{
		chooser = caller;
	}

	@Override
	public void textValueChanged(TextEvent e)
	{
		if(e.getSource() == chooser.textFieldSelectManager)
			chooser.selectManagerTextChanged(e);
	}
}
