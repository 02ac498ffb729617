/*
 * Shows a subbasin's computed series as a read-only table. createContentPanel finds the result in
 * a DataManager store chosen by element type and shows a no-results label when there is none.
 * Otherwise it builds date, time, precipitation, loss, excess, direct runoff, baseflow and total
 * flow columns, plus observed flow, stage and observed stage when the result has them. The
 * precipitation columns sit one row behind the time axis, and the cell helper leaves a blank where
 * a series runs out. Once a result is found, a try/finally disposes it on every path out of the
 * method.
 */
package hms.gui.results;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import hms.ParameterValue;
import hms.gui.controls.table.AlignedCellRenderer;
import hms.gui.controls.table.ChooserTable;
import hms.gui.controls.table.GridTableModel;
import hms.gui.controls.table.HeaderCellRenderer;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.run.SubBasinOutput;
import hms.run.FlowResult;

public class SubbasinTimeSeriesPanel extends ElementTimeSeriesPanel {

    public SubbasinTimeSeriesPanel(app.gui.ResultSet dataSource, int elementType,
                                   String identifier, String subbasin) {
        super(dataSource, elementType, identifier, subbasin);
    }
    public SubbasinTimeSeriesPanel(app.gui.ResultSet dataSource, int elementType,
                                   String identifier, String secondIdentifier, String subbasin) {
        super(dataSource, elementType, identifier, secondIdentifier, subbasin);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = new JPanel();
        FlowResult r = null;
        if (elementType == 1) {
            // Each store's result is cast to FlowResult as it is looked up. Type 1 reads the
            // time-series store, 2 the grid store, 4 the basin store and 3 the paired-data store
            // with the point name; any other type leaves r null.
            r = (FlowResult) DataManager.getTimeSeriesStore().find(getElementName(),getSecondaryName());
        } else if (elementType ==
                2) {
            r = (FlowResult) DataManager.getGridStore().find(getElementName(),getSecondaryName());
        } else if (elementType == 4) {
            r = (FlowResult) DataManager.getBasinStore().find(getElementName(),getSecondaryName());
        } else if (elementType == 3) {
            r = (FlowResult) DataManager.getPairedDataStore().find(getElementName(),getPointName(),getSecondaryName());
        }
        // With no result, showTimes is cleared and only the message label is returned; there is
        // nothing to dispose.
        if (r == null) {
        	JLabel missing;
            missing = new JLabel(hms.ResourceLoader.getString("SubTS_NoResults"),
                                       SwingConstants.CENTER);
        	contentPanel.setLayout(new BorderLayout());
            contentPanel.add(missing, BorderLayout.CENTER);
            showTimes = false;
            return contentPanel;
        }
        // The try opens only after r is known to be non-null, so the finally block can call
        // dispose without a null check.
        try {
        // The released object must be a SubBasinOutput, whose series fill the columns below.
        SubBasinOutput result = (SubBasinOutput) r.releaseListeners();
        String linFlowUnits = "";
        String flowUnits = "";
        String elevUnits = "";
        // Unit system 1 gives US labels and any other value gives SI. Linear units head the
        // precipitation, loss and excess columns, flow units head the runoff and observed-flow
        // columns, and elevation units head the stage columns.
        if (result.unitSystem == 1) {
            linFlowUnits = "(" +
                    hms.ResourceLoader.getString("Summary_Flow_Linear_US") +
                    ")";
            flowUnits = "(" + hms.ResourceLoader.getString("Summary_Flow_US") +
                    ")";
            elevUnits = "(" + hms.ResourceLoader.getString("Summary_Elev_US") +
                    ")";
        } else {
            linFlowUnits = "(" +
                    hms.ResourceLoader.getString("Summary_Flow_Linear_SI") +
                    ")";
            flowUnits = "(" + hms.ResourceLoader.getString("Summary_Flow_SI") +
                    ")";
            elevUnits = "(" + hms.ResourceLoader.getString("Summary_Elev_SI") +
                    ")";
        }

        // These inherited flags hold "has observed flow" and "has stage", and they must be set
        // before the column count and the cells are built.
        suppressRefresh = result.hasObsFlow;
        dirty = result.hasStage;
        // There are eight fixed columns plus one for each optional series, so 8 to 11; a result
        // with observed flow and stage but no observed stage gets 10.
        int numCols = 8;
        int numRows = 0;
        // If totalFlow is null or empty, numRows stays 0. The method then returns an empty panel
        // with no table and no message.
        if (result.totalFlow != null) {
            numRows = result.totalFlow.numberElements();
        }
        if (numRows > 0) {
            if (suppressRefresh) {
                numCols++;
            }
            if (dirty) {
                numCols++;
            }
            if (result.hasObsStage) {
                numCols++;
            }
            String[] columnNames = new String[numCols];
            int colIndex = 0;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Date");
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Time");
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Precip")+"\n"+linFlowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Loss")+"\n"+linFlowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Excess")+"\n"+linFlowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Direct")+"\n"+flowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_Baseflow")+"\n"+flowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "SubTS_TotalQ")+"\n"+flowUnits;
            // Optional headers follow the same order as the optional cells in the row loop:
            // observed flow, stage, observed stage.
            if (suppressRefresh) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "SubTS_ObsQ")+"\n"+flowUnits;
            }
            if (dirty) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "SubTS_Stage")+"\n"+elevUnits;
            }
            if (result.hasObsStage) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "SubTS_ObservedStage")+"\n"+elevUnits;
            }
            // The row count comes from totalFlow's length alone, not from the time axis or any
            // other series.
            Object[][] data = new Object[numRows][numCols];
            ParameterValue value = new ParameterValue();
            for (int i = 0; i < numRows; i++) {
                colIndex = 0;
                data[i][colIndex++] = DataSettings.formatDate(result.times.
                        element(i));
                data[i][colIndex++] = DataSettings.formatTime(result.times.
                        element(i), false);
                // Incremental precipitation values are one step behind the time axis
                if (i==0) {
                	// Row 0 has no preceding step, so its three precipitation cells are empty
                	// strings.
                	data[i][colIndex++] = "";
                	data[i][colIndex++] = "";
                	data[i][colIndex++] = "";
                } else {
	                // Row i shows step i-1 of each precipitation series; row 3, for example, shows
	                // incrementalPrecip element 2. The cell helper blanks any index past a series'
	                // end.
	                data[i][colIndex++] = cell(result.incrementalPrecip, i-1, value);
	                data[i][colIndex++] = cell(result.precipLoss, i-1, value);
	                data[i][colIndex++] = cell(result.precipExcess, i-1, value);
                }
                // From here on, the flow and stage series are indexed by i, the same row as the
                // time axis. A series the subbasin's methods do not compute (no baseflow method,
                // for one) leaves its column blank.
                data[i][colIndex++] = cell(result.directRunoff, i, value);
                data[i][colIndex++] = cell(result.baseflow, i, value);
                data[i][colIndex++] = cell(result.totalFlow, i, value);
                if (suppressRefresh) {
                    // Unlike the series passed to cell, the optional series are read without a
                    // length check, so each must hold at least numRows values.
                    value.set(result.observedFlow.get(i));
                    data[i][colIndex++] = value.toString();
                }
                if (dirty) {
                    value.set(result.stage.get(i));
                    data[i][colIndex++] = value.toString();
                }
                if (result.hasObsStage) {
                    value.set(result.observedStage.get(i));
                    data[i][colIndex++] = value.toString();
                }
            }
            GridTableModel gtm = new GridTableModel(data, columnNames);
            for (int i = 0; i < numCols; i++) {
                gtm.setColumnEditable(false, i);
            }
            // The table setup below matches the reach panel: left-aligned date and time, centered
            // value columns, no auto-resize, reorderable headers, and sorting and column selection
            // off.
            table = new ChooserTable(gtm);
            TableColumnModel columnModel = table.getColumnModel();
            TableColumn column;
            AlignedCellRenderer dataRenderer;
            column = columnModel.getColumn(0);
            dataRenderer = new AlignedCellRenderer();
            dataRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(dataRenderer);
            column.setHeaderRenderer(new HeaderCellRenderer());
            column.setMinWidth(65);
            column.setPreferredWidth(75);
            column.setMaxWidth(100);
            column = columnModel.getColumn(1);
            dataRenderer = new AlignedCellRenderer();
            dataRenderer.setHorizontalAlignment(SwingConstants.LEADING);
            column.setCellRenderer(dataRenderer);
            column.setHeaderRenderer(new HeaderCellRenderer());
            column.setMinWidth(35);
            column.setPreferredWidth(45);
            column.setMaxWidth(70);
            for (int i = 2; i < numCols; i++) {
                column = columnModel.getColumn(i);
                dataRenderer = new AlignedCellRenderer();
                dataRenderer.setHorizontalAlignment(SwingConstants.CENTER);
                column.setCellRenderer(dataRenderer);
                column.setHeaderRenderer(new HeaderCellRenderer());
                column.setMinWidth(35);
                column.setPreferredWidth(75);
                column.setMaxWidth(200);
            }
            JScrollPane scrollPane = new JScrollPane(table);
            scrollPane.setVerticalScrollBarPolicy(
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
            scrollPane.setHorizontalScrollBarPolicy(
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(true);
            table.setSortingEnabled(false);
            table.setColumnSelection(false);
            table.setRowHeaderVisible(false);
            contentPanel.setLayout(new BorderLayout());
            contentPanel.add(scrollPane, BorderLayout.CENTER);
            contentPanel.setBorder(new EmptyBorder(0, 12, 11, 11));
        }
		// The finally block disposes r before the panel reaches the caller; by then every cell
		// already holds a copied string.
		return contentPanel;
        } finally {
            // The result is disposed on every path, after any cells have been copied out as strings.
            r.dispose();
        }
    }

    /** The series' value at the row as text, blank where the series has no such value. */
    private static String cell(hec.heclib.util.HecDoubleArray series, int i, ParameterValue value) {
        // Only the upper bound is checked, and callers never pass a negative index because row 0
        // skips the i-1 reads. For a 5-element series, i = 5 or more gives "".
        if (i >= series.numberElements()) {
            return "";
        }
        value.set(series.get(i));
        return value.toString();
    }
}
