package hec.gfx2d;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPlotDefaults implements PlotDefaults
{
	protected static Class[] emptyClsArgs = new Class[0];
	protected static Object[] emptyObjArgs = new Object[0];


	protected static Map PROGRAM_DEFAULTS = new HashMap(); //not to be confused with m_xxxPlotDefaultsTable.

   	protected static Class[] loadDefaultsClsArgs = new Class[] {BufferedReader.class};

	// make sure every property class has registered its program defaults
	static
	{
		G2dLabelDrawProp.init();
		AxisLabelDrawProp.initDefaults();
		AxisTicsDrawProp.init();
		LegendPanelProp.initDefaults();
		G2dPanelProp.init();
		TitleDrawProp.init();
		ViewportDrawProp.init();
		G2dLineProperties.init();
		G2dMarkerProperties.init();
		// Copied after every init() above has run, so this map holds the table as it was at class
		// load. Entries added later do not appear here.
		PROGRAM_DEFAULTS.putAll(PlotDefaultsManager.getDefaults().getDefaultsTable());
	}


   	
	/**
	 * Calls the public static loadDefaults(BufferedReader) of cls by reflection and expects a
	 * Boolean back. The reader is closed when the call returns normally. On an invocation or
	 * access failure it is also closed and false is returned.
	 */
	protected static boolean loadDefaults(BufferedReader reader, Class cls)

	{
		// invokes the static loadDefaults(BufferedReader) method of cls and closes the reader
		if(reader == null)
			return false;

		Method method=null;
		try
		{
			method = cls.getMethod("loadDefaults",loadDefaultsClsArgs);
		}
		catch(NoSuchMethodException e)
		{
			System.out.println("loadDefaults:No such method " + e);
			return false;
		}
		
		if(method == null)
		{
			System.out.println("loadDefaults:Can't find 'loadDefaults' method in " + cls);
			return false;
		}
		Object[] args =
		{
			reader
		};

		Boolean retVal = Boolean.FALSE;
		try
		{

			// The null target only works because the looked-up method is static. An instance
			// method would throw NullPointerException here, and that is not caught.
			retVal = (Boolean) method.invoke(null, args);
			reader.close();
		}
		catch(InvocationTargetException e)
		{
			
			System.out.println("loadDefaults:Invocation Exception " + e);
			closeQuietly(reader);
			return false;
		}
		catch(IllegalAccessException e)
		{
			
			System.out.println("loadDefaults:IllegalAccess " + e);
			closeQuietly(reader);
			return false;
		}
		catch (IOException e)
		{
		}

		// A null result counts as failure. An IOException on close is swallowed, so the method's
		// own answer still stands.
		if(retVal == null)
			return false;
		else
			return retVal.booleanValue();
	}



	private static void closeQuietly(BufferedReader reader)
	{
		try
		{
			reader.close();
		}
		catch (IOException e)
		{
		}
	}

	protected Map m_plotDefaultsTable = new HashMap();



	/**
	 * getDefaultsTable - returns the Map of plot defaults.
	 */
	@Override
	public Map getDefaultsTable()
	{
		return m_plotDefaultsTable;
	}





}
