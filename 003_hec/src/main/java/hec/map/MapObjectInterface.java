package hec.map;

import java.io.IOException;

/**
 * A map's data source: named by its identifier, loaded on demand, bounded by its extent.
 */
public interface MapObjectInterface {

    MapIdentifier getMapIdentifier();

    String getName();

    void load() throws IOException;

    void unload();

    boolean isLoaded();

    WorldRect getExtent();
}
