package hec.gfx2d;

import hec.geometry.PixelPt;
import hec.geometry.Scale;
import hec.heclib.util.HecTime;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Draws a time series: its values against its times.
 */
public class TimeSeriesGlyph extends G2dGlyph
{
	protected TimeSeriesDataSetBase _obj;

	public TimeSeriesGlyph(Viewport viewport, TimeSeriesDataSetBase obj, Scale scale)
	{
		super(viewport, obj, scale);
		_obj = obj;
	}

	public TimeSeriesGlyph(Viewport viewport, TimeSeriesDataSet obj, Scale scale)
	{
		this(viewport, (TimeSeriesDataSetBase) obj, scale);
	}

	/** Draws each curve (the members of a collection share the times of the first). */
	public void draw(Graphics g)
	{
		int[] times = _obj.getTimes();
		if (times == null)
		{
			return;
		}
		for (int c = 0; c < _lineArray.length; c++)
		{
			double[] values = _obj.getYValues(c);
			if (values == null)
			{
				continue;
			}
			int n = Math.min(_obj.size(), Math.min(times.length, values.length));
			double[] x = new double[n];
			for (int i = 0; i < n; i++)
			{
				x[i] = times[i];
			}
			_lineArray[c].setLineData(x, values, n);
			_lineArray[c].drawLine(g, getVisibleRect());
		}
	}

	/** The series name and the time and value of the point under the mouse. */
	public String getToolTipText(MouseEvent e)
	{
		if (e == null)
		{
			return null;
		}
		PixelPt mouse = new PixelPt(e.getX(), e.getY());
		if (!_line.contains(mouse))
		{
			return null;
		}
		HecTime t = new HecTime();
		t.set((int) _line.getNearestX(mouse));
		return _line.getName() + " [" + t.dateAndTime() + ", " + _line.getNearestY(mouse) + "]";
	}
}
