package hms.model.basin.hydraulics;

/** A mutable X-Y pair representing a Discharge curve point.
 */
class DischargeCurvePoint {
   // ==========================================================================
   // Instance variables
   // ==========================================================================

   /** The X (stage) value. */
   double x;

   /** The Y (discharge) value. */
   double y;

   /** The owner of this point. */
   final DischargeCurve owner;

   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create a discharge curve point.
    *  @param owner The curve owning the point.
    *  @param x The X value.
    *  @param y The Y value.
    */
   DischargeCurvePoint(DischargeCurve owner, double x, double y) {
      // Each field is set once here. x is the stage and y the discharge that the curve
      // interpolates between.
      this.owner = owner;
      this.x = x;
      this.y = y;
   }
}
