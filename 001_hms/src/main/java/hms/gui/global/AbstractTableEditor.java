package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DurationTableModel;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement3;
import hms.model.basin.Zone;
import hms.model.basin.ZoneSet;
import hms.NodeType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Base of the global editors: a panel with a table of the basin elements that use one method,
 * one row per element, that a {@link GlobalEditorFrame} shows with OK, Apply and Cancel.
 * <p>
 * The elements listed follow the selection type: those the editor was opened with, all
 * elements of the basin using the method, those of a zone, or those upstream of a computation
 * point. The three families of editors (route, sediment route and channel loss) name the
 * hooks differently; all are declared here with neutral defaults.
 */
public abstract class AbstractTableEditor extends JPanel {

  /** The editors open at the moment, for {@link #isEditing(NodeType)}. */
  private static final List openEditors = new Vector();

  protected Project project;
  protected Basin basin;
  /** The names the editor was opened with. */
  protected List names;
  protected List initialNames;
  protected EditorSelectionType selectionType = EditorSelectionType.INITIAL_SELECTION;
  protected String zoneName;
  protected String computationPoint;
  protected String computationPointName;
  protected ChooserTable table;
  /** True once the editor is closed; queued tasks check it. */
  volatile boolean released = false;
  /** Same meaning as released, under the name the canopy tasks use. */
  volatile boolean cancelled = false;
  /** True while the editor itself writes to the model, so model events are not echoed. */
  protected boolean updating = false;

  private GlobalEditorFrame editorFrame;
  private JPanel selectionPanel;
  private JLabel titleLabel;
  private JComboBox selectionBox;
  private boolean settingSelection = false;
  private int sortOrder = 1;

  /**
   * @param project the open project; its basin is edited
   * @param names the selected items: element names or the elements themselves
   */
  public AbstractTableEditor(Project project, List names) {
    super(new BorderLayout());
    this.project = project;
    this.basin = project == null ? null : project.basin();
    this.names = toNames(names);
    this.initialNames = this.names;
    // an editor opened with nothing selected starts with all elements of its method
    if (this.names.isEmpty()) {
      selectionType = EditorSelectionType.ALL_ELEMENTS;
    }
    setBorder(new EmptyBorder(4, 4, 4, 4));
    openEditors.add(this);
  }

  /** Element names of the selection, whatever form its items have. */
  private static List toNames(List items) {
    List result = new ArrayList();
    if (items == null) {
      return result;
    }
    for (Iterator it = items.iterator(); it.hasNext(); ) {
      Object item = it.next();
      if (item instanceof String) {
        result.add(item);
      } else if (item instanceof BasinElement) {
        result.add(((BasinElement)item).getName());
      } else if (item != null) {
        result.add(item.toString());
      }
    }
    return result;
  }

  /** The basin elements named, skipping names the basin does not know. */
  protected List namedElements(List elementNames) {
    List result = new ArrayList();
    for (int i = 0; basin != null && elementNames != null && i < elementNames.size(); i++) {
      Object element = basin.findComponent(String.valueOf(elementNames.get(i)));
      if (element != null) {
        result.add(element);
      }
    }
    return result;
  }

  /** The elements upstream of the named point, the point excluded; empty when it is unknown. */
  protected List upstreamOf(String pointName) {
    Object point = basin == null || pointName == null ? null : basin.findComponent(pointName);
    if (point instanceof BasinElement3) {
      return new ArrayList(((BasinElement3)point).getUpstreamList(true));
    }
    return new ArrayList();
  }

  /** Shows the texts of a row, found by its name in column 0; both current and saved values. */
  public void updateRow(String[] texts) {
    if (table == null || texts == null || texts.length == 0
        || !(table.getModel() instanceof DurationTableModel)) {
      return;
    }
    DurationTableModel model = (DurationTableModel)table.getModel();
    for (int r = 0; r < model.getRowCount(); r++) {
      if (String.valueOf(model.getValueAt(r, 0)).equals(texts[0])) {
        for (int c = 1; c < texts.length && c < model.getColumnCount(); c++) {
          model.setInitialValue(texts[c], r, c);
        }
        break;
      }
    }
  }

