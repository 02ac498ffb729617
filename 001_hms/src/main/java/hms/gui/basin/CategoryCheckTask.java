package hms.gui.basin;

import hms.model.ComputationMethodCategory;

class CategoryCheckTask implements Runnable
{
   final ForecastParamDialog  owner;
   private final ComputationMethodCategory strategy;
   private final String methodName;

  CategoryCheckTask(ForecastParamDialog c, ComputationMethodCategory s, String m)
  {
    owner=c;
   strategy = s;
   methodName = m;
  }

  /**
   * Category and name are both required: a non-empty name, or a method in another category, leaves
   * the dialog open.
   */
  public void run() {
    if (owner.getCurrentMethod().category().equals(strategy)) {
      if (methodName == null || methodName.length() < 1) owner.closeDialog(false);
    }
  }
}
