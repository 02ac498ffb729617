package hec.dataui.tx.awt;

import hec.geometry.PixelPoint;
import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dObject;
import hec.gfx2d.Viewport;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A polyline drawn by the user with the {@link InterpolationLineAdapter InterpolationLineAdapter}:
 * the points are kept in data coordinates, so the line follows the plot when it is rescaled, and
 * the line gives the value it passes through at a time.
 */
public class InterpolationLineGlyph extends G2dGlyph
{
	private double[] _xValues = new double[0];
	private double[] _yValues = new double[0];

	public InterpolationLineGlyph(Viewport viewport, G2dObject obj, Scale scale)
	{
		super(viewport, obj, scale);
	}

	/**
	 * Makes the line from pixel points, in the order they were clicked.
	 * @param pts The {@link PixelPoint PixelPoint}s.
	 */
	public void createLine(Vector pts)
	{
		int n = pts == null ? 0 : pts.size();
		_xValues = new double[n];
		_yValues = new double[n];
		for (int i = 0; i < n; ++i) {
			PixelPoint pt = (PixelPoint)pts.elementAt(i);
			_xValues[i] = _scale.x2e(pt.x);
			_yValues[i] = _scale.y2n(pt.y);
		}
	}

	public int getPointCount()
	{
		return _xValues.length;
	}

	/**
	 * The value of the line at x, interpolated between its points.
	 * @return The value, or NaN where the line does not reach x.
	 */
	public double getValueAt(double x)
	{
		for (int i = 1; i < _xValues.length; ++i) {
			double x1 = Math.min(_xValues[i - 1], _xValues[i]);
			double x2 = Math.max(_xValues[i - 1], _xValues[i]);
			if (x >= x1 && x <= x2) {
				if (x2 == x1) return _yValues[i];
				return _yValues[i - 1] + (x - _xValues[i - 1]) / (_xValues[i] - _xValues[i - 1]) * (_yValues[i] - _yValues[i - 1]);
			}
		}
		return Double.NaN;
	}

	@Override
	public void draw(Graphics g)
	{
		if (_xValues.length < 2) return;
		Color old = g.getColor();
		g.setColor(Color.red);
		for (int i = 1; i < _xValues.length; ++i) {
			g.drawLine(_scale.e2x(_xValues[i - 1]), _scale.n2y(_yValues[i - 1]), _scale.e2x(_xValues[i]), _scale.n2y(_yValues[i]));
		}
		g.setColor(old);
	}
}
