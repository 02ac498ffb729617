package hms.gui.global;

import hms.model.basin.sediment.SedimentMethod;
import hms.model.Project;

import java.util.List;

/**
 * Global editor of the modified USLE erosion parameters: one row per element using the method.
 */
public class MusleSedimentEditor extends MethodTableEditor {

  public MusleSedimentEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, SedimentMethod.MUSLE);
  }
}
