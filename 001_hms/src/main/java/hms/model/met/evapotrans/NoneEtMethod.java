package hms.model.met.evapotrans;

import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

/**
 * Evapotranspiration method that produces no evapotranspiration. Every computation it creates
 * reports zero loss and keeps no gages or output series.
 */
public class NoneEtMethod
    extends hms.model.met.evapotrans.EvapController
{

  /** Constructors */
  public NoneEtMethod(MeteorologyManager mgr)
  {
    // Only the manager is passed on. This method has no parameters of its own.
    super(mgr);
  }

  /**
   * Copy constructor. This class adds no fields, so the parent copies everything that is copied.
   */
  public NoneEtMethod(EvapController evapModel, MeteorologyManager mgr)
  {
    super(evapModel, mgr);
  }

  /**
   * getMethod
   *
   * @return EvapotransMethod
   */
  public EvapotransMethod getMethod()
  {
    return EvapotransMethod.NONE_EVAPOTRANS;
  }

  /**
   * readProperties
   *
   * @param parsData List
   */
  public void readProperties(java.util.List parsData)
  {
  }

  /**
   * newComputation
   *
   * @param subbasin MetSubbasin
   * @return EvapElement
   */
  public EvapElement newComputation(MetSubbasin subbasin)
  {
    // Each call returns a new element sized to the controller's current time step count. Elements
    // are not shared between subbasins.
    return new NoneEtComputation(this.getCount(), subbasin);
  }

  /**
   * copyComputation
   *
   * @param computer EvapElement
   * @param subbasin MetSubbasin
   * @return EvapElement
   */
  public EvapElement copyComputation(EvapElement computer, MetSubbasin subbasin)
  {
    // The cast throws ClassCastException unless the source element is a NoneEtComputation.
    EvapElement et = new NoneEtComputation((NoneEtComputation)computer, subbasin);
    // The copy takes its name from the target subbasin, not from the source element.
    et.setName(subbasin.getSubbasinName());
    return et;
  }

  /* The controller's abstract members, answered by the methods above. */
  public EvapotransMethod getMethodType() { return getMethod(); }
  public void readCards(java.util.List records) { readProperties(records); }
  public EvapElement createComponent(MetSubbasin subbasin) { return newComputation(subbasin); }
  public EvapElement copyComponent(EvapElement item, MetSubbasin subbasin) { return copyComputation(item, subbasin); }
}
