/*
 * Draws a MapGeoMap's lines on the map panel: the alternate lines in light blue first, then the
 * main lines in grey on top. Lines whose bounds miss the scale's visible world rectangle are
 * skipped. The glyph is never write-locked, releases nothing, and reports the map's extent as its
 * bounds, or null when it has no map.
 */
package hms.map;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldLine;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Glyph for a geographic map.
 */
public class MapGeoGlyph
        extends MapObjectGlyph {
    protected MapGeoMap geoMap=null;
    protected Color lineColor;
    protected Color altLineColor;

    /**
     * This form leaves geoMap null, so setMap must supply a map before draw is called.
     */
    public MapGeoGlyph() {
        this.lineColor=new Color(0.58f,0.58f,0.58f);
        this.altLineColor = new Color(0.52f,0.8f,0.98f);
        this.setShown(true);
    }

    public MapGeoGlyph(MapPanel mp,MapGeoMap map) {
        super(mp,map);
        if(map!=null)
            this.geoMap=map;

        this.lineColor=new Color(0.58f,0.58f,0.58f);
        this.altLineColor = new Color(0.52f,0.8f,0.98f);
        this.setShown(true);
    }

    @Override
    public void releaseReferences() {
    }

    /**
     * The cast throws ClassCastException for any map that is not a MapGeoMap.
     */
    @Override
    public void setMap(MapObjectInterface moi) {
        super.setMap(moi);
        this.geoMap=(MapGeoMap)moi;
    }

    @Override
    public void draw(Graphics g,MapScale ms) {
        // Both passes use the same 0.1f value and pass one colour for both colour arguments. A
        // null or empty list draws nothing.
        WorldLine l;
        List lines = this.geoMap.getAltLines();
        if(lines!=null && lines.size() > 0) {
            int linesSize = lines.size();
            for(int i = 0; i < linesSize; ++i) {
                l = (WorldLine)lines.get(i);
                if(ms.getWorldRect().intersects(l.getBounds()))
                    this.drawLine(g,l,ms,0.1f,this.altLineColor,this.altLineColor);

            }
        }

        lines = this.geoMap.getLines();
        if(lines!=null && lines.size() > 0) {
            int mlsize = lines.size();
            for(int i = 0; i < mlsize; ++i) {
                l = (WorldLine)lines.get(i);
                if(ms.getWorldRect().intersects(l.getBounds()))
                    this.drawLine(g,l,ms,0.1f,this.lineColor,this.lineColor);

            }
        }
    }
    
    @Override
    public boolean isWriteLocked() {
        return false;
    }

    public void actionPerformed(ActionEvent aActEvt) {
    }

    public WorldRect getBounds() {
        if(this.geoMap!=null)
            return this.geoMap.getExtent();

        return null;
    }
}
