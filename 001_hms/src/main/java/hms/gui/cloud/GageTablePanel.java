/*
 * Shows a gage time series over a time window as a two-column table, with times in column 0 and
 * values in column 1, and writes edited values back to the series. The constructor reads rows from
 * the series' DSS data into a DurationTableModel and attaches a table listener and a series
 * listener. Series events call reloadTable, refreshRows, updateHeaders or updateEditState, and
 * each queues a task with SwingUtilities.invokeLater so the table changes on the event thread. For
 * some gage types readRows hides the row-0 value and keeps it in firstValue, which saveValues
 * writes back, so readRows must run before any save. dispose sets disposed, and every queued task
 * checks that flag before it touches the panel.
 */
package hms.gui.cloud;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;
import hms.gui.widgets.table.ChooserTable;
import hms.gui.widgets.table.DurationTableModel;
import hms.gui.widgets.table.GageCellEditor;
import hms.gui.widgets.table.GageCellRenderer;
import hms.gui.widgets.table.TextFieldEditor;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataStore;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.met.freqhypstorm.MetEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

public class GageTablePanel extends ModelEditorPanel {
    /**
     * Consulted by updateEditState: a project that does not permit saving keeps the table
     * read-only.
     */
    protected DataStore project;
    protected TimeSeriesGage series;
    protected TimeWindow window;
    /**
     * Copied from the series at construction and read by getHeaders; the row-0 checks in readRows
     * and saveValues ask the series itself instead.
     */
    protected TimeSeriesGageType gageType;
    protected ChooserTable table;
    /**
     * Built with this panel and the window, and detached in dispose.
     */
    protected TableListener tableListener;
    /**
     * saveValues detaches this listener and attaches a new one, so the instance changes on each
     * save of a local series.
     */
    protected SeriesListener seriesListener;
    /**
     * Holds the row-0 value that readRows keeps out of the table for precipitation, for solar
     * radiation, and for flow and stage series at an interval of 1440 or more; saveValues stores
     * it back as row 0 instead of parsing the blank cell. It stays null until readRows meets one
     * of those cases.
     */
    private HecDouble firstValue;

    /**
     * gageType must be set before buildTable, because getHeaders reads it while the model is
     * built; the listeners are created before the table exists.
     */
    public GageTablePanel(TimeSeriesGage series, TimeWindow timeWindow, DataStore project) {
        this.project = project;
        this.series = series;
        this.window = timeWindow;
        this.gageType = this.series.getGageType();
        this.tableListener = new TableListener(this, this, this.window);
        this.seriesListener = new SeriesListener(this, this.series, this);
        this.buildTable();
    }

