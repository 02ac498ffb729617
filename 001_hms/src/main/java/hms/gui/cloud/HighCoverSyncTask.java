package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved high cloud cover gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class HighCoverSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  HighCoverSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_HighPercentGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.highCoverGage.setSelectedItem(gageName);
      owner.highCoverGage.setSavedItem(gageName);
      if (owner.highCoverGage.getSelectedItem() == null)
      {
        owner.highCoverGage.setSelectedItem(none);
        owner.highCoverGage.setSavedItem(none);
      }
    }
    else
    {
      owner.highCoverGage.setSelectedItem(none);
      owner.highCoverGage.setSavedItem(none);
    }
  }
}
