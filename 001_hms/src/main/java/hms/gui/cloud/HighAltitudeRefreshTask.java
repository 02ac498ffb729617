package hms.gui.cloud;

/**
 * Reloads the high cloud altitude gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class HighAltitudeRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  HighAltitudeRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadHighAltitudeGages();
    owner.syncHighAltitudeGage(true);
  }
}
