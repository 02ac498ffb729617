package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * The buttons of the drawing properties editor: OK saves and closes, Apply saves, Cancel closes
 * without saving.
 */
class PropertiesCmdListener implements ButtonCmdPanelListener
{
	private final StudyPropertiesEditor _editor;

	PropertiesCmdListener(StudyPropertiesEditor editor)
	{
		_editor = editor;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			case ButtonCmdPanel.OK_CMD:
				_editor.saveForm();
				_editor.dispose();
				break;
			case ButtonCmdPanel.APPLY_CMD:
				_editor.saveForm();
				break;
			case ButtonCmdPanel.CANCEL_CMD:
				_editor.dispose();
				break;
		}
	}
}
