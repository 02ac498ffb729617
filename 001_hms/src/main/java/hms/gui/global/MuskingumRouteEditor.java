package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Muskingum routing parameters: one row per element using the method.
 */
public class MuskingumRouteEditor extends MethodTableEditor {

  public MuskingumRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.MUSKINGUM);
  }
}
