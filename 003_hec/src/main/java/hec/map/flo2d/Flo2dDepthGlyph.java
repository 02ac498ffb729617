package hec.map.flo2d;

import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import rma.util.ColorContour;
import rma.util.TwoColorColorContour;

/**
 * Draws a FLO-2D depth map: each wet cell in view is filled with the colour of its depth, from
 * light blue at the smallest depth to dark blue at the largest.
 */
public class Flo2dDepthGlyph extends MapGlyph
{
	public Flo2dDepthGlyph()
	{
	}

	public Flo2dDepthGlyph(MapPanel mapPanel, Flo2dDepthMap map)
	{
		super(mapPanel, map);
	}

	public void draw(Graphics g, MapScale scale)
	{
		if (!(_map instanceof Flo2dMap))
		{
			return;
		}
		Flo2dMap map = (Flo2dMap) _map;
		TwoColorColorContour contour = new TwoColorColorContour();
		contour.setMinColor(new Color(190, 220, 255));
		contour.setMaxColor(new Color(0, 0, 140));
		contour.setMinValue(Math.max(0.0, map.getMinimumElevation()));
		contour.setMaxValue(map.getMaximumElevation());
		WorldRect view = scale.getWorldRect();
		List<Flo2dCell> cells = map.getCells();
		for (int i = 0; _paintOk && i < cells.size(); i++)
		{
			Flo2dCell cell = cells.get(i);
			if (cell.getDepth() <= 0.0 || !view.intersects(cell))
			{
				continue;
			}
			LocalRect r = scale.wr2lr(cell);
			g.setColor(color(contour, cell.getDepth()));
			g.fillRect(Math.min(r.l, r.r), Math.min(r.t, r.b), Math.max(1, r.width()), Math.max(1, r.height()));
		}
	}

	private static Color color(ColorContour contour, double depth)
	{
		Color c = contour.getColor(depth);
		return c == null ? Color.blue : c;
	}
}
