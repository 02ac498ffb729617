package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded soil moisture accounting loss parameters: one row per element using the method.
 */
public class GriddedSoilMoistureLossEditor extends MethodTableEditor {

  public GriddedSoilMoistureLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT);
  }
}
