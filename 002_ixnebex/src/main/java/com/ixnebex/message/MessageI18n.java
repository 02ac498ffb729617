package com.ixnebex.message;

import com.ixnebex.util.I18n;

/**
 * The texts of the message views, from the bundle Messages.properties beside this class.
 */
public class MessageI18n
{
	private static final String BUNDLE = "com.ixnebex.message.Messages";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
