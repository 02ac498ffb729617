/*
 * Holds four HecDouble values (peak, time, base and volume) plus a count, tied to one owning
 * TransformParameters.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

/**
 * A container object for <code>HecDouble</code> objects.
 *
 */
public class DoubleValues {
  
  // Outer-class instance
  final TransformParameters owner;
  
  // Values
  public HecDouble peak;
  public HecDouble time;
  public HecDouble base;
  public HecDouble volume;
  
  public int count;
  
  /**
   * Constructor.
   */
  public DoubleValues(TransformParameters owner) {
    
    this.owner = owner;

    // All four values start as new empty objects; count starts at zero.
    peak = new HecDouble();
    time = new HecDouble();
    base = new HecDouble();
    volume = new HecDouble();
    
  }
  
}
