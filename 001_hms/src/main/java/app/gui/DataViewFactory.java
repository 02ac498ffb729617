/*
 * Static factory for every kind of data view. Each method builds the view, calls display(show) on
 * it through the private show helper, and returns it typed as its own class. Methods given a group
 * and item name look up the item's DataSource in the matching DataManager (time series, paired,
 * terrain or grid). The time-series table and graph take the DataSource directly and use its name
 * as the item name. Set, series-list, results and element-info views get no source here. With show
 * false each view is built and placed but left hidden.
 */
package app.gui;

import hms.model.data.DataManager;
import hms.model.data.DataSource;

import java.awt.Point;
import java.util.List;

/**
 * Creates the dialog manager's data views: it finds the item's record and shows the view at the
 * location given, or in the middle of the screen.
 */
public class DataViewFactory {

    /**
     * The view is returned as passed in. The callers' casts back to the concrete type hold because
     * each caller created the view as that type.
     */
    private static DataView show(DataView view, boolean show) {
        view.display(show);
        return view;
    }

    private static DataSource pairedSource(String groupName, String dataName) {
        // The three paired-data methods share this lookup, so the table, graph and summary of one
        // item read the same record.
        return DataManager.pairedDataManager().getComponent(groupName, dataName, true).getSource();
    }

    private static DataSource terrainSource(String groupName, String dataName) {
        return DataManager.terrainDataManager().getComponent(groupName, dataName, true).getSource();
    }

    private static DataSource gridSource(String groupName, String subGroupName, String dataName) {
        // Grid items are found by sub-group as well as group and name. The grid views also keep
        // the sub-group.
        return DataManager.gridDataManager().getComponent(groupName, subGroupName, dataName, true).getSource();
    }

    public static DataSetView createDataSetView(String dataName, Point location, List items, boolean show) {
        return (DataSetView) show(new DataSetView(dataName, location, items), show);
    }

    public static TimeSeriesTableView createTimeSeriesTable(String groupName, DataSource source, Point location, boolean show) {
        // The item name comes from the source here, whereas the summary and the other kinds take
        // it from the caller.
        return (TimeSeriesTableView) show(new TimeSeriesTableView(groupName, source.getName(), source, location), show);
    }

    public static TimeSeriesGraphView createTimeSeriesGraph(String groupName, DataSource source, Point location, boolean show) {
        return (TimeSeriesGraphView) show(new TimeSeriesGraphView(groupName, source.getName(), source, location), show);
    }

    public static TimeSeriesSummaryView createTimeSeriesSummary(String groupName, String dataName, Point location, boolean show) {
        // Unlike the time-series table and graph, the summary looks up its own source by group and
        // name.
        DataSource source = DataManager.timeSeriesManager().getComponent(groupName, dataName, true).getSource();
        return (TimeSeriesSummaryView) show(new TimeSeriesSummaryView(groupName, dataName, source, location), show);
    }

    public static PairedDataTableView createPairedDataTable(String groupName, String dataName, Point location, boolean show) {
        return (PairedDataTableView) show(new PairedDataTableView(groupName, dataName, pairedSource(groupName, dataName), location), show);
    }

    public static PairedDataGraphView createPairedDataGraph(String groupName, String dataName, Point location, boolean show) {
        return (PairedDataGraphView) show(new PairedDataGraphView(groupName, dataName, pairedSource(groupName, dataName), location), show);
    }

    public static PairedDataSummaryView createPairedDataSummary(String groupName, String dataName, Point location, boolean show) {
        return (PairedDataSummaryView) show(new PairedDataSummaryView(groupName, dataName, pairedSource(groupName, dataName), location), show);
    }

    public static TerrainDataTableView createTerrainDataTable(String groupName, String dataName, Point location, boolean show) {
        return (TerrainDataTableView) show(new TerrainDataTableView(groupName, dataName, terrainSource(groupName, dataName), location), show);
    }

    public static TerrainDataGraphView createTerrainDataGraph(String groupName, String dataName, Point location, boolean show) {
        return (TerrainDataGraphView) show(new TerrainDataGraphView(groupName, dataName, terrainSource(groupName, dataName), location), show);
    }

    public static TerrainDataSummaryView createTerrainDataSummary(String groupName, String dataName, Point location, boolean show) {
        return (TerrainDataSummaryView) show(new TerrainDataSummaryView(groupName, dataName, terrainSource(groupName, dataName), location), show);
    }

    public static GridDataTableView createGridDataTable(String groupName, String subGroupName, String dataName, Point location, boolean show) {
        return (GridDataTableView) show(new GridDataTableView(groupName, subGroupName, dataName, gridSource(groupName, subGroupName, dataName), location), show);
    }

    public static GridDataGraphView createGridDataGraph(String groupName, String subGroupName, String dataName, Point location, boolean show) {
        return (GridDataGraphView) show(new GridDataGraphView(groupName, subGroupName, dataName, gridSource(groupName, subGroupName, dataName), location), show);
    }

    public static GridDataSummaryView createGridDataSummary(String groupName, String subGroupName, String dataName, Point location, boolean show) {
        return (GridDataSummaryView) show(new GridDataSummaryView(groupName, subGroupName, dataName, gridSource(groupName, subGroupName, dataName), location), show);
    }

    public static SeriesListTableView createSeriesListTable(List seriesList, Point location, boolean show) {
        // The series list is handed to the view unchanged; the view reads no DSS record here.
        return (SeriesListTableView) show(new SeriesListTableView(seriesList, location), show);
    }

    public static SeriesListGraphView createSeriesListGraph(List seriesList, Point location, boolean show) {
        return (SeriesListGraphView) show(new SeriesListGraphView(seriesList, location), show);
    }

    public static ResultsTableView createResultsTable(String elementName, Point location, boolean show) {
        return (ResultsTableView) show(new ResultsTableView(elementName, location), show);
    }

    public static ResultsGraphView createResultsGraph(String elementName, Point location, boolean show) {
        return (ResultsGraphView) show(new ResultsGraphView(elementName, location), show);
    }

    public static ResultsReportView createResultsReport(String elementName, int mode, Point location, boolean show) {
        // The mode is passed through unchanged to the report view.
        return (ResultsReportView) show(new ResultsReportView(elementName, mode, location), show);
    }

    public static ElementInfoView createElementInfo(String elementName, Point location, boolean show) {
        return (ElementInfoView) show(new ElementInfoView(elementName, location), show);
    }
}
