package libCulvert;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HmsCulvertTest
{
  /** A 3 ft circular concrete pipe, square edge with headwall, 100 ft long, inverts 100 and 99 ft. */
  private static CulvertInputData pipe(int barrels)
  {
    CulvertInputData data = new CulvertInputData();
    data.a(CulvertInputData.CIRCULAR);
    data.b(1);
    data.c(1);
    data.d(barrels);
    data.a(3.0);
    data.b(3.0);
    data.c(100.0);
    data.d(100.0);
    data.e(99.0);
    data.j(0.5);
    data.k(1.0);
    data.f(0.013);
    data.g(0.013);
    data.l(0.001);
    data.f(30);
    return data;
  }

  private static double discharge(CulvertInputData data, double headwater, double tailwater)
  {
    double[] q = new double[1];
    HmsCulvert.a(data, null, headwater, headwater, tailwater, tailwater, q);
    return q[0];
  }

  @Test
  void dischargeMeetsTheControllingHeadwater()
  {
    CulvertInputData data = pipe(1);
    data.e(CulvertInputData.INLET_CONTROL);
    double q = discharge(data, 104.0, 98.0);
    // Submerged inlet control, HW/D = c (Q / A D^0.5)^2 + Y - 0.5 S, gives the flow directly.
    double slope = 0.01;
    double area = Math.PI * 9.0 / 4.0;
    double expected = Math.sqrt((4.0 / 3.0 - 0.67 + 0.5 * slope) / 0.0398) * area * Math.sqrt(3.0);
    assertEquals(expected, q, 0.01 * expected);
    // Under both controls the higher required headwater governs, so the flow is no larger.
    assertTrue(discharge(pipe(1), 104.0, 98.0) <= q);
    CulvertInputData twin = pipe(2);
    twin.e(CulvertInputData.INLET_CONTROL);
    assertEquals(2.0 * q, discharge(twin, 104.0, 98.0), 1.0e-6 * q);
  }

  @Test
  void dryOrDrownedBarrelPassesLessOrNothing()
  {
    CulvertInputData data = pipe(1);
    assertEquals(0.0, discharge(data, 99.5, 98.0));
    double free = discharge(data, 104.0, 98.0);
    double drowned = discharge(data, 104.0, 103.5);
    assertTrue(drowned > 0.0 && drowned < free, "tailwater near the headwater puts the barrel under outlet control");
  }
}
