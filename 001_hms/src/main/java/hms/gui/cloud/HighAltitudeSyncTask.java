package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved high cloud altitude gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class HighAltitudeSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  HighAltitudeSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_HighAltGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.highAltitudeGage.setSelectedItem(gageName);
      owner.highAltitudeGage.setSavedItem(gageName);
      if (owner.highAltitudeGage.getSelectedItem() == null)
      {
        owner.highAltitudeGage.setSelectedItem(none);
        owner.highAltitudeGage.setSavedItem(none);
      }
    }
    else
    {
      owner.highAltitudeGage.setSelectedItem(none);
      owner.highAltitudeGage.setSavedItem(none);
    }
  }
}
