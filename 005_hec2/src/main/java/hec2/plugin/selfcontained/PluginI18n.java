package hec2.plugin.selfcontained;

import com.ixnebex.util.I18n;

/**
 * The texts of self-contained plug-ins, from the bundle Plugin.properties beside this class.
 */
public class PluginI18n
{
	private static final String BUNDLE = "hec2.plugin.selfcontained.Plugin";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
