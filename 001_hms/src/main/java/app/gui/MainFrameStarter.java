/*
 * Prepares and shows the main frame: icon, project menus, editor parent frame, layout, then
 * visibility. Any exception is printed and swallowed, so the later steps are skipped.
 */
package app.gui;

import hms.Hms;
import hms.gui.cloud.ModelEditorPanel;

class MainFrameStarter implements Runnable {
  final MainFrame2 frame;

  MainFrameStarter(MainFrame2 frame) {
    this.frame = frame;
  }

  @Override
  public void run() {
    try {
      frame.setIconImage(hms.IconResources.getIcon("PROG_16").getImage());
      frame.refreshProjectMenus();
      ModelEditorPanel.setParentFrame(Hms.hmsFrame());
      frame.buildLayout();
      frame.setVisible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
