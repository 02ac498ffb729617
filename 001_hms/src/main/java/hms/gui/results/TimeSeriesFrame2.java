package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Specifies a frame to display a time series.
 */
public class TimeSeriesFrame2 extends ResultsFrameBase
{
	/**
	 * The extra name is passed as the third argument, so showTimeSeriesWithExtra receives it as
	 * extra and the title string as aReferenceName.
	 */
	public TimeSeriesFrame2(int aType, String aUnits,
								   String aReferenceName, String aDialogTitle)
   {
	   super(aType, aUnits, aReferenceName, aDialogTitle);
	   showTimeSeriesWithExtra(aType, aUnits, aReferenceName,aDialogTitle);
   }
	
	public TimeSeriesFrame2(int aType, String aUnits,
							   String aReferenceName)
	  {
		super(aType, aUnits, aReferenceName);
		showTimeSeries(aType, aUnits, aReferenceName);
	  }

	/**
	 * Displays the time series.
	 * @param aType The element type 
	 * @param aUnits The type of units
	 * @param aReferenceName The element reference name
	 */
	public void showTimeSeries(int aType, String aUnits, String aReferenceName)
	  {
		// The frame is filled later on the event dispatch thread, after this constructor has
		// returned.
		SwingUtilities.invokeLater(
			new TimeSeriesTableUpdater(this,aReferenceName,
				this, aType, aUnits));
	  }
 
	/**
	 * Here aReferenceName becomes the updater's element name and extra is passed on as the table's
	 * external units.
	 */
	public void showTimeSeriesWithExtra(int aType, String aUnits, String extra, String aReferenceName)
    {
 	   SwingUtilities.invokeLater(
 			   new TimeSeriesTableUpdaterExt(this,aReferenceName,
 					   this, aType, aUnits,extra));
    }
 
}
