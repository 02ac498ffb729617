package hms.gui.cloud;

/**
 * Reloads the temperature gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class TemperatureRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  TemperatureRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadTemperatureGages();
    owner.syncTemperatureGage(true);
  }
}
