package hms.map;

import hec.map.MapGlyph;
import hec.map.MapObject;

import java.util.List;

/**
 * Moves the layer of a background map to a new place in the drawing order on the event thread.
 * An index past the end puts the layer last; a map with no layer, or a disposed view, is ignored.
 */
class MapOrderTask
        implements Runnable {
    final BasinMapFrame frame;
    private final MapObject map;
    private final int index;

    MapOrderTask(BasinMapFrame frame,MapObject map,int index) {
        this.frame=frame;
        this.map=map;
        this.index=index;
    }

    @Override
    public void run() {
        try {
            MapView view=this.frame.getMapPanel();
            MapGlyph glyph=view.findGlyphForMapObject(this.map);
            if(glyph==null)
                return;
            List glyphs=view.cloneGlyphList();
            if(!glyphs.remove(glyph))
                return;
            int at=Math.max(0,Math.min(this.index,glyphs.size()));
            glyphs.add(at,glyph);
            view.setGlyphList(glyphs);
            view.paintMap();
        } catch(NullPointerException e){
        }
    }
}
