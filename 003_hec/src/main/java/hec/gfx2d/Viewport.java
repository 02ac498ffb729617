/*
 * Lays out and draws one plotting area. addCurve makes a glyph for the data on _scale1 (X1 and Y1)
 * or _scale2 (X1 and Y2), loads the data, and records the glyph in _glyphs with its axis name at
 * the same index of _glyphAxes; the two vectors must stay parallel. Each paint recomputes the axis
 * ranges from the curves' bounds, applies any zoom, sizes the margins from the fonts and stores
 * the plot area in _plotRect, which the tic, marker and label drawing then read. Y2 tics, margin
 * and label appear only when some curve is on Y2.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Scale;
import hec.geometry.TSAxis;
import hec.geometry.TickIterator;
import hec.map.WorldRect;
import hec.heclib.util.HecTime;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.List;
import java.util.Vector;

/**
 * One plotting area of a plot panel: its curves drawn against an X1 axis (time or linear) and the
 * Y1 and Y2 axes, with tics, axis labels, grid lines and axis markers.
 */
public class Viewport extends G2dComponent implements G2dEditComponent
{
	protected Axis _x1;
	protected Axis _y1 = new Axis("Y1");
	protected Axis _y2 = new Axis("Y2");
	protected Scale _scale1;
	protected Scale _scale2;
	/**
	 * Parallel to _glyphAxes: index i of both describes the same curve.
	 */
	protected final Vector _glyphs = new Vector();
	/**
	 * Holds "Y1" or "Y2" for the glyph at the same index of _glyphs.
	 */
	protected final Vector _glyphAxes = new Vector();
	protected Vector _axisMarkers = new Vector();
	protected String _x1Label = "";
	protected String _y1Label = "";
	protected String _y2Label = "";
	protected G2dLabelDrawProp _labelProp = new AxisLabelDrawProp();
	protected AxisTicsDrawProp _ticsProp = new AxisTicsDrawProp();
	protected Color _gridColor = new Color(220, 220, 220);
	/**
	 * Set by each paintGfx; before the first paint it is an empty rectangle.
	 */
	protected Rectangle _plotRect = new Rectangle();
	protected double _weight = 1.0;
	/** The ranges a zoom shows, or null for the data's: X1, Y1 and Y2 minimum and maximum, NaN keeping an axis fitted. */
	protected double[] _zoom;

	public Viewport(G2dPanel panel)
	{
		super(panel);
		// A time axis by default. Both scales share X1, so all curves line up in x.
		_x1 = new TSAxis("X1");
		_scale1 = new Scale(_x1, _y1);
		_scale2 = new Scale(_x1, _y2);
		setToolTipText("");
	}

	/** A viewport showing the curves of layout. */
	public Viewport(G2dPanel panel, ViewportLayout layout)
	{
		this(panel);
		_weight = layout.getWeight();
		List curves = layout.getCurves();
		boolean time = true;
		for (int i = 0; i < curves.size(); i++)
		{
			ViewportLayout.Curve c = (ViewportLayout.Curve) curves.get(i);
			// The x axis stays a time axis only if every curve's data uses one; with no curves it
			// stays a time axis.
			time &= c.data.getXAxisType() == G2dObject.TIME_AXIS;
		}
		if (!time)
		{
			_x1 = new Axis("X1");
			// The scales are rebuilt because they hold the replaced axis.
			_scale1 = new Scale(_x1, _y1);
			_scale2 = new Scale(_x1, _y2);
		}
		for (int i = 0; i < curves.size(); i++)
		{
			ViewportLayout.Curve c = (ViewportLayout.Curve) curves.get(i);
			addCurve(c.axis, c.data, c.properties);
		}
		_y1Label = nonNull(layout.getAxisLabel("Y1"));
		_y2Label = nonNull(layout.getAxisLabel("Y2"));
		_x1Label = nonNull(layout.getAxisLabel("X1"));
	}

	private static String nonNull(String s)
	{
		return s == null ? "" : s;
	}

