package hec.map.aishape;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashSet;

/**
 * drawingRGB holds the color that is kept; the Color object and all highlight state are transient.
 */
public class ShapeDrawingAttribute
	implements AiShapeConst, AsciiSerializable, Serializable
{
	public static final int CENTER_POINT_GRAPHIC_NONE = 0;
	public static final int CENTER_POINT_GRAPHIC_FORWARD_ARROW = 1;
	public static final int CENTER_POINT_GRAPHIC_REVERSE_ARROW = 2;

	public static final int CENTER_POINT_GRAPHIC_TYPES[] = {
			CENTER_POINT_GRAPHIC_NONE,
			CENTER_POINT_GRAPHIC_FORWARD_ARROW,
			CENTER_POINT_GRAPHIC_REVERSE_ARROW };
	
	int drawingRGB;

  private transient Color color;

  float brushSize = 1.0f;
  
  transient boolean highlighted;
  transient HashSet highlightedIndices;
  transient int centerPointGraphic = 0;
	
	public ShapeDrawingAttribute()
	{
	}


	
	public ShapeDrawingAttribute(Color clr)
	{
		setColor(clr);
	}


	
	public void setColor(Color cr)
	{
    color = cr;
		// cr must not be null, since getRGB is called on it.
		drawingRGB = cr.getRGB();
	}



  public Color getColor()
	{
		// After deserialization color is null and is rebuilt from drawingRGB, including its
		// alpha byte.
		if(color == null)
		{
			try
			{
				color = new Color(drawingRGB, true);
			}
			catch(IllegalArgumentException ex)
			{
				throw ex;
			}
		}
		return color;
	}
	

	
	public synchronized boolean isHighlighted(int index) 
	{
	  // The index is boxed so the HashSet lookup matches indices added as Integer.
	  return isHighlighted(new Integer(index));
	}
	

  public synchronized boolean isHighlighted(Integer index) 
  {
	  try
		{
			if (highlightedIndices == null)
				return false; 
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		return highlightedIndices.contains(index);
  }
	
	

  public synchronized void addHighlightedIndex(Integer index) 
  {
		try
		{
			highlighted = true;
			if (highlightedIndices == null)
				highlightedIndices = new HashSet();
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
    highlightedIndices.add(index);
  }

  
	
  /** 
   * Removes the specified index from the highlighted indices. When no
   * highlighted index remains, the highlighted flag is cleared.
   * 
   * @param index
   */
  public synchronized void clearHighlightedIndex(Integer index) 
  {
	  try
		{
			if (highlightedIndices == null)
				return; 
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
		
		try
		{
			highlightedIndices.remove(index);
			// The flag is cleared only once the set is empty; each add sets it again.
			if (highlightedIndices.size() < 1)
				highlighted = false;
		}
		catch (IllegalArgumentException ex)
		{
			throw ex;
		}
  }

  
  
  public void setCenterPointGraphic(int pointType)
  {
		boolean found = false;
		for(int i=0; i < CENTER_POINT_GRAPHIC_TYPES.length; ++i)
		{
			if(pointType == CENTER_POINT_GRAPHIC_TYPES[i])
			{
				found = true;
				break;
			}
		}
	
		try
		{
			// Values outside CENTER_POINT_GRAPHIC_TYPES are ignored and the current graphic is
			// kept.
			if(found)
				centerPointGraphic = pointType;
		}
		catch(IllegalArgumentException ex)
		{
			throw ex;
		}
  }
  

  
  public int getCenterPointGraphic()
  {
		return centerPointGraphic;
  }

  
  
	public void setBrushSize(float size)
	{
		brushSize = size;
	}

	

	public float getBrushSize()
	{
		return brushSize;
	}
	
	
	
	/**
	 * Returns the value of the given field on this object, or null
	 * if the field cannot be accessed.
	 * 
	 * @param field
	 * @return
	 */
	@Override
	public Object getFieldObject(java.lang.reflect.Field field)
	{
		Object value = null;
		try
		{
			value = field.get(this);
		}
		catch (IllegalAccessException e)
		{
			value = null;
		}
		return value; 
	}
	

  /**
   * Sets the field value in the object to the input value. Returns
   * true if it is set, false if it is not set.
   *  
   * @param field
   * @param value
   * @return
   */
	@Override
	public boolean setFieldObject(
			java.lang.reflect.Field field, 
			Object value)
	{
		try
		{
			field.set(this, value);
		}
		catch (IllegalAccessException e)
		{
			return false;
		}
		catch (IllegalArgumentException e2)
		{
			return false;
		}
		return true;
	}



}
