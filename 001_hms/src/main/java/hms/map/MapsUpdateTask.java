/*
 * Queued task that removes every map from the frame's panel, adds the copied list and repaints. An
 * IOException, or a NullPointerException after disposal, stops it with no further action.
 */
package hms.map;

import java.io.IOException;
import java.util.List;

class MapsUpdateTask
        implements Runnable {
    final BasinMapFrame frame;
    private final List maps;

    MapsUpdateTask(BasinMapFrame frame,List maps) {
        this.frame=frame;
        this.maps=maps;
    }

    @Override
    public void run() {
        try {
            this.frame.mapPanel.removeMaps();
            this.frame.mapPanel.addMaps(this.maps);
            this.frame.mapPanel.paintMap();
        } 
        catch(IOException | NullPointerException exc) {
        }
    }
}
