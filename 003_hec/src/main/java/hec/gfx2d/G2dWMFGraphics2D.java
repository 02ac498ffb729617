/*
 * Implements Graphics2D by writing metafile records through a WMF object instead of pixels. Each
 * drawing call turns its shape into integer device-space point lists with polylines, then creates
 * a pen, brush or font, selects it, writes the records and deletes the object again. Transform,
 * clip, colour, font and stroke are kept in fields; the clip is held in device space and fill
 * intersects with it, while draw under a clip fills the stroked outline. create copies this state
 * but writes into the same WMF and measures text with the same scratch graphics.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rma.util.wmf.WMF;

/**
 * Graphics that record a plot into a Windows metafile: lines and outlines become WMF polylines
 * with a pen of the current colour, width and dash style (or, while a clip is set, clipped
 * polygons of the stroked outline), fills become polygons with a solid
 * brush, and text is written with a matching font. Shapes are flattened through the current
 * transform. Pictures are not recorded.
 */
public class G2dWMFGraphics2D extends Graphics2D
{
	private final G2dPanel _panel;
	private final WMF _wmf;
	private Color _color;
	private Color _background;
	/**
	 * Kept equal to _color when a Color is set; any other paint is only stored, and drawing keeps
	 * using the last colour.
	 */
	private Paint _paint;
	private Font _font;
	private Stroke _stroke = new BasicStroke(1f);
	private AffineTransform _transform = new AffineTransform();
	/**
	 * Held in device space, already passed through the transform in force when it was set, so
	 * later translate or scale calls do not move it.
	 */
	private Shape _clip;
	/**
	 * Only stored and returned; no drawing method reads it, so transparency does not reach the
	 * metafile.
	 */
	private Composite _composite;
	private final RenderingHints _hints = new RenderingHints(null);
	/**
	 * Graphics of a 1x1 image, used only to answer font metric and render context queries.
	 */
	private final Graphics2D _metrics;

	public G2dWMFGraphics2D(G2dPanel panel, WMF wmf, int width, int height, Color foreground, Color background)
	{
		_panel = panel;
		_wmf = wmf;
		_color = foreground == null ? Color.black : foreground;
		_paint = _color;
		_background = background == null ? Color.white : background;
		// Text falls back to 12 point Dialog when there is no panel or the panel has no font.
		_font = panel != null && panel.getFont() != null ? panel.getFont() : new Font("Dialog", Font.PLAIN, 12);
		_metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		wmf.setMapMode(8);
		wmf.setWindowOrg(0, 0);
		// The window extent is the plot size, so device coordinates from 0 to width and 0 to
		// height cover the picture.
		wmf.setWindowExt(width, height);
		// Transparent background mode keeps text records from painting a box behind the
		// characters.
		wmf.setBkMode(WMF.TRANSPARENT);
	}

	private G2dWMFGraphics2D(G2dWMFGraphics2D g)
	{
		_panel = g._panel;
		_wmf = g._wmf;
		_color = g._color;
		_background = g._background;
		_paint = g._paint;
		_font = g._font;
		_stroke = g._stroke;
		// The child gets its own transform so its translate or scale calls leave the parent
		// untouched; the clip can be shared because clip and setClip replace it rather than change
		// it.
		_transform = new AffineTransform(g._transform);
		_clip = g._clip;
		_composite = g._composite;
		// Hints go into the child's own map, so setting one on the child does not reach the
		// parent.
		_hints.putAll(g._hints);
		_metrics = g._metrics;
	}

	/** The shape's outline as device polylines, one for each subpath. */
	private List polylines(Shape s)
	{
		// Returns int[2][n] arrays, x values in row 0 and y values in row 1, in device
		// coordinates; a triangle moveto (0,0), lineto (10,0), lineto (0,10), close gives one
		// array with points (0,0), (10,0), (0,10), (0,0).
		List result = new ArrayList();
		// Passing the transform and a flatness of 0.25 device units makes the iterator return
		// curves as short line segments, so only move, line and close segments need handling
		// below.
		PathIterator it = s.getPathIterator(_transform, 0.25);
		List xs = new ArrayList();
		List ys = new ArrayList();
		double[] c = new double[6];
		// Start of the current subpath, appended again on close so the outline ends where it
		// began.
		int sx = 0, sy = 0;
		while (!it.isDone())
		{
			int type = it.currentSegment(c);
			if (type == PathIterator.SEG_MOVETO)
			{
				// A move ends the previous subpath, so its points are flushed first.
				flush(result, xs, ys);
				sx = (int) Math.round(c[0]);
				sy = (int) Math.round(c[1]);
				xs.add(Integer.valueOf(sx));
				ys.add(Integer.valueOf(sy));
			}
			else if (type == PathIterator.SEG_LINETO)
			{
				xs.add(Integer.valueOf((int) Math.round(c[0])));
				ys.add(Integer.valueOf((int) Math.round(c[1])));
			}
			else if (type == PathIterator.SEG_CLOSE)
			{
				xs.add(Integer.valueOf(sx));
				ys.add(Integer.valueOf(sy));
				flush(result, xs, ys);
			}
			it.next();
		}
		// Flushes a last subpath that was never closed.
		flush(result, xs, ys);
		return result;
	}

