/*
 * Event-thread task that puts a new ResultsPanel into the table frame, then sizes the frame and
 * places it on the desktop pane.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.model.Project;

import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class TableFramePlacer implements Runnable
{
	final TableFrame frame;
	private final ResultSet parent;
	private final Project project;
	private final JDesktopPane pane;
	
	TableFramePlacer(TableFrame frame, ResultSet owner, Project proj, JDesktopPane parent)
	{
		this.frame = frame;
		this.parent = owner;
		this.project = proj;
		this.pane = parent;
	}
	
	@Override
	public void run()
	{
		Container c = frame.getContentPane();
		c.removeAll();
		frame.content = new ResultsPanel(parent, project);
		c.add(frame.content);
		JInternalFrame[] frames = pane.getAllFrames();
		int xx = 0;
		int yy = 0;
		// place the new frame just below and right of the furthest existing frame
		for (int i = 0; i < frames.length; i++) {
			// The largest x and the largest y are taken separately, and they may come from
			// different frames.
			int x = frames[i].getX();
			if (x > xx) {
				xx = x;
			}
			int y = frames[i].getY();
			if (y > yy) {
				yy = y;
			}
		}
		// Width is 65% of the pane's width and height is 90% of that width, so a 1000-pixel pane
		// gives 650 by 585. Frames at (20,300) and (200,40) put the new frame at (210,310); an
		// empty desktop puts it at (10,10).
		int width = (int)(pane.getWidth() * 0.65D);
		int height = (int)(0.9D * width);
		frame.setSize(width, height);
		frame.setLocation(xx + 10, yy + 10);		
	}
}
