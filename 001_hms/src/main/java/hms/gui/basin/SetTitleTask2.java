/*
 * Applies a title that refreshTitle built earlier; it runs on the event thread.
 */
package hms.gui.basin;

class SetTitleTask2 implements Runnable
{
   final ForecastParamDialog  owner;
   private final String theTitle;

  SetTitleTask2(ForecastParamDialog c,String t)
  {
    owner=c;
   theTitle = t;
  }

  public void run() {
    owner.setTitle(theTitle);
  }
}
