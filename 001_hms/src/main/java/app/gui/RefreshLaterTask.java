/*
 * Calls refreshView on the frame of the listener that queued this task.
 */
package app.gui;

class RefreshLaterTask implements Runnable 
{
    final RefreshLaterListener listener;
	RefreshLaterTask(RefreshLaterListener listener){
        super();
        this.listener = listener;    
	}
	public void run() {
    	listener.frame.refreshView();
    }
}
