package hec.examples.map;

import hec.map.WorldLine;

public class SimpleLine extends SimpleElement {

    private WorldLine _line;

    /**
     * Stores the line given; the line tools edit its points in place.
     */
    public void setLine(WorldLine line) {
        _line = line;
    }

    public WorldLine getLine() {
        return _line;
    }
}
