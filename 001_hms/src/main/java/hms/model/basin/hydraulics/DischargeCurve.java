package hms.model.basin.hydraulics;

/** A lookup table and interpolator for discharge curves.
 *  A <code>DischargeCurve</code> stores a table of points on a discharge curve, and interpolates
 *  a discharge value for a given stage.
 */
public class DischargeCurve {
   // ==========================================================================
   // Instance variables
   // ==========================================================================

   /** The points in the table. */
   private final DischargeCurvePoint[] points = {
      new DischargeCurvePoint(this,  0.0     ,  0.0    ), new DischargeCurvePoint(this, 20.0833,  9.0833),
      new DischargeCurvePoint(this, 20.6666, 12.0833), new DischargeCurvePoint(this, 21.5   , 11.6666),
      new DischargeCurvePoint(this, 22.8333, 14.5   ), new DischargeCurvePoint(this, 22.25  , 11.8333),
      new DischargeCurvePoint(this, 22.9166, 14.0   ), new DischargeCurvePoint(this, 23.0   , 11.9166),
      new DischargeCurvePoint(this, 23.75  , 12.0833), new DischargeCurvePoint(this, 24.3333, 14.8333),
      new DischargeCurvePoint(this, 24.5   , 13.75  ), new DischargeCurvePoint(this, 25.1666, 13.0833),
      new DischargeCurvePoint(this, 25.75  , 15.0833), new DischargeCurvePoint(this, 25.9166, 13.25  ),
      new DischargeCurvePoint(this, 26.5   , 15.25  ), new DischargeCurvePoint(this, 27.25  , 15.4166),
      new DischargeCurvePoint(this, 27.4166, 13.5   ), new DischargeCurvePoint(this, 28.1666, 14.4166),
      new DischargeCurvePoint(this, 29.4166, 16.4166), new DischargeCurvePoint(this, 30.0833, 18.0   ),
      new DischargeCurvePoint(this, 30.25  , 15.4166), new DischargeCurvePoint(this, 31.0   , 15.5833),
      new DischargeCurvePoint(this, 31.5833, 18.3333), new DischargeCurvePoint(this, 31.6666, 17.75  ),
      new DischargeCurvePoint(this, 32.3333, 19.9166), new DischargeCurvePoint(this, 31.75  , 17.1666),
      new DischargeCurvePoint(this, 32.5   , 17.3333), new DischargeCurvePoint(this, 33.0833, 20.0833),
      new DischargeCurvePoint(this, 33.8333, 20.25  ), new DischargeCurvePoint(this, 34.0   , 17.6666),
      new DischargeCurvePoint(this, 34.5833, 19.8333), new DischargeCurvePoint(this, 34.6666, 17.75  ),
      new DischargeCurvePoint(this, 35.3333, 20.0)
   };

   /** The only instance of this singleton class. */
   private static DischargeCurve instance = new DischargeCurve();

   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create the curve for the singleton. */
   private DischargeCurve() {}

   // ==========================================================================
   // Methods
   // ==========================================================================

   /** Interpolate a discharge for <code>stage</code>.
    *  @param stage The stage.
    *  @return The interpolated discharge; -3.4028234663852886E38 if the curve has no points.
    */
   public static double interpolate(double stage) {
      // Reads the singleton's fixed table. The points are mutable, but this class only reads them.
      return interpolateAt(DischargeCurve.instance.points, stage);
   }

   /** Interpolate a discharge for <code>stage</code>.
    *  @param points The points to interplolate within.
    *  @param stage The stage.
    *  @return The interpolated discharge; -3.4028234663852886E38 if the point array has no elements.
    */
   private static double interpolateAt(DischargeCurvePoint[] points, double stage) {
      // Starts as the undefined marker, the negative of Float.MAX_VALUE.
      double discharge = -3.4028234663852886E38;
      int n = points.length;

      // Return undefined if there are no points
      if (points.length == 0) {
         discharge = -3.4028234663852886E38;
      // Clamp stages below the lowest
      } else if (stage <= points[0].x) {
         // No extrapolation: stages outside the table take the y of the nearest end point.
         discharge = points[0].y;
      // Clamp stages above the highest
      } else if (stage >= points[n - 1].x) {
         discharge = points[n - 1].y;
      // The stage is between points
      } else {
         // Look for the interval
         for (int i = 0; i < n; ++i) {
            // The stage matches the X value of a point
            if (points[i].x == stage) {
               // Follow the points to the right while the discharge keeps rising
               double stageLimit = points[i].y;
               int t = i + 1;
               while ((t < n) && (points[t].y > stageLimit)) {
                  stageLimit = points[t].y;
                  ++t;
               }
               discharge = stageLimit;
               break;
            } else if (points[i].x > stage) {
               // Here i is at least 1 because stage is above points[0].x. Example: stage 21
               // between (20.6666, 12.0833) and (21.5, 11.6666) gives slope -0.5, so 12.0833 - 0.5
               // * 0.3334 = 11.9166.
               discharge = (points[i].y - points[i - 1].y) / (points[i].x - points[i - 1].x) * (stage - points[i - 1].x) + points[i - 1].y;
               break;
            }
         }
      }
      return discharge;
   }
}
