package hec.model;

import hec.lang.NamedType;
import hec.map.WorldPt;

/**
 * A named point on a map, optionally placed on a stream of a stream alignment (by the stream's
 * index and name, the coordinate along its line and its station).
 */
public class Node extends NamedType implements StreamReferenceHolder
{
	protected WorldPt _location = null;
	protected int _streamIndex = -1;
	protected String _streamName = null;
	protected double _streamCoord = 0.0;
	protected double _streamStation = 0.0;

	public Node()
	{
		super();
	}

	public Node(String name)
	{
		super(name);
	}

	public WorldPt getLocation()
	{
		return _location;
	}

	public void setLocation(WorldPt location)
	{
		_location = location;
		setModified(true);
	}

	public int getStreamIndex()
	{
		return _streamIndex;
	}

	public void setStreamIndex(int streamIndex)
	{
		_streamIndex = streamIndex;
	}

	public String getStreamName()
	{
		return _streamName;
	}

	public void setStreamName(String streamName)
	{
		_streamName = streamName;
	}

	/** the coordinate along the stream's line where the node sits */
	public double getStreamCoord()
	{
		return _streamCoord;
	}

	public void setStreamCoord(double streamCoord)
	{
		_streamCoord = streamCoord;
	}

	public double getStreamStation()
	{
		return _streamStation;
	}

	public void setStreamStation(double streamStation)
	{
		_streamStation = streamStation;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		Node node = (Node)super.clone();
		if (_location != null)
		{
			node._location = new WorldPt(_location);
		}
		return node;
	}
}
