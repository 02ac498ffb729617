package hec2.gfa.util;

import com.ixnebex.util.I18n;

/**
 * The texts of frequency analysis, from the bundle Gfa.properties beside this class.
 */
public class GFAI18n
{
	private static final String BUNDLE = "hec2.gfa.util.Gfa";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
