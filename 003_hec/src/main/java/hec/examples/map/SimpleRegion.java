/*
 * An element that holds a WorldRegion by reference. getRegion returns null until setRegion has
 * been called.
 */
package hec.examples.map;

import hec.map.WorldRegion;

public class SimpleRegion extends SimpleElement {

    private WorldRegion _region;

    public void setRegion(WorldRegion reg) {
        _region = reg;
    }

    public WorldRegion getRegion() {
        return _region;
    }
}
