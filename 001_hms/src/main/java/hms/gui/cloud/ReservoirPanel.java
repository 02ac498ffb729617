/*
 * Edits a reservoir's routing in rows: route method, storage method, one box per paired data
 * table, the initial condition choice and its value. load fills every box from the reservoir's
 * route and records the values as saved. showChoices enables the rows the current choices read,
 * and it runs again on each action of the three listened boxes. canClose checks the initial value,
 * sets the method on the reservoir, writes the storage method, tables and initial condition to the
 * route it returns, then reloads.
 */
package hms.gui.cloud;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.AbstractReservoirRoute;
import hms.model.basin.reservoir.ReservoirInitialVariable;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirTableType;
import hms.model.data.DataManager;
import hms.model.data.DataSource;
import hms.model.data.PairedDataType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * The element tab of a reservoir: besides names, description and downstream element, its routing
 * method and, for modified Puls routing, the storage method, the paired data tables it reads and
 * its initial condition, set on the reservoir when the tab commits.
 */
public class ReservoirPanel extends ElementPanel implements ActionListener
{
    /** The tables a storage method reads, in the order of the table rows. */
    private static final PairedDataType[] TABLES = { PairedDataType.STORAGE_OUTFLOW, PairedDataType.ELEVATION_STORAGE,
        PairedDataType.ELEVATION_AREA, PairedDataType.ELEVATION_OUTFLOW };

    /** The initial variables offered after "Inflow = Outflow", with their English and SI units. */
    private static final ReservoirInitialVariable[] INITIAL = { ReservoirInitialVariable.STORAGE,
        ReservoirInitialVariable.ELEVATION, ReservoirInitialVariable.OUTFLOW };
    /**
     * Row i gives the units of INITIAL[i]: column 0 is English and column 1 is SI. For example,
     * ELEVATION shows "FT" or "M".
     */
    private static final String[][] INITIAL_UNITS = { { "AC-FT", "1000 M3" }, { "FT", "M" }, { "CFS", "M3/S" } };

    protected ReservoirElement reservoir;
    protected MethodComboBox routeBox;
    protected MethodComboBox tableTypeBox;
    protected MethodComboBox[] tableBoxes;
    protected MethodComboBox initialBox;
    protected JLabel initialLabel;
    protected ZoneTextField initialField;

    public ReservoirPanel(BasinElement3 component, Basin basin)
    {
        super(component, basin);
        reservoir = (ReservoirElement) component;
        initComponents();
    }

    @Override
    protected void addElementRows()
    {
        // Only two methods are offered. load's select appends any other saved method so that it
        // still shows.
        routeBox = methodBox(new Object[] { ReservoirRouteMethod.NONE, ReservoirRouteMethod.MODIFIED_PULS }, null);
        addRow(new JLabel(ResourceLoader.getString("ElementReservoir_Method_L")), routeBox);
        tableTypeBox = methodBox(new Object[] { ReservoirTableType.STORAGE_OUTFLOW,
            ReservoirTableType.ELEVATION_STORAGE_OUTFLOW, ReservoirTableType.ELEVATION_AREA_OUTFLOW }, null);
        addRow(new JLabel(ResourceLoader.getString("ElementReservoir_StorageMethod_L")), tableTypeBox);
        // Box i lists the tables of TABLES[i]. canClose relies on boxes 0 to 3 being
        // storage-outflow, elevation-storage, elevation-area and elevation-outflow.
        tableBoxes = new MethodComboBox[TABLES.length];
        for (int i = 0; i < TABLES.length; i++)
        {
            tableBoxes[i] = new MethodComboBox();
            addRow(new JLabel(TABLES[i].toString()), tableBoxes[i]);
        }
        // Item 0 is the inflow-equals-outflow label, so INITIAL shifts up by one. Selected index
        // minus one therefore indexes INITIAL and INITIAL_UNITS, and -1 means inflow equals
        // outflow.
        Object[] initial = new Object[INITIAL.length + 1];
        initial[0] = ResourceLoader.getString("ElementReservoir_InflowOutflow");
        System.arraycopy(INITIAL, 0, initial, 1, INITIAL.length);
        initialBox = methodBox(initial, null);
        addRow(new JLabel(ResourceLoader.getString("ElementReservoir_Initial_L")), initialBox);
        initialLabel = new JLabel();
        initialField = new ZoneTextField("");
        addRow(initialLabel, initialField);
        // load runs before the listeners are added, so filling the boxes fires no actionPerformed;
        // load calls showChoices itself.
        load();
        routeBox.addActionListener(this);
        tableTypeBox.addActionListener(this);
        initialBox.addActionListener(this);
    }

