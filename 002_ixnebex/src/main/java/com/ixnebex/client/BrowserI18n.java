package com.ixnebex.client;

import com.ixnebex.util.I18n;

/**
 * The texts of the browser shell, from the bundle Browser.properties beside this class.
 */
public class BrowserI18n
{
	private static final String BUNDLE = "com.ixnebex.client.Browser";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
