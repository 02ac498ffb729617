package hec2.util;

import com.ixnebex.util.I18n;

/**
 * The texts of the hec2 editors and plug-ins, from the bundle Hec2.properties beside this class.
 */
public class Hec2I18n
{
	private static final String BUNDLE = "hec2.util.Hec2";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
