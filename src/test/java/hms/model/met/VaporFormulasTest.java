package hms.model.met;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VaporFormulasTest
{
  @Test
  void pressureAndHumidityMoveWithElevation()
  {
    // Standard air loses about 11 % of its pressure over the first 1000 m.
    double high = VaporFormulas.adjustedVaporPressure(1013.25, 0.0, 1000.0, 8.5, -6.5);
    assertEquals(898.8, high, 1.0);
    assertEquals(high, VaporFormulas.adjustedVaporPressure(1013.25, 0.0, 1000.0, 8.5, 0.0), 2.0);
    // The mixing ratio taken at one place gives back the same humidity there, and colder air
    // aloft with the same moisture is closer to saturation.
    double ratio = VaporFormulas.surfaceVaporRatio(5.0, 900.0, 60.0, WaterSurfaceType.ICE_SNOW);
    assertEquals(60.0, VaporFormulas.humidityFromVapor(5.0, 900.0, ratio, WaterSurfaceType.ICE_SNOW), 1.0e-9);
    assertTrue(VaporFormulas.humidityFromVapor(-1.5, 800.0, ratio, WaterSurfaceType.ICE_SNOW) > 60.0);
    assertEquals(100.0, HumidityUtil.relativeHumidity(10.0, 10.0, 1000.0, WaterSurfaceType.WATER), 1.0e-9);
  }
}
