/*
 * Receives progress events from an OptimizerConfig; it registers itself on construction, and
 * detach removes it once, later calls doing nothing. The callback bodies are empty for subclasses
 * to override.
 */
package hms.model.project;

public class ProgressObserver
{
	private OptimizerConfig tracker;
	
	public ProgressObserver(OptimizerConfig tracker)
	{
		this.tracker = tracker;
        this.tracker.addListener(this);
	}

	public void detach()
	{
		if(tracker != null)
		{
			tracker.removeListener(this);
			tracker = null;
		}
	}
	
	public void firstStageComplete()
	{}
	
	public void secondStageComplete()
	{}
	
	public void firstStagePercent(int percent)
	{}
	
	public void secondStagePercent(int percent)
	{}
	
	public void firstStageFinished(boolean finished)
	{}
	
	public void secondStageFinished(boolean finished)
	{}

}
