/*
 * Enables the run log button only when the open project's run log holds at least one message.
 */
package app.gui;

class RunLogButtonUpdateTask implements Runnable
{
	final MainFrame2 frame;
	RunLogButtonUpdateTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		// Disabling first means no project, no messages, or a null along the run log chain (caught
		// below) all leave the button off.
		frame.runLogButton.setEnabled(false);
		if(frame.getProject()!=null){
			try{
				if(frame.getProject().runLog().getMessages().size()>0){
					frame.runLogButton.setEnabled(true);
				}
			}
			catch(NullPointerException npe){}
		}
	}
}
