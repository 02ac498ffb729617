/*
 * Runnable that finds the label named "last_execute" inside the given panel, through the owner's
 * findLabelByName, and sets its text to the localized ElementSum_ExecutionExpired string.
 */
package hms.gui.results;

import hms.ResourceLoader;

import javax.swing.JPanel;

class ExecutionExpiredLabelTask implements Runnable
{
	final ElementSummaryPanel2 owner;

	private final JPanel panel;

	ExecutionExpiredLabelTask(ElementSummaryPanel2 owner, JPanel panel)
	{
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void run()
	{
		owner.findLabelByName(panel, "last_execute").setText(
				ResourceLoader.getString("ElementSum_ExecutionExpired"));
	}
}
