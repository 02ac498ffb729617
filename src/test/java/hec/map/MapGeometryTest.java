/*
 * Checks the world-to-screen mapping of MapScale and the geometry of lines, segments, rectangles
 * and regions, each with small hand-worked coordinates.
 */
package hec.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MapGeometryTest {

    @Test
    void mapScaleTurnsWorldIntoScreenAndBack() {
        MapScale scale = new MapScale();
        // The 2000 by 1000 region has the same 2:1 shape as the 400 by 200 view, so showAll fills
        // the view exactly.
        scale.setRegionExtents(new WorldRect(0, 1000, 2000, 0));
        scale.setViewRect(new LocalRect(0, 0, 400, 200));
        scale.showAll();

        LocalRect region = scale.wr2lr(scale.getRegionExtents());
        assertEquals(0, region.l);
        assertEquals(400, region.r);
        assertTrue(region.t < region.b, "north is up on the screen");

        WorldPt pt = new WorldPt(500, 250);
        WorldPt back = scale.lp2wp(scale.wp2lp(pt));
        // One pixel covers 2000 / 400 = 5 world units, so the round trip is only good to 5 units.
        assertEquals(500, back.e, 5.0);
        assertEquals(250, back.n, 5.0);

        // The top-left 100 by 50 pixels cover world east 0 to 500 and north 1000 to 750, whose
        // centre is (250,875).
        assertTrue(scale.zoomIn(new LocalRect(0, 0, 100, 50)));
        WorldRect view = scale.getWorldRect();
        assertTrue(view.width() < 2000 && view.contains(new WorldPt(250, 875)));
    }

    @Test
    void linesGiveNearestPointsCoordinatesAndClipping() {
        WorldLine line = new WorldLine();
        line.pts.add(new WorldPt(0, 0));
        line.pts.add(new WorldPt(10, 0));
        line.pts.add(new WorldPt(10, 10));
        // Two legs of 10 each.
        assertEquals(20.0, line.getLength(), 1e-9);

        WorldPt near = new WorldPt();
        // The point (4,3) lies 3 above the first leg, whose nearest point is (4,0).
        assertEquals(3.0, line.getNearestLocation(new WorldPt(4, 3), near), 1e-9);
        assertEquals(new WorldPt(4, 0), near);
        // The nearest point to (12,5) is (10,5), 15 of the 20 units along the line, so the
        // coordinate is 0.75.
        assertEquals(0.75, line.getCoordAtLocation(new WorldPt(12, 5)), 1e-9);
        // Heading east along the first leg, a point to the north lies on the left and gives a
        // negative distance.
        assertTrue(line.getNearestLocationSigned(new WorldPt(4, 3), near) < 0, "left of the line");
        // (9,5) is 1 from the second leg, within tolerance; (5,5) is 5 from both legs.
        assertTrue(line.nearPt(new WorldPt(9, 5), 1.0));
        assertFalse(line.nearPt(new WorldPt(5, 5), 1.0));

        WorldLineSeg cut = new WorldLineSeg();
        // The rectangle is built west 2, north 5, east 6, south -5; the segment along north 0 is
        // clipped to east 2 to 6, and the one at north 8 misses it.
        WorldRect rect = new WorldRect(2, 5, 6, -5);
        assertTrue(rect.intersect(new WorldLineSeg(new WorldPt(0, 0), new WorldPt(10, 0)), cut));
        assertEquals(2.0, cut.pt0.e, 1e-9);
        assertEquals(6.0, cut.pt1.e, 1e-9);
        assertFalse(rect.intersect(new WorldLineSeg(new WorldPt(0, 8), new WorldPt(10, 8)), cut));

        WorldPt cross = new WorldPt();
        // The two diagonals of the 4 by 4 square cross at its centre, (2,2).
        assertTrue(new WorldLineSeg(new WorldPt(0, 0), new WorldPt(4, 4))
                .intersect(new WorldLineSeg(new WorldPt(0, 4), new WorldPt(4, 0)), cross, new WorldPt()));
        assertEquals(new WorldPt(2, 2), cross);
    }

    @Test
    void regionsReadBackTheTextTheyWriteAndTestPoints() {
        WorldRegion square = new WorldRegion();
        square.pts.add(new WorldPt(0, 0));
        square.pts.add(new WorldPt(0, 10));
        square.pts.add(new WorldPt(10, 10));
        square.pts.add(new WorldPt(10, 0));

        WorldRegion copy = new WorldRegion();
        // A region's text form must parse back to the same points.
        copy.parseString(square.toString());
        assertEquals(square.pts, copy.pts);
        assertTrue(copy.contains(new WorldPt(5, 5)));
        assertFalse(copy.contains(new WorldPt(15, 5)));
        assertEquals(100.0, copy.getArea(), 1e-9);
        WorldRegion diamond = new WorldRegion();
        diamond.pts.add(new WorldPt(0, -10));
        diamond.pts.add(new WorldPt(10, 0));
        diamond.pts.add(new WorldPt(0, 10));
        diamond.pts.add(new WorldPt(-10, 0));
        // A horizontal ray from the origin runs through the vertices (10,0) and (-10,0), so
        // contains must not count one vertex twice.
        assertTrue(diamond.contains(new WorldPt(0, 0)), "level with two vertices");

        // (5,10.5) lies 0.5 from the top edge between (0,10) and (10,10), within 1.0, so it is
        // snapped onto that edge and inserted between its ends, at index 2.
        assertTrue(copy.insertPt(new WorldPt(5, 10.5), 1.0));
        assertEquals(new WorldPt(5, 10), copy.pts.get(2), "snapped onto the nearest edge");

        WorldPt bad = new WorldPt();
        // Text that does not parse gives null and leaves the point invalid.
        assertNull(bad.parseString("x y"));
        assertFalse(bad.isValid());
        assertFalse(new WorldRect().isValid());
    }
}
