/*
 * Copies the basin context's grid-shown flag onto the frame's grid checkbox menu item, so the menu
 * matches the open basin.
 */
package app.gui;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;

class GridCheckboxSyncTask implements Runnable
{
	final MainFrame2 frame;
	GridCheckboxSyncTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Project project = frame.getProject();
		// With no project or no basin open, the checkbox keeps its previous state.
		if(project!=null){
			Basin basin = project.basin();
			if(basin!=null){
				BasinContext basinContext = basin.getContext();
				if(basinContext.isGridShown()){
					frame.gridItem.setState(true);
				}		
				else{
					frame.gridItem.setState(false);
				}		
			}					
		}				
	}
}
