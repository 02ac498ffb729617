package hms.gui.cloud;

/**
 * Reloads the low cloud altitude gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class LowAltitudeRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  LowAltitudeRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadLowAltitudeGages();
    owner.syncLowAltitudeGage(true);
  }
}
