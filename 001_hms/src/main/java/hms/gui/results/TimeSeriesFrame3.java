package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Frame for displaying the stream of output data for a user-selected
 * element.
 */

public class TimeSeriesFrame3 extends ResultsFrameBase {

    /**
     * Constructor for the class.
     *
     * @param 	elemType 	element type
     * @param 	elemName 	name of element
     * @param	basinName	basin name the element belongs to
     */
	public TimeSeriesFrame3(int elemType, String elemName, String basinName) {
		super(elemType, elemName, basinName);
        // The panel is built later on the event thread, after this constructor returns.
        showTimeSeries(elemType, elemName, basinName);
	}

	/**
     * Constructor for the class.
     *
     * @param 	elemType 	element type
     * @param 	elemName 	name of element
     * @param 	point 	name of point
     * @param	basinName	basin name the element belongs to
     */
	public TimeSeriesFrame3(int elemType, String elemName, String point, String basinName) {
		super(elemType, elemName, point, basinName);
        showTimeSeries(elemType, elemName, point, basinName);
	}

    /**
     * Shows the stream of data for the specified element and basin. 
     *
     * @param 	elemType 	element type
     * @param 	elemName 	name of element
     * @param	basinParam	basin name the element belongs to
     */
    public void showTimeSeries(final int elemType, final String elemName, final String basinParam) {
        // Filling the frame is deferred with invokeLater, so the content is swapped on the Swing
        // event thread.
        Runnable updater;
        updater = new TimeSeriesFrameUpdater(this, basinParam, this, elemType, elemName);
        SwingUtilities.invokeLater(updater);
    }

    /**
     * Shows the stream of data for the specified element and basin. 
     *
     * @param 	elemType 	element type
     * @param 	elemName 	name of element
     * @param 	elemPoint 	name of point
     * @param	basinParam	basin name the element belongs to
     */
    public void showTimeSeries(final int elemType, final String elemName, final String elemPoint, final String basinParam) {
        // The point-aware form. The updater also passes the point name on to the panel.
        Runnable updater;
        updater = new TimeSeriesFrameNamedUpdater(this, basinParam, this, elemType, elemName, elemPoint);
        SwingUtilities.invokeLater(updater);
    }

} // end of TimeSeriesFrame
