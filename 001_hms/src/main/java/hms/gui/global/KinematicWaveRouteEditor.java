package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the kinematic wave routing parameters: one row per element using the method.
 */
public class KinematicWaveRouteEditor extends MethodTableEditor {

  public KinematicWaveRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.KINEMATIC_WAVE_ROUTE);
  }
}
