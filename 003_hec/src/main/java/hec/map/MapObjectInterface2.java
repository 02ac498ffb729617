package hec.map;

/**
 * A manager map that brings its own tools to the map panel's tool bar.
 */
public interface MapObjectInterface2 extends MapObjectInterface {

    MapToolSet getMapTools();
}
