package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElementGroup;
import hms.model.basin.BasinModel;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;

/**
 * Controller for Penman-Monteith evapotranspiration. It hands out one PenmanMonteithEt per
 * subbasin and drives gridded basin groups step by step.
 */
public class PenmanMonteithMethod
    extends hms.model.met.evapotrans.EvapController
{

  /** Constructors */
  public PenmanMonteithMethod(MeteorologyManager mgr)
  {
    super(mgr);
  }

  public PenmanMonteithMethod(PenmanMonteithMethod peM,
                              MeteorologyManager mgr)
  {
    super(peM, mgr);
  }

  /**
   * getMethod
   *
   * @return EvapotransMethod
   */
  public EvapotransMethod getMethod()
  {
    return EvapotransMethod.PENMAN_MONTEITH;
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
  public synchronized EvapElement newComputation(MetSubbasin subbasin)
  {
    // Synchronized so elements are created one at a time with a consistent time step count.
    return new PenmanMonteithEt(this.getCount(), subbasin);
  }

  /**
   * copyComputation
   *
   * @param computer EvapElement
   * @param subbasin MetSubbasin
   * @return EvapElement
   */
  public synchronized EvapElement copyComputation(EvapElement computer,
                                                  MetSubbasin subbasin)
  {
    // The cast throws ClassCastException unless the source element is a PenmanMonteithEt.
    EvapElement et = new PenmanMonteithEt((PenmanMonteithEt) computer,
                                          subbasin);
    et.setName(subbasin.getSubbasinName());
    return et;
  }

  /**
   * computeSeries
   *
   * @param basins List
   * @param i int
   * @param t HecTime
   * @param dt int
   * @return int
   */
  public int computeSeries(java.util.List basins, int i, HecTime t, int dt)
  {
    // The copy keeps the caller's end time unchanged. The start of the interval is dt minutes
    // earlier.
    HecTime timeAtStartOfInterval = new HecTime(t);
    timeAtStartOfInterval.subtractMinutes(dt);
    int result = 0;

    for (java.util.Iterator iter = basins.iterator(); iter.hasNext(); )
    {
      BasinModel bm = (BasinModel) iter.next();

      // Only basins whose computation set can be attached are processed. Detaching then yields the
      // cell group for this step.
      if (bm.attachComputationSet())
      {
        BasinElementGroup group = bm.detachComputationSet();

        // The element is the met subbasin's evapotranspiration, which this method made as a
        // PenmanMonteithEt.
        PenmanMonteithEt peET = (PenmanMonteithEt) bm.getMetModel().getEvapotranspiration();
        peET.computeBasinGroup(group, i, t, dt);
      }
      if (result != 0)
      {
        break;
      }
    }
    return result;
  }

  /* The controller's abstract members, answered by the methods above. */
  public EvapotransMethod getMethodType() { return getMethod(); }
  public void readCards(java.util.List records) { readProperties(records); }
  public EvapElement createComponent(MetSubbasin subbasin) { return newComputation(subbasin); }
  public EvapElement copyComponent(EvapElement item, MetSubbasin subbasin) { return copyComputation(item, subbasin); }
  public int computeValuesForSubbasins(java.util.List models, int i, HecTime t, int dt) { return computeSeries(models, i, t, dt); }
}
