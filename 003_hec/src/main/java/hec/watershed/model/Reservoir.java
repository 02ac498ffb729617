package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.WorldRegionHolder;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.Node;
import hec.model.StreamElement;
import hec.model.StreamSegment;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Vector;

/**
 * A reservoir project in a watershed: its pool area on the map, the stream nodes at its edge
 * (each with a direction: 1 for a node where flow enters the pool, any other value for the dam)
 * and the stream segments inside the pool. Its computation point sits at the dam.
 */
public class Reservoir extends Project
	implements Serializable, AsciiSerializable, StudyRegion, WorldRegionHolder, ComputationPointHolder
{
	static final long serialVersionUID = -4370919418225418741L;

	/** The menu name for this reservoir. */
	public static final String MENU_NAME = "Reservoir";

	/** the node direction of a node where flow enters the pool */
	public static final int INFLOW_NODE = 1;

	/** the node direction of the dam */
	public static final int DAM_NODE = 0;

	private WorldRegion _region = new WorldRegion();

	/** the nodes of the reservoir (Node) */
	private Vector _nodes = new Vector();

	/** the direction of each node (Integer) */
	private Vector _nodeDirs = new Vector();

	/** the stream segments inside the pool (StreamSegment) */
	private Vector _streamSegments = new Vector();

	private long _compPtId = -1;
	private transient ComputationPoint computationPoint;
	private transient StreamAlignmentIfc _streamAlignment;

	public Reservoir()
	{
		super();
	}

	public String getUserDisplayedType() { return "Reservoir"; }

	public String getLabelName() { return MENU_NAME; }

	public WorldRegion getRegion() { return _region; }

	public void setRegion(WorldRegion region)
	{
		_region = region == null ? new WorldRegion() : region;
		setModified(true);
	}

	/** the dam, else the first node; the dam's location when the reference point isn't set */
	public WorldPt getReferencePt()
	{
		if (_referencePt.isValid())
			return _referencePt;
		Node dam = getDownstreamNode();
		if (dam != null && dam.getLocation() != null)
			return dam.getLocation();
		if (_region.pts.size() > 0)
			return (WorldPt)_region.pts.elementAt(0);
		return _referencePt;
	}

	public Vector getNodeVector() { return _nodes; }

	public Vector getNodeDirVector() { return _nodeDirs; }

	/** adds the node with its direction (1 for inflow, 0 for the dam) */
	public void addNode(Node node, int direction)
	{
		if (node == null || _nodes.contains(node))
			return;
		_nodes.addElement(node);
		_nodeDirs.addElement(Integer.valueOf(direction));
		setModified(true);
	}

	/** sets the nodes and their directions; a missing direction is the dam's */
	public void setNodes(Vector nodes, Vector dirs)
	{
		_nodes = new Vector();
		_nodeDirs = new Vector();
		for (int i = 0; nodes != null && i < nodes.size(); i++)
		{
			Object dir = dirs != null && i < dirs.size() ? dirs.elementAt(i) : null;
			_nodes.addElement(nodes.elementAt(i));
			_nodeDirs.addElement(dir instanceof Integer ? dir : Integer.valueOf(DAM_NODE));
		}
		setModified(true);
	}

	/** the dam: the first node that is not an inflow node */
	public Node getDownstreamNode()
	{
		for (int i = 0; i < _nodes.size(); i++)
		{
			Integer dir = (Integer)_nodeDirs.elementAt(i);
			if (dir == null || dir.intValue() != INFLOW_NODE)
				return (Node)_nodes.elementAt(i);
		}
		return null;
	}

	public Vector getStreamSegmentVector() { return _streamSegments; }

	public void setStreamSegmentVector(Vector streamSegments)
	{
		_streamSegments = streamSegments == null ? new Vector() : new Vector(streamSegments);
		setModified(true);
	}

	/** the pool's segment of the stream with the name */
	public StreamSegment getStreamSegment(String streamName)
	{
		for (int i = 0; streamName != null && i < _streamSegments.size(); i++)
		{
			StreamSegment ss = (StreamSegment)_streamSegments.elementAt(i);
			if (ss != null && streamName.equals(ss.getStreamName()))
				return ss;
		}
		return null;
	}

	/** the pool's segment of the stream with the index */
	public StreamSegment getStreamSegment(int streamIndex)
	{
		for (int i = 0; i < _streamSegments.size(); i++)
		{
			StreamSegment ss = (StreamSegment)_streamSegments.elementAt(i);
			if (ss != null && ss.getStreamIndex() == streamIndex)
				return ss;
		}
		return null;
	}

	public void setStreamAlignment(StreamAlignmentIfc streamAlignment)
	{
		_streamAlignment = streamAlignment;
	}

	/**
	 * The dam's stream; without a dam, the reach of the stream alignment nearest the pool's
	 * reference point.
	 */
	public int getStreamIndex()
	{
		Node dam = getDownstreamNode();
		if (dam != null)
			return dam.getStreamIndex();
		WorldPt ref = getReferencePt();
		if (_streamAlignment != null && ref != null && ref.isValid())
		{
			StreamElement reach = _streamAlignment.findNearestReach(ref, new WorldPt());
			if (reach != null)
				return reach.getIndex();
		}
		return _streamId;
	}

	public void setStreamIndex(int index)
	{
		_streamId = index;
	}

	/**
	 * Keeps the reservoir's computation point at the dam: a point there is joined, else a new
	 * one is made there.
	 */
	public void updateComputationPoint()
	{
		Node dam = getDownstreamNode();
		if (_dataList == null || dam == null || dam.getLocation() == null)
			return;
		ComputationPointContainer cpl = (ComputationPointContainer)
			_dataList.getCommonDataListContainer().getCommonDataList(
			"hec.watershed.model.ComputationPoint");
		if (cpl == null)
			return;
		WorldPt damPt = dam.getLocation();
		ComputationPoint cp = getComputationPoint();
		if (cp != null && cp.isAutoGenerated() && cp.getProjects().size() == 1)
		{
			cp.setStreamId(dam.getStreamIndex());
			cp.setReferencePt(new WorldPt(damPt));
			return;
		}
		ComputationPoint cpNew = cpl.getComputationPointAt(damPt, 15.0);
		if (cpNew != null)
		{
			if (cpNew.getId() == _compPtId)
				return;
			removeFromComputationPoint();
			cpNew.addProject(this);
		}
		else
		{
			removeFromComputationPoint();
			cpNew = (ComputationPoint)cpl.newDataObject("CP", "Computation Point for Reservoir " + getName());
			cpNew.setAutoGenerated(true);
			cpNew.setStreamId(dam.getStreamIndex());
			cpNew.setReferencePt(new WorldPt(damPt));
			cpNew.setSnapToStream(false);
			cpNew.addProject(this);
			cpNew = (ComputationPoint)cpl.addNewObject2(cpNew);
			if (cpNew == null)
				return;
			cpNew = (ComputationPoint)cpl.getObject(cpNew.getId());
			cpNew.setName(cpNew.getName() + cpNew.getId());
		}
		computationPoint = cpNew;
		_compPtId = cpNew.getId();
		setModified(true);
	}

	public ComputationPoint getComputationPoint()
	{
		if (computationPoint == null && _compPtId != -1 && getDataList() != null)
			computationPoint = (ComputationPoint)getDataList().findObjectById(_compPtId,
				"hec.watershed.model.ComputationPoint");
		return computationPoint;
	}

	public void removeFromComputationPoint()
	{
		ComputationPoint oldCP = getComputationPoint();
		if (oldCP == null)
			return;
		oldCP.removeProject(this);
		// an automatic point no other project uses is removed with the reservoir
		if (oldCP.isAutoGenerated() && oldCP.getProjects().size() == 0)
			oldCP.getDataList().removeObject(oldCP.getId());
		computationPoint = null;
		_compPtId = -1;
	}

	/** the reservoir is placed by its dam; its point follows the dam, not the other way */
	public void computationPointMoved(ComputationPoint movedPt)
	{
	}

	public boolean hasComputationPoint() { return getComputationPoint() != null; }

	public boolean loadData()
	{
		if (!_loaded || _outOfDateData)
		{
			Object obj = _dataList.loadObject(this);
			if (obj instanceof Reservoir)
				copyInto((Reservoir)obj);
			if (super.loadData())
				_loaded = true;
			setModified(false);
		}
		return _loaded;
	}

	public void copyInto(Reservoir o)
	{
		if (o == null)
			return;
		super.copyInto(o);
		_region = (WorldRegion)o._region.clone();
		_nodes = new Vector(o._nodes);
		_nodeDirs = new Vector(o._nodeDirs);
		_streamSegments = new Vector(o._streamSegments);
		_compPtId = o._compPtId;
		computationPoint = null;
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

	public WorldRegion getRegion(int i) { return getRegion(); }

	public Color getRegionColor(int i) { return Color.BLUE; }

	public int getRegionCount() { return 1; }

	public String getRegionDescription(int i) { return getDescription(); }

	public String getRegionName(int i) { return getName(); }
}
