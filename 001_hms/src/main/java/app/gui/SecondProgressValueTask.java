package app.gui;

/** SecondProgressValueTask
 *-------------------
 *Task to set the value of the ProcessView progress bar
 *
 **/

class SecondProgressValueTask implements Runnable {

	final ProcessView owner;
	private final int value;

	SecondProgressValueTask(ProcessView owner, int value)
	{
		this.owner = owner;
		this.value = value;
	}

	public void run()
	{
		// Copies the value captured at construction, so later updates never change what this task
		// sets.
		int value= this.value;
		owner.progressBar.setValue(value);  

	}

}
