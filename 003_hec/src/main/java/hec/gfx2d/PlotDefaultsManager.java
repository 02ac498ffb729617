package hec.gfx2d;

import java.io.BufferedWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the plot defaults in use. Until a program sets its own, the defaults are the program
 * values the property classes register, kept in memory and never written.
 */
public class PlotDefaultsManager
{
	private static PlotDefaults _defaults = new ProgramDefaults();

	private PlotDefaultsManager()
	{
	}

	public static synchronized PlotDefaults getDefaults()
	{
		return _defaults;
	}

	/** Installs defaults; null puts back the program defaults. */
	public static synchronized void setDefaults(PlotDefaults defaults)
	{
		_defaults = defaults == null ? new ProgramDefaults(_defaults) : defaults;
	}

	/**
	 * The defaults file name of a plot component class, from its static getFileName(); null where
	 * the class has none.
	 */
	public static String getFileName(Class plotClass)
	{
		if (plotClass == null)
		{
			return null;
		}
		try
		{
			Method method = plotClass.getMethod("getFileName", new Class[0]);
			Object name = method.invoke(null, new Object[0]);
			return name == null ? null : name.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/** Defaults kept in memory only. */
	private static class ProgramDefaults implements PlotDefaults
	{
		private final Map _table = new HashMap();

		ProgramDefaults()
		{
		}

		ProgramDefaults(PlotDefaults from)
		{
			if (from != null)
			{
				_table.putAll(from.getDefaultsTable());
			}
		}

		public Map getDefaultsTable()
		{
			return _table;
		}

		public BufferedWriter getBufferedWriter(Class plotClass)
		{
			return null;
		}

		public boolean loadPlotComponentDefaults(Class plotClass)
		{
			return false;
		}
	}
}
