/*
 * Inserts the frame's second toolbar into the toolbar panel, after whichever reservoir toolbars
 * are currently shown.
 */
package app.gui;

import hms.model.data.DataManager;

class ToolBarAddTask implements Runnable
{
	final MainFrame2 frame;
	ToolBarAddTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		//calculate position after the optional toolbars that come first
		int position = 0;
		if(DataManager.getInstance().isReservoirOperationsToolBarShown()){
			position += 1;
		}
		if(DataManager.getInstance().isReservoirOutflowToolBarShown()){
			position += 1;
		}
		// The index counts the shown reservoir toolbars: both shown gives 2, one gives 1, none
		// puts this toolbar first.
		frame.toolBarPanel.add(frame.secondToolBar,position);
		frame.toolBarPanel.revalidate();
		frame.toolBarPanel.repaint();						
	}
}
