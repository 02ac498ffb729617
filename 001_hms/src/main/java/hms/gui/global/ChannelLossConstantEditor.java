package hms.gui.global;

import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the constant channel loss parameters: one row per element using the method.
 */
public class ChannelLossConstantEditor extends MethodTableEditor {

  public ChannelLossConstantEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, ChannelLossMethod.CONSTANT);
  }
}
