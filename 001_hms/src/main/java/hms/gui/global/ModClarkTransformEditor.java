package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the ModClark transform parameters: one row per element using the method.
 */
public class ModClarkTransformEditor extends MethodTableEditor {

  public ModClarkTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.MOD_CLARK);
  }
}
