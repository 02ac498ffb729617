/*
 * Marks the node found by findForecastChild for a name and child name invalid or valid, and
 * invalidating also schedules a node-pair update. A NullPointerException in either branch is
 * caught and ignored, so a missing node skips the scheduling. The basin tree is repainted only
 * when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class TogglePairSeriesTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;
  private final String childName;

  TogglePairSeriesTask(ExplorerPanel explorer, boolean invalidate, String name, String childName)
  {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
    this.childName = childName;
  }

  @Override
  public void run()
  {
    if (this.invalidate)
      try {
        this.explorer.findForecastChild(this.name, this.childName).setValid(false);
        this.explorer.scheduleNodePairUpdate(this.name, this.childName);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findForecastChild(this.name, this.childName).setValid(true);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
