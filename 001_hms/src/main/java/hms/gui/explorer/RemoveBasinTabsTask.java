/*
 * Clears the explorer tabs tied to one basin name. It removes the detail and evaporation editor
 * tabs itself when their panels show that basin. Then it passes the name to the explorer's refresh
 * method and to its removal methods for the other tab sets, result tabs and selection tabs, all
 * between adjustLock(true) and adjustLock(false).
 */
package hms.gui.explorer;

import hms.model.data.DataSettings;

class RemoveBasinTabsTask implements Runnable {
  final ExplorerPanel explorer;
  private final String basinName;

  RemoveBasinTabsTask(ExplorerPanel explorer, String basinName) {
    this.explorer=explorer;
    this.basinName = basinName;
  }

  @Override
  public void run() {
    this.explorer.adjustLock(true);

    int tabIndex = this.explorer.tabs.indexOfComponent(this.explorer.detailScroll);
    if ((tabIndex != -1) && 
      (DataSettings.getNameComparator().equals(this.explorer.detailView.getRecordName(), this.basinName))) {
      this.explorer.tabs.removeTabAt(tabIndex);
      this.explorer.detailView.release();
      this.explorer.detailView = null;
      this.explorer.detailScroll = null;
    }

    // The index is looked up afresh rather than reused, because removing the detail tab shifts the
    // positions of later tabs.
    tabIndex = this.explorer.tabs.indexOfComponent(this.explorer.evapScroll2);
    if ((tabIndex != -1) && 
      (DataSettings.getNameComparator().equals(this.explorer.evapEditor.getRecordName(), this.basinName))) {
      this.explorer.tabs.removeTabAt(tabIndex);
      this.explorer.evapEditor.release();
      this.explorer.evapEditor = null;
      this.explorer.evapScroll2 = null;
    }

    this.explorer.refreshTabFor(this.basinName, true);
    this.explorer.removeMatchingTabSetA(this.basinName);
    this.explorer.removeMatchingTabSetB(this.basinName);
    this.explorer.removeMatchingTabSetC(this.basinName);
    this.explorer.removeMatchingTabSetD(this.basinName);
    this.explorer.removeMatchingTabSetE(this.basinName);

    this.explorer.removeResultTabsFor(this.basinName);
    this.explorer.clearSelectionTabsFor(this.basinName);

    this.explorer.adjustLock(false);
  }
}
