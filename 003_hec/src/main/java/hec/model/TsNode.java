package hec.model;

import hec.client.ClientApp;
import hec.dataTable.HecDataTableFrame;
import hec.dssmapgui.client.ColorBarBase;
import hec.dssmapgui.client.ColorBarBaseContainer;
import hec.dssmapgui.client.CumulativeColorBarContainer;
import hec.dssmapgui.client.QualityColorBarContainer;
import hec.dssmapgui.client.ThumbnailPlot;
import hec.gfx2d.ColorBarIcon;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dPanelProp;
import hec.gfx2d.PlotIconBase;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecDssFileStore;
import hec.heclib.dss.HecDssImage;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.heclib.util.ObjectContainer;
import hec.hecmath.ScriptLauncher;
import hec.io.TimeSeriesContainer;
import hec.map.LocalRect;
import hec.map.MapLabelItem;
import hec.map.WorldPt;
import hec.script.ScriptInfo;
import hec.util.PhotoViewerIcon;
import hec.util.PhotoViewerInfo;
import hec.util.PhotoViewerJFrame;
import hec.util.Util;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.python.util.PythonInterpreter;

/**
 * A time-series icon on a map: a node of a TSLocationSet showing data sets (TsDataSetName) as a
 * graphic symbol, a thumbnail plot or color bars, with photos and scripts that its menu offers.
 * The data sets shown are those in an active layer of the set (the active data sets); plot and
 * tabulate read them for the set's time window.
 */
public class TsNode extends Node implements IconNode
{
	/** the icon types; a data set's icon type in a module is an index of this list */
	public static final String[] IconTypes = {"Graphic Symbol", "ThumbnailPlot", "QualityColorBar",
		"ThresholdColorBar", "CumulativeThreshold"};
	/** the icon types offered to choose from, in the order of IconTypes */
	public static final String[] SelectableIconTypes = {"Graphic Symbol", "Thumbnail Plot",
		"Quality Color Bar", "Threshold Color Bar", "Cumulative Threshold"};
	/** the icon type name that shows the node's photo icon */
	public static final String PHOTO = "Photo";

	private transient TSLocationSet _locationSet = null;
	private Vector _dataSetNames = new Vector();
	private String _iconName = "Default";
	private String _iconCurveColors = "";
	private String _photoIconName = "";
	private Vector _photoInfoVector = new Vector();
	private Vector _scriptInfoVector = new Vector();
	private int _labelPosition = MapLabelItem.BELOW;
	private boolean _visible = true;
	private boolean _dirty = true;
	private transient PlotIconBase _plotIcon = null;
	private transient String _plotIconType = null;
	private transient ImageIcon _photoIcon = null;
	private transient String _photoIconShown = null;
	/** the photo that could not be read, not tried again until the photo icon changes */
	private transient String _photoIconFailed = null;
	/** the data sets the plot icon last showed (thresholds resolved) and the data read for them */
	private transient Vector _shownNames = null;
	private transient Vector _shownData = null;

	public TsNode()
	{
		super();
	}

	public TsNode(String name, TSLocationSet locationSet)
	{
		super(name);
		_locationSet = locationSet;
	}

	/** the location set holding the node */
	public TSLocationSet getManager()
	{
		return _locationSet;
	}

