/*
 * Checks that the evapotranspiration depth scales in proportion to step length and coefficient and
 * is zero under negative net radiation.
 */
package hms.model.met.evapotrans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EtCalculatorTest
{
  @Test
  void priestleyTaylorDepthScalesWithRadiationAndCoefficient()
  {
    EtCalculator calc = new EtCalculator();
    // 20 C and 200 W/m2 of net radiation for a day: about 6 mm.
    double day = calc.computeEt(20.0, 200.0, 1.0, 86400.0);
    assertEquals(6.054, day, 0.01);
    // An hour is 3600 of the 86400 seconds in a day, so the hourly depth is exactly one 24th of
    // the daily one.
    assertEquals(day / 24.0, calc.computeEt(20.0, 200.0, 1.0, 3600.0), 1.0e-9);
    assertEquals(0.5 * day, calc.computeEt(20.0, 200.0, 0.5, 86400.0), 1.0e-9);
    assertEquals(0.0, calc.computeEt(20.0, -50.0, 1.0, 3600.0), 0.0);
  }
}