    /**
     * For GAGE_TABLE, changes are reported exactly when the model says it is editable; any other
     * node type reports none.
     */
    @Override
    public boolean hasChanges(NodeType type) {
        if (type.matches(NodeType.GAGE_TABLE)) {
            DurationTableModel model = (DurationTableModel)this.table.getModel();
            if (model.isEditable()) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void refresh(NodeType type) {
        if (type.matches(NodeType.GAGE_TABLE)) {
            this.reloadTable();
        }
    }

    @Override
    public boolean canClose(NodeType type) {
        if (type.matches(NodeType.GAGE_TABLE)) {
            return this.saveValues();
        }
        return true;
    }

    @Override
    public void dispose() {
        if (this.tableListener != null) {
            this.tableListener.detach();
            this.tableListener = null;
        }
        if (this.seriesListener != null) {
            this.seriesListener.detach();
            this.seriesListener = null;
        }
        this.project = null;
        this.series = null;
        this.window = null;
        this.gageType = null;
        this.disposed = true;
    }

    /**
     * Builds the model from readRows and getHeaders, so series, window and gageType must already
     * be set. Both columns get a GageCellEditor over a TextFieldEditor and a GageCellRenderer that
     * shows units. Each column can be sized from 75 to 600 pixels and prefers 250.
     */
    public void buildTable() {
        DurationTableModel timeSeriesTableModel = new DurationTableModel(this.readRows(), this.getHeaders());
        this.table = new ChooserTable(timeSeriesTableModel);
        TableColumn column = this.table.getColumnModel().getColumn(0);
        column.setCellEditor(new GageCellEditor(new TextFieldEditor()));
        GageCellRenderer renderer = new GageCellRenderer();
        // The first column is LEADING; the value column below is TRAILING.
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setUnitsVisible(true);
        column.setCellRenderer(renderer);
        column = this.table.getColumnModel().getColumn(1);
        column.setCellEditor(new GageCellEditor(new TextFieldEditor()));
        renderer = new GageCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setUnitsVisible(true);
        column.setCellRenderer(renderer);
        this.table.setCellSelectionEnabled(true);
        // A series that is not local opens read-only; the state is queued, so it takes effect
        // after this method returns.
        this.updateEditState(this.series.isNotLocal());
        this.table.setSelectedRow(0);
        this.table.setRowHeight(20);
        column = this.table.getColumnModel().getColumn(0);
        column.setMinWidth(75);
        column.setPreferredWidth(250);
        column.setMaxWidth(600);
        column = this.table.getColumnModel().getColumn(1);
        column.setMinWidth(75);
        column.setPreferredWidth(250);
        column.setMaxWidth(600);
        // With the horizontal scroll bar off, all columns shrink or grow together to fit the
        // viewport width.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JScrollPane pane = new JScrollPane(this.table);
        pane.setMinimumSize(new Dimension(80, 80));
        pane.setPreferredSize(new Dimension(80, 120));
        // The horizontal scroll bar never shows, and the vertical one only as needed.
        pane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        pane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setBorder(new EmptyBorder(2, 2, 2, 2));
        this.setLayout(new BorderLayout());
        // "Center" is the BorderLayout.CENTER constraint, so the scroll pane fills the panel.
        this.add(pane, "Center");
    }

    /**
     * Parses column 1 of every row and replaces the series values over the window. A series that
     * is not local is left as it is and still counts as saved. The array holds one value per table
     * row and is written between the window's start and end at the series interval, so the rows
     * are expected to line up with that span.
     */
    public boolean saveValues() {
        if (this.series.isNotLocal()) {
            return true;
        }
        // The table is locked while its values are read out and unlocked at the end, so cells
        // cannot change in the middle of a save.
        this.table.setReadOnly(true);
        // The listener is not attached while setValues below changes the series; a new one is
        // attached after the write.
        if (this.seriesListener != null) {
            this.seriesListener.detach();
            this.seriesListener = null;
        }
        int rows = this.table.getRowCount();
        HecDoubleArray values = new HecDoubleArray(rows);
        ParameterValue val = new ParameterValue();
        // Ends as the largest precision of any parsed cell: cells that parse to precisions 1 and 3
        // give the array precision 3. If no cell is parsed, it stays 0.
        int precision = 0;
        DurationTableModel model = (DurationTableModel)this.table.getModel();
        for (int row = 0; row < rows; ++row) {
            // Column 1 holds strings, as readRows and RefreshRowsTask fill it.
            String test = (String)model.getValueAt(row, 1);
            // the hidden first value of these series is written back unchanged
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.PRECIP_GAGE) && this.series.getPrecipType().equals(MetEvent.INCREMENTAL) && row == 0) {
                values.set(0, this.firstValue);
                continue;
            }
            // Precipitation restores row 0 only for incremental series, while solar radiation
            // always restores it. Flow and stage below restore it only at an interval of 1440 or
            // more, matching what readRows hid. Row 0 of a cumulative precipitation series is
            // parsed from its cell like any other row.
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.SOLAR_RADIATION) && row == 0) {
                values.set(0, this.firstValue);
                continue;
            }
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.FLOW_GAGE) && this.series.getInterval() >= 1440 && row == 0) {
                values.set(0, this.firstValue);
                continue;
            }
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.STAGE_GAGE) && this.series.getInterval() >= 1440 && row == 0) {
                values.set(0, this.firstValue);
                continue;
            }
            // The first-row checks run before this, so a hidden row 0 is never parsed, even if its
            // cell holds text.
            if (test != null && test.length() > 0) {
                val.parse(test);
                if (val.getValue().precision() > precision) {
                    precision = val.getValue().precision();
                }
                values.set(row, val.getValue());
                continue;
            }
            // empty cell is stored as a missing value
            values.set(row, -3.4028234663852886E38);
        }
        values.setPrecision(precision);
        // Written from the window's start to its end at the series' own interval, one value per
        // row.
        this.series.setValues(this.window.getStartTime(), this.window.getEndTime(), this.series.getInterval(), values);
        this.table.setReadOnly(false);
        // A new listener is needed because detach cleared the old one's panel reference.
        this.seriesListener = new SeriesListener(this, this.series, this);
        return true;
    }

    /**
     * Queues a ReloadTableTask, which re-reads all rows through readRows, sets both the values and
     * the base values, fires a data change and reapplies the edit state.
     */
    public void reloadTable() {
        SwingUtilities.invokeLater(new ReloadTableTask(this));
    }

    /**
     * Queues an UpdateHeadersTask, which renames the columns from getHeaders.
     */
    protected void updateHeaders() {
        SwingUtilities.invokeLater(new UpdateHeadersTask(this));
    }

    /**
     * readOnly true makes the table read-only, and a project that does not permit saving forces
     * it to true. Series settings are captured now because the task runs later and the series may
     * change in between.
     */
    protected void updateEditState(boolean readOnly) {
        if (!this.project.savePermitted()) {
            readOnly = true;
        }
        boolean locked = readOnly;
        MetEvent type = this.series.getPrecipType();
        TimeSeriesGageType stype = this.series.getGageType();
        int interval = this.series.getInterval();
        SwingUtilities.invokeLater(new EditStateTask(this, locked, type, stype, interval));
    }

    /**
     * Queues a RefreshRowsTask, which resizes the table to the window's interval count and
     * rewrites times and values, without touching base values or the edit state.
     */
    protected void refreshRows() {
        SwingUtilities.invokeLater(new RefreshRowsTask(this));
    }

    /**
     * Column 0 is always the time label plus the time units; column 1 is the label for the gage
     * type plus a units suffix. gageType must be one of the fifteen types in the first chain,
     * because names[0] and names[1] are concatenated at the end.
     */
    final String[] getHeaders() {
        String[] names = new String[2];
        if (this.gageType.equals((Object)TimeSeriesGageType.PRECIP_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Precipitation");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.FLOW_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Discharge");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.TEMPERATURE_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Temperature");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SWE_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Swe");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SOLAR_RADIATION)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Radiation");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.CROP_COEFFICIENT)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Crop");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.STAGE_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Stage");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SEDIMENT_LOAD)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Sediment");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.CONCENTRATION)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Concentration");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.WINDSPEED)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Windspeed");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.AIR_PRESSURE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_AirPressure");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.HUMIDITY)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Humidity");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.ALTITUDE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Altitude");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.PERCENT)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Percent");
        } else if (this.gageType.equals((Object)TimeSeriesGageType.ET_GAGE)) {
            names[0] = ResourceLoader.getString("GageTable_Time");
            names[1] = ResourceLoader.getString("GageTable_Et");
        }
        // The suffix uses the US key when the unit system is 1 and the SI key when it is 2. Any
        // other unit system leaves it empty, and so does crop coefficient in every case. Humidity,
        // concentration and percent use one units key whatever the system. For example, a flow
        // gage in system 2 gets " (" plus the GageTable_Units_Flow_SI string plus ")".
        String headerSuffix = new String();
        if (this.gageType.equals((Object)TimeSeriesGageType.PRECIP_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Precip_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Precip_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.FLOW_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Flow_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Flow_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.TEMPERATURE_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Temp_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Temp_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SWE_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Swe_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Swe_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SOLAR_RADIATION)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Radiation_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Radiation_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.STAGE_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Stage_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Stage_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.WINDSPEED)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Wind_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Wind_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.AIR_PRESSURE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_AirPressure_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_AirPressure_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.HUMIDITY)) {
            headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Humidity") + ")";
        } else if (this.gageType.equals((Object)TimeSeriesGageType.SEDIMENT_LOAD)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_SedLoad_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_SedLoad_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.CONCENTRATION)) {
            headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Conc") + ")";
        } else if (this.gageType.equals((Object)TimeSeriesGageType.PERCENT)) {
            headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Percent") + ")";
        } else if (this.gageType.equals((Object)TimeSeriesGageType.ALTITUDE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Altitude_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Altitude_SI") + ")";
            }
        } else if (this.gageType.equals((Object)TimeSeriesGageType.ET_GAGE)) {
            if (this.series.getUnitSystemOrDefault() == 1) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Et_US") + ")";
            } else if (this.series.getUnitSystemOrDefault() == 2) {
                headerSuffix = " (" + ResourceLoader.getString("GageTable_Units_Et_SI") + ")";
            }
        }
        String timeKey = new String();
        timeKey = " (" + ResourceLoader.getString("GageTable_Units_Time") + ")";
        names[0] = names[0].concat(timeKey);
        names[1] = names[1].concat(headerSuffix);
        return names;
    }

    /**
     * Reads the series over the window and returns one row per value, each a formatted time and a
     * value string. Undefined values and hidden row-0 values become blanks. As a side effect it
     * may set firstValue, which saveValues needs.
     */
    Object[][] readRows() {
        HmsTimeSeries data = this.series.getDssSeries();
        data.setLocalUnitSystem(HecDataConversion.getUnitSystem(this.series.getUnits()));
        data.setStartTime(this.window.getStartTime());
        data.setEndTime(this.window.getEndTime());
        data.reset();
        HecTimeArray times = new HecTimeArray();
        HecDoubleArray values = new HecDoubleArray();
        data.read(times, values);
        // The row count comes from the series, not from the times read, so it can exceed them.
        int rows = data.getNumberOfValues();
        if (times.numberElements() < rows) {
            // no record yet: the window's times, with no values
            times.add(this.window.getStartTime());
            // Starting from the window start, the time array is extended to rows entries spaced by
            // the series interval, and values is sized to match so every row has an entry.
            times.resizeWithInterval(1, rows - 1, this.series.getInterval());
            values.resize(rows);
        }
        int precision = values.precision();
        // A stored precision outside 0 to 4 falls back to the default for the type; for example, a
        // flow series that reports -1 uses the model's flow precision.
        if (precision < 0 || precision > 4) {
            precision = this.getPrecision(this.series.getGageType());
        }
        Object[][] objtable = new Object[rows][2];
        ParameterValue val = new ParameterValue();
        for (int row = 0; row < rows; ++row) {
            objtable[row][0] = DataSettings.formatTime(times.element(row), false);
            // For precipitation, row 0 goes into firstValue for both event types, but only an
            // incremental series shows it blank; a cumulative series shows it like any other row.
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.PRECIP_GAGE) && row == 0) {
                this.firstValue = new HecDouble(values.element(0));
                if (this.series.getPrecipType().equals(MetEvent.INCREMENTAL)) {
                    objtable[0][1] = "";
                    continue;
                }
                if (values.element(row).isDefined()) {
                    val.setValue(values.element(row).value(), precision);
                    objtable[row][1] = val.toString();
                    continue;
                }
                objtable[row][1] = "";
                continue;
            }
            // Solar radiation hides row 0 at every interval, while flow and stage below hide it
            // only at an interval of 1440 or more. For example, a flow series at interval 60 shows
            // row 0, but at 1440 that row is blank.
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.SOLAR_RADIATION) && row == 0) {
                this.firstValue = new HecDouble(values.element(0));
                objtable[0][1] = "";
                continue;
            }
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.FLOW_GAGE) && this.series.getInterval() >= 1440 && row == 0) {
                this.firstValue = new HecDouble(values.element(0));
                objtable[0][1] = "";
                continue;
            }
            if (this.series.getGageType().equals((Object)TimeSeriesGageType.STAGE_GAGE) && this.series.getInterval() >= 1440 && row == 0) {
                this.firstValue = new HecDouble(values.element(0));
                objtable[0][1] = "";
                continue;
            }
            // Defined values are formatted with the shared precision through val, which is reused
            // for each row.
            if (values.element(row).isDefined()) {
                val.setValue(values.element(row).value(), precision);
                objtable[row][1] = val.toString();
                continue;
            }
            objtable[row][1] = "";
        }
        return objtable;
    }

    /**
     * Returns the model's configured precision for precipitation, flow, stage, temperature,
     * sediment load and concentration, and 4 for every other type.
     */
    int getPrecision(TimeSeriesGageType seriesType) {
        int precision = 4;
        if (seriesType.equals((Object)TimeSeriesGageType.PRECIP_GAGE)) {
            precision = DataManager.getModel().getPrecipPrecision();
        } else if (seriesType.equals((Object)TimeSeriesGageType.FLOW_GAGE)) {
            precision = DataManager.getModel().getFlowPrecision();
        } else if (seriesType.equals((Object)TimeSeriesGageType.STAGE_GAGE)) {
            precision = DataManager.getModel().getStagePrecision();
        } else if (seriesType.equals((Object)TimeSeriesGageType.TEMPERATURE_GAGE)) {
            precision = DataManager.getModel().getTemperaturePrecision();
        } else if (seriesType.equals((Object)TimeSeriesGageType.SEDIMENT_LOAD)) {
            precision = DataManager.getModel().getSedimentPrecision();
        } else if (seriesType.equals((Object)TimeSeriesGageType.CONCENTRATION)) {
            precision = DataManager.getModel().getConcentrationPrecision();
        }
        return precision;
    }
}
