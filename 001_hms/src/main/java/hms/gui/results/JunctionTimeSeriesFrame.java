package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 JunctionTimeSeriesFrame is the frame for displaying the time series data
 of a junction element.
 */

public class JunctionTimeSeriesFrame extends ResultsFrameBase {

// =============
// CONSTRUCTORS
// =============

/** JunctionTimeSeriesFrame(kind, elementName, upstream, result) - construct a time series results frame.
 @param int kind -- kind of the result store
 @param String elementName -- first name passed to the frame
 @param String upstream -- second name passed to the frame
 @param String result -- name shown in the title
 */
public JunctionTimeSeriesFrame(int kind, String elementName,
                               String upstream, String result)
{
	super(kind, elementName, upstream, result);	// call constructor on superclass
	// Construction is queued on the event dispatch thread, so the frame is still empty when the
	// constructor returns. The frame itself is passed as the ResultSet for the panel.
	initFrame(kind, elementName, upstream, result);
} // end constructor JunctionTimeSeriesFrame

/** JunctionTimeSeriesFrame(kind, elementName, result) - construct a time series results frame.
	@param int kind -- kind of the result store
	@param String elementName -- first name passed to the frame
	@param String result -- name shown in the title
*/
public JunctionTimeSeriesFrame(int kind, String elementName,
                               String result)
{
	super(kind, elementName, result);
	// The result name becomes the name shown in the title, and elementName is passed on as the
	// panel's basin name.
	initFrame(kind, elementName, result);
}
// initFrame
public void initFrame(int kind, String elementName, String runName) 
{ SwingUtilities.invokeLater(new JunctionFrameInit(this,runName,this,kind,elementName)); }
// initFrame
public void initFrame(int kind,String branchName, String basinName, String runName) 
{ SwingUtilities.invokeLater(new JunctionTimeSeriesFrameUpdater(this,runName,this,kind,branchName,basinName)); }

} // end class JunctionTimeSeriesFrame
