/*
 * Marks the node found by findRunChild for a name and child name invalid or valid. Invalidating
 * also schedules removal of that pair and collapses the named node's first child. A
 * NullPointerException in either branch is caught and ignored, so a lookup that finds nothing
 * skips the rest of that branch. The basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class TogglePairNameTask implements Runnable {
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;
  private final String childName;

  TogglePairNameTask(ExplorerPanel explorer, boolean invalidate, String name, String childName) {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
    this.childName = childName;
  }

  @Override
  public void run() {
    if (this.invalidate)
      try {
        this.explorer.findRunChild(this.name, this.childName).setValid(false);
        this.explorer.scheduleControlPairRemoval(this.name, this.childName);
        this.explorer.collapseFirstChild(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findRunChild(this.name, this.childName).setValid(true);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
