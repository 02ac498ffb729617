package hms.gui.cloud;

import hms.ResourceLoader;

/**
 * Selects the saved humidity gage in the three-layer cloud panel on the event thread; an empty
 * name or one not in the list selects none.
 */
class HumiditySyncTask implements Runnable
{
  final ThreeLayerCloudPanel owner;
  private final String gageName;

  HumiditySyncTask(ThreeLayerCloudPanel owner, String gageName)
  {
    this.owner = owner;
    this.gageName = gageName;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    String none = ResourceLoader.getString("ThreeLayerCloud_HumidityGage_None");
    if (gageName != null && gageName.length() > 0)
    {
      owner.humidityGage.setSelectedItem(gageName);
      owner.humidityGage.setSavedItem(gageName);
      if (owner.humidityGage.getSelectedItem() == null)
      {
        owner.humidityGage.setSelectedItem(none);
        owner.humidityGage.setSavedItem(none);
      }
    }
    else
    {
      owner.humidityGage.setSelectedItem(none);
      owner.humidityGage.setSavedItem(none);
    }
  }
}
