package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldLine;
import hec.map.WorldLineHolder;
import hec.model.Node;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * A diversion project in a watershed: a line on the map that takes flow from a node on one
 * stream (or from a reservoir, at a fraction of its stream segment) to a node on another, with
 * a computation point at each end.
 */
public class Diversion extends Project
	implements Serializable, AsciiSerializable, ComputationPointHolder, WorldLineHolder
{
	static final long serialVersionUID = 8526213937146281957L;

	/** The menu name for this diversion. */
	public static final String MENU_NAME = "Diversion";

	private Node _upstreamNode;
	private Node _downstreamNode;

	/** the path of the diversion */
	private WorldLine _line = new WorldLine();

	/** how the path is drawn */
	private int _pathType = 0;

	/** the reservoir the diversion starts in; -1 for none */
	private long _reservoirId = -1;

	/** where along the reservoir's stream segment the diversion starts, as a fraction */
	private double _reservoirOffset = 0.0;

	private long _upstreamCompPtId = -1;
	private long _downstreamCompPtId = -1;
	private transient ComputationPoint upstreamPoint;
	private transient ComputationPoint downstreamPoint;

	public Diversion()
	{
		super();
	}

	public String getUserDisplayedType() { return "Diversion"; }

	public String getLabelName() { return MENU_NAME; }

	public Node getUpstreamNode() { return _upstreamNode; }

	public void setUpstreamNode(Node node)
	{
		_upstreamNode = node;
		setModified(true);
	}

	public Node getDownstreamNode() { return _downstreamNode; }

	public void setDownstreamNode(Node node)
	{
		_downstreamNode = node;
		setModified(true);
	}

	public WorldLine getLine() { return _line; }

	public void setLine(WorldLine line)
	{
		_line = line == null ? new WorldLine() : line;
		setModified(true);
	}

	public void setPathType(int pathType)
	{
		_pathType = pathType;
		setModified(true);
	}

	public long getReservoirId() { return _reservoirId; }

	public void setReservoirId(long reservoirId)
	{
		_reservoirId = reservoirId;
		setModified(true);
	}

	public double getReservoirOffset() { return _reservoirOffset; }

	public void setReservoirOffset(double reservoirOffset)
	{
		_reservoirOffset = reservoirOffset;
		setModified(true);
	}

	//! the stream the diversion leaves
	public int getStreamIndex()
	{
		return _upstreamNode == null ? _streamId : _upstreamNode.getStreamIndex();
	}

	public void setStreamIndex(int index)
	{
		_streamId = index;
	}

	/** the computation point at the upstream or the downstream end */
	public ComputationPoint getComputationPoint(boolean isUpstream)
	{
		if (isUpstream)
		{
			if (upstreamPoint == null && _upstreamCompPtId != -1 && getDataList() != null)
				upstreamPoint = (ComputationPoint)getDataList().findObjectById(_upstreamCompPtId,
					"hec.watershed.model.ComputationPoint");
			return upstreamPoint;
		}
		if (downstreamPoint == null && _downstreamCompPtId != -1 && getDataList() != null)
			downstreamPoint = (ComputationPoint)getDataList().findObjectById(_downstreamCompPtId,
				"hec.watershed.model.ComputationPoint");
		return downstreamPoint;
	}

	/** ties an end of the diversion to the computation point */
	public void setComputationPoint(boolean isUpstream, ComputationPoint point)
	{
		removeFromComputationPoint(isUpstream);
		if (point == null)
			return;
		point.addProject(this);
		if (isUpstream)
		{
			upstreamPoint = point;
			_upstreamCompPtId = point.getId();
		}
		else
		{
			downstreamPoint = point;
			_downstreamCompPtId = point.getId();
		}
		setModified(true);
	}

	/**
	 * Ties each end of the diversion to the computation point at its node, where there is one.
	 */
	public void updateComputationPoint()
	{
		if (_dataList == null)
			return;
		ComputationPointContainer cpl = (ComputationPointContainer)
			_dataList.getCommonDataListContainer().getCommonDataList(
			"hec.watershed.model.ComputationPoint");
		if (cpl == null)
			return;
		updateEnd(cpl, true, _upstreamNode);
		updateEnd(cpl, false, _downstreamNode);
	}

	private void updateEnd(ComputationPointContainer cpl, boolean isUpstream, Node node)
	{
		if (node == null || node.getLocation() == null)
			return;
		ComputationPoint cp = cpl.getComputationPointAt(node.getLocation(), 15.0);
		ComputationPoint old = getComputationPoint(isUpstream);
		if (cp != null && (old == null || old.getId() != cp.getId()))
			setComputationPoint(isUpstream, cp);
	}

	public void removeFromComputationPoint()
	{
		removeFromComputationPoint(true);
		removeFromComputationPoint(false);
	}

	public void removeFromComputationPoint(boolean isUpstream)
	{
		ComputationPoint cp = getComputationPoint(isUpstream);
		if (cp == null)
			return;
		cp.removeProject(this);
		if (isUpstream)
		{
			upstreamPoint = null;
			_upstreamCompPtId = -1;
		}
		else
		{
			downstreamPoint = null;
			_downstreamCompPtId = -1;
		}
		setModified(true);
	}

	/** the end of the line at the moved point follows it */
	public void computationPointMoved(ComputationPoint movedPt)
	{
		if (movedPt == null || _line.pts.size() == 0)
			return;
		if (movedPt.getId() == _upstreamCompPtId)
			_line.getFirstPt().init(movedPt.getReferencePt());
		else if (movedPt.getId() == _downstreamCompPtId)
			_line.getLastPt().init(movedPt.getReferencePt());
		else
			return;
		setModified(true);
	}

	public boolean hasComputationPoint()
	{
		return getComputationPoint(true) != null || getComputationPoint(false) != null;
	}

	public boolean loadData()
	{
		if (!_loaded || _outOfDateData)
		{
			Object obj = _dataList.loadObject(this);
			if (obj instanceof Diversion)
				copyInto((Diversion)obj);
			if (super.loadData())
				_loaded = true;
			setModified(false);
		}
		return _loaded;
	}

	public void copyInto(Diversion o)
	{
		if (o == null)
			return;
		super.copyInto(o);
		_upstreamNode = o._upstreamNode;
		_downstreamNode = o._downstreamNode;
		_line = (WorldLine)o._line.clone();
		_pathType = o._pathType;
		_reservoirId = o._reservoirId;
		_reservoirOffset = o._reservoirOffset;
		_upstreamCompPtId = o._upstreamCompPtId;
		_downstreamCompPtId = o._downstreamCompPtId;
		upstreamPoint = null;
		downstreamPoint = null;
	}

	public Object getFieldObject(Field field)
	{
		try
		{
			return field.get(this);
		}
		catch (IllegalAccessException iae)
		{
			// not in this class
		}
		return super.getFieldObject(field);
	}

	public boolean setFieldObject(Field field, Object value)
	{
		try
		{
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException iae)
		{
			// not in this class
		}
		catch (IllegalArgumentException iae)
		{
			// argument does not match the fields signature
		}
		return super.setFieldObject(field, value);
	}

	public WorldLine getLine(int lineIndex) { return getLine(); }

	public Color getLineColor(int lineIndex) { return Color.MAGENTA; }

	public int getLineCount() { return 1; }

	public String getLineDescription(int lineIndex) { return getDescription(); }

	public String getLineName(int lineIndex) { return getName(); }
}
