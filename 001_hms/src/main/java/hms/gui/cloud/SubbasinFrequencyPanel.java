/*
 * Shows and edits one subbasin's twelve frequency storm depths in a two-column table, with one row
 * per duration from 5 minutes to 10 days. The constructor takes the precipitation controller and
 * the named element's hyetograph precipitation from the meteorology manager. It builds the table
 * and then attaches three listeners, which dispose later detaches. Rows are filled from the stored
 * depths, and the controller's interval, total duration and depth-entry switch decide which depth
 * cells can be edited. Committing parses every row and hands the array to the precipitation
 * object, while refreshes, header changes and deferred editability updates are queued on the Swing
 * event thread.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDoubleArray;

import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DoubleField;
import hms.gui.components.table.DoubleTableEditor;
import hms.gui.components.table.DurationTableModel;
import hms.gui.components.table.HeaderRenderer;
import hms.gui.components.table.TextCellRenderer;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.HyetographPrecip;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;
import hms.NodeType;
import hms.ParameterValue;
import hms.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

//==============================================================================
// SubbasinFrequencyPanel Class
//
/**
 * Editor panel for subbasin frequency storm depths
 *
 * @see          MeteorologyManager
 * @see          FreqBasedHypStormMethod
 * @see          HyetographPrecip
 *
 */
public class SubbasinFrequencyPanel extends ModelEditorPanel {
    // == Attributes ==========================================================
    // modeling objects
    protected MeteorologyManager subbasin;
    /**
     * Precipitation controller cast to the frequency-based method. Its unit system and series type
     * pick the depth header, and its interval, duration and depth-entry switch pick the editable
     * cells.
     */
    protected FreqBasedHypStormMethod analysisSettings;
    /**
     * The element's precipitation object. It supplies the title name and the depths shown, and it
     * is what commitDepths writes into.
     */
    protected HyetographPrecip frequencyData;

    // subbasin depth table
    protected ChooserTable depthTable;
    /**
     * Wraps the depth table. It is created and sized once in buildLayout.
     */
    protected JScrollPane scrollPane;

    // model change listeners
    private SettingsListener settingsListener;
    /**
     * Replaced on every commitDepths call; dispose detaches whichever instance is current at that
     * moment.
     */
    private DepthDataListener dataListener;
    /**
     * Attached to the meteorology manager itself. Like the other two listeners, it is detached
     * only in dispose.
     */
    private SubbasinListener subbasinListener;


    //==========================================================================
    // SubbasinFrequencyPanel Constructor
    //
    /**
     * Gets references to modeling objects and creates the initial view
     * for the subbasin depth data panel
     *
     * @param   ms                        Meteorology manager object
     * @param	pType                     key of the subbasin data to edit
     *
     * @see          MeteorologyManager
     * @see          FreqBasedHypStormMethod
     * @see          HyetographPrecip
     *
     */
    public SubbasinFrequencyPanel(MeteorologyManager ms, String pType) {
        // Both model fields must be set before buildLayout runs, because building the table reads
        // the element's name, its depths, the controller's unit system and series type, and the
        // save permission.
        subbasin = ms;
        // The cast assumes the manager's precipitation controller is the frequency-based
        // hypothetical storm method; a different controller type fails here with a
        // ClassCastException.
        analysisSettings = (FreqBasedHypStormMethod)subbasin.getPrecipController();
        // pType names the element whose precipitation holds the depths. The cast assumes it is a
        // hyetograph precipitation object, and this same object receives every later commit.
        frequencyData = (HyetographPrecip)subbasin.findElement(pType).getPrecipitation();

        // set initial panel layout
        buildLayout();

        // create and register model change listeners
        subbasinListener = new SubbasinListener(this, this, subbasin);
        // All three listeners are registered once the layout is built, so they always find the
        // table, and are removed in cleanup.
        settingsListener = new SettingsListener(this, this, analysisSettings);
        // This data listener does not last for the panel's whole life: commitDepths detaches it
        // and attaches a new one to the same precipitation object.
        dataListener = new DepthDataListener(this, this, frequencyData);
    }//end SubbasinFrequencyPanel()


    //==========================================================================
    // isDataValid method
    //
    /**
     * Checks whether the subbasin depth table holds values typed since it was filled.
     *
     * @param     displayType                the type of data being displayed
     * @return    true                       if a value was typed, even one that is no number
     *
     */
    @Override
    public boolean hasChanges(NodeType displayType) {
        // check for typed values
        if (displayType.matches(NodeType.FREQUENCY_DEPTH))
            if (((DurationTableModel)depthTable.getModel()).hasUserData())
                return true;
            else
                return false;

        // Any other display type has no changes here.
        return false;
    }//end isDataValid()


