package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Snyder unit hydrograph transform parameters: one row per element using the method.
 */
public class SnyderTransformEditor extends MethodTableEditor {

  public SnyderTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.SNYDER);
  }
}
