package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.components.table.DurationTableModel;
import hms.model.ModelElement;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.ZoneSet;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * A field by field editor for basin model elements that is edited
 * simultaneously. This editor sets values in one or more elements at
 * the same time, using the values in the table as changes are made.
 *
 */
public abstract class GlobalEditor extends AbstractTableEditor {
  private GlobalBasinListener listener;
  private List elements = new Vector();

  /**
   * createElements runs after the superclass constructor, so basin, names and selectionType must
   * already be set by it.
   */
  public GlobalEditor(hms.model.Project project, List names) {
    super(project, names);
    createElements();
  }

  /**
   * The route method valid for the elements being edited.
   */
  public abstract RouteMethod getRouteMethod();

  /** The route editors' kind code. */
  @Override
  public int getEditMode() {
    return 1;
  }

  /**
   * Called with the name of an element whose routing has changed.
   */
  @Override
  protected abstract void refreshElement(String name);

  /**
   * Close the editor, releasing all resources used by this editor instance.
   * When any Global Editor dialog is closed, the elements must be released from
   * the Basin Listener, preventing any further updates to the properties.
   */
  @Override
  protected void closeEditor() {
    super.closeEditor();
    clearElements();
    // listener is null after an earlier close; swallowing the NullPointerException makes a second
    // close a no-op for the listener.
    try {
      listener.release();
      listener = null;
    }
    catch (NullPointerException npe) {}
  }

