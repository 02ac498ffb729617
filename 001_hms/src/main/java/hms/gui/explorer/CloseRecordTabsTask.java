/*
 * Closes every explorer tab tied to one record name. The name goes to a fixed series of explorer
 * removal and close methods. Then the task itself removes the basin tab in basinScroll3, but only
 * when basinPanel5 shows that same record. All of it runs between adjustLock(true) and
 * adjustLock(false).
 */
package hms.gui.explorer;

import hms.model.data.DataSettings;

class CloseRecordTabsTask implements Runnable {
  final ExplorerPanel explorer;
  private final String recordName;

  CloseRecordTabsTask(ExplorerPanel explorer, String recordName) {
    this.explorer=explorer;
    this.recordName = recordName;
  }

  @Override
  public void run() {
    this.explorer.adjustLock(true);

    this.explorer.removeEvapTabsFor(this.recordName);
    this.explorer.removeStationTabsFor(this.recordName);
    this.explorer.removeTimeSeriesTabsFor(this.recordName);
    this.explorer.removeFlagTabsFor(this.recordName);
    this.explorer.closeTrendTabsFor(this.recordName);
    this.explorer.closeDataTabsFor(this.recordName);
    this.explorer.closeSecondaryTabsFor(this.recordName);
    this.explorer.removePrecipTabFor(this.recordName);
    this.explorer.removeNitrogenTabFor(this.recordName);
    this.explorer.removeGageTabFor(this.recordName);

    this.explorer.removeStreamTabFor(this.recordName);
    this.explorer.removeLakeTabFor(this.recordName);
    this.explorer.removeReservoirTabFor(this.recordName);
    this.explorer.removeDiversionTabFor(this.recordName);

    // The tab goes only when it is among the tabs and its panel shows this record by the shared
    // name comparator; the panel is released and both fields cleared, so the explorer holds no
    // reference to a closed tab.
    int tabIndex = this.explorer.tabs.indexOfComponent(this.explorer.basinScroll3);
    if ((tabIndex != -1) && 
      (DataSettings.getNameComparator().equals(this.explorer.basinPanel5.getRecordName(), this.recordName))) {
      this.explorer.tabs.removeTabAt(tabIndex);
      this.explorer.basinPanel5.release();
      this.explorer.basinPanel5 = null;
      this.explorer.basinScroll3 = null;
    }

    this.explorer.adjustLock(false);
  }
}
