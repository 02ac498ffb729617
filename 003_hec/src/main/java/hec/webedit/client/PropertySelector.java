/*
 * Combo box that lists a PropertyEditor's tags and writes the chosen tag back through setAsText
 * whenever the selection changes.
 */
package hec.webedit.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;

import rma.swing.RmaJComboBox;

public class PropertySelector extends RmaJComboBox implements ItemListener
{
	PropertyEditor editor;

	PropertySelector(PropertyEditor pe)
	{
		editor = pe;
		String[] list = editor.getTags();
		for (int i = 0; i < list.length; i++)
		{
			addItem(list[i]);
		}
		// Index 0 is chosen first as a fallback for when the editor's current text matches no tag.
		setSelectedIndex(0);
		setSelectedItem(editor.getAsText());
		// The listener is registered last so that filling and selecting above do not write back
		// into the editor.
		addItemListener(this);
	}

	public void itemStateChanged(ItemEvent ie)
	{
		String s = (String) getSelectedItem();
		if (editor != null)
		{
			editor.setAsText(s);
		}
	}
}
