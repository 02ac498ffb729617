package hms.model.data;

import hec.heclib.util.HecTime;

/**
 * Undefined values carry the undefined marker. Callers loop to getValidCount() over
 * getValueArray().
 */
public
interface ValueSeries {

  public int getCount();

  public int getValidCount();

  public double getValue(int i);
  
  public double [] getValueArray();

  public HecTime getStartTime();

  public int getInterval();

  /** The unit system the values are in. */
  public int getUnitSystem();

}
