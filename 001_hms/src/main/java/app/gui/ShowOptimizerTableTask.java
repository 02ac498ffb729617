/*
 * Runs later on the event thread and calls showOptimizerTable on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowOptimizerTableTask
implements Runnable
{
	final ShowOptimizerTableActionListener	owner;

	ShowOptimizerTableTask( ShowOptimizerTableActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showOptimizerTable();
	}
}
