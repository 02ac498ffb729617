package hec.map;

import hec.appInterface.FileOpener;
import hec.io.HecFileImpl;
import hec.io.Identifier;
import hec.map.transform.CoordinateInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map data sources. It holds the identifier of the map's file, whether it is loaded
 * and its extent, and opens files through the workspace's file opener, or from disk where none is
 * set.
 */
public abstract class MapObject implements MapObjectInterface, Serializable {

    protected MapIdentifier _mapId;
    protected boolean _loaded = false;
    protected WorldRect _extent = new WorldRect();
    protected boolean _debug = false;
    protected transient FileOpener _fileOpener;

    public MapObject() {
        _mapId = new MapIdentifier();
    }

    public MapObject(String id) {
        _mapId = new MapIdentifier(id);
    }

    public MapObject(MapIdentifier id) {
        _mapId = id == null ? new MapIdentifier() : id;
    }

    public MapIdentifier getMapIdentifier() {
        return _mapId;
    }

    public void setMapIdentifier(MapIdentifier id) {
        _mapId = id;
    }

    public boolean mapIdentifierEquals(MapIdentifier id) {
        return id != null && _mapId != null && _mapId.getPath().equals(id.getPath());
    }

    public String getName() {
        return _mapId == null ? "" : _mapId.getName();
    }

    public boolean isLoaded() {
        return _loaded;
    }

    public WorldRect getExtent() {
        return _extent;
    }

    public void setExtent(WorldRect extent) {
        _extent = extent == null ? new WorldRect() : extent;
    }

    public abstract void load() throws IOException;

    public void unload() {
        _loaded = false;
    }

    public void setFileOpener(FileOpener opener) {
        _fileOpener = opener;
    }

    public FileOpener getFileOpener() {
        return _fileOpener;
    }

    /** The files this map reads: its own path. */
    public List getFilenames() {
        List names = new ArrayList(1);
        names.add(_mapId.getPath());
        return names;
    }

    public CoordinateInfo getCoordinateInfo() {
        return null;
    }

    /** Highlighting records is not offered by this map type. */
    public void highlightRecords(List records, int color) {
    }

    public void clearHighlights() {
    }

    /**
     * Opens id for reading: through the file opener where one is set, otherwise from disk.
     * Returns an identifier with the file attached, or null where it cannot be read.
     */
    public Identifier openFile(Identifier id) {
        if (id == null) {
            return null;
        }
        if (_fileOpener != null) {
            return _fileOpener.openFile(id, false);
        }
        File file = new File(id.getPath());
        if (!file.canRead()) {
            return null;
        }
        Identifier rid = new Identifier(id);
        rid.setFile(new HecFileImpl(id.getPath()));
        return rid;
    }

    /** Creates the file named by id (replacing one that exists) and opens it. */
    public Identifier newFile(Identifier id) {
        if (id == null) {
            return null;
        }
        File file = new File(id.getPath());
        if (file.exists() && !file.delete()) {
            return null;
        }
        if (_fileOpener != null) {
            return _fileOpener.createFile(id);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Identifier rid = new Identifier(id);
        rid.setFile(new HecFileImpl(id.getPath()));
        return rid;
    }

    /** Creates the file named by id and returns it opened, or null where that fails. */
    public Identifier newThenOpenFile(Identifier id) {
        Identifier created = newFile(id);
        if (created == null) {
            return null;
        }
        return created.getFile() != null ? created : openFile(id);
    }

    public String toString() {
        return getName();
    }
}