    /** Shows the reservoir's method, tables and initial condition as saved. */
    private void load()
    {
        AbstractReservoirRoute route = reservoir.getRouteElement();
        select(routeBox, reservoir.getRouteMethod());
        // A reservoir without a route, or with an unspecified table type, shows storage-outflow.
        ReservoirTableType type = route == null ? ReservoirTableType.UNSPECIFIED_TABLE : route.getTableType();
        select(tableTypeBox, type == ReservoirTableType.UNSPECIFIED_TABLE ? ReservoirTableType.STORAGE_OUTFLOW : type);
        // Without a route the array holds nulls, and each table box then shows the empty item.
        String[] names = route == null ? new String[TABLES.length] : new String[] { route.getStorageOutflowTableName(),
            route.getElevationStorageTableName(), route.getElevationAreaTableName(), route.getElevationOutflowTableName() };
        for (int i = 0; i < TABLES.length; i++)
        {
            Vector items = new Vector();
            // The empty first item leaves a table unset; canClose never writes an empty name.
            items.add("");
            List tables = DataManager.getPairedDataManager().listFor(TABLES[i]);
            for (Iterator it = tables.iterator(); it.hasNext();)
                items.add(((DataSource) it.next()).getName());
            // The model is rebuilt on every load, so refresh and commit pick up the paired data
            // listed at that moment.
            tableBoxes[i].setModel(new javax.swing.DefaultComboBoxModel(items));
            // A saved name that is no longer listed is appended by select, so it still shows.
            select(tableBoxes[i], names[i] == null ? "" : names[i]);
        }
        ReservoirInitialVariable variable = route == null ? ReservoirInitialVariable.UNSPECIFIED_VARIABLE : route.getInitialVariable();
        // An unspecified variable, which includes the no-route case, selects the
        // inflow-equals-outflow label. The same test keeps route.getInitialValue from being called
        // on a null route.
        select(initialBox, variable == ReservoirInitialVariable.UNSPECIFIED_VARIABLE ? initialBox.getItemAt(0) : variable);
        initialField.setValue(variable == ReservoirInitialVariable.UNSPECIFIED_VARIABLE ? "" : route.getInitialValue().toString());
        showChoices();
    }

    /** Selects the item as saved, adding it first when the box does not offer it. */
    private static void select(MethodComboBox box, Object item)
    {
        // getIndexOf matches by equals; a missing item goes to the end of the list before it is
        // recorded as saved.
        if (((javax.swing.DefaultComboBoxModel) box.getModel()).getIndexOf(item) < 0)
            box.addItem(item);
        box.setSavedItem(item);
    }

    /** Enables the rows the chosen method and storage method read, and labels the initial value. */
    private void showChoices()
    {
        boolean editable = element.savePermitted();
        // Any selection other than NONE counts as routed, including a method appended by select.
        boolean routed = routeBox.getSelectedItem() != ReservoirRouteMethod.NONE;
        Object type = tableTypeBox.getSelectedItem();
        routeBox.setEnabled(editable);
        tableTypeBox.setEnabled(editable && routed);
        for (int i = 0; i < TABLES.length; i++)
            tableBoxes[i].setEnabled(editable && routed && reads(type, TABLES[i]));
        initialBox.setEnabled(editable && routed);
        // Inflow equals outflow gives -1, which disables the value field and drops the units
        // suffix.
        int index = initialBox.getSelectedIndex() - 1;
        initialField.setEnabled(editable && routed && index >= 0);
        // For example, ELEVATION is at box index 2, so index is 1; this appends " (M)" under SI
        // and " (FT)" otherwise.
        initialLabel.setText(ResourceLoader.getString("ElementReservoir_InitialValue_L") + (index < 0 ? ""
                : " (" + INITIAL_UNITS[index][element.getUnitSystem() == ParameterValue.SI ? 1 : 0] + ")"));
    }

