package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Clark unit hydrograph transform parameters: one row per element using the method.
 */
public class ClarkTransformEditor extends MethodTableEditor {

  public ClarkTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.CLARK);
  }
}