    //==========================================================================
    // loadData method
    //
    /**
     * Reloads the depth data when the given type is the frequency depth type.
     *
     * @param     dataType                   the type of data to be loaded
     *
     */
    @Override
    public void refresh(NodeType dataType) {
        // reload the depths for the matching type
        if (dataType.matches(NodeType.FREQUENCY_DEPTH))
            refreshData();
    }//end loadData()


    //==========================================================================
    // commitData method
    //
    /**
     * Commits the depths shown in the table when the given type is the
     * frequency depth type.
     *
     * @param    dataType                       the type of data to be committed
     * @return    true                          if data commit successful
     *
     */
    @Override
    public boolean canClose(NodeType dataType) {
        // commit changes to the proper model data set
        if (dataType.matches(NodeType.FREQUENCY_DEPTH))
            return commitDepths();

        // Any other display type has nothing to commit in this panel, so the answer is true and
        // closing is not held back.
        return true;
    }//end commitData()


    //==========================================================================
    // cleanup method
    //
    /**
     * Do necessary cleanup when panel is destroyed
     *
     */
    @Override
    public void dispose() {
        // remove listeners
        if (subbasinListener != null) {
            // Each listener is detached once and its field is cleared, so a second dispose call
            // finds all three null and skips them.
            subbasinListener.detach();
            subbasinListener = null;
        }

        if (settingsListener != null) {
            settingsListener.detach();
            settingsListener = null;
        }

        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }

