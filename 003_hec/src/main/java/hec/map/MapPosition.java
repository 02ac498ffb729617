package hec.map;

import java.io.Serializable;

/**
 * The drawing position given to the glyphs of one map class in the panel's order list.
 */
public class MapPosition implements Serializable {

    public String mapClass;
    public int position = -1;

    public MapPosition() {
    }

    public MapPosition(String mapClass, int position) {
        this.mapClass = mapClass;
        this.position = position;
    }
}
