/*
 * Holds the program options as a case-insensitive map of string values, which typed getters parse
 * on each call, falling back to a per-key default when the key is absent or does not parse. load
 * fills the map from "Key: value" lines of hms.settings in the settings directory, and save writes
 * every entry back in the map's key order. Setters mark the map dirty until the next successful
 * load or save. Observers are told of every boolean change, of the render mode, and of int keys
 * ending in " size"; each notification runs over a copy of the observer list. Many getters are
 * aliases that read the same key, and every MetInitSettings getter returns one shared instance
 * after setting its unit system.
 */
package hms.model;

import hms.ErrorProcessor;
import hms.model.project.MetInitSettings;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The program settings (program options): default directories, unit system, time zone, display
 * precisions and colours, confirm and output flags. They are kept as keyword text in the file
 * hms.settings in the settings directory ("Key: value" lines), read at start and written on change.
 */
public class ViewSettings
{
	/**
	 * Keys that differ only in case are the same entry, so "unit system" in the file and "Unit
	 * System" in code meet, and a later file line with such a key replaces the earlier one. Every
	 * value is a String, and the getters cast to it.
	 */
	private final TreeMap values = new TreeMap(String.CASE_INSENSITIVE_ORDER);
	/**
	 * One instance is handed out by every MetInitSettings getter and updated in place, so a caller
	 * holding it sees the unit system as of the last load or getter call.
	 */
	private final MetInitSettings initSettings = new MetInitSettings();
	/**
	 * Set through setString, which every typed setter except setTableNotification goes through;
	 * cleared only when a load or save completes.
	 */
	private boolean dirty;
	/**
	 * Kept in memory only; save never writes it.
	 */
	private boolean computing;
	/**
	 * Stays at -1 until selectIndex is called, and is never written to the file.
	 */
	private int selectedIndex = -1;
	/**
	 * Guarded by its own monitor in addObserver, removeObserver and observerArray.
	 */
	private final java.util.List observers = new java.util.ArrayList();

	/** Folder of the program's own settings: the hms.settings.dir property, else ~/.hms. */
	public static String settingsDirectory()
	{
		String dir = System.getProperty("hms.settings.dir");
		// An empty property counts as unset, so the folder falls back to .hms under the user's
		// home.
		if (dir == null || dir.length() == 0)
			dir = new File(System.getProperty("user.home"), ".hms").getPath();
		return dir;
	}

	public String getString(String key, String defaultValue)
	{
		Object v = values.get(key);
		// The default is used only for an absent key; a key stored with an empty value gives "".
		return v == null ? defaultValue : (String) v;
	}

	public void setString(String key, String value)
	{
		// A null value is stored as "", so the key counts as present: getBoolean then reads false
		// and getInt falls back to its default.
		values.put(key, value == null ? "" : value);
		dirty = true;
	}

	public boolean getBoolean(String key, boolean defaultValue)
	{
		Object v = values.get(key);
		// Boolean.valueOf is true only for "true", ignoring case; "yes" or "1" reads false, not
		// the default.
		return v == null ? defaultValue : Boolean.valueOf((String) v).booleanValue();
	}

