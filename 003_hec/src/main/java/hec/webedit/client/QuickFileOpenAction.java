/*
 * Menu action that opens one fixed file in a frame, showing the file's name as both label and
 * tooltip. When run, it does nothing if the file or the frame is null.
 */
package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class QuickFileOpenAction extends AbstractAction
{
	File m_file = null;
	IWebEditFrame m_frame = null;

	public QuickFileOpenAction(IWebEditFrame frame, File file)
	{
		m_file = file;
		m_frame = frame;
		this.putValue(Action.NAME, m_file.getName());
		this.putValue(Action.SHORT_DESCRIPTION, m_file.getName());
	}


	public void actionPerformed(ActionEvent e)
	{
		if(m_file == null)
			return;
		if(m_frame == null)
			return;

		m_frame.openFile(m_file);
	}

	public File getFile()
	{
		return m_file;
	}
}
