/*
 * Paints the entities of a DxfMap: draw walks the map's entity vector, hands each WorldLine to
 * drawLine and each WorldArc to drawArc, and skips anything else. Both helpers turn world
 * east/north coordinates into screen points in the inherited xarray and yarray buffers through
 * MapScale.e2x and n2y, then draw those points as one polyline. Every loop also tests _paintOk, so
 * painting stops early once that flag turns false.
 */
package hec.map.dxf;

import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldArc;
import hec.map.WorldLine;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

public class DxfGlyph
	extends MapGlyph
{
	/**
	 * Kept as a DxfMap, apart from the reference passed to super, so that draw can call
	 * getEntityVector.
	 */
	DxfMap map;


	/////////////////////////////////////////////////////////////
	//	Constructors and Initialization
	/////////////////////////////////////////////////////////////

	public DxfGlyph (MapPanel mapPanel, DxfMap map)
	{
		super (mapPanel, map);
		this.map = map;
	}

	//////////////////////////////////////////////////////
	//	painting methods
	//////////////////////////////////////////////////////

	@Override
	public void draw (Graphics g, MapScale mapScale)
	{
		if (map == null)
			return;

		Vector lines= map.getEntityVector();

		for (int i=0; _paintOk && i<lines.size(); i++)
		{
			Object  obj = lines.elementAt(i);
			if (obj instanceof WorldLine)
				drawLine (g, mapScale, (WorldLine)obj);
			else if (obj instanceof WorldArc)
			{
				drawArc (g, mapScale, (WorldArc)obj);
			}
		}
	}

	/**
	 * Builds one polyline from the vertices of line. A vertex with a non-zero bulge turns the
	 * segment to the next vertex into an arc sampled every 0.1 radian. Point collection stops once
	 * 9000 points are stored.
	 */
	public void drawLine (Graphics g, MapScale mapScale, WorldLine line)
	{
		int     n = 0;

		DxfVertex   last = null;

		// draw the segments as lines
		for (int i=0; _paintOk && i<line.pts.size(); i++)
		{
			DxfVertex current = (DxfVertex)line.pts.elementAt (i);

			if ((last != null) && (last.bulge != 0.0f))
			{
				g.setColor (Color.green);
				g.drawRect (xarray[n-1] - 1, yarray[n-1] - 1, 3, 3);
				double length = last.distToPoint (current);
				// Coincident vertices would divide by zero below, so the point is just appended.
				if (length == 0.0)
				{
					xarray [n] = mapScale.e2x (current.e);
					yarray [n] = mapScale.n2y (current.n);
					n++;
					last = current;
					continue;
				}
				double bulge = Math.abs (last.bulge);
				int direction = 1;
				if (last.bulge < 0.0)
					direction = -1;
				double theta = Math.atan (bulge);

				// Bulge is tan(theta), and the chord spans 2*theta at the center on each side of
				// its midpoint, so radius = (length/2)/sin(2*theta). Example: bulge 1 gives theta
				// pi/4, radius length/2 and offset 0, which is a half circle centered on the chord
				// midpoint.
				double radius = (length / 2.0) / Math.sin (theta * 2.0);
				double offset = radius - ((length / 2.0) * bulge);
				// The center sits offset along the chord's normal. A positive bulge puts it to the
				// left of travel, so the arc runs counterclockwise.
				double e = last.e + (current.e - last.e) / 2.0
					- (direction * (current.n - last.n) / length) * offset;
				double n2 = last.n + (current.n - last.n) / 2.0
					+ (direction * (current.e - last.e) / length) * offset;

				double startAngle = Math.atan2 ((last.n - n2), (last.e - e));
				if (startAngle < 0)
					startAngle += Math.PI * 2;
				double endAngle = Math.atan2 ((current.n - n2), (current.e - e));
				if (endAngle < 0)
					endAngle += Math.PI * 2;

				// Counterclockwise arcs need endAngle above startAngle and clockwise arcs need it
				// below, so one side is shifted by 2*pi before stepping.
				if (direction == 1)
				{
					if (endAngle < startAngle)
						endAngle += Math.PI * 2;

					for (double angle = startAngle + 0.1; _paintOk && angle < endAngle; angle += 0.1)
					{
						xarray [n] = mapScale.e2x (e + radius * Math.cos (angle));
						yarray [n] = mapScale.n2y (n2 + radius * Math.sin (angle));
						n++;
						if (n >= 9000)
							break;
					}
				}
				else
				{
					if (endAngle > startAngle)
						endAngle -= Math.PI * 2;

					for (double angle = startAngle - 0.1; _paintOk && angle > endAngle; angle -= 0.1)
					{
						xarray [n] = mapScale.e2x (e + radius * Math.cos (angle));
						yarray [n] = mapScale.n2y (n2 + radius * Math.sin (angle));
						n++;
						if (n >= 9000)
							break;
					}
				}
				// The sampled points leave out both ends, so the exact end vertex is appended
				// here.
				xarray [n] = mapScale.e2x (current.e);
				yarray [n] = mapScale.n2y (current.n);
				n++;
			}
			else
			{
				xarray [n] = mapScale.e2x (current.e);
				yarray [n] = mapScale.n2y (current.n);
				n++;
			}
			last = current;
			if (n >= 9000)
				break;
		}
		if (!_paintOk)
			return;

		g.setColor (Color.orange);
		g.drawPolyline (xarray, yarray, n);

		g.setColor (Color.blue);
		if (n > 2)
			g.drawRect (xarray[n-1] - 2, yarray[n-1] - 2, 5, 5);
	}

	/**
	 * Arc angles are in degrees and sampled every 5 degrees. Example: start 350 and end 10 makes
	 * end 370, giving points at 350, 355, 360 and 365, then the end point at 370.
	 */
	public void drawArc (Graphics g, MapScale mapScale, WorldArc arc)
	{
		double radius = arc.radius;
		double  e = arc.pt.e,
				n = arc.pt.n;
		double w = 1.0;
		double startAngle = arc.startAngle;
		double endAngle = arc.endAngle;

		if (endAngle < startAngle)
			endAngle += 360;

		int i = 0;
		for (double angle = startAngle; _paintOk && angle < endAngle; angle += 5)
		{
			double radAngle = angle * Math.PI / 180.0;
			xarray [i] = mapScale.e2x (e + w * radius * Math.cos (radAngle));
			yarray [i] = mapScale.n2y (n + radius * Math.sin (radAngle));
			i++;
		}
		if (!_paintOk)
			return;

		double radAngle = endAngle * Math.PI / 180.0;
		xarray [i] = mapScale.e2x (e + w * radius * Math.cos (radAngle));
		yarray [i] = mapScale.n2y (n + radius * Math.sin (radAngle));
		i++;
		g.setColor (Color.red);
		g.drawPolyline (xarray, yarray, i);
	}
}