	/** Adds a curve on axis Y1 or Y2 drawn with properties. */
	public G2dGlyph addCurve(String axis, G2dObject data, G2dLineProperties properties)
	{
		// Any name other than Y2, in any case and including null, puts the curve on Y1.
		boolean y2 = "Y2".equalsIgnoreCase(axis);
		Scale scale = y2 ? _scale2 : _scale1;
		G2dGlyph glyph = G2dGlyphFactory.newG2dGlyph(this, data, scale);
		if (glyph == null)
		{
			// When there is no glyph for this data, nothing is loaded or added.
			return null;
		}
		if (properties != null)
		{
			glyph.setLineProperties(properties);
		}
		// The data is loaded before the glyph is listed, so the next paint can take its bounds.
		data.load();
		_glyphs.add(glyph);
		_glyphAxes.add(y2 ? "Y2" : "Y1");
		return glyph;
	}

	public Vector getGlyphVector()
	{
		return _glyphs;
	}

	/** Draws and lists the curves in the order of glyphs, which holds each curve once. */
	public void setGlyphOrder(List glyphs)
	{
		Vector axes = new Vector();
		for (int i = 0; i < glyphs.size(); i++)
		{
			// Axis names are looked up by each glyph's old index before the vectors are cleared. A
			// glyph not in this viewport gives index -1, and get then throws.
			axes.add(_glyphAxes.get(_glyphs.indexOf(glyphs.get(i))));
		}
		_glyphs.clear();
		_glyphs.addAll(glyphs);
		_glyphAxes.clear();
		_glyphAxes.addAll(axes);
	}

	public double getWeight()
	{
		return _weight;
	}

	public Scale getScale()
	{
		return _scale1;
	}

	public Scale getScale2()
	{
		return _scale2;
	}

	/** The axis named X1, Y1 or Y2. */
	public Axis getAxis(String name)
	{
		if ("Y2".equalsIgnoreCase(name))
		{
			return _y2;
		}
		if ("X1".equalsIgnoreCase(name))
		{
			return _x1;
		}
		return _y1;
	}

	/** Axes by number: 1 Y1, 2 Y2, 3 X1. */
	public Axis getAxis(int index)
	{
		// Any other number, 0 included, gives Y1.
		return index == 2 ? _y2 : index == 3 ? _x1 : _y1;
	}

	/** The viewport's axis of a direction: 0 the x axis (X1), any other the y axis (Y1). */
	public Axis getMasterAxis(int direction)
	{
		return direction == 0 ? _x1 : _y1;
	}

	/** How the axis labels are drawn. */
	public G2dLabelDrawProp getAxisLabelProperties()
	{
		return _labelProp;
	}

	public String getAxisLabel(String name)
	{
		return "Y2".equalsIgnoreCase(name) ? _y2Label : "X1".equalsIgnoreCase(name) ? _x1Label : _y1Label;
	}

	public void setAxisLabel(String name, String label)
	{
		if ("Y2".equalsIgnoreCase(name)) _y2Label = nonNull(label);
		else if ("X1".equalsIgnoreCase(name)) _x1Label = nonNull(label);
		else _y1Label = nonNull(label);
	}

	public void addAxisMarker(G2dMarkerProperties marker)
	{
		if (marker != null)
		{
			_axisMarkers.add(marker);
			repaint();
		}
	}

	public Vector getAxisMarkers()
	{
		return _axisMarkers;
	}

	public void setAxisMarkers(Vector markers)
	{
		// Copies the given vector, so later changes to it do not reach this viewport.
		_axisMarkers = markers == null ? new Vector() : new Vector(markers);
		repaint();
	}

	public void setLabelFontSizes(int size, int tiny, int min, int max)
	{
		_labelProp.setFontSizes(size, tiny, min, max);
	}

	public void setTicFontSizes(int size, int tiny, int min, int max)
	{
		_ticsProp.majorTicFontSize = size;
		_ticsProp.majorTicTinyFontSize = tiny;
		_ticsProp.majorTicMinFontSize = min;
		_ticsProp.majorTicMaxFontSize = max;
		_ticsProp.majorTicFont = null;
	}

	public Rectangle getPlotRect()
	{
		// Returns a copy, so callers cannot move the stored area.
		return new Rectangle(_plotRect);
	}

	/** The glyph with a curve point near p, or null. */
	public G2dGlyph getGlyphAtPoint(Point p)
	{
		// A synthetic mouse-moved event at p lets each glyph's tool-tip hit test act as a point
		// test.
		MouseEvent probe = new MouseEvent(this, MouseEvent.MOUSE_MOVED, 0, 0, p.x, p.y, 0, false);
		// Walks from the last glyph, the one drawn on top, so the topmost curve wins.
		for (int i = _glyphs.size() - 1; i >= 0; i--)
		{
			G2dGlyph glyph = (G2dGlyph) _glyphs.get(i);
			if (glyph.getToolTipText(probe) != null)
			{
				return glyph;
			}
		}
		return null;
	}

