package hms.gui.cloud;

/**
 * Reloads the high cloud cover gage list of the three-layer cloud panel and selects the saved gage
 * again, on the event thread.
 */
class HighCoverRefreshTask implements Runnable
{
  final ThreeLayerCloudPanel owner;

  HighCoverRefreshTask(ThreeLayerCloudPanel owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (owner.disposed)
      return;
    owner.loadHighCoverGages();
    owner.syncHighCoverGage(true);
  }
}
