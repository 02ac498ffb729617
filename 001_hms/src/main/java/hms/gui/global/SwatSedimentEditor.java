package hms.gui.global;

import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the SWAT sediment routing parameters: one row per element using the method.
 */
public class SwatSedimentEditor extends MethodTableEditor {

  public SwatSedimentEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SedimentRouteMethod.SWAT);
  }
}
