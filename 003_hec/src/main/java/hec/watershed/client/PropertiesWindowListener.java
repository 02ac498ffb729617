package hec.watershed.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the drawing properties editor offers to save its changes first.
 */
class PropertiesWindowListener extends WindowAdapter
{
	private final StudyPropertiesEditor _editor;

	PropertiesWindowListener(StudyPropertiesEditor editor)
	{
		_editor = editor;
	}

	public void windowClosing(WindowEvent e)
	{
		_editor.windowClosing();
		_editor.dispose();
	}
}
