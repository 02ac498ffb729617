package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 DivisionTimeSeriesFrame is the frame for displaying the time series data
 of a diversion element.
 */

public class DivisionTimeSeriesFrame extends ResultsFrameBase {

// =============
// CONSTRUCTORS
// =============

/** DivisionTimeSeriesFrame(kind, elementName, result) - construct a time series results frame.
 @param int kind -- kind of the result store
 @param String elementName -- first name passed to the frame
 @param String result -- name shown in the title
 */
public DivisionTimeSeriesFrame(int kind, String elementName,
                           String result)
{
	super(kind, elementName, result);	// call constructor on superclass
	// The result name becomes the title name, and elementName is passed to the panel as its run
	// name. Construction is deferred to the event dispatch thread.
	initFrame(kind, elementName, result);
} // end constructor DivisionTimeSeriesFrame

/** DivisionTimeSeriesFrame(kind, basinName, elementName, result) - construct a time series results frame.
 @param int kind -- kind of the result store
 @param String basinName -- first name passed to the frame
 @param String elementName -- second name passed to the frame
 @param String result -- name shown in the title
 */
public DivisionTimeSeriesFrame(int kind, String basinName,
                           String elementName, String result)
{
	super(kind, basinName, elementName, result);	// call constructor on superclass
	// The constructor's basinName, elementName and result reach the panel as its elementName,
	// pointName and canalName. The title shows result.
	initFrame(kind, basinName, elementName, result);
} // end constructor DivisionTimeSeriesFrame

// initFrame
public void initFrame(int kind, String elementName, String runName) 
{ SwingUtilities.invokeLater(new DivisionTimeSeriesFrameInit(this,runName,this,kind,elementName)); }
// initFrame
public void initFrame(int kind,String branchName, String basinName, String runName) 
{ SwingUtilities.invokeLater(new DivisionTimeSeriesFrameInitWithFlags(this,runName,this,kind,branchName,basinName)); }

} // end class DivisionTimeSeriesFrame
