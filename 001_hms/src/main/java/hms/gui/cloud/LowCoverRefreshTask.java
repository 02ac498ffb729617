package hms.gui.cloud;

/**
 * Reloads the low cloud cover gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class LowCoverRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  LowCoverRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadLowCoverGages();
    owner.syncLowCoverGage(true);
  }
}