	private static void flush(List result, List xs, List ys)
	{
		// A subpath with a single point, such as a lone move, draws nothing and is dropped; the
		// buffers are cleared either way.
		if (xs.size() > 1)
		{
			int n = xs.size();
			int[][] p = new int[2][n];
			for (int i = 0; i < n; i++)
			{
				p[0][i] = ((Integer) xs.get(i)).intValue();
				p[1][i] = ((Integer) ys.get(i)).intValue();
			}
			result.add(p);
		}
		xs.clear();
		ys.clear();
	}

	/**
	 * Returns the part of s inside the clip in user coordinates: the shape is moved to device
	 * space to meet the device-space clip, then moved back, because polylines applies the
	 * transform again.
	 */
	private Shape clipped(Shape s)
	{
		if (_clip == null)
		{
			return s;
		}
		Area a = new Area(_transform.createTransformedShape(s));
		a.intersect(new Area(_clip));
		try
		{
			return _transform.createInverse().createTransformedShape(a);
		}
		catch (java.awt.geom.NoninvertibleTransformException e)
		{
			// If the transform cannot be inverted the shape is returned unclipped.
			return s;
		}
	}

	public void draw(Shape s)
	{
		// A pen outline is not cut to the clip here, so under a clip the stroke's outline is
		// filled instead, which goes through clipped.
		if (_clip != null)
		{
			fill(_stroke.createStrokedShape(s));
			return;
		}
		int style = WMF.PS_SOLID;
		int width = 1;
		if (_stroke instanceof BasicStroke)
		{
			BasicStroke bs = (BasicStroke) _stroke;
			// Width scales with the transform by the square root of its determinant: width 1.5
			// under scale(2, 2) has determinant 4 and gives round(1.5 * 2) = 3. The minimum of 1
			// keeps thin strokes visible.
			width = Math.max(1, (int) Math.round(bs.getLineWidth() * Math.sqrt(Math.abs(_transform.getDeterminant()))));
			float[] dash = bs.getDashArray();
			if (dash != null && dash.length > 0)
			{
				// Four or more dash entries give dash-dot; otherwise a first dash of 2 or less
				// gives dots and a longer one dashes, so {1, 3} is dotted, {6, 4} dashed and {6,
				// 3, 1, 3} dash-dot. Strokes that are not BasicStroke stay solid and 1 wide.
				style = dash.length >= 4 ? WMF.PS_DASHDOT : dash[0] <= 2f ? WMF.PS_DOT : WMF.PS_DASH;
			}
		}
		int pen = _wmf.createPenIndirect(style, width, _color);
		_wmf.selectObject(pen);
		List lines = polylines(s);
		for (int i = 0; i < lines.size(); i++)
		{
			int[][] p = (int[][]) lines.get(i);
			_wmf.polyline(p[0], p[1], p[0].length);
		}
		// Each call deletes the pen it created, so every draw carries its own pen in the current
		// colour, width and style.
		_wmf.deleteObject(pen);
	}

	public void fill(Shape s)
	{
		// The clip is applied to the shape itself, since fill writes plain polygons.
		Shape shape = clipped(s);
		// A null pen leaves polygon edges unstroked, and the solid brush uses _color, so a
		// non-Color paint fills with the last colour set.
		int pen = _wmf.createPenIndirect(WMF.PS_NULL, 0, _color);
		int brush = _wmf.createBrushIndirect(WMF.BS_SOLID, _color, 0);
		_wmf.selectObject(pen);
		_wmf.selectObject(brush);
		List polys = polylines(shape);
		// Each subpath becomes a separate polygon record.
		for (int i = 0; i < polys.size(); i++)
		{
			int[][] p = (int[][]) polys.get(i);
			_wmf.polygon(p[0], p[1], p[0].length);
		}
		_wmf.deleteObject(brush);
		_wmf.deleteObject(pen);
	}

