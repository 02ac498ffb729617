/*
 * Holds one curve as arrays of world x and y values and draws it by mapping each point to pixels
 * through an IScale. Points with an invalid x or y split the curve into runs that are drawn
 * separately. Each run may be filled to the bottom or top of the clip and stroked, and symbols are
 * then drawn over all runs. The same pixel conversion serves the nearest-point queries used for
 * tooltips and picking. A scale must therefore be set first; without one, or with no points,
 * drawing does nothing and the queries report no point.
 */
package hec.gfx2d;

import hec.geometry.PixelPoint;
import hec.geometry.PixelPt;
import hec.geometry.IScale;
import hec.map.WorldPt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;

import rma.util.RMAConst;

/**
 * One curve of a plot: its points in world values, drawn through a scale with its line
 * properties (line, steps, fill and symbols).
 */
public class G2dLine
{
	protected G2dLineProperties _properties = new G2dLineProperties();
	protected String _name = "";
	protected IScale _scale;
	/**
	 * Own copies of the world values; only the first _count entries are points.
	 */
	protected double[] _x = new double[0];
	protected double[] _y = new double[0];
	protected int _count;
	/**
	 * Pixel buffers reused between calls and grown only when too short, so they may be longer than
	 * _count. Integer.MIN_VALUE in _px marks a gap.
	 */
	protected int[] _px = new int[0];
	protected int[] _py = new int[0];

	public G2dLine()
	{
	}

	public G2dLine(IScale scale, G2dLineProperties properties)
	{
		_scale = scale;
		if (properties != null)
		{
			_properties = properties;
		}
	}

	public G2dLineProperties getProperties()
	{
		return _properties;
	}

