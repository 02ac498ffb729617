/*
 * Refreshes the basin-view menu items on the frame by calling its update methods for legend, flow
 * direction, background, grid, element names, element icons and seasons.
 */
package app.gui;

import hms.model.Project;
import hms.model.basin.Basin;

class BasinDataRefreshTask implements Runnable
{
	final MainFrame2 frame;
	BasinDataRefreshTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		Project project = frame.getProject();
		if(project!=null){
			Basin b = project.basin();
			// Does nothing when no project or basin is open.
			if(b!=null){
				frame.updateLegendItem();
				frame.updateFlowDirectionItem();
				frame.updateBackgroundItem();
				frame.updateGridItem();
				frame.updateElementNamesItem();
				frame.updateElementIconsItem();
				frame.updateSeasonItems();		
			}
		}
	}
}
