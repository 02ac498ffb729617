package hms.model.met.evapotrans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hms.model.met.EtInputs;

import org.junit.jupiter.api.Test;

class PenmanMonteithUtilTest
{
  private static EtInputs inputs(double humidity, int timeStep)
  {
    EtInputs in = new EtInputs();
    in.setTimeStep(timeStep);
    in.setPressure(101.3);
    in.setAirTemperature(20.0);
    in.setHumidity(humidity);
    in.setShortWaveRadiation(200.0);
    in.setLongWaveRadiation(300.0);
    in.setWindSpeed(2.0);
    in.setWindHeight(2.0);
    return in;
  }

  @Test
  void dailyReferenceEtFromRadiationAndDryAir()
  {
    // 20 C, 50 %, 200 and 300 W/m2, 2 m/s at 2 m: about 2.6 mm/day, the outgoing longwave
    // taking most of the net radiation.
    assertEquals(2.566, PenmanMonteithUtil.computeReferenceEt(inputs(50.0, 1440)), 0.01);
    // Saturated air leaves only the radiation term, so the rate drops.
    double saturated = PenmanMonteithUtil.computeReferenceEt(inputs(100.0, 1440));
    assertEquals(0.691, saturated, 0.01);
    // A sub-daily daytime step takes 10 % off the net radiation.
    double hourly = PenmanMonteithUtil.computeReferenceEt(inputs(100.0, 60));
    assertEquals(0.9 * saturated, hourly, 1.0e-9);
    assertTrue(PenmanMonteithUtil.computeReferenceEt(inputs(20.0, 1440)) > 2.566);
  }
}
