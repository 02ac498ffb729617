/*
 * Rebuilds the Analysis menu on each run. It adds one item per runner of the selected alternative,
 * and each item reports back through this task to the frame.
 */
package app.gui;

import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.BasinRunner;

import java.util.List;

import javax.swing.JMenuItem;

/**
 * Rebuilds the "Analysis" menu from the runners of the selected alternative.
 */
class AnalysisMenuRefreshTask implements Runnable {
  final MainFrame2 owner;

  AnalysisMenuRefreshTask(MainFrame2 owner) {
    this.owner = owner;
  }

  /**
   * Update analysis menu.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void run() {
    // Cleared first so that repeated refreshes do not pile up items.
    owner.analysisMenu.removeAll();

    AlternativeElement e = null;
    // A missing project or analysis manager shows up as a null pointer and is treated as if
    // nothing were selected.
    try {
      e = (AlternativeElement) owner.getActiveProject().getAnalysisManager()
          .getSelectedAlternative();
    } catch (NullPointerException npe) {
    }

    if (e != null) {
      List<BasinRunner> runners = e.getRunners();

      for (int i = 0; i < runners.size(); i++) {
        BasinRunner br = runners.get(i);
        // Runners with equal names give items that report the same text.
        JMenuItem mi = new JMenuItem(br.getName());
        mi.addActionListener(new AnalysisMenuItemListener(this));
        owner.analysisMenu.add(mi);

      }
    }
    if (owner.analysisMenu.getItemCount() > 0) {
      owner.analysisMenu.setEnabled(true);
    } else {
      owner.analysisMenu.setEnabled(false);
    }
  }
}
