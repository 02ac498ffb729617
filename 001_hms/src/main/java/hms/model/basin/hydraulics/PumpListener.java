package hms.model.basin.hydraulics;

import hms.ParameterValue;

/** A listener that indicates a change in the pump's data.
 */
public class PumpListener extends HydraulicListener {
   // ==========================================================================
   // Constructors
   // ==========================================================================

   /** Create a listener.
    *  @param object The subject object.
    */
   public PumpListener(PumpElement object) {
      // Both notifiers are empty, so a subclass overrides only the events it needs. PumpElement
      // delivers them only to listeners that are PumpListener instances.
      super(object);
   }

   // ==========================================================================
   // Event notifiers
   // ==========================================================================

   /** Receive notification that the head-loss for the subject object has changed.
    *  @param headLoss The new head loss value.
    */
   public void onHeadLossChanged(ParameterValue headLoss) {}

   /** Receive notification that the name of the head-discharge data for the subject object has changed.
    *  @param headDischargeTableName The new name of the data.
    */
   public void onTableNameChanged(String headDischargeTableName) {}
}
