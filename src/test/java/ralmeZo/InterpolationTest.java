/*
 * Checks the Interpolation routines against a four-point stage-flow table and a straight
 * five-point line. Each call reports through a doubleContainer or an output array, plus a one-slot
 * status array where 0 means success. Nonzero codes are split into number and type by
 * Util.decodeError.
 */
package ralmeZo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import org.junit.jupiter.api.Test;

class InterpolationTest
{
  /**
   * Stages rise strictly and pair with FLOW as (0,0), (1,10), (2,30) and (4,110).
   */
  private static final double[] STAGE = {0.0, 1.0, 2.0, 4.0};
  private static final double[] FLOW = {0.0, 10.0, 30.0, 110.0};

  /** Linear interpolation on a small rating table, in both directions. */
  @Test
  void interpolatesInsideTheTable()
  {
    doubleContainer flow = new doubleContainer();
    int[] status = new int[1];
    // Stage 3 lies halfway between (2,30) and (4,110), so the straight-line value is 30 + 0.5 × 80
    // = 70.
    Interpolation.a(4, STAGE, FLOW, 3.0, flow, new StringBuffer(), status);
    assertEquals(0, status[0]);
    assertEquals(70.0, flow.value, 1e-9);

    double[] stages = {0.5, 2.0};
    double[] flows = new double[2];
    // The array form takes a count of 2 points. 0.5 lies halfway between (0,0) and (1,10), giving
    // 5, and 2.0 hits a table point exactly, giving 30.
    Interpolation.a(4, STAGE, FLOW, 2, stages, flows, new StringBuffer(), status);
    assertEquals(5.0, flows[0], 1e-9);
    assertEquals(30.0, flows[1], 1e-9);
  }

  /** Outside the table the plain lookup fails with error 12; the inverse form extends the end pair. */
  @Test
  void pointsAboveTheTable()
  {
    doubleContainer flow = new doubleContainer();
    int[] status = new int[1];
    StringBuffer message = new StringBuffer();
    // Stage 5.0 is above the last stage, 4.0.
    Interpolation.a(4, STAGE, FLOW, 5.0, flow, message, status);
    intContainer number = new intContainer();
    intContainer type = new intContainer();
    // The status code is split into an error number, 12, and a type, 4.
    Util.decodeError(status[0], new StringBuffer(), number, type);
    assertEquals(12, number.value);
    assertEquals(4, type.value);

    // Extending the last pair, with slope (110 − 30) / (4 − 2) = 40 per unit stage, gives 110 + 40
    // × 1 = 150 at stage 5.
    Interpolation.b(4, STAGE, FLOW, 5.0, flow, new StringBuffer(), status);
    assertEquals(0, status[0]);
    assertEquals(150.0, flow.value, 1e-9);
  }

  /** The Akima curve passes through the table points and stays between neighbors on a straight run. */
  @Test
  void akimaCurveThroughThePoints()
  {
    double[] x = {0.0, 1.0, 2.0, 3.0, 4.0};
    double[] y = {0.0, 1.0, 2.0, 3.0, 4.0};
    double[] coeff = new double[5];
    int[] status = new int[1];
    // The coefficient array is filled here for the five points, and the same array is passed to
    // every evaluation that follows.
    Interpolation.a(5, x, y, coeff, new StringBuffer(), status);
    assertEquals(0, status[0]);
    doubleContainer yi = new doubleContainer();
    Interpolation.a(5, x, y, coeff, 2.5, yi, new StringBuffer(), status);
    // On the line y = x the curve gives 2.5 between points and exactly 3 at the table point 3.
    assertEquals(2.5, yi.value, 1e-9);
    Interpolation.a(5, x, y, coeff, 3.0, yi, new StringBuffer(), status);
    assertEquals(3.0, yi.value, 1e-9);
  }
}
