package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the user-specified unit hydrograph transform parameters: one row per element using the method.
 */
public class TabularTransformEditor extends MethodTableEditor {

  public TabularTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.TABULAR_TRANSFORM);
  }
}
