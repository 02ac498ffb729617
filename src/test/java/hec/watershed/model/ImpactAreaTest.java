/*
 * Checks that computing an impact area's reference point on demand does not move the vertices of
 * its region.
 */
package hec.watershed.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.map.WorldPt;
import hec.map.WorldRegion;

import org.junit.jupiter.api.Test;

class ImpactAreaTest {

    @Test
    void readingTheReferencePointOfALoadedAreaLeavesItsRegionAlone() {
        ImpactArea area = new ImpactArea();
        WorldRegion region = new WorldRegion();
        region.pts.add(new WorldPt(0, 0));
        region.pts.add(new WorldPt(10, 0));
        region.pts.add(new WorldPt(20, 30));
        // as loadData: no derived fields, so the reference point is still unset
        area.setIgnoreModifiedEvents(true);
        area.setRegion(region);
        area.setIgnoreModifiedEvents(false);

        // This first read computes the point from the region.
        area.getReferencePt();
        area.setModified(true);

        WorldPt first = (WorldPt) area.getRegion().pts.elementAt(0);
        assertEquals(0.0, first.e);
        assertEquals(0.0, first.n);
        // The expected point (10, 10) is the mean of the three vertices: (0 + 10 + 20) / 3 and (0
        // + 0 + 30) / 3.
        assertEquals(10.0, area.getReferencePt().e);
        assertEquals(10.0, area.getReferencePt().n);
    }
}
