/*
 * Holds the display settings a DlgGlyph reads while drawing: a default colour, switches for the
 * node, line and area layers, and saturation and brightness factors. Setters of the colour and the
 * switches notify observers, while the saturation and brightness setters only clamp to 0..1. read0
 * and write0 persist settings as tag=value lines; write0 writes only the colour and the three
 * switches, so a record read back from such lines keeps saturation and brightness at 1.0.
 */
package hec.map.dlg;

import hec.map.GlyphDataRecord;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.swing.RmaColor;

public class DlgGlyphDataRecord
    extends GlyphDataRecord {
    
    /**
     * Used for attribute codes without a listed colour and for lines with no coloured attribute;
     * gray is also used when a saved colour cannot be parsed.
     */
    protected Color _defaultColor = Color.gray;
    protected boolean _drawNodes = false;
    /**
     * By default lines and areas are drawn and nodes are not.
     */
    protected boolean _drawLines = true;
    protected boolean _drawAreas = true;
    
    /**
     * Defaults of 1.0 leave colours unchanged in DlgGlyph's adjustment.
     */
    protected double _saturation = 1.0;
    protected double _brightness = 1.0;


    public double getSaturation() {
        return _saturation;
    }

    /**
     * Sets the saturation, clamped to 0..1.
     *
     * @param s the saturation
     */
    public void setSaturation( double s ) {
        // For example, -0.2 stores 0.0 and 1.5 stores 1.0; unlike the colour and switch setters,
        // no observers are notified.
        if( s < 0.0 ) {
            _saturation = 0.0;
        }
        else if( s > 1.0 ) {
            _saturation = 1.0;
        }
        else {
            _saturation = s;
        }
    }

    public double getBrightness() {
        return _brightness;
    }

    /**
     * Sets the brightness, clamped to 0..1.
     *
     * @param s the brightness
     */
    public void setBrightness( double s ) {
        // Clamped the same way; brightness 0 makes every adjusted colour black.
        if( s < 0.0 ) {
            _brightness = 0.0;
        }
        else if( s > 1.0 ) {
            _brightness = 1.0;
        }
        else {
            _brightness = s;
        }
    }

    public Color getDefaultColor() {
        return _defaultColor;
    }
    
    public void setDefaultColor( Color defaultColor ){ 
        _defaultColor = defaultColor;
        notifyObservers();
    }
    
    public boolean getDrawNodes(){ 
        return _drawNodes;
    }
    
    public void setDrawNodes( boolean drawNodes ){ 
        _drawNodes = drawNodes;
        notifyObservers();
    }
    
    public boolean getDrawLines(){ 
        return _drawLines;
    }
    
    public void setDrawLines( boolean drawLines ){ 
        _drawLines = drawLines;
        notifyObservers();
    }
    
    public boolean getDrawAreas(){ 
        return _drawAreas;
    }
    
    public void setDrawAreas( boolean drawAreas ){ 
        _drawAreas = drawAreas;
        notifyObservers();
    }
    
    /**
     * Handles one tag=value pair; tags are matched exactly and case-sensitively, and unknown tags
     * are ignored.
     */
    protected void read0( String tag, String value, BufferedReader in )
        throws IOException {
        
        // write0 stores the colour as a getRGB integer. new Color(int, true) keeps the alpha byte, so a
        // saved colour reads back with its transparency.
        if( tag.compareTo( "DefaultColor" ) == 0 ) {
            
            // Try to read a default color:
            Color color = null;
            try {
                // An integer value is read as ARGB; any other text goes to
                // RmaColor.parseColorString, and a null result falls back to gray.
                int rgb = Integer.parseInt( value );
                color = new Color( rgb, true );
            }
            catch( Exception e ) {
                color = RmaColor.parseColorString( value );
                if( color == null ){
                    color = Color.gray;
                }
            }

            setDefaultColor( color );
        }
        else{
        
            try {
                if ( tag.compareTo("DrawNodes") == 0) {
                        // Boolean.valueOf yields true only for "true" in any case, so any other
                        // text switches the layer off.
                        setDrawNodes( Boolean.valueOf( value ).booleanValue() );
                        return;
                }
            }
            catch ( Exception e ) { throw e; }
            
            try {
                if ( tag.compareTo("DrawLines") == 0) {
                        setDrawLines( Boolean.valueOf( value ).booleanValue());
                        return;
                }
            }
            catch ( Exception e ) { throw e; }
            
            try {
                if ( tag.compareTo("DrawAreas") == 0) {
                        setDrawAreas( Boolean.valueOf( value ).booleanValue());
                        return;
                }
            }
            catch ( Exception e ) { throw e; }
            
            
        }

    }

    protected void write0( BufferedWriter out )
        throws IOException {
        // The colour is written as the signed ARGB integer from getRGB, which read0's integer
        // branch parses back.
        out.write( "DefaultColor=" + getDefaultColor().getRGB() );
        out.newLine();
        out.write( "DrawNodes=" + getDrawNodes() );
        out.newLine();
        out.write( "DrawLines=" + getDrawLines() );
        out.newLine();
        out.write( "DrawAreas=" + getDrawAreas() );
        out.newLine();
    }

}
