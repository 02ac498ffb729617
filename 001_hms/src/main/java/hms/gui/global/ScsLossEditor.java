package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the SCS curve number loss parameters: one row per element using the method.
 */
public class ScsLossEditor extends MethodTableEditor {

  public ScsLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.SCS_LOSS);
  }
}
