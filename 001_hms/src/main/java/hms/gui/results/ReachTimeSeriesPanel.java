/*
 * Shows a reach element's computed series as a read-only table. createContentPanel looks up the
 * result in one of four DataManager stores chosen by the element type. It then either shows a
 * no-results label or copies dates, times, inflow, outflow and any observed flow, stage and
 * observed stage into string cells of a ChooserTable inside a scroll pane. The inherited fields
 * suppressRefresh and dirty are set to the observed-flow and stage flags and steer both the header
 * and the row building.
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
import hms.run.FlowRecord;
import hms.run.ElementResult;

public class ReachTimeSeriesPanel extends ElementTimeSeriesPanel {

    public ReachTimeSeriesPanel(app.gui.ResultSet dataSource, int elementType,
                                   String identifier, String subbasin) {
        super(dataSource, elementType, identifier, subbasin);
    }
    public ReachTimeSeriesPanel(app.gui.ResultSet dataSource, int elementType,
                                   String identifier, String secondIdentifier, String subbasin) {
        super(dataSource, elementType, identifier, secondIdentifier, subbasin);
    }

    @Override
    protected JPanel createContentPanel() {
    	JPanel contentPanel = new JPanel();
        ElementResult r = null;
        // Type 1 reads the time-series store, 2 the grid store, 4 the basin store and 3 the
        // paired-data store, which also takes the point name; any other type leaves r null and
        // leads to the no-results label.
        if (elementType == 1) {
            r = DataManager.getTimeSeriesStore().find(getElementName(),getSecondaryName());
        } else if (elementType ==
                2) {
            r = DataManager.getGridStore().find(getElementName(),getSecondaryName());
        } else if (elementType == 4) {
            r = DataManager.getBasinStore().find(getElementName(),getSecondaryName());
        } else if (elementType == 3) {
            r = DataManager.getPairedDataStore().find(getElementName(),getPointName(),getSecondaryName());
        }
        // With no result, showTimes is cleared and the label panel is returned at once; nothing is
        // disposed on this path.
        if (r == null) {
        	JLabel missing;
            missing = new JLabel(hms.ResourceLoader.getString("RchTS_NoResults"),
                                       SwingConstants.CENTER);
        	contentPanel.setLayout(new BorderLayout());
            contentPanel.add(missing, BorderLayout.CENTER);
            showTimes = false;
            return contentPanel;
        }
        // The object returned by releaseListeners is cast to FlowRecord, so the lookup must yield
        // a reach record.
        FlowRecord result = (FlowRecord) r.releaseListeners();
        String flowUnits = "";
        String elevUnits = "";
        // Unit system 1 picks the US flow and elevation labels, and every other value picks SI.
        // Each label is wrapped in parentheses and later joined to its header by a newline.
        if (result.unitSystem == 1) {
            flowUnits = "(" + hms.ResourceLoader.getString("Summary_Flow_US") +
                    ")";
            elevUnits = "(" + hms.ResourceLoader.getString("Summary_Elev_US") + ")";
        } else {
            flowUnits = "(" + hms.ResourceLoader.getString("Summary_Flow_SI") +
                    ")";
            elevUnits = "(" + hms.ResourceLoader.getString("Summary_Elev_SI") + ")";
        }

        // These inherited flags are reused to mean "has observed flow" and "has stage"; the header
        // and row loops both read them, so they must be set before numCols is counted.
        suppressRefresh = result.hasObsFlow;
        dirty = result.hasStage;
        int numCols = 4;
        int numRows = 0;
        if (result.outflowValues != null) {
            numRows = result.outflowValues.numberElements();
        }
        // If outflowValues is null or empty, an empty panel is returned without a table and r is
        // still disposed. Otherwise the column count is 4 to 7; for example, observed flow alone
        // gives 5.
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
            // Optional headers are appended in a fixed order (observed flow, stage, observed
            // stage) and the row loop fills cells in the same order; changing one order without
            // the other puts values under the wrong header.
            String[] columnNames = new String[numCols];
            int colIndex = 0;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "RchTS_Date");
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "RchTS_Time");
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "RchTS_Inflow")+"\n"+flowUnits;
            columnNames[colIndex++] = hms.ResourceLoader.getString(
                    "RchTS_Outflow")+"\n"+flowUnits;
            if (suppressRefresh) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "RchTS_ObsQ")+"\n"+flowUnits;
            }
            if (dirty) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "RchTS_Stage")+"\n"+elevUnits;
            }
            if (result.hasObsStage) {
                columnNames[colIndex++] = hms.ResourceLoader.getString(
                        "RchTS_ObservedStage")+"\n"+elevUnits;
            }
            // There is one row per outflow value. The times, the flows and each optional series
            // are read at the same index, so each must hold at least numRows values.
            Object[][] data = new Object[numRows][numCols];
            // One ParameterValue is reused for every cell; toString copies each value into its own
            // String at once, so the next set leaves earlier cells unchanged.
            ParameterValue value = new ParameterValue();
            for (int i = 0; i < numRows; i++) {
                colIndex = 0;
                data[i][colIndex++] = DataSettings.formatDate(result.times.
                        element(i));
                data[i][colIndex++] = DataSettings.formatTime(result.times.
                        element(i), false);
                value.set(result.flows.get(i));
                data[i][colIndex++] = value.toString();
                value.set(result.outflowValues.get(i));
                data[i][colIndex++] = value.toString();
                if (suppressRefresh) {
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
            // Every column is made read-only.
            for (int i = 0; i < numCols; i++) {
                gtm.setColumnEditable(false, i);
            }
            table = new ChooserTable(gtm);
            TableColumnModel columnModel = table.getColumnModel();
            TableColumn column;
            AlignedCellRenderer dataRenderer;
            // The date and time columns are left-aligned with narrow limits (65 to 100 and 35 to
            // 70 pixels); the loop below centers every value column and lets it grow to 200.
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
            // With auto-resize off each column keeps its own width, so a wide table scrolls
            // horizontally instead of squeezing its columns.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            table.getTableHeader().setReorderingAllowed(true);
            table.setSortingEnabled(false);
            table.setColumnSelection(false);
            table.setRowHeaderVisible(false);
            contentPanel.setLayout(new BorderLayout());
            contentPanel.add(scrollPane, BorderLayout.CENTER);
            contentPanel.setBorder(new EmptyBorder(0, 12, 11, 11));
            // By now the cells hold only strings copied from the result, so it can be disposed
            // here.
            r.dispose();
            r = null;
        } else {
            r.dispose();
        }
		return contentPanel;
    }

}