    /** Whether the storage method reads the table, as the route's table name getters answer. */
    private static boolean reads(Object type, PairedDataType table)
    {
        // Example: ELEVATION_STORAGE_OUTFLOW enables boxes 0 and 1. Any type other than the first
        // two falls through to elevation-area and elevation-outflow.
        if (type == ReservoirTableType.STORAGE_OUTFLOW)
            return table == PairedDataType.STORAGE_OUTFLOW;
        if (type == ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)
            return table == PairedDataType.STORAGE_OUTFLOW || table == PairedDataType.ELEVATION_STORAGE;
        return table == PairedDataType.ELEVATION_AREA || table == PairedDataType.ELEVATION_OUTFLOW;
    }

    public void actionPerformed(ActionEvent e)
    {
        // The table boxes have no listener, because picking a table changes no enabling.
        showChoices();
    }

    @Override
    protected void updateEnabled()
    {
        super.updateEnabled();
        // Until addElementRows has built the boxes, routeBox is null and only the base rows are
        // updated.
        if (routeBox != null)
            showChoices();
    }

    @Override
    public boolean hasChanges(NodeType type)
    {
        if (super.hasChanges(type))
            return true;
        if (type != NodeType.ELEMENT || reservoir == null)
            return false;
        // The loop ORs in every table box, so a change to any single table counts.
        boolean changed = routeBox.isModified() || tableTypeBox.isModified() || initialBox.isModified() || initialField.isModified();
        for (int i = 0; i < TABLES.length; i++)
            changed |= tableBoxes[i].isModified();
        return changed;
    }

    @Override
    public void refresh(NodeType type)
    {
        super.refresh(type);
        if (type == NodeType.ELEMENT && reservoir != null)
            load();
    }

    /**
     * Sets the method, then the storage method, the tables and the initial condition the tab shows
     * on the reservoir's route; an initial value that is no number is refused with a message.
     */
    @Override
    public boolean canClose(NodeType type)
    {
        // With nothing changed, nothing is written and the tab may close.
        if (type != NodeType.ELEMENT || reservoir == null || !hasChanges(type))
            return true;
        int index = initialBox.getSelectedIndex() - 1;
        String text = initialField.getText().trim();
        ParameterValue value = new ParameterValue();
        value.parse(text);
        // The value is checked only when a variable is chosen and a method is routed. Text that
        // ParameterValue does not parse to a value keeps the tab open.
        if (index >= 0 && routeBox.getSelectedItem() != ReservoirRouteMethod.NONE && !value.hasValue())
        {
            // The title is the reservoir's name. The message repeats the label, with its units,
            // and the refused text.
            JOptionPane.showMessageDialog(this, initialLabel.getText() + ": " + text, reservoir.getName(), JOptionPane.ERROR_MESSAGE);
            initialField.requestFocusInWindow();
            return false;
        }
        super.canClose(type);
        // The returned route decides what follows, not the box. Under NONE only the method is set.
        AbstractReservoirRoute route = reservoir.setRouteMethod((ReservoirRouteMethod) routeBox.getSelectedItem());
        if (route.getRouteMethod() != ReservoirRouteMethod.NONE)
        {
            route.setTableType((ReservoirTableType) tableTypeBox.getSelectedItem());
            // Disabled boxes and empty names are skipped, so a table the storage method does not
            // read keeps its earlier name on the route.
            String name = (String) tableBoxes[0].getSelectedItem();
            if (tableBoxes[0].isEnabled() && name.length() > 0)
                route.setStorageOutflowTable(name);
            name = (String) tableBoxes[1].getSelectedItem();
            if (tableBoxes[1].isEnabled() && name.length() > 0)
                route.setElevationStorageTable(name);
            name = (String) tableBoxes[2].getSelectedItem();
            if (tableBoxes[2].isEnabled() && name.length() > 0)
                route.setElevationAreaTable(name);
            name = (String) tableBoxes[3].getSelectedItem();
            if (tableBoxes[3].isEnabled() && name.length() > 0)
                route.setElevationOutflowTable(name);
            // -1 sets inflow equals outflow; otherwise the chosen variable receives the trimmed
            // text.
            if (index < 0)
                route.setInitialOutflowEqualsInflow(true);
            else
                route.setInitialValueText(INITIAL[index], text);
        }
        // Reloading shows what the route now holds and resets every saved item.
        load();
        return true;
    }

    @Override
    public void dispose()
    {
        // With the reservoir cleared, hasChanges, refresh and canClose skip their ELEMENT work.
        reservoir = null;
        super.dispose();
    }
}
