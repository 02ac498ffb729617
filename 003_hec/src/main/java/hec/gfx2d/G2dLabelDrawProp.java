/*
 * Holds the drawing settings of one plot text label and reads and writes them as indented
 * key=value lines ended by an end line. Each label kind is identified by a key prefix, and its
 * defaults are kept through setDefault under that prefix. A new instance starts from the current
 * defaults of its prefix, and writeProperties writes only the values that differ from them. The
 * static loadDefaults and writeDefaults methods read and save those per-prefix defaults. Loading
 * defaults therefore changes both what new labels start with and which values count as changed
 * when a label is written.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;

import rma.swing.RmaColor;
import rma.util.RMAIO;

/**
 * How a text label of a plot is drawn: its text or icon, font, colours, alignment and rotation.
 * With font scaling on, the font size follows the plot's size between the minimum and maximum
 * sizes. Values that differ from the defaults of the label's kind are written as key=value lines.
 */
public class G2dLabelDrawProp extends PlotProperties implements Cloneable, AsciiSerializable
{
	/**
	 * Key prefix of plain labels; another prefix passed to the protected constructor keeps its
	 * defaults under separate keys, such as "Label_fontSize" against that prefix followed by
	 * "fontSize".
	 */
	private static final String CLS_NAME = "Label_";
	public static final String END_TAG = "Label End";

	/**
	 * Each key is used as it stands in written lines and, after a prefix, as the name of a
	 * default.
	 */
	static final String TEXT = "text";
	static final String ICON_PATH = "iconPath";
	static final String USE_FONT_SCALING = "useFontScaling";
	static final String FONT_SIZE = "fontSize";
	static final String TINY_FONT_SIZE = "tinyFontSize";
	static final String MIN_FONT_SIZE = "minFontSize";
	static final String MAX_FONT_SIZE = "maxFontSize";
	static final String FONT_STYLE = "fontStyle";
	static final String FONT_FAMILY = "fontFamily";
	static final String FONT_COLOR = "fontColor";
	static final String BACKGROUND_COLOR = "backgroundColor";
	static final String DRAW_BACKGROUND = "drawBackground";
	static final String ALIGN = "align";
	static final String ROTATION = "rotation";

	public String text = "";
	public String iconPath = "";
	public boolean useFontScaling = true;
	public int fontSize = 12;
	public int tinyFontSize = 8;
	public int minFontSize = 8;
	public int maxFontSize = 16;
	public int fontStyle = Font.PLAIN;
	public String fontFamily = "Dialog";
	public Color fontColor = Color.black;
	public Color backgroundColor = Color.white;
	public boolean drawBackground = false;
	/** The box around the label: border shown, colour, dash style and weight. */
	public boolean drawBorder = false;
	public Color borderColor = Color.black;
	public float[] borderStyle = null;
	public float borderWeight = 1f;
	/**
	 * The border, fill and alpha fields have no registered defaults, so every constructor leaves
	 * them at these initial values, and writeProperties never writes them.
	 */
	public int backgroundFill = 0;
	public float alphaComposite = 1f;
	/** SwingConstants alignment: 0 centre, 2 left, 4 right. */
	public int align = 0;
	/** Degrees counter-clockwise. */
	public int rotation = 0;
	/** Whether writeProperties writes the text. */
	public boolean SAVE_TEXT_PROPERTY = true;
	/**
	 * Fixed at construction; every default lookup and default comparison uses it.
	 */
	protected String _prefix = CLS_NAME;

	/**
	 * Registers the plain label defaults when the class loads, so they exist before any instance
	 * is made or loadDefaults is called.
	 */
	static
	{
		init();
	}

	protected static void init()
	{
		registerDefaultsWithPrefix(CLS_NAME);
	}