  /**
   * Applies the pending edits of every open editor (before a compute or save), a cell still
   * being typed included, which is handed on first as Tab hands it on.
   */
  public static void commitAll() {
    List editors;
    synchronized (openEditors) {
      editors = new ArrayList(openEditors);
    }
    for (int i = 0; i < editors.size(); i++) {
      AbstractTableEditor editor = (AbstractTableEditor)editors.get(i);
      if (!editor.released && editor.table != null) {
        editor.table.stopEditing(true);
      }
      if (!editor.released && editor.isModified()) {
        editor.applyEdits();
      }
    }
  }

  /** A model of the kind changed: the basin editors read their rows again. */
  public static void updateAll(NodeType type) {
    if (!NodeType.BASIN.equals(type)) {
      return;
    }
    List editors;
    synchronized (openEditors) {
      editors = new ArrayList(openEditors);
    }
    for (int i = 0; i < editors.size(); i++) {
      AbstractTableEditor editor = (AbstractTableEditor)editors.get(i);
      if (!editor.released && !editor.isModified()) {
        editor.reloadRows();
      }
    }
  }

  /** True while an editor of the kind of model is open (only basin editors exist). */
  public static boolean isEditing(NodeType type) {
    if (!NodeType.BASIN.equals(type)) {
      return false;
    }
    synchronized (openEditors) {
      for (Iterator it = openEditors.iterator(); it.hasNext(); ) {
        AbstractTableEditor editor = (AbstractTableEditor)it.next();
        if (editor.isModified()) {
          return true;
        }
      }
    }
    return false;
  }

  // ---- what the frame asks

  /** The title of the frame. */
  public abstract String getTitle();

  /** The heading printed above the table. */
  protected String getPrintHeader() {
    return getTitle();
  }

  public Project getProject() {
    return project;
  }

  public Basin getBasin() {
    return basin;
  }

  public ChooserTable getTable() {
    return table;
  }

  public void setEditorFrame(GlobalEditorFrame frame) {
    this.editorFrame = frame;
  }

  public GlobalEditorFrame getEditorFrame() {
    return editorFrame;
  }

  /** True for the editor of the element defaults, which has no method. */
  public boolean isDefaultEditor() {
    return false;
  }

  /** The kind code of the route editors (1); 0 for others. */
  public int getEditMode() {
    return 0;
  }

  /** The kind code of the sediment route editors (8); 0 for others. */
  public int getEditorType() {
    return 0;
  }

  /** The kind code of the channel loss editors (7); 0 for others. */
  public int getType() {
    return 0;
  }

  /** 1 sorts rows by name, 0 by element type. */
  public int getSortOrder() {
    return sortOrder;
  }

  public void setSortOrder(int order) {
    this.sortOrder = order;
  }

  /** True when a cell differs from the value last applied. */
  public boolean isModified() {
    if (table == null || !(table.getModel() instanceof DurationTableModel)) {
      return false;
    }
    return ((DurationTableModel)table.getModel()).isModified();
  }

  /** With false, the current values become the originals. */
  public void setModified(boolean modified) {
    if (!modified) {
      commit(false);
    }
  }

  /** The current cell values become the originals; the basin is marked changed when asked. */
  protected void commit(boolean markBasin) {
    if (table != null && table.getModel() instanceof DurationTableModel) {
      ((DurationTableModel)table.getModel()).commit();
    }
    if (markBasin && basin != null) {
      basin.setModelDirty(true);
    }
  }

  // ---- applying

  /** Writes the table to the elements; false when a value was refused. */
  public boolean validate(boolean rememberDefaults) {
    return applyChanges(rememberDefaults);
  }

  /** Same as validate, under the name the sediment route editors use. */
  protected boolean applyChanges(boolean rememberDefaults) {
    return true;
  }

