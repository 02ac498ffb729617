/*
 * Removes the frame's second toolbar, whether it is docked in the toolbar panel or floating in a
 * window of its own.
 */
package app.gui;

import java.awt.Container;
import java.awt.Window;

import javax.swing.plaf.basic.BasicToolBarUI;

class SecondToolBarRemoverTask implements Runnable
{
	final MainFrame2 frame;
	SecondToolBarRemoverTask(MainFrame2 frame) {
		super();
		this.frame = frame;
	}
	public void run()
	{
		//look for window
		if(((BasicToolBarUI)frame.secondToolBar.getUI()).isFloating())
		{
			// A floating toolbar sits in a separate window, so the parent chain is climbed until a
			// Window is reached, which is then hidden and disposed.
			Container c = frame.secondToolBar.getParent();
			boolean found = false;
			while(!found){
				c = c.getParent();
				if(c instanceof Window){
					found = true;	
				}
			}	
			((Window)c).setVisible(false);
			((Window)c).dispose();		
		}
		else{
			// Revalidating and repainting make the panel lay out and draw again without the
			// removed toolbar.
			frame.toolBarPanel.remove(frame.secondToolBar);
			frame.toolBarPanel.revalidate();
			frame.toolBarPanel.repaint();
		}
	}
}
