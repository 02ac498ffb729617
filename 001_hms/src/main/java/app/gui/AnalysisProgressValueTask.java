package app.gui;

/** AnalysisProgressValueTask
 *-------------------
 *Task to set the value of the progress bar
 *
 **/

class AnalysisProgressValueTask implements Runnable
{
	/**
	 * Carries a fixed value so the progress bar update can be queued as a Runnable and run later.
	 */
	final AnalysisDialog owner;
    private final int value;
    AnalysisProgressValueTask(AnalysisDialog owner, int value)
    {
    	this.owner = owner;
        this.value = value;
    }
    
    public void run() 
    {
    	owner.progressBar.setValue(this.value);
    }
}
