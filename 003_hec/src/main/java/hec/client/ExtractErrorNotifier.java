/*
 * Posts the extract-failure error over the frame of the SimulationUpdater's owner;
 * SimulationUpdater runs it on the event thread via invokeAndWait.
 */
package hec.client;

import rma.util.RMAIO;

class ExtractErrorNotifier implements Runnable
{
	SimulationUpdater task;
	
	ExtractErrorNotifier(SimulationUpdater in_task)
	{
		task = in_task;
	}
	
	@Override
	public void run()
	{
		
		RMAIO.postError(task.owner._frame, "Errors Occured in the Time Series Extract. Check Log File For Details.");
	}

}
