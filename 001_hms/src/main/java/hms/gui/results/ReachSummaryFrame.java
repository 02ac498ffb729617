/*
 * Frame for a reach summary that defers building its content to the Swing event thread through
 * SwingUtilities.invokeLater. Each constructor form schedules its own updater: one without a
 * subtitle and one with one. The frame passes itself both as the frame to fill and as the
 * ResultSet.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ReachSummaryFrame extends SummaryFrame2
{
	public ReachSummaryFrame(int kind, String elemName, String title)
	{
		super(kind, elemName, title);
		initSummary(kind, elemName, title);
	}
	
	public ReachSummaryFrame(int kind, String elemName, String subtitle,String title)
	{
		super(kind, elemName, subtitle, title);
		initSummaryWithSubtitle(kind,elemName,subtitle, title);
	}

	public void initSummary(int kind, String elemName, String title)
	{
		// init the frame
		SwingUtilities.invokeLater(new ReachSummaryFrameUpdater(this,title,this,kind,elemName));

	}
	public void initSummaryWithSubtitle(int kind, String elemName, String subtitleName,String title)
	{
		// init the frame
		SwingUtilities.invokeLater(new ReachSummarySubtitleUpdater(this,title,this,kind,elemName,subtitleName));

	}
}
