/*
 * Builds one shared table of plot defaults when the class loads, then serves reads and writes of
 * each plot component's defaults through preference files. The static block first seeds the table
 * with the program defaults. It then makes a fresh instance the manager's current defaults while
 * each component's file is loaded, copies the manager's table back, and reinstates the previous
 * defaults. Every instance uses the same static map as its table, so a change made through one is
 * seen by all.
 */
package hec.client;

import hec.gfx2d.AbstractPlotDefaults;
import hec.gfx2d.AxisLabelDrawProp;
import hec.gfx2d.AxisTicsDrawProp;
import hec.gfx2d.G2dLabelDrawProp;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.LegendPanelProp;
import hec.gfx2d.PlotDefaults;
import hec.gfx2d.PlotDefaultsManager;
import hec.gfx2d.TitleDrawProp;
import hec.gfx2d.ViewportDrawProp;
import hec.lang.Logger;
import hec.lang.PreferencesConstants;
import hec.model.PreferencesManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * Client specific PlotDefaults class which loads the defaults from files.
 */
public class ClientPlotDefaults extends AbstractPlotDefaults
	implements PreferencesConstants
{

	/**
	 * Filled once in the static initializer and handed to every instance by the constructor.
	 */
	static Map allDefaults = new HashMap();

	static {
		// Saved so the manager's earlier defaults can be put back once loading is done.
		PlotDefaults pd_old = PlotDefaultsManager.getDefaults();
		//first set the defaults to any program Defaults
		allDefaults.putAll(PROGRAM_DEFAULTS);

		// Becomes the manager's current defaults only while the component files below are loaded.
		PlotDefaults pd_new = new ClientPlotDefaults();
		PlotDefaultsManager.setDefaults(pd_new);

		pd_new.loadPlotComponentDefaults(G2dLabelDrawProp.class);
		pd_new.loadPlotComponentDefaults(G2dLabelDrawProp.class);
		pd_new.loadPlotComponentDefaults(AxisLabelDrawProp.class);
		pd_new.loadPlotComponentDefaults(AxisTicsDrawProp.class);
		pd_new.loadPlotComponentDefaults(LegendPanelProp.class);

		pd_new.loadPlotComponentDefaults(G2dPanelProp.class);
		pd_new.loadPlotComponentDefaults(TitleDrawProp.class);
		pd_new.loadPlotComponentDefaults(ViewportDrawProp.class);
		pd_new.loadPlotComponentDefaults(G2dLineProperties.class);

		// Copies the manager's current table into the shared map; its entries replace any same key
		// that came from the program defaults.
		allDefaults.putAll(PlotDefaultsManager.getDefaults().getDefaultsTable());
		PlotDefaultsManager.setDefaults(pd_old);
	}
	public ClientPlotDefaults()
	{
		m_plotDefaultsTable = allDefaults;
	}


	@Override
	public BufferedWriter getBufferedWriter(Class plotClass)
	{
		String fileName = PlotDefaultsManager.getFileName(plotClass);

		// Writes always go to the group preference level. A null writer is logged and returned as null.
		BufferedWriter bw =
			PreferencesManager.getBufferedWriter(PreferencesManager.GROUP,
												 fileName );
		if( bw == null)
		{
			System.out.println("getBufferedWriter:Failed to get Writer for " +
							   fileName);
			return null;
		}
		return bw;
	}
	@Override
	public boolean loadPlotComponentDefaults(Class plotClass)
	{
		// A null class or a missing file name gives false; otherwise the result is true whether or
		// not any level had a file.
		if(plotClass == null)
			return false;

		String fileName = PlotDefaultsManager.getFileName(plotClass);
		if(fileName == null || fileName.length() == 0)
		{
			System.out.println(
				"loadPlotComponentDefaults:No default properties file returned for "
				+plotClass);
			return false;
		}
		BufferedReader reader =null;

		// take the defaults in the last Preference level first, so that they are
		// overriden by the first if found.
		for (int i = 3; i>0; i--)
		{
			// This name is used only for the debug trace; the reader is looked up from the level
			// and the bare file name.
			String name = PreferencesManager.getFileName(i, fileName);
			if(Logger.canDebug("plotDefaults"))
				System.out.println("loadPlotComponentDefaults:attempting to read "
						+ name);
			reader = PreferencesManager.getBufferedReader(i, fileName);
			loadDefaults(reader, plotClass);
		}
		return true;
	}
	public static void main(String args[])
	{
		// Creating an instance forces the static initializer to run, which loads all the component
		// defaults.
		new ClientPlotDefaults();	
	}
}
