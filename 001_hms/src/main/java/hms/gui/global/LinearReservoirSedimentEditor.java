package hms.gui.global;

import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the linear reservoir sediment routing parameters: one row per element using the method.
 */
public class LinearReservoirSedimentEditor extends MethodTableEditor {

  public LinearReservoirSedimentEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SedimentRouteMethod.LINEAR_RESERVOIR);
  }
}
