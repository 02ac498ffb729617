/*
 * Lays text along a polyline on screen. The constructor turns the world line's points into screen
 * coordinates through the scale and wraps them in a bounds box. draw walks the segments, placing
 * each character rotated to its segment's direction, from the first point on.
 */
package hec.map;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Map text that follows a line: the characters are set along the line's screen path, each turned
 * to the direction of the line where it stands, starting at the line's beginning.
 */
public class ConformingMapText extends MapTextObject
{
	private final int[] _xs;
	private final int[] _ys;

	public ConformingMapText(String text, WorldLine line, MapScale scale, float priority, Font font,
			Color fgcolor, Color bgcolor, Graphics g)
	{
		super(text, priority, font, fgcolor, bgcolor, g);
		// A null line gives no points, so the bounds are empty and draw returns at once.
		int n = line == null ? 0 : line.pts.size();
		_xs = new int[n];
		_ys = new int[n];
		for (int i = 0; i < n; i++)
		{
			WorldPt pt = (WorldPt) line.pts.get(i);
			_xs[i] = scale.e2x(pt.e);
			_ys[i] = scale.n2y(pt.n);
		}
		_bounds = computeBounds();
	}

	private LocalRect computeBounds()
	{
		if (_xs.length == 0)
		{
			return new LocalRect(0, 0, 0, 0);
		}
		int l = _xs[0], r = _xs[0], t = _ys[0], b = _ys[0];
		for (int i = 1; i < _xs.length; i++)
		{
			l = Math.min(l, _xs[i]);
			r = Math.max(r, _xs[i]);
			t = Math.min(t, _ys[i]);
			b = Math.max(b, _ys[i]);
		}
		// Each side is widened by the inherited height so characters standing off the line stay
		// inside the box.
		return new LocalRect(l - height, t - height, r + height, b + height);
	}

	public LocalRect getBounds()
	{
		return _bounds;
	}

	public void draw(Graphics g)
	{
		// Fewer than two points give no direction to set text along.
		if (_xs.length < 2 || _text == null)
		{
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setFont(_font);
		g2.setColor(_fgcolor == null ? Color.black : _fgcolor);
		FontMetrics fm = g2.getFontMetrics();
		// seg is the current segment, along is the path length before it, and pos is where the
		// next character starts.
		int seg = 0;
		double along = 0.0;
		double pos = 0.0;
		for (int c = 0; c < _text.length() && seg < _xs.length - 1; c++)
		{
			char ch = _text.charAt(c);
			double w = fm.charWidth(ch);
			double dx = _xs[seg + 1] - _xs[seg];
			double dy = _ys[seg + 1] - _ys[seg];
			double len = Math.sqrt(dx * dx + dy * dy);
			// Skips zero-length segments and those ending before pos. For example, with lengths 10
			// and 20 and pos 12, it moves to the second segment with along 10, so f is 0.1.
			while ((len <= 0.0 || pos - along > len) && seg < _xs.length - 2)
			{
				along += len;
				seg++;
				dx = _xs[seg + 1] - _xs[seg];
				dy = _ys[seg + 1] - _ys[seg];
				len = Math.sqrt(dx * dx + dy * dy);
			}
			// On the last segment nothing more can be skipped, so characters past the line's end
			// are dropped.
			if (len <= 0.0 || pos - along > len)
			{
				break;
			}
			double f = (pos - along) / len;
			AffineTransform save = g2.getTransform();
			g2.translate(_xs[seg] + f * dx, _ys[seg] + f * dy);
			g2.rotate(Math.atan2(dy, dx));
			// Drawing at minus descent lifts the baseline so descenders reach the line.
			g2.drawString(String.valueOf(ch), 0f, (float) -descent);
			g2.setTransform(save);
			pos += w;
		}
		g2.dispose();
	}
}
