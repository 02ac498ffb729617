/*
 * Interface whose implementers report a count and compute over a list of entries at a time, each
 * call returning an int code.
 */
package hms.model.met.snow;

import hec.heclib.util.HecTime;

import java.util.List;

public interface GriddedSnowController
{
  public int getCount();
  public int computeGridded(List entries, HecTime time, int computeStep);
  public int computeForBasins(List entries, HecTime time, int computeStep);
  public int computeForElements(List entries, HecTime date, int stormID);
}
