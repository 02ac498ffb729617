package hms.gui.cloud;

/**
 * Reloads the middle cloud cover gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class MidCoverRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  MidCoverRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadMidCoverGages();
    owner.syncMidCoverGage(true);
  }
}
