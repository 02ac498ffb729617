/*
 * On each action event, reloads the title's text only when its draw settings enable the title,
 * then revalidates and repaints the title and its parent.
 */
package hec.dataTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class TitleRefreshListener
	implements ActionListener
{
	final Title title;

	TitleRefreshListener(Title title)
	{
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(Title.getDrawSettings(title).drawTitle)
		{
			title.setText(Title.getTextSettings(title).text);
		}
		title.revalidate();
		title.repaint();
		((JComponent)title.getParent()).revalidate();
		title.getParent().repaint();
	}

}
