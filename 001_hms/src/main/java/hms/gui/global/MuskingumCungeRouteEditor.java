package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Muskingum-Cunge routing parameters: one row per element using the method.
 */
public class MuskingumCungeRouteEditor extends MethodTableEditor {

  public MuskingumCungeRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.MUSKINGUM_CUNGE);
  }
}
