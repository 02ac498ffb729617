package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded Green and Ampt loss parameters: one row per element using the method.
 */
public class GriddedGreenAmptLossEditor extends MethodTableEditor {

  public GriddedGreenAmptLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.GRIDDED_GREEN_AMPT);
  }
}
