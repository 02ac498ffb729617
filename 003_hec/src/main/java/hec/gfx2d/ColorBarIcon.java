package hec.gfx2d;

import hec.heclib.util.ColorBase;
import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * An icon showing one data set as a horizontal bar over time: each column is colored by the
 * value at its time, from a table of threshold values and colors. A value takes the color of
 * the highest threshold it reaches (a value under the first threshold takes the first color);
 * a missing value leaves the background.
 * <p>With a cumulative interval set, the value at a time is accumulated over the interval
 * that ends there: accumulation type 0 sums the values in the interval (incremental data),
 * any other type takes the rise of a cumulative series over the interval.
 */
public class ColorBarIcon extends PlotIconBase
{
	/** accumulation type summing incremental values */
	public static final int ACCUMULATE_SUM = 0;
	/** accumulation type taking the rise of a cumulative series */
	public static final int ACCUMULATE_CHANGE = 1;

	protected String _dataSetName = null;
	protected double[] _thresholdValues = new double[0];
	protected Color[] _thresholdColors = new Color[0];

	public ColorBarIcon()
	{
		super();
	}

	public void setDataSetName(String name)
	{
		_dataSetName = name;
	}

	public String getDataSetName()
	{
		return _dataSetName;
	}

	/**
	 * Sets the threshold table: values[i] is the lowest value drawn in colors[i]. Values are
	 * taken in increasing order.
	 */
	public void setColorValues(double[] values, Color[] colors)
	{
		int n = 0;
		if (values != null && colors != null) {
			n = Math.min(values.length, colors.length);
		}
		_thresholdValues = new double[n];
		_thresholdColors = new Color[n];
		for (int i = 0; i < n; i++) {
			_thresholdValues[i] = values[i];
			_thresholdColors[i] = colors[i];
		}
	}

	public double[] getColorValues()
	{
		return _thresholdValues;
	}

	public Color[] getColors()
	{
		return _thresholdColors;
	}

	/**
	 * Sets the threshold table from a settings string of colors and values, such as
	 * "black,0,blue,4,green,8,red,12".
	 */
	public void setColorSettings(String colorSettings)
	{
		Vector valueStrings = new Vector();
		Vector colorList = new Vector();
		ColorBase.parseSettingsString(colorSettings, valueStrings, colorList, false);
		Vector numbers = new Vector();
		Vector keptColors = new Vector();
		for (int i = 0; i < valueStrings.size() && i < colorList.size(); i++) {
			try {
				numbers.add(Double.valueOf((String)valueStrings.elementAt(i)));
				keptColors.add(colorList.elementAt(i));
			}
			catch (NumberFormatException e) {
				// not a number: left out with its color
			}
		}
		int n = Math.min(numbers.size(), keptColors.size());
		double[] values = new double[n];
		Color[] colors = new Color[n];
		for (int i = 0; i < n; i++) {
			values[i] = ((Double)numbers.elementAt(i)).doubleValue();
			colors[i] = (Color)keptColors.elementAt(i);
		}
		setColorValues(values, colors);
	}

	/** Replaces the data with these times (minutes) and values. */
	public void setData(int[] times, double[] values)
	{
		clearData();
		if (times == null || values == null) {
			return;
		}
		int n = Math.min(times.length, values.length);
		int[] t = new int[n];
		double[] v = new double[n];
		System.arraycopy(times, 0, t, 0, n);
		System.arraycopy(values, 0, v, 0, n);
		_xData = new Vector();
		_yData = new Vector();
		_xData.add(new intArrayContainer(t));
		_yData.add(new doubleArrayContainer(v));
	}

	/**
	 * The value shown at a time: the last value at or before it, or with a cumulative interval
	 * the value accumulated over the interval ending there.
	 * @return Heclib.UNDEFINED_DOUBLE when there is none
	 */
	public double getValueAt(double time)
	{
		if (_xData == null || _xData.size() == 0) {
			return Heclib.UNDEFINED_DOUBLE;
		}
		int[] times = ((intArrayContainer)_xData.elementAt(0)).array;
		double[] values = ((doubleArrayContainer)_yData.elementAt(0)).array;
		int last = lastIndexAtOrBefore(times, time);
		if (_cumulativeInterval < 0) {
			return last < 0 ? Heclib.UNDEFINED_DOUBLE : values[last];
		}
		double start = time - _cumulativeInterval;
		if (_accumulationType == ACCUMULATE_SUM) {
			double sum = 0.;
			boolean any = false;
			for (int i = last; i >= 0 && times[i] > start; i--) {
				if (Heclib.isDefined(values[i])) {
					sum += values[i];
					any = true;
				}
			}
			return any ? sum : Heclib.UNDEFINED_DOUBLE;
		}
		int before = lastIndexAtOrBefore(times, start);
		if (last < 0 || before < 0 || !Heclib.isDefined(values[last])
			|| !Heclib.isDefined(values[before])) {
			return Heclib.UNDEFINED_DOUBLE;
		}
		return values[last] - values[before];
	}

	/** The color of a value from the threshold table, or null for a missing value. */
	public Color getColorForValue(double value)
	{
		if (!Heclib.isDefined(value) || _thresholdColors.length == 0) {
			return null;
		}
		Color color = _thresholdColors[0];
		for (int i = 0; i < _thresholdValues.length; i++) {
			if (value >= _thresholdValues[i]) {
				color = _thresholdColors[i];
			}
		}
		return color;
	}

	private static int lastIndexAtOrBefore(int[] times, double time)
	{
		int found = -1;
		for (int i = 0; times != null && i < times.length; i++) {
			if (times[i] <= time) {
				found = i;
			}
			else {
				break;
			}
		}
		return found;
	}

	/** Paints the background, then each column in the color of its value. */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		super.paintIcon(c, g, x, y);
		double[] limits = getXLimits();
		int width = getIconWidth();
		if (limits == null || width <= 0) {
			return;
		}
		for (int i = 0; i < width; i++) {
			double time = limits[0] + (limits[1] - limits[0]) * (i + 1) / width;
			Color color = getColorForValue(getValueAt(time));
			if (color != null) {
				g.setColor(color);
				g.drawLine(x + i, y, x + i, y + getIconHeight() - 1);
			}
		}
	}
}
