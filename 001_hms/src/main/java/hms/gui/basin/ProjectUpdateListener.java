/*
 * Closes a ComputationPointDialog as soon as the project manager reports a selected project;
 * unlike ProjectManagerListener, it calls close directly instead of queuing it.
 */
package hms.gui.basin;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ProjectUpdateListener extends ProjectObserver {

   protected ComputationPointDialog target;
   final ComputationPointDialog owner;

   public ProjectUpdateListener(ComputationPointDialog owner,
                                ComputationPointDialog target,
                                ProjectManager projectMgr) {
      super(projectMgr);
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void detach() {
      super.detach();
      target = null;
   }

   @Override
   public void onProjectSelected(Project project) {
      try {
         // After detach sets target to null, this call throws a NullPointerException that is
         // caught, so a late notification is ignored.
         target.close();
      } catch (NullPointerException e) {}
   }
}


/* DO_NOT_MARK_I18nIGNORE_PRAGMA */
