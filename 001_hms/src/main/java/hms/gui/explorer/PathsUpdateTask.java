package hms.gui.explorer;

import javax.swing.tree.TreePath;

/**
 * Helper class that opens the given tree paths in the ExplorerPanel
 */
class PathsUpdateTask implements Runnable {
   private final TreePath[] paths;
   final ExplorerPanel explorer;

   /**
    * Create the class instance initialized with the passed in information
    * @param explorer The ExplorerPanel instance
    * @param paths The tree paths to open
    */
   PathsUpdateTask(final ExplorerPanel explorer, final TreePath[] paths) {
      super();
      this.explorer = explorer;
      this.paths = paths;
   }

   /**
    * Hands the stored paths to openSelectedNodes exactly as given at construction; the array is
    * held by reference, not copied.
    */
   public void run() {
      explorer.openSelectedNodes(this.paths);
   }
}
