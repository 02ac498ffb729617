/*
 * Summary frame whose contents are built later on the event thread. After the superclass setup,
 * each constructor queues the task that fills the frame: SummaryContentUpdater, or
 * DivisionSummaryFrameInit when a graph title is given.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class SummaryDialog extends SummaryFrame2
{
	public SummaryDialog(int kind, String element, String title)
	{
		super(kind, element, title);
		showSummaryDialog(kind, element, title);
	}

	public SummaryDialog(int kind, String element, String title, String graphTitle)
	{
		super(kind, element, title, graphTitle);
		showSummaryDialogWithTitle(kind, element, title, graphTitle);
	}
	
	public void showSummaryDialog(int kind, String element, String title)
	{
		// The dialog is both the frame and the result set, and element becomes the label argument.
		SwingUtilities.invokeLater(new SummaryContentUpdater(this, title, this, kind, element));
	}
	
	public void showSummaryDialogWithTitle(int kind, String element, String title, String graphTitle)
	{
		SwingUtilities.invokeLater(new DivisionSummaryFrameInit(this, graphTitle, this, kind, element, title));
	}
}
