package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

/**
 * A background map's settings changed: its layer reads the map again on the event thread and the
 * map is repainted. A map with no layer in the view, or a disposed view, is ignored.
 */
class MapIndexTask
        implements Runnable {
    final BasinMapFrame frame;
    private final MapObject map;
    private final int index;

    MapIndexTask(BasinMapFrame frame,MapObject map,int index) {
        this.frame=frame;
        this.map=map;
        this.index=index;
    }

    @Override
    public void run() {
        try {
            MapGlyph glyph=this.frame.getMapPanel().findGlyphForMapObject(this.map);
            if(glyph!=null) {
                glyph.reInit();
                this.frame.getMapPanel().paintMap();
            }
        } catch(NullPointerException e){
        }
    }
}