	public void setProperties(G2dLineProperties properties)
	{
		_properties = properties;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public String toString()
	{
		return _name;
	}

	public IScale getScale()
	{
		return _scale;
	}

	public void setScale(IScale scale)
	{
		_scale = scale;
	}

	/**
	 * Opens a dialog editing this line's properties, owned by owner; the caller listens for OK
	 * on the dialog returned.
	 */
	public G2dPropertiesDlg editLineProperties(java.awt.Window owner)
	{
		rma.swing.DefaultJPanel[] panels = {new G2dLinePropertiesPanel(_properties)};
		// A Dialog owner is used as such, a Frame as a frame, and any other window gives the
		// dialog no owner.
		G2dPropertiesDlg dlg = owner instanceof java.awt.Dialog
				? new G2dPropertiesDlg((java.awt.Dialog) owner, false, "Line Properties", panels)
				: new G2dPropertiesDlg(owner instanceof java.awt.Frame ? (java.awt.Frame) owner : null,
						false, "Line Properties", panels);
		dlg.setVisible(true);
		return dlg;
	}

	/** Takes the first count points of x and y. */
	public void setLineData(double[] x, double[] y, int count)
	{
		// The count is clamped to both arrays. With x of length 5, y of length 3 and a count of
		// 10, three points are kept; a negative count keeps none.
		_count = Math.max(0, Math.min(count, Math.min(x.length, y.length)));
		_x = new double[_count];
		_y = new double[_count];
		System.arraycopy(x, 0, _x, 0, _count);
		System.arraycopy(y, 0, _y, 0, _count);
	}

	public int getPointCount()
	{
		return _count;
	}

	/** Converts the points to pixels; invalid values become gaps. */
	private int toPixels()
	{
		if (_px.length < _count)
		{
			_px = new int[_count];
			_py = new int[_count];
		}
		for (int i = 0; i < _count; i++)
		{
			if (RMAConst.isValidValue(_x[i]) && RMAConst.isValidValue(_y[i]))
			{
				_px[i] = _scale.e2x(_x[i]);
				_py[i] = _scale.n2y(_y[i]);
			}
			else
			{
				// Only _px is marked, and _py keeps an old value, so every reader tests _px alone.
				_px[i] = Integer.MIN_VALUE;
			}
		}
		return _count;
	}

	/** Draws the fill, the line and the symbols, clipped to clip. */
	public void drawLine(Graphics g, Rectangle clip)
	{
		if (_scale == null || _count == 0)
		{
			return;
		}
		// Recomputed on every draw, so a changed scale or zoom takes effect.
		toPixels();
		// Clip and stroke changes go to a copy of the graphics, which is disposed at the end, so
		// the caller's state is untouched.
		Graphics2D g2 = (Graphics2D) g.create();
		if (clip != null)
		{
			g2.clipRect(clip.x, clip.y, clip.width, clip.height);
		}
		G2dLineProperties p = _properties;
		int start = 0;
		// For points valid, valid, invalid, valid, the runs are [0,2) and [3,4), drawn as two
		// separate pieces.
		while (start < _count)
		{
			while (start < _count && _px[start] == Integer.MIN_VALUE)
			{
				start++;
			}
			int end = start;
			while (end < _count && _px[end] != Integer.MIN_VALUE)
			{
				end++;
			}
			if (end > start)
			{
				drawRun(g2, p, start, end, clip);
			}
			start = end;
		}
		if (p.drawPoints && p.symbolType != G2dLineProperties.SYMBOL_NONE)
		{
			int skip = 1;
			if (p.autoSkipPoints && clip != null && clip.width > 0)
			{
				// For 1000 points with symbol size 6 in a 400-pixel clip, 1000*8/400 gives 20, so
				// every twentieth point gets a symbol.
				skip = Math.max(1, (int) (_count * (p.symbolSize + 2) / clip.width));
			}
			for (int i = 0; i < _count; i += skip)
			{
				if (_px[i] != Integer.MIN_VALUE)
				{
					drawSymbol(g2, p, _px[i], _py[i]);
				}
			}
		}
		g2.dispose();
	}

	private void drawRun(Graphics2D g2, G2dLineProperties p, int start, int end, Rectangle clip)
	{
		Polygon path = new Polygon();
		for (int i = start; i < end; i++)
		{
			// A step corner at the previous x with the new y comes before each later point.
			// (10,50) then (20,30) becomes (10,50), (10,30), (20,30).
			if (p.lineStepStyle == G2dLineProperties.STEP_END && i > start)
			{
				path.addPoint(_px[i - 1], _py[i]);
			}
			path.addPoint(_px[i], _py[i]);
		}
		// Filling needs the clip, because the clip's bottom or top edge closes the polygon; with
		// no clip the run is not filled.
		if (p.fillType != G2dLineProperties.FILL_NONE && clip != null)
		{
			int edge = p.fillType == G2dLineProperties.FILL_BELOW ? clip.y + clip.height : clip.y;
			Polygon fill = new Polygon(path.xpoints, path.ypoints, path.npoints);
			fill.addPoint(path.xpoints[path.npoints - 1], edge);
			fill.addPoint(path.xpoints[0], edge);
			g2.setColor(p.fillColor == null ? Color.lightGray : p.fillColor);
			g2.fillPolygon(fill);
		}
		if (p.drawLine)
		{
			// The previous stroke is restored so later runs and the symbols use the caller's
			// stroke.
			Stroke save = g2.getStroke();
			g2.setStroke(p.getStroke());
			g2.setColor(p.lineColor == null ? Color.black : p.lineColor);
			g2.drawPolyline(path.xpoints, path.ypoints, path.npoints);
			g2.setStroke(save);
		}
	}

	/** Draws one symbol centred on x, y. */
	public static void drawSymbol(Graphics g, G2dLineProperties p, int x, int y)
	{
		// Sizes below 2 become 2. For size 7, h is 3, so a square covers x-3 to x+4.
		int s = Math.max(2, Math.round(p.symbolSize));
		int h = s / 2;
		Color line = p.symbolLineColor == null ? Color.black : p.symbolLineColor;
		// Filled symbols use the line colour when no fill colour is set.
		Color fill = p.symbolFillColor == null ? line : p.symbolFillColor;
		int[] tx = {x, x + h, x - h};
		int[] ty = {y - h, y + h, y + h};
		switch (p.symbolType)
		{
			case G2dLineProperties.SYMBOL_SQUARE:
				g.setColor(line);
				g.drawRect(x - h, y - h, s, s);
				break;
			case G2dLineProperties.SYMBOL_CIRCLE:
				g.setColor(line);
				g.drawOval(x - h, y - h, s, s);
				break;
			case G2dLineProperties.SYMBOL_TRIANGLE:
				g.setColor(line);
				g.drawPolygon(tx, ty, 3);
				break;
			case G2dLineProperties.SYMBOL_DIAMOND:
				g.setColor(line);
				g.drawPolygon(new int[] {x, x + h, x, x - h}, new int[] {y - h, y, y + h, y}, 4);
				break;
			case G2dLineProperties.SYMBOL_PLUS:
				g.setColor(line);
				g.drawLine(x - h, y, x + h, y);
				g.drawLine(x, y - h, x, y + h);
				break;
			case G2dLineProperties.SYMBOL_X:
				g.setColor(line);
				g.drawLine(x - h, y - h, x + h, y + h);
				g.drawLine(x - h, y + h, x + h, y - h);
				break;
			case G2dLineProperties.SYMBOL_FILLED_SQUARE:
				g.setColor(fill);
				g.fillRect(x - h, y - h, s, s);
				break;
			case G2dLineProperties.SYMBOL_FILLED_CIRCLE:
				g.setColor(fill);
				g.fillOval(x - h, y - h, s, s);
				break;
			case G2dLineProperties.SYMBOL_FILLED_TRIANGLE:
				g.setColor(fill);
				g.fillPolygon(tx, ty, 3);
				break;
			// Unknown symbol types, including SYMBOL_NONE, draw nothing.
			default:
				break;
		}
	}

	/** The pixel point of the curve nearest pt, or null where the curve has no points. */
	public PixelPt getNearestDataPt(PixelPoint pt)
	{
		int best = nearestIndex(pt);
		return best < 0 ? null : new PixelPt(_px[best], _py[best]);
	}

	/**
	 * Sets w to the data point of the curve nearest pt.
	 * @return its distance in pixels, or Double.NEGATIVE_INFINITY where the curve has no points
	 */
	public double getNearestDataPt(PixelPoint pt, WorldPt w)
	{
		// w must not be null; it is left unchanged when the curve has no points.
		int best = nearestIndex(pt);
		if (best < 0)
		{
			return Double.NEGATIVE_INFINITY;
		}
		w.e = _x[best];
		w.n = _y[best];
		// Differences are taken as long so squaring large pixel offsets cannot overflow an int.
		long dx = _px[best] - pt.x, dy = _py[best] - pt.y;
		return Math.sqrt(dx * dx + dy * dy);
	}

	/** True where pt lies within four pixels of a point of the curve. */
	public boolean contains(PixelPoint pt)
	{
		int best = nearestIndex(pt);
		if (best < 0)
		{
			return false;
		}
		long dx = _px[best] - pt.x, dy = _py[best] - pt.y;
		// 16 is four pixels squared, so the test needs no square root.
		return dx * dx + dy * dy <= 16;
	}

	private int nearestIndex(PixelPoint pt)
	{
		if (_scale == null || _count == 0)
		{
			return -1;
		}
		// Pixels are recomputed on every query. Gaps are skipped, and on equal distances the
		// earlier point wins.
		toPixels();
		int best = -1;
		long bestD = Long.MAX_VALUE;
		for (int i = 0; i < _count; i++)
		{
			if (_px[i] == Integer.MIN_VALUE)
			{
				continue;
			}
			long dx = _px[i] - pt.x, dy = _py[i] - pt.y;
			long d = dx * dx + dy * dy;
			if (d < bestD)
			{
				bestD = d;
				best = i;
			}
		}
		return best;
	}

	/** World value x of the nearest point to pt; NaN where there is none. */
	public double getNearestX(PixelPoint pt)
	{
		int i = nearestIndex(pt);
		return i < 0 ? Double.NaN : _x[i];
	}

	public double getNearestY(PixelPoint pt)
	{
		// NaN when the curve has no valid point or no scale.
		int i = nearestIndex(pt);
		return i < 0 ? Double.NaN : _y[i];
	}
}
