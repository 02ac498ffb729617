/*
 * Shows and edits the percolation rate of each reach that uses the percolation channel loss
 * method, in a two-column table of reach name and rate. The base class gathers the reaches and
 * tracks changes to them. buildTable then fills a DurationTableModel from buildRows and sets up
 * the renderers, editors and column widths. validate writes each edited rate back to its reach,
 * and reach changes return as onReachChanged calls that queue a PercolationRowUpdater on the Swing
 * event thread. The updating flag is raised while the table is built and validated, so callbacks
 * caused by the editor's own writes return early.
 */
package hms.gui.global;

import hms.ResourceLoader;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DurationTableModel;
import hms.gui.components.table.HeaderCellRenderer;
import hms.gui.components.table.ValidatingCellEditor;
import hms.gui.components.table.ValueEditor;
import hms.model.Project;
import hms.model.basin.ReachComponent;
import hms.model.basin.ReachTypeComparator;
import hms.model.basin.ReachUtilityNameComparator;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.PercolationChannelLoss;

import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * TableEditor implementation that handles the editing of percolation channel loss
 * method settings.
 */
public class ChannelLossPercolationEditor extends GainLossTableEditor {

  /**
   * The superclass constructor has already created the reach entries and the basin listener, so
   * the table is built last, when the element list is ready.
   */
  public ChannelLossPercolationEditor(Project project, List names, boolean showTitle) {
    super(project, names);
    buildTable(showTitle);
  }

    /**
     * Returns the title of this window: the percolation channel loss title
     * followed by the basin name in brackets.
     */
    @Override
    public String getTitle() {
        return ResourceLoader.getString("Global_ChannelLossPercolation_Title")
          .concat(" [" + basin.name() + "] ");
    }

    @Override
    public int getType() {
        // Returns the same code as the base class, because loadElements only collects reaches
        // while getType returns 7.
        return 7;
    }

    @Override
    protected String getPrintHeader() {
        // The result is one line: the project label and name, three spaces, the basin label and
        // name, three spaces, then the method label, a space and the percolation title.
        return (ResourceLoader.getString("Global_Print_Project") + " " + project.name())
            .concat("   " + ResourceLoader.getString("Global_Print_Basin") + " " + basin.name())
            .concat("   " + ResourceLoader.getString("Global_Print_Method"))
            .concat(" " + ResourceLoader.getString("Global_ChannelLossPercolation_Title"));
    }

    @Override
    public ChannelLossMethod getLossMethod() {
        return ChannelLossMethod.PERCOLATION;
    }
    /**
     * Builds the table GUI.
     * @param showTitle Passed on when the scroll pane is added to the editor.
     */
    public void buildTable(boolean showTitle) {
        initTable();
        // Raised for the whole build so that reach change callbacks fired meanwhile are ignored,
        // and lowered again just before the final repaint.
        updating = true;
        Object[] headers = buildColumnHeaders(basin.getUnitSystem());
        Object[][] rowData = buildRows();
        // Headers depend on the basin unit system, and the rows come from buildRows, which sorts
        // the reaches by the current sort order.
        DurationTableModel tableModel = new DurationTableModel(rowData, headers);
        table = new ChooserTable(tableModel);
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn col = columnModel.getColumn(0);

        // Column 0 holds reach names and is aligned to the leading edge.
        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setAutoFormat(true);
        col.setCellRenderer(renderer);
        HeaderCellRenderer headerRenderer = new HeaderCellRenderer();
        col.setHeaderRenderer(headerRenderer);

        ValueEditor editor = new ValueEditor();
        col.setCellEditor(new ValidatingCellEditor(editor));
        col = columnModel.getColumn(1);

        // Column 1 holds the rate and is aligned to the trailing edge so numbers line up.
        renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setAutoFormat(true);
        col.setCellRenderer(renderer);
        headerRenderer = new HeaderCellRenderer();
        col.setHeaderRenderer(headerRenderer);

        editor = new ValueEditor();
        col.setCellEditor(new ValidatingCellEditor(editor));

        table.setCellSelectionEnabled(true);
        // Names are never editable, and the rate column is editable only when the basin permits
        // saving, so a basin that cannot be saved shows a view-only table.
        tableModel.setColumnEditable(false, 0);
        if (basin.savePermitted()) {
            tableModel.setColumnEditable(true, 1);
        } else {
            tableModel.setColumnEditable(false, 1);
        }
        table.getTableHeader().setReorderingAllowed(false);
        table.setSortable(false);
        table.setDraggingEnabled(false);
        table.setRowHeight(20);
        finishLayout();

        // Every column, the name column included, gets a width range of 60 to 180 pixels with 120
        // preferred.
        col = columnModel.getColumn(0);
        col.setMinWidth(60);
        col.setPreferredWidth(120);
        col.setMaxWidth(180);
        for (int i=1; i<columnModel.getColumnCount(); i++) {
            col = columnModel.getColumn(i);
            col.setMinWidth(60);
            col.setPreferredWidth(120);
            col.setMaxWidth(180);
        }
        JScrollPane jScrollPane = new JScrollPane(table);
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // With auto-resize off, the fixed widths are kept and the scroll pane shows a horizontal
        // bar when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Selection is limited to one contiguous block of cells.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        addScrollPane(jScrollPane, showTitle);
        updating = false;
        table.repaint();
    }

