/*
 * Closes the control tab in controlScroll3 when its controlTab panel shows the given record name,
 * releasing the panel and clearing both fields, all between adjustLock(true) and
 * adjustLock(false).
 */
package hms.gui.explorer;

import hms.model.data.DataSettings;

class CloseTabForRecordTask implements Runnable {
  final ExplorerPanel explorer;
  private final String recordName;

  CloseTabForRecordTask(ExplorerPanel explorer, String recordName) {
    this.explorer=explorer;
    this.recordName = recordName;
  }

  @Override
  public void run() {
    this.explorer.adjustLock(true);

    int tabIndex = this.explorer.tabs.indexOfComponent(this.explorer.controlScroll3);
    if ((tabIndex != -1) && 
      (DataSettings.getNameComparator().equals(this.explorer.controlTab.getRecordName(), this.recordName))) {
      this.explorer.tabs.removeTabAt(tabIndex);
      this.explorer.controlTab.release();
      this.explorer.controlTab = null;
      this.explorer.controlScroll3 = null;
    }

    this.explorer.adjustLock(false);
  }
}
