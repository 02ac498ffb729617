package hms.gui.global;

import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the reaches without sediment routing parameters: one row per element using the method.
 */
public class NoSedimentEditor extends MethodTableEditor {

  public NoSedimentEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SedimentRouteMethod.NONE);
  }
}
