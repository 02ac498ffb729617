package hms.model.basin.hydraulics;

/** A mutable X-Y pair representing a point of a <code>StorageCurve</code>.
 */
class StorageCurvePoint {
   // ==========================================================================
   // Instance variables
   // ==========================================================================

   /** The X (stage) value. */
   double x;

   /** The Y value. */
   double y;

   /** The owner of this point. */
   final StorageCurve owner;

   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create a curve point.
    *  @param owner The curve owning the point.
    *  @param x The X value.
    *  @param y The Y value.
    */
   StorageCurvePoint(StorageCurve owner, double x, double y) {
      // Each field is set once here. x is the stage and y the value that the curve interpolates
      // between.
      this.owner = owner;
      this.x = x;
      this.y = y;
   }
}
