package hec.map;

import hec.appInterface.FileOpener;
import hec.io.Identifier;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Makes the map object that reads a map file, chosen by the file's extension. The map gets the
 * file opener it is to read through, where one is given.
 */
public class MapObjectFactory {

    private static final Map CLASSES = new LinkedHashMap();

    static {
        addMapping(".shp", "hec.map.aishape.AiShapeMap");
        addMapping(".dem", "hec.map.dem.DemMap");
        addMapping(".dlg", "hec.map.dlg.DlgMap");
        addMapping(".opt", "hec.map.dlg.DlgMap");
        // The binary copy a DLG map makes of its file and then goes by.
        addMapping(".dlgbin", "hec.map.dlg.DlgMap");
        addMapping(".optbin", "hec.map.dlg.DlgMap");
        addMapping(".dxf", "hec.map.dxf.DxfMap");
        addMapping(".shf", "hec.map.image.ImageMap");
        addMapping(".sid", "hec.map.mrsid.MrSidMap");
        addMapping(".flt", "hec.map.aidem.AiDemFltMap");
        addMapping(".asc", "hec.map.aidem.AiDemMap");
        addMapping(".net", "hec.map.nettin.NetTinMap");
        // The binary copies an ASCII grid and a TIN make of their files and then go by.
        addMapping(".ascbin", "hec.map.aidem.AiDemMap");
        addMapping(".netbin", "hec.map.nettin.NetTinMap");
        addMapping(".ifg", "hec.map.inundation.InundationGroup");
    }

    private MapObjectFactory() {
    }

    /** Maps files ending in extension (".shp") to the map class named. */
    public static synchronized void addMapping(String extension, String className) {
        CLASSES.put(extension.toLowerCase(), className);
    }

    /** The map class for a file path or URL, or null where the extension is unknown. */
    public static synchronized Class getClassForUrl(String url) {
        if (url == null) {
            return null;
        }
        int dot = url.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        String name = (String) CLASSES.get(url.substring(dot).toLowerCase());
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * A new, unloaded map for the file of id, reading through opener where that is a file
     * opener; null where the file type is unknown.
     */
    public static MapObject newMapObject(Object opener, Identifier ident) {
        Class cls = getClassForUrl(ident == null ? null : ident.getPath());
        if (cls == null) {
            return null;
        }
        MapIdentifier id = ident instanceof MapIdentifier ? (MapIdentifier) ident
                : new MapIdentifier(ident);
        try {
            MapObject map = (MapObject) cls.getConstructor(new Class[] {MapIdentifier.class})
                    .newInstance(new Object[] {id});
            if (opener instanceof FileOpener) {
                map.setFileOpener((FileOpener) opener);
            }
            return map;
        } catch (ReflectiveOperationException | ClassCastException e) {
            System.out.println("MapObjectFactory: cannot make a map for " + id.getPath() + ": " + e);
            return null;
        }
    }
}
