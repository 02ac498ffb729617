/*
 * Receives monthly evaporation rate changes: onRatesChanged for bulk updates and onRateChanged for
 * one month; both do nothing here.
 */
package hms.model.basin.reservoir;

import hms.ParameterValue;

public class ReservoirRateListener
    extends ReservoirComponent
{
  public ReservoirRateListener(ReservoirMonthlyEvaporation evaporation)
  {
    super(evaporation);
  }

  public void onRatesChanged()
  {}

  public void onRateChanged(ParameterValue parameter, int month)
  {}
}
