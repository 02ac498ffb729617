/*
 * Dispatches a ButtonCmdPanel action to one of five empty hook methods chosen by the event's id,
 * so a subclass overrides only the buttons it handles.
 */
package hec.hecmath.util;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * Sends each button of a command panel to its own method; override the ones that matter.
 */
public class CmdPanelAdapter implements ButtonCmdPanelListener
{
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Ids other than the five command constants are ignored.
		switch (e.getID()) {
			case ButtonCmdPanel.OK_CMD:
				onOk(e);
				break;
			case ButtonCmdPanel.APPLY_CMD:
				onApply(e);
				break;
			case ButtonCmdPanel.CANCEL_CMD:
				onCancel(e);
				break;
			case ButtonCmdPanel.CLOSE_CMD:
				onClose(e);
				break;
			case ButtonCmdPanel.HELP_CMD:
				onHelp(e);
				break;
			default:
				break;
		}
	}

	/**
	 * Each hook does nothing unless overridden.
	 */
	public void onOk(ActionEvent e)
	{
	}

	public void onApply(ActionEvent e)
	{
	}

	public void onCancel(ActionEvent e)
	{
	}

	public void onClose(ActionEvent e)
	{
	}

	public void onHelp(ActionEvent e)
	{
	}
}
