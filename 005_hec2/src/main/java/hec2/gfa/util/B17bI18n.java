package hec2.gfa.util;

import com.ixnebex.util.I18n;

/**
 * The texts of the Bulletin 17B analysis, from the bundle B17b.properties beside this class.
 */
public class B17bI18n
{
	private static final String BUNDLE = "hec2.gfa.util.B17b";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
