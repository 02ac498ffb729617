package hms.model.basin.reservoir;

import hms.ParameterValue;

/**
 * <p>Title: SpecifiedOutflowObserver</p>
 *
 * <p>Description: These observers listen to SpecifiedOutflowRoute objects
 * for state changes.</p>
 *
 *
 */
public class SpecifiedOutflowObserver extends ReservoirObserver {
  /**
   * Constructor
   *
   * @param subject SpecifiedOutflowRoute
   */
  public SpecifiedOutflowObserver(SpecifiedOutflowRoute subject) {
    super(subject);
  }

  /**
   * These empty methods are no-op defaults; subclasses override only the events they need.
   */
  public void onGageNameChanged (String gageName) {}


  public void onAllowableDischargeChanged (ParameterValue discharge) {}

  public void onStorageCapacityChanged (ParameterValue capacity) {}

  public void onInitialValueChanged (ReservoirInitialVariable variable, hec.heclib.util.HecDouble value) {}
}
