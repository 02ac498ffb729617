package hms.model.basin.hydraulics;

/** A lookup table and interpolator for a fixed curve.
 *  A <code>StorageCurve</code> stores a table of points on a curve, and interpolates
 *  a value for a given stage.
 */
public class StorageCurve {
   // ==========================================================================
   // Instance variables
   // ==========================================================================

   /** The points in the table. */
   private final StorageCurvePoint[] points =
   {
         new StorageCurvePoint(this, 0.0    , 0.0   ), new StorageCurvePoint(this,19.4166, 6.75  ),
         new StorageCurvePoint(this,20.0833, 7.5   ), new StorageCurvePoint(this,21.5   , 7.75  ),
         new StorageCurvePoint(this,22.25  , 7.9166), new StorageCurvePoint(this,23.0   , 8.0   ),
         new StorageCurvePoint(this,23.75  , 8.1666), new StorageCurvePoint(this,24.5   , 8.25  ),
         new StorageCurvePoint(this,25.1666, 8.4166), new StorageCurvePoint(this,25.9166, 8.5833),
         new StorageCurvePoint(this,27.25  ,10.0   ), new StorageCurvePoint(this,28.0833, 9.5   ),
         new StorageCurvePoint(this,28.75  ,10.25  ), new StorageCurvePoint(this,28.8333, 9.6666),
         new StorageCurvePoint(this,30.25  , 9.9166), new StorageCurvePoint(this,30.9166,10.6666),
         new StorageCurvePoint(this,31.0   ,10.0833), new StorageCurvePoint(this,31.5833,12.0833),
         new StorageCurvePoint(this,31.75  ,10.1666), new StorageCurvePoint(this,32.3333,12.25  ),
         new StorageCurvePoint(this,33.0833,12.4166), new StorageCurvePoint(this,33.1666,11.0833),
         new StorageCurvePoint(this,34.4166,13.25  ), new StorageCurvePoint(this,34.5833,11.3333),
         new StorageCurvePoint(this,35.3333,11.4166), new StorageCurvePoint(this,37.9166,15.5833),
         new StorageCurvePoint(this,38.6666,15.75  )
   };

   /** The only instance of this singleton class. */
   private static StorageCurve instance = new StorageCurve();

   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create the curve for the singleton. */
   private StorageCurve() {}

   // ==========================================================================
   // Methods
   // ==========================================================================

   /** Interpolate a value for <code>stage</code>.
    *  @param stage The stage.
    *  @return The interpolated value; -3.4028234663852886E38 if the curve has no points.
    */
   public static double interpolate(double stage) {
      // Reads the singleton's fixed table. The points are mutable, but this class only reads them.
      return interpolateAt(StorageCurve.instance.points, stage);
   }

   /** Interpolate a value for <code>stage</code>.
    *  @param points The points to interpolate within.
    *  @param stage The stage.
    *  @return The interpolated value; -3.4028234663852886E38 if the point array has no elements.
    */
   private static double interpolateAt(StorageCurvePoint[] points, double stage) {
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
               // Follow the points to the right while the value keeps rising
               double stageLimit = points[i].y;
               int t = i + 1;
               while ((t < n) && (points[t].y > stageLimit)) {
                  stageLimit = points[t].y;
                  ++t;
               }
               discharge = stageLimit;
               break;
            } else if (points[i].x > stage) {
               // Here i is at least 1 because stage is above points[0].x. Example: stage 20.75
               // between (20.0833, 7.5) and (21.5, 7.75) gives 7.5 + 0.25 / 1.4167 * 0.6667, about
               // 7.618.
               discharge = (points[i].y - points[i - 1].y) / (points[i].x - points[i - 1].x) * (stage - points[i - 1].x) + points[i - 1].y;
               break;
            }
         }
      }
      return discharge;
   }
}
