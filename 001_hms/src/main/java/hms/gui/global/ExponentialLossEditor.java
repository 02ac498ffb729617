package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the exponential loss parameters: one row per element using the method.
 */
public class ExponentialLossEditor extends MethodTableEditor {

  public ExponentialLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.EXPONENTIAL);
  }
}
