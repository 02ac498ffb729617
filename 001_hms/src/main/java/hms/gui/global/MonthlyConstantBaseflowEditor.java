package hms.gui.global;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the constant monthly baseflow parameters: one row per element using the method.
 */
public class MonthlyConstantBaseflowEditor extends MethodTableEditor {

  public MonthlyConstantBaseflowEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, BaseflowMethod.MONTHLY_CONSTANT);
  }
}
