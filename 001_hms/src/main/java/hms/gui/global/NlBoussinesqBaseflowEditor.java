package hms.gui.global;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the nonlinear Boussinesq baseflow parameters: one row per element using the method.
 */
public class NlBoussinesqBaseflowEditor extends MethodTableEditor {

  public NlBoussinesqBaseflowEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, BaseflowMethod.NL_BOUSSINESQ);
  }
}
