package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Closes its dialog when the watched project is closing.
 */
class ProjectCloseListener extends ProjectObserver {

   public ProjectCloseListener( DialogController parent_,
                                DialogController dialog_,
                                ProjectManager pm ) {
      super( pm );
      this.dialog = dialog_;
      this.owner = parent_;
   }


   /** Release all resources held by this observer. */
   @Override
    public void release() {

      super.release();
      this.dialog = null;
   }

   /** Closes the dialog.
    *
    * @param proj The current project object.
    */
   @Override
    public void projectClosing( Project proj ) {

      // After release() the dialog is null, so a late closing event ends in the caught exception
      // and does nothing.
      try {
         this.dialog.close();
      }
      catch( NullPointerException npe ) {
         // No op
      }
   }


   protected DialogController dialog;
   final DialogController owner;

}
