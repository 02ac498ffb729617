package hms.model.basin.lossrate;

import hms.ParameterValue;

/**
 * 
 * A listener that receives notifications when parameter values change.
 * 
 */
public class SmithParlangeListener extends LossRateObserver
{
   public SmithParlangeListener(final SmithParlangeLoss lossRate)
   {
      super(lossRate);
   }

   /**
    * Called when beta zero changes
    */
   public void onBetaZeroChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when bubbling pressure changes
    */
   public void onBubblingPressureChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when initial content changes
    */
   public void onInitialContentChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when pore distribution changes
    */
   public void onPoreDistributionChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when residual content changes
    */
   public void onResidualContentChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when saturated conductivity changes
    */
   public void onSaturatedConductivityChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when saturated content changes
    */
   public void onSaturatedContentChanged(final ParameterValue newValue)
   {
   }

   /**
    * Called when the parameter name changes
    */
   public void onParameterNameChanged(final String name)
   {
   }
}
