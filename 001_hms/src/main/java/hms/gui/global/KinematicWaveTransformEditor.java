package hms.gui.global;

import hms.model.basin.transform.TransformMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the kinematic wave transform parameters: one row per element using the method.
 */
public class KinematicWaveTransformEditor extends MethodTableEditor {

  public KinematicWaveTransformEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, TransformMethod.KINEMATIC_WAVE);
  }
}
