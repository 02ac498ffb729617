/*
 * Base for channel loss editors. It keeps one ReachElementEntry per reach shown and one
 * ReachElementListener on the basin. It switches the table between four selections: the initial
 * names, all reaches, a zone, or the reaches upstream of a computation point. loadElements picks
 * the reaches of the current selection that use the subclass's getLossMethod, and the subclass's
 * buildRows turns them into rows. Each select method sets the selection type, may validate unsaved
 * edits after asking, resizes the table, rebuilds rows and entries, then carries old cell values
 * over by reach name. release detaches the entries and the listener.
 */
package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.components.table.DurationTableModel;
import hms.model.Project;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReachComponent;
import hms.model.basin.ZoneSet;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * TableEditor that provides an abstract base for editors that configure
 * channel loss methods.
 */
public abstract class GainLossTableEditor extends AbstractTableEditor {

    /**
     * Basin listener that initElements creates, replaces on each rebuild, and release detaches.
     */
    private ReachElementListener elementListener;

    /**
     * List used to store loss entries.
     */
    private List elementRows = new Vector();

  public GainLossTableEditor(Project project, List names) {
    super(project, names);
    // Entries are created as soon as the editor exists, using the selection type already in
    // effect.
    initElements();
  }

    /**
     * Subclasses name the one method whose reaches they list, and both loadElements and the
     * listener compare each reach's method with it.
     */
    public abstract ChannelLossMethod getLossMethod();

    /** The channel loss editors' kind code. */
    @Override
    public int getType() {
        // loadElements collects reaches only while this returns 7. Any other value leaves the
        // initial and all-element results null and the zone and computation point lists empty.
        return 7;
    }

    @Override
    protected abstract void onReachChanged(String element);

