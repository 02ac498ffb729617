/*
 * Draws each list entry, which must itself be a JCheckBox, by copying its checked state and text
 * onto one shared opaque checkbox in the list's colors, so a JList can show a column of
 * checkboxes.
 */
package hec.dssmapgui.client;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class CheckBoxRenderer extends JCheckBox implements ListCellRenderer 
{
	final TSNodeDataSetProperties owner;

	public CheckBoxRenderer(TSNodeDataSetProperties parent) 
	{
		super();
		owner = parent;
		setOpaque(true);  //paint the background color
	}

	public Component getListCellRendererComponent( JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus)
	{
		// Any other item type fails this cast. Selection and focus are ignored, so a chosen row
		// looks like the rest.
		JCheckBox checkBox = (JCheckBox) value;
		if (checkBox.isSelected())
			setSelected(true);
		else
			setSelected(false);

		this.setBackground(list.getBackground());
		this.setForeground(list.getForeground());

		//-- Copy text from the list item to use in the cell
		setText( checkBox.getText() );

		return this;
	}
}
