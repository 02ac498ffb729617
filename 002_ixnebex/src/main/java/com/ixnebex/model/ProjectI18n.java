package com.ixnebex.model;

import com.ixnebex.util.I18n;

/**
 * The texts of projects, from the bundle Project.properties beside this class.
 */
public class ProjectI18n
{
	private static final String BUNDLE = "com.ixnebex.model.Project";

	public static I18n getI18n(String key)
	{
		return I18n.getI18n(BUNDLE, key);
	}
}
