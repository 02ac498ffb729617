package hec.gfx2d;

import hec.map.WorldRect;
import hec.model.PairedValues;

import rma.util.RMAConst;

/**
 * This class extends G2dData and fulfills the G2dObject abstract class
 *
 */
public class SimplePairedValuesData extends G2dData implements G2dObject {

	/** The x-coordinate values to plot.  */
	public double[] xdata;

	/** The y-coordinate values to plot.  */
	public double[] ydata;

	/** unadulterated copies of x-coordinate values from paired data.  */
	public double[] xdataOrg;

	/** unadulterated copies of y-coordinate values from paired data.  */
	public double[] ydataOrg;

	/** <code>_xAxisType</code> */
	int _xAxisType = 0;

	/** <code>_yAxisType</code> */
	int _yAxisType = 0;

	/** paired data */
	protected PairedValues _pv;

	/** interp type*/
	protected String _interpolationType = "linear";

	/** flip axis for xy plots */
	boolean _plotXvsY = false;

	/** tells if we have added data or not yet */
	boolean _loaded = false;

/**
 * Construct the default object.
 */
public SimplePairedValuesData()
{
	// The no-argument form always builds the default sine data.
	this(true);
}

/**
 * Construct the object.
 */
public SimplePairedValuesData(boolean createDefault)
{
	super();
	// initialize some internal variables.
	name = "Simple Table Data";
	xunits = "xunits";
	yunits = "yunits";

	// create some default sine data
	if (createDefault) {
		// Passing false leaves xdata and ydata null, so getBounds returns null until data is set.
		createDefaultData();
	}
}

/**
 * Initializes default data for this object
 */
protected void createDefaultData() {
	// create some default sine data
	xdata = new double[100];
	ydata = new double[100];

	for (int index = 0; index < 100; index++) {
		xdata[index] = index;
		// X is the plain index here. For example, index 10 gives y = 5*sin(pi/2) = 5.
		ydata[index] = 5.*Math.sin(Math.PI * index/20.);
	}
}

/**
 * returns x axis name
 */
public String getXAxisName() {
	return xunits;
}

/**
 * returns y axis name
 */
public String getYAxisName() {
	return yunits;
}

/**
 * returns  type of axis ie linear or date
 */
public int getXAxisType() {
	return _xAxisType;
}

/**
 * returns  type of axis ie linear or date
 */
public int getYAxisType() {
	return _yAxisType;
}

/**
 * Sets the type of the x axis.
 */
public void setXAxisType(int value) {
	_xAxisType = value;
}

/**
 * Sets the type of the y axis.
 */
public void setYAxisType(int value) {
	_yAxisType = value;
}

/**
 * Sets the data to use to plot
 */
public void setData(double[] xData, double[] yData)
{
	// A null array leaves the current data and bounds as they were.
	if (xData == null || yData == null) return;

	// set the local copy of the data
	xdata = xData;
	ydata = yData;

	bounds = null;
	// Plain arrays replace any PairedValues object, so calcPlotArrays does not overwrite them.
	_pv = null;

	// notify main observers
	setChanged();
	notifyObservers("reset data");
}

/**
 * Builds a valid xy data set for the G2d from a PairedValues model object.
 * @param values PairedValues object to build from
 */
public void setData(PairedValues values)
{
	// set the local reference of the PairedValues
	_pv = values;

	// make sure its valid
	if (_pv == null || _pv.getXArray() == null ||
		_pv.getXArray().length < 2) return;

	// set x/yarrays
	xdata = _pv.getXArray();
	// These arrays are replaced again by calcPlotArrays, which rereads them from _pv according to
	// _plotXvsY.
	ydata = _pv.getYArray();
	setUnitSystem(_pv.getUnitSystem());

	// unset bounds
	bounds = null;

	// calculate the xdata and ydata plot arrays
	// if _plotXvsY is true the x-y axis are switched for the plot
	if (!calcPlotArrays()) {
		System.out.println("ERROR <SimplePairedValuesData.setData(PairedValues)> : Error calculating new plot arrays");
		return;
	}

	// notify main observers
	setChanged();
	notifyObservers("reset data");
}

/**
 * Resets all the data to null.
 * This will remove all the data from the G2dPanel
 */
public void resetData()
{
	xdata = null;
	ydata = null;

	// reset some stuff
	bounds = null;

	// notify main observers
	setChanged();
	notifyObservers("reset data");
	clearChanged();
}

/**
 * Sets the interpolation of paired data points to use
 */
public void setInterpolationType(String value)
{
	// Only linear, step and cubic are accepted, in any case; anything else keeps the current type.
	// The new type takes effect at the next calcPlotArrays.
	if (value.equalsIgnoreCase("linear") ||
		value.equalsIgnoreCase("step") ||
		value.equalsIgnoreCase("cubic"))
	{
		_interpolationType = value;
	}
}

/**
 * Sets the switch that determines if we should switch the axis on
 * loading a PairedValues object
 */
public void setPlotXvsY(boolean value)
{
	// The flip is applied at the next calcPlotArrays.
	_plotXvsY = value;
}

/**
 * Called internally to calculate the xdata and ydata plot arrays
 * based on settings such as interpolation type.  If the class
 * does not yet have a PairedValues obj to calculate from then
 * it just returns false.
 */
public boolean calcPlotArrays()
{
	if (_pv == null) return false;

	if (_plotXvsY)
	{
		xdata = _pv.getYArray();
		ydata = _pv.getXArray();
		// Parameter ids swap along with the arrays: index 0 belongs to _pv's x and index 1 to its
		// y.
		setXParameterId(_pv.getParametersIds()[1]);
		setYParameterId(_pv.getParametersIds()[0]);

	}
	else
	{
		xdata = _pv.getXArray();
		ydata = _pv.getYArray();
		setXParameterId(_pv.getParametersIds()[0]);
		setYParameterId(_pv.getParametersIds()[1]);
	}

	//set original data
	xdataOrg = xdata;
	ydataOrg = ydata;

	// At least two points are needed for steps and for the cubic range.
	if (xdata == null || xdata.length < 2 || ydata == null) return false;

	int npoints = xdata.length;

	double[] plotXdata = null;
	double[] plotYdata = null;

	// if its linearly interpolated then xdata is ready to go
	if (_interpolationType.equalsIgnoreCase("linear"))
	{
		// Linear plots use copies, so the plot arrays never share storage with _pv.
		plotXdata = new double[npoints];
		plotYdata = new double[npoints];
		System.arraycopy(xdata, 0, plotXdata, 0, npoints);
		System.arraycopy(ydata, 0, plotYdata, 0, npoints);
	}
	else if (_interpolationType.equalsIgnoreCase("step"))
	{
		// different processing depending on direction
		plotXdata = new double[npoints * 2 - 1];
		// Steps need 2n-1 points, so 3 input points give 5 plot points.
		plotYdata = new double[npoints * 2 - 1];

		if (_plotXvsY)
		{
			// y values have steps, x have vertical lines
			for (int i = 0; i < npoints - 1; i++)
			{
				// With the axes flipped, each step first goes vertical and then horizontal, so the
				// step stays in the direction of _pv's own x.
				plotXdata[i*2] = xdata[i];
				plotYdata[i*2] = ydata[i];
				plotXdata[i*2+1] = xdata[i];
				plotYdata[i*2+1] = ydata[i+1];
			}
			// the last point
			plotXdata[plotXdata.length - 1] = xdata[xdata.length - 1];
			plotYdata[plotYdata.length - 1] = ydata[ydata.length - 1];
		}
		else
		{
			// x values have steps, y have vertical lines
			for (int i = 0; i < npoints - 1; i++)
			{
				// For x 1, 2, 3 and y a, b, c this gives (1,a) (2,a) (2,b) (3,b) (3,c).
				plotXdata[i*2] = xdata[i];
				plotYdata[i*2] = ydata[i];
				plotXdata[i*2+1] = xdata[i+1];
				plotYdata[i*2+1] = ydata[i];
			}
			// the last point
			plotXdata[plotXdata.length - 1] = xdata[xdata.length - 1];
			plotYdata[plotYdata.length - 1] = ydata[ydata.length - 1];
		}
	}
	else if (_interpolationType.equalsIgnoreCase("cubic"))
	{
		// 100 intervals in the cubic
		int numPoints = 101;
		// 101 points give 100 equal intervals. For example, x from 0 to 10 gives a step of 0.1.
		plotXdata = new double[numPoints];
		plotYdata = new double[numPoints];

		if (_plotXvsY)
		{
			// increment the y values and get the x cooresponding
			// from the interpolated function
			double yInc = (ydata[npoints-1] - ydata[0])/(double)(numPoints-1);
			for (int i = 0; i < numPoints; i++)
			{
				plotYdata[i] = ydata[0] + (double)i*yInc;
				// The spline is always evaluated in terms of _pv's x. With the flip, those values
				// lie along the plot's y axis, so the result goes into plotXdata.
				plotXdata[i] = _pv.interpolateValueCubicSpline(plotYdata[i]);
			}
		}
		else
		{
			// increment the x values and get the y cooresponding
			// from the interpolated function
			double xInc = (xdata[npoints-1] - xdata[0])/(double)(numPoints-1);
			for (int i = 0; i < numPoints; i++)
			{
				plotXdata[i] = xdata[0] + (double)i*xInc;
				plotYdata[i] = _pv.interpolateValueCubicSpline(plotXdata[i]);
			}
		}

	}
	else
	{
		// For an unknown type, xdata and ydata are left as the raw _pv arrays set above.
		return false;
	}

	// set the plot data
	xdata = plotXdata;
	ydata = plotYdata;

	return true;
}

/**
 * Load for the G2dObject interface to call.
 * This must be implemented by all objects that implement G2dObject
 */
public void load()
{
}

/**
 * Unload for the G2dObject interface to call.
 * This must be implemented by all objects that implement G2dObject
 */
public void unload()
{
}

/**
 * returns a rectagular bounds to encapsualte the objects graphical values. Builds an
 * over estimate request object  dimensions, note:
 * Implements the abstract class method.
 */
public WorldRect getBounds()
{
	if (xdata == null || ydata == null) return null;

	// Empty arrays give no bounds rather than failing on the first element.
	if (xdata.length < 1 || ydata.length < 1) return null;

	// only recalculate bounds if needed.
	if( bounds == null )
	{
		// Bounds start at the first point and are cached until a setData or resetData call clears
		// them.
		bounds = new WorldRect(xdata[0], ydata[0], xdata[0], ydata[0] );
		for( int index = 1; index < xdata.length; index++ )
		{
			// Invalid values are left out of the bounds on each axis separately.
			if (RMAConst.isValidValue(xdata[index])){
				if( !RMAConst.isValidValue(bounds.w) || bounds.w > xdata[index] )
				{
					bounds.w = xdata[index];
				}
				if( !RMAConst.isValidValue(bounds.e) || bounds.e < xdata[index] )
				{
					bounds.e = xdata[index];
				}
			}
			if (RMAConst.isValidValue(ydata[index])){
				if( !RMAConst.isValidValue(bounds.s) || bounds.s > ydata[index] )
				{
					bounds.s = ydata[index];
				}
				if( !RMAConst.isValidValue(bounds.n) || bounds.n < ydata[index] )
				{
					bounds.n = ydata[index];
				}
			}
		}
	}
	return bounds;
}

}
