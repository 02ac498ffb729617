/*
 * Copies the basin context's background-shown flag onto the frame's background checkbox menu item,
 * so the menu matches the open basin.
 */
package app.gui;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;

class BackgroundCheckboxSyncTask implements Runnable
{
	final MainFrame2 frame;
	BackgroundCheckboxSyncTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Project project = frame.getProject();
		// With no project or no basin open, the checkbox keeps whatever state it already had.
		if(project!=null){
			Basin basin = project.basin();
			if(basin!=null){
				BasinContext basinContext = basin.getContext();
				if(basinContext.isBackgroundShown()){
					frame.backgroundItem.setState(true);
				}		
				else{
					frame.backgroundItem.setState(false);
				}		
			}					
		}				
	}
}
