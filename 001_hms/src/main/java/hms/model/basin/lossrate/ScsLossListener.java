package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * 
 * A listener that receives notifications when parameter values change.
 * 
 */
public class ScsLossListener extends LossRateObserver
{
   public ScsLossListener(ScsLoss lossRate)
   {
      super(lossRate);
   }

   /**
    * Called when curve number changes
    */
   public void onCurveNumberChanged(ParameterValue newValue)
   {
   }

   /**
    * Called when initial abstraction changes
    */
   public void onInitialAbstractionChanged(ParameterValue newValue)
   {
   }
}