  /** Called by the frame's OK and Apply. */
  public boolean applyEdits() {
    if (table != null) {
      table.stopEditing(true);
    }
    boolean ok = validate(true);
    if (ok && basin != null) {
      basin.setModelDirty(true);
    }
    return ok;
  }

  // ---- building

  /** Prepares the layout before the table is made. */
  protected void initTable() {
    removeAll();
    add(getSelectionPanel(), BorderLayout.NORTH);
  }

  /** Settings the table needs once it is made. */
  protected void finishLayout() {
    if (table != null) {
      table.setRowHeight(20);
    }
  }

  /** Puts the table's scroll pane into the editor; the title is shown above when asked. */
  protected void addScrollPane(JScrollPane pane, boolean showTitle) {
    if (selectionPanel == null || selectionPanel.getParent() != this) {
      add(getSelectionPanel(), BorderLayout.NORTH);
    }
    if (showTitle && titleLabel == null) {
      titleLabel = new JLabel(getTitle());
      titleLabel.setBorder(new EmptyBorder(2, 2, 4, 12));
      selectionPanel.add(titleLabel, 0);
    }
    add(pane, BorderLayout.CENTER);
    revalidate();
  }

  /** The rows of the table for the current selection. */
  protected Object[][] buildRows() {
    return null;
  }

  /** Same as buildRows, under the name the sediment route editors use. */
  protected Object[][] getRowData() {
    return buildRows();
  }

  /** Rebuilds the table's rows from the current selection, keeping the columns. */
  protected void reloadRows() {
    if (table == null || !(table.getModel() instanceof DurationTableModel)) {
      return;
    }
    table.stopEditing(false);
    DurationTableModel model = (DurationTableModel)table.getModel();
    Object[][] rows = getRowData();
    int count = rows == null ? 0 : rows.length;
    boolean wasUpdating = updating;
    updating = true;
    try {
      while (model.getRowCount() < count) {
        table.addRows(1);
      }
      while (model.getRowCount() > count) {
        table.removeRows(1);
      }
      for (int i = 0; i < count; i++) {
        for (int j = 0; j < rows[i].length && j < model.getColumnCount(); j++) {
          model.setValueAt(rows[i][j], i, j);
          model.setOriginalValueAt(rows[i][j], i, j);
        }
      }
    } finally {
      updating = wasUpdating;
    }
    table.repaint();
  }

  // ---- selection

