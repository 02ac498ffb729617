package hec.model;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecDouble;

import java.io.Serializable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The name of one data set shown by a time-series icon, with its display settings: a DSS pathname
 * (with the DSS file before it, "file:/A/B/C/D/E/F/") or a database time-series identifier; the
 * icon layers it belongs to; the icon type used in each program module (modules and iconTypes are
 * parallel vectors, the type an index of TsNode.IconTypes); its threshold colors or the name of a
 * shared threshold table, for plain and cumulative thresholds; and the thumbnail plot's scale.
 */
public class TsDataSetName implements Serializable, Cloneable
{
	private static final long serialVersionUID = 1L;

	private String _name = "";
	/** the icon layers (String) the data set belongs to */
	public Vector layers = new Vector();
	/** the modules (String) that show the data set, parallel to iconTypes */
	public Vector modules = new Vector();
	/** the icon type (Integer) used in the module at the same position in modules */
	public Vector iconTypes = new Vector();
	public String thresholdColors = "";
	public String thresholdName = "";
	public String cumulativeThresholdColors = "";
	public String cumulativeThresholdName = "";
	private String _thumbnailScale = "undef,undef";

	public TsDataSetName()
	{
	}

	public TsDataSetName(String name)
	{
		_name = name == null ? "" : name.trim();
	}

	/** the full name, as entered */
	public String name()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name.trim();
	}

	/** whether a name has been given (an empty row of the icon's data set table has none) */
	public boolean hasBeenSet()
	{
		return _name.length() > 0;
	}

	/** the index of the pathname within the name, or -1 when the name holds no DSS pathname */
	private int pathnameStart()
	{
		if (_name.startsWith("/") && DSSPathname.isValidPathname(_name))
		{
			return 0;
		}
		int idx = _name.lastIndexOf(":/");
		while (idx > -1)
		{
			if (DSSPathname.isValidPathname(_name.substring(idx + 1)))
			{
				return idx + 1;
			}
			idx = _name.lastIndexOf(":/", idx - 1);
		}
		return -1;
	}

	/** whether the data set is a DSS record (else a database time-series identifier) */
	public boolean isDssPathname()
	{
		return pathnameStart() > -1;
	}

	/** the DSS pathname, or the whole name when it is not a DSS record */
	public String getPathname()
	{
		int start = pathnameStart();
		return start < 0 ? _name : _name.substring(start);
	}

	/** the DSS file named before the pathname, or null when none is named */
	public String getDssFileName()
	{
		int start = pathnameStart();
		if (start < 1)
		{
			return null;
		}
		return _name.substring(0, start - 1);
	}

	/** the name shown to the user: the pathname or identifier, without the file */
	public String getDisplayName()
	{
		return getPathname();
	}

	/** the location: the pathname's B part, or the identifier's first part */
	public String getLocation()
	{
		if (isDssPathname())
		{
			return new DSSPathname(getPathname()).bPart();
		}
		int dot = _name.indexOf('.');
		return dot < 0 ? _name : _name.substring(0, dot);
	}

	/** the parameter: the pathname's C part, or the identifier's second part */
	public String getParameter()
	{
		if (isDssPathname())
		{
			return new DSSPathname(getPathname()).cPart();
		}
		String[] parts = _name.split("\\.");
		return parts.length > 1 ? parts[1] : "";
	}

	public void addLayer(String layer)
	{
		if (layer != null && !layers.contains(layer))
		{
			layers.add(layer);
		}
	}

	/** the icon type (an index of TsNode.IconTypes) in the module, or -1 when it is not shown there */
	public int getIconType(String module)
	{
		int idx = modules.indexOf(module);
		if (idx < 0 || idx >= iconTypes.size())
		{
			return -1;
		}
		return ((Integer)iconTypes.elementAt(idx)).intValue();
	}

	public void setThresholdColors(String colors)
	{
		thresholdColors = colors == null ? "" : colors;
	}

	public void setThresholdName(String name)
	{
		thresholdName = name == null ? "" : name;
	}

	public void setCumulativeThresholdColors(String colors)
	{
		cumulativeThresholdColors = colors == null ? "" : colors;
	}

	public void setCumulativeThresholdName(String name)
	{
		cumulativeThresholdName = name == null ? "" : name;
	}

	/** takes the thumbnail scale as "min,max", either one "undef" */
	public void setThumbnailScale(String scale)
	{
		_thumbnailScale = scale == null ? "undef,undef" : scale;
	}

	public String getThumbnailScale()
	{
		return _thumbnailScale;
	}

	/** fills min and max with the thumbnail scale; an "undef" (or unreadable) end is undefined */
	public void getThumbnailMinMax(HecDouble min, HecDouble max)
	{
		min.setUndefined();
		max.setUndefined();
		String[] parts = _thumbnailScale.split(",");
		if (parts.length > 0 && !parts[0].trim().equalsIgnoreCase("undef") && parts[0].trim().length() > 0)
		{
			min.set(parts[0].trim());
		}
		if (parts.length > 1 && !parts[1].trim().equalsIgnoreCase("undef") && parts[1].trim().length() > 0)
		{
			max.set(parts[1].trim());
		}
	}

	/** a copy whose vectors may be edited without changing this one */
	public Object clone()
	{
		try
		{
			TsDataSetName copy = (TsDataSetName)super.clone();
			copy.layers = new Vector(layers);
			copy.modules = new Vector(modules);
			copy.iconTypes = new Vector(iconTypes);
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public String toString()
	{
		return _name;
	}

	/**
	 * The data set in one line of tab-separated fields: name, layers, modules, icon types (the
	 * lists comma-separated), threshold colors, threshold name, cumulative colors, cumulative
	 * name and the thumbnail scale; read back by parse.
	 */
	public String toSettingsString()
	{
		StringBuffer buf = new StringBuffer(_name);
		buf.append('\t').append(join(layers));
		buf.append('\t').append(join(modules));
		buf.append('\t').append(join(iconTypes));
		buf.append('\t').append(thresholdColors);
		buf.append('\t').append(thresholdName);
		buf.append('\t').append(cumulativeThresholdColors);
		buf.append('\t').append(cumulativeThresholdName);
		buf.append('\t').append(_thumbnailScale);
		return buf.toString();
	}

	/** reads a line written by toSettingsString */
	public static TsDataSetName parse(String line)
	{
		String[] f = line.split("\t", -1);
		TsDataSetName dsn = new TsDataSetName(f[0]);
		if (f.length > 1) split(f[1], dsn.layers, false);
		if (f.length > 2) split(f[2], dsn.modules, false);
		if (f.length > 3) split(f[3], dsn.iconTypes, true);
		if (f.length > 4) dsn.thresholdColors = f[4];
		if (f.length > 5) dsn.thresholdName = f[5];
		if (f.length > 6) dsn.cumulativeThresholdColors = f[6];
		if (f.length > 7) dsn.cumulativeThresholdName = f[7];
		if (f.length > 8) dsn._thumbnailScale = f[8];
		return dsn;
	}

	private static String join(Vector v)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < v.size(); i++)
		{
			if (i > 0) buf.append(',');
			buf.append(v.elementAt(i));
		}
		return buf.toString();
	}

	private static void split(String text, Vector into, boolean integers)
	{
		StringTokenizer st = new StringTokenizer(text, ",");
		while (st.hasMoreTokens())
		{
			String t = st.nextToken();
			into.add(integers ? (Object)Integer.valueOf(t.trim()) : t);
		}
	}
}
