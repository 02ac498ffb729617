package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved temperature gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class TemperatureSyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  TemperatureSyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_TempGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.temperatureGage.setSelectedItem(gageName);
      owner.temperatureGage.setSavedItem(gageName);
      if (owner.temperatureGage.getSelectedItem() == null)
      {
        owner.temperatureGage.setSelectedItem(none);
        owner.temperatureGage.setSavedItem(none);
      }
    }
    else
    {
      owner.temperatureGage.setSelectedItem(none);
      owner.temperatureGage.setSavedItem(none);
    }
  }
}
