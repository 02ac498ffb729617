package hec.map.aishape;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.appInterface.FileOpener;
import hec.io.FileLock;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;
import hec.map.WorldPt;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShapefileTest {

    /** Opens and creates plain files on disk. */
    static class DiskOpener implements FileOpener {
        public Identifier openFile(Identifier id, boolean forWrite) {
            Identifier rid = new Identifier(id);
            rid.setFile(new HecFileImpl(id.getPath()));
            return rid;
        }
        public Identifier createFile(Identifier id) {
            return openFile(id, true);
        }
        public boolean lockFile(Identifier file, FileLock lock) {
            return true;
        }
        public boolean unlockFile(Identifier file, FileLock lock) {
            return true;
        }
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
        writer.setFileOpener(new DiskOpener());
        writer.setShapeType(AiShapeConst.POINT);
        writer.setIdentifier(new Identifier(shp.getPath()));
        writer.init(Collections.singletonList(nameField));
        String[] names = {"Upper", "Lower"};
        WorldPt[] pts = {new WorldPt(1000, 2000), new WorldPt(1500, 2600)};
        for (int i = 0; i < 2; i++) {
            writer.appendShape(new AiShapePoint(i + 1, pts[i]),
                    new Attribute(i + 1, new Field[] {new Field(names[i], nameField, i + 1)}));
        }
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
        assertEquals(1000.0, map.getExtent().w, 1e-9);
        assertEquals(2600.0, map.getExtent().n, 1e-9);
    }
}
