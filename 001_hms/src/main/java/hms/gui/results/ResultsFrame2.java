/*
 * Results table frame: each constructor passes its arguments to the base frame and then calls the
 * matching showResults. showResults queues an updater so the content is filled on the Swing event
 * thread. The form that takes a point name uses ResultsFrameUpdaterWithSubtitle. The frame passes
 * itself as both the frame and the ResultSet.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ResultsFrame2 extends ResultsFrameBase {

	public ResultsFrame2(int element, String elementName, String basinName) {
		super(element, elementName, basinName);		
		showResults(element, elementName, basinName);		
	}

	public ResultsFrame2(int element, String elementName, String pointName, String basinName) {
		super(element, elementName, pointName, basinName);		
		showResults(element, elementName, pointName, basinName);		
	}

	public void showResults(int element, String elementName, String basinName)
	{
		ResultsFrameUpdater2	updateFrame;

		//-------------------------
		//	Fill the frame on the event thread
		//-------------------------
		updateFrame = new ResultsFrameUpdater2(this, 
												basinName,
												this,
												element,
												elementName);
		// Argument order matters: the updater stores basinName as its name and elementName as its
		// description.
		SwingUtilities.invokeLater(updateFrame);
	}
	
	public void showResults(int element, String elementName, String pointName, String basinName)
	{
		ResultsFrameUpdaterWithSubtitle	updateFrame;

		//-------------------------
		//	Fill the frame on the event thread
		//-------------------------
		updateFrame = new ResultsFrameUpdaterWithSubtitle(this, 
														  basinName,
														  this,
														  element,
														  elementName, 
														  pointName);
		SwingUtilities.invokeLater(updateFrame);
	}

}
