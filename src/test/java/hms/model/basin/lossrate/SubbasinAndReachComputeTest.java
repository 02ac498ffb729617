package hms.model.basin.lossrate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.transform.ScsTransform;

import org.junit.jupiter.api.Test;

class SubbasinAndReachComputeTest
{
   @Test
   void subbasinExcessBecomesRunoffOfTheSameVolume()
   {
      // 10 mm in one hour, 2 mm initial loss, 1 mm/hr constant rate: the rate applies over the
      // 80 % of the hour left after the initial loss is filled.
      double loss = InitialConstantLoss.stepLoss(10.0, 2.0, 1.0, 1.0);
      assertEquals(2.8, loss, 1.0e-9);
      double excess = 10.0 - loss;
      // 25 km2 with a 60 minute lag on a 15 minute step: the hydrograph holds the excess depth.
      double[] unitGraph = ScsTransform.ordinates(25.0, 60.0, 15);
      double volume = 0.0;
      for (int i = 0; i < unitGraph.length; i++)
      {
         volume += excess * unitGraph[i] * 900.0;
      }
      assertEquals(excess * 25.0 * 1000.0, volume, 1.0e-6 * volume);
   }

   @Test
   void reachRoutesByTheMuskingumCoefficients()
   {
      // K = 1 hr, x = 0.2, one hour steps: C0 = 0.6/2.6, C1 = 1.4/2.6, C2 = 0.6/2.6.
      double[] out = MuskingumParameters.route(new double[]{ 0.0, 10.0, 0.0, 0.0 }, 1.0, 0.2, 1, 60);
      assertEquals(10.0 * 0.6 / 2.6, out[1], 1.0e-9);
      assertEquals(10.0 * 1.4 / 2.6 + out[1] * 0.6 / 2.6, out[2], 1.0e-9);
      assertEquals(out[2] * 0.6 / 2.6, out[3], 1.0e-9);
   }

   @Test
   void lossMethodsFollowTheirEquations()
   {
      // Exponential, no initial range: K0 = 0.5, R = 2, E = 0.7 at 1 in/hr with 5 in lost so far.
      double k = 0.5 / Math.pow(2.0, 0.5);
      assertEquals(Math.min(25.4, k * 25.4), ExponentialLoss.stepLoss(25.4, 1.0, 5.0 * 25.4, 0.0, 0.5, 2.0, 0.7), 1.0e-9);

      // Green-Ampt: the step's infiltration satisfies F' - F - S ln((F'+S)/(F+S)) = K dt.
      double s = 110.0 * 0.3;
      double f = 10.0;
      double gain = GreenAmptLoss.stepLoss(1000.0, 1.0, f, s, 5.0);
      double next = f + gain;
      assertEquals(5.0, next - f - s * Math.log((next + s) / (f + s)), 1.0e-6);
      // Light rain all infiltrates.
      assertEquals(0.5, GreenAmptLoss.stepLoss(0.5, 1.0, f, s, 5.0), 1.0e-12);

      // Deficit and constant: 10 mm fill a 4 mm deficit, then 2 mm/hr is lost; with no rain the
      // soil drains at the rate up to the maximum deficit.
      double[] wet = DeficitConstantLoss.stepLoss(10.0, 1.0, 4.0, 50.0, 2.0);
      assertEquals(6.0, wet[0], 1.0e-12);
      assertEquals(0.0, wet[1], 1.0e-12);
      double[] dry = DeficitConstantLoss.stepLoss(0.0, 3.0, 49.0, 50.0, 2.0);
      assertEquals(0.0, dry[0], 1.0e-12);
      assertEquals(50.0, dry[1], 1.0e-12);

      // Smith-Parlange: a dry soil takes the whole of a light rain.
      assertEquals(3.0, SmithParlangeLoss.stepLoss(3.0, 1.0, 0.0, 40.0, 10.0, 0.85), 1.0e-12);

      // Soil moisture accounting: a half-full 100 mm soil takes 10 mm/hr times the half unfilled,
      // and percolation draws only on water above the 40 mm tension storage.
      double[] sma = SoilMoistureAccountLoss.stepLoss(20.0, 1.0, new double[]{ 50.0, 100.0, 40.0, 10.0, 4.0 },
            new double[]{ 0.0, 0.0, 0.0, 0.0 }, new double[]{ 0.0, 0.0, 0.0, 0.0 });
      assertEquals(5.0, sma[0], 1.0e-12);
      assertEquals(4.0 * 55.0 / 100.0, sma[4], 1.0e-12);
      assertEquals(55.0 - sma[4], sma[1], 1.0e-12);
   }

   @Test
   void rootSolverFindsTheTargetOrReportsNone()
   {
      hms.model.basin.RootSolver solver = new hms.model.basin.RootSolver();
      // x^3 reaches 8 at 2, from a bracket and from two guesses on one side.
      assertEquals(2.0, solver.solve(x -> x * x * x, 8.0, 0.0, 5.0, 1.0e-9), 1.0e-6);
      assertEquals(2.0, solver.solve(x -> x * x * x, 8.0, 3.0, 4.0, 1.0e-9), 1.0e-6);
      assertEquals(hms.model.basin.RootSolver.UNDEFINED, solver.solve(x -> 1.0, 8.0, 0.0, 5.0, 1.0e-9));
   }

   @Test
   void grainClassPercentilesSpreadOnALogScale()
   {
      hms.model.basin.sediment.GrainSize sand = new hms.model.basin.sediment.GrainSize("Sand", "PE3_D_Sand", 2.0,
            0.0625, hms.model.basin.sediment.GrainType.SAND);
      assertEquals(Math.sqrt(2.0 * 0.0625), sand.getPercentile(50.0), 1.0e-12);
      assertEquals(2.0, sand.getPercentile(100.0), 1.0e-12);
   }

   @Test
   void anUnknownParameterIsReported()
   {
      IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
            () -> GreenAmptLoss.findParameter("Porosity"));
      assertEquals("Porosity is not a valid GreenAmptLoss parameter", e.getMessage());
   }
}
