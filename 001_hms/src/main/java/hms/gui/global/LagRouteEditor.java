package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the lag routing parameters: one row per element using the method.
 */
public class LagRouteEditor extends MethodTableEditor {

  public LagRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.LAG);
  }
}
