/*
 * Runs later on the event thread and calls showRunResults on the frame it reaches through its
 * listener.
 */
package app.gui;

class ShowRunResultsTask
implements Runnable
{
	final ShowRunResultsActionListener	owner;

	ShowRunResultsTask( ShowRunResultsActionListener listener )
	{
		this.owner = listener;
	}

	@Override
	public void run()
	{
		this.owner.owner.showRunResults();
	}
}
