package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the user-specified S-graph transform parameters: one row per element using the method.
 */
public class SGraphTransformEditor extends MethodTableEditor {

  public SGraphTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.S_GRAPH_TRANSFORM);
  }
}
