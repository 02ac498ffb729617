/*
 * Sets the frame's first and second season menu items from the basin context's season index.
 */
package app.gui;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;

class SeasonCheckboxSyncTask implements Runnable
{
	final MainFrame2 frame;
	SeasonCheckboxSyncTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Project project = frame.getProject();
		if(project!=null){
			Basin basin = project.basin();
			if(basin!=null){
				BasinContext basinContext = basin.getContext();
				// Season 0 checks the first item and clears the second, 1 does the reverse, and
				// any other value, such as 2, leaves both unchanged; the items also stay unchanged
				// with no project or basin.
				if(basinContext.getSeason()==0){
					frame.firstSeasonItem.setState(true);
					frame.secondSeasonItem.setState(false);
				}		
				else if(basinContext.getSeason()==1){
					frame.firstSeasonItem.setState(false);
					frame.secondSeasonItem.setState(true);
				}		
			}					
		}				
	}
}
