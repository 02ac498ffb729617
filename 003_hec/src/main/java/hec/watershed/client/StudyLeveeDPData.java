/*
 * Stores levee drawing properties (fill and outline colors, name display, name font and width) in
 * one shared instance created when the class loads. The constructor reads each value from _props
 * with a default, save writes them back and persists them, and getProperties exposes them as
 * strings. When _props is null, loading and saving do nothing.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

import rma.util.RMAIO;

public class StudyLeveeDPData
    extends StudyDPData implements Serializable, LeveeDrawPropData
{
	private static final String FILL_COLOR_STR = "StudyLeveeDPData.fillColor";
	private static final String OUTLINE_COLOR_STR = "StudyLeveeDPData.outlineColor";
	private static final String DRAW_NAME_STR = "StudyLeveeDPData.drawName";
	private static final String NAME_FONT_STR = "StudyLeveeDPData.nameFont";

	private static final String LEVEE_WIDTH_STR = "StudyLeveeDPData.diversionWidth";

	public Color fillColor; 
	public Color outlineColor; 
	public boolean drawName;
	public Font nameFont;
	public int leveeWidth; 

	Hashtable _properties = new Hashtable();
	/**
	 * The single instance handed out by getData; the constructor is protected.
	 */
	static StudyLeveeDPData _leveeData = new StudyLeveeDPData(); 

	protected StudyLeveeDPData()
	{
		loadProperties();
	}

	private void loadProperties()
	{
		if (_props == null)
			return;

		// Colors are kept as decimal RGB integers; black's default "-16777216" (0xFF000000)
		// decodes back to black.
		fillColor = Color.decode(
						_props.getProp(FILL_COLOR_STR, 
								String.valueOf(Color.black.getRGB())));

		outlineColor = Color.decode(
						_props.getProp(OUTLINE_COLOR_STR, 
								String.valueOf(Color.black.getRGB())));

		drawName = Boolean.valueOf(
					_props.getProp(DRAW_NAME_STR, "true")).booleanValue();

		// Fonts are kept as name-style-size, e.g. "SansSerif-plain-10"; a null result falls back
		// to that same font.
		nameFont = Font.decode(
					_props.getProp(NAME_FONT_STR,
						"SansSerif-plain-10"));

		if (nameFont == null)
				nameFont = new Font("SansSerif", Font.PLAIN, 10);

		leveeWidth = RMAIO.parseInt(_props.getProp(LEVEE_WIDTH_STR, "8"));
	}

	public void save()
	{
		if( _props == null )
			return;

		_props.setProp( FILL_COLOR_STR, String.valueOf( fillColor.getRGB() ) );
		_props.setProp( OUTLINE_COLOR_STR, String.valueOf (outlineColor.getRGB() ) );
		_props.setProp( DRAW_NAME_STR, String.valueOf( drawName ) );
		// The style part is written as a word such as "plain", so loadProperties can decode it.
		_props.setProp( NAME_FONT_STR,
			"" + nameFont.getName() + "-"
			+ getFontStyleString( nameFont ) + "-"
			+ nameFont.getSize() );

		_props.setProp( LEVEE_WIDTH_STR, String.valueOf( leveeWidth ) );

		_props.saveProperties();
	}

	/**
	 * Sets the same values that loadProperties uses as defaults, without reading or writing stored
	 * properties.
	 */
	public void setDefaults() 
	{
		leveeWidth = 8;
		fillColor = Color.black;
		outlineColor = Color.black;
		drawName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	public static StudyLeveeDPData getData()
	{
		return _leveeData; 
	}

	/**
	 * Fills and returns the same Hashtable on every call, so earlier results change on the next
	 * call; the font entry uses the numeric style from getStyle.
	 */
	public Hashtable getProperties()
	{
		_properties.clear();
		_properties.put(FILL_COLOR_STR, 
				String.valueOf(fillColor.getRGB()));

		_properties.put(OUTLINE_COLOR_STR, 
				String.valueOf(outlineColor.getRGB()));

		_properties.put(DRAW_NAME_STR, 
				String.valueOf(drawName));

		_properties.put(NAME_FONT_STR,
						nameFont.getName() + "-"
						+ nameFont.getStyle() + "-"
						+ nameFont.getSize());

		_properties.put(LEVEE_WIDTH_STR, 
				String.valueOf(leveeWidth));

		return _properties;

	}



	public Color getFillColor() {
		return fillColor;
	}

	public int getLeveeWidth() {
		return leveeWidth;
	}

	public boolean isDrawName() {
		return drawName;
	}

	public Font getNameFont() {
		return nameFont;
	}
}
