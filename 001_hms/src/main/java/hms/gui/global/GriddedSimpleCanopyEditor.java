package hms.gui.global;

import hms.model.basin.canopy.CanopyMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded simple canopy parameters: one row per element using the method.
 */
public class GriddedSimpleCanopyEditor extends MethodTableEditor {

  public GriddedSimpleCanopyEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, CanopyMethod.GRIDDED_SIMPLE);
  }
}
