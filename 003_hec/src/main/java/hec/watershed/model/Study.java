package hec.watershed.model;

import hec.io.AsciiSerializable;
import hec.map.MapIdentifier;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.AbstractDataObject;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.DataObject;
import hec.model.Node;
import hec.model.StreamSegment;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A watershed study: the projects, impact areas and computation points of a workspace, kept in
 * the workspace's data lists for their classes. New projects go into the study condition, which
 * holds every project of the study, and into the condition being worked on.
 */
public class Study extends AbstractDataObject implements Serializable, AsciiSerializable, StudyIfc
{
	static final long serialVersionUID = -5210733914623358807L;

	private transient MapIdentifier _mapIdentifier;

	public Study()
	{
		super();
	}

	/** the study as a map shown by the study glyph */
	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null)
		{
			_mapIdentifier = new MapIdentifier();
			_mapIdentifier.setIsManager(true);
			_mapIdentifier.setMapShown(true);
		}
		return _mapIdentifier;
	}

	/** loads the study's record from its list */
	public void load()
	{
		loadData();
	}

	/** the study's objects stay in their lists; its record is read again on the next load */
	public void unload()
	{
		_loaded = false;
	}

	/**
	 * The area the study's objects cover: impact areas, storage areas and reservoirs by their
	 * regions, levees and diversions by their lines, the rest by their points.
	 */
	public WorldRect getExtent()
	{
		WorldRect extent = new WorldRect();
		String[] regionClasses = {ImpactArea.class.getName(), StoragePool.class.getName(), Reservoir.class.getName()};
		for (int c = 0; c < regionClasses.length; c++)
		{
			Object[] objs = getObjectsOf(regionClasses[c]);
			for (int i = 0; i < objs.length; i++)
			{
				WorldRegion wr = objs[i] instanceof StudyRegion ? ((StudyRegion)objs[i]).getRegion() : null;
				if (wr != null)
					extent.grow(wr.pts);
			}
		}
		Object[] levees = getObjectsOf(Levee.class.getName());
		for (int i = 0; i < levees.length; i++)
			extent.grow(((Levee)levees[i]).getLine().pts);
		Object[] divs = getObjectsOf(Diversion.class.getName());
		for (int i = 0; i < divs.length; i++)
			extent.grow(((Diversion)divs[i]).getLine().pts);
		Object[] others = getObjectsOf(OtherProject.class.getName());
		for (int i = 0; i < others.length; i++)
			extent.grow(((OtherProject)others[i]).getReferencePt());
		Object[] points = getObjectsOf(ComputationPoint.class.getName());
		for (int i = 0; i < points.length; i++)
			extent.grow(((ComputationPoint)points[i]).getReferencePt());
		return extent;
	}

	public CommonDataListContainer getCommonDataListContainer()
	{
		return _dataList == null ? null : _dataList.getCommonDataListContainer();
	}

	private CommonDataList getList(String className)
	{
		CommonDataListContainer container = getCommonDataListContainer();
		return container == null ? null : container.getCommonDataList(className);
	}

	private Object[] getObjectsOf(String className)
	{
		CommonDataList list = getList(className);
		Object[] objs = list == null ? null : list.getObjects();
		return objs == null ? new Object[0] : objs;
	}

	/** the stream alignment of the study list */
	public StreamAlignmentIfc getAlignment()
	{
		return _dataList instanceof StudyContainer ? ((StudyContainer)_dataList).getAlignment() : null;
	}

	private ConditionContainer getConditions()
	{
		CommonDataList list = getList(Condition.class.getName());
		return list instanceof ConditionContainer ? (ConditionContainer)list : null;
	}

	/** the condition being worked on; the study condition when none is chosen */
	public Condition getCondition()
	{
		ConditionContainer conditions = getConditions();
		return conditions == null ? null : conditions.getCurrentCondition();
	}

	public List getObjectNamesList(String className)
	{
		Object[] objs = getObjectsOf(className);
		List names = new ArrayList(objs.length);
		for (int i = 0; i < objs.length; i++)
		{
			if (objs[i] instanceof DataObject)
				names.add(((DataObject)objs[i]).getName());
		}
		return names;
	}

	public Object[] getImpactAreaList()
	{
		return getObjectsOf(ImpactArea.class.getName());
	}

	private ComputationPointContainer getComputationPoints()
	{
		CommonDataList list = getList(ComputationPoint.class.getName());
		return list instanceof ComputationPointContainer ? (ComputationPointContainer)list : null;
	}

	public ComputationPoint findCompPt(WorldPt pt, double tolerance)
	{
		ComputationPointContainer points = getComputationPoints();
		return points == null ? null : points.getComputationPointAt(pt, tolerance);
	}

	/**
	 * The computation point of the stream at the station; a point without a station is matched
	 * by its stream coordinate.
	 */
	public ComputationPoint findCompPt(int streamIndex, double station, double streamCoord)
	{
		Object[] objs = getObjectsOf(ComputationPoint.class.getName());
		for (int i = 0; i < objs.length; i++)
		{
			ComputationPoint cp = (ComputationPoint)objs[i];
			if (cp == null || cp.getStreamId() != streamIndex)
				continue;
			if (!Double.isNaN(station) && !Double.isInfinite(station) && cp.getStreamStation() == station)
				return cp;
			if (!Double.isNaN(streamCoord) && !Double.isInfinite(streamCoord) && cp.getStreamCoord() == streamCoord)
				return cp;
		}
		return null;
	}

	/** the region of the class that holds the point, or whose outline is within the tolerance */
	public StudyRegion findRegion(WorldPt pt, double tolerance, String className)
	{
		if (pt == null)
			return null;
		Object[] objs = getObjectsOf(className);
		for (int i = 0; i < objs.length; i++)
		{
			if (!(objs[i] instanceof StudyRegion))
				continue;
			StudyRegion region = (StudyRegion)objs[i];
			WorldRegion wr = region.getRegion();
			if (wr == null || wr.pts.size() == 0)
				continue;
			if (wr.contains(pt) || wr.getOutline().nearPt(pt, tolerance))
				return region;
		}
		return null;
	}

	public ImpactArea findImpactArea(WorldPt pt, double tolerance)
	{
		return (ImpactArea)findRegion(pt, tolerance, ImpactArea.class.getName());
	}

	/** the reservoir whose pool holds the point */
	public Reservoir findReservoir(WorldPt pt)
	{
		return (Reservoir)findRegion(pt, 0.0, Reservoir.class.getName());
	}

	/** the reservoir with a stream segment on the stream that spans the coordinate */
	public Reservoir findReservoir(int streamIndex, double streamCoord)
	{
		Object[] objs = getObjectsOf(Reservoir.class.getName());
		for (int i = 0; i < objs.length; i++)
		{
			Reservoir res = (Reservoir)objs[i];
			StreamSegment ss = res == null ? null : res.getStreamSegment(streamIndex);
			if (ss == null)
				continue;
			double lo = Math.min(ss.downstreamCoord, ss.upstreamCoord);
			double hi = Math.max(ss.downstreamCoord, ss.upstreamCoord);
			if (streamCoord >= lo && streamCoord <= hi)
				return res;
		}
		return null;
	}

	public Diversion findDiversion(WorldPt pt, double tolerance)
	{
		Object[] objs = getObjectsOf(Diversion.class.getName());
		for (int i = 0; i < objs.length; i++)
		{
			Diversion div = (Diversion)objs[i];
			WorldLine line = div == null ? null : div.getLine();
			if (line != null && line.pts.size() > 0 && line.nearPt(pt, tolerance))
				return div;
		}
		return null;
	}

	/**
	 * The other project placed within the tolerance of the point: the nearest one, or with
	 * nearest false the first one found.
	 */
	public OtherProject findOtherProject(WorldPt pt, double tolerance, boolean nearest)
	{
		if (pt == null)
			return null;
		OtherProject found = null;
		double foundDist = tolerance;
		Object[] objs = getObjectsOf(OtherProject.class.getName());
		for (int i = 0; i < objs.length; i++)
		{
			OtherProject proj = (OtherProject)objs[i];
			WorldPt ref = proj == null ? null : proj.getReferencePt();
			if (ref == null || !ref.isValid())
				continue;
			double dist = ref.distToPoint(pt);
			if (dist <= foundDist)
			{
				if (!nearest)
					return proj;
				found = proj;
				foundDist = dist;
			}
		}
		return found;
	}

	/** a new node at the point; the caller puts it on its stream */
	public Node createNode(WorldPt pt)
	{
		Node node = new Node();
		node.setLocation(pt == null ? new WorldPt() : new WorldPt(pt));
		return node;
	}

	/**
	 * Adds the new object to the list of its class and, for a project, to the study condition
	 * and the condition being worked on.
	 */
	private boolean addObject(AbstractDataObject obj, String name, String description)
	{
		CommonDataList list = getList(obj.getClass().getName());
		if (list == null)
			return false;
		obj.setName(name);
		obj.setDescription(description);
		obj.setDataList(list);
		if (!list.addNewObject(obj))
			return false;
		if (obj instanceof Project)
		{
			ConditionContainer conditions = getConditions();
			if (conditions != null)
			{
				addToCondition(conditions.getStudyCondition(), obj);
				addToCondition(conditions.getCurrentCondition(), obj);
			}
		}
		setModified(true);
		return true;
	}

	private void addToCondition(Condition condition, DataObject project)
	{
		if (condition != null && condition.addProject(project) && condition.getDataList() != null)
			condition.getDataList().saveObject(condition);
	}

	public Reservoir createReservoir(WorldRegion region, Vector nodes, double tolerance, String name, String description)
	{
		return createReservoir(region, nodes, null, tolerance, name, description);
	}

	/**
	 * A new reservoir over the region, as drawn, with the nodes (the dam where no direction is
	 * given). The tolerance, the map's pick distance, isn't needed for a region taken as drawn.
	 */
	public Reservoir createReservoir(WorldRegion region, Vector nodes, Vector nodeDirs, double tolerance,
		String name, String description)
	{
		Reservoir res = new Reservoir();
		res.setRegion(region == null ? new WorldRegion() : (WorldRegion)region.clone());
		res.setNodes(nodes, nodeDirs);
		res.setStreamAlignment(getAlignment());
		if (!addObject(res, name, description))
			return null;
		return res;
	}

	public Diversion createDiversion(Node upstreamNode, Node downstreamNode, Vector locations, double reservoirOffset,
		int pathType, String name, String description)
	{
		Diversion div = new Diversion();
		div.setUpstreamNode(upstreamNode);
		div.setDownstreamNode(downstreamNode);
		WorldLine line = new WorldLine();
		for (int i = 0; locations != null && i < locations.size(); i++)
		{
			if (locations.elementAt(i) instanceof WorldPt)
				line.pts.addElement(new WorldPt((WorldPt)locations.elementAt(i)));
		}
		div.setLine(line);
		div.setReservoirOffset(reservoirOffset);
		div.setPathType(pathType);
		if (upstreamNode != null && upstreamNode.getLocation() != null)
		{
			Reservoir res = findReservoir(upstreamNode.getLocation());
			if (res != null)
				div.setReservoirId(res.getId());
		}
		if (!addObject(div, name, description))
			return null;
		div.updateComputationPoint();
		return div;
	}

	/**
	 * A new levee: on the stream segments given, which it follows at the offset on the bank, or
	 * along the points given.
	 */
	public Levee addLevee(Vector locations, int bank, int aveOffset, String name, String description)
	{
		Levee levee = new Levee();
		List segments = new ArrayList();
		WorldLine line = new WorldLine();
		for (int i = 0; locations != null && i < locations.size(); i++)
		{
			Object loc = locations.elementAt(i);
			if (loc instanceof StreamSegmentIdentifier)
				segments.add(loc);
			else if (loc instanceof WorldPt)
				line.pts.addElement(new WorldPt((WorldPt)loc));
		}
		levee.setBank(bank);
		levee.setAveOffset(aveOffset);
		levee.setFollowsStream(!segments.isEmpty());
		levee.setStreamSegmentList(segments);
		levee.setLine(line);
		levee.setStreamAlignment(getAlignment());
		if (!addObject(levee, name, description))
			return null;
		return levee;
	}

	public ComputationPoint addCompPt(WorldPt pt, boolean snapToStream, String name, String description)
	{
		ComputationPoint cp = new ComputationPoint();
		cp.setReferencePt(pt == null ? new WorldPt() : new WorldPt(pt));
		cp.setSnapToStream(snapToStream);
		if (!addObject(cp, name, description))
			return null;
		return cp;
	}

	/** a new impact area over the region, named after its number */
	public ImpactArea addImpactArea(WorldRegion region)
	{
		List names = getObjectNamesList(ImpactArea.class.getName());
		int number = getImpactAreaList().length + 1;
		while (names.contains("Impact Area " + number))
			number++;
		String name = "Impact Area " + number;
		return addImpactArea(region, name, "");
	}

	public ImpactArea addImpactArea(WorldRegion region, String name, String description)
	{
		ImpactArea area = new ImpactArea();
		if (!addObject(area, name, description))
			return null;
		area.setRegion(region);
		area.updateComputationPoint();
		area.getDataList().saveObject(area);
		return area;
	}

	/** removes the impact area with the name; false when there is none */
	public boolean deleteImpactArea(String name)
	{
		CommonDataList list = getList(ImpactArea.class.getName());
		DataObject area = list == null ? null : list.getObject(name);
		if (area == null)
			return false;
		if (area instanceof ComputationPointHolder)
			((ComputationPointHolder)area).removeFromComputationPoint();
		if (!list.removeObject(area.getId()))
			return false;
		setModified(true);
		return true;
	}

	public OtherProject addOtherProject(WorldPt pt, String name, String description)
	{
		OtherProject proj = new OtherProject();
		proj.setReferencePt(pt);
		if (!addObject(proj, name, description))
			return null;
		proj.updateComputationPoint();
		return proj;
	}

	public StoragePool addStoragePool(WorldRegion region, String name, String description)
	{
		StoragePool pool = new StoragePool();
		pool.setRegion(region == null ? new WorldRegion() : (WorldRegion)region.clone());
		if (!addObject(pool, name, description))
			return null;
		return pool;
	}

	/** a new channel modification on the stream, from the start station to the end station */
	public ChannelMod addChannelMod(String streamName, int startIndex, int endIndex, double startStation,
		double endStation, String name, String description)
	{
		ChannelMod mod = new ChannelMod();
		mod.setStreamName(streamName);
		mod.setStartStreamElementIndex(startIndex);
		mod.setEndStreamElementIndex(endIndex);
		mod.setStartStation(startStation);
		mod.setEndStation(endStation);
		if (!addObject(mod, name, description))
			return null;
		return mod;
	}

	public boolean loadData()
	{
		if (!_loaded || _outOfDateData)
		{
			Object obj = _dataList == null ? null : _dataList.loadObject(this);
			if (obj instanceof Study)
				copyInto((AbstractDataObject)obj);
			_loaded = true;
			setModified(false);
		}
		return _loaded;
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

	public String toString()
	{
		return getName();
	}
}
