package hms.model.basin.hydraulics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import libCulvert.CulvertInputData;
import libCulvert.HmsCulvert;

import org.junit.jupiter.api.Test;

class CulvertControlTest
{
  /** A 3 ft circular concrete pipe on inlet chart 1, scale 1, with the given solution control. */
  private static double discharge(SolutionControl control, double headwater, double tailwater)
  {
    CulvertInputData data = new CulvertInputData();
    data.a(CulvertShape.CIRCULAR.getCode());
    data.b(1);
    data.c(1);
    data.d(1);
    data.e(control.getCode());
    data.f(30);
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
    double[] q = new double[1];
    HmsCulvert.a(data, null, headwater, headwater, tailwater, tailwater, q);
    return q[0];
  }

  @Test
  void automaticControlPassesTheLesserOfInletAndOutletFlow()
  {
    // With a high tailwater the outlet controls: the automatic solution follows the control that
    // needs more headwater, so it passes no more than either single control.
    double inlet = discharge(SolutionControl.INLET, 105.0, 103.5);
    double outlet = discharge(SolutionControl.OUTLET, 105.0, 103.5);
    double automatic = discharge(SolutionControl.AUTOMATIC, 105.0, 103.5);
    assertEquals(Math.min(inlet, outlet), automatic, 1.0e-3 * automatic);
    assertEquals(SolutionControl.NONE, SolutionControl.fromLabel("no such control"));
  }

  @Test
  void chartsMustBelongToTheShapeAndHaveTheScale()
  {
    assertTrue(ScaleType.isCompatible(CulvertShape.CIRCULAR, 1));
    assertFalse(ScaleType.isCompatible(CulvertShape.CIRCULAR, 8));
    assertTrue(ScaleType.isCompatible(CulvertShape.BOX, 9));
    assertFalse(ScaleType.isCompatible(9, 3));
  }
}
