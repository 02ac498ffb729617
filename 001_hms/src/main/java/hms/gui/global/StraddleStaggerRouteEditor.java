package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the straddle stagger routing parameters: one row per element using the method.
 */
public class StraddleStaggerRouteEditor extends MethodTableEditor {

  public StraddleStaggerRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.STRADDLE_STAGGER);
  }
}
