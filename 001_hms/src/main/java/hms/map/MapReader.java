package hms.map;

import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.appInterface.MapWorkspace;

import java.io.IOException;

/**
 * Reads the background map a basin model names: the program's own line maps (.map) as
 * MapGeoMap, every other kind (shapefile, DXF, DLG, image and the rest) through the map library's
 * factory, chosen by the file's extension. The map reads its file through the workspace.
 */
public class MapReader {

    private MapReader() {
    }

    /**
     * The map of the file id names, loaded. A file that cannot be read now gives its map unloaded,
     * so the view tries it again and drops it when that fails too. A file type no map reads is
     * refused with a ClassCastException, which the basin's map list takes as a map to leave out.
     * The map keeps the identifier, so its shown state and scales carry over.
     */
    public static MapObject readMap(MapWorkspace workspace, MapIdentifier id) {
        if (id == null || id.getPath() == null) {
            throw new ClassCastException("No map file named");
        }
        MapObject map;
        if (id.getPath().toLowerCase().endsWith(".map")) {
            map = new MapGeoMap(id);
            if (workspace instanceof hec.appInterface.FileOpener) {
                map.setFileOpener((hec.appInterface.FileOpener) workspace);
            }
        } else {
            map = MapObjectFactory.newMapObject(workspace, id);
        }
        if (map == null) {
            throw new ClassCastException("Not a map file: " + id.getPath());
        }
        try {
            map.load();
        } catch (IOException e) {
            System.out.println("MapReader: cannot read map " + id.getPath() + ": " + e.getMessage());
        }
        return map;
    }
}