	public String getToolTipText(MouseEvent e)
	{
		G2dGlyph glyph = getGlyphAtPoint(e.getPoint());
		return glyph == null ? null : glyph.getToolTipText(e);
	}

	private boolean hasY2()
	{
		// Decides whether the right margin, Y2 tics and Y2 label are drawn.
		return _glyphAxes.contains("Y2");
	}

	/** Fits the axes to the data bounds. */
	protected void computeRanges()
	{
		double xmin = Double.MAX_VALUE, xmax = -Double.MAX_VALUE;
		double[] y1 = {Double.MAX_VALUE, -Double.MAX_VALUE};
		double[] y2 = {Double.MAX_VALUE, -Double.MAX_VALUE};
		for (int i = 0; i < _glyphs.size(); i++)
		{
			G2dGlyph glyph = (G2dGlyph) _glyphs.get(i);
			WorldRect b = glyph.getG2dObject().getBounds();
			if (b == null)
			{
				continue;
			}
			xmin = Math.min(xmin, Math.min(b.w, b.e));
			xmax = Math.max(xmax, Math.max(b.w, b.e));
			// Each bound widens X1 and the y axis the curve is on; null bounds are skipped.
			double[] y = "Y2".equals(_glyphAxes.get(i)) ? y2 : y1;
			y[0] = Math.min(y[0], Math.min(b.s, b.n));
			y[1] = Math.max(y[1], Math.max(b.s, b.n));
		}
		// With no curve bounds, xmin stays above xmax, and X1 then shows 0 to 1.
		if (xmin > xmax)
		{
			xmin = 0;
			xmax = 1;
		}
		_x1.setMinMax(xmin, xmax);
		setRange(_y1, y1);
		setRange(_y2, y2);
		Axis[] axes = {_x1, _y1, _y2};
		for (int i = 0; _zoom != null && i < axes.length; i++)
		{
			// For example, zoom {NaN, NaN, 0, 100, NaN, NaN} keeps X1 and Y2 fitted to the data
			// and shows Y1 from 0 to 100.
			if (!Double.isNaN(_zoom[2 * i]))
			{
				axes[i].setMinMax(_zoom[2 * i], _zoom[2 * i + 1]);
			}
		}
	}

	/**
	 * Shows the ranges of zoom (X1, Y1 and Y2 minimum and maximum; a NaN pair keeps that axis
	 * fitted to the data), or all the data when zoom is null.
	 */
	public void setZoom(double[] zoom)
	{
		_zoom = zoom;
		repaint();
	}

	private static void setRange(Axis axis, double[] range)
	{
		// No data on this axis gives 0 to 1.
		if (range[0] > range[1])
		{
			axis.setMinMax(0, 1);
		}
		else if (range[0] == range[1])
		{
			// A single value gets a margin of one on either side, so 5 gives 4 to 6.
			axis.setMinMax(range[0] - 1, range[1] + 1);
		}
		else
		{
			// Data that is all zero or above starts the axis at zero, so 3 to 9 shows 0 to 9. Data
			// reaching below zero keeps its own minimum, so -2 to 9 shows -2 to 9.
			axis.setMinMax(Math.min(0, range[0]) == 0 && range[0] >= 0 ? 0 : range[0], range[1]);
		}
	}

	/** The curves changed: the viewport is drawn again, its ranges taken anew from them. */
	public void setDirty()
	{
		repaint();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		paintGfx(g);
	}

