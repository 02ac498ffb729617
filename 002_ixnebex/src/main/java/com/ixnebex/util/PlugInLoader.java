package com.ixnebex.util;

import java.lang.reflect.InvocationTargetException;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

/**
 * Starts the plug-ins of the application: the jars whose manifest names a class under the
 * simple name of the application's main class, such as "Browser" (found by
 * rma.util.PlugInLoader; a manifest attribute name holds no dots). A plug-in the user turned off
 * is listed but not started. What was found, and how each start went, is kept for the options
 * page.
 */
public class PlugInLoader
{
	private static final Preferences ALLOWED = Preferences.userRoot().node("com/ixnebex/plugins");
	private static String _mainClass;
	private static final List<PluginRef> REFS = new ArrayList<PluginRef>();

	private PlugInLoader()
	{
	}

	public static synchronized void setMainClass(String mainClass)
	{
		_mainClass = mainClass;
	}

	public static synchronized boolean isMainClassSet()
	{
		return _mainClass != null;
	}

	/**
	 * Starts every allowed plug-in of the main class by its static main(Object[]).
	 * @return the number started
	 */
	public static synchronized int loadPlugins(Object[] args)
	{
		REFS.clear();
		if (_mainClass == null) {
			return 0;
		}
		int started = 0;
		String kind = _mainClass.substring(_mainClass.lastIndexOf('.') + 1).replace('$', '_');
		ClassLoader loader = rma.util.PlugInLoader.pluginLoader();
		for (Object o : rma.util.PlugInLoader.findPlugIns(kind)) {
			String name = (String) o;
			String jar = null;
			Throwable error = null;
			boolean ok = false;
			try {
				Class<?> cls = Class.forName(name, true, loader);
				CodeSource src = cls.getProtectionDomain().getCodeSource();
				jar = src == null ? null : src.getLocation().getPath();
				if (isAllowedClass(name)) {
					cls.getMethod("main", Object[].class).invoke(null, new Object[] { args });
					ok = true;
					started++;
				}
			}
			catch (InvocationTargetException e) {
				error = e.getCause();
			}
			catch (ReflectiveOperationException | LinkageError e) {
				error = e;
			}
			REFS.add(new PluginRef(name, jar, ok, error));
		}
		return started;
	}

	public static synchronized List<PluginRef> getPluginRefs()
	{
		return new ArrayList<PluginRef>(REFS);
	}

	/** @return false when the user turned the plug-in off */
	public static boolean isAllowedClass(String className)
	{
		return ALLOWED.getBoolean(className, true);
	}

	public static void setClassAllowed(String className, boolean allowed)
	{
		ALLOWED.putBoolean(className, allowed);
	}
}
