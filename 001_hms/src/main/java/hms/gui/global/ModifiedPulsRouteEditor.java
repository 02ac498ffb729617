package hms.gui.global;

import hms.model.basin.RouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the modified Puls routing parameters: one row per element using the method.
 */
public class ModifiedPulsRouteEditor extends MethodTableEditor {

  public ModifiedPulsRouteEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, RouteMethod.MODIFIED_PULS);
  }
}