	/** Draws the viewport on g at its current size. */
	public void paintGfx(Graphics g)
	{
		// Ranges are taken from the data on every paint, so added, changed or zoomed curves show
		// without other calls.
		computeRanges();
		Font ticFont = _ticsProp.getMajorTicFont();
		Font labelFont = _labelProp.getFont(getHeight());
		FontMetrics tfm = g.getFontMetrics(ticFont);
		FontMetrics lfm = g.getFontMetrics(labelFont);
		// Leaves room on the left for a wide tic label and the rotated Y1 label; the right gets
		// the same only when Y2 is in use.
		int left = tfm.stringWidth("-000000.0") + lfm.getHeight() + 8;
		int right = hasY2() ? left : 15;
		int top = tfm.getHeight() / 2 + 4;
		// A time axis reserves two tic-label lines, a linear axis one.
		int bottom = tfm.getHeight() * (_x1 instanceof TSAxis ? 2 : 1) + lfm.getHeight() + 8;
		// Kept at least 1 so the local ranges below never have zero or negative extent.
		int w = Math.max(1, getWidth() - left - right);
		int h = Math.max(1, getHeight() - top - bottom);
		_plotRect = new Rectangle(left, top, w, h);
		_x1.setLocalRange(left, left + w);
		// Y runs from the bottom edge to the top because screen y grows downward, so the minimum
		// lands at top + h.
		_y1.setLocalRange(top + h, top);
		_y2.setLocalRange(top + h, top);

		// The drawing order matters: background first, then grid and tics, curves over the grid,
		// markers over the curves, the frame over the curve edges, and the labels last.
		g.setColor(Color.white);
		g.fillRect(left, top, w, h);
		drawGridAndTics(g, ticFont, tfm);
		for (int i = 0; i < _glyphs.size(); i++)
		{
			((G2dGlyph) _glyphs.get(i)).draw(g);
		}
		drawMarkers(g, tfm);
		g.setColor(Color.black);
		g.drawRect(left, top, w, h);
		drawAxisLabels(g, labelFont, lfm);
	}

	private void drawGridAndTics(Graphics g, Font ticFont, FontMetrics fm)
	{
		Rectangle r = _plotRect;
		g.setFont(ticFont);
		TickIterator it = _x1.getTickIterator();
		if (_x1 instanceof TSAxis)
		{
			// Time tics get a spacing that fits their labels; a linear axis keeps its own.
			it.setInterval(timeTicStep(fm, r.width));
		}
		while (it.next())
		{
			int x = it.getLocalValue();
			// Tics beyond the plot area are skipped.
			if (x < r.x || x > r.x + r.width)
			{
				continue;
			}
			g.setColor(_gridColor);
			g.drawLine(x, r.y, x, r.y + r.height);
			g.setColor(Color.black);
			g.drawLine(x, r.y + r.height, x, r.y + r.height + _ticsProp.majorTicLength);
			String label = _x1 instanceof TSAxis ? timeLabel(it.getValue()) : it.getValueString();
			// Labels are centred under their tic.
			g.drawString(label, x - fm.stringWidth(label) / 2, r.y + r.height + _ticsProp.majorTicLength + fm.getAscent());
		}
		// Only Y1 draws grid lines, so Y2 adds tics without a second grid.
		drawYTics(g, _y1, r.x, -1, fm, true);
		if (hasY2())
		{
			drawYTics(g, _y2, r.x + r.width, 1, fm, false);
		}
	}

	/** A tic step of whole time units (1, 2, 3, then 6 times a power of two) whose labels fit the width. */
	private double timeTicStep(FontMetrics fm, int width)
	{
		int units = ((TSAxis) _x1).getTicUnits();
		int room = fm.stringWidth(timeLabel(_x1.getActMin())) + fm.stringWidth("  ");
		double tics = (_x1.getActMax() - _x1.getActMin()) / units;
		int step = 1;
		// The step goes 1, 2, 3, 6, 12, 24 and so on while the labels overflow and at least two
		// tics would remain. For example, a 2880-minute range with 60-minute units is 48 tics;
		// with 100-pixel labels in 1200 pixels, steps 1, 2 and 3 need 4800, 2400 and 1600 pixels,
		// so step 6 (800 pixels) is chosen, giving a 360-minute interval.
		while (step * 2 <= tics && tics / step * room > width)
		{
			step = step < 3 ? step + 1 : step == 3 ? 6 : step * 2;
		}
		return (double) step * units;
	}

	private String timeLabel(double minutes)
	{
		HecTime t = new HecTime();
		t.set((int) Math.round(minutes));
		int units = ((TSAxis) _x1).getTicUnits();
		// Units of 1440 minutes or more are labelled with the date only; shorter units add the
		// time.
		return units >= 1440 ? t.date(4) : t.dateAndTime();
	}

