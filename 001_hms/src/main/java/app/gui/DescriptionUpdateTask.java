/*
 * Pushes the frame's stored description back through setDescription.
 */
package app.gui;

class DescriptionUpdateTask implements Runnable 
{
    final DescriptionUpdateListener listener;
	DescriptionUpdateTask(DescriptionUpdateListener listener){ 
        super();
        this.listener=listener;
	}
	public void run(){
        // A null or zero-length description is passed on as an empty string, so setDescription
        // never receives null from here.
        if(listener.frame.description!=null && listener.frame.description.length()>0){
        	listener.frame.setDescription(listener.frame.description);
        }
        else{
        	listener.frame.setDescription("");
        }
    }
}