	public void drawString(String str, float x, float y)
	{
		// Null or empty strings write nothing.
		if (str == null || str.length() == 0)
		{
			return;
		}
		Point2D p = _transform.transform(new Point2D.Float(x, y), null);
		FontMetrics fm = getFontMetrics();
		// Font height scales like line width: 12 point text under scale(2, 2) becomes 24.
		int size = (int) Math.round(_font.getSize2D() * Math.sqrt(Math.abs(_transform.getDeterminant())));
		// The height is passed negated; bold fonts get weight 700 and all others 400.
		int font = _wmf.createFontIndirect(-size, _font.isBold() ? 700 : 400, _font.isItalic(), false, _font.getFamily());
		_wmf.selectObject(font);
		_wmf.setTextColor(_color);
		// Java places text by its baseline and the text record by its top, so the ascent is
		// subtracted from y.
		_wmf.textOut((int) Math.round(p.getX()), (int) Math.round(p.getY()) - fm.getAscent(), str);
		_wmf.deleteObject(font);
	}

	public void drawString(String str, int x, int y)
	{
		drawString(str, (float) x, (float) y);
	}

	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		drawString(iterator, (float) x, (float) y);
	}

	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
		// Only the characters are kept; attributes such as font or colour runs are dropped.
		StringBuffer sb = new StringBuffer();
		for (char ch = iterator.first(); ch != AttributedCharacterIterator.DONE; ch = iterator.next())
		{
			sb.append(ch);
		}
		drawString(sb.toString(), x, y);
	}

	public void drawGlyphVector(GlyphVector g, float x, float y)
	{
		// Glyph vectors are recorded as filled outlines, not as text.
		fill(g.getOutline(x, y));
	}

	public void drawLine(int x1, int y1, int x2, int y2)
	{
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	public void drawRect(int x, int y, int w, int h)
	{
		draw(new Rectangle(x, y, w, h));
	}

	public void fillRect(int x, int y, int w, int h)
	{
		fill(new Rectangle(x, y, w, h));
	}

	public void clearRect(int x, int y, int w, int h)
	{
		// The colour is swapped to the background for one fill and then restored, so the caller's
		// colour is unchanged.
		Color save = _color;
		_color = _background;
		fillRect(x, y, w, h);
		_color = save;
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		draw(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah)
	{
		fill(new RoundRectangle2D.Float(x, y, w, h, aw, ah));
	}

	public void drawOval(int x, int y, int w, int h)
	{
		draw(new Ellipse2D.Float(x, y, w, h));
	}

	public void fillOval(int x, int y, int w, int h)
	{
		fill(new Ellipse2D.Float(x, y, w, h));
	}

	public void drawArc(int x, int y, int w, int h, int start, int extent)
	{
		// An open arc is drawn and a pie-shaped one is filled, as Graphics defines drawArc and
		// fillArc.
		draw(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.OPEN));
	}

	public void fillArc(int x, int y, int w, int h, int start, int extent)
	{
		fill(new Arc2D.Float(x, y, w, h, start, extent, Arc2D.PIE));
	}

	public void drawPolyline(int[] xs, int[] ys, int n)
	{
		// Fewer than two points make no line, so nothing is written.
		if (n < 2)
		{
			return;
		}
		// The path is left open, unlike drawPolygon, whose Polygon closes back to the first point.
		java.awt.geom.Path2D.Float path = new java.awt.geom.Path2D.Float();
		path.moveTo(xs[0], ys[0]);
		for (int i = 1; i < n; i++)
		{
			path.lineTo(xs[i], ys[i]);
		}
		draw(path);
	}

	public void drawPolygon(int[] xs, int[] ys, int n)
	{
		draw(new java.awt.Polygon(xs, ys, n));
	}

	public void fillPolygon(int[] xs, int[] ys, int n)
	{
		fill(new java.awt.Polygon(xs, ys, n));
	}

	/** Pictures cannot be recorded in the metafile; false tells the caller nothing was drawn. */
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
	{
		return false;
	}

	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
		// Every image method ends in the AffineTransform drawImage, so none records anything, and
		// those that return a value return false.
		drawImage(img, x, y, null);
	}

	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
		drawImage(null, xform, null);
	}

	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
		drawImage(null, xform, null);
	}

	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, ImageObserver observer)
	{
		return drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, int x, int y, Color bg, ImageObserver observer)
	{
		return drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, int x, int y, int w, int h, Color bg, ImageObserver observer)
	{
		return drawImage(img, x, y, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, ImageObserver observer)
	{
		return drawImage(img, dx1, dy1, observer);
	}

	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2,
			int sy2, Color bg, ImageObserver observer)
	{
		return drawImage(img, dx1, dy1, observer);
	}

	public void copyArea(int x, int y, int w, int h, int dx, int dy)
	{
		// a metafile cannot read back what it recorded
	}

	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		// The test runs in device space: rect is taken as device coordinates, and with onStroke
		// the stroked outline is tested instead of the interior.
		Shape shape = onStroke ? _stroke.createStrokedShape(s) : s;
		return _transform.createTransformedShape(shape).intersects(rect);
	}

	public GraphicsConfiguration getDeviceConfiguration()
	{
		// Without a screen there is no configuration, so null is returned.
		return GraphicsEnvironment.isHeadless() ? null
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
	}

	public Graphics create()
	{
		return new G2dWMFGraphics2D(this);
	}

	/**
	 * Nothing is released here; the WMF and the metrics graphics are shared with every graphics
	 * made by create.
	 */
	public void dispose()
	{
	}

	public Color getColor() { return _color; }
	/**
	 * Null colours are ignored; a colour also becomes the paint.
	 */
	public void setColor(Color c) { if (c != null) { _color = c; _paint = c; } }
	public void setPaintMode() { }
	public void setXORMode(Color c) { }
	public Font getFont() { return _font; }
	public void setFont(Font font) { if (font != null) _font = font; }
	public FontMetrics getFontMetrics(Font f) { return _metrics.getFontMetrics(f); }
	public FontRenderContext getFontRenderContext() { return _metrics.getFontRenderContext(); }
	public Paint getPaint() { return _paint; }
	public void setPaint(Paint paint)
	{
		_paint = paint;
		if (paint instanceof Color)
		{
			_color = (Color) paint;
		}
	}
	public Composite getComposite() { return _composite; }
	public void setComposite(Composite comp) { _composite = comp; }
	public Stroke getStroke() { return _stroke; }
	public void setStroke(Stroke s) { if (s != null) _stroke = s; }
	public void setBackground(Color color) { _background = color; }
	public Color getBackground() { return _background; }
	public void setRenderingHint(RenderingHints.Key key, Object value) { _hints.put(key, value); }
	public Object getRenderingHint(RenderingHints.Key key) { return _hints.get(key); }
	public void setRenderingHints(Map hints) { _hints.clear(); _hints.putAll(hints); }
	public void addRenderingHints(Map hints) { _hints.putAll(hints); }
	public RenderingHints getRenderingHints() { return (RenderingHints) _hints.clone(); }
	public void translate(int x, int y) { _transform.translate(x, y); }
	public void translate(double tx, double ty) { _transform.translate(tx, ty); }
	public void rotate(double theta) { _transform.rotate(theta); }
	public void rotate(double theta, double x, double y) { _transform.rotate(theta, x, y); }
	public void scale(double sx, double sy) { _transform.scale(sx, sy); }
	public void shear(double shx, double shy) { _transform.shear(shx, shy); }
	public void transform(AffineTransform tx) { _transform.concatenate(tx); }
	public void setTransform(AffineTransform tx) { _transform = new AffineTransform(tx); }
	public AffineTransform getTransform() { return new AffineTransform(_transform); }

	/**
	 * Maps the device-space clip back through the current transform: after translate(5, 5),
	 * setClip(0, 0, 10, 10) stores a device rectangle at (5, 5), and getClip under the same
	 * transform returns (0, 0, 10, 10); if the transform changes in between, the returned clip
	 * moves with it.
	 */
	private Shape userClip()
	{
		if (_clip == null)
		{
			return null;
		}
		try
		{
			return _transform.createInverse().createTransformedShape(_clip);
		}
		catch (java.awt.geom.NoninvertibleTransformException e)
		{
			// With a non-invertible transform the device-space clip is returned as it is.
			return _clip;
		}
	}

	public Shape getClip() { return userClip(); }
	public Rectangle getClipBounds() { return _clip == null ? null : userClip().getBounds(); }
	/**
	 * Null clears the clip; otherwise the new shape replaces any earlier clip rather than
	 * intersecting with it.
	 */
	public void setClip(Shape clip) { _clip = clip == null ? null : _transform.createTransformedShape(clip); }
	public void setClip(int x, int y, int w, int h) { setClip(new Rectangle(x, y, w, h)); }
	public void clipRect(int x, int y, int w, int h) { clip(new Rectangle(x, y, w, h)); }
	public void clip(Shape s)
	{
		Shape d = s == null ? null : _transform.createTransformedShape(s);
		// With no clip yet the new shape becomes the clip; otherwise the two are intersected in
		// device space.
		if (_clip == null)
		{
			_clip = d;
			return;
		}
		Area a = new Area(_clip);
		a.intersect(new Area(d));
		_clip = a;
	}
}
