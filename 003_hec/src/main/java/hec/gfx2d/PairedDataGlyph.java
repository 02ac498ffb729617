package hec.gfx2d;

import hec.data.Parameter;
import hec.geometry.PixelPt;
import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.event.MouseEvent;

/**
 * Draws paired data: each drawn curve's y values against the x values, one line a curve. Percent
 * values on a probability axis are drawn as fractions, and swapped data is drawn with x and y
 * exchanged, as the data set's bounds are given.
 */
public class PairedDataGlyph extends G2dGlyph
{
	protected PairedDataSet _obj;

	public PairedDataGlyph(Viewport viewport, PairedDataSet obj, Scale scale)
	{
		super(viewport, obj, scale);
		_obj = obj;
		for (int i = 0; i < _lineArray.length; i++)
		{
			String label = obj.labels != null && i < obj.labels.size() ? String.valueOf(obj.labels.get(i)) : null;
			if (label != null && label.length() > 0)
			{
				_lineArray[i].setName(obj.getName() + " " + label);
			}
		}
	}

	public void draw(Graphics g)
	{
		double[] x = _obj.xdata;
		double[][] y = _obj.ydata;
		if (x == null || y == null)
		{
			return;
		}
		// The parameter ids follow the swap, while x and y here are the unswapped data.
		boolean swap = _obj.swapXYValues();
		double xdiv = (swap ? _obj.getYParameterId() : _obj.getXParameterId()) == Parameter.PARAMID_PERCENT && _obj.getXAxisType() == G2dObject.PROBABILITY_AXIS ? 100.0 : 1.0;
		double ydiv = (swap ? _obj.getXParameterId() : _obj.getYParameterId()) == Parameter.PARAMID_PERCENT && _obj.getYAxisType() == G2dObject.PROBABILITY_AXIS ? 100.0 : 1.0;
		int n = Math.min(_obj.size(), x.length);
		for (int c = 0; c < _lineArray.length && c < y.length; c++)
		{
			if (y[c] == null || !_obj.isCurveDrawn(c))
			{
				continue;
			}
			int count = Math.min(n, y[c].length);
			double[] px = new double[count];
			double[] py = new double[count];
			for (int i = 0; i < count; i++)
			{
				px[i] = x[i] / xdiv;
				py[i] = y[c][i] / ydiv;
			}
			if (_obj.swapXYValues())
			{
				_lineArray[c].setLineData(py, px, count);
			}
			else
			{
				_lineArray[c].setLineData(px, py, count);
			}
			_lineArray[c].drawLine(g, getVisibleRect());
		}
	}

	/** The curve's name and the x and y of the point under the mouse. */
	public String getToolTipText(MouseEvent e)
	{
		if (e == null)
		{
			return null;
		}
		PixelPt mouse = new PixelPt(e.getX(), e.getY());
		for (int c = 0; c < _lineArray.length; c++)
		{
			if (_obj.isCurveDrawn(c) && _lineArray[c].contains(mouse))
			{
				return _lineArray[c].getName() + " [" + _lineArray[c].getNearestX(mouse) + ", "
					+ _lineArray[c].getNearestY(mouse) + "]";
			}
		}
		return null;
	}
}
