package hms.model.basin.hydraulics;

import hms.ParameterValue;

/** A listener that indicates a change in a Dam Top components data.
 */
public class DamTopListener extends HydraulicListener {
   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create a listener.
    *  @param object The subject object.
    */
   public DamTopListener(DamTopWeir object) {
      // Both notifiers are empty, so a subclass overrides only the events it needs. DamTopWeir
      // delivers them only to listeners that are DamTopListener instances.
      super(object);
   }

   // ==========================================================================
   // Event notifiers
   // ==========================================================================

   /** Receive notification that the top length for the subject object has changed.
    *  @param topLength The new top length value.
    */
   public void onTopLengthChanged(ParameterValue topLength) {}

   /** Receive notification that the top elevation has changed.
    *  @param topElevation The new top elevation value.
    */
   public void onTopElevationChanged(ParameterValue topElevation) {}
}
