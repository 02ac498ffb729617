package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded SCS curve number loss parameters: one row per element using the method.
 */
public class GriddedScsLossEditor extends MethodTableEditor {

  public GriddedScsLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.GRIDDED_SCS_LOSS);
  }
}
