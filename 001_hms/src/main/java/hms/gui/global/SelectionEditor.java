/*
 * Keeps a table editor's set of per-reach listeners in step with a chosen selection mode (initial
 * names, all elements, a zone, or everything upstream of a computation point). getSelectedElements
 * picks the reaches for the current mode, filtered by this editor's sediment route method.
 * initElements wraps each of those reaches in an ElementEditor, whose sediment updates call
 * setSelection, and registers one basin-wide ComponentWatcher, which uses containsName to add or
 * drop components as their route method changes. The show methods switch mode, optionally apply
 * pending edits, resize the table, rebuild the listeners and carry cell values over by element
 * name. Names are compared everywhere with the DataSettings collator.
 */
package hms.gui.global;

import hms.gui.table.model.DurationTableModel;
import hms.ResourceLoader;
import hms.model.Project;
import hms.model.ModelComponent;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.ZoneSet;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Edits a set of elements that is determined by a selection method of the
 * {@link hms.gui.global.EditorSelectionType}.
 */
public abstract class SelectionEditor extends AbstractTableEditor {
    /**
     * Basin-wide watcher; initElements disposes the previous one before creating a new one, so
     * only one stays registered at a time.
     */
    private ComponentWatcher listener;
    /**
     * One ElementEditor per tracked reach; containsName, removeElement and clearElements all work
     * on this list.
     */
    private List elements = new Vector();

    /**
     * @param names The list of elements names to be edited.
     */
    public SelectionEditor(Project project, List names) {
        super(project, names);

        // Relies on basin, names and selectionType already holding values once the superclass
        // constructor returns, since initElements and getSelectedElements read them.
        initElements();
    }

    /**
    * @return The sediment route method associated with this <code>Editor</code>
    * object.
    */
    public abstract SedimentRouteMethod getSedimentRouteMethod();

    /** The sediment route editors' kind code. */
    @Override
    public int getEditorType() {
        // ComponentWatcher and getSelectedElements test for this value; their sediment-route
        // branches only run when it is 8.
        return 8;
    }

    /**
     * @see AbstractTableEditor#setSelection(String)
     */
    @Override
    protected abstract void setSelection(String elementName);

    /**
     * @see AbstractTableEditor#dispose()
     */
    @Override
    protected void dispose() {
        // Superclass cleanup runs first, then the per-element editors are disposed, then the
        // watcher.
        super.dispose();

        clearElements();
        // The catch covers a listener that is already null, for example when dispose runs a second
        // time after setting it to null.
        try {
            listener.dispose();
            listener = null;
        } catch (NullPointerException npe) {}
    }

