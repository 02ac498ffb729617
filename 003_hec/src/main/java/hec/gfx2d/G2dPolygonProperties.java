/*
 * Holds the fill and border settings used to draw a polygon and saves them to, or restores them
 * from, an indented key=value text block. The PatternProperties accessors map "line" onto the
 * border fields and "background" onto the fill fields, so both names reach the same state.
 * writeProperties emits only the values that differ from the class defaults, then the end marker.
 * readProperties consumes lines until it meets that marker, so a block read into a fresh object
 * restores what was written. The reflective getFieldObject and setFieldObject give generic code
 * access to the public fields.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.util.RMAIO;
import rma.util.RmaDrawConst;

public class G2dPolygonProperties implements PatternProperties, AsciiSerializable{
	private static final Color DEFAULT_FILL_COLOR = Color.blue;
	private static final int DEFAULT_FILL_PATTERN = 0;
	private static final boolean DEFAULT_DRAW_BORDER = false;
	private static final boolean DEFAULT_DRAW_BACKGROUND = true;
	private static final Color DEFAULT_BORDER_COLOR = Color.blue;
	/**
	 * Shares the solid-style array from G2dLineProperties, so writeProperties compares the current
	 * style against it by content with Arrays.equals.
	 */
	private static final float[] DEFAULT_BORDER_STYLE = G2dLineProperties.SOLID_STYLE_PATTERN;
	private static final float DEFAULT_BORDER_WEIGHT = 1.0f;
	private static final float DEFAULT_ALPHA_COMPOSITE = 1.0f;

	public Color	fillColor = DEFAULT_FILL_COLOR;
	public int	fillPattern = DEFAULT_FILL_PATTERN;
	public boolean	drawBorder = DEFAULT_DRAW_BORDER;
	public boolean	drawBackground = DEFAULT_DRAW_BACKGROUND;
	public Color	borderColor = DEFAULT_BORDER_COLOR;
	public float[]	borderStyle = DEFAULT_BORDER_STYLE;
	public float	borderWeight = DEFAULT_BORDER_WEIGHT;
	public float	alphaComposite = DEFAULT_ALPHA_COMPOSITE;

	
	public void setDrawLine(boolean DrawLine) {
		drawBorder = DrawLine;
	}
	public void setDrawBackground(boolean DrawBackground) {
		drawBackground = DrawBackground;
	}
	public void setLineColor(Color lineColor) {
		borderColor = lineColor;
	}
	/**
	 * Keeps the caller's array itself, so later changes to that array also change this border
	 * style.
	 */
	public void setLineStyle(float[] LineStyle) {
		borderStyle = LineStyle;
	}
	public void setLineWeight (float size) {
		borderWeight = size;
	}
	public void setBackgroundColor(Color BackgroundColor) {
		fillColor = BackgroundColor;
	}
	public void setBackgroundFill(int BackgroundFill) {
		fillPattern = BackgroundFill;
	}
	public void setAlphaComposite(float alpha) {
		alphaComposite = alpha;
	}
	public Color getLineColor() {
		return(borderColor);
	}
	public float[] getLineStyle() {
		return(borderStyle);
	}
	public float getLineWeight() {
		return(borderWeight);
	}
	public Color getBackgroundColor() {
		return(fillColor);
	}
	public boolean getDrawLine() {
		return(drawBorder);
	}
	public boolean getDrawBackground() {
		return(drawBackground);
	}
	public int getBackgroundFill() {
		return(fillPattern);
	}

	public float getAlphaComposite() {
		return alphaComposite;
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

		// Raising the recursion depth before getIndent makes these lines sit one level deeper than
		// the line that opened the block; it must be paired with the decrement below.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		try{
			// Each value is written only when it differs from its default, so an object left at
			// defaults writes nothing but the end marker.
			if (fillColor.equals(DEFAULT_FILL_COLOR) == false) {RMAIO.fout (writer, indent + "fillColor=" + RMAIO.getRGBString( fillColor) );}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (borderColor.equals(DEFAULT_BORDER_COLOR) == false) {RMAIO.fout (writer, indent + "borderColor=" + RMAIO.getRGBString( borderColor) );}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			// The pattern is written by name rather than as the int and is turned back into an int
			// by lookupFillPattern when read.
			if (fillPattern!=DEFAULT_FILL_PATTERN) {RMAIO.fout (writer, indent + "fillPattern=" + RmaDrawConst.lookupFillPatternName( fillPattern) );}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (drawBorder!=DEFAULT_DRAW_BORDER) {RMAIO.fout (writer, indent + "drawBorder=" + drawBorder);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (drawBackground!=DEFAULT_DRAW_BACKGROUND) {RMAIO.fout (writer, indent + "drawBackground=" + drawBackground);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (Arrays.equals( borderStyle, DEFAULT_BORDER_STYLE) == false) {RMAIO.fout (writer, indent + "borderStyle=" + G2dLineProperties.lookupStyleName( borderStyle) );}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (borderWeight!=DEFAULT_BORDER_WEIGHT) {RMAIO.fout (writer, indent + "borderWeight=" + borderWeight);}
		}
		catch (IllegalArgumentException e){throw (e);}
		try{
			if (alphaComposite != DEFAULT_ALPHA_COMPOSITE) {RMAIO.fout(writer, indent + "alphaComposite=" + Float.toString( alphaComposite) );}
		}
		catch (IllegalArgumentException e){throw (e);}

	// The end marker goes out at the caller's indent, after the depth is lowered again, matching
	// the "Begin" line the caller wrote.
	PropertiesSerializer.decrementRecursion();
	String indentE = PropertiesSerializer.getIndent();
	RMAIO.fout (writer, indentE + endMarker);
	}

	/**
	 * Reads key=value lines until the end marker and updates only the keys it finds; any field not
	 * named in the block keeps its current value rather than being reset to its default.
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
			// Returning here leaves the reader just past the end marker, so a caller reading a
			// nested block can go on with the following lines.
			if ( type.equalsIgnoreCase(endMarker) ) {return;}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("fillColor")) {fillColor = RMAIO.parseRGBString(param);}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("borderColor")) {borderColor = RMAIO.parseRGBString(param);}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("fillPattern")) {fillPattern = RmaDrawConst.lookupFillPattern(param);}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("drawBorder")) {drawBorder = Boolean.valueOf(param).booleanValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("drawBackground")) {drawBackground = Boolean.valueOf(param).booleanValue();}
	}
	catch (Exception e){throw (e);}

	try{
			if ( type.equalsIgnoreCase("borderStyle")) {borderStyle = G2dLineProperties.lookupStyle(param);}
	}
	catch (Exception e){throw (e);}

	try{
			// An unparsable weight keeps the current weight through parseFloat's default instead
			// of stopping the read.
			if ( type.equalsIgnoreCase("borderWeight")) {borderWeight = RMAIO.parseFloat(param, borderWeight );}
	}
	catch (Exception e){throw (e);}

	try{
			// Unlike borderWeight, an unparsable alpha falls back to 1.0 and not to the current
			// value.
			if ( type.equalsIgnoreCase("alphaComposite")) {alphaComposite = RMAIO.parseFloat(param, 1.0F );}
	}
	catch (Exception e){throw (e);}
		}
	}
	catch (IOException e)	{
		// A read failure is passed up as an unchecked exception, while any other exception below
		// is only printed and ends the read with the fields set so far.
		System.out.println("Error in readProperties(BufferedReader)");
		throw new RuntimeException("Error in readProperties(BufferedReader)", e);
	}
	catch (Exception e)	{
		System.out.println("Error in readProperties(BufferedReader)");
	}
	}
	public Object getFieldObject(Field field){
		try {
			return field.get(this);
		} catch (IllegalAccessException ex) {
			return null;
		}
	}
	public boolean setFieldObject(Field field, Object obj){
		try {
			// Field.set throws IllegalArgumentException when obj has the wrong type for the field
			// or the field is not on this class; both cases return false here.
			field.set(this, obj);
			return true;
		} catch (IllegalAccessException ex) {
			return false;
		} catch (IllegalArgumentException ex) {
			return false;
		}
	}
}
