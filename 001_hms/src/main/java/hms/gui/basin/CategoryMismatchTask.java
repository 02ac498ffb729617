package hms.gui.basin;

import hms.model.ComputationMethodCategory;

/** Closes the dialog when the computation method being edited belongs to the given category.*/
class CategoryMismatchTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final ComputationMethodCategory category;

  CategoryMismatchTask(ForecastParamDialog c, ComputationMethodCategory s)
  {
    owner=c;
   category = s;
  }

  public void run() {
    // The category is read from the current method when the task runs, not when it is queued.
    if (owner.getCurrentMethod().category().equals(category)) owner.closeDialog(false);
  }

}
