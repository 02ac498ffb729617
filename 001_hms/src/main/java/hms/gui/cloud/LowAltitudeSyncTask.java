package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved low cloud altitude gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class LowAltitudeSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  LowAltitudeSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_MidAltGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.lowAltitudeGage.setSelectedItem(gageName);
      owner.lowAltitudeGage.setSavedItem(gageName);
      if (owner.lowAltitudeGage.getSelectedItem() == null)
      {
        owner.lowAltitudeGage.setSelectedItem(none);
        owner.lowAltitudeGage.setSavedItem(none);
      }
    }
    else
    {
      owner.lowAltitudeGage.setSelectedItem(none);
      owner.lowAltitudeGage.setSavedItem(none);
    }
  }
}
