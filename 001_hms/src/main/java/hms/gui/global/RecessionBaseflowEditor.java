package hms.gui.global;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the recession baseflow parameters: one row per element using the method.
 */
public class RecessionBaseflowEditor extends MethodTableEditor {

  public RecessionBaseflowEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, BaseflowMethod.RECESSION);
  }
}
