/*
 * Per-subbasin calculator for the "none" method. It is never active, has no series and no records,
 * and ignores the accumulation and averaging calls. On each step it records a radiation value of
 * 0.0 instead of computing one.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.basin.BasinElement;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class NoRadiationCalculator extends Radiation
{

  public NoRadiationCalculator(
    MetSubbasin metModel,
    int dim,
    RadiationType type)
  {
    super(metModel, dim, type);
  }

  public NoRadiationCalculator(NoRadiationCalculator source, MetSubbasin metModel)
  {
    super(source, metModel);
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#isActiveFor(java.lang.String)
   */
  @SuppressWarnings("unused")
  @Override
  public boolean isActiveFor(String pID)
  {
      // Reports inactive for every parameter, so checks based on isActiveFor pass over this
      // calculator.
      return false;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#getSeriesList(java.lang.String)
   */
  @SuppressWarnings("unused")
  @Override
  public List getSeriesList(String schema)
  {
    // Returns a new empty list on each call, so a caller that changes it affects nothing else.
    return new ArrayList();
  }

  @SuppressWarnings("unused")
  @Override
  public int writeSummary(PrintWriter out)
  {
    return 0;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#setSeriesValue(int)
   */
  @SuppressWarnings("unused")
  @Override
  public void setSeriesValue(int index)
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#initAccumulator()
   */
  @Override
  public void initAccumulator()
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#resetAccumulator()
   */
  @Override
  public void resetAccumulator()
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#accumulate(hms.model.basin.BasinElement)
   */
  @SuppressWarnings("unused")
  @Override
  public void accumulate(BasinElement el)
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#finishAccumulator()
   */
  @Override
  public void finishAccumulator()
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#accumulateWeighted(hms.model.basin.BasinElement)
   */
  @SuppressWarnings("unused")
  @Override
  public void accumulateWeighted(BasinElement el)
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#recordAverage(int)
   */
  @SuppressWarnings("unused")
  @Override
  public void recordAverage(int step)
  {
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#getRecordCount()
   */
  @Override
  public int getRecordCount()
  {
    // With zero records this calculator adds nothing to the error count summed in
    // RadiationController.validateAll.
    return 0;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#advance(int, hec.heclib.util.HecTime, int)
   */
  @SuppressWarnings("unused")
  @Override
  public int advance(int calcInt, HecTime simControl, int timeOffset)
  {
    // DO NOT call super method
    this.recordRadiation(calcInt, 0.0);
    // Always reports success.
    return 0;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#attachSeries(java.util.List)
   */
  @SuppressWarnings("unused")
  @Override
  public void attachSeries(List tsList)
  {
  }

  @Override
  public RadiationMethod getMethod()
  {
    return RadiationMethod.NONE;
  }

  /* (non-Javadoc)
   * @see hms.model.met.radiation.Radiation#startStep(int)
   */
  @Override
  public void startStep(int step)
  {
    // Only delegates, so the base class step handling is kept as is.
    super.startStep(step);
  }

}
