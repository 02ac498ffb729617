package hec.map.crs;

import hec.map.transform.CoordinateInfo;
import hec.map.transform.XYCoordinateInfo;

import java.io.Serializable;

/**
 * The coordinate system a project's maps are in: a name and the coordinate information (type,
 * units, spheroid) behind it.
 */
public class CoordinateReferenceSystem implements Serializable
{
	private final String _name;
	private final CoordinateInfo _info;

	public CoordinateReferenceSystem(String name, CoordinateInfo info)
	{
		_info = info == null ? new XYCoordinateInfo() : info;
		_name = name == null || name.length() == 0 ? _info.getType() : name;
	}

	public CoordinateReferenceSystem(CoordinateInfo info)
	{
		this(null, info);
	}

	public String getName()
	{
		return _name;
	}

	public CoordinateInfo getCoordinateInfo()
	{
		return _info;
	}

	public String toString()
	{
		return _name;
	}
}
