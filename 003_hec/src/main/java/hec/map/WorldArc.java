package hec.map;

/**
 * A circular arc in world coordinates: centre pt, radius and the start and end angles in degrees,
 * counter-clockwise from east.
 */
public class WorldArc {

    public WorldPt pt = new WorldPt();
    public double radius;
    public double startAngle;
    public double endAngle = 360.0;

    public WorldArc() {
    }

    public WorldRect getBounds() {
        return new WorldRect(pt.e - radius, pt.n + radius, pt.e + radius, pt.n - radius);
    }
}
