package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the SCS unit hydrograph transform parameters: one row per element using the method.
 */
public class ScsTransformEditor extends MethodTableEditor {

  public ScsTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.SCS_TRANSFORM);
  }
}
