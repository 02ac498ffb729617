/*
 * Refills the tool menu with the items for one menu kind, reusing item objects held by the frame.
 * Kinds 2, 3 and 4 each have their own set. Kind 1 and every other kind, such as 0 or 6, get the
 * project set.
 */
package app.gui;

/**
 * Rebuilds the tool menu for the given menu kind; unknown kinds get the project items.
 */
class ToolMenuRefreshTask implements Runnable {
  final MainFrame2 owner;

  private final int kind;

  ToolMenuRefreshTask(MainFrame2 owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }

  @Override
  public void run() {
    // If no menu exists yet, there is nothing to refresh.
    if (owner.toolMenu == null) {
      return;
    }

    // Emptied first so that each run shows only the chosen kind's items.
    owner.toolMenu.removeAll();

    // Kind 1 matches the fallback branch item for item.
    if (kind == 1) {
      owner.toolMenu.add(owner.newProjectItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.saveProjectItem);
      owner.toolMenu.add(owner.saveAsItem);
      owner.toolMenu.add(owner.closeProjectItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.exitItem);
    } else if (kind == 2) {
      // The basin kind lists the editing items first, then run, compute and report.
      owner.toolMenu.add(owner.addBasinItem);
      owner.toolMenu.add(owner.editBasinItem);
      owner.toolMenu.add(owner.deleteBasinItem);
      owner.toolMenu.add(owner.copyBasinItem);
      owner.toolMenu.add(owner.renameBasinItem);
      owner.toolMenu.add(owner.importBasinItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.runItem);
      owner.toolMenu.add(owner.computeItem);
      owner.toolMenu.add(owner.reportItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.exitItem);
    } else if (kind == 4) {
      // Kind 4 lists the met items, then exit.
      owner.toolMenu.add(owner.editMetItem);
      owner.toolMenu.add(owner.addMetItem);
      owner.toolMenu.add(owner.removeMetItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.exitItem);
    } else if (kind == 3) {
      owner.toolMenu.add(owner.settingsItem);
      owner.toolMenu.addSeparator();
      // Kind 3 nests the analysis submenu, whose items AnalysisMenuRefreshTask fills and enables
      // separately.
      owner.toolMenu.add(owner.analysisMenu);
      owner.toolMenu.add(owner.runAnalysisItem);
      owner.toolMenu.add(owner.logItem);
      owner.toolMenu.add(owner.optionsItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.exitItem);
    } else {
      // Reached for 0, 6 or any unknown kind.
      owner.toolMenu.add(owner.newProjectItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.saveProjectItem);
      owner.toolMenu.add(owner.saveAsItem);
      owner.toolMenu.add(owner.closeProjectItem);
      owner.toolMenu.addSeparator();
      owner.toolMenu.add(owner.exitItem);
    }
  }
}
