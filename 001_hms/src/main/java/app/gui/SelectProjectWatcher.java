/*
 * Observes the project's basins for the element selection dialog and asks it to close later when
 * the closed basin is the one it works on.
 */
package app.gui;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Closes the element selection dialog when its basin closes.
 */
class SelectProjectWatcher extends BasinObserver
{
   final ElementSelectionDialog owner;
   private ElementSelectionDialog target;

   SelectProjectWatcher(ElementSelectionDialog owner, ElementSelectionDialog target, Project project)
   {
      super(project);
      this.owner = owner;
      this.target = target;
   }

   public void detach()
   {
      super.detach();
      this.target = null;
   }

   public void onBasinClosed(Basin basin)
   {
      // Identity comparison: only the dialog's own basinModel instance triggers a close; other
      // basins closing, or any notice after detach, are ignored.
      if (this.target != null && basin == this.target.basinModel)
      {
         this.target.closeLater();
      }
   }
}
