package hms.gui.global;

import hms.model.basin.surface.SurfaceMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the simple surface parameters: one row per element using the method.
 */
public class SimpleSurfaceEditor extends MethodTableEditor {

  public SimpleSurfaceEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SurfaceMethod.SIMPLE);
  }
}
