/*
 * Relays basin-model events to the frame. Basin changes go straight to updateBasin on the
 * notifying thread, while progress status is passed to the event thread.
 */
package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

class BasinChangeWatcher extends BasinObserver {
  final MainFrame owner;

  MainFrame frame;

  public BasinChangeWatcher(MainFrame owner, MainFrame frame, Project target) {
    super(target);
    this.owner = owner;
    this.frame = frame;
  }

  @Override
  public void releaseOwner() {
    super.releaseOwner();
    // Cleared on release, so a later ProjectChangeTask finds it null and does nothing.
    frame = null;
  }

  public void onBasinChanged(Basin basin, boolean structure_only) {
    frame.updateBasin(basin);
  }

  public void onProgressStatus(String projectName, int status) {
    SwingUtilities.invokeLater(new ProjectChangeTask(this, status, projectName));
  }
}
