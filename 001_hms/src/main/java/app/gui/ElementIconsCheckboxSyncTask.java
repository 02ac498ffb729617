/*
 * Copies the basin context's element-icons-shown flag onto the frame's element icons checkbox menu
 * item, so the menu matches the open basin.
 */
package app.gui;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinContext;

class ElementIconsCheckboxSyncTask implements Runnable
{
	final MainFrame2 frame;
	ElementIconsCheckboxSyncTask(MainFrame2 frame) {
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
				if(basinContext.isElementIconsShown()){
					frame.elementIconsItem.setState(true);
				}		
				else{
					frame.elementIconsItem.setState(false);
				}		
			}					
		}				
	}
}