    @Override
    protected void release() {
        super.release();
    }

    @Override
    public boolean validate(boolean rememberDefaults) {
        // Both flags are raised so that onReachChanged returns early while setPercRate below
        // changes the reaches whose rows are being read.
        table.setUpdating(true);
        updating = true;
        boolean result = true;
        int errorLevel = 0;
        int rows = table.getRowCount();
        for (int i=0; i<rows; i++) {
            // The name in column 0 locates the reach, and the rate text in column 1 goes to
            // setPercRate, whose return value of 0 counts as success.
            String name = (String)table.getValueAt(i, 0);
            ReachComponent reach = (ReachComponent)basin.findComponent(name);
            PercolationChannelLoss loss = (PercolationChannelLoss)reach.getTonnesSeries();
            errorLevel = loss.setPercRate((String)table.getValueAt(i, 1));
            // A failing row sets the result to false, but the loop goes on. For example, levels 0,
            // 2, 0 still write all three rows and return false.
            if (errorLevel != 0) {
                result = false;
            }
        }
        updating = false;
        table.setUpdating(false);
        // The table state is committed after validation only when the caller asks to remember
        // defaults.
        if (rememberDefaults) {
            commit(false);
        }
        return result;
    }

    /**
     * Schedules an update of the table row of the named reach on the
     * event dispatch thread.
     * @param reachName The name of the reach whose row is to be updated.
     */
    @Override
    protected void onReachChanged(String reachName) {
        // Changes that arrive while the editor builds or validates are skipped. Otherwise the row
        // refresh is queued on the event thread instead of running on the caller's thread.
        if (updating) {
            return;
        }
        Runnable updater = new PercolationRowUpdater(this, reachName);
        SwingUtilities.invokeLater(updater);
    }

    private Object[] buildColumnHeaders(int unitSystem) {
        String[] result = new String[2];
        result[0] = ResourceLoader.getString("Global_PercolationChannelLoss_Reach");
        // A basin unit system of 1 selects the EN rate header, and any other value selects the SI
        // header.
        if (basin.getUnitSystem() == 1) {
            result[1] = ResourceLoader.getString("Global_PercolationChannelLoss_PercRate_EN");
        } else {
            result[1] = ResourceLoader.getString("Global_PercolationChannelLoss_PercRate_SI");
        }
        return result;
    }

    /**
     * Converts the percolation loss parameters of the listed reaches into a
     * multi-dimensional array suitable for passing to a DurationTableModel
     * instance's constructor.  Each row holds the reach name and its
     * percolation rate; a rate without value is shown as an empty string.
     * @return A multi-dimensional array of String objects as described
     * above or null if no reaches are found.
     */
    @Override
    protected Object[][] buildRows() {
        List elements = loadElements();
        if (elements == null || elements.size() < 1) {
            return null;
        }
        int numElements = elements.size();
        if (numElements < 1) {
            return null;
        }
        // Sort order 1 sorts with ReachUtilityNameComparator, 0 sorts with ReachTypeComparator,
        // and any other value keeps the load order. The loaded list is sorted in place.
        if (getSortOrder() == 1) {
            Collections.sort(elements, new ReachUtilityNameComparator(basin));
        } else if (getSortOrder() == 0) {
            Collections.sort(elements, new ReachTypeComparator());
        }
        Object[][] result = new Object[numElements][2];

        for (int i=0; i<numElements; i++) {
            ReachComponent reach = (ReachComponent)elements.get(i);
            result[i][0] = reach.getName();
            PercolationChannelLoss percLoss = (PercolationChannelLoss)reach.getTonnesSeries();
            // A rate without value becomes an empty cell; for example, a reach with no rate yields
            // the row {name, ""}.
            if (percLoss.clearValues().hasValue()) {
                result[i][1] = percLoss.clearValues().toString();
            } else {
                result[i][1] = new String();
            }
        }
        return result;
    }

    /**
     * Updates all headers for the table instance.
     */
    @Override
    protected void onRowChanged(int rowIndex) {
        // The header rebuild runs later on the event thread through PercolationRowRefreshTask,
        // which skips it once the editor is released.
        Runnable refresh = new PercolationRowRefreshTask(this, rowIndex);
        SwingUtilities.invokeLater(refresh);
    }

    /**
     * Gives the refresh task access to the column headers of the editor.
     */
    static Object[] getColumnHeaders(ChannelLossPercolationEditor editor, int unitSystem) {
        // Package-level access point that lets the refresh task in the same package reach the
        // private header builder.
        return editor.buildColumnHeaders(unitSystem);
    }
}
