/*
 * Static helpers let property classes store and read default values in the shared table of the
 * current PlotDefaults. The setters box primitives before storing them. The getters unbox, and
 * fall back to a fixed value when the key is absent or holds another type. isDefault compares a
 * value with the stored one. getDefaults asks PlotDefaultsManager on every call, so installing new
 * defaults moves every later read and write to the new table.
 */
package hec.gfx2d;

import java.awt.Color;
import java.util.Arrays;
import java.util.Map;

/**
 * Base of the plot property classes. Default values live in the table of the current plot
 * defaults (PlotDefaultsManager), under a key made of the class's prefix and the property name.
 */
public abstract class PlotProperties implements Cloneable
{
	/** The table of default values in use. */
	public static Map getDefaults()
	{
		return PlotDefaultsManager.getDefaults().getDefaultsTable();
	}

	protected static void setDefault(String key, Object value)
	{
		getDefaults().put(key, value);
	}

	protected static void setDefault(String key, boolean value)
	{
		setDefault(key, Boolean.valueOf(value));
	}

	protected static void setDefault(String key, int value)
	{
		setDefault(key, Integer.valueOf(value));
	}

	protected static void setDefault(String key, float value)
	{
		setDefault(key, Float.valueOf(value));
	}

	protected static void setDefault(String key, double value)
	{
		setDefault(key, Double.valueOf(value));
	}

	protected static void setDefault(String key, Color value)
	{
		setDefault(key, (Object) value);
	}

	protected static void setDefault(String key, String value)
	{
		setDefault(key, (Object) value);
	}

	protected static void setDefault(String key, float[] value)
	{
		// The array is cloned before storing, so later changes to the caller's array leave the
		// default unchanged.
		setDefault(key, value == null ? null : (Object) value.clone());
	}

	protected static Object getDefaultObject(String key)
	{
		return getDefaults().get(key);
	}

	protected static boolean getDefaultBoolean(String key)
	{
		Object o = getDefaultObject(key);
		if (o instanceof Boolean)
		{
			return ((Boolean) o).booleanValue();
		}
		// A non-Boolean counts as true only when its text is "true" in any case, so a String
		// "TRUE" gives true. A missing key gives false.
		return o != null && "true".equalsIgnoreCase(o.toString());
	}

	protected static int getDefaultInt(String key)
	{
		Object o = getDefaultObject(key);
		// A missing or non-numeric value gives 0. A stored Double 2.7 truncates to 2.
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	protected static float getDefaultFloat(String key)
	{
		Object o = getDefaultObject(key);
		return o instanceof Number ? ((Number) o).floatValue() : 0f;
	}

	protected static double getDefaultDouble(String key)
	{
		Object o = getDefaultObject(key);
		return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
	}

	protected static Color getDefaultColor(String key)
	{
		Object o = getDefaultObject(key);
		// A missing or non-Color value falls back to black.
		return o instanceof Color ? (Color) o : Color.black;
	}

	protected static String getDefaultString(String key)
	{
		Object o = getDefaultObject(key);
		return o == null ? "" : o.toString();
	}

	protected static float[] getDefaultFloatArray(String key)
	{
		Object o = getDefaultObject(key);
		// Returns a copy, so callers may change the array without touching the table. Returns null
		// when missing.
		return o instanceof float[] ? ((float[]) o).clone() : null;
	}

	protected static boolean isDefault(String key, boolean value)
	{
		Object o = getDefaultObject(key);
		return o instanceof Boolean && ((Boolean) o).booleanValue() == value;
	}

	protected static boolean isDefault(String key, int value)
	{
		Object o = getDefaultObject(key);
		return o instanceof Number && ((Number) o).intValue() == value;
	}

	protected static boolean isDefault(String key, float value)
	{
		Object o = getDefaultObject(key);
		// The stored number is narrowed to float first, so a stored Double 0.1 matches 0.1f.
		return o instanceof Number && ((Number) o).floatValue() == value;
	}

	protected static boolean isDefault(String key, double value)
	{
		Object o = getDefaultObject(key);
		return o instanceof Number && ((Number) o).doubleValue() == value;
	}

	protected static boolean isDefault(String key, float[] value)
	{
		Object o = getDefaultObject(key);
		// Compared element by element. With no stored array, only null counts as the default.
		return o instanceof float[] ? Arrays.equals((float[]) o, value) : value == null;
	}

	protected static boolean isDefault(String key, Object value)
	{
		Object o = getDefaultObject(key);
		return o == null ? value == null : o.equals(value);
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields shallowly, so array and object fields are shared between the
		// copies.
		return super.clone();
	}
}
