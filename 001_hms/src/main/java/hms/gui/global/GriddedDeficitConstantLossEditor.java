package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded deficit and constant loss parameters: one row per element using the method.
 */
public class GriddedDeficitConstantLossEditor extends MethodTableEditor {

  public GriddedDeficitConstantLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.GRIDDED_DEFICIT_CONSTANT);
  }
}
