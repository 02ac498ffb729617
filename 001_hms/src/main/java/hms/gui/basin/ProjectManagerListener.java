/*
 * Watches the project manager for a ForecastWindow. When a project is selected, it queues a
 * DialogCloseTask that closes the window without asking about unapplied edits.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

import javax.swing.SwingUtilities;

class ProjectManagerListener extends ProjectObserver {

   ForecastWindow dialog;
   final ForecastWindow owner;

   public ProjectManagerListener(ForecastWindow owner,
                                 ForecastWindow dialog,
                                 ProjectManager projectMgr) {
      super(projectMgr);
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public void detach() {
      super.detach();
      // With dialog set to null after detach, a close task that runs later finds no window and
      // ends in its caught exception.
      dialog = null;
   }

   @Override
   public void onProjectSelected(Project project) {
      SwingUtilities.invokeLater(new DialogCloseTask(this));
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
