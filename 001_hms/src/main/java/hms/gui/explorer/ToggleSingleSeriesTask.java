/*
 * Marks the forecast node for a name invalid and closes its tabs, or valid and rebuilds it.
 * Rebuilding loads elements for the alternative that the loaded project's forecast manager finds,
 * then refreshes the tabs. A NullPointerException anywhere in a branch is caught and ignored and
 * skips the later calls. The basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class ToggleSingleSeriesTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;

  ToggleSingleSeriesTask(ExplorerPanel explorer, boolean invalidate, String name)
  {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
  }

  @Override
  public void run()
  {
    if (this.invalidate)
      try {
        this.explorer.findPe3ForecastNode(this.name).setValid(false);
        this.explorer.closeForecastTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findPe3ForecastNode(this.name).setValid(true);
        this.explorer.loadForecastElements(this.explorer.loadedProject.getForecastManager().findAlternative(this.name), this.explorer.findPe3ForecastNode(this.name));
        this.explorer.refreshForecastTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
