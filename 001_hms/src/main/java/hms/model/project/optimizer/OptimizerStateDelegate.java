/*
 * On a change where no run started, tells the trial manager that output was written, passing the
 * listener's model and the optimizer it loads; reset drops the manager.
 */
package hms.model.project.optimizer;

class OptimizerStateDelegate extends TrialListener
{
	private TrialManager controller;

	public OptimizerStateDelegate(TrialManager controller, OptimizerTrial window)
	{
		super(window);
		
		this.controller = controller;		
	}
	
	@Override
	public void reset()
	{
		super.reset();
		
		controller = null;		
	}
	
	@Override	
	public void onChanged(boolean runStarted)
	{
		if(runStarted == false)
			controller.notifyOutputWritten(model, model.loadOptimizer(false));
	}	
}
