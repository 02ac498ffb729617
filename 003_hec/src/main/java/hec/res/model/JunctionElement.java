/*
 * Models a network junction that sits on a stream and reaches its neighbours through attached
 * nodes, kept in a node vector with a parallel direction vector where 0 and 1 pick which side of a
 * node to follow. The stream and its station are worked out lazily from the direction-0 nodes and
 * cached. The junction observes that cached stream, so a change to the stream clears the cached
 * station. Diversion and connection queries climb from a node's element to its top-level parent.
 * addJunction merges another junction's nodes into this one and disposes of it.
 */
package hec.res.model;

import hec.map.WorldPt;
import hec.model.StreamAlignment;
import hec.model.StreamElement;
import hec.watershed.model.ComputationPoint;

import java.lang.reflect.Field;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Superclass of ResNetwork elements that are located on the stream.
 *
 *
 */
public class JunctionElement extends Element implements Observer {
  // ***************************************************************
  // Member Variables
  // ***************************************************************

  /** used for local flow junctions */
  protected boolean _hasKnownOutflow = false;
  
  protected int _cpIndex = 0;

      Vector _localFlowVec = new Vector();
      
  	/**	Convenience for representation of the ResVisualLabel position */
  		int _labelPosition = 0;

	/**
	 * Long.MIN_VALUE marks "no computation point"; setComputationPoint writes it back when given
	 * null.
	 */
	long _computationPointId = Long.MIN_VALUE;
  	
  // ***************************************************************
  // Transient Member Variables
  // ***************************************************************

  transient ComputationPoint computationPoint;
  
  /** caches the stream station */
  transient double cachedStation = Double.NEGATIVE_INFINITY;

  /** caches the stream on which this JunctionElement resides, used by getStream */
  transient StreamElement cachedStream = null;

  // ***************************************************************
  // Constructors
  // ***************************************************************
  
  public JunctionElement() {
    super();
  }

    public JunctionElement(ResNetwork network, int index) {
  	super(network, index);
    }
  	
  public void setLabelPosition(int position) {
      _labelPosition = position;
  }
  
  public int getLabelPosition() {
      return _labelPosition;
  }
  // ***************************************************************
  // Internal methods
  // ***************************************************************


  public String toString()
  {
    return(getName());
  }

  /** The stream this junction lies on changed: its station is looked up again when next asked. */
  public void update(Observable o, Object arg)
  {
    // Negative infinity is the marker getStreamStation treats as "not computed", so the next call
    // reads the station from the nodes again.
    cachedStation = Double.NEGATIVE_INFINITY;
  }

  public void finalize() throws Throwable
  {
    // Unregisters from the stream that getStream subscribed this junction to.
    if(cachedStream != null)
      cachedStream.deleteObserver(this);
    
    super.finalize();
  }
  
  /**
   * Appends to the given vector, or to a new one if it is null, each diversion that starts at one
   * of this junction's direction-1 nodes. Entries are not de-duplicated, and the same vector is
   * returned.
   */
  public Vector getDiversions( Vector vec ) {
    if ( vec == null )
      vec = new Vector();
 
    // loop through attached nodes looking for diversions
    Element dvrElem;
    ResNode node;
    for ( int i = 0, count = _nodeVector.size(); i < count; i++ ) {
      node = (ResNode) _nodeVector.elementAt( i );
      if ( node == null )
        continue;
      
      // The direction lives in the parallel vector at the same index as the node.
      int nodeDirection = (Integer)_nodeDirVector.elementAt(i);
        
      dvrElem = null;
      if ( nodeDirection == 1 )
        dvrElem = node.getDownstreamElement();
      
      if ( dvrElem == null )
        continue;
        
      // find the top level parent of this element
      Element parParent = dvrElem;
      // Climbs to the outermost parent. For example, a piece whose parent is a DiversionElement
      // with no parent resolves to that diversion.
      while ( parParent.getParent() != null )
        parParent = parParent.getParent();
      
      // make sure the diversion starts at this node
      if ( parParent instanceof DiversionElement
            && ((DiversionElement)parParent).getUpstreamNode() == node )
        vec.addElement( parParent );
    }
    
    return vec;
  }
  
