package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiWorkspace;
import hec.heclib.util.HecTime;
import hec.io.Identifier;
import hec.map.MapGlyphFactory;
import hec.map.MapIdentifier;
import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The time-series icons (TsNode) of a map, with the icon layers that are shown, the shared
 * threshold color tables (by name: "default", "p=" and a parameter, or a group name) and the time
 * window of the data the icons show. Saved as a plain text file, one setting a line.
 */
public class TSLocationSet extends Manager implements MapObjectInterface
{
	private Vector _nodes = new Vector();
	/** the layers shown; null until set, when every layer is shown */
	private Vector _activeLayers = null;
	private Hashtable _thresholdColors = new Hashtable();
	private Hashtable _cumThresholdColors = new Hashtable();
	private String _currentModuleName = null;
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	private MapIdentifier _mapIdentifier = null;
	private boolean _loaded = false;

	static
	{
		// a map shows the set through the time-series icon glyph
		MapGlyphFactory.addMapping(TSLocationSet.class.getName(), "hec.dssmapgui.client.DmgTSLocationGlyph");
	}

	public TSLocationSet()
	{
		super();
	}

	public TSLocationSet(String name)
	{
		super(name);
	}

	public void init()
	{
		_nodes.removeAllElements();
		_activeLayers = null;
		_thresholdColors.clear();
		_cumThresholdColors.clear();
	}

	public Vector getNodeVector()
	{
		return _nodes;
	}

	/** the icon of that name, or null */
	public TsNode findNode(String name)
	{
		if (name == null)
		{
			return null;
		}
		for (int i = 0; i < _nodes.size(); i++)
		{
			TsNode node = (TsNode)_nodes.elementAt(i);
			if (name.equals(node.getName()))
			{
				return node;
			}
		}
		return null;
	}

	/** adds a new icon at the point, named "Icon" and the first free number */
	public Node addNode(WorldPt pt)
	{
		int n = _nodes.size() + 1;
		while (findNode("Icon " + n) != null)
		{
			n++;
		}
		TsNode node = new TsNode("Icon " + n, this);
		node.setLocation(pt == null ? new WorldPt() : new WorldPt(pt));
		_nodes.add(node);
		setModified(true);
		return node;
	}

	public void addNode(TsNode node)
	{
		node.setLocationSet(this);
		_nodes.add(node);
		setModified(true);
	}

	public boolean deleteNode(String name)
	{
		TsNode node = findNode(name);
		if (node == null)
		{
			return false;
		}
		_nodes.remove(node);
		setModified(true);
		return true;
	}

	/** the layers of every icon's data sets, in the order met */
	public Vector getAllLayers()
	{
		Vector layers = new Vector();
		for (int i = 0; i < _nodes.size(); i++)
		{
			Vector names = ((TsNode)_nodes.elementAt(i)).getAllValidDataNameList();
			for (int j = 0; j < names.size(); j++)
			{
				Vector dsLayers = ((TsDataSetName)names.elementAt(j)).layers;
				for (int k = 0; dsLayers != null && k < dsLayers.size(); k++)
				{
					if (!layers.contains(dsLayers.elementAt(k)))
					{
						layers.add(dsLayers.elementAt(k));
					}
				}
			}
		}
		return layers;
	}

	/** the layers shown (all of them until a layer is switched) */
	public Vector getActiveLayers()
	{
		if (_activeLayers == null)
		{
			return getAllLayers();
		}
		return _activeLayers;
	}

	public void setActiveLayer(String layer, boolean active)
	{
		if (_activeLayers == null)
		{
			_activeLayers = getAllLayers();
		}
		if (active && !_activeLayers.contains(layer))
		{
			_activeLayers.add(layer);
		}
		else if (!active)
		{
			_activeLayers.remove(layer);
		}
	}

	public boolean isLayerActive(String layer)
	{
		return _activeLayers == null || _activeLayers.contains(layer);
	}

	public Hashtable getThresholdColors()
	{
		return _thresholdColors;
	}

	public Hashtable getCumThresholdColors()
	{
		return _cumThresholdColors;
	}

	public void setThresholdColors(String name, String colors)
	{
		_thresholdColors.put(name, colors == null ? "" : colors);
		setModified(true);
	}

	public void setCumulativeThresholdColors(String name, String colors)
	{
		_cumThresholdColors.put(name, colors == null ? "" : colors);
		setModified(true);
	}

	public void removeThresholdColors(String name)
	{
		_thresholdColors.remove(name);
		setModified(true);
	}

	public void removeCumulativeThresholdColors(String name)
	{
		_cumThresholdColors.remove(name);
		setModified(true);
	}

	/**
	 * The colors a data set's thresholds use: its own, or those of the table it names ("default",
	 * "p=" and a parameter, or a group).
	 */
	public String getThresholdColors(TsDataSetName dsn, boolean cumulative)
	{
		String tableName = cumulative ? dsn.cumulativeThresholdName : dsn.thresholdName;
		if (tableName == null || tableName.length() == 0)
		{
			return cumulative ? dsn.cumulativeThresholdColors : dsn.thresholdColors;
		}
		Object colors = (cumulative ? _cumThresholdColors : _thresholdColors).get(tableName);
		return colors == null ? "" : colors.toString();
	}

	/** the module of the program in use ("" when unknown) */
	public String getCurrentModuleName()
	{
		if (_currentModuleName != null)
		{
			return _currentModuleName;
		}
		if (ClientApp.frame() != null && ClientApp.frame().getCurrentMode() != null)
		{
			return ClientApp.frame().getCurrentMode().menuName();
		}
		return "";
	}

	public void setCurrentModuleName(String moduleName)
	{
		_currentModuleName = moduleName;
	}