	public void setBoolean(String key, boolean value)
	{
		setString(key, String.valueOf(value));
		// Observers are notified after the value is stored, for every boolean key, so reading back
		// during onVisibilityChanged gives the new value.
		OptionsObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].onVisibilityChanged(value);
	}

	public int getInt(String key, int defaultValue)
	{
		try
		{
			Object v = values.get(key);
			// Surrounding spaces are trimmed, so " 12 " reads as 12, while "12.5" fails to parse
			// and yields the default.
			return v == null ? defaultValue : Integer.parseInt(((String) v).trim());
		} catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public void setInt(String key, int value)
	{
		setString(key, String.valueOf(value));
		// The comparison ignores case to match the map. Any key ending in " size" goes to the
		// other branch; "Buffer Size", for example, reaches only observers that are
		// ViewSettingsAdapter, since only that class has sizeChanged.
		if (key.equalsIgnoreCase("Render Mode"))
		{
			OptionsObserver[] list = observerArray();
			for (int i = 0; i < list.length; i++)
				list[i].onPrecisionChanged(value);
		}
		else if (key.toLowerCase().endsWith(" size"))
		{
			OptionsObserver[] list = observerArray();
			for (int i = 0; i < list.length; i++)
				if (list[i] instanceof ViewSettingsAdapter)
					((ViewSettingsAdapter) list[i]).sizeChanged(value);
		}
	}

	public void addObserver(OptionsObserver observer)
	{
		synchronized (observers)
		{
			// An observer added twice is kept and notified once.
			if (!observers.contains(observer))
				observers.add(observer);
		}
	}

	public void removeObserver(OptionsObserver observer)
	{
		synchronized (observers)
		{
			observers.remove(observer);
		}
	}

	private OptionsObserver[] observerArray()
	{
		synchronized (observers)
		{
			// The copy is taken under the lock, and the notification loops then run outside it, so
			// an observer can add or remove observers while being notified.
			return (OptionsObserver[]) observers.toArray(new OptionsObserver[observers.size()]);
		}
	}

	private Color getColor(String key, Color defaultValue)
	{
		Object v = values.get(key);
		if (v == null)
			return defaultValue;
		try
		{
			// The stored number is the 24-bit value written by setColor, read as an opaque RGB
			// colour; for example, 16711680 gives red.
			return new Color(Integer.parseInt(((String) v).trim()));
		} catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public void setColor(String key, Color color)
	{
		// Masking drops the alpha byte, so getRGB's negative value for an opaque colour is stored
		// as a positive number: red's -65536 becomes 16711680. Colour keys end in "Color", so
		// setInt notifies no one.
		setInt(key, color.getRGB() & 0xffffff);
	}

	public boolean isDirty()
	{
		return dirty;
	}

	/** Reads hms.settings; a missing file leaves the defaults. */
	public void load()
	{
		File file = new File(settingsDirectory(), "hms.settings");
		// A missing file leaves the map and the dirty flag as they are.
		if (!file.isFile())
			return;
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(file));
			String line;
			// The map is not cleared first, so entries set before load that are absent from the
			// file remain.
			while ((line = in.readLine()) != null)
			{
				int colon = line.indexOf(':');
				// colon > 0 skips lines without a colon and lines with an empty key. The split is
				// at the first colon, so "Directory: C:\data" gives the key "Directory" and the
				// value "C:\data".
				if (colon > 0)
					values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			// Brings the shared MetInitSettings in line with the loaded unit system, using 1 when
			// the key is absent or does not parse.
			initSettings.setUnitSystem(getInt("Unit System", 1));
			// Reached only when every line was read; an IOException leaves the entries read so far
			// in the map and dirty as it was.
			dirty = false;
		} catch (IOException e)
		{
			// Read errors are reported here and not thrown to the caller.
			ErrorProcessor.notifyError(e);
		} finally
		{
			try
			{
				if (in != null)
					in.close();
			} catch (IOException e)
			{
			}
		}
	}

	/** Writes hms.settings. */
	public void save()
	{
		File dir = new File(settingsDirectory());
		// The result of mkdirs is not checked; when the folder cannot be made, the FileWriter
		// below throws and the error is reported.
		dir.mkdirs();
		PrintWriter pw = null;
		try
		{
			// Replaces the whole file; entries come out in the map's case-insensitive key order.
			pw = new PrintWriter(new FileWriter(new File(dir, "hms.settings")));
			for (Iterator iter = values.entrySet().iterator(); iter.hasNext();)
			{
				Map.Entry e = (Map.Entry) iter.next();
				// Written as "Key: value", the form that load splits at the first colon and trims.
				pw.println(e.getKey() + ": " + e.getValue());
			}
			dirty = false;
		} catch (IOException e)
		{
			ErrorProcessor.notifyError(e);
		} finally
		{
			if (pw != null)
				pw.close();
		}
	}

	// directories
	public String getDirectory()
	{
		// Falls back to the default directory, which in turn falls back to the user's home.
		return getString("Directory", getDefaultDirectory());
	}

	public void setDirectory(String dir)
	{
		setString("Directory", dir);
	}

	public String getDefaultDirectory()
	{
		return getString("Default Directory", System.getProperty("user.home"));
	}

	public String getProjectDirectory()
	{
		return getString("Project Directory", getDefaultDirectory());
	}

	/** The project list row last chosen in the program. */
	public void selectIndex(int index)
	{
		// Every observer is notified, even when the index is unchanged.
		selectedIndex = index;
		OptionsObserver[] list = observerArray();
		for (int i = 0; i < list.length; i++)
			list[i].onIndexChanged(index);
	}

	public int selectedIndex()
	{
		return selectedIndex;
	}

	// units and model start settings
	public MetInitSettings unitSystem()
	{
		// Reads the unit system from the map on each call, so a setInt("Unit System", …) shows up
		// on the next call to any of the aliases below.
		initSettings.setUnitSystem(getUnitSystem());
		return initSettings;
	}

	public MetInitSettings getSettings()
	{
		return unitSystem();
	}

	public MetInitSettings getOptions()
	{
		return unitSystem();
	}

	public MetInitSettings getUnits()
	{
		return unitSystem();
	}

	public MetInitSettings getDataStore()
	{
		return unitSystem();
	}

	public MetInitSettings getDssStore()
	{
		return unitSystem();
	}

	public MetInitSettings getVersion()
	{
		return unitSystem();
	}

	public int getUnitSystem()
	{
		return getInt("Unit System", 1);
	}

	public TimeZone getTimeZone()
	{
		// TimeZone.getTimeZone answers GMT for an ID it does not know.
		return TimeZone.getTimeZone(getString("Time Zone", TimeZone.getDefault().getID()));
	}

	public MetInitSettings getBasinOptions()
	{
		return unitSystem();
	}

	/** How tool tips of the project tree show: 4 description, 5 file name, else the name. */
	public int getToolTipMode()
	{
		return getInt("Tool Tip Mode", 0);
	}

	/** How the basin map draws tool tips and labels. */
	public int getRenderMode()
	{
		return getInt("Render Mode", 0);
	}

	/** 0 degrees, minutes and seconds; 1 decimal degrees. */
	public int getCoordinateMode()
	{
		return getInt("Coordinate Mode", 0);
	}

	public boolean isComputeOption()
	{
		return getBoolean("Compute Option", false);
	}

	public void setComputeOption(boolean value)
	{
		setBoolean("Compute Option", value);
	}

	/**
	 * isAutoCloseEnabled, isAutoCloseOnDone and isAutoClose all read the "Auto Close Compute" key.
	 */
	public boolean isAutoCloseEnabled()
	{
		return isAutoCloseComputeDialog();
	}

	public boolean isAutoCloseOnDone()
	{
		return isAutoCloseComputeDialog();
	}

	/** True to recompute every element, whether or not its data changed. */
	public boolean isForceCompute()
	{
		return getBoolean("Force Compute", false);
	}

	/** True to write the optional (extended) output series. */
	public boolean includesOptionalOutputs()
	{
		// Shares the "Extended Output" key with isDetailedOutput.
		return isExtendedOutput();
	}

	public MetInitSettings getMetInitSettings()
	{
		return unitSystem();
	}

	public boolean isColdContentEnabled()
	{
		return getBoolean("Cold Content", false);
	}

	public boolean isCumulativeOutput()
	{
		return hasCumulative();
	}

	public boolean isCumulative()
	{
		return hasCumulative();
	}

	/** True to read and write results in DSS files. */
	public boolean isDssEnabled()
	{
		// Follows usesDss to isWriteResults, so it reads the "Write Results" key, which defaults
		// to true.
		return usesDss();
	}

	/** True to show results stored from an earlier compute instead of recomputing. */
	public boolean useStoredResults()
	{
		return getBoolean("Use Stored Results", false);
	}

	/** True when a toolbar stands before the main toolbar. */
	public boolean hasLeadingToolbar()
	{
		return getBoolean("Leading Toolbar", false);
	}

	/** The three display flags of the main window's settings menu. */
	public void setSettingOne(boolean value)
	{
		setBoolean("Setting One", value);
	}

	public void setSettingTwo(boolean value)
	{
		setBoolean("Setting Two", value);
	}

	public void setSettingThree(boolean value)
	{
		setBoolean("Setting Three", value);
	}

	public MetInitSettings getUnitSettings()
	{
		return unitSystem();
	}

	public MetInitSettings getUnitPreferences()
	{
		return unitSystem();
	}

	// precisions
	public int getPrecision()
	{
		// Each precision reads its own key with its own default; no range is checked, so a stored
		// negative number is returned as it is.
		return getInt("Precision", 2);
	}

	public int getFlowPrecision()
	{
		return getInt("Flow Precision", 1);
	}

	public int getDepthPrecision()
	{
		return getInt("Depth Precision", 2);
	}

	public int getValuePrecision()
	{
		return getInt("Value Precision", 2);
	}

	public int getStagePrecision()
	{
		return getInt("Stage Precision", 2);
	}

	public int getVolumePrecision()
	{
		return getInt("Volume Precision", 1);
	}

	public int getElevationPrecision()
	{
		return getInt("Elevation Precision", 2);
	}

	public int getTemperaturePrecision()
	{
		return getInt("Temperature Precision", 1);
	}

	public int getConcentrationPrecision()
	{
		return getInt("Concentration Precision", 2);
	}

	public int getStoragePrecision()
	{
		return getInt("Storage Precision", 1);
	}

	public int getSedimentPrecision()
	{
		return getInt("Sediment Precision", 2);
	}

	public int getSedimentLoadPrecision()
	{
		return getInt("Sediment Load Precision", 2);
	}

	public int getPrecipPrecision()
	{
		return getInt("Precipitation Precision", 2);
	}

	public int getAreaPrecision()
	{
		return getInt("Area Precision", 2);
	}

	// colours
	public Color getHighlightColor()
	{
		// Each colour falls back to its default when the key is absent or not an integer.
		return getColor("Highlight Color", Color.yellow);
	}

	public Color getGridColor()
	{
		return getColor("Grid Color", Color.lightGray);
	}

	public Color getErrorColor()
	{
		return getColor("Error Color", Color.red);
	}

	public Color getWarningColor()
	{
		return getColor("Warning Color", Color.orange.darker());
	}

	public Color getNoteColor()
	{
		return getColor("Note Color", Color.black);
	}

	// flags
	public boolean isConfirmBeforeDelete()
	{
		// isConfirmDelete and confirmDelete read this same key, which defaults to true.
		return getBoolean("Confirm Delete", true);
	}

	public boolean isConfirmDelete()
	{
		return isConfirmBeforeDelete();
	}

	public boolean confirmDelete()
	{
		return isConfirmBeforeDelete();
	}

	public boolean isDialogMode()
	{
		return getBoolean("Dialog Mode", true);
	}

	public boolean isAutoDialog()
	{
		return isDialogMode();
	}

	public boolean isBeepEnabled()
	{
		return getBoolean("Beep", true);
	}

	public boolean isSnowEnabled()
	{
		return getBoolean("Snow", true);
	}

	public boolean isIncrementalMode()
	{
		// The met model always writes the incremental precipitation; the cumulative only on request.
		return getBoolean("Incremental Output", true);
	}

	public boolean isGridOutputEnabled()
	{
		return getBoolean("Grid Output", false);
	}

	public boolean isExtendedOutput()
	{
		return getBoolean("Extended Output", false);
	}

	public boolean isDetailedOutput()
	{
		return isExtendedOutput();
	}

	public boolean hasCumulative()
	{
		return getBoolean("Cumulative Output", false);
	}

	// the methods a new subbasin or reach starts with
	public hms.model.basin.canopy.CanopyMethod getCanopyMethod()
	{
		// With no stored key, the text of the default constant is parsed, so the result is that
		// constant; the other method getters below follow the same pattern.
		return hms.model.basin.canopy.CanopyMethod.fromString(getString("Canopy Method", hms.model.basin.canopy.CanopyMethod.NONE.toString()));
	}

	public hms.model.basin.surface.SurfaceMethod getSurfaceMethod()
	{
		return hms.model.basin.surface.SurfaceMethod.fromString(getString("Surface Method", hms.model.basin.surface.SurfaceMethod.NONE.toString()));
	}

	public hms.model.basin.lossrate.LossRateMethod getLossMethod()
	{
		return hms.model.basin.lossrate.LossRateMethod.fromString(getString("Loss Method", hms.model.basin.lossrate.LossRateMethod.INITIAL_CONSTANT.toString()));
	}

	public hms.model.basin.transform.TransformMethod getTransformMethod()
	{
		return hms.model.basin.transform.TransformMethod.fromString(getString("Transform Method", hms.model.basin.transform.TransformMethod.SCS_TRANSFORM.toString()));
	}

	public hms.model.basin.baseflow.BaseflowMethod getBaseflowMethod()
	{
		return hms.model.basin.baseflow.BaseflowMethod.fromString(getString("Baseflow Method", hms.model.basin.baseflow.BaseflowMethod.BASEFLOW_NONE.toString()));
	}

	public hms.model.basin.sediment.SedimentMethod getErosionMethod()
	{
		return hms.model.basin.sediment.SedimentMethod.fromString(getString("Erosion Method", hms.model.basin.sediment.SedimentMethod.NONE.toString()));
	}

	public hms.model.basin.RouteMethod getDefaultRouteMethod()
	{
		return hms.model.basin.RouteMethod.fromString(getString("Route Method", hms.model.basin.RouteMethod.LAG.toString()));
	}

	public boolean isReservoirOperationsToolBarShown()
	{
		return getBoolean("Reservoir Operations Toolbar", false);
	}

	public boolean isReservoirOutflowToolBarShown()
	{
		return getBoolean("Reservoir Outflow Toolbar", false);
	}

	/** The number of values of one time series held in memory during a compute. */
	public int getBufferSize()
	{
		// The key ends in " size", so setInt on it notifies sizeChanged.
		return getInt("Buffer Size", 100000);
	}

	public boolean isAutoCloseComputeDialog()
	{
		return getBoolean("Auto Close Compute", false);
	}

	public boolean isAutoClose()
	{
		return isAutoCloseComputeDialog();
	}

	public boolean useExternalWindows()
	{
		return getBoolean("External Windows", false);
	}

	public boolean isComputeVelocity()
	{
		return getBoolean("Compute Velocity", false);
	}

	public boolean computesVelocity()
	{
		return isComputeVelocity();
	}

	public boolean isSaveEnabled()
	{
		// True exactly when "Read Only" is false or absent.
		return !isReadOnly();
	}

	public boolean isReadOnly()
	{
		return getBoolean("Read Only", false);
	}

	public boolean isFillEnabled()
	{
		return getBoolean("Fill Missing", false);
	}

	public boolean isWriteResults()
	{
		return getBoolean("Write Results", true);
	}

	public boolean isWriteAllResults()
	{
		return getBoolean("Write All Results", false);
	}

	public boolean usesDss()
	{
		return isWriteResults();
	}

	public boolean isTableNotification()
	{
		return getBoolean("Table Notification", true);
	}

	public void setTableNotification(boolean notify)
	{
		// Writes the map directly, so dirty stays as it was and no observer is notified.
		values.put("Table Notification", String.valueOf(notify));
	}

	public boolean isAutoPan()
	{
		return getBoolean("Auto Pan", false);
	}

	public boolean isDebug()
	{
		return getBoolean("Debug", false);
	}

	public boolean isForecast()
	{
		return getBoolean("Forecast", false);
	}

	/** True while a compute is running; set by the compute. */
	public boolean isComputing()
	{
		return computing;
	}

	public void setComputing(boolean value)
	{
		// Only the caller sets this flag; isReady answers its opposite.
		computing = value;
	}

	public boolean isReady()
	{
		return !computing;
	}

	/** True when the open project has a computed run. */
	public boolean hasComputedResults()
	{
		// Looks up the open project on every call; with no project open the answer is false.
		Project p = hms.model.data.DataManager.getProject();
		return p != null && p.runData() != null;
	}
}
