/*
 * Relays notifications from one time-series gage to its SmithParlangeLoss owner. Each of the seven
 * callbacks calls the owner's dataChanged, whatever changed on the gage: name, description, pair,
 * update, met event, selection index or count. Callbacks therefore need an attached owner.
 */
package hms.model.basin.lossrate;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

// internal use only
class LossRateDataProxy extends DataListener
{
   public LossRateDataProxy(SmithParlangeLoss owner, TimeSeriesGage gage)
   {
      super(gage);
      this.owner = owner;
   }

   @Override
   public void detach()
   {
      super.detach();
      // The base detach runs first, then the owner is cleared, so the proxy no longer holds the
      // loss model.
      owner = null;
   }

   @Override
   public void onNameChanged(String name)
   {
      owner.dataChanged();
   }

   @Override
   public void onDescriptionChanged(String description)
   {
      owner.dataChanged();
   }

   @Override
   public void onPairChanged(String tag1, String tag2)
   {
      owner.dataChanged();
   }

   @Override
   public void onUpdate()
   {
      owner.dataChanged();
   }

   @Override
   public void onMetEvent(MetEvent e)
   {
      owner.dataChanged();
   }

   @Override
   public void onIndexChanged(int oldSelection)
   {
      owner.dataChanged();
   }

   @Override
   public void onCountChanged(int oldCount)
   {
      owner.dataChanged();
   }

   private SmithParlangeLoss owner;
};
