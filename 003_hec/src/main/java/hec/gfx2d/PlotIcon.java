package hec.gfx2d;

import hec.heclib.util.ColorBase;
import hec.heclib.util.Heclib;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.intArrayContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A small line plot of the data sets added, each curve in its own color. The y limits take in
 * every value added (and those set); the color settings may add threshold lines, each a value
 * drawn across the plot in its color.
 */
public class PlotIcon extends PlotIconBase
{
	/** the color of each curve, in the order the data sets are added */
	protected Vector _curveColors = new Vector();
	protected double _minY = Heclib.UNDEFINED_DOUBLE;
	protected double _maxY = Heclib.UNDEFINED_DOUBLE;
	protected Vector _thresholdValues = new Vector();
	protected Vector _thresholdColors = new Vector();

	public PlotIcon()
	{
		super();
		Color[] defaults = {Color.blue, Color.red, Color.green.darker(), Color.magenta,
			Color.orange, Color.cyan.darker(), Color.black};
		for (int i = 0; i < defaults.length; i++) {
			_curveColors.add(defaults[i]);
		}
	}

	/** Sets the curve colors (Color), in data set order. */
	public void setColors(Vector colors)
	{
		_curveColors = new Vector();
		if (colors != null) {
			_curveColors.addAll(colors);
		}
	}

	public Vector getColors()
	{
		return _curveColors;
	}

	/** Sets the y limits drawn; values added later widen them. */
	public void setYLimits(double min, double max)
	{
		_minY = min;
		_maxY = max;
	}

	public double getYMin()
	{
		return _minY;
	}

	public double getYMax()
	{
		return _maxY;
	}

	/** Adds a data set and widens the y limits to take in its values. */
	public void addData(TimeSeriesContainer tsc)
	{
		super.addData(tsc);
		if (tsc == null || tsc.values == null) {
			return;
		}
		for (int i = 0; i < tsc.values.length; i++) {
			double v = tsc.values[i];
			if (!Heclib.isDefined(v)) {
				continue;
			}
			if (!Heclib.isDefined(_minY) || v < _minY) {
				_minY = v;
			}
			if (!Heclib.isDefined(_maxY) || v > _maxY) {
				_maxY = v;
			}
		}
	}

	/**
	 * Sets threshold lines from a settings string of colors and values, such as
	 * "red,100,orange,50": each value is drawn as a line in its color.
	 */
	public void setColorSettings(String colorTableSettings)
	{
		Vector levels = new Vector();
		Vector colors = new Vector();
		ColorBase.parseSettingsString(colorTableSettings, levels, colors, false);
		_thresholdValues = new Vector();
		_thresholdColors = new Vector();
		for (int i = 0; i < levels.size() && i < colors.size(); i++) {
			try {
				_thresholdValues.add(Double.valueOf((String)levels.elementAt(i)));
				_thresholdColors.add(colors.elementAt(i));
			}
			catch (NumberFormatException e) {
				// not a number: no line
			}
		}
	}

	/** Paints the background, the threshold lines within the y limits, then each curve. */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		super.paintIcon(c, g, x, y);
		double[] xLimits = getXLimits();
		if (xLimits == null || _yData == null || !Heclib.isDefined(_minY) || !Heclib.isDefined(_maxY)) {
			return;
		}
		double minY = _minY;
		double maxY = _maxY;
		if (maxY <= minY) {
			maxY = minY + 1.;
		}
		int width = getIconWidth() - 1;
		int height = getIconHeight() - 1;
		for (int i = 0; i < _thresholdValues.size(); i++) {
			double v = ((Double)_thresholdValues.elementAt(i)).doubleValue();
			if (v >= minY && v <= maxY) {
				int py = y + height - (int)Math.round((v - minY) / (maxY - minY) * height);
				g.setColor((Color)_thresholdColors.elementAt(i));
				g.drawLine(x, py, x + width, py);
			}
		}
		for (int k = 0; k < _yData.size(); k++) {
			int[] times = ((intArrayContainer)_xData.elementAt(k)).array;
			double[] values = ((doubleArrayContainer)_yData.elementAt(k)).array;
			if (_curveColors.size() > 0) {
				g.setColor((Color)_curveColors.elementAt(k % _curveColors.size()));
			}
			else {
				g.setColor(Color.black);
			}
			int lastX = 0;
			int lastY = 0;
			boolean drawing = false;
			for (int i = 0; i < times.length; i++) {
				if (!Heclib.isDefined(values[i]) || times[i] < xLimits[0] || times[i] > xLimits[1]) {
					drawing = false;
					continue;
				}
				int px = x + (int)Math.round((times[i] - xLimits[0]) / (xLimits[1] - xLimits[0]) * width);
				double v = Math.max(minY, Math.min(maxY, values[i]));
				int py = y + height - (int)Math.round((v - minY) / (maxY - minY) * height);
				if (drawing) {
					g.drawLine(lastX, lastY, px, py);
				}
				lastX = px;
				lastY = py;
				drawing = true;
			}
		}
	}
}
