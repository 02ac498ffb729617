package hec.map.aishape;

import rma.swing.CmdPanelAdapter;

/**
 * Hears the command buttons of the shape dialogs (OK, Apply, Cancel, Close, Help) as
 * okClicked ... helpClicked; a dialog overrides the ones it acts on.
 */
public abstract class AiCmdPanelAdapter extends CmdPanelAdapter
{
	public void okPressed() { okClicked(); }
	public void applyPressed() { applyClicked(); }
	public void cancelPressed() { cancelClicked(); }
	public void closePressed() { closeClicked(); }
	public void helpPressed() { helpClicked(); }

	public void okClicked() { }
	public void applyClicked() { }
	public void cancelClicked() { }
	public void closeClicked() { }
	public void helpClicked() { }

	/**
	 * Shows the help topic helpId. The shape dialogs ship no help pages, so the user is told that
	 * the topic has none.
	 */
	protected void djHelpCallback(String helpId)
	{
		javax.swing.JOptionPane.showMessageDialog(null, "No help is installed for the topic \"" + helpId + "\".",
			"Help", javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}
}