  /**
   * Same walk as getDiversions, but over direction-0 nodes. The diversion must still name the node
   * itself as its upstream node.
   */
  public Vector getDownstreamDiversions( Vector vec ) {
    if ( vec == null )
      vec = new Vector();
 
    // loop through attached nodes looking for downstream diversions
    Element dvrElem;
    ResNode node;
    for ( int i = 0, count = _nodeVector.size(); i < count; i++ ) {
      node = (ResNode) _nodeVector.elementAt( i );
      if ( node == null )
        continue;
      
      int nodeDirection = (Integer)_nodeDirVector.elementAt(i);
        
      dvrElem = null;
      if ( nodeDirection == 0 )
        dvrElem = node.getDownstreamElement();
      
      if ( dvrElem == null )
        continue;
        
      // find the top level parent of this element
      Element parParent = dvrElem;
      while ( parParent.getParent() != null )
        parParent = parParent.getParent();
      
      // make sure the diversion starts at this node
      if ( parParent instanceof DiversionElement
            && ((DiversionElement)parParent).getUpstreamNode() == node )
        vec.addElement( parParent );
    }
    
    return vec;
  }
  
  /**
   * For direction-1 nodes it follows the node's upstream element, and for any other direction the
   * downstream one. It collects each top-level parent, in node order, with no de-duplication and
   * no skipping of null nodes.
   */
  public Vector getConnectedElements() {
    Vector vec = new Vector();
    Element dvrElem;
    ResNode node;
    int nodeDirection;
    for ( int i = 0, count = _nodeVector.size(); i < count; i++ ) {
      dvrElem = null;
      node = (ResNode) _nodeVector.elementAt( i );
      nodeDirection = ((Integer)_nodeDirVector.elementAt(i)).intValue();
      if ( nodeDirection == 1 ) {
        dvrElem = node.getUpstreamElement();
      } else {
        dvrElem = node.getDownstreamElement();
      }
      
      if ( dvrElem == null )
        continue;
        
      // find the top level parent of this element
      Element parParent = dvrElem;
      while ( parParent.getParent() != null )
        parParent = parParent.getParent();
      
      vec.addElement( parParent );
    }
    
    return vec;
  }

	public long getComputationPointId() {
		return _computationPointId;
	}

  /**
   * A non-null point also renames this junction after the point. A null point only clears the
   * stored id and keeps the current name.
   */
  public void setComputationPoint(ComputationPoint cp) {
    computationPoint = cp;
    if(computationPoint==null) {
      _computationPointId = Long.MIN_VALUE;
    }
    else {
      _computationPointId = computationPoint.getId();
      setName(computationPoint.getName());
    }
  }

  // ***************************************************************
  // overridden ResNetworkInterface methods 
  // ***************************************************************

  public double getStreamStation()
  {
    ResNode node;
    // Recomputed only while the marker is set. If several direction-0 nodes exist, the last one's
    // station wins. With none, negative infinity is returned and the lookup repeats on every call.
    if ( cachedStation == Double.NEGATIVE_INFINITY ) {
      for ( int i = 0, count = _nodeVector.size(); i < count; i++ ) {
        node = (ResNode) _nodeVector.elementAt( i );
        if ( ( (Integer) _nodeDirVector.elementAt( i ) ).intValue() == 0 )
          cachedStation = node.getStreamStation();
      }
    }
    return( cachedStation );
  }

