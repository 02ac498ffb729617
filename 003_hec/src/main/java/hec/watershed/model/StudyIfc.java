package hec.watershed.model;

import hec.map.MapObjectInterface;
import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.map.streamAlignment.StreamAlignmentIfc;
import hec.model.CommonDataList;
import hec.model.CommonDataListContainer;
import hec.model.Node;

import java.util.List;
import java.util.Vector;

/**
 * A watershed study as its map glyphs use it (the map object the study glyph draws): its objects
 * found by location, new objects added to it (and to its study condition), and the condition
 * being worked on.
 */
public interface StudyIfc extends MapObjectInterface
{
	long getId();

	String getName();

	void setModified(boolean modified);

	CommonDataList getDataList();

	CommonDataListContainer getCommonDataListContainer();

	/** the stream alignment the study is drawn on */
	StreamAlignmentIfc getAlignment();

	/** the condition being worked on */
	Condition getCondition();

	/** the names of the study's objects of the class */
	List getObjectNamesList(String className);

	Object[] getImpactAreaList();

	ComputationPoint findCompPt(WorldPt pt, double tolerance);

	/** the computation point at the station (or, without a station, the coordinate) of the stream */
	ComputationPoint findCompPt(int streamIndex, double station, double streamCoord);

	/** the region of the class (an impact area, storage area or reservoir) at the point */
	StudyRegion findRegion(WorldPt pt, double tolerance, String className);

	ImpactArea findImpactArea(WorldPt pt, double tolerance);

	Reservoir findReservoir(WorldPt pt);

	Reservoir findReservoir(int streamIndex, double streamCoord);

	Diversion findDiversion(WorldPt pt, double tolerance);

	OtherProject findOtherProject(WorldPt pt, double tolerance, boolean nearest);

	Node createNode(WorldPt pt);

	Reservoir createReservoir(WorldRegion region, Vector nodes, double tolerance, String name, String description);

	Reservoir createReservoir(WorldRegion region, Vector nodes, Vector nodeDirs, double tolerance, String name, String description);

	Diversion createDiversion(Node upstreamNode, Node downstreamNode, Vector locations, double reservoirOffset,
		int pathType, String name, String description);

	Levee addLevee(Vector locations, int bank, int aveOffset, String name, String description);

	ComputationPoint addCompPt(WorldPt pt, boolean snapToStream, String name, String description);

	ImpactArea addImpactArea(WorldRegion region);

	ImpactArea addImpactArea(WorldRegion region, String name, String description);

	boolean deleteImpactArea(String name);

	OtherProject addOtherProject(WorldPt pt, String name, String description);

	StoragePool addStoragePool(WorldRegion region, String name, String description);

	ChannelMod addChannelMod(String streamName, int startIndex, int endIndex, double startStation, double endStation,
		String name, String description);
}
