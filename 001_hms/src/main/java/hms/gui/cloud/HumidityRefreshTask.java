package hms.gui.cloud;

/**
 * Reloads the humidity gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class HumidityRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  HumidityRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadHumidityGages();
    owner.syncHumidityGage(true);
  }
}
