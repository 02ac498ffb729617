package hms.gui.global;

import hms.model.basin.sediment.SedimentMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the build-up and washoff erosion parameters: one row per element using the method.
 */
public class BuildupWashoffSedimentEditor extends MethodTableEditor {

  public BuildupWashoffSedimentEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SedimentMethod.BUILDUP_WASHOFF);
  }
}
