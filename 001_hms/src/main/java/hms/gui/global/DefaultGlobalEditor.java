/*
 * Lists the basin elements chosen by the editor's selection in a four-column table and writes
 * edited descriptions back to them. loadElements gathers and sorts the elements into rowElements,
 * and buildRows turns that list into rows. buildTable then puts the rows into a new table in which
 * only the description column can be edited. validate copies that column back to the elements row
 * by row. Each selection hook stores the choice and rebuilds the whole table.
 */
package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DurationTableModel;
import hms.model.Project;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The global editor of elements without a method table (reservoirs, diversions and the other
 * element types): one row per element with its type, the element downstream and its
 * description, which may be edited.
 */
public class DefaultGlobalEditor extends AbstractTableEditor {

  /**
   * Index of the description column, the only editable one; columns 0 to 2 hold name, type and
   * downstream element.
   */
  private static final int DESCRIPTION = 3;
  private final boolean showTitle;
  /**
   * Row r of the table always shows rowElements.get(r); validate depends on this order to match a
   * row to its element.
   */
  private final List rowElements = new ArrayList();

  public DefaultGlobalEditor(Project project, List names, boolean showTitle) {
    super(project, names);
    this.showTitle = showTitle;
    buildTable();
  }

  @Override
  public boolean isDefaultEditor() {
    return true;
  }

  @Override
  public String getTitle() {
    return ResourceLoader.getString("Global_Default_Title") + " [" + (basin == null ? "" : basin.name()) + "]";
  }

  /**
   * For a computation point P with upstream elements A and B, the candidates are A, B, P, which
   * are then filtered and sorted by name.
   */
  private List loadElements() {
    List result = new ArrayList();
    if (basin == null) {
      return result;
    }
    List candidates = new ArrayList();
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      for (int i = 0; i < names.size(); i++) {
        candidates.add(basin.findComponent(String.valueOf(names.get(i))));
      }
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      candidates.addAll(basin.getComponents().getElements());
    } else if (selectionType.equals(EditorSelectionType.ZONE)) {
      ZoneSet zones = basin.getActiveConfiguration();
      Zone zone = (zones == null || zoneName == null) ? null : zones.getZone(zoneName);
      List zoneNames = zone == null ? new ArrayList() : zone.getElementNames();
      for (int i = 0; i < zoneNames.size(); i++) {
        candidates.add(basin.findComponent(String.valueOf(zoneNames.get(i))));
      }
    } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      BasinElement point = computationPoint == null ? null : basin.findComponent(computationPoint);
      if (point != null) {
        candidates.addAll(point.getUpstreamList(true));
        candidates.add(point);
      }
    }
    // Unknown names come back as null and are dropped by the instanceof test, as are other types.
    // An element named twice in the selection is kept once.
    for (int i = 0; i < candidates.size(); i++) {
      Object item = candidates.get(i);
      if (item instanceof BasinElement3 && !result.contains(item)) {
        result.add(item);
      }
    }
    // Names are compared with the program's collator, so the order follows the locale rather than
    // raw character codes.
    Collections.sort(result, new Comparator() {
      @Override
      public int compare(Object a, Object b) {
        return DataSettings.getCollator().compare(((BasinElement3)a).getName(), ((BasinElement3)b).getName());
      }
    });
    return result;
  }

  private void buildTable() {
    initTable();
    // rowElements must be filled before buildRows, which reads it. Each rebuild makes a new model,
    // so cell values not yet applied are not carried over.
    rowElements.clear();
    rowElements.addAll(loadElements());
    Object[] headers = new Object[] {
        ResourceLoader.getString("Global_Element"),
        ResourceLoader.getString("Global_Type"),
        ResourceLoader.getString("Global_Downstream"),
        ResourceLoader.getString("Global_Description")};
    DurationTableModel model = new DurationTableModel(buildRows(), headers);
    table = new ChooserTable(model);
    for (int c = 0; c < DESCRIPTION; c++) {
      model.setColumnEditable(false, c);
    }
    // The description is editable only when the basin may be saved; with no basin it stays
    // editable.
    model.setColumnEditable(basin == null || basin.savePermitted(), DESCRIPTION);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    table.getColumnModel().getColumn(0).setPreferredWidth(140);
    table.getColumnModel().getColumn(DESCRIPTION).setPreferredWidth(260);
    finishLayout();
    addScrollPane(new JScrollPane(table), showTitle);
    revalidate();
    repaint();
  }

  @Override
  protected Object[][] buildRows() {
    Object[][] rows = new Object[rowElements.size()][4];
    for (int r = 0; r < rowElements.size(); r++) {
      BasinElement3 element = (BasinElement3)rowElements.get(r);
      rows[r][0] = element.getName();
      rows[r][1] = element.getType() == null ? "" : element.getType().toString();
      BasinElement downstream = element.getDownstreamElement();
      rows[r][2] = downstream == null ? "" : downstream.getName();
      String description = element.getDescription();
      rows[r][DESCRIPTION] = description == null ? "" : description;
    }
    return rows;
  }

  @Override
  public boolean validate(boolean rememberDefaults) {
    if (table == null) {
      return true;
    }
    // A cell still being typed is handed on first, so its text is included in what is written.
    table.stopEditing(true);
    // Rows and elements are matched by index; the bound on both sizes stops the loop at the
    // shorter of the two.
    for (int r = 0; r < rowElements.size() && r < table.getRowCount(); r++) {
      BasinElement3 element = (BasinElement3)rowElements.get(r);
      Object value = table.getModel().getValueAt(r, DESCRIPTION);
      String text = value == null ? "" : value.toString();
      String old = element.getDescription() == null ? "" : element.getDescription();
      // Only changed descriptions are written, so unchanged elements are not touched.
      if (!text.equals(old)) {
        element.setDescription(text);
      }
    }
    // commit(true) makes the current values the originals, so isModified turns false, and marks
    // the basin changed.
    if (rememberDefaults) {
      commit(true);
    }
    return true;
  }

  /**
   * The base class calls showAllElements after this hook; that hook is empty here, so the rebuild
   * happens in this method.
   */
  @Override
  protected void selectAllElements() {
    selectionType = EditorSelectionType.ALL_ELEMENTS;
    buildTable();
  }

  @Override
  protected void selectInitialElements() {
    selectionType = EditorSelectionType.INITIAL_SELECTION;
    buildTable();
  }

  @Override
  protected void selectZone(String zone) {
    selectionType = EditorSelectionType.ZONE;
    zoneName = zone;
    buildTable();
  }

  @Override
  protected void selectComputationPoint(String point) {
    selectionType = EditorSelectionType.COMPUTATION_POINT;
    computationPoint = point;
    buildTable();
  }
}
