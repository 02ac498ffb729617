package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

/**
 * Evapotranspiration element whose every step is zero. It never reads gages, never fails
 * validation and stores no values.
 */
public class NoneEtComputation
  extends hms.model.met.evapotrans.EvapElement
{

  /** Constructors */
  public NoneEtComputation(int timeStepCount, MetSubbasin subbasin)    
  {
    super(timeStepCount, subbasin);
  }
  public NoneEtComputation(EvapElement evapotrans, MetSubbasin subbasin)    
  {
    super(evapotrans, subbasin);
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
   * getRecordCount
   *
   * @return int
   */
  public int getRecordCount()
  {
    // Zero errors. With no gages, nothing can fail validation.
    return 0;
  }

  /**
   * getStatusCount
   *
   * @return int
   */
  public int getStatusCount()
  {
    // Whole-run computation has nothing to do and always reports success.
    return 0;
  }

  /**
   * load: nothing is read for the run, so only the element's count is set aside.
   *
   * @param count int
   * @return int
   */
  public int load(int count)
  {
    allocate(count);
    return 0;
  }

  /**
   * setInterval
   *
   * @param interval int
   */
  public void setInterval(int interval)
  {
  }

  /**
   * computeAt
   *
   * @param i int
   * @param t HecTime
   * @param dt int
   * @return int
   */
  public int computeAt(int i, HecTime t, int dt)
  {
    // Zero is written through setValue, which is a no-op in this class. The step therefore stores
    // nothing, and callers must treat the element as zero by its method type rather than by stored
    // data.
    setValue(i, 0.0);
    return 0;
  }

  /**
   * computeSeries
   *
   * @param i int
   * @param t HecTime
   * @param dt int
   * @return int
   */
  public int computeSeries(int i, HecTime t, int dt)
  {
    // Series and single-step computation are the same here.
    return computeAt(i, t, dt);
  }

  /**
   * readProperties
   *
   * @param parsData List
   */
  public void readCards(java.util.List parsData)
  {
  }

  /**
   * getGageType
   *
   * @return ComponentKind
   */
  public ComponentKind getGageType()
  {
    return ComponentKind.NONE_ET;
  }

  /**
   * getTimeSeriesList
   *
   * @return List
   */
  public java.util.List getTimeSeriesList(String computedDataName)
  {
    // A new empty list on every call, so callers may add to it without affecting this element.
    return new java.util.ArrayList();
  }

  /**
   * isComputed
   *
   * @return boolean
   */
  public boolean isComputed()
  {
    // Reports not computed, so callers skip output for this element.
    return false;
  }

  /**
   * hasGage
   *
   * @param nm String
   * @return boolean
   */
  public boolean hasGage(String nm)
  {
    // No gage name ever matches, so renaming or removing a gage never touches this element.
    return false;
  }

  /**
   * getCount
   *
   * @param minGage int
   * @return int
   */
  public int getCount(int minGage)
  {
    // Always zero, whatever minGage asks for.
    return 0;
  }

  /**
   * setValue
   *
   * @param i int
   * @param value double
   */
  public void setValue(int i, double value)
  {
  }

  /**
   * setStartIndex
   *
   * @param i int
   */
  public void setStartIndex(int i)
  {
  }
}