    /**
     * Releases this component.
     */
    @Override
    protected void release() {
        // The entries are released before the listener. If the listener is already null, for
        // instance after an earlier release, the NullPointerException is caught and ignored.
        super.release();
        clearElements();
        try {
            elementListener.release();
            elementListener = null;
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Initializes the elements that are represented by this GainLossTableEditor.
     */
    protected void initElements() {
        // Every call releases the previous listener before attaching a new one for this rebuild of
        // the selection.
        if (elementListener != null) {
            elementListener.release();
        }
        elementListener = new ReachElementListener(this, this, basin);
        // ZONE shares the computation point branch, so reach entries are created for every
        // selection type.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            // Each branch adds one entry per reach from loadElements and appends to the existing
            // list, so rebuilds call clearElements first.
            List reaches = loadElements();
            int numReaches = reaches.size();
            for (int i=0; i<numReaches; i++) {
                ReachComponent reach = (ReachComponent)reaches.get(i);
                ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                elementRows.add(reachRow);
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            List reaches = loadElements();
            int numReaches = reaches.size();
            for (int i=0; i<numReaches; i++) {
                ReachComponent reach = (ReachComponent)reaches.get(i);
                ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                elementRows.add(reachRow);
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT) || selectionType.equals(EditorSelectionType.ZONE)) {
            List reaches = loadElements();
            int numReaches = reaches.size();
            for (int i=0; i<numReaches; i++) {
                ReachComponent reach = (ReachComponent)reaches.get(i);
                ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                elementRows.add(reachRow);
            }
        }
    }

    /** Returns whether this editor holds an entry for the named reach (true) or not (false).
     ** Used by the ReachElementListener to decide whether a reach whose channel loss
     ** method changed has to be removed from the editor.  */
    public boolean containsReach(String element) {
        // Linear scan that stops at the first entry whose reach name matches under the
        // DataSettings name comparator.
        boolean containsReach = false;
        Iterator iter = elementRows.iterator();
        while (iter.hasNext()) {
            ReachElementEntry reachEntry = (ReachElementEntry)iter.next();
            if (DataSettings.getNameComparator().equals(reachEntry.getElement().getName(), element)) {
                containsReach = true;
                break;
            }
        }
        return containsReach;
    }

    /**
     * Adds the named reach element to the editor.
     * @param name The name of the reach element to be added.
     */
    @Override
    protected void addReach(String name) {
        // For an initial selection, the reach is added only if its name is one of the initial
        // names.
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            int numReaches = initialNames.size();
            for (int i=0; i<numReaches; i++) {
                String reachName = (String)initialNames.get(i);
                if (DataSettings.getNameComparator().equals(reachName, name)) {
                    ReachComponent reach = (ReachComponent)basin.findComponent(name);
                    if (reach != null) {
                        ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                        elementRows.add(reachRow);
                    }
                    break;
                }
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            // For all elements, any reach the basin finds under that name is added.
            ReachComponent reach = (ReachComponent)basin.findComponent(name);
            if (reach != null) {
                ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                elementRows.add(reachRow);
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            // For a computation point selection, the reach is added only when it lies upstream of
            // the stored point. A zone selection has no branch here and adds nothing.
            if ((computationPointName != null) && (computationPointName.length() > 0)) {
                List upstreamElements = upstreamOf(computationPointName);
                int elementCount = upstreamElements.size();
                for (int i=0; i<elementCount; i++) {
                    BasinElement3 element = (BasinElement3)upstreamElements.get(i);
                    if (DataSettings.getNameComparator().equals(element.getName(), name)) {
                        ReachComponent reach = (ReachComponent)basin.findComponent(name);
                        if (reach != null) {
                            ReachElementEntry reachRow = new ReachElementEntry(this, this, reach);
                            elementRows.add(reachRow);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes and releases all elements in this editor, in preparation for building a new
     * selection.
     */
    protected void clearElements() {
        // Index 0 is always taken, so removing an entry never skips one still to be visited. The
        // final clear empties the list in every case.
        if (elementRows.size() > 0) {
            int numElements = elementRows.size();
            for (int i=0; i<numElements; i++) {
                ReachElementEntry reachRow = (ReachElementEntry)elementRows.get(0);
                elementRows.remove(reachRow);
                reachRow.release();
                reachRow = null;
            }
        }
        elementRows.clear();
    }

    /**
     * Removes the named reach element from the editor.
     * @param name The name of the reach element to be removed.
     */
    @Override
    protected void removeReach(String name) {
        // The size is read once, but the loop stops at the first match, so no shifted index is
        // reached. Only the first entry with that name is removed and released.
        int numElements = elementRows.size();
        for (int i=0; i<numElements; i++) {
            ReachElementEntry reachRow = (ReachElementEntry)elementRows.get(i);
            BasinElement3 element = reachRow.getElement();
            int result = DataSettings.getNameComparator().compare(element.getName(), name);
            if (result == 0) {
                elementRows.remove(reachRow);
                reachRow.release();
                reachRow = null;
                break;
            }
        }
    }

    /**
     * Fills the table with entries for all applicable elements in the basin.
     */
    @Override
    protected void selectAllElements() {
        // The selection type is set before loadElements so the reaches of the new selection are
        // read.
        selectionType = EditorSelectionType.ALL_ELEMENTS;
        List elements = loadElements();
        table.setUpdating(true);
        int switchValue = JOptionPane.YES_OPTION;
        DurationTableModel tableModel = (DurationTableModel)table.getModel();
        // A dirty table prompts the user; answering yes validates the current cells into the
        // model before the rows are rebuilt, and a clean table behaves as if yes were answered.
        if (tableModel.isDirty()) {
            switchValue = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("Global_SwitchWarning"), basin.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (switchValue == JOptionPane.YES_OPTION) {
                validate(false);
            }
        }
        // The snapshots are taken after any validation and before the rebuild, so they still hold
        // the old selection's rows in their old order.
        Object[][] oldSaved = tableModel.getSavedValues();
        Object[][] oldDefaults = tableModel.getDefaultValues();
        int numReaches = elements.size();

        // Rows are added or removed one at a time until there is one row per reach; for example, 5
        // rows and 3 reaches removes two rows.
        if (table.getRowCount() < numReaches) {
            while (table.getRowCount() < numReaches) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numReaches) {
            while (table.getRowCount() > numReaches) {
                table.removeRows(1);
            }
        }

        // Entries are dropped before buildRows and recreated by initElements afterwards, since
        // initElements appends to the list.
        clearElements();
        Object[][] newRows = buildRows();
        // Each new cell is written as both value and initial value, so the two start out equal.
        for (int i=0; i<newRows.length; i++) {
            for (int j=0; j<newRows[i].length; j++) {
                tableModel.setValueAt(newRows[i][j], i, j);
                tableModel.setInitialValue(newRows[i][j], i, j);
            }
        }
        initElements();

        // Values are carried over by name. For example, a reach at old row 4 and new row 0 gets
        // columns 1 onward copied from old row 4, with the current value always taken from the
        // default snapshot. The name column keeps the rebuilt value.
        for (int i=0; i<newRows.length; i++) {
            String name = (String)newRows[i][0];
            for (int j=0; j<oldSaved.length; j++) {
                String oldName = (String)oldSaved[j][0];
                if (DataSettings.getNameComparator().equals(name, oldName)) {
                    for (int k=1; k<oldSaved[j].length; k++) {
                        if (switchValue==JOptionPane.YES_OPTION) {
                            // we set the  column value  to the  saved  table values
                            tableModel.setInitialValue(oldDefaults[j][k], i, k);
                        } else {
                            // After a no answer, the initial value comes from the saved snapshot,
                            // while the current value set below still comes from the default
                            // snapshot.
                            tableModel.setInitialValue(oldSaved[j][k], i, k);
                        }
                        tableModel.setValueAt(oldDefaults[j][k], i, k);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Fills the table with entries for the original set of elements for the editor.
     */
    @Override
    protected void selectInitialElements() {
        // Follows the same steps as selectAllElements, but for the initial names.
        selectionType = EditorSelectionType.INITIAL_SELECTION;
        List elements = loadElements();
        table.setUpdating(true);
        int switchValue = JOptionPane.YES_OPTION;
        DurationTableModel tableModel = (DurationTableModel)table.getModel();
        if (tableModel.isDirty()) {
            switchValue = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("Global_SwitchWarning"), basin.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (switchValue == JOptionPane.YES_OPTION) {
                validate(false);
            }
        }
        Object[][] oldSaved = tableModel.getSavedValues();
        Object[][] oldDefaults = tableModel.getDefaultValues();
        int numReaches = elements.size();

        if (table.getRowCount() < numReaches) {
            while (table.getRowCount() < numReaches) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numReaches) {
            while (table.getRowCount() > numReaches) {
                table.removeRows(1);
            }
        }

        clearElements();
        Object[][] newRows = buildRows();
        for (int i=0; i<newRows.length; i++) {
            for (int j=0; j<newRows[i].length; j++) {
                tableModel.setValueAt(newRows[i][j], i, j);
                tableModel.setInitialValue(newRows[i][j], i, j);
            }
        }
        initElements();

        // Old values are matched by name, so reaches that were not shown before keep the freshly
        // built values.
        for (int i=0; i<newRows.length; i++) {
            String name = (String)newRows[i][0];
            for (int j=0; j<oldSaved.length; j++) {
                String oldName = (String)oldSaved[j][0];
                if (DataSettings.getNameComparator().equals(name, oldName)) {
                    for (int k=1; k<oldSaved[j].length; k++) {
                        if (switchValue==JOptionPane.YES_OPTION) {
                            // we set the  column value  to the  saved  table values
                            tableModel.setInitialValue(oldDefaults[j][k], i, k);
                        } else {
                            tableModel.setInitialValue(oldSaved[j][k], i, k);
                        }
                        tableModel.setValueAt(oldDefaults[j][k], i, k);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Fills the table with entries for the specified zone of elements.
     * @param zoneName The name of the zone of elements to be filled into the table.
     */
    @Override
    protected void selectZone(String zoneName) {
        // The zone name is stored before loadElements, which reads it; initElements later creates
        // the entries for the zone selection.
        selectionType = EditorSelectionType.ZONE;
        this.zoneName = zoneName;
        // loadElements reads the zone name stored above to pick the zone's reaches.
        List elements = loadElements();
        table.setUpdating(true);
        int switchValue = JOptionPane.YES_OPTION;
        DurationTableModel tableModel = (DurationTableModel)table.getModel();
        if (tableModel.isDirty()) {
            switchValue = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("Global_SwitchWarning"), basin.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (switchValue == JOptionPane.YES_OPTION) {
                validate(false);
            }
        }
        Object[][] oldSaved = tableModel.getSavedValues();
        Object[][] oldDefaults = tableModel.getDefaultValues();
        int numReaches = elements.size();

        if (table.getRowCount() < numReaches) {
            while (table.getRowCount() < numReaches) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numReaches) {
            while (table.getRowCount() > numReaches) {
                table.removeRows(1);
            }
        }

        clearElements();
        Object[][] newRows = buildRows();
        for (int i=0; i<newRows.length; i++) {
            for (int j=0; j<newRows[i].length; j++) {
                tableModel.setValueAt(newRows[i][j], i, j);
                tableModel.setInitialValue(newRows[i][j], i, j);
            }
        }
        initElements();

        for (int i=0; i<newRows.length; i++) {
            String name = (String)newRows[i][0];
            for (int j=0; j<oldSaved.length; j++) {
                String oldName = (String)oldSaved[j][0];
                if (DataSettings.getNameComparator().equals(name, oldName)) {
                    for (int k=1; k<oldSaved[j].length; k++) {
                        if (switchValue==JOptionPane.YES_OPTION) {
                            // we set the  column value  to the  saved  table values
                            tableModel.setInitialValue(oldDefaults[j][k], i, k);
                        } else {
                            tableModel.setInitialValue(oldSaved[j][k], i, k);
                        }
                        tableModel.setValueAt(oldDefaults[j][k], i, k);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Fills the table with entries for the elements upstream of the specified computation point.
     * @param elementName The name of the computation point for which upstream elements are added to the table.
     */
    @Override
    protected void selectComputationPoint(String elementName) {
        // Follows the same steps as selectAllElements. The point name is stored first because
        // loadElements reads it to find the upstream reaches.
        selectionType = EditorSelectionType.COMPUTATION_POINT;
        this.computationPointName = elementName;
        List elements = loadElements();
        table.setUpdating(true);
        int switchValue = JOptionPane.YES_OPTION;
        DurationTableModel tableModel = (DurationTableModel)table.getModel();
        if (tableModel.isDirty()) {
            switchValue = JOptionPane.showConfirmDialog(this, ResourceLoader.getString("Global_SwitchWarning"), basin.name(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (switchValue == JOptionPane.YES_OPTION) {
                validate(false);
            }
        }
        Object[][] oldSaved = tableModel.getSavedValues();
        Object[][] oldDefaults = tableModel.getDefaultValues();
        int numReaches = elements.size();

        if (table.getRowCount() < numReaches) {
            while (table.getRowCount() < numReaches) {
                table.addRows(1);
            }
        } else if (table.getRowCount() > numReaches) {
            while (table.getRowCount() > numReaches) {
                table.removeRows(1);
            }
        }

        // Rows and entries are rebuilt for the reaches upstream of the new point.
        clearElements();
        Object[][] newRows = buildRows();
        for (int i=0; i<newRows.length; i++) {
            for (int j=0; j<newRows[i].length; j++) {
                tableModel.setValueAt(newRows[i][j], i, j);
                tableModel.setInitialValue(newRows[i][j], i, j);
            }
        }
        initElements();

        for (int i=0; i<newRows.length; i++) {
            String name = (String)newRows[i][0];
            for (int j=0; j<oldSaved.length; j++) {
                String oldName = (String)oldSaved[j][0];
                if (DataSettings.getNameComparator().equals(name, oldName)) {
                    for (int k=1; k<oldSaved[j].length; k++) {
                        if (switchValue==JOptionPane.YES_OPTION) {
                            // we set the  column value  to the  saved  table values
                            tableModel.setInitialValue(oldDefaults[j][k], i, k);
                        } else {
                            tableModel.setInitialValue(oldSaved[j][k], i, k);
                        }
                        tableModel.setValueAt(oldDefaults[j][k], i, k);
                    }
                    break;
                }
            }
        }
        table.repaint();
    }

    /**
     * Returns the reaches that use this editor's channel loss method.
     * @return A <code>List</code> of <code>ReachComponent</code> objects, taken from
     * the initial-selection list, all elements, a particular zone, or the elements
     * upstream of a computation point, depending on the current selection type;
     * null if none could be determined.
     */
    protected List loadElements() {
        // Stays null when no branch fills it, such as for an unknown selection type, or for the
        // first two selection types when getType is not 7.
        List computedElements = null;
        if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
            if (getType() == 7) {
                // For the initial selection, the basin narrows the named elements to those using
                // this editor's loss method.
                computedElements = basin.filterComponentsByChannelLossMethod(namedElements(initialNames), getLossMethod());
            }
        } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
            if (getType() == 7) {
                computedElements = basin.getComponentsByChannelLossMethod(getLossMethod());
            }
        } else if (selectionType.equals(EditorSelectionType.ZONE)) {
            // A null or empty zone name, or no active zone set, leaves the result null.
            if ((zoneName != null) && (zoneName.length() > 0)) {
                ZoneSet zones = basin.getActiveConfiguration();
                if (zones != null) {
                    List zoneElements = zones.getZone(zoneName).getMemberNames();
                    // Zone members are narrowed to reaches first, then kept only if their channel
                    // loss method equals getLossMethod. An element that cannot be cast to
                    // ReachComponent is skipped.
                    List reaches = hms.model.basin.Basin.filterComponentsOfType(namedElements(zoneElements), ComponentType.REACH);
                    computedElements = new ArrayList(15);
                    if (getType() == 7) {
                        Iterator iter = reaches.iterator();
                        while (iter.hasNext()) {
                            try {
                                ReachComponent reach = (ReachComponent)iter.next();
                                if (reach.getChannelLossMethod().equals(getLossMethod())) {
                                    computedElements.add(reach);
                                }
                            } catch (ClassCastException cce) {
                            }
                        }
                    }
                }
            }
        } else if (selectionType.equals(EditorSelectionType.COMPUTATION_POINT)) {
            if ((computationPointName != null) && (computationPointName.length() > 0)) {
                BasinElement3 element = basin.findComponent(computationPointName);
                // The named element must exist and be a computation point, otherwise the result
                // stays null.
                if (element != null && element.isComputationPoint()) {
                    List upstream = upstreamOf(computationPointName);
                    computedElements = new ArrayList(15);
                    if (getType() == 7) {
                        // Upstream elements are checked the same way as zone members, and those
                        // that fail the cast are skipped.
                        Iterator iter = upstream.iterator();
                        while (iter.hasNext()) {
                            try {
                                ReachComponent reach = (ReachComponent)iter.next();
                                if (reach.getChannelLossMethod().equals(getLossMethod())) {
                                    computedElements.add(reach);
                                }
                            } catch (ClassCastException cce) {
                            }
                        }
                    }
                }
            }
        }
        return computedElements;
    }
}