	void setLocationSet(TSLocationSet locationSet)
	{
		_locationSet = locationSet;
	}

	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if (modified && _locationSet != null)
		{
			_locationSet.setModified(true);
		}
	}

	// ------------------------------------------------------------- data sets

	/** every data set of the node, the empty ones too */
	public Vector getDataSetNameList()
	{
		return _dataSetNames;
	}

	public void setDataSetNameList(Vector dataSetNames)
	{
		_dataSetNames = new Vector();
		for (int i = 0; dataSetNames != null && i < dataSetNames.size(); i++)
		{
			Object obj = dataSetNames.elementAt(i);
			_dataSetNames.add(obj instanceof TsDataSetName ? obj : new TsDataSetName(obj.toString()));
		}
		setModified(true);
	}

	/** the data sets that have a name */
	public Vector getAllValidDataNameList()
	{
		Vector names = new Vector();
		for (int i = 0; i < _dataSetNames.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)_dataSetNames.elementAt(i);
			if (dsn.hasBeenSet())
			{
				names.add(dsn);
			}
		}
		return names;
	}

	/** the data sets shown now: those without a layer or with a layer that is active */
	public Vector getActiveDataNameList()
	{
		Vector all = getAllValidDataNameList();
		if (_locationSet == null)
		{
			return all;
		}
		Vector active = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)all.elementAt(i);
			boolean shown = dsn.layers == null || dsn.layers.size() == 0;
			for (int j = 0; !shown && j < dsn.layers.size(); j++)
			{
				shown = _locationSet.isLayerActive((String)dsn.layers.elementAt(j));
			}
			if (shown)
			{
				active.add(dsn);
			}
		}
		return active;
	}

	/** the locations (B parts or identifiers' first parts) of the data sets, each once */
	public Vector getLocationNames()
	{
		Vector names = new Vector();
		Vector all = getAllValidDataNameList();
		for (int i = 0; i < all.size(); i++)
		{
			String loc = ((TsDataSetName)all.elementAt(i)).getLocation();
			if (!names.contains(loc))
			{
				names.add(loc);
			}
		}
		return names;
	}

	/** the first data set shown, whose location names the icon's data; null when there is none */
	public TsDataSetName getLocationId()
	{
		Vector names = getActiveDataNameList();
		if (names.size() == 0)
		{
			names = getAllValidDataNameList();
		}
		return names.size() == 0 ? null : (TsDataSetName)names.elementAt(0);
	}

	/**
	 * Takes the data sets of another icon (with its curve colors), each location of fromLocations
	 * changed to the one at the same position of toLocations.
	 */
	public void paste(TsNode from, Vector fromLocations, Vector toLocations)
	{
		Vector names = new Vector();
		Vector fromNames = from.getAllValidDataNameList();
		for (int i = 0; i < fromNames.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)((TsDataSetName)fromNames.elementAt(i)).clone();
			String location = dsn.getLocation();
			int idx = fromLocations == null ? -1 : fromLocations.indexOf(location);
			if (idx > -1 && toLocations != null && idx < toLocations.size())
			{
				dsn.setName(replaceLocation(dsn, location, toLocations.elementAt(idx).toString()));
			}
			names.add(dsn);
		}
		setDataSetNameList(names);
		_iconCurveColors = from._iconCurveColors;
		setDirty(true, true);
	}

	private static String replaceLocation(TsDataSetName dsn, String from, String to)
	{
		String name = dsn.name();
		if (dsn.isDssPathname())
		{
			String path = dsn.getPathname();
			String file = dsn.getDssFileName();
			String[] parts = path.split("/", -1);
			if (parts.length > 2 && parts[2].equals(from))
			{
				parts[2] = to;
			}
			path = String.join("/", parts);
			return file == null ? path : file + ":" + path;
		}
		return name.startsWith(from) ? to + name.substring(from.length()) : name;
	}

	// ------------------------------------------------------------- icon

	public String getIconName()
	{
		return _iconName;
	}

	public void setIconName(String iconName)
	{
		_iconName = iconName == null ? "Default" : iconName;
		setModified(true);
	}

	public String getIconCurveColors()
	{
		return _iconCurveColors;
	}

	public void setIconCurveColors(String colors)
	{
		_iconCurveColors = colors == null ? "" : colors;
		setModified(true);
	}

	/**
	 * The icon type the node draws in the current module: the type of the first data set shown
	 * there (a data set without that module, its "None", gives none), else the graphic symbol.
	 * With photos, a photo shown as the icon comes first.
	 */
	public String getIconTypeName(boolean withPhoto)
	{
		if (withPhoto && getPhotoIcon() != null)
		{
			return PHOTO;
		}
		String module = _locationSet == null ? "" : _locationSet.getCurrentModuleName();
		Vector names = getActiveDataNameList();
		for (int i = 0; i < names.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)names.elementAt(i);
			int type = dsn.getIconType(module);
			if (type < 0 && module.length() == 0 && dsn.modules.size() > 0)
			{
				// no module known: the type of the data set's first module
				type = dsn.getIconType((String)dsn.modules.elementAt(0));
			}
			if (type >= 0 && type < IconTypes.length)
			{
				return IconTypes[type];
			}
		}
		return IconTypes[0];
	}

	/** the icon drawn in place of the symbol: a photo, or the plot icon; null for the symbol */
	public ImageIcon getIcon()
	{
		ImageIcon photo = getPhotoIcon();
		if (photo != null)
		{
			return photo;
		}
		String type = getIconTypeName(false);
		return type.equals(IconTypes[0]) ? null : getIcon(type);
	}

	/** the icon of that icon type name: the photo, or the plot icon of that type; else null */
	public ImageIcon getIcon(String iconTypeName)
	{
		if (PHOTO.equals(iconTypeName))
		{
			return getPhotoIcon();
		}
		for (int i = 1; i < IconTypes.length; i++)
		{
			if (IconTypes[i].equals(iconTypeName))
			{
				return getPlotIcon(iconTypeName);
			}
		}
		return null;
	}

	/** the plot icon of the node's icon type, or null when it draws a symbol */
	public PlotIconBase getPlotIcon()
	{
		String type = getIconTypeName(false);
		return type.equals(IconTypes[0]) ? null : getPlotIcon(type);
	}

	private PlotIconBase getPlotIcon(String type)
	{
		if (_plotIcon == null || _dirty || !type.equals(_plotIconType))
		{
			_plotIconType = type;
			if (type.equals(IconTypes[1]))
			{
				_plotIcon = new ThumbnailPlot();
			}
			else if (type.equals(IconTypes[2]))
			{
				_plotIcon = new QualityColorBarContainer();
			}
			else if (type.equals(IconTypes[4]))
			{
				// the values summed over the time window shown
				_plotIcon = new CumulativeColorBarContainer(cumulativeMinutes(), ColorBarIcon.ACCUMULATE_SUM);
			}
			else
			{
				// without a cumulative interval the bars show the values themselves
				_plotIcon = new CumulativeColorBarContainer();
			}
			_dirty = false;
			updatePlotIcon();
		}
		return _plotIcon;
	}

	/** the minutes of the location set's time window, or a day when no window is set */
	private int cumulativeMinutes()
	{
		if (_locationSet != null && _locationSet.getStartTime().isDefined()
			&& _locationSet.getEndTime().isDefined())
		{
			return Math.max(1, _locationSet.getEndTime().value() - _locationSet.getStartTime().value());
		}
		return 1440;
	}

	/** the rectangle of a color bar icon, or null when the icon's size decides it */
	public LocalRect getRectangle()
	{
		PlotIconBase icon = _plotIcon != null && !_dirty ? _plotIcon : null;
		if (icon instanceof ColorBarBaseContainer && getPhotoIcon() == null
			&& !getIconTypeName(false).equals(IconTypes[0]))
		{
			return ((ColorBarBaseContainer)icon).getRectangle();
		}
		return null;
	}

	/** reads the data shown for the location set's time window into the plot icon */
	public void updatePlotIcon()
	{
		if (_plotIcon == null)
		{
			return;
		}
		Vector names = getActiveDataNameList();
		Vector resolved = new Vector();
		for (int i = 0; i < names.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)((TsDataSetName)names.elementAt(i)).clone();
			if (_locationSet != null)
			{
				dsn.thresholdColors = _locationSet.getThresholdColors(dsn, false);
				dsn.cumulativeThresholdColors = _locationSet.getThresholdColors(dsn, true);
			}
			resolved.add(dsn);
		}
		_plotIcon.clearData();
		_plotIcon.setTsDataSetNames(resolved);
		Vector data = readData(names);
		_shownNames = resolved;
		_shownData = data;
		for (int i = 0; i < data.size(); i++)
		{
			_plotIcon.addData((TimeSeriesContainer)data.elementAt(i));
		}
		if (_locationSet != null && _locationSet.getStartTime().isDefined()
			&& _locationSet.getEndTime().isDefined())
		{
			_plotIcon.setXLimits(_locationSet.getStartTime().value(), _locationSet.getEndTime().value());
		}
	}

	/** marks the node to be drawn again; reset drops a photo shown as the icon and the plot icon */
	public void setDirty(boolean dirty, boolean reset)
	{
		_dirty = dirty;
		if (reset)
		{
			_photoIconShown = null;
			_photoIcon = null;
		}
	}

	public boolean isDirty()
	{
		return _dirty;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public int getLabelPosition()
	{
		return _labelPosition;
	}

	public void setLabelPosition(int labelPosition)
	{
		_labelPosition = labelPosition;
	}

	/**
	 * The label: the node's name. data.object gets its color: that of the threshold the latest
	 * value shown reaches, for the first data set shown with threshold colors; else black.
	 */
	public String getLabelData(ObjectContainer data)
	{
		Color color = thresholdColor();
		data.object = color == null ? Color.BLACK : color;
		return getName();
	}

	private Color thresholdColor()
	{
		for (int i = 0; _shownNames != null && i < _shownNames.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)_shownNames.elementAt(i);
			if (dsn.thresholdColors == null || dsn.thresholdColors.length() == 0)
			{
				continue;
			}
			for (int j = 0; j < _shownData.size(); j++)
			{
				TimeSeriesContainer tsc = (TimeSeriesContainer)_shownData.elementAt(j);
				if (!dsn.getPathname().equalsIgnoreCase(tsc.fullName))
				{
					continue;
				}
				for (int k = tsc.numberValues - 1; k >= 0; k--)
				{
					if (Heclib.isDefined(tsc.values[k]))
					{
						return thresholdColor(dsn.thresholdColors, tsc.values[k]);
					}
				}
			}
		}
		return null;
	}

	/** the color of the highest threshold at or below the value ("color,value,..." settings) */
	static Color thresholdColor(String colorSettings, double value)
	{
		ObjectContainer values = new ObjectContainer();
		ObjectContainer colors = new ObjectContainer();
		ColorBarBase.getColorValueArray(colorSettings, values, colors);
		double[] v = (double[])values.object;
		Color[] c = (Color[])colors.object;
		Color found = null;
		for (int i = 0; i < v.length && i < c.length; i++)
		{
			if (value >= v[i])
			{
				found = c[i];
			}
		}
		return found;
	}

	/** the name and the data sets shown */
	public String getToolTip()
	{
		StringBuffer buf = new StringBuffer("<html><b>").append(getName()).append("</b>");
		Vector names = getActiveDataNameList();
		for (int i = 0; i < names.size(); i++)
		{
			buf.append("<br>").append(((TsDataSetName)names.elementAt(i)).getDisplayName());
		}
		return buf.append("</html>").toString();
	}

	// ------------------------------------------------------------- data

	/**
	 * Reads the DSS data sets (from the file named, else the default DSS file) for the location
	 * set's time window, all of each when none is set.
	 */
	protected Vector readData(Vector names)
	{
		Vector data = new Vector();
		for (int i = 0; i < names.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)names.elementAt(i);
			if (!dsn.isDssPathname())
			{
				continue;
			}
			String file = dsn.getDssFileName();
			if (file == null)
			{
				file = HecDataManager.defaultDSSFileName();
			}
			if (file == null || file.length() == 0)
			{
				continue;
			}
			HecTimeSeries ts = new HecTimeSeries(file);
			ts.setPathname(dsn.getPathname());
			if (_locationSet != null && _locationSet.getStartTime().isDefined()
				&& _locationSet.getEndTime().isDefined())
			{
				ts.setTimeWindow(_locationSet.getStartTime(), _locationSet.getEndTime());
			}
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			if (ts.read(tsc, false) >= 0)
			{
				data.add(tsc);
			}
			ts.done();
		}
		return data;
	}

	private Vector readData(boolean activeOnly, String action)
	{
		Vector data = readData(activeOnly ? getActiveDataNameList() : getAllValidDataNameList());
		if (data.size() == 0)
		{
			showMessage("No data to " + action + " for " + getName());
		}
		return data;
	}

	/** plots the data sets shown (all of them when activeOnly is false) */
	public void plot(boolean activeOnly)
	{
		Vector data = readData(activeOnly, "plot");
		if (data.size() > 0)
		{
			new G2dDialog(frame(), getName(), false, data, new G2dPanelProp()).setVisible(true);
		}
	}

	/** shows the data sets in a table; excel has no spreadsheet here, so it shows the table too */
	public void tabulate(boolean activeOnly, boolean excel)
	{
		showTable(activeOnly, false, "tabulate");
	}

	/** shows the data sets in a table that edits them and writes them back when saved */
	public void graphicalEdit(boolean activeOnly)
	{
		showTable(activeOnly, true, "edit");
	}

	private void showTable(boolean activeOnly, boolean edit, String action)
	{
		Vector data = readData(activeOnly, action);
		if (data.size() == 0)
		{
			return;
		}
		HecDataTableFrame table = new HecDataTableFrame(frame());
		table.setTitle(getName());
		table.setData(data);
		table.setEditable(edit);
		table.setVisible(true);
	}

	private static Frame frame()
	{
		return ClientApp.app() == null ? null : ClientApp.frame();
	}

	private static void showMessage(String message)
	{
		if (frame() != null)
		{
			JOptionPane.showMessageDialog(frame(), message, "", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			System.out.println(message);
		}
	}

	// ------------------------------------------------------------- photos

	/** the photos (PhotoViewerInfo) of the node; the photo dialog edits this vector */
	public Vector getPhotoInfoVector()
	{
		return _photoInfoVector;
	}

	public boolean hasPhotos()
	{
		return _photoInfoVector.size() > 0;
	}

	/** the names of the photos; only those showing when showingOnly */
	public Vector getPhotoNameList(boolean showingOnly)
	{
		Vector names = new Vector();
		for (int i = 0; i < _photoInfoVector.size(); i++)
		{
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if (info.name != null && info.name.length() > 0 && (!showingOnly || info.showing))
			{
				names.add(info.name);
			}
		}
		return names;
	}

	/** the names of the photos offered in the mode (matched ignoring case) */
	public Vector getPhotoNameList(String modeName)
	{
		Vector names = new Vector();
		for (int i = 0; i < _photoInfoVector.size(); i++)
		{
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if (info.name != null && info.name.length() > 0
				&& usedIn(info.modeNames, info.modeUsed, modeName))
			{
				names.add(info.name);
			}
		}
		return names;
	}

	private static boolean usedIn(String[] modeNames, boolean[] modeUsed, String modeName)
	{
		if (modeNames == null || modeUsed == null || modeName == null)
		{
			return true;
		}
		for (int i = 0; i < modeNames.length && i < modeUsed.length; i++)
		{
			if (modeName.equalsIgnoreCase(modeNames[i]))
			{
				return modeUsed[i];
			}
		}
		return true;
	}

	private PhotoViewerInfo findPhoto(String name)
	{
		for (int i = 0; name != null && i < _photoInfoVector.size(); i++)
		{
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			if (name.equals(info.name))
			{
				return info;
			}
		}
		return null;
	}

	public String getPhotoIconName()
	{
		return _photoIconName;
	}

	/** the photo drawn as the node's icon ("" for none) */
	public void setPhotoIconName(String photoIconName)
	{
		_photoIconName = photoIconName == null ? "" : photoIconName;
		_photoIcon = null;
		_photoIconFailed = null;
		setModified(true);
	}

	public void showPhoto(String name, boolean asIcon)
	{
		showPhoto(name, asIcon, findPhoto(name));
	}

	/** shows the photo in a viewer window, or as the node's icon until it is reset */
	public void showPhoto(String name, boolean asIcon, PhotoViewerInfo info)
	{
		if (info == null)
		{
			return;
		}
		if (asIcon)
		{
			_photoIconShown = name;
			_photoIcon = null;
			_photoIconFailed = null;
			return;
		}
		PhotoViewerJFrame viewer = new PhotoViewerJFrame(info);
		viewer.setTitle(getName() + " - " + name);
		viewer.setVisible(true);
	}

	/** the photo shown as the icon, read once; null when none is set or it cannot be read */
	protected ImageIcon getPhotoIcon()
	{
		String name = _photoIconShown != null ? _photoIconShown : _photoIconName;
		if (name == null || name.length() == 0)
		{
			return null;
		}
		if (_photoIcon == null)
		{
			if (name.equals(_photoIconFailed))
			{
				return null;
			}
			PhotoViewerInfo info = findPhoto(name);
			BufferedImage image = info == null ? null : readImage(info);
			if (image == null)
			{
				_photoIconFailed = name;
				return null;
			}
			int width = (int)Math.max(8, 48 * info.xSize);
			int height = (int)Math.max(8, 48 * info.ySize);
			_photoIcon = new PhotoViewerIcon(image, width, height);
		}
		return _photoIcon;
	}

	private static BufferedImage readImage(PhotoViewerInfo info)
	{
		if (info.bufferedImage != null)
		{
			return info.bufferedImage;
		}
		try
		{
			if (info.url.toLowerCase().indexOf(".dss:/") > 0)
			{
				HecDssImage.readDSSImage(info);
				return info.bufferedImage;
			}
			if (info.url.indexOf("://") > 0)
			{
				return ImageIO.read(new URL(info.url));
			}
			return ImageIO.read(new File(info.url));
		}
		catch (Exception e)
		{
			System.out.println("Cannot read photo " + info.url + ": " + e);
			return null;
		}
	}

	// ------------------------------------------------------------- scripts

	/** the scripts (ScriptInfo) of the node; the scripts dialog edits this vector */
	public Vector getScriptInfoVector()
	{
		return _scriptInfoVector;
	}

	public boolean hasScripts()
	{
		return _scriptInfoVector.size() > 0;
	}

	public Vector getScriptNameList()
	{
		return getScriptNameList((String)null);
	}

	/** the names of the scripts offered in the mode (every script for a null mode) */
	public Vector getScriptNameList(String modeName)
	{
		Vector names = new Vector();
		for (int i = 0; i < _scriptInfoVector.size(); i++)
		{
			ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(i);
			if (info.displayName != null && info.displayName.length() > 0 && info.isUsedIn(modeName))
			{
				names.add(info.displayName);
			}
		}
		return names;
	}

	public void runScript(String displayName)
	{
		for (int i = 0; i < _scriptInfoVector.size(); i++)
		{
			ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(i);
			if (info.displayName != null && info.displayName.equals(displayName))
			{
				runScript(info);
				return;
			}
		}
	}

	/**
	 * Runs the script: a Jython file (".py") with its arguments, a script stored in a DSS file
	 * ("file.dss:/pathname"), or else a program.
	 */
	public void runScript(ScriptInfo info)
	{
		if (info == null || info.script == null || info.script.length() == 0)
		{
			return;
		}
		String[] args = info.arguments == null || info.arguments.trim().length() == 0
			? new String[0] : info.arguments.trim().split("\\s+");
		String[] cmd = new String[1 + args.length];
		cmd[0] = info.script;
		System.arraycopy(args, 0, cmd, 1, args.length);
		try
		{
			if (info.script.endsWith(".py"))
			{
				PythonInterpreter.initialize(System.getProperties(), null, cmd);
				new ScriptLauncher(false, cmd).execute();
			}
			else if (info.script.toLowerCase().indexOf(".dss:/") > 0)
			{
				HecDssFileStore.runProcess(info.script);
			}
			else
			{
				StringBuffer command = new StringBuffer(info.script);
				for (int i = 0; i < args.length; i++)
				{
					command.append(' ').append(args[i]);
				}
				Util.runProcess(command.toString());
			}
		}
		catch (IOException e)
		{
			showMessage("Error running " + info.script + ": " + e);
		}
	}

	// ------------------------------------------------------------- file

	/**
	 * Reads the node's settings, one a line, up to "Node End": Location (east, north), IconName,
	 * PhotoIcon, CurveColors, LabelPosition, Visible, DataSet (see TsDataSetName.toSettingsString),
	 * Photo (name, url, refresh seconds, x and y size, modes) and Script (name, script, arguments,
	 * modes), the fields tab separated; modes are "mode:1" or "mode:0", comma separated.
	 */
	public void readData(BufferedReader reader) throws IOException
	{
		_dataSetNames.removeAllElements();
		_photoInfoVector.removeAllElements();
		_scriptInfoVector.removeAllElements();
		String line;
		while ((line = reader.readLine()) != null)
		{
			line = line.trim().length() == 0 ? "" : line.substring(leading(line));
			if (line.equals("Node End"))
			{
				break;
			}
			int eq = line.indexOf('=');
			if (eq < 0)
			{
				continue;
			}
			String key = line.substring(0, eq);
			String value = line.substring(eq + 1);
			String[] f = value.split("\t", -1);
			if (key.equals("Location") && f.length == 1)
			{
				String[] en = value.split(",");
				if (en.length == 2)
				{
					_location = new WorldPt(Double.parseDouble(en[0]), Double.parseDouble(en[1]));
				}
			}
			else if (key.equals("IconName"))
			{
				_iconName = value;
			}
			else if (key.equals("PhotoIcon"))
			{
				_photoIconName = value;
			}
			else if (key.equals("CurveColors"))
			{
				_iconCurveColors = value;
			}
			else if (key.equals("LabelPosition"))
			{
				_labelPosition = Integer.parseInt(value.trim());
			}
			else if (key.equals("Visible"))
			{
				_visible = Boolean.valueOf(value.trim()).booleanValue();
			}
			else if (key.equals("DataSet"))
			{
				_dataSetNames.add(TsDataSetName.parse(value));
			}
			else if (key.equals("Photo") && f.length >= 6)
			{
				PhotoViewerInfo info = new PhotoViewerInfo();
				info.name = f[0];
				info.url = f[1];
				info.refreshInterval = Integer.parseInt(f[2]);
				info.xSize = Double.parseDouble(f[3]);
				info.ySize = Double.parseDouble(f[4]);
				Vector modes = readModes(f[5]);
				info.modeNames = (String[])modes.elementAt(0);
				info.modeUsed = (boolean[])modes.elementAt(1);
				_photoInfoVector.add(info);
			}
			else if (key.equals("Script") && f.length >= 4)
			{
				ScriptInfo info = new ScriptInfo();
				info.displayName = f[0];
				info.script = f[1];
				info.arguments = f[2];
				Vector modes = readModes(f[3]);
				info.modeNames = (String[])modes.elementAt(0);
				info.modeUsed = (boolean[])modes.elementAt(1);
				_scriptInfoVector.add(info);
			}
		}
		_dirty = true;
	}

	private static int leading(String line)
	{
		int i = 0;
		while (i < line.length() && Character.isWhitespace(line.charAt(i)))
		{
			i++;
		}
		return i;
	}

	public void writeData(BufferedWriter writer) throws IOException
	{
		TSLocationSet.writeLine(writer, "Node=" + getName());
		if (_location != null)
		{
			TSLocationSet.writeLine(writer, "  Location=" + _location.e + "," + _location.n);
		}
		TSLocationSet.writeLine(writer, "  IconName=" + _iconName);
		TSLocationSet.writeLine(writer, "  PhotoIcon=" + _photoIconName);
		TSLocationSet.writeLine(writer, "  CurveColors=" + _iconCurveColors);
		TSLocationSet.writeLine(writer, "  LabelPosition=" + _labelPosition);
		TSLocationSet.writeLine(writer, "  Visible=" + _visible);
		for (int i = 0; i < _dataSetNames.size(); i++)
		{
			TsDataSetName dsn = (TsDataSetName)_dataSetNames.elementAt(i);
			if (dsn.hasBeenSet())
			{
				TSLocationSet.writeLine(writer, "  DataSet=" + dsn.toSettingsString());
			}
		}
		for (int i = 0; i < _photoInfoVector.size(); i++)
		{
			PhotoViewerInfo info = (PhotoViewerInfo)_photoInfoVector.elementAt(i);
			TSLocationSet.writeLine(writer, "  Photo=" + info.name + "\t" + info.url + "\t"
				+ info.refreshInterval + "\t" + info.xSize + "\t" + info.ySize + "\t"
				+ writeModes(info.modeNames, info.modeUsed));
		}
		for (int i = 0; i < _scriptInfoVector.size(); i++)
		{
			ScriptInfo info = (ScriptInfo)_scriptInfoVector.elementAt(i);
			TSLocationSet.writeLine(writer, "  Script=" + info.displayName + "\t" + info.script
				+ "\t" + (info.arguments == null ? "" : info.arguments) + "\t"
				+ writeModes(info.modeNames, info.modeUsed));
		}
		TSLocationSet.writeLine(writer, "Node End");
	}

	private static String writeModes(String[] modeNames, boolean[] modeUsed)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; modeNames != null && modeUsed != null && i < modeNames.length; i++)
		{
			if (i > 0) buf.append(',');
			buf.append(modeNames[i]).append(':').append(modeUsed[i] ? '1' : '0');
		}
		return buf.toString();
	}

	/** the mode names and their used flags; both null for an empty list */
	private static Vector readModes(String text)
	{
		Vector v = new Vector();
		if (text.length() == 0)
		{
			v.add(null);
			v.add(null);
			return v;
		}
		String[] items = text.split(",");
		String[] names = new String[items.length];
		boolean[] used = new boolean[items.length];
		for (int i = 0; i < items.length; i++)
		{
			int colon = items[i].lastIndexOf(':');
			names[i] = colon < 0 ? items[i] : items[i].substring(0, colon);
			used[i] = colon < 0 || items[i].substring(colon + 1).equals("1");
		}
		v.add(names);
		v.add(used);
		return v;
	}
}
