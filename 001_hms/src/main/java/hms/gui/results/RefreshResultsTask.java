/*
 * Rebuilds the owner panel from scratch: removes every child, calls buildUi, then re-lays out and
 * repaints it.
 */
package hms.gui.results;

class RefreshResultsTask implements Runnable
{
	final ElementSummaryPanel2 owner;

	RefreshResultsTask(ElementSummaryPanel2 owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.removeAll();
		owner.buildUi();
		owner.invalidate();
		owner.validate();
		owner.repaint();
	}
}
