/*
 * Writes small map files of several formats into a temporary directory and opens each through
 * MapObjectFactory, which chooses the map class from the file. The checks cover DXF entities and
 * extents, image maps placed by a sidecar text file, float and ASCII grids with no-data cells, and
 * what a map panel paints for a shapefile polygon with a hole and a DLG file. The drawn helper
 * fixes a 100 by 100 pixel view over world 0 to 100, so pixel and world coordinates match, with y
 * flipped.
 */
package hec.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.aidem.AiDemFltMap;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapePolygon;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;
import hec.map.dxf.DxfMap;
import hec.map.image.ImageMap;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MapFilesTest {

    /**
     * Joins the strings one per line, the layout DXF uses for alternating group codes and values.
     */
    private static String dxf(String... pairs) {
        StringBuilder sb = new StringBuilder();
        for (String s : pairs) {
            sb.append(s).append('\n');
        }
        return sb.toString();
    }

    @Test
    void dxfBackgroundMapsReadTheirLinesAndArcs(@TempDir File dir) throws Exception {
        File file = new File(dir, "roads.dxf");
        // The entities are a line from (0,0) to (100,50), a closed LWPOLYLINE (flag 70 = 1) of
        // three vertices, and an arc centred on (50,50) with radius 25 from 0 to 90 degrees.
        Files.write(file.toPath(), dxf(
                "0", "SECTION", "2", "HEADER", "0", "ENDSEC",
                "0", "SECTION", "2", "ENTITIES",
                "0", "LINE", "8", "0", "10", "0.0", "20", "0.0", "11", "100.0", "21", "50.0",
                "0", "LWPOLYLINE", "8", "0", "90", "3", "70", "1",
                "10", "10.0", "20", "10.0", "10", "20.0", "20", "10.0", "10", "20.0", "20", "30.0",
                "0", "ARC", "8", "0", "10", "50.0", "20", "50.0", "40", "25.0", "50", "0.0", "51", "90.0",
                "0", "ENDSEC", "0", "EOF").getBytes("US-ASCII"));

        MapObject map = MapObjectFactory.newMapObject(null, new MapIdentifier(file.getPath()));
        assertTrue(map instanceof DxfMap);
        map.load();
        Vector entities = ((DxfMap) map).getEntityVector();
        assertEquals(3, entities.size());
        WorldLine polygon = (WorldLine) entities.get(1);
        // Three vertices plus the repeated first one give four points.
        assertEquals(4, polygon.pts.size(), "a closed polyline repeats its first point");
        assertEquals(polygon.getFirstPt(), polygon.getLastPt());
        WorldArc arc = (WorldArc) entities.get(2);
        assertEquals(25.0, arc.radius, 1e-9);
        assertEquals(90.0, arc.endAngle, 1e-9);

        // West 0 and east 100 come from the line; north 75 is the arc's centre, 50, plus its
        // radius, 25, higher than the line's 50.
        WorldRect extent = map.getExtent();
        assertEquals(0.0, extent.w, 1e-9);
        assertEquals(100.0, extent.e, 1e-9);
        assertEquals(75.0, extent.n, 1e-9);

        // Unloading drops the entities read by load.
        map.unload();
        assertTrue(((DxfMap) map).getEntityVector().isEmpty());
    }

    @Test
    void imageMapsPlaceTheirPictureAndWriteItBack(@TempDir File dir) throws Exception {
        // The .shf file is a text sidecar of "key=value" lines giving the picture's bounds and its
        // file name.
        File shf = new File(dir, "photo.shf");
        Files.write(shf.toPath(), dxf("Image South=100", "Image West=200", "Image North=300",
                "Image East=400", "Image URL=photo.gif").getBytes("US-ASCII"));
        MapObject map = MapObjectFactory.newMapObject(null, new MapIdentifier(shf.getPath()));
        assertTrue(map instanceof ImageMap);
        ((ImageMap) map).load(false);
        // The rectangle is built west, north, east, south: West=200, North=300, East=400,
        // South=100.
        assertEquals(new WorldRect(200, 300, 400, 100), map.getExtent());
        // The relative image name is resolved against the sidecar's own directory.
        assertEquals(new File(dir, "photo.gif").getPath(), ((ImageMap) map).getImageID().getPath());

        ((ImageMap) map).setRotation(0.5);
        ((ImageMap) map).write();
        // Reading the written sidecar into a new map checks that write keeps the rotation and the
        // bounds.
        ImageMap back = new ImageMap(new MapIdentifier(shf.getPath()));
        back.load(false);
        assertEquals(0.5, back.getRotation(), 1e-9);
        assertEquals(map.getExtent(), back.getExtent());

        // An extension no map type claims gives null, not an exception.
        assertNull(MapObjectFactory.newMapObject(null, new MapIdentifier(new File(dir, "x.unknown").getPath())));
        assertFalse(new DxfMap(new MapIdentifier(new File(dir, "missing.dxf").getPath())).isLoaded());
    }

    @Test
    void floatGridsBelowSeaLevelGiveTheirHighestElevation(@TempDir File dir) throws Exception {
        // The .hdr beside the .flt carries the grid's size and byte order; LSBFIRST matches the
        // little-endian buffer below.
        Files.write(new File(dir, "bay.hdr").toPath(), dxf("ncols 2", "nrows 2", "xllcorner 0",
                "yllcorner 0", "cellsize 10", "NODATA_value -9999", "byteorder LSBFIRST").getBytes("US-ASCII"));
        ByteBuffer cells = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        // The four cells, -3, -1.5, -9999 and -7, include one no-data cell; of the rest the
        // highest is -1.5, so every valid cell is below zero and the no-data value must not count.
        cells.putFloat(-3f).putFloat(-1.5f).putFloat(-9999f).putFloat(-7f);
        File flt = new File(dir, "bay.flt");
        Files.write(flt.toPath(), cells.array());

        MapObject map = MapObjectFactory.newMapObject(null, new MapIdentifier(flt.getPath()));
        assertTrue(map instanceof AiDemFltMap);
        map.load();
        assertEquals(-1.5, ((AiDemFltMap) map).getMaximumElevation(), 1e-9);
    }

    @Test
    void anAsciiGridIsReadAgainByTheNameOfTheBinaryCopyItGoesBy(@TempDir File dir) throws Exception {
        File asc = new File(dir, "hills.asc");
        Files.write(asc.toPath(), dxf("ncols 2", "nrows 2", "xllcorner 0", "yllcorner 0", "cellsize 10",
                "NODATA_value -9999", "1 2", "3 -9999").getBytes("US-ASCII"));
        MapObject map = MapObjectFactory.newMapObject(null, new MapIdentifier(asc.getPath()));
        map.load();
        // the name a basin file saves, and reads the map by when the project is opened again
        MapObject back = MapObjectFactory.newMapObject(null, new MapIdentifier(map.getMapIdentifier().getPath()));
        back.load();
        // Two columns and two rows of 10-unit cells from (0,0) give west 0, north 20, east 20,
        // south 0.
        assertEquals(new WorldRect(0, 20, 20, 0), back.getExtent());
        // The highest cell is 3; -9999 is the no-data value and is skipped.
        assertEquals(3.0, ((hec.map.aidem.AiDemMap) back).getMaximumElevation(), 1e-9);
    }

    /** What a map panel shows of the map: the world from 0 to 100 on 100 by 100 pixels. */
    private static BufferedImage drawn(MapObject map) {
        MapPanel panel = new MapPanel(false);
        panel.viewport().setSize(100, 100);
        // The view rectangle is set from the viewport size before the region extents are given.
        panel.scale().setViewRect(panel.viewport().getSize());
        panel.scale().setRegionExtents(new WorldRect(0, 100, 100, 0));
        assertTrue(panel.addMap(map));
        BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        // Paints the viewport's content straight into the image so pixels can be read back.
        panel.viewport().paint(image.getGraphics());
        return image;
    }

    private static WorldRegion square(double from, double to) {
        // The corners go north, then east, then south, a clockwise ring with north up.
        WorldRegion ring = new WorldRegion();
        ring.pts.add(new WorldPt(from, from));
        ring.pts.add(new WorldPt(from, to));
        ring.pts.add(new WorldPt(to, to));
        ring.pts.add(new WorldPt(to, from));
        return ring;
    }

    @Test
    void aShapefilePolygonIsDrawnWithItsHoleOpenAndADlgStreamInItsTableColour(@TempDir File dir) throws Exception {
        Vector rings = new Vector();
        rings.add(square(10, 90));
        rings.add(square(40, 60));
        AiShapePolygon lake = new AiShapePolygon(1, rings);
        lake.getRegions().get(1).reversePts(); // a hole, wound counterclockwise as the file holds it
        File shp = new File(dir, "lake.shp");
        AiShapeFieldDescriptor name = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
        // Writes a one-shape, one-record shapefile whose record carries the name "Lake".
        new AiShapeMap(new MapIdentifier(shp.getPath())).writeData(5, Collections.singletonList(name),
                Collections.singletonList(lake),
                Collections.singletonList(new Attribute(1, new Field[] {new Field("Lake", name, 1)})));
        BufferedImage image = drawn(MapObjectFactory.newMapObject(null, new MapIdentifier(shp.getPath())));
        // Pixel (2,2) is world point (2,98), outside the outer ring, so it shows the background.
        int background = image.getRGB(2, 2);
        // Pixel (25,25) is world (25,75), inside the outer ring but outside the hole.
        assertNotEquals(background, image.getRGB(25, 25), "the polygon is filled");
        // Pixel (50,50) is the centre of the 40 to 60 hole.
        assertEquals(background, image.getRGB(50, 50), "its hole shows what lies beneath");

        // lines from (50, 10) to (50, 90), major code 50 (hydrography) minor 412, and at 70, a contour (22) of 500
        String corner = String.format("%6s%12s%12s%6s%12s%12s", "SW", "0.0", "0.0", "", "0.0", "0.0");
        // Node records: id, east, north, then count fields, each in fixed columns.
        String node = "N%5d%12s%12s%6s%6d%6s%6d";
        // Line records: id, start and end node ids, area ids, then counts of coordinate pairs and
        // attribute codes, followed by the coordinate and code lines.
        String line = "L%5d%6d%6d%6d%6d%12s%6d%6d";
        File dlg = new File(dir, "creek.dlg");
        Files.write(dlg.toPath(), dxf("BANNER", "CREEK", "", "", "", "", "", "", "",
                String.format("%18s%18s%18s%18s", "1.0", "0.0", "0.0", "0.0"), corner, corner, corner, corner,
                String.format("%30s%6d%10s%6d%10s%6d", "CREEK", 4, "", 0, "", 2),
                String.format(node, 1, "50.0", "10.0", "", 0, "", 0), String.format(node, 2, "50.0", "90.0", "", 0, "", 0),
                String.format(node, 3, "70.0", "10.0", "", 0, "", 0), String.format(node, 4, "70.0", "90.0", "", 0, "", 0),
                String.format(line, 1, 1, 2, 0, 0, "", 2, 1), "        50.0        10.0        50.0        90.0",
                String.format("%6d%6d", 50, 412),
                String.format(line, 2, 3, 4, 0, 0, "", 2, 1), "        70.0        10.0        70.0        90.0",
                String.format("%6d%6d", 22, 500)).getBytes("US-ASCII"));
        image = drawn(MapObjectFactory.newMapObject(null, new MapIdentifier(dlg.getPath())));
        boolean cyan = false;
        boolean contour = false;
        // Row 50 is world north 50, which crosses both lines; x from 45 to 54 brackets the stream
        // at 50, and x + 20 brackets the contour at 70.
        for (int x = 45; x < 55; x++) {
            // The mask drops the alpha byte so only the red, green and blue channels are compared.
            cyan |= (image.getRGB(x, 50) & 0xFFFFFF) == 0x00FFFF;
            contour |= image.getRGB(x + 20, 50) != background;
        }
        assertTrue(cyan, "the stream is drawn in the cyan of its minor code");
        assertTrue(contour, "the contour is drawn");
    }
}
