package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

/**
 * Shows or hides the layer of a background map on the event thread, then repaints the map. A map
 * with no layer in the view, or a disposed view, is ignored.
 */
class MapVisibilityTask
        implements Runnable {
    final BasinMapFrame frame;
    private final MapObject map;
    private final boolean visible;

    MapVisibilityTask(BasinMapFrame frame,MapObject map,boolean visible) {
        this.frame=frame;
        this.map=map;
        this.visible=visible;
    }

    @Override
    public void run() {
        try {
            MapGlyph glyph=this.frame.getMapPanel().findGlyphForMapObject(this.map);
            if(glyph!=null) {
                glyph.setShown(this.visible);
                this.frame.getMapPanel().paintMap();
            }
        } catch(NullPointerException e){
        }
    }
}
