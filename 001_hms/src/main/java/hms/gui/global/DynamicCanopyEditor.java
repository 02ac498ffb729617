package hms.gui.global;

import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.canopy.CanopyMethod;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Global editor of the dynamic canopy parameters: one row per subbasin using the method.
 * <p>
 * The crop coefficient gages named by the rows follow the gages of the project: a gage
 * added, removed or renamed refreshes the rows.
 */
public class DynamicCanopyEditor extends MethodTableEditor {

  /** The basin edited, under the name the row tasks use. */
  Basin currentBasin;

  public DynamicCanopyEditor(Project project, List names, boolean showTitle) {
    super(project, names, showTitle, CanopyMethod.DYNAMIC);
    currentBasin = basin;
  }

  /** The crop coefficient gages changed; the rows are read again. */
  public void refreshGageList() {
    SwingUtilities.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (!released) {
          reloadRows();
        }
      }
    });
  }

  /** A gage was renamed or removed; the rows show the subbasins' current gage names. */
  public void replaceGageName(String oldName, String newName) {
    refreshGageList();
  }

  /** The texts of one table row. */
  public Object getRowData(int row) {
    int columns = table.getColumnCount();
    String[] result = new String[columns];
    for (int c = 0; c < columns; c++) {
      Object value = table.getModel().getValueAt(row, c);
      result[c] = value == null ? "" : value.toString();
    }
    return result;
  }
}
