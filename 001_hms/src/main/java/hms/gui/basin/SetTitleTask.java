/*
 * Applies a title built earlier to the owning dialog when run, so setupWindow can defer setTitle
 * to the event dispatch thread.
 */
package hms.gui.basin;

class SetTitleTask implements Runnable 
{
   final ComputationPointDialog owner;
   private final String title;

   SetTitleTask(ComputationPointDialog owner, String title) {
      this.owner = owner;
      this.title = title;
   }

   @Override
   public void run() {
      owner.setTitle(title);
   }
}
