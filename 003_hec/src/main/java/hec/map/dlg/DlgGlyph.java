/*
 * Paints a map's areas, lines and nodes onto a Graphics, in that order, and a flag in the glyph's
 * data record switches each layer on or off. draw stores that record in currentDataRecord, then
 * calls attribColor to colour each area or line from its attribute codes. attribColor picks a base
 * colour, then lightens and scales it with the record's saturation and brightness. Geometry is
 * reached through index ranges into the map's shared vectors of attributes, lines, line
 * references, points and nodes. Screen coordinates are built in the MapScale le/ln buffers before
 * each fill or polyline call.
 */
package hec.map.dlg;

import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

import rma.util.ColorContour;
import rma.util.RGBColorContour;

/**
 * Only currentDataRecord is transient, so a deserialized glyph has no current record until its
 * next draw.
 */
public class DlgGlyph extends MapGlyph
        implements Serializable {
    
    /**
     * Receives the screen position of each node in the node layer, reused on every call.
     */
    LocalPt lpt = new LocalPt();    // scratch variable...beware multithreading
    /**
     * Colour scale that attribColor uses for major code 22, looked up by the minor code.
     */
    ColorContour _cc = null;

    /**
     * Set at the start of draw so attribColor can read saturation and brightness; while it is
     * null, attribColor returns its base colour unchanged.
     */
    transient DlgGlyphDataRecord currentDataRecord;
    
    /**
     * Holds the red, green and blue of the colour being adjusted in attribColor.
     */
    int[] rgb = new int[3];


    /**
     * Contour colours span minor codes 450 to 1000.
     */
    public DlgGlyph() {
        _cc = new RGBColorContour();
        _cc.setMaxValue( 1000.0 );
        _cc.setMinValue( 450.0 );
    }

    /**
     * Attaches the glyph to a panel and map, and gives the map identifier a new DlgGlyphDataRecord
     * only if it has none, so an existing record is kept.
     */
    public DlgGlyph( MapPanel mapPanel, DlgMap dlgMap ){
        super( mapPanel, dlgMap );
        _cc = new RGBColorContour();
        _cc.setMaxValue( 1000.0 );
        _cc.setMinValue( 450.0 );

        if( _mapIdentifier.getGlyphDataRecord() == null ){
            _mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord());
        }
    }

    /**
     * Repeats the constructor's record check; with no map identifier there is nothing to attach
     * to, so it returns at once.
     */
    protected void init() {
        if( _mapIdentifier == null ) {
            return;
        }

        if( _mapIdentifier.getGlyphDataRecord() == null ){
            _mapIdentifier.setGlyphDataRecord(new DlgGlyphDataRecord());
        }

    }

    /* (non-Javadoc)
     * @see hec.map.MapGlyph#draw(java.awt.Graphics, hec.map.MapScale)
     */
    public void draw( Graphics g, MapScale mapScale ) {
        // Without a map or a panel there is no geometry or target, so nothing is painted.
        if( ( _map == null ) || ( _mapPanel == null ) ) {
            return;
        }

        // The map must be a DlgMap; any other map type fails this cast.
        DlgMap map = (DlgMap) _map;

        DlgGlyphDataRecord dataRecord = (DlgGlyphDataRecord)getDataRecord();
        // Stored in the field before any colour lookup so attribColor applies this record's
        // saturation and brightness.
        currentDataRecord = dataRecord;

        Color defaultColor = dataRecord.getDefaultColor();

        // Visible world rectangle, used below to skip lines and nodes out of view; areas are drawn
        // without this test.
        WorldRect wrView = mapScale.getWorldRect();

// areas :
        if( _paintOk && dataRecord.getDrawAreas() ) {

            // _paintOk is rechecked in every loop condition, so painting stops partway once it
            // turns false.
            int numArea = map._areaVec.size();
            for( int i = 0; ( _paintOk && i < numArea ); ++i ) {
                DlgArea dlgArea = (DlgArea) map._areaVec.elementAt( i );
                // An area with no attributes gets no colour and is skipped.
                if( ( dlgArea != null ) && (dlgArea.numAttrib != 0 )) {

                    Color fillColor = null;
                    // Takes the first attribute with a non-null colour; if every attribute gives
                    // null (major code 0), the area is not filled at all.
                    for( int j = 0; ( _paintOk && j < dlgArea.numAttrib ); ++j ) {

                        // An area's attributes are numAttrib consecutive entries of the map's
                        // attribute vector, starting at attrib0.
                        DlgAttrib dlgAttrib = (DlgAttrib) map._attribVec.elementAt( dlgArea.attrib0 + j );

                        fillColor = attribColor( dlgAttrib, defaultColor );

                        if( fillColor != null ) {
                            break;
                        }

                    }

                    if( fillColor != null ) {

                        g.setColor( fillColor );

                        int k = 0;

                        // Number of screen points written so far for the current ring, which is
                        // also the offset where the next line's points go.
                        int totalPoly = 0;

                        int numPoly = dlgArea.numLines;

                        boolean drawPoly = true;

                        // an id of 0 ends the outer ring; a negative id traverses the line in reverse
                        for( k = 0; ( _paintOk && k < numPoly ); ++k ) {
                            
                            DlgILine dlgILine = (DlgILine) map._ilineVec.elementAt( dlgArea.line0 + k );

                            int id = dlgILine.id;

                            if( Math.abs( id ) < 1 ) {
                                break;

                            }
                            // Ids are 1-based, so id 3 or -3 selects element 2 of the line vector.
                            DlgLine dlgLine = (DlgLine) map._lineVec.elementAt( Math.abs( id ) - 1 );

                            int numPts = dlgLine.numPts;

                            WorldPt wptview = (WorldPt) map._ptVec.elementAt( dlgLine.pt0 );

                            boolean within = true;

                            if( id > 0 ) {
                                // Writes the line's numPts screen points into the MapScale buffers
                                // starting at index totalPoly; the last argument, 1 or -1, sets
                                // forward or reverse order so lines stored either way can be
                                // chained into one ring.
                                mapScale.wenTolen( map._ptVec, dlgLine.pt0, dlgLine.numPts, totalPoly, 1 );
                                totalPoly += dlgLine.numPts;

                            } else {
                                mapScale.wenTolen( map._ptVec, dlgLine.pt0, dlgLine.numPts, totalPoly, -1 );
                                totalPoly += dlgLine.numPts;

                            }
                            if( within == false ) {
                                totalPoly -= numPts;
                            }

                            // Stops gathering once the ring holds 10000 or more points; the check
                            // runs after a line is added, so the last line is kept whole.
                            if( totalPoly >= 10000 ) {
                                break;
                            }

                        }
                        if( drawPoly ) {

                            // Fills the outer ring from the first totalPoly entries of the shared
                            // coordinate buffers.
                            g.fillPolygon( MapScale.le, MapScale.ln, totalPoly );

                        }

                        // the rings after the outer one are filled white
                        if( ( _paintOk ) && ( k < numPoly ) ) {

                            // Reached only when the outer loop stopped at an id of 0 before the
                            // end; k still points at that 0.
                            g.setColor( Color.white );

                            int innerPoly = 0;
                            while( ( _paintOk ) && ( k < numPoly ) ) {
                                ++k;
                                // Each ring is rebuilt from index 0 of the buffers, overwriting
                                // the previous ring's points.
                                innerPoly = 0;
                                drawPoly = true;

                                for( ; ( _paintOk && ( k < numPoly ) ); ++k ) {

                                    DlgILine dlgILine = (DlgILine) map._ilineVec.elementAt( dlgArea.line0 + k );

                                    int id = dlgILine.id;

                                    if( Math.abs( id ) < 1 ) {
                                        break;

                                    }
                                    DlgLine dlgLine =
                                        (DlgLine) map._lineVec.elementAt( Math.abs( id ) - 1 );

                                    int numPts = dlgLine.numPts;

                                    WorldPt wptview = (WorldPt) map._ptVec.elementAt( dlgLine.pt0 );

                                    boolean within = true;

                                    if( id > 0 ) {
                                        mapScale.wenTolen( map._ptVec, dlgLine.pt0, dlgLine.numPts,
                                            innerPoly, 1 );
                                        innerPoly += dlgLine.numPts;

                                    } else {
                                        mapScale.wenTolen( map._ptVec, dlgLine.pt0, dlgLine.numPts,
                                            innerPoly, -1 );
                                        innerPoly += dlgLine.numPts;

                                    }
                                    if( within == false ) {
                                        innerPoly -= numPts;
                                    }

                                    if( innerPoly >= 10000 ) {
                                        break;
                                    }

                                }
                                if( drawPoly ) {

                                    // Each ring is filled as soon as it is complete, before the
                                    // next ring overwrites the buffers.
                                    g.fillPolygon( MapScale.le, MapScale.ln, innerPoly );

                                }

                            }

                        }

                    }

                }

            }

        }

// lines :
        if( _paintOk && dataRecord.getDrawLines() ) {
            // Lines are culled by testing their bounding rectangle rc against the view.
            int numLine = map._lineVec.size();
            DlgLine dlgLine;
            DlgAttrib dlgAttrib;

            for( int i = 0; ( _paintOk && i < numLine ); ++i ) {
                dlgLine = (DlgLine) map._lineVec.elementAt( i );

                if( dlgLine == null || !wrView.intersects( dlgLine.rc ) ) {
                    // no-op - not within the current scale view
                } else {

                    Color lineColor = null;

                    // Vertex count is the line's points plus its two end nodes; for example, 3
                    // points give 5 vertices at indices 0 to 4.
                    int numPolyline = dlgLine.numPts + 2;

                    // First attribute with a colour wins; major code 0 gives null and lets later
                    // attributes decide.
                    for( int j = 0; ( _paintOk && j < dlgLine.numAttrib ); ++j ) {

                        dlgAttrib = (DlgAttrib) map._attribVec.elementAt( dlgLine.attrib0 + j );

                        lineColor = attribColor( dlgAttrib, defaultColor );

                        if( lineColor != null ) {
                            break;
                        }

                    }

                    // Unlike an area, a line with no coloured attribute is still drawn, in the
                    // unadjusted default colour.
                    if( lineColor == null ) {
                        lineColor = defaultColor;
                    }

                    g.setColor( lineColor );

                // the polyline is the up node, the line points and the down node :

                    DlgNode dlgNode = (DlgNode) map._nodeVec.elementAt( dlgLine.upNode );
                    // The up node goes to index 0, the points to 1..numPts and the down node to
                    // numPts+1, matching numPolyline.
                    mapScale.wenTolen( dlgNode.pt, 0 );
                    mapScale.wenTolen( map._ptVec, dlgLine.pt0, dlgLine.numPts, 1, 1 );
                    dlgNode = (DlgNode) map._nodeVec.elementAt( dlgLine.dwnNode );
                    mapScale.wenTolen( dlgNode.pt, dlgLine.numPts + 1 );

                    g.drawPolyline( MapScale.le, MapScale.ln, numPolyline );
                }

            }

        }

// nodes :
        if( _paintOk && dataRecord.getDrawNodes() ) {
            // Nodes are always red; they are not coloured by attributes or adjusted for saturation
            // and brightness.
            g.setColor( Color.red );
            DlgNode dlgNode;
            // Only the first _numNodes entries of the node vector are drawn.
            for( int i = 0; ( _paintOk && i < map._numNodes ); ++i ) {
                dlgNode = (DlgNode) map._nodeVec.elementAt( i );

                if( dlgNode == null ) {
                }
                else if( wrView.contains( dlgNode.pt ) ) {

                    // Converts into the shared lpt field; the square is 4 by 4 pixels with its
                    // corner 2 pixels up and left of the node.
                    mapScale.wp2lp( dlgNode.pt, lpt );

                    g.fillRect( lpt.x - 2, lpt.y - 2, 4, 4 );

                }

            }

        }

    }

    /**
     * Picks a base colour from the major and minor codes: null for major 0, the contour colour of
     * the minor code for major 22, a fixed table for major 50 (default colour for unlisted
     * minors), and the default colour for any other major. It reads currentDataRecord, so it
     * relies on draw having set it.
     */
    Color attribColor( DlgAttrib attrib, Color defaultColor ) {
        Color color = null;
        
        switch( attrib.major ) {
            default:
                color = defaultColor;
            break;

            case 0 :
// no colour for major code 0
            break;

            case 22:
                // The minor code is passed as a value to the contour scale, whose range is 450 to
                // 1000.
                color = _cc.getColor( attrib.minor );
            break;

            case 50 :
                switch( attrib.minor ) {
                    case 100:
                        color = new Color( 128, 128, 0 );
                    break;

                    case 101:
                        color = new Color( 196, 255, 255 );
                    break;

                    case 102:
                        color = new Color( 0, 128, 128 );
                    break;

                    case 103:
                        color = new Color( 255, 255, 255 );
                    break;

                    case 104:
                    case 118:
                    color = new Color( 255, 128, 0 );
                break;

                    case 106:
                        color = new Color( 255, 255, 0 );
                    break;

                    case 107:
                        color = new Color( 128, 255, 196 );
                    break;

                    case 109:
                        color = new Color( 196, 255, 128 );
                    break;

                    case 110:
                        color = new Color( 128, 255, 0 );

                    break;

                    case 111:
                    case 112:
                        color = new Color( 0, 255, 0 );
                    break;

                    case 113:
                        color = new Color( 0, 128, 0 );
                    break;

                    case 114:
                        color = new Color( 0, 255, 0 );
                    break;

                    case 115:
                    case 117:
                        color = new Color( 128, 128, 64 );
                    break;

                    case 116:
                        color = new Color( 128, 255, 255 );
                    break;

                    case 119:
                        color = new Color( 128, 255, 128 );
                    break;

                    case 200:
                    case 201:
                    case 203:
                    case 204:
                    case 205:
                    case 207:
                        color = new Color( 64, 128, 255 );
                    break;

                    case 403:
                    case 404:
                    case 405:
                    case 406:
                    case 407:
                    case 408:
                    case 409:
                    case 416:
                    case 417:
                    case 418:

                        color = new Color( 255, 0, 0 );

                    break;

                    case 412:
                        color = Color.cyan;
                    break;

                    case 413:
                        color = new Color( 128, 192, 255 );
                    break;

                    case 414:
                        color = new Color( 128, 255, 255 );
                    break;

                    case 415:
                        color = new Color( 255, 255, 128 );
                    break;

                    case 419:
                        color = new Color( 128, 255, 255 );
                    break;

                    case 421:
                        color = new Color( 32, 255, 255 );
                    break;

                    case 423:
                        color = new Color( 255, 196, 128 );
                    break;

                    case 424:
                    case 425:
                        color = new Color( 128, 0, 0 );
                    break;

                    case 610:
                        color = Color.cyan;
                    break;

                    default:
                        color = defaultColor;
                    break;
                }
            break;


        }

        // Saturation s moves each channel toward 255 by (1 - s) of the gap, then brightness b
        // scales it. For example, (0,128,128) with s 0.5 and b 0.8 gives red (0+127.5)*0.8 = 102
        // and green and blue (128+63.5)*0.8 = 153. With s and b both 1 the colour is unchanged.
        if( ( color != null ) && ( currentDataRecord != null ) ) {
            double saturation = currentDataRecord.getSaturation();
            double brightness = currentDataRecord.getBrightness();

            rgb[ 0 ] = color.getRed();
            rgb[ 1 ] = color.getGreen();
            rgb[ 2 ] = color.getBlue();

            double sDelta = ( 1.0 - saturation );

            double redDelta = ( 255.0 - rgb[ 0 ] ) * sDelta;
            double greenDelta = ( 255.0 - rgb[ 1 ] ) * sDelta;
            double blueDelta = ( 255.0 - rgb[ 2 ] ) * sDelta;

            int red = (int) ( ( rgb[ 0 ] + redDelta ) * brightness );
            // Clamping keeps each channel a valid argument to Color, whose constructor throws on
            // values outside 0..255.
            if( red < 0 ) {
                red = 0;
            }
            else if( red > 255 ) {
                red = 255;
            }

            int green = (int) ( ( rgb[ 1 ] + greenDelta ) * brightness );
            if( green < 0 ) {
                green = 0;
            }
            else if( green > 255 ) {
                green = 255;
            }

            int blue = (int) ( ( rgb[ 2 ] + blueDelta ) * brightness );
            if( blue < 0 ) {
                blue = 0;
            }
            else if( blue > 255 ) {
                blue = 255;
            }

            // A new Color is built on each call, and it is fully opaque, so any alpha in the
            // default colour is dropped.
            color = new Color( red, green, blue );

        }

        return color;

    }


}
