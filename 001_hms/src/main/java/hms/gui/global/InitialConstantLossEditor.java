package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the initial and constant loss parameters: one row per element using the method.
 */
public class InitialConstantLossEditor extends MethodTableEditor {

  public InitialConstantLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.INITIAL_CONSTANT);
  }
}
