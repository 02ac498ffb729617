/*
 * Checks that a unit conversion applies its factor both ways across an array, leaves the undefined
 * marker as it is, and applies the temperature offset.
 */
package hms.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.Heclib;

import org.junit.jupiter.api.Test;

class UnitConversionTest
{
  @Test
  void seriesConvertBetweenUnitSystemsAndKeepMissingValues()
  {
    UnitConversion flow = new UnitConversion("M3/S", "CFS", UnitConversion.getFactor(120, 220));
    double[] values = { 100.0, Heclib.UNDEFINED_DOUBLE };
    // Direction 2 converts from the second unit to the first: 100 CFS becomes about 2.83 m3/s, and
    // direction 1 converts it back.
    flow.convertValues(values, 2);
    assertEquals(2.8316846592, values[0], 1.0e-9);
    assertEquals(Heclib.UNDEFINED_DOUBLE, values[1], 0.0);
    flow.convertValues(values, 1);
    assertEquals(100.0, values[0], 1.0e-9);

    // Temperature converts with its offset: 212 F is 100 C.
    UnitConversion temperature = new UnitConversion("DEG C", "DEG F", true);
    assertEquals(100.0, temperature.convert(212.0, 2), 1.0e-9);
    assertEquals(32.0, temperature.convert(0.0, 1), 1.0e-9);
  }
}
