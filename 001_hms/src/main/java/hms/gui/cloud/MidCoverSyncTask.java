package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved middle cloud cover gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class MidCoverSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  MidCoverSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_MidPercentGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.midCoverGage.setSelectedItem(gageName);
      owner.midCoverGage.setSavedItem(gageName);
      if (owner.midCoverGage.getSelectedItem() == null)
      {
        owner.midCoverGage.setSelectedItem(none);
        owner.midCoverGage.setSavedItem(none);
      }
    }
    else
    {
      owner.midCoverGage.setSelectedItem(none);
      owner.midCoverGage.setSavedItem(none);
    }
  }
}