  private JPanel getSelectionPanel() {
    if (selectionPanel != null) {
      return selectionPanel;
    }
    selectionPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 2));
    selectionPanel.add(new JLabel(ResourceLoader.getString("Global_Select")));
    selectionBox = new JComboBox();
    fillSelectionBox();
    selectionBox.addActionListener(new SelectionBoxListener());
    selectionPanel.add(selectionBox);
    return selectionPanel;
  }

  /** The choices: initial selection, all elements, every zone, every computation point. */
  private void fillSelectionBox() {
    settingSelection = true;
    try {
      selectionBox.removeAllItems();
      selectionBox.addItem(new SelectionChoice(EditorSelectionType.INITIAL_SELECTION, null,
          ResourceLoader.getString("Global_Select_Initial")));
      selectionBox.addItem(new SelectionChoice(EditorSelectionType.ALL_ELEMENTS, null,
          ResourceLoader.getString("Global_Select_All")));
      if (basin != null) {
        try {
          ZoneSet zones = basin.getActiveConfiguration();
          if (zones != null) {
            for (Iterator it = zones.getZones().iterator(); it.hasNext(); ) {
              Zone zone = (Zone)it.next();
              selectionBox.addItem(new SelectionChoice(EditorSelectionType.ZONE, zone.getName(),
                  ResourceLoader.getString("Global_Select_Zone") + " " + zone.getName()));
            }
          }
        } catch (RuntimeException re) {
          // a basin without zones offers no zone choices
        }
        List elements = basin.getComponents().getElements();
        for (int i = 0; elements != null && i < elements.size(); i++) {
          Object item = elements.get(i);
          if (item instanceof BasinElement3 && ((BasinElement3)item).isComputationPoint()) {
            String name = ((BasinElement3)item).getName();
            selectionBox.addItem(new SelectionChoice(EditorSelectionType.COMPUTATION_POINT, name,
                ResourceLoader.getString("Global_Select_Point") + " " + name));
          }
        }
      }
      selectionBox.setSelectedIndex(selectionType.equals(EditorSelectionType.ALL_ELEMENTS) ? 1 : 0);
    } finally {
      settingSelection = false;
    }
  }

  private void selectionChosen() {
    if (settingSelection || released) {
      return;
    }
    SelectionChoice choice = (SelectionChoice)selectionBox.getSelectedItem();
    if (choice == null) {
      return;
    }
    switch (choice.type) {
      case INITIAL_SELECTION:
        selectInitialElements();
        showInitialElements();
        break;
      case ALL_ELEMENTS:
        selectAllElements();
        showAllElements();
        break;
      case ZONE:
        selectZone(choice.name);
        showZone(choice.name);
        break;
      case COMPUTATION_POINT:
        selectComputationPoint(choice.name);
        showComputationPoint(choice.name);
        break;
      default:
        break;
    }
  }

  private final class SelectionBoxListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      selectionChosen();
    }
  }

  /** One entry of the selection box. */
  private static final class SelectionChoice {
    final EditorSelectionType type;
    final String name;
    final String label;

    SelectionChoice(EditorSelectionType type, String name, String label) {
      this.type = type;
      this.name = name;
      this.label = label;
    }

    @Override
    public String toString() {
      return label;
    }
  }

  // ---- selection hooks; each family overrides the names it uses

  protected void selectAllElements() {
  }

  protected void selectInitialElements() {
  }

  protected void selectZone(String zoneName) {
  }

  protected void selectComputationPoint(String pointName) {
  }

  protected void showAllElements() {
  }

  protected void showInitialElements() {
  }

  protected void showZone(String zoneName) {
  }

  protected void showComputationPoint(String pointName) {
  }

  // ---- element hooks

  /** An element's data changed; its row is refreshed. */
  protected void refreshElement(String name) {
  }

  /** Same as refreshElement, under the sediment route editors' name. */
  protected void setSelection(String elementName) {
    refreshElement(elementName);
  }

  /** Same as refreshElement, under the channel loss editors' name. */
  protected void onReachChanged(String element) {
    refreshElement(element);
  }

  /** A table row changed. */
  protected void onRowChanged(int rowIndex) {
  }

  protected void addElement(String name) {
  }

  protected void removeElement(String name) {
  }

  protected void addElementByName(String name) {
    addElement(name);
  }

  protected void addReach(String name) {
    addElement(name);
  }

  protected void removeReach(String name) {
    removeElement(name);
  }

  /** An element now uses the editor's method: it is tracked and the rows rebuilt. */
  public void includeElement(BasinElement3 element) {
    addElement(element.getName());
    reloadRows();
  }

  /** An element no longer uses the editor's method. */
  public void excludeElement(BasinElement3 element) {
    removeElement(element.getName());
    reloadRows();
  }

  public void addComponent(BasinElement3 element) {
    addElementByName(element.getName());
    reloadRows();
  }

  public void removeComponent(BasinElement3 element) {
    removeElement(element.getName());
    reloadRows();
  }

  public void addElement(BasinElement3 element) {
    addReach(element.getName());
    reloadRows();
  }

  public void removeElement(BasinElement3 element) {
    removeReach(element.getName());
    reloadRows();
  }

  // ---- closing

  /** Closes the editor: it stops following the basin and leaves the open list. */
  public void close() {
    if (released) {
      return;
    }
    closeEditor();
    release();
    dispose();
    released = true;
    cancelled = true;
    openEditors.remove(this);
  }

  /** Hook of the route editors. */
  protected void closeEditor() {
  }

  /** Hook of the channel loss editors. */
  protected void release() {
  }

  /** Hook of the sediment route editors. */
  protected void dispose() {
  }

  /** True once closed. */
  public boolean isReleased() {
    return released;
  }
}