	/** Registers the program defaults of a label kind under prefix. */
	protected static void registerDefaultsWithPrefix(String prefix)
	{
		setDefault(prefix + TEXT, "");
		setDefault(prefix + ICON_PATH, "");
		setDefault(prefix + USE_FONT_SCALING, true);
		setDefault(prefix + FONT_SIZE, 12);
		setDefault(prefix + TINY_FONT_SIZE, 8);
		setDefault(prefix + MIN_FONT_SIZE, 8);
		setDefault(prefix + MAX_FONT_SIZE, 16);
		setDefault(prefix + FONT_STYLE, Font.PLAIN);
		setDefault(prefix + FONT_FAMILY, "Dialog");
		setDefault(prefix + FONT_COLOR, Color.black);
		setDefault(prefix + BACKGROUND_COLOR, Color.white);
		setDefault(prefix + DRAW_BACKGROUND, false);
		setDefault(prefix + ALIGN, 0);
		setDefault(prefix + ROTATION, 0);
	}

	public G2dLabelDrawProp()
	{
		this(CLS_NAME);
	}

	protected G2dLabelDrawProp(String prefix)
	{
		_prefix = prefix;
		// A missing font size default marks a prefix used for the first time, which then gets the
		// program defaults, so no field is read from an unregistered key.
		if (getDefaultObject(prefix + FONT_SIZE) == null)
		{
			registerDefaultsWithPrefix(prefix);
		}
		text = getDefaultString(prefix + TEXT);
		iconPath = getDefaultString(prefix + ICON_PATH);
		useFontScaling = getDefaultBoolean(prefix + USE_FONT_SCALING);
		fontSize = getDefaultInt(prefix + FONT_SIZE);
		tinyFontSize = getDefaultInt(prefix + TINY_FONT_SIZE);
		minFontSize = getDefaultInt(prefix + MIN_FONT_SIZE);
		maxFontSize = getDefaultInt(prefix + MAX_FONT_SIZE);
		fontStyle = getDefaultInt(prefix + FONT_STYLE);
		fontFamily = getDefaultString(prefix + FONT_FAMILY);
		fontColor = getDefaultColor(prefix + FONT_COLOR);
		backgroundColor = getDefaultColor(prefix + BACKGROUND_COLOR);
		drawBackground = getDefaultBoolean(prefix + DRAW_BACKGROUND);
		align = getDefaultInt(prefix + ALIGN);
		rotation = getDefaultInt(prefix + ROTATION);
	}

	public G2dLabelDrawProp(G2dLabelDrawProp other)
	{
		// Defaults of other's prefix are loaded first, then set overwrites them. A null other
		// gives a plain label holding the current defaults.
		this(other == null ? CLS_NAME : other._prefix);
		if (other != null)
		{
			set(other);
		}
	}

	/**
	 * Copies the twenty value fields but not the prefix or SAVE_TEXT_PROPERTY. The colour objects
	 * and the borderStyle array are shared with other, not duplicated. other must not be null.
	 */
	public void set(G2dLabelDrawProp other)
	{
		text = other.text;
		iconPath = other.iconPath;
		useFontScaling = other.useFontScaling;
		fontSize = other.fontSize;
		tinyFontSize = other.tinyFontSize;
		minFontSize = other.minFontSize;
		maxFontSize = other.maxFontSize;
		fontStyle = other.fontStyle;
		fontFamily = other.fontFamily;
		fontColor = other.fontColor;
		backgroundColor = other.backgroundColor;
		drawBackground = other.drawBackground;
		align = other.align;
		rotation = other.rotation;
		drawBorder = other.drawBorder;
		borderColor = other.borderColor;
		borderStyle = other.borderStyle;
		borderWeight = other.borderWeight;
		backgroundFill = other.backgroundFill;
		alphaComposite = other.alphaComposite;
	}

