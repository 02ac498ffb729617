package hms.model.met.radiation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;

import org.junit.jupiter.api.Test;

class BristowCampbellCalculatorTest
{
  @Test
  void radiationFollowsSunAndTemperatureRange()
  {
    BristowCampbellCalculator calc = new BristowCampbellCalculator();
    calc.setClearSkyTransmittance(0.75);
    calc.setTemperatureRangeExponent(0.01);
    calc.setLatitude(40.0);
    calc.setLongitude(0.0);
    // No range, no transmittance; a wide range nears the clear-sky value.
    assertEquals(0.0, calc.transmittance(0.0), 0.0);
    assertEquals(0.75 * (1.0 - Math.exp(-0.01 * Math.pow(10.0, 2.4))), calc.transmittance(10.0), 1.0e-12);
    assertEquals(0.75, calc.transmittance(60.0), 1.0e-6);
    // Summer noon at 40 N gets most of the top-of-atmosphere radiation; midnight gets none.
    double noon = calc.radiationFromRange(new HecTime("21Jun2020", "1200"), 15.0);
    assertTrue(noon > 0.5 * 1369.2 * calc.transmittance(15.0) && noon < 1369.2 * calc.transmittance(15.0));
    assertEquals(0.0, calc.radiationFromRange(new HecTime("21Jun2020", "0000"), 15.0), 0.0);
  }
}
