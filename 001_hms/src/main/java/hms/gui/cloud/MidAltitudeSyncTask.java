package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved middle cloud altitude gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class MidAltitudeSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  MidAltitudeSyncTask(ThreeLayerCloudPanel owner, String gageName)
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
      owner.midAltitudeGage.setSelectedItem(gageName);
      owner.midAltitudeGage.setSavedItem(gageName);
      if (owner.midAltitudeGage.getSelectedItem() == null)
      {
        owner.midAltitudeGage.setSelectedItem(none);
        owner.midAltitudeGage.setSavedItem(none);
      }
    }
    else
    {
      owner.midAltitudeGage.setSelectedItem(none);
      owner.midAltitudeGage.setSavedItem(none);
    }
  }
}