  /**
   * Returns true only when every node was set to exactly the given station. A null stream skips
   * all checks and goes straight to setting the stations.
   */
  public boolean setStreamStation(StreamElement stream, double station)
  {
    // make sure stream node is not null and on the same stream as this element
    ResNode node;
    if(stream != null) {
      for(int i=0, count = _nodeVector.size(); i < count; i++) {
        node = (ResNode) _nodeVector.elementAt(i);
        // A node on a different stream than the junction is a tributary, so one shared station
        // number cannot apply to every node.
        if(node.getStream() != null && node.getStream() != getStream())
        {
          // check to see if we have an alignment manager loaded
          StreamAlignment alignment = _network.getAlignment();
          if(alignment == null)
            return(false);
          
          WorldPt pt = stream.getLocationByStation(station);
          for(int j=0; j < _nodeVector.size(); j++) {
            node = (ResNode) _nodeVector.elementAt(j);
            // The station is turned into a map point on the given stream. Each node then takes the
            // station of the nearest point on its own stream.
            node.setStreamStation(alignment.findNearestStreamNode(node.getStream(), pt).getStation());
          }
          cachedStation = Double.NEGATIVE_INFINITY;
          
          // This still reports false even though the node stations were moved, and the cache is
          // left for the next getStreamStation call to rebuild.
          return(false);
                
        }
      }
      // The return below is inside this block, not under the cachedStream check. Any mismatch
      // returns false, and the warning is printed only when a stream is cached.
      if(getStream() != stream) {
        if(cachedStream != null)
          _network.printMessage("JunctionElement.setStreamStation: Warning - attempted to set " +
              "station of junction " + this.getName() + " currently on stream " + cachedStream.getName() +
            " to a station on stream " + stream.getName());
          return(false);
      }
    }
    
    // set the node stations
    for( int i=0; i < _nodeVector.size(); i++) {
      // Every node, whatever its direction, gets the same station, and the cache is set directly
      // rather than cleared.
      node = (ResNode) _nodeVector.elementAt(i);
      node.setStreamStation(station);
    }
    cachedStation = station;
    
    return(true);
    
  }

  /**
   * resets the cached stream so that it is determined again
   * from the nodes of this junction
   */
  public void resetStream()
  {
    // Unsubscribing before clearing keeps the old stream from still notifying this junction once a
    // new stream is cached.
    if(cachedStream!=null)
    {
      cachedStream.deleteObserver(this);
    }
    cachedStream=null;
    //forces redetermination of stream, and observer addition if necessary...
    getStream();
  }
  
  public StreamElement getStream()
  {
    // Like the station, the stream comes from the direction-0 nodes, and the last non-null one
    // with a stream sets the cache. Each stream found gets this junction as an observer.
    if(cachedStream == null)
    {
      ResNode node;
      for(int i=0, count = _nodeVector.size(); i < count; i++)
      {
        node = (ResNode) _nodeVector.elementAt(i);
        if ( node != null && ( (Integer) _nodeDirVector.elementAt( i ) ).intValue() == 0 )
        {
          cachedStream = node.getStream();
          if(cachedStream != null)
            cachedStream.addObserver(this);
          else
            System.out.println(getName()+".getStream: can't find stream for node " + node.getName());
        }
      }
    }
    return(cachedStream);
  }
  

  /**
   * Lists the names of the streams that nodes reach other than the junction's own stream, in node
   * order. It returns null when there is no own stream or no tributary, and never an empty array.
   */
  public String[] getTribNameArray()
  {
	  getStream();
	  if (cachedStream == null)
		  return (null);

	  boolean found;
	  Vector nameVector = new Vector();
	  ResNode node;
	  for(int i=0; i < _nodeVector.size(); i++) {
		  node = (ResNode) _nodeVector.elementAt(i);

		  if(node.getStream() != null && node.getStream() != cachedStream)
		  {
			  String sName = node.getStream().getName();

			  found = false;
			  // The duplicate check compares names, so two distinct stream objects with the same
			  // name yield a single entry.
			  for(int j=0; j < nameVector.size(); j++)
			    if(sName.equals((String) nameVector.elementAt(j)))
			      found = true;

			  if(!found)
				  nameVector.addElement(sName);
		  }
	  }
	  if (nameVector.size() > 0) {
		  String sArray[] = new String[nameVector.size()];
		  for(int i=0; i < nameVector.size(); i++)
			  sArray[i] = (String)nameVector.elementAt(i);
		  return sArray;
	  }
	  return (null);
  }

	/**
	 * The base version keeps nothing, so each call returns a fresh empty vector, and the setter
	 * below ignores its argument.
	 */
	public Vector getLocalFlowVector() {
		/* empty to be overridden */
		return new Vector();
	}
	
	public void setLocalFlowVector(Vector localFlow) {
		/* empty to be overridden */
	}

		public void setCPIndex( int index ) {
	if ( index == _cpIndex )
	return;
			_cpIndex = index;
    	    
}
		public int getCPIndex( ) {
			return( _cpIndex );
		}

