/*
 * When the identifier text field loses focus, the editor's selected-items list is made to hold
 * only the typed text, and a dbiIdentifier property change is fired with the old and new values.
 */
package hec.webedit.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DbiIdentifierFocusListener extends FocusAdapter
{
    final DbiUrlEditor editor;

    DbiIdentifierFocusListener(DbiUrlEditor editor)
    {
        this.editor = editor;
    }

    public void focusLost(FocusEvent evt) {
	// Keep the selection in sync with the text field and fire the change once.
	Object oldVal = null;
	// The old value is the first selected item, or null when the list is empty; with null,
	// newVal.equals(oldVal) is false, so the list is refilled.
	if (DbiUrlEditor.getSelectedItemsOf(editor).size() > 0)
		oldVal = DbiUrlEditor.getSelectedItemsOf(editor).get(0);
	String newVal = editor.dbiIdentifierTextfield.getText ();
	if (!newVal.equals (oldVal))
	{
		DbiUrlEditor.getSelectedItemsOf(editor).clear();
		DbiUrlEditor.getSelectedItemsOf(editor).add(editor.dbiIdentifierTextfield.getText ());
	}

	// The firingChange flag blocks a nested fire if a listener causes another focus loss while
	// this event is delivered. The check runs whether or not the text changed.
	if (!editor.firingChange)
	{
		editor.firingChange = true;
		DbiUrlEditor.firePropertyChangeFrom(editor, "dbiIdentifier", oldVal, newVal);
		editor.firingChange = false;
	}
    }
}
