package hms.gui.global;

import hms.model.basin.surface.SurfaceMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the gridded simple surface parameters: one row per element using the method.
 */
public class GriddedSimpleSurfaceEditor extends MethodTableEditor {

  public GriddedSimpleSurfaceEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SurfaceMethod.GRIDDED_SIMPLE);
  }
}
