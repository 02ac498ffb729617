package hec.dssmapgui.client;

import hec.data.tx.QualityTx;
import hec.heclib.util.ColorBase;
import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * Color bar that shows the quality of a time series over the time window: each column takes the
 * color of the quality of the value in effect at its time (okay, questionable, rejected, missing
 * or not screened), or the no-report color when the last value is older than the no-report time.
 * <p>
 * The settings string is a comma separated list of key and value pairs, for example
 * "O,green,Q,yellow,R,red,M,gray,~,lightGray,NR,black,NRT,1440": the keys are the quality symbols
 * of QualityTx.getSymbolicString, NR is the no-report color and NRT the no-report time in minutes.
 */
public class QualityColorBar extends ColorBarBase
{
	/** quality symbols, in the order they are listed in the settings and the legend */
	public static final String[] QUALITY_KEYS = {"O", "Q", "R", "M", "~", "NR"};
	/** names of the quality symbols shown to the user */
	public static final String[] QUALITY_NAMES = {"Okay", "Questionable", "Rejected", "Missing",
		"Not Screened", "No Report"};
	public static final String NO_REPORT_TIME_KEY = "NRT";
	private static final String[] DEFAULT_COLORS = {"green", "yellow", "red", "gray", "lightGray",
		"black"};
	private static final double DEFAULT_NO_REPORT_TIME = 1440.;

	protected Color[] _qualityColors = new Color[QUALITY_KEYS.length];
	protected double _noReportTime = DEFAULT_NO_REPORT_TIME;
	protected int[] _times = null;
	protected double[] _values = null;
	protected int[] _quality = null;

	public QualityColorBar()
	{
		super();
		setColorSettings(null);
	}

	/**
	 * Sets the quality colors and the no-report time from a settings string; keys that are not
	 * given keep their defaults.
	 */
	public void setColorSettings(String colorSettings)
	{
		for (int i = 0; i < QUALITY_KEYS.length; i++)
		{
			_qualityColors[i] = getColor(DEFAULT_COLORS[i]);
		}
		_noReportTime = DEFAULT_NO_REPORT_TIME;
		_colorSettings = colorSettings == null ? "" : colorSettings.trim();

		StringTokenizer st = new StringTokenizer(_colorSettings, ",");
		while (st.countTokens() >= 2)
		{
			String key = st.nextToken().trim();
			String value = st.nextToken().trim();
			if (key.equalsIgnoreCase(NO_REPORT_TIME_KEY))
			{
				try
				{
					_noReportTime = Double.parseDouble(value);
				}
				catch (NumberFormatException e)
				{
					// keeps the default
				}
				continue;
			}
			int index = getKeyIndex(key);
			Color color = getColor(value);
			if (index >= 0 && color != null)
			{
				_qualityColors[index] = color;
			}
		}
	}

	private static int getKeyIndex(String key)
	{
		for (int i = 0; i < QUALITY_KEYS.length; i++)
		{
			if (QUALITY_KEYS[i].equalsIgnoreCase(key))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * The settings of every quality color and the no-report time, in the settings string form.
	 */
	public String getAllColorSettings()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < QUALITY_KEYS.length; i++)
		{
			sb.append(QUALITY_KEYS[i]).append(',');
			sb.append(ColorBase.getNameFromColor(_qualityColors[i])).append(',');
		}
		sb.append(NO_REPORT_TIME_KEY).append(',').append(_noReportTime);
		return sb.toString();
	}

	public String getColorSettings()
	{
		return getAllColorSettings();
	}

	/** The color drawn for the quality symbol at index (see QUALITY_KEYS). */
	public Color getQualityColor(int index)
	{
		return _qualityColors[index];
	}

	/** Minutes after the last value before the location counts as not reporting. */
	public double getNoReportTime()
	{
		return _noReportTime;
	}

	public void setNoReportTime(double minutes)
	{
		_noReportTime = minutes;
	}

	/** Keeps the times, values and quality flags and limits the x range to the series. */
	public void setData(TimeSeriesContainer tsc)
	{
		super.setData(tsc.times, tsc.values);
		_times = tsc.times;
		_values = tsc.values;
		_quality = tsc.quality;
		setXLimits(tsc.startTime, tsc.endTime);
	}

	public void clearData()
	{
		super.clearData();
		_times = null;
		_values = null;
		_quality = null;
	}

	/** The color of the data in effect at a time, from its quality. */
	public Color getColorAtTime(double time)
	{
		int last = -1;
		for (int i = 0; _times != null && i < _times.length && _times[i] <= time; i++)
		{
			last = i;
		}
		if (last < 0 || time - _times[last] > _noReportTime)
		{
			return _qualityColors[5];
		}
		String symbol;
		if (_quality != null && last < _quality.length)
		{
			symbol = QualityTx.getSymbolicString(_quality[last]);
		}
		else
		{
			symbol = "~";
		}
		if (_values != null && last < _values.length && !Heclib.isDefined(_values[last]))
		{
			symbol = "M";
		}
		int index = getKeyIndex(symbol);
		return index < 0 ? _qualityColors[0] : _qualityColors[index];
	}

	public void paintIcon(Component c, Graphics g, int left, int top)
	{
		double[] limits = getXLimits();
		int width = getIconWidth();
		if (limits != null)
		{
			for (int i = 0; i < width; i++)
			{
				double time = limits[0] + (limits[1] - limits[0]) * (i + 1) / width;
				g.setColor(getColorAtTime(time));
				g.drawLine(left + i, top, left + i, top + getIconHeight() - 1);
			}
		}
		g.setColor(_borderColor);
		g.drawRect(left, top, width, getIconHeight());
		if (_selected)
		{
			g.drawRect(left - 1, top - 1, width + 2, getIconHeight() + 2);
		}
	}
}
