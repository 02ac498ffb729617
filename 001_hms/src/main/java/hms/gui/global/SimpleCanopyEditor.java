package hms.gui.global;

import hms.model.basin.canopy.CanopyMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the simple canopy parameters: one row per element using the method.
 */
public class SimpleCanopyEditor extends MethodTableEditor {

  public SimpleCanopyEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, CanopyMethod.SIMPLE);
  }
}
