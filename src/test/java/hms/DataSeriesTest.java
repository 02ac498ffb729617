package hms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataSeriesTest
{
  /**
   * A method's parameter range as the optimizer reads it (getParameterInfo): the bounds in the
   * parameter's unit system, the lower one replaced by a minimum the method sets.
   */
  @Test
  void boundsOfAParameterRangeInItsUnitSystem()
  {
    ParameterValue depth = new ParameterValue(0.0, 508.0, 2, DimensionType.LENGTH_SHORT, "MM", "IN");
    DataSeries us = new DataSeries(new ParameterValue(depth, ParameterValue.US));
    assertEquals(0.0, us.getLower().doubleValue(), 1e-9);
    assertEquals(20.0, us.getUpper().doubleValue(), 1e-9);

    DataSeries si = new DataSeries(new ParameterValue(depth, ParameterValue.SI));
    assertEquals(508.0, si.getUpper().doubleValue(), 1e-9);
    si.setMinimum(0.001, 3);
    assertEquals("0.001", si.getLower().toString());
    assertEquals(508.0, si.getUpper().doubleValue(), 1e-9);
  }
}
