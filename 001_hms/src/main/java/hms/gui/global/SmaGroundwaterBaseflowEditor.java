package hms.gui.global;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the linear reservoir (soil moisture accounting) baseflow parameters: one row per element using the method.
 */
public class SmaGroundwaterBaseflowEditor extends MethodTableEditor {

  public SmaGroundwaterBaseflowEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, BaseflowMethod.SMA_GROUNDWATER);
  }
}
