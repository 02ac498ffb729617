package hec.watershed.model;

import hec.csinterface.RmiDataList;
import hec.map.WorldPt;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.DataListContainer;
import hec.model.DataObject;
import hec.model.StreamElement;

/**
 * The computation points of the open study: found by location or by stream station, added with
 * the point the list keeps handed back, and told when a project they hold is gone.
 */
public class ComputationPointDataList extends WatershedDataList implements ComputationPointContainer
{
	public ComputationPointDataList(RmiDataList rmiDataList, DataListContainer dataListContainer, String objName)
	{
		super(rmiDataList, dataListContainer, objName);
	}

	/** the point nearest the location, within the range; null when none is that near */
	public ComputationPoint getComputationPointAt(WorldPt pt, double range)
	{
		if (pt == null)
			return null;
		ComputationPoint nearest = null;
		double nearestDist = range;
		Object[] objs = getObjects();
		for (int i = 0; i < objs.length; i++)
		{
			if (!(objs[i] instanceof ComputationPoint))
				continue;
			ComputationPoint cp = (ComputationPoint)objs[i];
			WorldPt loc = getLocationForComputationPoint(cp);
			if (loc == null || !loc.isValid())
				continue;
			double dist = loc.distToPoint(pt);
			if (dist <= nearestDist)
			{
				nearest = cp;
				nearestDist = dist;
			}
		}
		return nearest;
	}

	/**
	 * The point on the stream whose station is nearest the region's center, no further from it
	 * than the region size; null when none is.
	 */
	public ComputationPoint getComputationPointAt(int streamId, double regionCenter, double regionSize)
	{
		ComputationPoint nearest = null;
		double nearestDist = regionSize;
		Object[] objs = getObjects();
		for (int i = 0; i < objs.length; i++)
		{
			if (!(objs[i] instanceof ComputationPoint))
				continue;
			ComputationPoint cp = (ComputationPoint)objs[i];
			if (cp.getStreamId() != streamId)
				continue;
			double dist = Math.abs(cp.getStreamStation() - regionCenter);
			if (dist <= nearestDist)
			{
				nearest = cp;
				nearestDist = dist;
			}
		}
		return nearest;
	}

	/**
	 * Where the point is drawn: at its station on its stream when it snaps to the stream and the
	 * stream is found, else at its reference point.
	 */
	public WorldPt getLocationForComputationPoint(ComputationPoint point)
	{
		if (point == null)
			return null;
		if (point.getSnapToStream())
		{
			StreamElement stream = findStream(point.getStreamId());
			if (stream != null)
			{
				WorldPt loc = stream.getLocationByStation(point.getStreamStation());
				if (loc != null && loc.isValid())
					return loc;
			}
		}
		return point.getReferencePt();
	}

	private StreamElement findStream(int streamId)
	{
		if (streamId < 0 || getDataListContainer() == null)
			return null;
		StudyContainer studies = (StudyContainer)getDataListContainer().getDataList("hec.watershed.model.Study");
		StreamAlignmentIfc alignment = studies == null ? null : studies.getAlignment();
		return alignment == null ? null : alignment.findReach(streamId);
	}

	/** adds the point; the point as the list now holds it, or null when it wasn't added */
	public DataObject addNewObject2(DataObject object)
	{
		if (!addNewObject(object))
			return null;
		return getObject(object.getId());
	}

	/** the project is gone: no point holds it any more */
	public void projectRemoved(DataObject project)
	{
		if (project == null)
			return;
		Object[] objs = getObjects();
		for (int i = 0; i < objs.length; i++)
		{
			if (!(objs[i] instanceof ComputationPoint))
				continue;
			ComputationPoint cp = (ComputationPoint)objs[i];
			if (cp.findProjectRef(project) != null)
			{
				cp.removeProject(project);
				saveObject(cp);
			}
		}
	}
}