	/** the window of the data the icons show; each icon reads its data again */
	public void setTimeWindow(HecTime startTime, HecTime endTime)
	{
		_startTime.set(startTime);
		_endTime.set(endTime);
	}

	public HecTime getStartTime()
	{
		return _startTime;
	}

	public HecTime getEndTime()
	{
		return _endTime;
	}

	/** the workspace's DSS file manager, or null when the set belongs to no workspace */
	public RemoteWrapper getDSSFileManager()
	{
		RemoteWrapper workspace = getWorkspace();
		if (workspace == null || !(workspace.getRemote() instanceof RmiWorkspace))
		{
			return null;
		}
		try
		{
			return ((RmiWorkspace)workspace.getRemote()).getDSSFileManager();
		}
		catch (RemoteException e)
		{
			printErrorMessage("Cannot reach the DSS file manager: " + e);
			return null;
		}
	}

	// ------------------------------------------------------------- map object

	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null)
		{
			_mapIdentifier = getIdentifier() == null ? new MapIdentifier()
				: new MapIdentifier(getIdentifier());
		}
		return _mapIdentifier;
	}

	public void load() throws IOException
	{
		if (getIdentifier() != null && new File(getIdentifier().getPath()).exists()
			&& !readFile(getIdentifier()))
		{
			throw new IOException("Cannot read " + getIdentifier().getPath());
		}
		_loaded = true;
	}

	public void unload()
	{
		_loaded = false;
	}

	public boolean isLoaded()
	{
		return _loaded;
	}

	/** the rectangle holding every icon, or an undefined one when there is none */
	public WorldRect getExtent()
	{
		WorldRect extent = new WorldRect();
		boolean first = true;
		for (int i = 0; i < _nodes.size(); i++)
		{
			WorldPt pt = ((TsNode)_nodes.elementAt(i)).getLocation();
			if (pt == null)
			{
				continue;
			}
			if (first)
			{
				extent.init(pt.e, pt.n, pt.e, pt.n);
				first = false;
			}
			else
			{
				extent.init(Math.min(extent.w, pt.e), Math.max(extent.n, pt.n),
					Math.max(extent.e, pt.e), Math.min(extent.s, pt.n));
			}
		}
		return extent;
	}

	// ------------------------------------------------------------- file

	/**
	 * Reads the set: "Name=", "ActiveLayers=" (tab separated), "Threshold=" and
	 * "CumulativeThreshold=" (table name, a tab, the colors), then each icon from "Node=" to
	 * "Node End" (see TsNode.readData).
	 */
	public boolean readFile(Identifier id)
	{
		if (!super.readFile(id))
		{
			return false;
		}
		init();
		BufferedReader reader = null;
		try
		{
			reader = new BufferedReader(new FileReader(id.getPath()));
			String line;
			while ((line = reader.readLine()) != null)
			{
				int eq = line.indexOf('=');
				String key = eq < 0 ? line.trim() : line.substring(0, eq).trim();
				String value = eq < 0 ? "" : line.substring(eq + 1);
				if (key.equals("Name"))
				{
					setName(value);
				}
				else if (key.equals("ActiveLayers"))
				{
					_activeLayers = new Vector();
					String[] layers = value.split("\t");
					for (int i = 0; i < layers.length; i++)
					{
						if (layers[i].length() > 0)
						{
							_activeLayers.add(layers[i]);
						}
					}
				}
				else if (key.equals("Threshold") || key.equals("CumulativeThreshold"))
				{
					int tab = value.indexOf('\t');
					if (tab > 0)
					{
						(key.equals("Threshold") ? _thresholdColors : _cumThresholdColors)
							.put(value.substring(0, tab), value.substring(tab + 1));
					}
				}
				else if (key.equals("Node"))
				{
					TsNode node = new TsNode(value, this);
					node.readData(reader);
					_nodes.add(node);
				}
			}
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			printErrorMessage("Error reading " + id.getPath() + ": " + e);
			return false;
		}
		finally
		{
			try
			{
				if (reader != null)
				{
					reader.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	public boolean writeFile(Identifier id)
	{
		if (!super.writeFile(id))
		{
			return false;
		}
		BufferedWriter writer = null;
		try
		{
			writer = new BufferedWriter(new FileWriter(id.getPath()));
			writeLine(writer, "Name=" + (getName() == null ? "" : getName()));
			if (_activeLayers != null)
			{
				StringBuffer buf = new StringBuffer();
				for (int i = 0; i < _activeLayers.size(); i++)
				{
					if (i > 0) buf.append('\t');
					buf.append(_activeLayers.elementAt(i));
				}
				writeLine(writer, "ActiveLayers=" + buf);
			}
			writeTables(writer, "Threshold=", _thresholdColors);
			writeTables(writer, "CumulativeThreshold=", _cumThresholdColors);
			for (int i = 0; i < _nodes.size(); i++)
			{
				((TsNode)_nodes.elementAt(i)).writeData(writer);
			}
			setModified(false);
			return true;
		}
		catch (IOException e)
		{
			printErrorMessage("Error writing " + id.getPath() + ": " + e);
			return false;
		}
		finally
		{
			try
			{
				if (writer != null)
				{
					writer.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	private static void writeTables(BufferedWriter writer, String key, Hashtable tables)
		throws IOException
	{
		Enumeration names = tables.keys();
		while (names.hasMoreElements())
		{
			Object name = names.nextElement();
			writeLine(writer, key + name + "\t" + tables.get(name));
		}
	}

	static void writeLine(BufferedWriter writer, String line) throws IOException
	{
		writer.write(line);
		writer.newLine();
	}
}
