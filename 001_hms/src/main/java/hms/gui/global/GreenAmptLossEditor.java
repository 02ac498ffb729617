package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Green and Ampt loss parameters: one row per element using the method.
 */
public class GreenAmptLossEditor extends MethodTableEditor {

  public GreenAmptLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.GREEN_AMPT);
  }
}
