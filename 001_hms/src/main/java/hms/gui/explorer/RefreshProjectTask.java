package hms.gui.explorer;

import hms.model.Project;

/**
 * Helper class that loads the given project into the ExplorerPanel
 *
 */
class RefreshProjectTask implements Runnable {
   private final Project project;
   final ExplorerPanel explorer;

   RefreshProjectTask(final ExplorerPanel explorer, final Project project) {
      super();
      this.explorer = explorer;
      this.project = project;
   }

   /**
    * Loads the project passed in at construction, which need not be the explorer's current
    * project.
    */
   public void run() {
      this.explorer.loadProject(this.project);
   }
}
