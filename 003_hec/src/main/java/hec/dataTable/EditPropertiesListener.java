/*
 * Forwards every action event to the stored title's editPropertiesAction, without reading the
 * event itself.
 */
package hec.dataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditPropertiesListener
	implements ActionListener
{
	final Title title;

	EditPropertiesListener(Title title)
	{
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		title.editPropertiesAction();
	}

}
