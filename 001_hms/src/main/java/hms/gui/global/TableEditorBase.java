package hms.gui.global;

import hms.model.Project;

import java.util.List;

/**
 * Base of the channel loss editors whose rows are refreshed one reach at a time by
 * {@link ReachLossRowUpdater} and whose headers follow the basin's unit system
 * ({@link TableRefreshTask}).
 */
public abstract class TableEditorBase extends GainLossTableEditor {

  public TableEditorBase(Project project, List names) {
    super(project, names);
  }

  /** The column headers in the unit system. */
  protected abstract Object[] buildColumnHeaders(int unitSystem);

  /** Gives the refresh task access to the column headers of the editor. */
  static Object[] getColumnHeaders(TableEditorBase editor, int unitSystem) {
    return editor.buildColumnHeaders(unitSystem);
  }
}
