package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the deficit and constant loss parameters: one row per element using the method.
 */
public class DeficitConstantLossEditor extends MethodTableEditor {

  public DeficitConstantLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.DEFICIT_CONSTANT);
  }
}
