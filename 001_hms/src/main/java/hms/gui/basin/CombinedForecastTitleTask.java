/*
 * Sets a title computed earlier on a CombinedForecastDialog; updateTitle queues it with
 * SwingUtilities.invokeLater so the change happens on the event dispatch thread.
 */
package hms.gui.basin;

class CombinedForecastTitleTask implements Runnable {

   final CombinedForecastDialog dialog;
   private final String title;

   CombinedForecastTitleTask(CombinedForecastDialog dialog,
                                 String title) {
      this.dialog = dialog;
      this.title = title;
   }

   @Override
   public void run() {
      dialog.setTitle(title);
   }
}
