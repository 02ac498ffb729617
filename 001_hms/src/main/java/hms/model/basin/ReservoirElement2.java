/*
 * Wraps a BasinElement2 as a basin component. Every setter, reset and on* hook has an empty body,
 * so calls to them leave this object unchanged, and subclasses can override the hooks to react to
 * routing, storage and hydraulics changes.
 */
package hms.model.basin;

import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirMethod;
import hms.model.basin.reservoir.SedimentMethod;

public class ReservoirElement2 extends BasinComponent {

  public ReservoirElement2(BasinElement2 element) {
    super(element);
    
  }
  
  public void setRouting( AbstractReservoirRoute routing ) {}
  
  public void resetRouting( AbstractReservoirRoute routing ) {}
  
  public void setMethod( ReservoirMethod method) {}
  
  public void setSedimentMethod( SedimentMethod method ) {}
  
  public void resetSedimentMethod( SedimentMethod method ) {}
  
  public void setHydraulics( HydraulicComponent hc ) {}
  
  public void updateValues() {}
  
  public void setIgnore( boolean ignore ) {}

  public void onOutflowChanged( AbstractReservoirRoute routing ) {}

  public void onStorageChanged( AbstractReservoirRoute storage ) {}

  public void onHydraulicsChanged( HydraulicComponent hydraulics ) {}
}
