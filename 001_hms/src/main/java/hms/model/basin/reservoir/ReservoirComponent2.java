package hms.model.basin.reservoir;

import hms.model.basin.BasinElement3;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicType;

/**
 * A reservoir component whose type is an unspecified dam seepage path.
 */
public abstract class ReservoirComponent2 extends HydraulicComponent {

  /**
   * Basic constructor.
   *
   * @param reservoir is the reservoir this component is part of.
   */
  public ReservoirComponent2(BasinElement3 reservoir) {
    super(reservoir);
  }

  /**
   * Copy constructor.
   *
   * @param source is the source component.
   * @param destReservoir is the new reservoir in which this component will
   * reside.
   */
  public ReservoirComponent2(HydraulicComponent source,
                                                  BasinElement3 destReservoir) {
    // The copy is placed in destReservoir rather than in the source's reservoir.
    super(source, destReservoir);
  }
  
  @Override
  public HydraulicType getType()
  {
    // The type is fixed for every subclass, so instances always report UNSPECIFIED_DAM_SEEPAGE.
    return HydraulicType.UNSPECIFIED_DAM_SEEPAGE;
  }
} // class ReservoirComponent2
