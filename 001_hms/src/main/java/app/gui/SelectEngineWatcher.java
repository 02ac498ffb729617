/*
 * Observes the project manager for the element selection dialog; any project selection asks the
 * dialog to close later, unless detach has cleared the target.
 */
package app.gui;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Closes the element selection dialog when the engine selects another project.
 */
class SelectEngineWatcher extends ProjectObserver
{
   final ElementSelectionDialog owner;
   private ElementSelectionDialog target;

   SelectEngineWatcher(ElementSelectionDialog owner, ElementSelectionDialog target, ProjectManager manager)
   {
      super(manager);
      this.owner = owner;
      this.target = target;
   }

   public void detach()
   {
      super.detach();
      // Clearing target turns any notice that arrives after detach into a no-op.
      this.target = null;
   }

   public void onProjectSelected(Project project)
   {
      if (this.target != null)
      {
         this.target.closeLater();
      }
   }
}
