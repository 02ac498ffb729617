package hms.gui.cloud;

/**
 * Reloads the middle cloud altitude gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class MidAltitudeRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  MidAltitudeRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadMidAltitudeGages();
    owner.syncMidAltitudeGage(true);
  }
}
