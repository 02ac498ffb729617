/*
 * An element holding one world point. setPoint re-initialises the same WorldPt instance, so a
 * reference from getPoint sees later moves.
 */
package hec.examples.map;

import hec.map.WorldPt;

public class SimplePoint extends SimpleElement {

    private WorldPt _wpt = new WorldPt();

    public void setPoint(WorldPt wpt) {
        _wpt.init(wpt);
    }

    public WorldPt getPoint() {
        return _wpt;
    }
}
