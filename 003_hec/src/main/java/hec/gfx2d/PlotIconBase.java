package hec.gfx2d;

import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;
import hec.model.TsDataSetName;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Base of the small icons drawn for a map location from its time series: it holds the data set
 * names, the times and values added for them, the x (time) limits, the cumulative interval and
 * the icon's size, selection and border color. Subclasses draw the data (a plot, a color bar).
 * It stands where a map location's image icon does, so it is an ImageIcon drawn by its own
 * paintIcon rather than from an image.
 */
public class PlotIconBase extends ImageIcon
{
	/** names ("file.dss:pathname") of the data sets shown, in order */
	protected Vector _dataSetNames = new Vector();
	/** times (intArrayContainer, minutes) of each data set added, in order */
	protected Vector _xData = null;
	/** values (doubleArrayContainer) of each data set added, in order */
	protected Vector _yData = null;

	protected boolean _selected = false;
	protected Color _borderColor = Color.black;
	protected Color _backgroundColor = Color.white;

	protected int _width = 40;
	protected int _height = 20;

	/** the cumulative interval in minutes; negative when the values are shown as they are */
	protected int _cumulativeInterval = -1;
	/** how values are accumulated over the cumulative interval (see ColorBarIcon) */
	protected int _accumulationType = 0;

	/** x limits (minutes) set by the caller; undefined when taken from the data */
	protected double _minXSet = Heclib.UNDEFINED_DOUBLE;
	protected double _maxXSet = Heclib.UNDEFINED_DOUBLE;

	public PlotIconBase()
	{
	}

	public void setDataSetNames(Vector names)
	{
		_dataSetNames = new Vector();
		if (names != null) {
			_dataSetNames.addAll(names);
		}
	}

	public Vector getDataSetNames()
	{
		return _dataSetNames;
	}

	/** Takes the names of the data sets (TsDataSetName) shown by this icon. */
	public void setTsDataSetNames(Vector tsDataSetNames)
	{
		Vector names = new Vector();
		for (int i = 0; tsDataSetNames != null && i < tsDataSetNames.size(); i++) {
			names.add(((TsDataSetName)tsDataSetNames.elementAt(i)).name());
		}
		setDataSetNames(names);
	}

	/** Adds the times and values of a data set. */
	public void addData(TimeSeriesContainer tsc)
	{
		if (tsc == null || tsc.times == null || tsc.values == null) {
			return;
		}
		if (_xData == null) {
			_xData = new Vector();
			_yData = new Vector();
		}
		int n = Math.min(tsc.times.length, tsc.values.length);
		int[] times = new int[n];
		double[] values = new double[n];
		System.arraycopy(tsc.times, 0, times, 0, n);
		System.arraycopy(tsc.values, 0, values, 0, n);
		_xData.add(new intArrayContainer(times));
		_yData.add(new doubleArrayContainer(values));
	}

	/** Replaces the data with this one data set. */
	public void setData(TimeSeriesContainer tsc)
	{
		clearData();
		addData(tsc);
	}

	public void clearData()
	{
		_xData = null;
		_yData = null;
	}

	public Vector getXDataVector()
	{
		return _xData;
	}

	public Vector getYDataVector()
	{
		return _yData;
	}

	public void setXLimits(int tMin, int tMax)
	{
		setXLimits((double)tMin, (double)tMax);
	}

	public void setXLimits(double tMin, double tMax)
	{
		_minXSet = tMin;
		_maxXSet = tMax;
	}

	/**
	 * The x limits drawn: those set, else the first and last time of the data.
	 * @return {min, max}, or null when there is neither
	 */
	protected double[] getXLimits()
	{
		if (Heclib.isDefined(_minXSet) && Heclib.isDefined(_maxXSet) && _maxXSet > _minXSet) {
			return new double[] {_minXSet, _maxXSet};
		}
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int i = 0; _xData != null && i < _xData.size(); i++) {
			int[] times = ((intArrayContainer)_xData.elementAt(i)).array;
			if (times != null && times.length > 0) {
				min = Math.min(min, times[0]);
				max = Math.max(max, times[times.length - 1]);
			}
		}
		if (max > min) {
			return new double[] {min, max};
		}
		return null;
	}

	/**
	 * Sets the interval (minutes) over which values are accumulated and how; a negative interval
	 * shows the values as they are.
	 */
	public void setCumulative(int interval, int type)
	{
		_cumulativeInterval = interval;
		_accumulationType = type;
	}

	public int getCumulativeInterval()
	{
		return _cumulativeInterval;
	}

	public int getAccumulationType()
	{
		return _accumulationType;
	}

	public void setSize(Dimension dimen)
	{
		_width = dimen.width;
		_height = dimen.height;
	}

	public Dimension getSize()
	{
		return new Dimension(_width, _height);
	}

	public void setSelected(boolean sel)
	{
		_selected = sel;
	}

	public boolean isSelected()
	{
		return _selected;
	}

	public void setBorderColor(Color color)
	{
		_borderColor = color;
	}

	public Color getBorderColor()
	{
		return _borderColor;
	}

	public int getIconWidth()
	{
		return _width;
	}

	public int getIconHeight()
	{
		return _height;
	}

	/** Paints the background; subclasses draw the data over it. */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.setColor(_backgroundColor);
		g.fillRect(x, y, getIconWidth(), getIconHeight());
	}
}
