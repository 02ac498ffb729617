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
}
