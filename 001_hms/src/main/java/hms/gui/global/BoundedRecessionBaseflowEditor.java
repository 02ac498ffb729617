package hms.gui.global;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the bounded recession baseflow parameters: one row per element using the method.
 */
public class BoundedRecessionBaseflowEditor extends MethodTableEditor {

  public BoundedRecessionBaseflowEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, BaseflowMethod.BOUNDED_RECESSION);
  }
}
