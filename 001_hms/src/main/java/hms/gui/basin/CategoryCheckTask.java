/*
 * Runs later on the event thread. It closes the dialog without prompting, but only when the edited
 * method is in the given category and the zone name is null or empty.
 */
package hms.gui.basin;

import hms.model.ComputationMethodCategory;

class CategoryCheckTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final ComputationMethodCategory category;
   private final String zoneName;

  CategoryCheckTask(ForecastParamDialog c, ComputationMethodCategory s, String m)
  {
    owner=c;
   category = s;
   zoneName = m;
  }

  public void run() {
    if (owner.getCurrentMethod().category().equals(category)) {
      if (zoneName == null || zoneName.length() < 1) owner.closeDialog(false);
    }
  }
}