		public void setHasKnownOutflow( boolean newHasKnownOutflow ) {
	    if(newHasKnownOutflow != _hasKnownOutflow)
	    {
	  	 _hasKnownOutflow = newHasKnownOutflow;
	    }
		}
		public boolean getHasKnownOutflow( ) {
			return( _hasKnownOutflow );
		}

		/*
		 * Add a second junction into the first
		 */
		public void addJunction(JunctionElement jElem) {
		  // Uses this junction's downstream node as the reference for whether that node can be
		  // replaced.
		  ResNode myNode = getDownstreamNode();
		  jElem.getDownstreamNode();
		  
		  // Records whether this junction's own downstream node already feeds an element. If not,
		  // it is dropped when an incoming node can take its place.
		  boolean bDown = myNode.getDownstreamElement() != null;
		  Integer nodeDirInt;
		  // If removeNode drops the entry from jElem's vectors, walking from the last index down
		  // keeps the indices still to be visited in place.
		  for (int i = 1, size = jElem._nodeVector.size(); i <= size; i++) {
		    ResNode node = (ResNode) jElem._nodeVector.elementAt( size - i );
		    if ( node == null )
		      continue;
		    
		    // pick up the node direction
		    nodeDirInt = (Integer) jElem._nodeDirVector.elementAt( size - i );
	    	// Direction-1 nodes always move across to this junction unchanged.
	    	if ( nodeDirInt.intValue() == 1 ) {
		      addNode(node, nodeDirInt.intValue());
		      jElem.removeNode(node);
		      continue;
		    }
		    
		    // A node that already feeds a downstream element moves across, replacing this
		    // junction's own idle downstream node.
		    if ( node.getDownstreamElement() != null ) {
		      addNode(node, nodeDirInt.intValue());
		      jElem.removeNode(node);
		      if ( ! bDown )
		        removeNode(myNode);
		      continue;
		    }
		    
		    // Otherwise the node moves only when this junction's downstream node lies within 0.01
		    // of stream coordinate zero. Any other node stays with jElem and is discarded with it.
		    if (myNode.getStreamCoord() < .01) {
		      addNode(node, nodeDirInt.intValue() );
		      jElem.removeNode(node);
		      if ( ! bDown )
		        removeNode(myNode);
		      continue;
		    }
		  }
		  // jElem is disposed after its useful nodes have moved, and the network then tidies its
		  // vectors.
		  jElem.dispose();
		  _network.cleanVectors();
		}
		
		/**
		 * Uses the same direction rule as getConnectedElements, but stops at the first neighbour
		 * found and skips null nodes.
		 */
		public boolean hasConnectedElements() {
	    ResNode node;
	    Integer nodeDirInt;
	    for ( int i = 0, count = _nodeVector.size(); i < count; i++ ) {
	      node = (ResNode) _nodeVector.elementAt( i );
	      if ( node == null )
	        continue;
	      
	      nodeDirInt = (Integer)_nodeDirVector.elementAt( i );
	      
	      if ( nodeDirInt.intValue() == 1) {
	        if ( node.getUpstreamElement() != null )
	          return true;
	      } else {
	        if ( node.getDownstreamElement() != null )
	          return true;
	      }
	    }
      return false;
		}
                
        public Object getFieldObject(Field f){
            
            try{
                // Reads the field reflectively on this object. If access is refused, the
                // superclass's lookup is used instead.
                return f.get(this);
            }catch(IllegalAccessException iae) {
                //not found here, check in super class
                  Object obj = super.getFieldObject(f);
                  return obj;
            }
        }
        
        public boolean setFieldObject(Field f, Object value){
           
            boolean response = false;
            try{
                  // An access refusal or an unsuitable value defers to the superclass.
                  f.set(this, value);
                  response = true;
            }catch (IllegalAccessException iae){
                 //Didn't apply to this level look in the superclass
                  response = super.setFieldObject(f, value);
            }catch (IllegalArgumentException iarge){
                //Didn't apply to this level look in the superclass
                  response = super.setFieldObject(f, value);
            }
            // This is true only when this level or a superclass actually stored the value.
            return response;
        }
}