        // release modeling objects
        subbasin = null;
        // Once these fields are cleared, anything that reaches the model fails, such as
        // getModelName or a commit. The panel must not be used after dispose.
        analysisSettings = null;
        frequencyData = null;
        disposed = true;
    }//end cleanup()


    //==========================================================================
    // getModelName accessor
    //
    /**
     * Returns the name of the model object
     *
     * @return     the name of the model object
     *
     */
    public java.lang.String getModelName() {
        // The name comes from the meteorology manager itself, not from the precipitation element
        // whose name appears in the title row.
        return subbasin.name();
    }//end getModelName()

    /** The met model's name: the explorer closes this tab by it when the met model closes. */
    public java.lang.String getSubbasinName() {
        return getModelName();
    }


    //==========================================================================
    // buildLayout
    //
    /**
     * Creates the subbasin depth data panel
     *
     */
    public void buildLayout() {
        // create title
        Font font = getFont();
        // The title font keeps the panel's own font face and size and only adds bold. Both title
        // labels use it.
        Font titleFont = new Font(font.getName(), Font.BOLD, font.getSize());
        JLabel title = new JLabel(ResourceLoader.getString("Met_Subbasin_Name_L"));
        title.setHorizontalTextPosition(SwingConstants.RIGHT);
        title.setToolTipText(ResourceLoader.getString("Met_Subbasin_Name_TT"));
        title.setFont(titleFont);
        // Shows the precipitation object's name, read once when the layout is built.
        JLabel titleValue = new JLabel(frequencyData.getName());
        titleValue.setHorizontalAlignment(SwingConstants.LEADING);
        titleValue.setFont(titleFont);
        JPanel namePanel = new JPanel();
        // Leading alignment places the label and the name side by side at the start of the row, in
        // the component's text direction.
        namePanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        namePanel.add(title);
        namePanel.add(titleValue);

        // create table widget
        DurationTableModel tm = new DurationTableModel(buildDepthRows(),
                buildHeaders());
        // The table field must be assigned before setEditability runs, because updateDurationCells
        // works on depthTable rather than on its own argument.
        depthTable = new ChooserTable(tm);

        // setup column editor
        setupColumnEditors(depthTable);

        // set table sizes and feature properties
        configureTable(depthTable);

        // set initial table state
        setEditability(depthTable);

        // create holder for depth data table
        scrollPane = new JScrollPane(depthTable);
        // Minimum size is 80 by 80 and preferred size is 160 by 120. The preferred width equals
        // the two columns' preferred 80 pixels each.
        scrollPane.setMinimumSize(new Dimension(80, 80));
        scrollPane.setPreferredSize(new Dimension(160, 120));
        // There is no horizontal bar: with AUTO_RESIZE_ALL_COLUMNS the columns shrink or grow to
        // the viewport width instead.
        scrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Twelve rows at 20 pixels need 240 pixels, twice the preferred 120, so the vertical bar
        // shows when the pane is at its preferred size.
        scrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // A 2-pixel empty border on every side replaces the scroll pane's default border.
        scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

        // add data panel components
        setLayout(new BorderLayout());
        // The name row sits at the top, and the table takes all the space left in the center when
        // the panel is resized.
        add(namePanel, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }//end buildLayout()


    //==========================================================================
    // buildDepthRows method
    //
    /**
     * Creates the table rows for subbasin depth data
     *
     */
    private Object[][] buildDepthRows() {
        // Twelve rows by two columns. Column 0 holds the duration label and column 1 the depth
        // text, and row i always stands for index i of the depth array.
        Object[][] rowData = new Object[12][2];
        // Indexes 0 to 11 of this array map one to one onto table rows 0 to 11. commitDepths
        // writes the values back in the same order.
        HecDoubleArray depths = frequencyData.getDepths();
        // A subbasin holding fewer depths (a new one holds none) shows the rest blank.
        depths.setSize(12);
        // Holds the formatted text of the row being filled. Each filled row overwrites it before
        // using it.
        String depth = "";

        // One ParameterValue formats every row. Each setValue replaces the previous depth before
        // toString is called.
        ParameterValue pValue = new ParameterValue();

        // < subbasin5min >
        rowData[0][0] = ResourceLoader.getString("Frequency_Depth_5min");
        // A row is filled only when its depth is defined and above zero, so a stored 0.0 and an
        // undefined slot both show an empty cell. For example, 2.5 is formatted through the
        // parameter value, while 0.0 appears blank.
        if (depths.element(0).isDefined() && (depths.element(0).value() >
                0.0)) {
            // setValue takes the array element itself; toString then produces the text stored in
            // the cell.
            pValue.setValue(depths.element(0));
            depth = pValue.toString();
            rowData[0][1] = depth;
        } else
            rowData[0][1] = "";

        // < subbasin15min >
        rowData[1][0] = ResourceLoader.getString("Frequency_Depth_15min");
        if (depths.element(1).isDefined() && (depths.element(1).value() >
                0.0)) {
            pValue.setValue(depths.element(1));
            depth = pValue.toString();
            rowData[1][1] = depth;
        } else
            rowData[1][1] = "";

        // < subbasin1hr >
        rowData[2][0] = ResourceLoader.getString("Frequency_Depth_1hr");
        // Row 2 is the last row whose editability depends on the storm interval rather than only
        // on the total duration.
        if (depths.element(2).isDefined() && (depths.element(2).value() >
                0.0)) {
            pValue.setValue(depths.element(2));
            depth = pValue.toString();
            rowData[2][1] = depth;
        } else
            rowData[2][1] = "";

        // < subbasin2hr >
        rowData[3][0] = ResourceLoader.getString("Frequency_Depth_2hr");
        // From this row onward, updateDurationCells opens or closes each cell by comparing the
        // row's duration with the total storm duration.
        if (depths.element(3).isDefined() && (depths.element(3).value() >
                0.0)) {
            pValue.setValue(depths.element(3));
            depth = pValue.toString();
            rowData[3][1] = depth;
        } else
            rowData[3][1] = "";

        // < subbasin3hr >
        rowData[4][0] = ResourceLoader.getString("Frequency_Depth_3hr");
        if (depths.element(4).isDefined() && (depths.element(4).value() >
                0.0)) {
            pValue.setValue(depths.element(4));
            depth = pValue.toString();
            rowData[4][1] = depth;
        } else
            rowData[4][1] = "";

        // < subbasin6hr >
        rowData[5][0] = ResourceLoader.getString("Frequency_Depth_6hr");
        if (depths.element(5).isDefined() && (depths.element(5).value() >
                0.0)) {
            pValue.setValue(depths.element(5));
            depth = pValue.toString();
            rowData[5][1] = depth;
        } else
            rowData[5][1] = "";

        // < subbasin12hr >
        rowData[6][0] = ResourceLoader.getString("Frequency_Depth_12hr");
        if (depths.element(6).isDefined() && (depths.element(6).value() >
                0.0)) {
            pValue.setValue(depths.element(6));
            depth = pValue.toString();
            rowData[6][1] = depth;
        } else
            rowData[6][1] = "";

        // < subbasin1day >
        rowData[7][0] = ResourceLoader.getString("Frequency_Depth_1day");
        if (depths.element(7).isDefined() && (depths.element(7).value() >
                0.0)) {
            pValue.setValue(depths.element(7));
            depth = pValue.toString();
            rowData[7][1] = depth;
        } else
            rowData[7][1] = "";

        // < subbasin2day >
        rowData[8][0] = ResourceLoader.getString("Frequency_Depth_2day");
        if (depths.element(8).isDefined() && (depths.element(8).value() >
                0.0)) {
            pValue.setValue(depths.element(8));
            depth = pValue.toString();
            rowData[8][1] = depth;
        } else
            rowData[8][1] = "";

        // < subbasin4day >
        rowData[9][0] = ResourceLoader.getString("Frequency_Depth_4day");
        if (depths.element(9).isDefined() && (depths.element(9).value() >
                0.0)) {
            pValue.setValue(depths.element(9));
            depth = pValue.toString();
            rowData[9][1] = depth;
        } else
            rowData[9][1] = "";

        // < subbasin7day >
        rowData[10][0] = ResourceLoader.getString("Frequency_Depth_7day");
        if (depths.element(10).isDefined() && (depths.element(10).value() >
                0.0)) {
            pValue.setValue(depths.element(10));
            depth = pValue.toString();
            rowData[10][1] = depth;
        } else
            rowData[10][1] = "";

        // < subbasin10day >
        rowData[11][0] = ResourceLoader.getString("Frequency_Depth_10day");
        // After setSize(12) above, element(11) can be read even for a subbasin that held fewer
        // depths; such a slot shows blank.
        if (depths.element(11).isDefined() && (depths.element(11).value() >
                0.0)) {
            pValue.setValue(depths.element(11));
            depth = pValue.toString();
            rowData[11][1] = depth;
        } else
            rowData[11][1] = "";

        // Every cell is set on return, either to a label, to depth text or to an empty string, so
        // the table model gets no null from here.
        return rowData;
    }//end buildDepthRows()


    //==========================================================================
    // buildHeaders method
    //
    /**
     * Creates the text for the depth table headers
     *
     */
    private String[] buildHeaders() {
        // Four header texts are possible: annual or partial series, each in a U.S. or SI form. Any
        // unit code other than 1 falls to the SI text.
        int uType = analysisSettings.getUnitSystem();
        String[] headers = new String[2];
        // The duration header does not depend on the unit system or the series type.
        headers[0] = ResourceLoader.getString("FreqSubbasin_DurationHeader");

        // unit system 1 selects the U.S. customary header
        if (analysisSettings.isAnnualSeries()) {
             if (uType == 1)
                 headers[1] = ResourceLoader.getString(
                         "FreqSubbasin_DepthHeader_Annual_US");
             else
                 headers[1] = ResourceLoader.getString(
                         "FreqSubbasin_DepthHeader_Annual_SI");
        } else {
            // The partial-series branch applies the same unit test as the annual branch.
            if (uType == 1)
                headers[1] = ResourceLoader.getString(
                        "FreqSubbasin_DepthHeader_Partial_US");
            else
                headers[1] = ResourceLoader.getString(
                        "FreqSubbasin_DepthHeader_Partial_SI");
        }

        // Index 0 labels the duration column and index 1 the depth column, matching the column
        // order used throughout the panel.
        return headers;
    }//end buildHeaders()


    //==========================================================================
    // updateHeaders method
    //
    /**
     * Updates the headers of the depth data table.
     *
     */
    protected void updateHeaders() {
        // The header text is computed on the calling thread from the controller's current
        // settings, before any task is queued.
        String[] headers = buildHeaders();

        // The headers are applied later on the Swing event thread, so this method returns before
        // the table shows them.
        SwingUtilities.invokeLater(new HeaderRunnable(this, headers));
    }//end updateHeaders()


    //==========================================================================
    // configureTable method
    //
    /**
     * Sets the column sizes and several optional table
     * features for the subbasin depth data table widget
     *
     */
    protected void configureTable(ChooserTable cTable) {
        cTable.setTableMode(0);
        // With 12 rows, a 20-pixel row height makes the table 240 pixels tall.
        cTable.setRowHeight(20);
        TableColumnModel tcm = cTable.getColumnModel();
        // Both columns get the same limits: at least 40, preferably 80 and at most 300 pixels
        // wide.
        TableColumn column = tcm.getColumn(0);
        column.setMinWidth(40);
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        column = tcm.getColumn(1);
        column.setMinWidth(40);
        column.setPreferredWidth(80);
        column.setMaxWidth(300);
        // Any width change is shared by all columns, so both columns stretch together with the
        // viewport within their 40 to 300 pixel limits.
        cTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }//end configureTable()


    //==========================================================================
    // setupColumnEditors method
    //
    /**
     * Creates editors/renderers for cells in each table column.
     * column 0: left-justified, double editor
     * column 1: right-justified, double editor
     *
     */
    protected void setupColumnEditors(ChooserTable cTable) {
        // Each column gets its own renderer and editor instances, so the alignment set on one
        // column does not affect the other.
        TableColumnModel tcm = cTable.getColumnModel();

        // left-justified label
        TableColumn column = tcm.getColumn(0);
        TextCellRenderer columnCR = new TextCellRenderer();
        columnCR.setHorizontalAlignment(SwingConstants.LEADING);
        columnCR.setShadingEnabled(true);
        column.setCellRenderer(columnCR);
        // Headers use HeaderRenderer rather than the table's default header renderer.
        column.setHeaderRenderer(new HeaderRenderer());
        // Column 0 also gets a double editor, although setEditability marks column 0 non-editable
        // in both of its branches.
        DoubleField dTableEditorModel = new DoubleField();
        DoubleTableEditor doubleTableEditor = new DoubleTableEditor(dTableEditorModel);
        column.setCellEditor(doubleTableEditor);

        // right-justified depth values
        column = tcm.getColumn(1);
        columnCR = new TextCellRenderer();
        // Depth text aligns to the trailing edge, unlike the leading-aligned labels in column 0.
        columnCR.setHorizontalAlignment(SwingConstants.TRAILING);
        columnCR.setShadingEnabled(true);
        column.setCellRenderer(columnCR);
        column.setHeaderRenderer(new HeaderRenderer());
        // commitDepths casts each column 1 value to String, so whatever this editor stores in the
        // model must be a string.
        dTableEditorModel = new DoubleField();
        doubleTableEditor = new DoubleTableEditor(dTableEditorModel);
        column.setCellEditor(doubleTableEditor);
    }//end setupColumnEditors()


    //==========================================================================
    // setEditability method
    //
    /**
     * Sets the initial editability of the subbasin depth data
     * panel, based on whether or not saving is permitted.
     *
     */
    protected void setEditability(ChooserTable cTable) {
        // Save permission governs the whole table. Both branches turn off insert, delete and fill,
        // so the table always keeps exactly 12 rows.
        boolean eResult = subbasin.savePermitted();

        // Column 1 is first made editable as a whole, and then updateDurationCells(true) narrows
        // it cell by cell.
        if (eResult) {
            cTable.setCellSelectionEnabled(true);
            DurationTableModel dtm = (DurationTableModel)cTable.getModel();
            dtm.setColumnEditable(false, 0);
            dtm.setColumnEditable(true, 1);
            // Passing true runs the cell update right away rather than queuing it, so editability
            // is set before the layout finishes.
            updateDurationCells(true);
            cTable.setInsertRowsEnabled(false);
            cTable.setDeleteRowsEnabled(false);
            cTable.setFillEnabled(false);
        } else {
            // Without save permission every cell stays read-only, and the storm settings are not
            // consulted at all.
            cTable.setCellSelectionEnabled(true);
            DurationTableModel dtm = (DurationTableModel)cTable.getModel();
            dtm.setColumnEditable(false, 0);
            dtm.setColumnEditable(false, 1);
            cTable.setInsertRowsEnabled(false);
            cTable.setDeleteRowsEnabled(false);
            cTable.setFillEnabled(false);
        }
    }//end setEditability()


    //==========================================================================
    // updateDurationCells method
    //
    /**
     * Sets the editability of cells in Column 1 of the subbasin
     * depth data panel.  Depending on the interval and duration of the
     * storm, the depth values for some durations may be
     * uneditable.  When editable is false, the current settings are
     * read and the update is queued on the event thread instead.
     *
     */
    void updateDurationCells(boolean editable) {
        // update the cells now, or defer to the event thread
        if (editable) {
            // Across all branches, a depth row becomes editable when its duration is at least the
            // storm interval and, for rows 3 to 11, at most the total storm duration. Example:
            // interval 15 and duration 360 open rows 1 to 5 (15 minutes to 6 hours) and leave rows
            // 0 and 6 to 11 read-only.
            DurationTableModel dtm =
                    (DurationTableModel)depthTable.getModel();

            // With depth entry disabled, all twelve depth cells are locked whatever the interval
            // and duration are.
            if (analysisSettings.isDepthEntryDisabled()) {
                // make all depth cells uneditable
                dtm.setCellEditable(false, 0, 1);
                dtm.setCellEditable(false, 1, 1);
                dtm.setCellEditable(false, 2, 1);
                dtm.setCellEditable(false, 3, 1);
            dtm.setCellEditable(false, 4, 1);
            dtm.setCellEditable(false, 5, 1);
            dtm.setCellEditable(false, 6, 1);
            dtm.setCellEditable(false, 7, 1);
            dtm.setCellEditable(false, 8, 1);
            dtm.setCellEditable(false, 9, 1);
            dtm.setCellEditable(false, 10, 1);
            dtm.setCellEditable(false, 11, 1);
        } else {
            // get current storm characteristics
            int stormInterval = analysisSettings.getTimeInterval().getMinutes();
            // Both settings are compared against exact minute counts below. A value that matches
            // none of the listed cases leaves those cells exactly as they were.
            int stormDuration = analysisSettings.getTotalDuration().getMinutes();

            // Below two hours, rows 0 to 2 follow the interval and rows 3 to 11 follow the total
            // duration alone.
            if (stormInterval < 120) {
                // enable the 5min to 1hr cells depending on interval
                if (stormInterval == 5) {
                    // A 5-minute interval opens the 5-minute, 15-minute and 1-hour rows. An
                    // interval below 120 other than 5, 15 or 60 changes none of these three rows.
                    dtm.setCellEditable(true, 0, 1);
                    dtm.setCellEditable(true, 1, 1);
                    dtm.setCellEditable(true, 2, 1);
            } else if (stormInterval == 15) {
                    // At a 15-minute interval only the 5-minute row closes, since it is shorter
                    // than the interval.
                    dtm.setCellEditable(false, 0, 1);
                    dtm.setCellEditable(true, 1, 1);
                    dtm.setCellEditable(true, 2, 1);
            } else if (stormInterval == 60) {
                    // At a 60-minute interval, only the 1-hour row of the first three stays open.
                    dtm.setCellEditable(false, 0, 1);
                    dtm.setCellEditable(false, 1, 1);
                    dtm.setCellEditable(true, 2, 1);
            }

            // enable/disable other cells depending on duration
            if (stormDuration == 60) {
                    // A one-hour storm leaves no room for any duration of two hours or more, so
                    // rows 3 to 11 all close.
                    dtm.setCellEditable(false, 3, 1);
                    dtm.setCellEditable(false, 4, 1);
                    dtm.setCellEditable(false, 5, 1);
                    dtm.setCellEditable(false, 6, 1);
                    dtm.setCellEditable(false, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 120) {
                    // Each longer storm duration opens one more row: 120 opens row 3 (2 hours),
                    // 180 adds row 4, 360 row 5, 720 row 6, 1440 row 7, 2880 row 8, 5760 row 9 and
                    // 10080 row 10.
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(false, 4, 1);
                    dtm.setCellEditable(false, 5, 1);
                    dtm.setCellEditable(false, 6, 1);
                    dtm.setCellEditable(false, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 180) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(false, 5, 1);
                    dtm.setCellEditable(false, 6, 1);
                    dtm.setCellEditable(false, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 360) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(false, 6, 1);
                    dtm.setCellEditable(false, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 720) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(false, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 1440) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(true, 7, 1);
                    dtm.setCellEditable(false, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 2880) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(true, 7, 1);
                    dtm.setCellEditable(true, 8, 1);
                    dtm.setCellEditable(false, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 5760) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(true, 7, 1);
                    dtm.setCellEditable(true, 8, 1);
                    dtm.setCellEditable(true, 9, 1);
                    dtm.setCellEditable(false, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 10080) {
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(true, 7, 1);
                    dtm.setCellEditable(true, 8, 1);
                    dtm.setCellEditable(true, 9, 1);
                    dtm.setCellEditable(true, 10, 1);
                    dtm.setCellEditable(false, 11, 1);
            } else if (stormDuration == 14400) {
                    // At 14400 minutes every row from 3 to 11 opens, so with a 5-minute interval
                    // all twelve depths can be entered.
                    dtm.setCellEditable(true, 3, 1);
                    dtm.setCellEditable(true, 4, 1);
                    dtm.setCellEditable(true, 5, 1);
                    dtm.setCellEditable(true, 6, 1);
                    dtm.setCellEditable(true, 7, 1);
                    dtm.setCellEditable(true, 8, 1);
                    dtm.setCellEditable(true, 9, 1);
                    dtm.setCellEditable(true, 10, 1);
                    dtm.setCellEditable(true, 11, 1);
            }
        }
            // interval is two hours or greater
            else {
                // disable the 5min and 15min cells
                dtm.setCellEditable(false, 0, 1);
                // Intervals of two hours or more always close the 5- and 15-minute rows. Only 120,
                // 180 and 360 go on to set row 2 and the rows after it.
                dtm.setCellEditable(false, 1, 1);

                // A 2-hour interval closes the 1-hour row. The 2-hour row opens once the storm
                // lasts 120 minutes or more.
                if (stormInterval == 120) {
                    // enable/disable depths for 2hr interval
                    dtm.setCellEditable(false, 2, 1);

                    // enable/disable other cells depending on duration
                    if (stormDuration == 60) {
                        // A 60-minute storm is shorter than the 2-hour interval, so every depth
                        // row ends up closed.
                        dtm.setCellEditable(false, 3, 1);
                        dtm.setCellEditable(false, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 120) {
                        // From here on the pattern matches the sub-two-hour branch: each storm
                        // duration opens row 3 up to the row of that same duration.
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(false, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 180) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 360) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 720) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 1440) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 2880) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 5760) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 10080) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 14400) {
                        dtm.setCellEditable(true, 3, 1);
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(true, 11, 1);
                    }
                } else if (stormInterval == 180) {
                    // enable/disable depths for 3hr interval
                    dtm.setCellEditable(false, 2, 1);
                    // A 3-hour interval also closes the 2-hour row, so row 4 (3 hours) is the
                    // first row that can open.
                    dtm.setCellEditable(false, 3, 1);

                    // enable/disable other cells depending on duration
                    if (stormDuration == 60) {
                        dtm.setCellEditable(false, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 120) {
                        // A 120-minute storm is still shorter than the 3-hour interval, so nothing
                        // opens, just as with 60.
                        dtm.setCellEditable(false, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 180) {
                        // A storm duration of 180 opens only row 4. Example: interval 180 with
                        // duration 1440 opens rows 4 to 7 (3 hours to 1 day).
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 360) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 720) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 1440) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 2880) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 5760) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 10080) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 14400) {
                        dtm.setCellEditable(true, 4, 1);
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(true, 11, 1);
                    }
                } else if (stormInterval == 360) {
                    // enable/disable depths for 6hr interval
                    dtm.setCellEditable(false, 2, 1);
                    dtm.setCellEditable(false, 3, 1);
                    // A 6-hour interval closes rows 2 to 4, which leaves row 5 (6 hours) as the
                    // first row that can open.
                    dtm.setCellEditable(false, 4, 1);

                    // enable/disable other cells depending on duration
                    if (stormDuration == 60) {
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 120) {
                        // Storms of 180 minutes or less are shorter than the 6-hour interval, so
                        // they open nothing.
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 180) {
                        dtm.setCellEditable(false, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 360) {
                        // Row 5 opens only once the duration reaches 360 minutes, equal to the
                        // interval.
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(false, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 720) {
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(false, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 1440) {
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(false, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 2880) {
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(false, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 5760) {
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(false, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 10080) {
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(false, 11, 1);
                    } else if (stormDuration == 14400) {
                        // At 14400 minutes rows 5 to 11 open, which is 7 of the 12 rows.
                        dtm.setCellEditable(true, 5, 1);
                        dtm.setCellEditable(true, 6, 1);
                        dtm.setCellEditable(true, 7, 1);
                        dtm.setCellEditable(true, 8, 1);
                        dtm.setCellEditable(true, 9, 1);
                        dtm.setCellEditable(true, 10, 1);
                        dtm.setCellEditable(true, 11, 1);
                    }
                }
            }
        }
    }// end of direct update
    else {
        // get current settings
        boolean entryDisabled = analysisSettings.isDepthEntryDisabled();
        // The three settings are read now, on the calling thread, and passed as values to the task
        // that applies them later on the event thread.
        int stormInterval = analysisSettings.getTimeInterval().getMinutes();
        int stormDuration = analysisSettings.getTotalDuration().getMinutes();

        // make updates in the AWT event thread
        SwingUtilities.invokeLater(new DurationRunnable(this, entryDisabled,
                stormInterval, stormDuration));
    }
    } //end updateDurationCells()


    //==========================================================================
    // commitDepths method
    //
    /**
     * Stores the depths entered in the table in the model
     *
     * @return     true                      if the values are valid
     */
    public boolean commitDepths() {
        // Stays true unless a row is refused or setDepths reports invalid values. It is returned
        // here, and canClose returns it as well.
        boolean aState = true;

        // The data listener is detached before the table is read. A new one is attached after the
        // model update, on both the success path and the refused path.
        if (dataListener != null) {
            dataListener.detach();
            dataListener = null;
        }

        // close any open cell editors
        depthTable.stopEditing(true);

        // get model for depth table
        DurationTableModel dtm = (DurationTableModel)depthTable.getModel();
        // A new 12-slot array is filled rather than the model's own one, so a refused row leaves
        // the stored depths as they were, because setDepths is then skipped.
        HecDoubleArray depths = new HecDoubleArray(12);
        // start with every depth undefined
        for (int i = 0; i < 12; i++) {
            // Every slot starts at this sentinel, the undefined value.
            depths.set(i, -3.4028234663852886E38);
        }

        // get values from all cells and update model
        try {
            // One ParameterValue parses every row in turn, and each parse overwrites its current
            // value.
            ParameterValue pValue = new ParameterValue();
            // All 12 rows are checked before any value is copied. The first row whose parse
            // returns a negative result raises an exception whose message is that row's label, a
            // colon and the typed text.
            for (int i = 0; i < 12; i++)
                if (pValue.parseValue((String)dtm.getValueAt(i, 1)) < 0)
                    throw new NumberFormatException(dtm.getValueAt(i, 0) + ": " + dtm.getValueAt(i, 1));
            // depth for 5min (Col 1, Row 0)
            pValue.parseValue((String)dtm.getValueAt(0, 1));
            // Each row is parsed again and its numeric value is stored in the slot with the same
            // index, so the row order must match buildDepthRows.
            depths.set(0, pValue.getValue().value());
            // depth for 15min (Col 1, Row 1)
            pValue.parseValue((String)dtm.getValueAt(1, 1));
            depths.set(1, pValue.getValue().value());

            // depth for 1hr (Col 1, Row 2)
            pValue.parseValue((String)dtm.getValueAt(2, 1));
            depths.set(2, pValue.getValue().value());
            // depth for 2hr (Col 1, Row 3)
            pValue.parseValue((String)dtm.getValueAt(3, 1));
            depths.set(3, pValue.getValue().value());
            // depth for 3hr (Col 1, Row 4)
            pValue.parseValue((String)dtm.getValueAt(4, 1));
            depths.set(4, pValue.getValue().value());

            // depth for 6hr (Col 1, Row 5)
            pValue.parseValue((String)dtm.getValueAt(5, 1));
            depths.set(5, pValue.getValue().value());
            // depth for 12hr (Col 1, Row 6)
            pValue.parseValue((String)dtm.getValueAt(6, 1));
            depths.set(6, pValue.getValue().value());
            // depth for 1day (Col 1, Row 7)
            pValue.parseValue((String)dtm.getValueAt(7, 1));
            depths.set(7, pValue.getValue().value());

            // depth for 2day (Col 1, Row 8)
            pValue.parseValue((String)dtm.getValueAt(8, 1));
            depths.set(8, pValue.getValue().value());
            // depth for 4day (Col 1, Row 9)
            pValue.parseValue((String)dtm.getValueAt(9, 1));
            depths.set(9, pValue.getValue().value());
            // depth for 7day (Col 1, Row 10)
            pValue.parseValue((String)dtm.getValueAt(10, 1));
            depths.set(10, pValue.getValue().value());
            // depth for 10day (Col 1, Row 11)
            pValue.parseValue((String)dtm.getValueAt(11, 1));
            // Index 11 is the last slot; once it is set, all 12 slots hold parsed values.
            depths.set(11, pValue.getValue().value());
        } catch (NumberFormatException nfe) {
            // a value that is no number is refused: the stored depths and the typed rows stay
            JOptionPane.showMessageDialog(this, nfe.getMessage(), frequencyData.getName(), JOptionPane.ERROR_MESSAGE);
            // The result becomes false, so the finally block skips setDepths and the model keeps
            // its previous depths.
            aState = false;
        } finally {

            // The depths are stored only when every row parsed.
            // Blank rows past the subbasin's own depths (the table's padding) are not handed on.
            depths.setSize(Math.max(depths.lastDefined() + 1, frequencyData.getDepths().numberElements()));
            // setDepths runs only when every row parsed, and it returns a count of invalid values.
            // The resize above takes the larger of lastDefined()+1 and the stored element count:
            // lastDefined 8 with 6 stored gives max(9, 6) = 9, while lastDefined 2 gives max(3, 6)
            // = 6.
            int invalidCount = aState ? frequencyData.setDepths(depths) : 0;

            // A non-zero count from setDepths makes the result false, even though the array has
            // already been handed on.
            if (invalidCount != 0) {
                aState = false;
            }
        }

        // The listener is attached only after the model update, so changes made by this commit
        // happen while no data listener from this panel is attached.
        dataListener = new DepthDataListener(this, this, frequencyData);
        // canClose returns this result unchanged for the frequency depth type.
        return aState;
    }//end commitDepths()


    //==========================================================================
    // refreshData method
    //
    /**
     * Updates the subbasin depth data panel with the latest
     * depths from the model.
     *
     */
    public void refreshData() {
        // The depths are read and padded to 12 on the calling thread, so the refresh task has a
        // value for each of the table's 12 rows.
        HecDoubleArray depths = frequencyData.getDepths();
        depths.setSize(12);

        // The table is refilled later on the Swing event thread by the queued task, not before
        // this method returns.
        SwingUtilities.invokeLater(new DataRefreshRunnable(this, depths));
    }//end refreshData()
}