  /**
   * Each GlobalEditor creates a GlobalBasinListener.  This function creates
   * the GlobalElements that will be used for each selected element.  It depends
   * on the selection type, which describes which elements should be used.
   */
  protected void createElements() {
    // A new GlobalBasinListener is made on every call, so each selection switch that calls this
    // gets a fresh listener.
    if (listener != null) listener.release();
    listener = new GlobalBasinListener(this, this, basin);
    // Only these four selection types add elements here; any other type leaves the list empty.
    // The list comes from getSelectedElements, which may be null.
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      List li = getSelectedElements();
      int size = li.size();
      for(int i = 0; i < size; i++) {
        ReachComponent comp = (ReachComponent)li.get(i);
        GlobalElement element = new GlobalElement(this, this, comp);
        elements.add(element);
      }
      return;
    }
    if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS) || selectionType.equals(EditorSelectionType.ZONE)) {
      List li = getSelectedElements();
      int size = li.size();
      for(int i = 0; i < size; i++) {
        ReachComponent comp = (ReachComponent)li.get(i);
        GlobalElement element = new GlobalElement(this, this, comp);
        elements.add(element);
      }
      return;
    }
    if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      List li = getSelectedElements();
      int size = li.size();
      for(int i = 0; i < size; i++) {
        ReachComponent comp = (ReachComponent)li.get(i);
        GlobalElement element = new GlobalElement(this, this, comp);
        elements.add(element);
      }
      return;
    }
  }

  /**
   * Returns true if there is a scenario element linked to this GlobalEditor
   * with the supplied name.
   */
  public boolean hasElement(String name) {
    // Names are matched with the data collator, so two names count as equal whenever the collator
    // says so, not only when the characters are identical.
    boolean found = false;
    Iterator iter = elements.iterator();
    GlobalElement element;
    while(iter.hasNext()) {
      element = (GlobalElement)iter.next();
      if (DataSettings.getCollator().equals(element.getElement().getName(), name)) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Add a new GlobalElement that is encapsulating a scenario element with the specified name
   * to the list of elements being tracked by this GlobalEditor.
   */
  @Override
  protected void addElement(String name) {
    // name should be in the selected list
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      // With the initial selection, a name is tracked only if it is in the editor's original name
      // list.
      int size = names.size();
      for (int i = 0; i < size; i++) {
        String tmp = (String)names.get(i);
        if (DataSettings.getCollator().equals(tmp, name)) {
          GlobalElement element;
          ReachComponent comp = (ReachComponent)basin.findComponent(name);
          // A name that no longer resolves to a component is ignored rather than tracked.
          if (comp == null) return;
          element = new GlobalElement(this, this, comp);
          elements.add(element);
          return;
        }
      }
      return;
    }
    if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      ReachComponent comp = (ReachComponent)basin.findComponent(name);
      if (comp == null) return;
      GlobalElement element = new GlobalElement(this, this, comp);
      elements.add(element);
      return;
    }
    if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      // Without a computation point there is no upstream set to test against, so nothing is added.
      if (computationPoint == null || computationPoint.length() <= 0) return;
      List ulis = basin.getComponents().getUpstreamComponents((BasinElement3)basin.findComponent(computationPoint), true);
      int size = ulis.size();
      for(int i = 0; i < size; i++) {
        BasinElement3 comp = (BasinElement3)ulis.get(i);
        // Only a component found upstream of the computation point is tracked.
        if (DataSettings.getCollator().equals(comp.getName(), name)) {
          GlobalElement element;
          ReachComponent ucomp = (ReachComponent)basin.findComponent(name);
          if (ucomp == null) return;
          element = new GlobalElement(this, this, ucomp);
          elements.add(element);
          return;
        }
      }
      return;
    }
  }

  /**
   * Just clear the elements from this editor and dispose of the elements,
   * allowing the editor to be garbage collected.
   */
  protected void clearElements() {
    // Each pass takes index 0 because removal shifts the rest down. Size is read before the loop,
    // so every element is released exactly once.
    if (elements.size() > 0) {
      int size = elements.size();
      for(int i = 0; i < size; i++) {
        GlobalElement element = (GlobalElement)elements.get(0);
        elements.remove(element);
        element.release();
        element = null;
      }
    }
    elements.clear();
  }

  /**
   * Removes and releases the element with the given name.
   */
  @Override
  protected void removeElement(String name) {
    int size = elements.size();
    for (int i = 0; i < size; i++) {
      GlobalElement element = (GlobalElement)elements.get(i);
      ModelElement component = element.getElement();
      // A collator compare of 0 is the same test as collator equals in hasElement.
      if (DataSettings.getCollator().compare(component.getName(), name) == 0) {
        elements.remove(element);
        element.release();
        element = null;
        // Stops at the first match, so the loop never reads indices shifted by the removal.
        break;
      }
    }
  }

  /**
   * Select all scenario elements and refresh the table values.
   */
  @Override
  protected void selectAllElements() {
    selectionType = EditorSelectionType.ALL_ELEMENTS;
    List li = getSelectedElements();
    // Editing stops first so a value still in the cell editor reaches the model before it is
    // snapshotted.
    table.stopEditing(true);

    // Stays 0 when nothing was modified. 0 is also JOptionPane.YES_OPTION, so both cases take the
    // same path below.
    int value = 0;
    DurationTableModel model = (DurationTableModel)table.getModel();
    if (model.isModified()) {
      value = JOptionPane.showConfirmDialog(this,
                                            ResourceLoader.getString("Global_SwitchWarning"),
                                            basin.name(), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
      if (value == JOptionPane.YES_OPTION) setModified(false);
    }

    // need to capture the currently selected values
    Object values[][] = model.getOriginalValues();
    Object xdt[][]  = model.getCurrentValues();

    int size = li.size();
    // now make the number of rows in the table equal to the selected element size
    if (table.getRowCount() < size) {
      while(table.getRowCount() < size) table.addRows(1);
    } else if (table.getRowCount() > size) {
      while(table.getRowCount() > size)
        table.removeRows(1);
    }

    // The old elements are released before the rows are rebuilt, so they stop reacting to basin
    // changes during the swap.
    clearElements();
    // now replace all of the current rows with the rows for the selected elements
    Object val[][] = buildRows();
    for(int i = 0; i < val.length; i++) {
      for(int j = 0; j < val[i].length; j++) {
        model.setValueAt(val[i][j], i, j);
        model.setOriginalValueAt(val[i][j], i, j);
      }
    }
    // Elements are recreated only after the table holds the new rows.
    createElements();

    // now make sure that all of the old defaults still set
    for(int i = 0; i < val.length; i++) {
      String name = (String)val[i][0];
      for(int j = 0; j < values.length; j++) {
        String def = (String)values[j][0];
        if (DataSettings.getCollator().equals(name, def)) {
          for(int k = 1; k < values[j].length; k++) {
            // value 0 (unmodified or Yes) makes the current edits the new originals, so they no
            // longer count as changes. No or a closed dialog keeps the old originals, so the edits
            // stay pending.
            if (value == 0)
              model.setOriginalValueAt(xdt[j][k], i, k);
            else
              model.setOriginalValueAt(values[j][k], i, k);
            // The current value is restored in either case; only the original differs.
            model.setValueAt(xdt[j][k], i, k);
          }
          break;
        }
      }
    }
    table.repaint();
  }

  /**
   * Select the initially selected scenario elements and refresh the table values.
   */
  @Override
  protected void selectInitialElements() {
    // Same switch sequence as selectAllElements, with the initial name list as the selection.
    selectionType = EditorSelectionType.INITIAL_SELECTION;
    List li = getSelectedElements();
    table.stopEditing(true);

    int value = 0;
    DurationTableModel model = (DurationTableModel)table.getModel();
    if (model.isModified()) {
      value = JOptionPane.showConfirmDialog(this,
                                            ResourceLoader.getString("Global_SwitchWarning"),
                                            basin.name(), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
      if (value == JOptionPane.YES_OPTION) setModified(false);
    }

    // need to capture the currently selected values
    Object values[][] = model.getOriginalValues();
    Object xdt[][]  = model.getCurrentValues();

    int size = li.size();
    // now make the number of rows in the table equal to the selected element size
    if (table.getRowCount() < size) {
      while(table.getRowCount() < size) table.addRows(1);
    } else if (table.getRowCount() > size) {
      while(table.getRowCount() > size)
        table.removeRows(1);
    }

    clearElements();
    // now replace all of the current rows with the rows for the selected elements
    Object val[][] = buildRows();
    for(int i = 0; i < val.length; i++) {
      for(int j = 0; j < val[i].length; j++) {
        model.setValueAt(val[i][j], i, j);
        model.setOriginalValueAt(val[i][j], i, j);
      }
    }
    createElements();

    // now make sure that all of the old defaults still set
    for(int i = 0; i < val.length; i++) {
      String name = (String)val[i][0];
      for(int j = 0; j < values.length; j++) {
        String def = (String)values[j][0];
        if (DataSettings.getCollator().equals(name, def)) {
          for(int k = 1; k < values[j].length; k++) {
            if (value == 0)
              model.setOriginalValueAt(xdt[j][k], i, k);
            else
              model.setOriginalValueAt(values[j][k], i, k);
            model.setValueAt(xdt[j][k], i, k);
          }
          break;
        }
      }
    }
    table.repaint();
  }

  /**
   * Select all scenario elements in the specified zone and refresh the table values.
   */
  @Override
  protected void selectZone(String zoneName) {
    // Same switch sequence as selectAllElements. zoneName must be set before getSelectedElements
    // reads it.
    selectionType = EditorSelectionType.ZONE;
    this.zoneName = zoneName;
    List li = getSelectedElements();
    table.stopEditing(true);

    int value = 0;
    DurationTableModel model = (DurationTableModel)table.getModel();
    if (model.isModified()) {
      value = JOptionPane.showConfirmDialog(this,
                                            ResourceLoader.getString("Global_SwitchWarning"),
                                            basin.name(), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
      if (value == JOptionPane.YES_OPTION) setModified(false);
    }

    // need to capture the currently selected values
    Object values[][] = model.getOriginalValues();
    Object xdt[][]  = model.getCurrentValues();

    int size = li.size();
    // now make the number of rows in the table equal to the selected element size
    if (table.getRowCount() < size) {
      while(table.getRowCount() < size) table.addRows(1);
    } else if (table.getRowCount() > size) {
      while(table.getRowCount() > size)
        table.removeRows(1);
    }

    clearElements();
    // now replace all of the current rows with the rows for the selected elements
    Object val[][] = buildRows();
    for(int i = 0; i < val.length; i++) {
      for(int j = 0; j < val[i].length; j++) {
        model.setValueAt(val[i][j], i, j);
        model.setOriginalValueAt(val[i][j], i, j);
      }
    }
    createElements();

    // now make sure that all of the old defaults still set
    for(int i = 0; i < val.length; i++) {
      String name = (String)val[i][0];
      for(int j = 0; j < values.length; j++) {
        String def = (String)values[j][0];
        if (DataSettings.getCollator().equals(name, def)) {
          for(int k = 1; k < values[j].length; k++) {
            if (value == 0)
              model.setOriginalValueAt(xdt[j][k], i, k);
            else
              model.setOriginalValueAt(values[j][k], i, k);
            model.setValueAt(xdt[j][k], i, k);
          }
          break;
        }
      }
    }
    table.repaint();
  }

  /**
   * Select the scenario elements at the specified computation point and refresh the table values.
   */
  @Override
  protected void selectComputationPoint(String computationPoint) {
    // Same switch sequence as selectAllElements. computationPoint must be set before
    // getSelectedElements reads it.
    selectionType = EditorSelectionType.COMPUTATION_POINT;
    this.computationPoint = computationPoint;
    List li = getSelectedElements();
    table.stopEditing(true);

    int value = 0;
    DurationTableModel model = (DurationTableModel)table.getModel();
    if (model.isModified()) {
      value = JOptionPane.showConfirmDialog(this,
                                            ResourceLoader.getString("Global_SwitchWarning"),
                                            basin.name(), JOptionPane.YES_NO_OPTION,
                                            JOptionPane.QUESTION_MESSAGE);
      if (value == JOptionPane.YES_OPTION) setModified(false);
    }

    // need to capture the currently selected values
    Object values[][] = model.getOriginalValues();
    Object xdt[][]  = model.getCurrentValues();

    int size = li.size();
    // now make the number of rows in the table equal to the selected element size
    if (table.getRowCount() < size) {
      while(table.getRowCount() < size) table.addRows(1);
    } else if (table.getRowCount() > size) {
      while(table.getRowCount() > size)
        table.removeRows(1);
    }

    clearElements();
    // now replace all of the current rows with the rows for the selected elements
    Object val[][] = buildRows();
    for(int i = 0; i < val.length; i++) {
      for(int j = 0; j < val[i].length; j++) {
        model.setValueAt(val[i][j], i, j);
        model.setOriginalValueAt(val[i][j], i, j);
      }
    }
    createElements();

    // now make sure that all of the old defaults still set
    for(int i = 0; i < val.length; i++) {
      String name = (String)val[i][0];
      for(int j = 0; j < values.length; j++) {
        String def = (String)values[j][0];
        if (DataSettings.getCollator().equals(name, def)) {
          for(int k = 1; k < values[j].length; k++) {
            if (value == 0)
              model.setOriginalValueAt(xdt[j][k], i, k);
            else
              model.setOriginalValueAt(values[j][k], i, k);
            model.setValueAt(xdt[j][k], i, k);
          }
          break;
        }
      }
    }
    table.repaint();
  }

  /**
   * Returns the reach components for the current selection type that use this
   * editor's route method, or null when the selection yields no list.
   */
  protected List getSelectedElements() {
    // Stays null for the initial and all-elements selections unless edit mode is 1.
    List li = null;
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      if (getEditMode() == 1) {
        li = basin.filterComponentsByRouteMethod(namedElements(names), getRouteMethod());
      }
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      if (getEditMode() == 1) {
        li = basin.getComponentsByRouteMethod(getRouteMethod());
      }
    } else if (selectionType.equals(EditorSelectionType.ZONE)) {
      // A blank zone name or no active configuration also returns null.
      if (zoneName == null || zoneName.length() <= 0) return li;
      ZoneSet config = basin.getActiveConfiguration();
      if (config == null) return li;
      List nlis  = config.getZone(zoneName).getElementNames();
      List slis = basin.getComponents().findComponents(nlis, ComponentType.REACH);

      // now remove reach components from list that are the wrong route method type
      li = new ArrayList(15);
      if (getEditMode() == 1) {
        Iterator ili = slis.iterator();
        ReachComponent comp;
        while(ili.hasNext()) {
          // Entries that are not ReachComponent are skipped through the caught ClassCastException.
          try {
            comp = (ReachComponent)ili.next();
            if (comp.getRouteMethod().equals(getRouteMethod())) {
              li.add(comp);
            }
          }
          catch (ClassCastException cce) {}
        }
      }
    } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
      if (computationPoint == null || computationPoint.length() <= 0) return li;
      BasinElement3 comp = basin.findComponent(computationPoint);
      // Only a component flagged as a computation point defines an upstream set. Otherwise null is
      // returned.
      if (comp == null || !comp.isComputationPoint())
        return li;

      // Upstream entries can include non-reach components; the cast below filters them out.
      List slis = basin.getComponents().getUpstreamComponents((BasinElement3)basin.findComponent(computationPoint), true);
      li = new ArrayList(15);
      if (getEditMode() == 1) {
        Iterator ili = slis.iterator();
        ReachComponent reach;
        while(ili.hasNext()) {
          try {
            reach = (ReachComponent)ili.next();
            if (reach.getRouteMethod().equals(getRouteMethod())) {
              li.add(reach);
            }
          }
          catch (ClassCastException cce) {}
        }
      }
    }
    return li;
  }
}
