/*
 * Marks the node found by findOptTrialChild for a name and child name invalid or valid.
 * Invalidating also schedules a gage update and calls collapseFirstSixChildren on the named node.
 * A NullPointerException in either branch is caught and ignored, so a missing node skips the rest.
 * The basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class TogglePairSubTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;
  private final String childName;

  TogglePairSubTask(ExplorerPanel explorer, boolean invalidate, String name, String childName)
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
        this.explorer.findOptTrialChild(this.name, this.childName).setValid(false);
        this.explorer.scheduleGageUpdate(this.name, this.childName);
        this.explorer.collapseFirstSixChildren(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findOptTrialChild(this.name, this.childName).setValid(true);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
