/*
 * Holds every setting for drawing one curve and moves those settings between three places: a
 * shared defaults table keyed by a prefix plus the field name, the public fields of an instance,
 * and a text block of "key=value" lines closed by a tag line. registerDefaults seeds the table,
 * and the constructor copies the table into the fields. writeProperties and readProperties turn
 * the fields into a block and back. loadDefaults reads a block and pushes it into the table, and
 * writeDefaults writes a fresh instance, which is the current defaults. Subclasses pass their own
 * prefix and extend writeExtra and assignValue. Dash patterns are float arrays, with null meaning
 * solid, and they travel as style names.
 */
package hec.gfx2d;

import hec.io.AsciiSerializable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import rma.swing.RmaColor;
import rma.util.RMAIO;

/**
 * How a curve is drawn: its line (colour, width, dash pattern, step style), the fill under it,
 * and the symbols at its points.
 */
public class G2dLineProperties extends PlotProperties implements Cloneable, AsciiSerializable
{
	/**
	 * Prefix of this class's keys in the defaults table, for example "Line_lineWidth".
	 */
	private static final String CLS_NAME = "Line_";
	/**
	 * The line that closes the block read by loadDefaults and written by writeDefaults.
	 */
	public static final String END_TAG = "Line End";

	/**
	 * A null pattern means solid: getStroke builds a plain BasicStroke for it, and lookupStyle
	 * returns null for "Solid".
	 */
	public static final float[] SOLID_STYLE_PATTERN = null;
	/**
	 * Alternating on and off lengths as BasicStroke reads them: draw 8 units, skip 4.
	 */
	public static final float[] DASH_STYLE_PATTERN = {8f, 4f};
	public static final float[] DOT_STYLE_PATTERN = {2f, 3f};
	public static final float[] DASHDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f};
	public static final float[] DASHDOTDOT_STYLE_PATTERN = {8f, 3f, 2f, 3f, 2f, 3f};
	/**
	 * Parallel to STYLES: name i belongs to pattern i, so both arrays must keep the same order for
	 * lookupStyle and lookupStyleName to agree.
	 */
	public static final String[] STYLE_NAMES = {"Solid", "Dash", "Dot", "DashDot", "DashDotDot"};
	/**
	 * lookupStyle hands out clones of these arrays, so a returned pattern can be changed without
	 * altering this table.
	 */
	private static final float[][] STYLES = {SOLID_STYLE_PATTERN, DASH_STYLE_PATTERN,
		DOT_STYLE_PATTERN, DASHDOT_STYLE_PATTERN, DASHDOTDOT_STYLE_PATTERN};

	/** Fill types: none, below the curve, above the curve. */
	public static final int FILL_NONE = 0;
	public static final int FILL_BELOW = 1;
	public static final int FILL_ABOVE = 2;
	/**
	 * The index of each name equals its FILL_ constant, which is what lookupFill returns.
	 */
	public static final String[] FILL_NAMES = {"None", "Below", "Above"};

	/** Step styles: straight segments, or steps ending at each point. */
	public static final int STEP_NONE = 0;
	public static final int STEP_END = 1;

	/** Symbol types. */
	public static final int SYMBOL_NONE = 0;
	public static final int SYMBOL_SQUARE = 1;
	public static final int SYMBOL_CIRCLE = 2;
	public static final int SYMBOL_TRIANGLE = 3;
	public static final int SYMBOL_DIAMOND = 4;
	public static final int SYMBOL_PLUS = 5;
	public static final int SYMBOL_X = 6;
	public static final int SYMBOL_FILLED_SQUARE = 7;
	public static final int SYMBOL_FILLED_CIRCLE = 8;
	public static final int SYMBOL_FILLED_TRIANGLE = 9;

	public static final String[] LABEL_POS_NAMES = {"Above", "Below", "Left", "Right", "Center"};
	public static final String[] LABEL_ALIGN_NAMES = {"Left", "Center", "Right"};

	/**
	 * The fields are public and are written directly by the constructor, set and assignValue. Only
	 * setLinePattern copies the array it is given.
	 */
	public Color lineColor;
	public float lineWidth;
	/**
	 * A null value draws a solid line. A custom array draws on screen but is saved only by name
	 * (see writeProperties).
	 */
	public float[] lineStylePattern;
	public int lineStepStyle;
	public boolean drawLine;
	public int fillType;
	public Color fillColor;
	public int fillPattern;
	public boolean drawPoints;
	public int symbolType;
	public float symbolSize;
	public Color symbolLineColor;
	public Color symbolFillColor;
	public boolean autoSkipPoints;
	public int labelPosition;
	public int labelAlign;
	public Color labelColor;
	public Font labelFont;

	/**
	 * Registers the Line_ defaults when the class loads, so the no-argument constructor finds
	 * them.
	 */
	static
	{
		init();
	}

	/**
	 * Calls registerDefaults with this class's prefix; it also runs once from the static block.
	 */
	public static void init()
	{
		registerDefaults(CLS_NAME);
	}

	/**
	 * Stores a built-in default for every field under prefix plus field name. The style is stored
	 * as a name and the font as "family,style,size", so the constructor converts them back through
	 * lookupStyle and string2font.
	 */
	static void registerDefaults(String prefix)
	{
		setDefault(prefix + "lineColor", Color.black);
		setDefault(prefix + "lineWidth", 1f);
		setDefault(prefix + "lineStyle", "Solid");
		setDefault(prefix + "lineStepStyle", STEP_NONE);
		setDefault(prefix + "drawLine", true);
		setDefault(prefix + "fillType", FILL_NONE);
		setDefault(prefix + "fillColor", Color.lightGray);
		setDefault(prefix + "fillPattern", 0);
		setDefault(prefix + "drawPoints", false);
		setDefault(prefix + "symbolType", SYMBOL_NONE);
		setDefault(prefix + "symbolSize", 6f);
		setDefault(prefix + "symbolLineColor", Color.black);
		setDefault(prefix + "symbolFillColor", Color.black);
		setDefault(prefix + "autoSkipPoints", false);
		setDefault(prefix + "labelPosition", 0);
		setDefault(prefix + "labelAlign", 0);
		setDefault(prefix + "labelColor", Color.black);
		// string2font reads this as family Dialog, style 0 (Font.PLAIN), size 10.
		setDefault(prefix + "labelFont", "Dialog,0,10");
	}

	public G2dLineProperties()
	{
		this(CLS_NAME);
	}

	/**
	 * Only the lineColor key is checked. A prefix that never registered gets the built-in values
	 * first, while a prefix that has lineColor is assumed to have every key.
	 */
	protected G2dLineProperties(String prefix)
	{
		if (getDefaultObject(prefix + "lineColor") == null)
		{
			registerDefaults(prefix);
		}
		lineColor = getDefaultColor(prefix + "lineColor");
		lineWidth = getDefaultFloat(prefix + "lineWidth");
		// The stored name becomes a fresh array; an unknown name gives null, which is solid.
		lineStylePattern = lookupStyle(getDefaultString(prefix + "lineStyle"));
		lineStepStyle = getDefaultInt(prefix + "lineStepStyle");
		drawLine = getDefaultBoolean(prefix + "drawLine");
		fillType = getDefaultInt(prefix + "fillType");
		fillColor = getDefaultColor(prefix + "fillColor");
		fillPattern = getDefaultInt(prefix + "fillPattern");
		drawPoints = getDefaultBoolean(prefix + "drawPoints");
		symbolType = getDefaultInt(prefix + "symbolType");
		symbolSize = getDefaultFloat(prefix + "symbolSize");
		symbolLineColor = getDefaultColor(prefix + "symbolLineColor");
		symbolFillColor = getDefaultColor(prefix + "symbolFillColor");
		autoSkipPoints = getDefaultBoolean(prefix + "autoSkipPoints");
		labelPosition = getDefaultInt(prefix + "labelPosition");
		labelAlign = getDefaultInt(prefix + "labelAlign");
		labelColor = getDefaultColor(prefix + "labelColor");
		labelFont = string2font(getDefaultString(prefix + "labelFont"));
	}

	/**
	 * Starts from the Line_ defaults, then set overwrites every field from other, which must not
	 * be null.
	 */
	public G2dLineProperties(G2dLineProperties other)
	{
		this();
		set(other);
	}

	/**
	 * Copies every field of o. The dash array is cloned so the two objects never share it, while
	 * Color and Font references are shared.
	 */
	public void set(G2dLineProperties o)
	{
		lineColor = o.lineColor;
		lineWidth = o.lineWidth;
		lineStylePattern = o.lineStylePattern == null ? null : o.lineStylePattern.clone();
		lineStepStyle = o.lineStepStyle;
		drawLine = o.drawLine;
		fillType = o.fillType;
		fillColor = o.fillColor;
		fillPattern = o.fillPattern;
		drawPoints = o.drawPoints;
		symbolType = o.symbolType;
		symbolSize = o.symbolSize;
		symbolLineColor = o.symbolLineColor;
		symbolFillColor = o.symbolFillColor;
		autoSkipPoints = o.autoSkipPoints;
		labelPosition = o.labelPosition;
		labelAlign = o.labelAlign;
		labelColor = o.labelColor;
		labelFont = o.labelFont;
	}

	/**
	 * Falls back to the copy constructor, which clones the dash array, only when clone() throws
	 * CloneNotSupportedException.
	 */
	public Object getClone()
	{
		try
		{
			return clone();
		}
		catch (CloneNotSupportedException e)
		{
			return new G2dLineProperties(this);
		}
	}

	/** The dash pattern named (Solid, Dash, Dot, DashDot, DashDotDot); solid for any other. */
	public static float[] lookupStyle(String name)
	{
		// A null name skips the loop. Matching ignores case and surrounding spaces, so " dashdot "
		// matches index 3 and returns a copy of {8,3,2,3}.
		for (int i = 0; name != null && i < STYLE_NAMES.length; i++)
		{
			if (STYLE_NAMES[i].equalsIgnoreCase(name.trim()))
			{
				return STYLES[i] == null ? null : STYLES[i].clone();
			}
		}
		// Unknown names also end here, so they read as solid instead of failing.
		return null;
	}

	/** The name of a dash pattern; patterns that are none of the named ones are "Solid". */
	public static String lookupStyleName(float[] pattern)
	{
		// Starts at 1 because index 0 is the null pattern. Arrays.equals compares contents, so a
		// copy such as {8f,4f} gives "Dash". Null, an empty array or a custom array like {5,5} all
		// fall through to "Solid".
		for (int i = 1; i < STYLES.length; i++)
		{
			if (Arrays.equals(STYLES[i], pattern))
			{
				return STYLE_NAMES[i];
			}
		}
		return STYLE_NAMES[0];
	}

	/** The fill type named (None, Below, Above); 0 for any other name. */
	public static int lookupFill(String name)
	{
		// A null or unknown name gives 0, which is FILL_NONE; "below" gives 1.
		for (int i = 0; name != null && i < FILL_NAMES.length; i++)
		{
			if (FILL_NAMES[i].equalsIgnoreCase(name.trim()))
			{
				return i;
			}
		}
		return 0;
	}

	/** A font from "family,style,size". */
	public static Font string2font(String s)
	{
		// A null or empty string gives the same font as the registered default, Dialog plain 10.
		if (s == null || s.length() == 0)
		{
			return new Font("Dialog", Font.PLAIN, 10);
		}
		String[] parts = s.split(",");
		try
		{
			// "Serif,1,12" gives Serif with style 1 at size 12. A missing style or size defaults
			// to plain and 10, so "Serif" alone gives Serif plain 10.
			return new Font(parts[0].trim(), parts.length > 1 ? Integer.parseInt(parts[1].trim()) : Font.PLAIN,
					parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 10);
		}
		catch (NumberFormatException e)
		{
			// A non-numeric style or size resets both to plain 10, even when one of them parsed:
			// "Serif,1,big" gives Serif plain 10.
			return new Font(parts[0].trim(), Font.PLAIN, 10);
		}
	}

	public static String font2string(Font f)
	{
		// Produces the "family,style,size" form that string2font reads. Null gives "", which
		// string2font turns into Dialog plain 10.
		return f == null ? "" : f.getFamily() + "," + f.getStyle() + "," + f.getSize();
	}

	public Stroke getStroke()
	{
		// An empty array is treated as solid because BasicStroke rejects a zero-length dash array.
		if (lineStylePattern == null || lineStylePattern.length == 0)
		{
			return new BasicStroke(lineWidth);
		}
		// Uses butt caps, miter joins with limit 10, and dash phase 0, so each line starts with
		// the first on-length. A negative lineWidth makes BasicStroke throw.
		return new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
				lineStylePattern, 0f);
	}

	public Color getLineColor() { return lineColor; }
	public void setLineColor(Color c) { lineColor = c; }
	public float getLineWidth() { return lineWidth; }
	public void setLineWidth(float w) { lineWidth = w; }
	/**
	 * Returns the live array, so changing it changes this object's stroke; setLinePattern, by
	 * contrast, stores a copy.
	 */
	public float[] getLinePattern() { return lineStylePattern; }
	public void setLinePattern(float[] p) { lineStylePattern = p == null ? null : p.clone(); }
	public int getLineStepStyle() { return lineStepStyle; }
	public void setLineStepStyle(int s) { lineStepStyle = s; }
	public boolean getDrawLine() { return drawLine; }
	public void setDrawLine(boolean b) { drawLine = b; }
	public int getFillType() { return fillType; }
	public void setFillType(int t) { fillType = t; }
	public Color getFillColor() { return fillColor; }
	public void setFillColor(Color c) { fillColor = c; }
	public boolean getDrawPoints() { return drawPoints; }
	public void setDrawPoints(boolean b) { drawPoints = b; }
	public int getSymbolType() { return symbolType; }
	public void setSymbolType(int t) { symbolType = t; }
	public float getSymbolSize() { return symbolSize; }
	public void setSymbolSize(float s) { symbolSize = s; }
	public Color getSymbolLineColor() { return symbolLineColor; }
	public void setSymbolLineColor(Color c) { symbolLineColor = c; }
	public Color getSymbolFillColor() { return symbolFillColor; }
	public void setSymbolFillColor(Color c) { symbolFillColor = c; }
	public boolean getAutoSkipPoints() { return autoSkipPoints; }
	public void setAutoSkipPoints(boolean b) { autoSkipPoints = b; }

	/**
	 * Does nothing when out is null. Writes one "key=value" line per field at one indent level
	 * deeper, then the subclass lines, then the closing line name at the outer level.
	 * incrementRecursion and decrementRecursion must stay paired so later blocks keep the right
	 * indent.
	 */
	public void writeProperties(BufferedWriter out, String name)
	{
		if (out == null)
		{
			return;
		}
		PropertiesSerializer.incrementRecursion();
		String in = PropertiesSerializer.getIndent();
		RMAIO.fout(out, in + "lineColor=" + RmaColor.color2String(lineColor));
		RMAIO.fout(out, in + "lineWidth=" + lineWidth);
		// The pattern is saved by name, so a custom array is written as "Solid" and reads back as
		// solid.
		RMAIO.fout(out, in + "lineStyle=" + lookupStyleName(lineStylePattern));
		RMAIO.fout(out, in + "lineStepStyle=" + lineStepStyle);
		RMAIO.fout(out, in + "drawLine=" + drawLine);
		RMAIO.fout(out, in + "fillType=" + fillType);
		RMAIO.fout(out, in + "fillColor=" + RmaColor.color2String(fillColor));
		RMAIO.fout(out, in + "fillPattern=" + fillPattern);
		RMAIO.fout(out, in + "drawPoints=" + drawPoints);
		RMAIO.fout(out, in + "symbolType=" + symbolType);
		RMAIO.fout(out, in + "symbolSize=" + symbolSize);
		RMAIO.fout(out, in + "symbolLineColor=" + RmaColor.color2String(symbolLineColor));
		RMAIO.fout(out, in + "symbolFillColor=" + RmaColor.color2String(symbolFillColor));
		RMAIO.fout(out, in + "autoSkipPoints=" + autoSkipPoints);
		RMAIO.fout(out, in + "labelPosition=" + labelPosition);
		RMAIO.fout(out, in + "labelAlign=" + labelAlign);
		RMAIO.fout(out, in + "labelColor=" + RmaColor.color2String(labelColor));
		RMAIO.fout(out, in + "labelFont=" + font2string(labelFont));
		// Runs before decrementRecursion, so subclass lines share the fields' indent.
		writeExtra(out, in);
		PropertiesSerializer.decrementRecursion();
		// readProperties stops at this line when it is passed the same name.
		RMAIO.fout(out, PropertiesSerializer.getIndent() + name);
	}

	/** Lines a subclass adds inside the block. */
	protected void writeExtra(BufferedWriter out, String indent)
	{
	}

	/**
	 * Reads lines until one whose key equals name, ignoring case and outer spaces, or until the
	 * stream ends. Keys missing from the block leave their fields unchanged. A value that fails to
	 * parse is reported and skipped, and later lines are still read.
	 */
	public void readProperties(BufferedReader reader, String name)
	{
		if (reader == null)
		{
			return;
		}
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String type = RMAIO.getType(line, "=").trim();
				String param = RMAIO.getParam(line, "=");
				if (type.equalsIgnoreCase(name.trim()))
				{
					break;
				}
				try
				{
					// A missing value becomes "", so a number field given no value fails to parse
					// and keeps its old value.
					assignValue(type, param == null ? "" : param.trim());
				}
				catch (RuntimeException e)
				{
					System.out.println("Error in readProperties of G2dLineProperties " + e);
				}
			}
		}
		catch (IOException | RuntimeException e)
		{
			System.out.println("Error in readProperties of G2dLineProperties " + e);
		}
	}

	/**
	 * Matches keys ignoring case and silently ignores unknown ones. A parse error propagates to
	 * readProperties. For booleans, any text other than "true" gives false. Subclasses handle
	 * their own keys first and pass the rest here.
	 */
	protected void assignValue(String type, String p)
	{
		if (type.equalsIgnoreCase("lineColor")) lineColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("lineWidth")) lineWidth = Float.parseFloat(p);
		else if (type.equalsIgnoreCase("lineStyle")) lineStylePattern = lookupStyle(p);
		else if (type.equalsIgnoreCase("lineStepStyle")) lineStepStyle = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("drawLine")) drawLine = "true".equalsIgnoreCase(p);
		else if (type.equalsIgnoreCase("fillType")) fillType = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("fillColor")) fillColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("fillPattern")) fillPattern = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("drawPoints")) drawPoints = "true".equalsIgnoreCase(p);
		else if (type.equalsIgnoreCase("symbolType")) symbolType = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("symbolSize")) symbolSize = Float.parseFloat(p);
		else if (type.equalsIgnoreCase("symbolLineColor")) symbolLineColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("symbolFillColor")) symbolFillColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("autoSkipPoints")) autoSkipPoints = "true".equalsIgnoreCase(p);
		else if (type.equalsIgnoreCase("labelPosition")) labelPosition = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("labelAlign")) labelAlign = Integer.parseInt(p);
		else if (type.equalsIgnoreCase("labelColor")) labelColor = RmaColor.parseColorString(p);
		else if (type.equalsIgnoreCase("labelFont")) labelFont = string2font(p);
	}

	public static String getFileName()
	{
		return "lineDefaults";
	}

	/**
	 * Starts from an instance holding the current Line_ defaults, so keys missing from the block
	 * keep their current default. Returns false only for a null reader; read errors still store
	 * what was read.
	 */
	public static boolean loadDefaults(BufferedReader reader)
	{
		if (reader == null)
		{
			return false;
		}
		G2dLineProperties prop = new G2dLineProperties();
		prop.readProperties(reader, END_TAG);
		setDefaults(prop);
		return true;
	}

	/**
	 * Always writes under the Line_ prefix, whatever subclass p is. The style and font are stored
	 * as text, in the forms the constructor reads back.
	 */
	public static void setDefaults(G2dLineProperties p)
	{
		String x = CLS_NAME;
		setDefault(x + "lineColor", p.lineColor);
		setDefault(x + "lineWidth", p.lineWidth);
		setDefault(x + "lineStyle", lookupStyleName(p.lineStylePattern));
		setDefault(x + "lineStepStyle", p.lineStepStyle);
		setDefault(x + "drawLine", p.drawLine);
		setDefault(x + "fillType", p.fillType);
		setDefault(x + "fillColor", p.fillColor);
		setDefault(x + "fillPattern", p.fillPattern);
		setDefault(x + "drawPoints", p.drawPoints);
		setDefault(x + "symbolType", p.symbolType);
		setDefault(x + "symbolSize", p.symbolSize);
		setDefault(x + "symbolLineColor", p.symbolLineColor);
		setDefault(x + "symbolFillColor", p.symbolFillColor);
		setDefault(x + "autoSkipPoints", p.autoSkipPoints);
		setDefault(x + "labelPosition", p.labelPosition);
		setDefault(x + "labelAlign", p.labelAlign);
		setDefault(x + "labelColor", p.labelColor);
		setDefault(x + "labelFont", font2string(p.labelFont));
	}

	/**
	 * A new instance carries the current Line_ defaults, so this writes the defaults table as a
	 * block closed by END_TAG. Returns false when there is no writer or closing fails.
	 */
	public static boolean writeDefaults()
	{
		BufferedWriter out = PlotDefaultsManager.getDefaults().getBufferedWriter(G2dLineProperties.class);
		if (out == null)
		{
			return false;
		}
		new G2dLineProperties().writeProperties(out, END_TAG);
		try
		{
			out.close();
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}

	/**
	 * An inaccessible field gives null, so null can mean either no access or a null value. A Field
	 * of an unrelated class makes Field.get throw IllegalArgumentException, which is not caught
	 * here.
	 */
	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException e)
		{
			return null;
		}
	}

	/**
	 * Returns false for an inaccessible field or a value of the wrong type, including null for a
	 * primitive field. A Float is unboxed into a float field such as lineWidth.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException | IllegalArgumentException e)
		{
			return false;
		}
	}
}
