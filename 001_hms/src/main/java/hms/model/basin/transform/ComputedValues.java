/*
 * Bundles the values a transform computation reports, such as peak flow, time to peak, base flow,
 * volume, duration and lag, as public mutable fields tied to one owning TransformParameters.
 */
package hms.model.basin.transform;

import hec.heclib.util.HecDouble;

import hms.model.basin.CrossSectionShape;

/**
 * A container object for <code>HecDouble</code> objects.
 */
public class ComputedValues {

  // Outer-class instance
  final TransformParameters owner;

  // Values
  public HecDouble peakFlow;
  public HecDouble timeToPeak;
  public HecDouble baseFlow;
  public CrossSectionShape shape;
  public HecDouble volume;
  public HecDouble duration;
  public HecDouble lag;

  public int count;

  /**
   * Constructor.
   */
  public ComputedValues(TransformParameters owner) {

    this.owner = owner;

    // Each HecDouble starts as a new empty object; shape stays null and count stays zero until a
    // caller sets them.
    peakFlow = new HecDouble();
    timeToPeak = new HecDouble();
    baseFlow = new HecDouble();
    volume = new HecDouble();
    duration = new HecDouble();
    lag = new HecDouble();

  }

}
