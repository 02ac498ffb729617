/*
 * Adds a DXF bulge to a 3-D world point. In computeArc it turns the bulge toward a following point
 * p into a WorldArc with a center, a radius, and start and end angles in degrees from 0 to 360.
 */
package hec.map.dxf;

import hec.map.WorldArc;
import hec.map.WorldPt;
import hec.map.WorldPt3d;

public class DxfVertex extends WorldPt3d
{
	float               bulge;
	WorldArc            arc;

	/*
	* constructor
	*/
	public DxfVertex ()
	{
		bulge = 0;
		arc = null;
	}

	
	/*
	* computes an arc
	*/
	public void computeArc (WorldPt p)
	{
		if (bulge == 0)
			return;

		arc = new WorldArc();

		// calculate radius
		double length = distToPoint (p);
		if (length == 0.0)
			return;

		double  b = Math.abs (bulge);
		int direction = 1;
		if (bulge < 0)
			direction = -1;
		double theta = Math.atan (b);

		// Uses the same construction as DxfGlyph.drawLine: bulge 1 gives radius length/2, with the
		// center on the chord midpoint.
		arc.radius = (length / 2.0) / Math.sin (theta * 2);
		double offset = arc.radius - ((length / 2.0) * b);

		// calculate the E and N of the arc center
		arc.pt.e = e + (p.e - e) / 2.0 - (direction * (p.n - n) / length) * offset;
		arc.pt.n = n + (p.n - n) / 2.0 + (direction * (p.e - e) / length) * offset;

		arc.startAngle = Math.atan2 ((n - arc.pt.n), (e - arc.pt.e)) * 180 / Math.PI;
		if (arc.startAngle < 0)
			arc.startAngle += 360.0;

		arc.endAngle = Math.atan2 ((p.n - arc.pt.n), (p.e - arc.pt.e)) * 180 / Math.PI;
		if (arc.endAngle < 0)
			arc.endAngle += 360.0;
	}
}