    /**
     * Does not clear the list itself: callers must call clearElements first, or each reach gets a
     * second ElementEditor. The constructor is safe because the list starts empty.
     */
    protected void initElements() {
        if (listener != null) {
            listener.dispose();
        }
        listener = new ComponentWatcher(this, this, basin);
        // The three branches do the same work, because getSelectedElements already applied the
        // mode-specific filtering. A selection type outside these four modes adds no editors.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            List list = getSelectedElements();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // The cast holds because getSelectedElements only returns reaches in every branch
                // that builds a list.
                ReachComponent reach = (ReachComponent)list.get(i);
                ElementEditor editor = new ElementEditor(this, this, reach);
                elements.add(editor);
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            List list = getSelectedElements();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ReachComponent reach = (ReachComponent)list.get(i);
                ElementEditor editor = new ElementEditor(this, this, reach);
                elements.add(editor);
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)
                || selectionType.equals(EditorSelectionType.ZONE)) {
            List list = getSelectedElements();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ReachComponent reach = (ReachComponent)list.get(i);
                ElementEditor editor = new ElementEditor(this, this, reach);
                elements.add(editor);
            }
        }
    }

    /**
     * Linear scan with collator equality, so two names the collator treats as equal count as the
     * same name. Returns false on an empty list. ComponentWatcher uses it to decide whether a
     * changed component should be removed.
     */
    public boolean containsName(String aName) {
        boolean found = false;
        for (Iterator iter = elements.iterator(); iter.hasNext(); ) {
            ElementEditor elmtEditor = (ElementEditor)iter.next();
            if (DataSettings.getCollator().equals(elmtEditor.getComponent().getName(), aName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Adds an editor for aName only if it belongs to the current selection: it must be in the
     * constructor's names for INITIAL_SELECTION, be any basin element for ALL_ELEMENTS, or lie
     * upstream of the computation point. ZONE has no branch, so nothing is added in that mode.
     * Neither the route method nor duplicates are checked, so two calls with the same name add two
     * editors.
     */
    @Override
    protected void addElementByName(String aName) {
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            int size = names.size();
            for (int i = 0; i < size; i++) {
                String name = (String)names.get(i);
                if (DataSettings.getCollator().equals(name, aName)) {
                    ReachComponent reach = (ReachComponent)basin.getElement(aName);
                    if (reach != null) {
                        ElementEditor editor = new ElementEditor(this, this, reach);
                        elements.add(editor);
                    }
                    // Stops at the first matching name, so at most one editor is added per call
                    // even if names repeats an entry.
                    break;
                }
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            ReachComponent reach =
                (ReachComponent)basin.getElement(aName);
              if (reach != null) {
                ElementEditor editor = new ElementEditor(this, this, reach);
                elements.add(editor);
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            // With a null or empty computation point, nothing counts as upstream and no editor is
            // added.
            if (computationPoint != null && computationPoint.length() > 0) {
                List list = upstreamOf(computationPoint);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    BasinElement3 element = (BasinElement3)list.get(i);
                    if (DataSettings.getCollator().equals(element.getName(), aName)) {
                        ReachComponent reach = (ReachComponent)basin.getElement(aName);
                        if (reach != null) {
                            ElementEditor editor = new ElementEditor(this, this, reach);
                            elements.add(editor);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Disposes every editor and leaves the list empty.
     */
    protected void clearElements() {
        if (elements.size() > 0) {
            for (
                int i = 0, size = elements.size();
                i < size;
                i++) {
                // Always takes index 0 because each removal shifts the rest down; indexing by i
                // would skip every other editor. For example, with 3 editors each of the three
                // passes removes and disposes the current head.
                ElementEditor editor = (ElementEditor)elements.get(0);
                elements.remove(editor);
                editor.dispose();
                editor = null;
            }
        }
        elements.clear();
    }

    /**
     * Removes and disposes only the first editor whose component name compares equal under the
     * collator, which is the same test containsName uses.
     */
    @Override
    protected void removeElement(String aName) {
        for (
                int i = 0, size = elements.size();
                i < size;
                i++) {
            ElementEditor editor = (ElementEditor)elements.get(i);
            ModelComponent component = editor.getComponent();
            if (DataSettings.getCollator().compare(
                component.getName(), aName)
                == 0) {
                elements.remove(editor);
                editor.dispose();
                editor = null;
                // The break is needed because the list just shrank while size still holds the old
                // count, so continuing would run past the end.
                break;
            }
        }
    }

    /**
     * Switches to ALL_ELEMENTS and rebuilds the table and the listeners; the three other show
     * methods follow the same sequence.
     */
    @Override
    protected void showAllElements() {
        selectionType = EditorSelectionType.ALL_ELEMENTS;

        // Computed after selectionType changes, so its size is the row count for the new
        // selection.
        List list = getSelectedElements();
        // Ends any cell edit in progress before the model's modified state and data are read.
        table.stopEditing(true);
        // Starts at 0, which equals JOptionPane.YES_OPTION, so an unmodified table takes the same
        // branch as a yes answer during re-assignment.
        int choice = 0;
        DurationTableModel model = (DurationTableModel)table.getModel();
        if (model.isModified()) {
           choice =
           JOptionPane.showConfirmDialog(
               this,
               ResourceLoader.getString("Global_SwitchWarning"),
               basin.name(),
               JOptionPane.YES_NO_OPTION,
               JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                // A yes answer applies pending edits before the rows change; a no answer leaves
                // them unapplied.
                applyChanges(false);
            }
        }
        // Both arrays are read before any row is added, removed or reset, so they are indexed by
        // the old row positions used in the re-assignment loop.
        Object[][] currentData = model.getOriginalData();
        Object[][] data = model.getData();
        int numRows = list.size();
        // Adds or removes one row at a time until the count matches; for example, 5 rows and 3
        // selected reaches removes two rows.
        if (table.getRowCount() < numRows) {
            while(table.getRowCount() < numRows) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numRows) {
            while(table.getRowCount() > numRows) {
                table.removeRows(1);
            }
        }
        clearElements();
        // Column 0 of each row holds the element name, which is later cast to String and used as
        // the matching key.
        Object[][] rowNames = getRowData();
        // reset the table to the initial rows
        for (int row = 0; row < rowNames.length; row++) {
            for (int col = 0; col < rowNames[row].length; col++) {
                model.setValueAt(rowNames[row][col], row, col);
                model.setOriginalValueAt(rowNames[row][col], row, col);
            }
        }
        // Runs after clearElements so the listener set matches exactly the new selection.
        initElements();
        // re-assign the data
        for (int row = 0; row < rowNames.length; row++) {
            String element = (String)rowNames[row][0];
            for (int i = 0; i < currentData.length; i++) {
                String name = (String)currentData[i][0];
                if (DataSettings.getCollator().equals(element, name)) {
                    for (int col = 1; col < currentData[i].length; col++) {
                        // After a yes, the edited values become the new baseline because they were
                        // applied. Otherwise the old originals stay as the baseline beneath the
                        // edited values, so those rows still count as modified.
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(data[i][col], row, col);
                        } else {
                            model.setOriginalValueAt(currentData[i][col], row, col);
                        }
                        model.setValueAt(data[i][col], row, col);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Same sequence as showAllElements, but for the names the editor was built with.
     */
    @Override
    protected void showInitialElements() {
        selectionType = EditorSelectionType.INITIAL_SELECTION;

        List list = getSelectedElements();
        table.stopEditing(true);
        int choice = 0;
        DurationTableModel model = (DurationTableModel)table.getModel();
        if (model.isModified()) {
           choice =
           JOptionPane.showConfirmDialog(
               this,
               ResourceLoader.getString("Global_SwitchWarning"),
               basin.name(),
               JOptionPane.YES_NO_OPTION,
               JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                applyChanges(false);
            }
        }
        Object[][] currentData = model.getOriginalData();
        Object[][] data = model.getData();
        int numRows = list.size();
        if (table.getRowCount() < numRows) {
            while(table.getRowCount() < numRows) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numRows) {
            while(table.getRowCount() > numRows) {
                table.removeRows(1);
            }
        }
        clearElements();
        Object[][] rowNames = getRowData();
        // reset the table to the initial rows
        for (int row = 0; row < rowNames.length; row++) {
            for (int col = 0; col < rowNames[row].length; col++) {
                model.setValueAt(rowNames[row][col], row, col);
                model.setOriginalValueAt(rowNames[row][col], row, col);
            }
        }
        initElements();
        // re-assign the data
        for (int row = 0; row < rowNames.length; row++) {
            String element = (String)rowNames[row][0];
            for (int i = 0; i < currentData.length; i++) {
                String name = (String)currentData[i][0];
                if (DataSettings.getCollator().equals(element, name)) {
                    for (int col = 1; col < currentData[i].length; col++) {
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(data[i][col], row, col);
                        } else {
                            model.setOriginalValueAt(currentData[i][col], row, col);
                        }
                        model.setValueAt(data[i][col], row, col);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    @Override
    protected void showZone(String zoneName) {
        selectionType = EditorSelectionType.ZONE;
        // Stored before getSelectedElements runs, because its ZONE branch reads zoneName.
        this.zoneName = zoneName;

        List list = getSelectedElements();
        table.stopEditing(true);
        int choice = 0;
        DurationTableModel model = (DurationTableModel)table.getModel();
        if (model.isModified()) {
           choice =
           JOptionPane.showConfirmDialog(
               this,
               ResourceLoader.getString("Global_SwitchWarning"),
               basin.name(),
               JOptionPane.YES_NO_OPTION,
               JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                applyChanges(false);
            }
        }
        Object[][] currentData = model.getOriginalData();
        Object[][] data = model.getData();
        int numRows = list.size();
        if (table.getRowCount() < numRows) {
            while(table.getRowCount() < numRows) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numRows) {
            while(table.getRowCount() > numRows) {
                table.removeRows(1);
            }
        }
        clearElements();
        Object[][] rowNames = getRowData();
        // reset the table to the initial rows
        for (int row = 0; row < rowNames.length; row++) {
            for (int col = 0; col < rowNames[row].length; col++) {
                model.setValueAt(rowNames[row][col], row, col);
                model.setOriginalValueAt(rowNames[row][col], row, col);
            }
        }
        initElements();
        // re-assign the data
        for (int row = 0; row < rowNames.length; row++) {
            String element = (String)rowNames[row][0];
            for (int i = 0; i < currentData.length; i++) {
                String name = (String)currentData[i][0];
                if (DataSettings.getCollator().equals(element, name)) {
                    for (int col = 1; col < currentData[i].length; col++) {
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(data[i][col], row, col);
                        } else {
                            model.setOriginalValueAt(currentData[i][col], row, col);
                        }
                        model.setValueAt(data[i][col], row, col);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    @Override
    protected void showComputationPoint(String elementName) {
        selectionType = EditorSelectionType.COMPUTATION_POINT;
        // Stored before getSelectedElements runs, because its COMPUTATION_POINT branch reads
        // computationPoint.
        this.computationPoint = elementName;

        List list = getSelectedElements();
        table.stopEditing(true);
        int choice = 0;
        DurationTableModel model = (DurationTableModel)table.getModel();
        if (model.isModified()) {
           choice =
           JOptionPane.showConfirmDialog(
               this,
               ResourceLoader.getString("Global_SwitchWarning"),
               basin.name(),
               JOptionPane.YES_NO_OPTION,
               JOptionPane.QUESTION_MESSAGE);
            if (choice == JOptionPane.YES_OPTION) {
                applyChanges(false);
            }
        }
        Object[][] currentData = model.getOriginalData();
        Object[][] data = model.getData();
        int numRows = list.size();
        if (table.getRowCount() < numRows) {
            while(table.getRowCount() < numRows) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numRows) {
            while(table.getRowCount() > numRows) {
                table.removeRows(1);
            }
        }
        clearElements();
        Object[][] rowNames = getRowData();
        // reset the table to the initial rows
        for (int row = 0; row < rowNames.length; row++) {
            for (int col = 0; col < rowNames[row].length; col++) {
                model.setValueAt(rowNames[row][col], row, col);
                model.setOriginalValueAt(rowNames[row][col], row, col);
            }
        }
        initElements();
        // re-assign the data
        for (int row = 0; row < rowNames.length; row++) {
            String element = (String)rowNames[row][0];
            for (int i = 0; i < currentData.length; i++) {
                String name = (String)currentData[i][0];
                if (DataSettings.getCollator().equals(element, name)) {
                    for (int col = 1; col < currentData[i].length; col++) {
                        if (choice == JOptionPane.YES_OPTION) {
                            model.setOriginalValueAt(data[i][col], row, col);
                        } else {
                            model.setOriginalValueAt(currentData[i][col], row, col);
                        }
                        model.setValueAt(data[i][col], row, col);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Returns null when no branch builds a list: a kind code other than 8 for the initial or
     * all-elements modes, an empty zone name or missing zone set, or a missing element or one that
     * is not a computation point. In ZONE and COMPUTATION_POINT modes with a kind code other than
     * 8, it returns an empty list instead.
     */
    protected List getSelectedElements() {
        List list = null;
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            if (getEditorType() == 8) {
                // Only those of the named elements whose sediment route method matches this
                // editor's method are kept.
                list = basin.filterComponentsBySedimentRouteMethod(namedElements(names), getSedimentRouteMethod());
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            if (getEditorType() == 8) {
                list = basin.getComponentsBySedimentRouteMethod(getSedimentRouteMethod());
            }
        } else if (selectionType.equals(EditorSelectionType.ZONE)) {
            if (zoneName != null && zoneName.length() > 0) {
                ZoneSet zoneSet = basin.getZoneSet();
                if (zoneSet != null) {
                    // The zone's member names are narrowed to reaches, then to reaches whose route
                    // method matches this editor's.
                    List subbasinNames = zoneSet.getZone(zoneName).getElementNames();
                    List allReaches =
                        hms.model.basin.Basin.filterComponentsOfType(namedElements(subbasinNames), ComponentType.REACH);
                    list = new ArrayList(15);
                    if (getEditorType() == 8) {
                        Iterator iter = allReaches.iterator();
                        while(iter.hasNext()) {
                            // Any element that is not a ReachComponent is skipped through the
                            // ClassCastException rather than tested beforehand.
                            try {
                                ReachComponent reach = (ReachComponent)iter.next();
                                if (reach.getSedimentRouteMethod().equals(getSedimentRouteMethod())) {
                                    list.add(reach);
                                }
                            } catch (ClassCastException cce) {
                                // skip it
                            }
                        }
                    }
                }
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            if (computationPoint != null && computationPoint.length() > 0) {
                BasinElement3 be3 = basin.getElement(computationPoint);
                // Upstream elements are collected only for an element flagged as a computation
                // point. They can be of any element type, so the loop below skips elements that
                // are not reaches.
                if (be3 != null && be3.isComputationPoint()) {
                    List connectivityDetails =
                        upstreamOf(computationPoint);
                    list = new ArrayList(15);
                    if (getEditorType() == 8) {
                        Iterator iter = connectivityDetails.iterator();
                        while(iter.hasNext()) {
                            try {
                                ReachComponent reach = (ReachComponent)iter.next();
                                if (reach.getSedimentRouteMethod().equals(getSedimentRouteMethod())) {
                                    list.add(reach);
                                }
                            } catch (ClassCastException cce) {
                                // skip it
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

}
