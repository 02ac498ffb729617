/*
 * Writes shapefiles through AiShapeWriter or AiShapeMap.writeData and reads them back with
 * AiShapeMap through MapObjectFactory, using DiskOpener for plain file access. The tests cover
 * point and multipoint files, a second write over the same file, and measured and Z shape types,
 * checking shapes, attributes, extents and the file length in the header.
 */
package hec.map.aishape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.appInterface.FileOpener;
import hec.io.EndianOutputStream;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapefileTest {

    /** Opens and creates plain files on disk. */
    static class DiskOpener implements FileOpener {
        /**
         * Ignores forWrite: the copy of the identifier gets a file at the same path either way.
         */
        public Identifier openFile(Identifier id, boolean forWrite) {
            Identifier rid = new Identifier(id);
            rid.setFile(new HecFileImpl(id.getPath()));
            return rid;
        }
        public Identifier createFile(Identifier id) {
            return openFile(id, true);
        }
        /**
         * Locking always succeeds, as the tests have no other users of the files.
         */
        public boolean lockFile(Identifier file, FileLock lock) {
            return true;
        }
        public boolean unlockFile(Identifier file, FileLock lock) {
            return true;
        }
        /**
         * Listing is not needed here, so both lists are empty.
         */
        public List getFileList(String path, String wildText) {
            return Collections.EMPTY_LIST;
        }
        public List getDriveList() {
            return Collections.EMPTY_LIST;
        }
    }

    @Test
    void pointShapefilesReadBackTheirShapesAttributesAndExtent(@TempDir File dir) throws Exception {
        File shp = new File(dir, "gages.shp");
        AiShapeFieldDescriptor nameField = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
        AiShapeWriter writer = new AiShapeWriter();
        // The opener, shape type and identifier are set before init, which takes the field list;
        // shapes are appended after it.
        writer.setFileOpener(new DiskOpener());
        writer.setShapeType(AiShapeConst.POINT);
        writer.setIdentifier(new Identifier(shp.getPath()));
        writer.init(Collections.singletonList(nameField));
        String[] names = {"Upper", "Lower"};
        WorldPt[] pts = {new WorldPt(1000, 2000), new WorldPt(1500, 2600)};
        for (int i = 0; i < 2; i++) {
            // Each shape and its attribute record share the index i + 1, and the field records the
            // name for that row.
            writer.appendShape(new AiShapePoint(i + 1, pts[i]),
                    new Attribute(i + 1, new Field[] {new Field(names[i], nameField, i + 1)}));
        }
        // The files are closed before they are read back.
        writer.closeFiles();

        AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(),
                new MapIdentifier(shp.getPath()));
        map.load();
        assertTrue(map.isLoaded());
        assertEquals(AiShapeConst.POINT, map.getType());
        assertEquals(2, map.getShapes().size());
        AiShapePoint second = (AiShapePoint) map.getShapes().get(1);
        assertEquals(pts[1], second.getWorldPt());
        assertEquals("Lower", second.getAttribute().getField(0).toString());
        assertEquals("NAME", map.getFieldDescriptors().get(0).getName());
        // West and north are the smallest east (1000) and the largest north (2600) of the two
        // points.
        assertEquals(1000.0, map.getExtent().w, 1e-9);
        assertEquals(2600.0, map.getExtent().n, 1e-9);
    }

    @Test
    void multipointShapefilesReadBackTheirPoints(@TempDir File dir) throws Exception {
        File shp = new File(dir, "wells.shp");
        AiShapeFieldDescriptor nameField = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
        // the record layout of a multipoint: bounding box, point count, then the points
        AiShapeMultiPoint wells = new AiShapeMultiPoint() {
            { _index = 1; _extents.init(1000, 2600, 1500, 2000); }
            @Override
            public int contentByteLength() {
                // 4 bytes of shape type, 32 of bounding box (four doubles), 4 of point count, then
                // two points of two 8-byte doubles each: 72 bytes.
                return 4 + 32 + 4 + 2 * 16;
            }
            @Override
            public void writeRecord(EndianOutputStream os) {
                try {
                    writeRecordHeader(os);
                    writeBoundingBox(os);
                    os.writeInt(200, 2);
                    // Each point is written as its east then north coordinate.
                    for (double v : new double[] {1000, 2000, 1500, 2600}) {
                        os.writeDouble(200, v);
                    }
                } catch (IOException e) {
                    // This override declares no IOException, so write errors are rethrown
                    // unchecked.
                    throw new UncheckedIOException(e);
                }
            }
        };
        ((AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(), new MapIdentifier(shp.getPath())))
                .writeData(8, Collections.singletonList(nameField), Collections.singletonList(wells),
                        Collections.singletonList(new Attribute(1, new Field[] {new Field("Pair", nameField, 1)})));

        AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(),
                new MapIdentifier(shp.getPath()));
        map.load();
        assertEquals(1, map.getShapes().size());
        AiShapeMultiPoint read = (AiShapeMultiPoint) map.getShapes().get(0);
        assertEquals(2, read.getPoints().size());
        assertEquals(new WorldPt(1500, 2600), read.getPoints().get(1));
    }

    @Test
    void writeDataBoundsTheFileByTheShapesWrittenOnly(@TempDir File dir) throws Exception {
        File shp = new File(dir, "gages.shp");
        AiShapeFieldDescriptor nameField = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
        AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(),
                new MapIdentifier(shp.getPath()));
        WorldPt[] first = {new WorldPt(5000, 9000)};
        WorldPt[] second = {new WorldPt(1000, 2000), new WorldPt(1500, 2600)};
        // Both sets are written over the same file in turn; the result must hold only the second
        // set and its bounds.
        for (WorldPt[] pts : new WorldPt[][] {first, second}) {
            List shapes = new java.util.ArrayList();
            List attributes = new java.util.ArrayList();
            for (int i = 0; i < pts.length; i++) {
                shapes.add(new AiShapePoint(i + 1, pts[i]));
                attributes.add(new Attribute(i + 1, new Field[] {new Field("Gage", nameField, i + 1)}));
            }
            map.writeData(AiShapeConst.POINT, Collections.singletonList(nameField), shapes, attributes);
        }

        AiShapeMap reread = (AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(),
                new MapIdentifier(shp.getPath()));
        reread.load();
        // Two shapes, not three: the second write replaces the first.
        assertEquals(2, reread.getShapes().size());
        // The bounds come from the second set alone, not from the earlier point at (5000,9000).
        assertEquals(1500.0, reread.getExtent().e, 1e-9);
        assertEquals(2600.0, reread.getExtent().n, 1e-9);
    }

    @Test
    void measuredAndZShapesBuiltInMemoryAreWrittenAndReadBack(@TempDir File dir) throws Exception {
        AiShapeFieldDescriptor nameField = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
        WorldLine line = new WorldLine();
        WorldRegion ring = new WorldRegion();
        for (WorldPt pt : new WorldPt[] {new WorldPt(1000, 2000), new WorldPt(1500, 2600), new WorldPt(1900, 2100)}) {
            line.pts.add(pt);
            ring.pts.add(pt);
        }
        Vector lines = new Vector(Collections.singletonList(line));
        Vector rings = new Vector(Collections.singletonList(ring));
        AiShapeObject[] shapes = {
                // one measure a point, as a measured polygon read from a file holds them
                new AiShapePolygonM(1, rings) { { _mmax = 3; _marray = new double[] {0, 1, 2, 3}; } },
                new AiShapePolygonZ(1, rings), new AiShapePolylineM(1, lines), new AiShapePolylineZ(1, lines),
                new AiShapePointZ(1, new WorldPt(1000, 2000))};
        // Each shape is written with the type code at the same index here.
        int[] types = {AiShapeConst.POLYGONM, AiShapeConst.POLYGONZ, 23, 13, AiShapeConst.POINTZ};
        for (int i = 0; i < shapes.length; i++) {
            // A separate file for each type keeps the writes from replacing one another.
            File shp = new File(dir, "shape" + types[i] + ".shp");
            ((AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(), new MapIdentifier(shp.getPath())))
                    .writeData(types[i], Collections.singletonList(nameField), Collections.singletonList(shapes[i]),
                            Collections.singletonList(new Attribute(1, new Field[] {new Field("One", nameField, 1)})));
            byte[] bytes = Files.readAllBytes(shp.toPath());
            // Bytes 24 to 27 hold the file length as a big-endian count of 16-bit words, the
            // ByteBuffer default order, so twice it must equal the byte count.
            assertEquals(bytes.length, 2 * ByteBuffer.wrap(bytes, 24, 4).getInt(), "the file length its header gives, type " + types[i]);

            AiShapeMap map = (AiShapeMap) MapObjectFactory.newMapObject(new DiskOpener(), new MapIdentifier(shp.getPath()));
            map.load();
            assertEquals(1, map.getShapes().size(), "type " + types[i]);
            // West is the smallest east of the three points, 1000.
            assertEquals(1000.0, map.getShapes().get(0).getExtent().w, 1e-9);
        }
    }
}
