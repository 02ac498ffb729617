/*
 * Collects the font sizes, spacing, and line, polygon and marker drawing settings used for verify
 * glyphs, and writes or reads them as an indented text block. writeProperties writes its own
 * non-default values, then a "Line Begin" block, a "Polygon Begin" block and one "Marker Begin"
 * block for each marker, handing each block to the nested object with its matching "End" marker.
 * readProperties dispatches on the same keys and lets each nested object read its block up to its
 * end line. The copy constructor and clone build the copy through set.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.lang.reflect.Field;
import java.util.Vector;

import rma.util.RMAIO;

public class G2dVerifyGlyphDrawProp implements AsciiSerializable{
	private static final int DEFAULT_FONT_SIZE = 10;
	private static final int DEFAULT_TINY_FONT_SIZE = 6;
	private static final int DEFAULT_MIN_FONT_SIZE = 8;
	private static final int DEFAULT_MAX_FONT_SIZE = 16;
	private static final int DEFAULT_FONT_STYLE = 0;
	/**
	 * The font family defaults to null, so it is written only once a family has been set.
	 */
	private static final String DEFAULT_FONT_FAMILY = null;
	private static final int DEFAULT_SPACE = 2;

	public int fontSize = DEFAULT_FONT_SIZE;
	public int tinyFontSize = DEFAULT_TINY_FONT_SIZE;
	public int minFontSize = DEFAULT_MIN_FONT_SIZE;
	public int maxFontSize = DEFAULT_MAX_FONT_SIZE;
	public int fontStyle = DEFAULT_FONT_STYLE;
	public String fontFamily = DEFAULT_FONT_FAMILY;
	public int space = DEFAULT_SPACE;
	
	/**
	 * The writer and reader pass this object the "Line End" marker, which closes its nested block.
	 */
	public G2dLineProperties lineProperties = new G2dLineProperties();
	
	public G2dPolygonProperties polygonProperties = new G2dPolygonProperties();
	
	/**
	 * Holds the G2dMarkerProperties objects, written in list order, one block per marker;
	 * writeProperties casts each element to that type.
	 */
	public Vector lineMarkerProperties = new Vector();

	public G2dVerifyGlyphDrawProp()
	{
	}
	
	public G2dVerifyGlyphDrawProp (G2dVerifyGlyphDrawProp props) {
		set(props);
	}
	
	/**
	 * writeProperties
	 *
	 * Writes the properties for an object of this type to a BufferedWriter in an offset
	 * structured ASCII format.
	 *
	 * @param writer BufferedWriter to receive properties output.
	 * @param endMarker line written after the properties.
	 */
	public void writeProperties( BufferedWriter writer, String endMarker )
	{
	try{
		if (writer == null) {return;}
	}
	catch (IllegalArgumentException e){throw (e);}

		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		try{
			if (fontSize!=DEFAULT_FONT_SIZE) {RMAIO.fout (writer, indent + "fontSize=" + fontSize);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (tinyFontSize!=DEFAULT_TINY_FONT_SIZE) {RMAIO.fout (writer, indent + "tinyFontSize=" + tinyFontSize);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (minFontSize!=DEFAULT_MIN_FONT_SIZE) {RMAIO.fout (writer, indent + "minFontSize=" + minFontSize);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (maxFontSize!=DEFAULT_MAX_FONT_SIZE) {RMAIO.fout (writer, indent + "maxFontSize=" + maxFontSize);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (fontStyle!=DEFAULT_FONT_STYLE) {RMAIO.fout (writer, indent + "fontStyle=" + fontStyle);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			// This compares references against null, so any family that is set gets written.
			if (fontFamily != DEFAULT_FONT_FAMILY) {RMAIO.fout(writer, indent + "fontFamily=" + fontFamily);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (space!=DEFAULT_SPACE) {RMAIO.fout (writer, indent + "space=" + space);}
		}
		catch (IllegalArgumentException e){throw (e);}
		// The Begin line is written at this object's indent, and the nested writer indents its own
		// contents one level deeper before writing the End line.
		RMAIO.fout (writer, indent + "Line Begin");
		lineProperties.writeProperties( writer, "Line End");
		RMAIO.fout (writer, indent + "Polygon Begin");
		polygonProperties.writeProperties( writer, "Polygon End");
	try{
		for(int i=0; i< lineMarkerProperties.size() ; i++)	{
			RMAIO.fout (writer, indent + "Marker Begin");
			((G2dMarkerProperties)lineMarkerProperties.elementAt( i) ).writeProperties( writer, "Marker End");
		}
	}
	catch (IllegalArgumentException e){throw (e);}

	PropertiesSerializer.decrementRecursion();
	String indentE = PropertiesSerializer.getIndent();
	RMAIO.fout (writer, indentE + endMarker);
	}

	/**
	 * Reads keys until endMarker; fields that do not appear keep their current values, and each
	 * marker block found is appended to the existing marker list.
	 */
	public void readProperties( BufferedReader reader, String endMarker )
	{
	try{
		if (reader == null) {return;}
	}
	catch (Exception e){throw (e);}

		String param = "";
		String type = "";
		String line = "";

	try{
		while ( (line = reader.readLine ()) != null) {
			line.trim();
			param = RMAIO.getParam(line, "=");
			type = RMAIO.getType(line, "=");

	try{
			if ( type.equalsIgnoreCase(endMarker) ) {return;}
	}
	catch (Exception e){throw (e);}

	try{
			// Integer.valueOf throws on a non-integer value, and the outer catch then prints an
			// error and ends the read with the fields set so far.
			if ( type.equalsIgnoreCase("fontSize")) {fontSize =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("tinyFontSize")) {tinyFontSize =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("minFontSize")) {minFontSize =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("maxFontSize")) {maxFontSize =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("fontStyle")) {fontStyle =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("fontFamily")) {fontFamily = param;}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("space")) {space =  Integer.valueOf(param).intValue();}
	}
	catch (Exception e){throw (e);}

	try{
			// The nested reader consumes lines up to "Line End", so this loop carries on after
			// that block.
			if ( type.equalsIgnoreCase("Line Begin")) {lineProperties.readProperties( reader, "Line End");}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("Polygon Begin")) {polygonProperties.readProperties( reader, "Polygon End");}
	}
	catch (Exception e){throw (e);}

	try{
			// Each marker block becomes a new G2dMarkerProperties added to the end of the list, so
			// reading twice into one object doubles the markers.
			if (type.equalsIgnoreCase("Marker Begin")) {
				G2dMarkerProperties mp = new G2dMarkerProperties();
				mp.readProperties(reader, "Marker End");
				lineMarkerProperties.addElement(mp);
			}
	}
	catch (Exception e){throw (e);}
	}
	}
	catch (Exception e)	{
		// Any failure, including a read error, is only printed and not passed on to the caller.
		System.out.println("Error in readProperties(BufferedReader)");
	}

	}

	public Object clone() {
		return new G2dVerifyGlyphDrawProp(this);
	}

	/**
	 * The copy keeps the same line and polygon property objects as props, so a change to either
	 * one shows in both; the marker Vector is cloned, but its elements are shared.
	 */
	public void set (G2dVerifyGlyphDrawProp props) {
		fontSize = props.fontSize;
		tinyFontSize = props.tinyFontSize;
		minFontSize = props.minFontSize;
		maxFontSize = props.maxFontSize;
		fontStyle = props.fontStyle;
		fontFamily = props.fontFamily;
		space = props.space;
		polygonProperties = props.polygonProperties;
		lineProperties = props.lineProperties;
		lineMarkerProperties = (Vector)props.lineMarkerProperties.clone();
	}
	
	public void addLineMarkerProperties(G2dMarkerProperties markerProp) {
		try{
			// A null marker is skipped, so the list never gets a null entry and the cast in
			// writeProperties does not meet one.
			if (markerProp == null) {return;}
		}
		catch (IllegalArgumentException e){throw (e);}

		lineMarkerProperties.addElement(markerProp);
	}
	
	/**
	 * Returns null when reflection denies access to the field.
	 */
	public Object getFieldObject(Field field){
		try {
			return field.get(this);
		} catch (IllegalAccessException ex) {
			return null;
		}
	}
	public boolean setFieldObject(Field field, Object obj){
		try {
			field.set(this, obj);
			return true;
		} catch (IllegalAccessException ex) {
			return false;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}
}
