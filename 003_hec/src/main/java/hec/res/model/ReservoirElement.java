/*
 * Network element for a reservoir. It holds a map reference point and region, a project id, and a
 * list of stream segments derived from its nodes through the network's stream alignment. It also
 * picks unique names for new child elements and finds diversion elements reached from its
 * downstream-facing nodes. clone and copyInto deep-copy the point and region, and reflective field
 * access falls back to the parent class as in ResRun.
 */
package hec.res.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;
import hec.model.StreamAlignment;

import java.lang.reflect.Field;
import java.util.Vector;

public class ReservoirElement extends Element implements Cloneable { 
	WorldPt _referencePt = new WorldPt();
	WorldRegion _region = new WorldRegion(); 
	private Vector _streamSegmentVector; 
	/**
	 * Long.MIN_VALUE marks that no project id has been set.
	 */
	long _reservoirProjectId = Long.MIN_VALUE;

	static final public int STORAGE_ID = 0;
	static final public int DNSTRM_ID = 1;
	static final public int DAM_ID = 0;
	static final public int OUTLET_ID = 1;
	static final public int SPILL_ID = 2;
	static final public int TAILWATER_ID = 3;

	public ReservoirElement() {}

	public ReservoirElement(ResNetwork network, int index) { 
		super(network, index);
	}

	//*******************setupforserialization*****************//
	@Override
	public void setupForSerialization() { 
		super.setupForSerialization();
	}

   /**
    * With no alignment, or when the lookup returns an error string, the current segment vector is
    * kept. On success it is replaced by the returnElems vector filled by the lookup, not by
    * streamsegs.
    */
   public void updateSegments() { 
      StreamAlignment sa = _network.getAlignment();
      if (sa==null) return; 
      Vector streamsegs = new Vector(); 
      Vector returnElems = new Vector();
      String error = sa.getStreamSegmentsByNodes(_nodeVector,streamsegs,returnElems);
	   if(error==null) { 
			setStreamSegmentVector(returnElems);
		} 
		return; 
	} 

	public Vector getStreamSegmentVector() { 
     return _streamSegmentVector; 
	} 

 	public void setStreamSegmentVector(Vector segVec) { 
	    _streamSegmentVector = segVec;
	} 

	/**
	 * Comparisons ignore case and the scan restarts after every match. Example: with prefix "Dam"
	 * and children "Dam" and "dam 1", the scan yields "Dam 1" then "Dam 2". An unknown class name
	 * returns the prefix unchanged. After more than 10000 collisions the fallback is "Element "
	 * plus the child count.
	 */
	public String getNextChildName(String childClassName, String prefix) { 
	  Element temp = null; 
	  Class elementClass = null; 
	  try { 
		 elementClass = Class.forName(childClassName);
	  } 
	  catch (ClassNotFoundException e){ 
		 System.out.println(e);
		 return prefix;
	  } 
	  Vector elements = getElementsByClass(elementClass, new Vector());

	  int count = 0;
	  boolean found = false;
	  String childName = prefix;
	  int elementSize = elements.size();

	  while (!found) {  
		 found = true;
		 for (int ii = 0; ii < elementSize; ii++) {
			temp = (Element)elements.elementAt(ii);
			if (temp.getName().equalsIgnoreCase(childName)) {
			  count++;  
			  childName = prefix + " " + Integer.toString(count);
			  found = false; 
			  break;
			} 
		 }
		 if (count > 10000) { 
			childName = "Element " + Integer.toString(elementSize); 
			break;
		 }
	  }
	  return childName;
	}


	/**
	 * Only nodes whose direction entry is 0 are followed. Each downstream element is climbed to
	 * its top-level parent, and it is added only if it is a DiversionElement whose upstream node
	 * is this same node. Results are appended to retv, which is created when null.
	 */
	public Vector getDownstreamDiversions(Vector retv ) {
       if (retv == null)
		   retv = new Vector();
		int noden = _nodeVector.size();
		for (int i=0; i < noden; i++) {
		   ResNode node = (ResNode)_nodeVector.elementAt(i);
		   if (node == null) continue;
		   int dir = ((Integer)_nodeDirVector.elementAt(i)).intValue();
		   Element nextElem = null;
		   if (dir == 0) 
			  nextElem = node.getDownstreamElement();
		   if (nextElem == null) continue;
		   Element parent = nextElem.getParent();
		   while (parent!= null) {
			 nextElem = parent; 
			 parent = nextElem.getParent();
		   } 
		   if (nextElem instanceof DiversionElement) {
			  DiversionElement div = (DiversionElement)nextElem;
			  if (div.getUpstreamNode() == node) 
				 retv.addElement(nextElem);
		   } 
		} 
		return retv;
 	} 

	 //*******************clone**************************** //
	@Override
	public synchronized Object clone() {
		// The point and region are cloned so that edits to the copy's geometry do not reach this
		// element.
		ReservoirElement newone = (ReservoirElement)super.clone();
		newone._referencePt = (WorldPt)_referencePt.clone();
		newone._region = (WorldRegion)_region.clone();
		return newone;
	}
		
   //*********************** copyInto******************* //
	public void copyInto(ReservoirElement cp)
	{
		super.copyInto(cp);
		_referencePt = (WorldPt)cp._referencePt.clone();
		_region = (WorldRegion)cp._region.clone();
		setModified(true);
	}

 	 //******************* initialize ********************//

	@Override
	public boolean initialize()
	{
		boolean success;
		success = super.initialize();
		if (!success) return false;
		return true;
	}

    public void setName() {
		return;
	} 

 	public void createDefaultElements() { 
 		return; 
 	} 

	public void setReservoirProjectId( long id) { 
		_reservoirProjectId = id; 
	} 

	public long getReservoirProjectId( ) { 
		return _reservoirProjectId; 
	} 

	@Override
	public void addNode(ResNode resNode, int direction)
	{ 
       // A node already present is ignored whatever its direction, so this path never adds a node
       // twice.
       if(_nodeVector.contains(resNode)) return; 

		super.addNode(resNode, direction);
	} 


	public WorldRegion getRegion() { 
		return _region; 
	} 

	@Override
	public WorldPt getReferencePt() { 
	    return _referencePt; 
	} 

	/**
	 * A null region is ignored. With two or more points, the reference point becomes the region's
	 * second point itself, not a copy, so moving one moves the other.
	 */
	public void setRegion(WorldRegion region) { 
		if (region == null) return;
		_region = region;
		if (_region.pts.size() > 1)
			_referencePt = (WorldPt)_region.pts.elementAt(1); 
	} 

	@Override
	public Object getFieldObject(Field field )
	{
		 try
		 {
				return field.get(this);
		 }
		 catch(IllegalAccessException iae)
		 {
		 	return super.getFieldObject(field);
		 }
	}

	@Override
	public boolean setFieldObject(Field field, Object value )
	{
		 try
		 {
				field.set(this,value);
				return true;
		 }
		 catch(IllegalAccessException iae)
		 {
		 	return super.setFieldObject(field, value);
		 }
		 catch(IllegalArgumentException iae)
		 {
		 	return super.setFieldObject(field, value);
		}
    }


	/**
	 * Falls back to Object's class-and-hash form only when the element has no name.
	 */
	@Override
	public String toString()
	{
		String temp = getName(); 
		if (temp != null)
		  return temp;
		return super.toString(); 
	} 

}
