package hms.map;

import hec.io.Identifier;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectInterface;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A background map of lines kept in the program's own text file (extension .map). A line
 * "MapSegment:" starts a main line and "AltSegment:" an alternate line (drawn beneath the main
 * lines); each following "easting, northing" line adds a point to it. Blank lines and lines
 * starting with # are skipped. For example:
 * <pre>
 * MapSegment: river
 * 1000.0, 2000.0
 * 1500.0, 2300.0
 * AltSegment: divide
 * 900.0, 2500.0
 * 1600.0, 2600.0
 * </pre>
 */
public class MapGeoMap extends MapObject implements MapObjectInterface {

    private List lines = new ArrayList();
    private List altLines = new ArrayList();

    public MapGeoMap() {
    }

    public MapGeoMap(MapIdentifier id) {
        super(id);
    }

    /** The main lines (WorldLine), read by load. */
    public List getLines() {
        return lines;
    }

    /** The alternate lines (WorldLine), read by load. */
    public List getAltLines() {
        return altLines;
    }

    @Override
    public void load() throws IOException {
        if (_loaded) {
            return;
        }
        if (_mapId.getFile() == null) {
            Identifier id = openFile(_mapId);
            if (id == null) {
                throw new IOException("Cannot open map " + _mapId.getPath());
            }
            _mapId.setFile(id.getFile());
        }
        BufferedReader in = _mapId.getFile().getBufferedReader();
        if (in == null) {
            throw new IOException("Cannot read map " + _mapId.getPath());
        }
        try {
            read(in);
        } finally {
            in.close();
        }
        _loaded = true;
    }

    @Override
    public void unload() {
        lines = new ArrayList();
        altLines = new ArrayList();
        _loaded = false;
    }

    /** Reads the lines of the file and sets the extent around every point read. */
    void read(BufferedReader in) throws IOException {
        List mainLines = new ArrayList();
        List alternates = new ArrayList();
        WorldLine current = null;
        WorldRect extent = null;
        String text;
        int lineNumber = 0;
        while ((text = in.readLine()) != null) {
            lineNumber++;
            text = text.trim();
            if (text.length() == 0 || text.startsWith("#")) {
                continue;
            }
            if (text.startsWith("MapSegment:") || text.startsWith("AltSegment:")) {
                current = new WorldLine();
                (text.startsWith("MapSegment:") ? mainLines : alternates).add(current);
                continue;
            }
            if (current == null) {
                throw new IOException("Map " + _mapId.getPath() + " line " + lineNumber + ": point before any segment");
            }
            int comma = text.indexOf(',');
            if (comma < 0) {
                throw new IOException("Map " + _mapId.getPath() + " line " + lineNumber + ": expected easting, northing");
            }
            WorldPt pt;
            try {
                pt = new WorldPt(Double.parseDouble(text.substring(0, comma).trim()),
                        Double.parseDouble(text.substring(comma + 1).trim()));
            } catch (NumberFormatException e) {
                throw new IOException("Map " + _mapId.getPath() + " line " + lineNumber + ": " + e.getMessage());
            }
            current.pts.add(pt);
            if (extent == null) {
                extent = new WorldRect();
                extent.init(pt);
            } else {
                extent.growToPoint(pt);
            }
        }
        lines = mainLines;
        altLines = alternates;
        if (extent != null) {
            setExtent(extent);
        }
    }
}
