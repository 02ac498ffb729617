/*
 * Marks the node found by findDepthAreaLeaf for a name, child name and leaf name invalid or valid.
 * Invalidating also schedules the triple through scheduleNodeTriple and collapses the named node's
 * children. A NullPointerException in either branch is caught and ignored, so a lookup that finds
 * nothing skips the scheduling and collapsing. The basin tree is repainted only when
 * selectedTabIndex is 2.
 */
package hms.gui.explorer;

class ToggleTripleNameTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;
  private final String childName;
  private final String leafName;

  ToggleTripleNameTask(ExplorerPanel explorer, boolean invalidate, String name, String childName, String leafName)
  {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
    this.childName = childName;
    this.leafName = leafName;
  }

  @Override
  public void run()
  {
    if (this.invalidate)
      try {
        this.explorer.findDepthAreaLeaf(this.name, this.childName, this.leafName).setValid(false);
        this.explorer.scheduleNodeTriple(this.name, this.childName, this.leafName);
        this.explorer.collapseNodeChildren(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findDepthAreaLeaf(this.name, this.childName, this.leafName).setValid(true);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
