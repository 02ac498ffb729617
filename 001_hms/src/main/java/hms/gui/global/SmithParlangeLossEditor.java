package hms.gui.global;

import hms.model.basin.lossrate.LossRateMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the Smith Parlange loss parameters: one row per element using the method.
 */
public class SmithParlangeLossEditor extends MethodTableEditor {

  public SmithParlangeLossEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, LossRateMethod.SMITH_PARLANGE);
  }
}
