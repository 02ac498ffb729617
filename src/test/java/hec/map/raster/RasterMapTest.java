/*
 * Writes a small segmented raster file and checks that RasterSegmentIterator walks the segments in
 * turn and places them from the upper-left corner. Builds a fixed-record DEM text file to check an
 * elevation lookup, and checks that an unreadable DEM or a failing reader surfaces as an
 * IOException.
 */
package hec.map.raster;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.map.MapIdentifier;
import hec.map.WorldPt;
import hec.map.dem.CharIterator;
import hec.map.dem.DemMap;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RasterMapTest {

    @Test
    void segmentsAreReadInTurnAndPlacedFromTheUpperLeft(@TempDir File dir) throws Exception {
        // one parameter, 2 x 2 cells a segment, a base resolution of 2 x 1 segments of 10-unit cells
        File file = new File(dir, "terrain.smr");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // The magic text comes first, then the header values in the order RasterMap reads
            // them.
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
            // Eight cells: the first 2 by 2 segment holds 1 to 4, the second 5 to 8.
            for (int v = 1; v <= 8; v++) {
                out.writeFloat(v);
            }
        }
        RasterMap map = new RasterMap(new MapIdentifier(file.getPath()));
        map.load();
        assertEquals(2, map.getBaseResolution().getSegmentCount());

        RasterSegmentIterator it = new RasterSegmentIterator(map);
        float sum = 0;
        // The fifth value, 5, is the first cell of the second segment.
        for (int i = 0; i < 5; i++) {
            sum += it.next();
        }
        assertEquals(1 + 2 + 3 + 4 + 5, sum, 1e-6, "the second segment is read when the first is done");
        WorldPt first = it.getLocation();
        // The second segment begins two 10-unit cells east of west 100, at 120.
        assertEquals(120.0, first.e, 1e-9, "the second segment starts two cells east of the west edge");
        assertEquals(500.0, first.n, 1e-9);
        it.next();
        it.next();
        // After 5, the next values are 6, 7 and 8, which is the last cell.
        assertEquals(8f, it.next(), 1e-6);
        assertFalse(it.hasNext());
    }

    /** A DEM of three 10-unit profiles of four cells, west to east, raw values 0 to 11 over 100. */
    private static String dem() {
        // The header is a fixed-width A record: name, codes, then eleven 24-column values.
        StringBuilder a = new StringBuilder(String.format("%-156s%6d%6s%360s%6d%6d%6s", "HILL", 1, "", "", 2, 2, ""));
        for (double v : new double[] {0, 0, 0, 40, 30, 40, 30, 0, 100, 111, 0}) {
            a.append(String.format("%24.1f", v));
        }
        // The A record is padded to a 1024-character block, as is each profile after it.
        StringBuilder file = new StringBuilder(String.format("%-1024s", a + String.format("%6s%12.1f%12.1f%12.1f%6d%6d", "", 10.0, 10.0, 1.0, 1, 3)));
        for (int i = 0; i < 3; i++) {
            // Each profile's B record starts with its row and column ids and its cell count of 4.
            StringBuilder b = new StringBuilder(String.format("%6d%6d%6d%6d", 1, i + 1, 1, 4));
            // Profile i starts at east 10 * i.
            for (double v : new double[] {10 * i, 0, 100, 100, 111}) {
                b.append(String.format("%24.1f", v));
            }
            for (int z = 0; z < 4; z++) {
                // Raw values 4 * i + z run 0 to 11 across the three profiles.
                b.append(String.format("%6d", 4 * i + z));
            }
            file.append(String.format("%-1024s", b));
        }
        return file.toString();
    }

    @Test
    void aDemMapReadsItsFileByPathAndStaysUnloadedWhenItCannot(@TempDir File dir) throws Exception {
        File hill = new File(dir, "hill.dem");
        Files.write(hill.toPath(), dem().getBytes("US-ASCII"));
        DemMap map = new DemMap(new MapIdentifier(hill.getPath()));
        map.load();
        // With profiles at east 0, 10 and 20 and cells 10 apart, (15,25) falls in profile 1, cell
        // 2, raw value 4 + 2 = 6, read as 106.
        assertEquals(106.0, map.getElevation(0, 0, new WorldPt(15, 25)), 1e-9, "second profile, third cell");

        File notes = new File(dir, "notes.dem");
        Files.write(notes.toPath(), "this is not an elevation model\n".getBytes("US-ASCII"));
        DemMap broken = new DemMap(new MapIdentifier(notes.getPath()));
        // Text that is not a DEM makes load throw, and the map stays unloaded.
        assertThrows(IOException.class, broken::load);
        assertFalse(broken.isLoaded());

        // Returns six characters on the first read and fails on any later one.
        Reader failing = new Reader() {
            boolean _read;
            public int read(char[] buf, int off, int len) throws IOException {
                if (_read) {
                    throw new IOException("the disk went away");
                }
                _read = true;
                "   106".getChars(0, 6, buf, off);
                return 6;
            }
            public void close() {
            }
        };
        // The 12-character buffer needs a second read after the first six, which throws; the
        // constructor must pass that error on instead of returning a partly filled record.
        assertThrows(IOException.class, () -> new CharIterator(null, new BufferedReader(failing), new char[12]),
            "a read error is not a half-filled record");
    }
}
