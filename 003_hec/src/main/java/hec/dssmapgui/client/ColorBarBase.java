/*
 * Color bar icon that keeps its value-to-color scale both as a settings string and as parallel
 * arrays of values and colors. parseColorSettings turns the string into the arrays through the
 * static getColorValueArray. paintIcon draws a border around the superclass drawing and doubles
 * the border when the bar is selected.
 */
package hec.dssmapgui.client;

import hec.gfx2d.ColorBarIcon;
import hec.heclib.util.ColorBase;
import hec.heclib.util.ObjectContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.StringTokenizer;

public class ColorBarBase extends ColorBarIcon  
{
	protected String _colorSettings = null;
	protected double[] _colorValues = null;
	protected Color[] _colorsArray = null;
		
	public ColorBarBase()
	{
		super();
	}	
	
	public void paintIcon(Component c, Graphics g, int left,int top) 
	{
		super.paintIcon( c, g, left, top);
		//Draw the border
		g.setColor(_borderColor);
		g.drawRect(left, top,this.getIconWidth(),this.getIconHeight());
		
		// A selected bar gets a second rectangle one pixel outside the first on every side.
		if (_selected)
		{
			g.setColor(_borderColor);
			g.drawRect(left-1, top-1,this.getIconWidth()+2,this.getIconHeight()+2);
		}
	}


	/**
	 * A null string is stored as an empty one, which yields empty value and color arrays.
	 */
	protected void parseColorSettings(String colorSettings)
	{
		if (colorSettings != null)
		{
			_colorSettings = colorSettings;
		}
		else
		{
			_colorSettings = "";
		}
		
		ObjectContainer valueOC = new ObjectContainer();
		ObjectContainer colorOC = new ObjectContainer();
		
		getColorValueArray(_colorSettings, valueOC, colorOC);
			
		_colorValues = (double[])valueOC.object;
		_colorsArray = (Color[])colorOC.object;			
	}
	
	/**
	 * This takes a string like:
	 * "black,0,blue,4,green,8,red,12"
	 * and creates several arrays that represent the values and
	 * corresponding colors
	 * 
	 * @param colorSettings
	 * @param valueOC receives the array of values
	 * @param colorOC receives the array of colors
	 */
	public static void getColorValueArray(String colorSettings, ObjectContainer valueOC, ObjectContainer colorOC)
	{
		if (colorSettings == null) 
		{
			colorSettings = "";
		}
		
		Color color;
		double value;
		int colorIndex = 0;
		int valueIndex = 0;
		
		StringTokenizer st = new StringTokenizer(colorSettings,",");
		int numTokens = st.countTokens();
		// The number of slots is half the token count, rounded up: the 7 tokens of
		// black,0,blue,4,green,8,red give 4 slots.
		int numValues = numTokens/2;
		try
		{
		if (numValues*2 != numTokens)
		{
			numValues++;
		}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		double[] values = new double[numValues];
		Color[] colorsArray = new Color[numValues];
		
		while (st.hasMoreTokens())
		{
			String aToken = st.nextToken();
			// A token that names a color goes to the color array. Any other token is tried as a
			// number, and a token that is neither is skipped.
			color = getColor(aToken);
			try
			{
			if (color != null)
			{
				colorsArray[colorIndex++] = color;
				continue;
			}
			}
			catch (Exception ex)
			{
				throw ex;
			}
			
			try
			{
				value = (Double.valueOf(aToken)).doubleValue(); 
				values[valueIndex++] = value;
			}
			catch (Exception ex)
			{
			}
			
		}
		try
		{
		// In the 7-token example the colors fill all 4 slots while the values get 0, 4 and 8, so
		// the value 8 is copied into slot 3. Only one missing slot is padded this way.
		if (colorIndex < numValues)
		{
			colorsArray[colorIndex] = colorsArray[colorIndex-1];
		}	
		}
		catch (Exception ex)
		{
			throw ex;
		}
		try
		{
		if (valueIndex < numValues)
		{
			values[valueIndex] = values[valueIndex-1];
		}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		
		valueOC.object = values;
		colorOC.object = colorsArray;
	}
	
	public String getColorSettings() { return _colorSettings; }
	
	public static Color getColor(String name)
	{
		return ColorBase.getColorFromName(name);
	}
	

}