	private void drawYTics(Graphics g, Axis axis, int x0, int dir, FontMetrics fm, boolean grid)
	{
		Rectangle r = _plotRect;
		TickIterator it = axis.getTickIterator();
		while (it.next())
		{
			int y = it.getLocalValue();
			// A one-pixel allowance keeps tics at the very edges that rounding pushes just
			// outside.
			if (y < r.y - 1 || y > r.y + r.height + 1)
			{
				continue;
			}
			if (grid)
			{
				g.setColor(_gridColor);
				g.drawLine(r.x, y, r.x + r.width, y);
			}
			g.setColor(Color.black);
			// A dir of -1 draws the tic leftward out of the Y1 edge, +1 rightward out of the Y2
			// edge.
			g.drawLine(x0, y, x0 + dir * _ticsProp.majorTicLength, y);
			String label = it.getValueString();
			// Y1 labels end just left of the tic; Y2 labels start just right of it.
			int tx = dir < 0 ? x0 - _ticsProp.majorTicLength - 2 - fm.stringWidth(label)
					: x0 + _ticsProp.majorTicLength + 2;
			g.drawString(label, tx, y + fm.getAscent() / 2);
		}
	}

	private void drawMarkers(Graphics g, FontMetrics fm)
	{
		Rectangle r = _plotRect;
		// Draws on a copy of the graphics so the clip and stroke do not carry over to the label
		// drawing.
		Graphics2D g2 = (Graphics2D) g.create();
		// One extra pixel keeps markers on the right and bottom edges visible.
		g2.clipRect(r.x, r.y, r.width + 1, r.height + 1);
		for (int i = 0; i < _axisMarkers.size(); i++)
		{
			G2dMarkerProperties m = (G2dMarkerProperties) _axisMarkers.get(i);
			g2.setColor(m.lineColor == null ? Color.black : m.lineColor);
			g2.setStroke(m.getStroke());
			// Axis numbers 0 and 3 mean X1 and give a vertical line; 2 means Y2, any other number
			// Y1, and both give a horizontal line.
			boolean vertical = m.drawOnAxis == 0 || m.drawOnAxis == 3;
			if (vertical)
			{
				int x = _x1.w2l(m.markerValue);
				if (m.drawLine) g2.drawLine(x, r.y, x, r.y + r.height);
				if (m.drawLabel) g2.drawString(m.markerLabel, x + 3, r.y + fm.getAscent());
			}
			else
			{
				int y = (m.drawOnAxis == 2 ? _y2 : _y1).w2l(m.markerValue);
				if (m.drawLine) g2.drawLine(r.x, y, r.x + r.width, y);
				if (m.drawLabel) g2.drawString(m.markerLabel, r.x + 3, y - 2);
			}
		}
		g2.dispose();
	}

	private void drawAxisLabels(Graphics g, Font font, FontMetrics fm)
	{
		Rectangle r = _plotRect;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(font);
		g2.setColor(_labelProp.fontColor == null ? Color.black : _labelProp.fontColor);
		g2.setStroke(new BasicStroke(1f));
		if (_x1Label.length() > 0)
		{
			// The X1 label is centred under the plot area at the bottom of the viewport.
			g2.drawString(_x1Label, r.x + (r.width - fm.stringWidth(_x1Label)) / 2, getHeight() - fm.getDescent());
		}
		// The Y1 label is turned -90 degrees to read upward at the left edge. The Y2 label is
		// turned +90 degrees at the right edge, and drawn only when Y2 is used.
		drawVertical(g2, _y1Label, fm.getAscent(), r.y + r.height / 2, fm, -Math.PI / 2);
		if (hasY2())
		{
			drawVertical(g2, _y2Label, getWidth() - fm.getDescent(), r.y + r.height / 2, fm, Math.PI / 2);
		}
		g2.dispose();
	}

	private static void drawVertical(Graphics2D g2, String s, int x, int y, FontMetrics fm, double angle)
	{
		if (s == null || s.length() == 0)
		{
			return;
		}
		// The transform is restored after drawing so later drawing is not rotated.
		AffineTransform save = g2.getTransform();
		g2.translate(x, y);
		g2.rotate(angle);
		// Centres the text on (x, y) along the rotated baseline.
		g2.drawString(s, -fm.stringWidth(s) / 2, 0);
		g2.setTransform(save);
	}
}
