package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the soil moisture accounting loss parameters: one row per element using the method.
 */
public class SoilMoistureLossEditor extends MethodTableEditor {

  public SoilMoistureLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.SOIL_MOISTURE_ACCOUNT);
  }
}