	public Object getClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			// If clone throws, the copy constructor builds the copy instead.
			return new G2dLabelDrawProp(this);
		}
	}

	/** Sets the font size, the size for tiny plots and the scaling range. */
	public void setFontSizes(int size, int tiny, int min, int max)
	{
		fontSize = size;
		tinyFontSize = tiny;
		minFontSize = min;
		maxFontSize = max;
	}

	/**
	 * These line accessors read and set the border fields, so line settings made on a label change
	 * the box around it.
	 */
	public boolean getDrawLine() { return drawBorder; }
	public void setDrawLine(boolean draw) { drawBorder = draw; }
	public Color getLineColor() { return borderColor; }
	public void setLineColor(Color color) { borderColor = color; }
	public float[] getLineStyle() { return borderStyle; }
	public void setLineStyle(float[] style) { borderStyle = style; }
	public float getLineWeight() { return borderWeight; }
	public void setLineWeight(float weight) { borderWeight = weight; }
	public boolean getDrawBackground() { return drawBackground; }
	public void setDrawBackground(boolean draw) { drawBackground = draw; }
	public Color getBackgroundColor() { return backgroundColor; }
	public void setBackgroundColor(Color color) { backgroundColor = color; }
	public int getBackgroundFill() { return backgroundFill; }
	public void setBackgroundFill(int fill) { backgroundFill = fill; }
	public float getAlphaComposite() { return alphaComposite; }
	public void setAlphaComposite(float alpha) { alphaComposite = alpha; }

	public Font getFont()
	{
		return new Font(fontFamily, fontStyle, fontSize);
	}

	/**
	 * The font scaled for a plot of the given height in pixels: the font size at 400 pixels,
	 * in proportion, kept between the minimum and maximum sizes.
	 */
	public Font getFont(int plotHeight)
	{
		// With scaling off or no positive height, the plain font size is used.
		if (!useFontScaling || plotHeight <= 0)
		{
			return getFont();
		}
		// For font size 12 at a height of 600, 12*600/400 gives 18, which the 16 maximum clamps to
		// 16; at a height of 200 the result is 6, which rises to the minimum of 8.
		int size = Math.round(fontSize * plotHeight / 400f);
		size = Math.max(minFontSize, Math.min(maxFontSize, size));
		return new Font(fontFamily, fontStyle, size);
	}

	public void writeProperties(BufferedWriter out, String name)
	{
		if (out == null)
		{
			return;
		}
		// Value lines are indented one level deeper than the closing line, which is written after
		// the level is decremented.
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		String p = _prefix;
		// The text is written only when SAVE_TEXT_PROPERTY is set and the text differs from the
		// default. A value equal to its default is skipped, and reading into a new instance of the
		// same prefix restores it from the defaults.
		if (SAVE_TEXT_PROPERTY && !isDefault(p + TEXT, text))
			RMAIO.fout(out, indent + TEXT + "=" + text);
		if (!isDefault(p + ICON_PATH, iconPath))
			RMAIO.fout(out, indent + ICON_PATH + "=" + iconPath);
		if (!isDefault(p + USE_FONT_SCALING, useFontScaling))
			RMAIO.fout(out, indent + USE_FONT_SCALING + "=" + useFontScaling);
		if (!isDefault(p + FONT_SIZE, fontSize))
			RMAIO.fout(out, indent + FONT_SIZE + "=" + fontSize);
		if (!isDefault(p + TINY_FONT_SIZE, tinyFontSize))
			RMAIO.fout(out, indent + TINY_FONT_SIZE + "=" + tinyFontSize);
		if (!isDefault(p + MIN_FONT_SIZE, minFontSize))
			RMAIO.fout(out, indent + MIN_FONT_SIZE + "=" + minFontSize);
		if (!isDefault(p + MAX_FONT_SIZE, maxFontSize))
			RMAIO.fout(out, indent + MAX_FONT_SIZE + "=" + maxFontSize);
		if (!isDefault(p + FONT_STYLE, fontStyle))
			RMAIO.fout(out, indent + FONT_STYLE + "=" + fontStyle);
		if (!isDefault(p + FONT_FAMILY, fontFamily))
			RMAIO.fout(out, indent + FONT_FAMILY + "=" + fontFamily);
		if (!isDefault(p + FONT_COLOR, fontColor))
			RMAIO.fout(out, indent + FONT_COLOR + "=" + RmaColor.color2String(fontColor));
		if (!isDefault(p + BACKGROUND_COLOR, backgroundColor))
			RMAIO.fout(out, indent + BACKGROUND_COLOR + "=" + RmaColor.color2String(backgroundColor));
		if (!isDefault(p + DRAW_BACKGROUND, drawBackground))
			RMAIO.fout(out, indent + DRAW_BACKGROUND + "=" + drawBackground);
		if (!isDefault(p + ALIGN, align))
			RMAIO.fout(out, indent + ALIGN + "=" + align);
		if (!isDefault(p + ROTATION, rotation))
			RMAIO.fout(out, indent + ROTATION + "=" + rotation);
		PropertiesSerializer.decrementRecursion();
		// The closing line is the name passed in, not END_TAG, so callers choose the tag that
		// readProperties must be given.
		RMAIO.fout(out, PropertiesSerializer.getIndent() + name);
	}

	/** Reads key=value lines up to the line name, which writeProperties writes last. */
	public void readProperties(BufferedReader in, String name)
	{
		if (in == null)
		{
			return;
		}
		try
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				String param = RMAIO.getParam(line, "=");
				String type = RMAIO.getType(line, "=");
				// The end line is matched with both sides trimmed and case ignored.
				if (type.trim().equalsIgnoreCase(name.trim()))
				{
					break;
				}
				// Keys assignValue does not recognise are ignored.
				assignValue(type.trim(), param);
			}
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("Error in readProperties of G2dLabelDrawProp " + e);
		}
	}

	/** Sets the property named type from its text. */
	protected void assignValue(String type, String param)
	{
		// Keys match with case ignored. A boolean is true only for "true" in any case and false
		// for any other text. Integers are trimmed and then parsed.
		if (type.equalsIgnoreCase(TEXT)) text = param;
		else if (type.equalsIgnoreCase(ICON_PATH)) iconPath = param;
		else if (type.equalsIgnoreCase(USE_FONT_SCALING)) useFontScaling = "true".equalsIgnoreCase(param);
		else if (type.equalsIgnoreCase(FONT_SIZE)) fontSize = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(TINY_FONT_SIZE)) tinyFontSize = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(MIN_FONT_SIZE)) minFontSize = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(MAX_FONT_SIZE)) maxFontSize = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(FONT_STYLE)) fontStyle = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(FONT_FAMILY)) fontFamily = param;
		else if (type.equalsIgnoreCase(FONT_COLOR)) fontColor = RmaColor.parseColorString(param);
		else if (type.equalsIgnoreCase(BACKGROUND_COLOR)) backgroundColor = RmaColor.parseColorString(param);
		else if (type.equalsIgnoreCase(DRAW_BACKGROUND)) drawBackground = "true".equalsIgnoreCase(param);
		else if (type.equalsIgnoreCase(ALIGN)) align = Integer.parseInt(param.trim());
		else if (type.equalsIgnoreCase(ROTATION)) rotation = Integer.parseInt(param.trim());
	}

	public static String getFileName()
	{
		return "labelDefaults";
	}

	/** Writes the defaults of the label kind prefix, then the end line. */
	public static boolean writeDefaults(String prefix, BufferedWriter out)
	{
		if (out == null)
		{
			return false;
		}
		// The instance picks up the current defaults of the prefix, so loaded or set defaults are
		// written. Unlike writeProperties, every one of the fourteen keys is written.
		G2dLabelDrawProp prop = new G2dLabelDrawProp(prefix);
		PropertiesSerializer.incrementRecursion();
		String indent = PropertiesSerializer.getIndent();
		RMAIO.fout(out, indent + TEXT + "=" + prop.text);
		RMAIO.fout(out, indent + ICON_PATH + "=" + prop.iconPath);
		RMAIO.fout(out, indent + USE_FONT_SCALING + "=" + prop.useFontScaling);
		RMAIO.fout(out, indent + FONT_SIZE + "=" + prop.fontSize);
		RMAIO.fout(out, indent + TINY_FONT_SIZE + "=" + prop.tinyFontSize);
		RMAIO.fout(out, indent + MIN_FONT_SIZE + "=" + prop.minFontSize);
		RMAIO.fout(out, indent + MAX_FONT_SIZE + "=" + prop.maxFontSize);
		RMAIO.fout(out, indent + FONT_STYLE + "=" + prop.fontStyle);
		RMAIO.fout(out, indent + FONT_FAMILY + "=" + prop.fontFamily);
		RMAIO.fout(out, indent + FONT_COLOR + "=" + RmaColor.color2String(prop.fontColor));
		RMAIO.fout(out, indent + BACKGROUND_COLOR + "=" + RmaColor.color2String(prop.backgroundColor));
		RMAIO.fout(out, indent + DRAW_BACKGROUND + "=" + prop.drawBackground);
		RMAIO.fout(out, indent + ALIGN + "=" + prop.align);
		RMAIO.fout(out, indent + ROTATION + "=" + prop.rotation);
		PropertiesSerializer.decrementRecursion();
		RMAIO.fout(out, PropertiesSerializer.getIndent() + END_TAG);
		return true;
	}

	public static boolean writeDefaults()
	{
		// Only the plain label prefix is saved here. A close failure returns false even though the
		// lines were already written.
		BufferedWriter out = PlotDefaultsManager.getDefaults().getBufferedWriter(G2dLabelDrawProp.class);
		if (out == null)
		{
			return false;
		}
		boolean rc = writeDefaults(CLS_NAME, out);
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			return false;
		}
		return rc;
	}

	public static boolean loadDefaults(BufferedReader reader)
	{
		return loadDefaults(reader, END_TAG, CLS_NAME);
	}

	/** Reads default lines for the label kind prefix up to the line end. */
	public static boolean loadDefaults(BufferedReader reader, String end, String prefix)
	{
		if (reader == null)
		{
			return false;
		}
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String param = RMAIO.getParam(line, "=");
				String type = RMAIO.getType(line, "=").trim();
				// Only the line's key is trimmed here, so an end tag with surrounding spaces never
				// matches.
				if (type.equalsIgnoreCase(end))
				{
					break;
				}
				parseDefaultLine(type, param, prefix);
			}
			return true;
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("Error in loadDefaults of G2dLabelDrawProp " + e);
			return false;
		}
	}

	/** Stores one default line of the label kind prefix. */
	protected static void parseDefaultLine(String type, String param, String prefix)
	{
		// The instance starts from the current defaults, one key is replaced, and setDefaults
		// stores all fourteen back. A "fontSize=14" line changes only the fontSize default of the
		// prefix to 14.
		G2dLabelDrawProp prop = new G2dLabelDrawProp(prefix);
		prop.assignValue(type.trim(), param);
		setDefaults(prop, prefix);
	}

	/** Makes the values of prop the defaults of the label kind prefix. */
	public static void setDefaults(G2dLabelDrawProp prop, String prefix)
	{
		// A null prop changes nothing; the border, fill and alpha fields are never stored as
		// defaults.
		if (prop == null)
		{
			return;
		}
		setDefault(prefix + TEXT, prop.text);
		setDefault(prefix + ICON_PATH, prop.iconPath);
		setDefault(prefix + USE_FONT_SCALING, prop.useFontScaling);
		setDefault(prefix + FONT_SIZE, prop.fontSize);
		setDefault(prefix + TINY_FONT_SIZE, prop.tinyFontSize);
		setDefault(prefix + MIN_FONT_SIZE, prop.minFontSize);
		setDefault(prefix + MAX_FONT_SIZE, prop.maxFontSize);
		setDefault(prefix + FONT_STYLE, prop.fontStyle);
		setDefault(prefix + FONT_FAMILY, prop.fontFamily);
		setDefault(prefix + FONT_COLOR, prop.fontColor);
		setDefault(prefix + BACKGROUND_COLOR, prop.backgroundColor);
		setDefault(prefix + DRAW_BACKGROUND, prop.drawBackground);
		setDefault(prefix + ALIGN, prop.align);
		setDefault(prefix + ROTATION, prop.rotation);
	}

	public Object getFieldObject(Field field)
	{
		try
		{
			// An inaccessible field gives null.
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			// Returns false when the field cannot be accessed or the value does not fit its type.
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
