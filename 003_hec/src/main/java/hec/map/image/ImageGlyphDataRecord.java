package hec.map.image;

import hec.io.AsciiSerializable;
import hec.map.GlyphDataRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

/**
 * Wrapper class for data operated on in an ImageGlyph
 */

public class ImageGlyphDataRecord extends GlyphDataRecord implements Cloneable, Serializable, AsciiSerializable
{
	static final long serialVersionUID = -1746238201265346810L;
	/**
	 * 1.0 is fully opaque. ImageGlyph.draw treats values outside 0..1 as 1.
	 */
	protected float _alpha = 1.0f;
	protected boolean _showImageWhileDragging = true;
	protected boolean _drawImageOutline = false;
	
	public ImageGlyphDataRecord()
	{
	}
	
	public Object clone()
	{
		// All fields are primitives, so the shallow copy from super.clone is enough.
		ImageGlyphDataRecord record = (ImageGlyphDataRecord) super.clone();
		return record;
	}

	/**
	 * Get the alpha value
	 */
	public float getAlpha()
	{
		return _alpha;
	}
	
	/**
	 * Set the alpha value
	 */
	public void setAlpha(float alpha)
	{
		_alpha = alpha;
	}
	
	/**
	 * Set if we draw just the image outline instead of the image
	 */
	public void setDrawImageOutline(boolean yes)
	{
		_drawImageOutline = yes;
	}

	/**
	 * Get if we should draw just the image outline instead of the image
	 */
	public boolean getDrawImageOutline()
	{
		return _drawImageOutline;
	}
	
	/**
	 * Set if we should show the image while dragging
	 */
	public void setShowImageWhileDragging(boolean show)
	{
		_showImageWhileDragging = show;
	}
	
	/**
	 * Get if we should show the image while dragging
	 */
	public boolean getShowImageWhileDragging()
	{
		return _showImageWhileDragging;
	}
	
	/**
	 * @param key parameter name to parse
	 * @param val value to read
	 * @param br reader the record is read from
	 * @throws IOException if reading fails
	 */
	protected void read0(String key, String val, BufferedReader br) throws IOException
	{
		// Keys match exactly and case-sensitively. Unknown keys are ignored here.
		if (key.compareTo("Alpha") == 0)
		{
			setAlpha(RMAIO.parseFloat(val, 1.0f));
			return;
		}

		if (key.compareTo("ShowImageWhileDragging") == 0)
		{
			// Boolean.valueOf yields true only for "true", ignoring case; any other text becomes
			// false.
			setShowImageWhileDragging(Boolean.valueOf(val));
			return;
		}
		if (key.compareTo("DrawImageOutline") == 0)
			setDrawImageOutline(Boolean.valueOf(val));
	}
	
	protected void write0(BufferedWriter bw) throws IOException
	{
		// Key names must match those read in read0 for a round trip.
		bw.write("Alpha=" + getAlpha());
		bw.newLine();
		
		bw.write("ShowImageWhileDragging=" + getShowImageWhileDragging());
		bw.newLine();
		bw.write("DrawImageOutline=" + getDrawImageOutline());
		bw.newLine();
	}
	
	public Object getFieldObject(Field field)
	{
		Object obj = null;
		try{
			obj = field.get(this);
			return obj;
		}catch(IllegalAccessException iae){}
		return super.getFieldObject(field);
	}

	/**
	 * Falls back to the superclass when the field is inaccessible or the value has the wrong type.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try{
			field.set(this, value);
			return true;
		}catch(IllegalAccessException iae){
			return super.setFieldObject(field, value);
		}
		catch(IllegalArgumentException iae){
			return super.setFieldObject(field, value);
		}
	}
	
}
