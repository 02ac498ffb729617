package hec.res.model;

import hec.map.WorldLine;
import hec.map.WorldPt;

import java.lang.reflect.Field;

/**
* 
* ResNetwork element located between stations along a stream.
*
*
 */
public class ReachElement extends Element {
  // ***************************************************************
  // Transient Member Variables
  // ***************************************************************

  /** lat/long reference point for this reach element */
  transient WorldPt referencePt = new WorldPt();

  /** World line for this reach element */
  transient WorldLine line = new WorldLine();

  /**
   * NEGATIVE_INFINITY marks a segment length that has not been set.
   */
  protected double _segmentLength = Double.NEGATIVE_INFINITY;

  // ***************************************************************
  // Constructors
  // ***************************************************************

  public ReachElement()
  {
    super();
  }
  
    public ReachElement(ResNetwork network, int index) {
  	super(network, index);
    }
  	

  // ***************************************************************
  // Override of java.lang.Object
  // ***************************************************************

  public String toString() {
    return(getName());
  }

  // ***************************************************************
  // Interface java.lang.Object
  // ***************************************************************


  public synchronized Object clone()
  {
    return((ReachElement) super.clone());
  }

  public WorldLine getLine() {
    return(line);
  }

  public WorldPt getReferencePt( ) {
    return( referencePt );
  }

  public void setReferencePt( WorldPt newPt ) {
    referencePt = newPt;
  }

  /**
   * A null line is ignored and the current line kept.
   */
  public void setLine(WorldLine newLine) {
    if(newLine==null) return;
    line = newLine;
    // The reference point becomes the first point of the new line, so the line must have at least
    // one point.
    referencePt = (WorldPt) line.pts.elementAt(0);
  }

  // ***************************************************************
  // Internal methods
  // ***************************************************************

  public ResNode getUpstreamNode( ) {
    // Node 0 is the upstream end and node 1 the downstream end; either returns null when the reach
    // has too few nodes.
    if ( _nodeVector.size() < 1 )
      return( null );
    return( (ResNode)_nodeVector.elementAt(0));
  }

  public ResNode getDownstreamNode( ) {
    if ( _nodeVector.size() < 2 )
      return( null );
    return( (ResNode)_nodeVector.elementAt(1));
  }

  /**
   * Gets the length of this reach's segment.
   * @return double
   */
  public double getSegmentLength( ){
      return _segmentLength;      
  }
  
  /**
   * @param segLength
   * Sets this reach's segment length.
   */
  public void setSegmentLength(double segLength)
  {
      _segmentLength = segLength;
  }
      
  
        /**
         * Tries the field on this object and on access failure defers to the superclass.
         */
        public Object getFieldObject(Field f){
            
            try{
                return f.get(this);
            }catch(IllegalAccessException iae) {
                //not found here, check in super class
                  Object obj = super.getFieldObject(f);
                  return obj;
            }
        }
        /**
         * Both access and argument failures are passed to the superclass, whose result is
         * returned.
         */
        public boolean setFieldObject(Field f, Object value){
           
            boolean response = false;
            try{
                  f.set(this, value);
                  response = true;
            }catch (IllegalAccessException iae){
                 //Didn't apply to this level look in the superclass
                  response = super.setFieldObject(f, value);
            }catch (IllegalArgumentException iarge){
                //Didn't apply to this level look in the superclass
                  response = super.setFieldObject(f, value);
            }
            return response;
        }
}
