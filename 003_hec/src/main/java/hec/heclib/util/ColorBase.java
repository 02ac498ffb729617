package hec.heclib.util;

import java.awt.Color;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The named colors used in color settings, and the reading of settings strings such as
 * "black,0,blue,4,green,8,red,12" (colors and level values in turn).
 */
public class ColorBase
{
	private static final String[] NAMES = { "Black", "White", "Red", "Green", "Blue", "Yellow", "Cyan",
		"Magenta", "Orange", "Pink", "Gray", "LightGray", "DarkGray", "DarkRed", "DarkGreen", "DarkBlue",
		"LightBlue", "LightGreen", "Purple", "Brown" };
	private static final Color[] COLORS = { Color.black, Color.white, Color.red, Color.green, Color.blue,
		Color.yellow, Color.cyan, Color.magenta, Color.orange, Color.pink, Color.gray, Color.lightGray,
		Color.darkGray, new Color(139, 0, 0), new Color(0, 100, 0), new Color(0, 0, 139),
		new Color(173, 216, 230), new Color(144, 238, 144), new Color(128, 0, 128), new Color(139, 69, 19) };

	public static String[] getColorNames()
	{
		return NAMES.clone();
	}

	public static Color[] getColorValues()
	{
		return COLORS.clone();
	}

	/** The color of a name (case and blanks aside), or null when it names no color. */
	public static Color getColorFromName(String name)
	{
		int i = indexOfName(name);
		return i < 0 ? null : COLORS[i];
	}

	private static int indexOfName(String name)
	{
		if (name == null) {
			return -1;
		}
		String n = name.replace(" ", "").trim();
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(n)) {
				return i;
			}
		}
		return -1;
	}

	/** The index of a named color, -1 for a color without a name. */
	public static int getColorIndex(Color color)
	{
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i].equals(color)) {
				return i;
			}
		}
		return -1;
	}

	public static String getNameFromIndex(int index)
	{
		return index >= 0 && index < NAMES.length ? NAMES[index] : null;
	}

	/** The name of a color, or its red, green and blue values when it has none. */
	public static String getNameFromColor(Color color)
	{
		int i = getColorIndex(color);
		return i >= 0 ? NAMES[i] : color.getRed() + " " + color.getGreen() + " " + color.getBlue();
	}

	/**
	 * Reads a settings string: every token naming a color goes to colors as its Color (the
	 * callers' tables and icons take Colors, whether or not colorNames is set), every other token
	 * to values.
	 */
	public static void parseSettingsString(String settings, Vector values, Vector colors, boolean colorNames)
	{
		if (settings == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(settings, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().trim();
			Color color = getColorFromName(token);
			if (color != null) {
				colors.add(color);
			}
			else if (token.length() > 0) {
				values.add(token);
			}
		}
	}
}
