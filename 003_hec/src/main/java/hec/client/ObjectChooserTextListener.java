/*
 * Passes text-change events to the ObjectChooser's handleTextChanged, but only those that come
 * from its textFieldSelectManager field.
 */
package hec.client;

import java.awt.event.TextEvent;
import java.awt.event.TextListener;

class ObjectChooserTextListener implements TextListener {
	final ObjectChooser chooser;
	ObjectChooserTextListener(ObjectChooser adaptee) 
	{
		chooser = adaptee;
	}
	public void textValueChanged(TextEvent e) {
		if (e.getSource() == chooser.textFieldSelectManager) {
			chooser.handleTextChanged(e);
		}
	}
}
