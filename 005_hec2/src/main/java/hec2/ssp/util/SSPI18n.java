package hec2.ssp.util;

import com.ixnebex.util.I18n;

/**
 * The texts of statistical analyses, from the bundle Ssp.properties beside this class.
 */
public class SSPI18n
{
	private static final String BUNDLE = "hec2.ssp.util.Ssp";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
