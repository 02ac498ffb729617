package hec.map.raster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.map.MapIdentifier;
import hec.map.WorldPt;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RasterMapTest {

    @Test
    void segmentsAreReadInTurnAndPlacedFromTheUpperLeft(@TempDir File dir) throws Exception {
        // one parameter, 2 x 2 cells a segment, a base resolution of 2 x 1 segments of 10-unit cells
        File file = new File(dir, "terrain.smr");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes(RasterMap.MAGIC);
            out.writeInt(1);
            out.writeInt(2);
            out.writeInt(2);
            out.writeDouble(100.0); // west
            out.writeDouble(500.0); // north
            out.writeDouble(140.0); // east
            out.writeDouble(480.0); // south
            out.writeInt(1);
            out.writeInt(2);
            out.writeInt(1);
            out.writeDouble(10.0);
            out.writeDouble(-10.0);
            for (int v = 1; v <= 8; v++) {
                out.writeFloat(v);
            }
        }
        RasterMap map = new RasterMap(new MapIdentifier(file.getPath()));
        map.load();
        assertEquals(2, map.getBaseResolution().getSegmentCount());

        RasterSegmentIterator it = new RasterSegmentIterator(map);
        float sum = 0;
        for (int i = 0; i < 5; i++) {
            sum += it.next();
        }
        assertEquals(1 + 2 + 3 + 4 + 5, sum, 1e-6, "the second segment is read when the first is done");
        WorldPt first = it.getLocation();
        assertEquals(120.0, first.e, 1e-9, "the second segment starts two cells east of the west edge");
        assertEquals(500.0, first.n, 1e-9);
        it.next();
        it.next();
        assertEquals(8f, it.next(), 1e-6);
        assertFalse(it.hasNext());
    }
}
