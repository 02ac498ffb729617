package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved low cloud cover gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class LowCoverSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  LowCoverSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_LowPercentGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.lowCoverGage.setSelectedItem(gageName);
      owner.lowCoverGage.setSavedItem(gageName);
      if (owner.lowCoverGage.getSelectedItem() == null)
      {
        owner.lowCoverGage.setSelectedItem(none);
        owner.lowCoverGage.setSavedItem(none);
      }
    }
    else
    {
      owner.lowCoverGage.setSelectedItem(none);
      owner.lowCoverGage.setSavedItem(none);
    }
  }
}
