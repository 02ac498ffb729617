/*
 * Builds and keeps current a Swing panel summarizing one optimization trial. It has a header with
 * the project, trial, simulation window, basin and met names, and the last run time. Below that is
 * a box for the objective function's location, window, type and value, then a table comparing
 * simulated and observed volume, peak flow and timing at that location. The constructor looks up
 * the trial through the project's trial manager, attaches up to three listeners, then builds the
 * three sub-panels. The protected update methods prepare text on the calling thread and queue a
 * task with SwingUtilities.invokeLater, so widget changes happen on the event thread. The panel
 * also prints itself on one page by walking its component tree and redrawing labels, borders and
 * the table by hand.
 */
package hms.gui.results;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Hms;
import hms.ResourceLoader;
import app.gui.ResultSet;
import hms.gui.components.table.AlignedCellRenderer;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.GridTableModel;
import hms.gui.components.table.HeaderCellRenderer;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.project.SimWindow;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialManager;
import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.ObjectiveFunctionType;
import hms.model.project.optimizer.ObjectiveModel;
import hms.run.ElementResult;
import hms.run.PeakFlowResult;
import hms.run.ObservedHydrograph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A panel summarizing the results of an optimization trial.
 */
public class OptimizerSummaryPanel extends JPanel implements Printable {

    /**
     * The result set that owns this panel; close() asks it to close, and dispose() sets it to
     * null.
     */
    protected ResultSet owner;
    /**
     * The optimizer manager.
     */
    protected TrialManager optimizerManager;
    /**
     * The optimizer.
     */
    protected OptimizerTrial optimizer;
    /**
     * When true, createSummaryPanel shows the expired message instead of the last run time;
     * markExecutionExpired sets it and reset clears it.
     */
    protected boolean executionExpired = false;

    /**
     * The three sub-panels built by layoutPanels, stacked top to bottom in one column.
     */
    protected JPanel summaryPanel;
    protected JPanel locationPanel;
    protected JPanel volumePanel;
    /**
     * Comparison table built in createVolumePanel; the print methods read its model, sizes, header
     * and column widths.
     */
    protected ChooserTable table;
    /**
     * Chooses the first table row: true shows depth values, false shows volume values; it also
     * decides which unit radio button starts selected.
     */
    protected boolean useInches = true;
    /**
     * Right edges of the columns when printing the table.
     */
    protected int[] columnEdges;

    /**
     * Listeners attached in the constructor; dispose releases each one and sets it to null, so a
     * second dispose skips them.
     */
    private OptimizerPanelListener basinListener;
    private ProjectPanelListener frameListener;
    private ObjectiveFunctionPanelListener objectiveListener;

    /**
     * Creates a new OptimizerSummaryPanel for the named optimization trial.
     *
     * @param owner the result set that owns this panel
     */
    public OptimizerSummaryPanel(ResultSet owner, String optimizerName) {
        this.owner = owner;

        // The trial is fetched by name from the open project's trial manager, and every later
        // method reads from this one trial.
        optimizerManager
                = DataManager.getProject().basinOptimizerManager();
        optimizer = optimizerManager.getTrial(optimizerName);

        //Listen to any application frame changes.
        frameListener = new ProjectPanelListener(this, this, Hms.hmsFrame().getProjectManager());
        // Listen to any property changes of the optimization trial.
        basinListener = new OptimizerPanelListener(this, this, optimizer);
        //Listen to changes in the selected objective.
        if (optimizer.hasOptimizer()) {
            // Only a trial that has an optimizer gets an objective listener; otherwise the field
            // stays null, which dispose and the listener reset methods check for.
            objectiveListener = new ObjectiveFunctionPanelListener(this, this, optimizer.loadOptimizer(true));
        } else {
            objectiveListener = null;
        }
        // Layout runs last, after the trial field is set, because all three panel builders read
        // from optimizer.
        layoutPanels();
    }

    /**
     * The first two panels fill horizontally only; the table panel at row 2 alone gets weighty 1
     * and fills both ways, so it takes any extra height.
     */
    public void layoutPanels() {
        summaryPanel = createSummaryPanel();
        locationPanel = createLocationPanel();
        volumePanel = createVolumePanel();

        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        add(summaryPanel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTH;
        add(locationPanel, gbc);

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.BOTH;
        add(volumePanel, gbc);
    }

    /**
     * Builds the header: a centered title row with project and trial names above a grid of start,
     * end, basin, met and last-run labels.
     */
    private JPanel createSummaryPanel() {
        JLabel projectLabel = new JLabel(ResourceLoader.getString("ObjFunSum_Project"), SwingConstants.TRAILING);

        JLabel projectValue
                = new JLabel(DataManager.getProject().name(),
                SwingConstants.LEADING);

        JLabel optTrialLabel = new JLabel(ResourceLoader.getString("ObjFunSum_OptTrial"), SwingConstants.TRAILING);
        JLabel optTrialValue = new JLabel(optimizer.getTrialName(), SwingConstants.LEADING);

        JPanel titlePanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        // Each label keeps a gap from the value beside it.
        gbc.insets = new Insets(0, 0, 0, 4);
        titlePanel.setLayout(gbl);
        // With gridx left at RELATIVE, each add lands to the right of the previous one, giving one
        // row: strut, project label and value, a 24 px gap, trial label and value, strut. The 16
        // px vertical struts set the row's minimum height.
        titlePanel.add(Box.createVerticalStrut(16), gbc);
        titlePanel.add(projectLabel, gbc);
        titlePanel.add(projectValue, gbc);
        titlePanel.add(Box.createHorizontalStrut(24), gbc);
        titlePanel.add(optTrialLabel, gbc);
        titlePanel.add(optTrialValue, gbc);
        titlePanel.add(Box.createVerticalStrut(16), gbc);

        JPanel summary = new JPanel();
        summary.setBorder(new EmptyBorder(8, 8, 4, 8));
        summary.setLayout(new GridBagLayout());
        GridBagConstraints gbc1 = new GridBagConstraints();
        gbc1.gridx = 0;
        gbc1.gridy = 0;
        summary.add(titlePanel, gbc1);

        JPanel detailZone = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        // Shares the same Insets object as the title row, so the detail labels keep the same 4 px
        // right gap.
        c.insets = gbc.insets;
        JLabel startTimeLabel = new JLabel(ResourceLoader.getString("ObjFunSum_Start"));
        startTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        detailZone.add(startTimeLabel, c);
        c.gridx = 1;
        // Start and end come from the trial's simulation window and are formatted with false,
        // while the last-run time below passes true.
        SimWindow window = optimizer.getSimWindow();
        String startTime = DataSettings.formatTime(window.getStartTime(), false);
        JLabel startTimeValue = new JLabel(startTime);
        startTimeValue.setHorizontalTextPosition(SwingConstants.LEFT);
        // The names given with setName let findLabel locate these value labels later; unnamed
        // labels are never matched.
        startTimeValue.setName("start_time");
        detailZone.add(startTimeValue, c);
        c.gridx = 2;
        detailZone.add(Box.createHorizontalStrut(24), c);

        c.gridx = 3;
        JLabel basinModelLabel = new JLabel(ResourceLoader.getString("ObjFunBasin"));
        basinModelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        detailZone.add(basinModelLabel, c);
        c.gridx = 4;
        JLabel basinModelValue = new JLabel(optimizer.getBasinName());
        basinModelValue.setHorizontalTextPosition(SwingConstants.LEFT);
        basinModelValue.setName("basin_model");
        detailZone.add(basinModelValue, c);

        c.gridx = 0;
        c.gridy = 1;
        JLabel endTimeLabel = new JLabel(ResourceLoader.getString("ObjFunSum_End"));
        endTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        detailZone.add(endTimeLabel, c);

        c.gridx = 1;
        String endTime = DataSettings.formatTime(window.getEndTime(), false);

        JLabel endTimeValue = new JLabel(endTime);
        endTimeValue.setHorizontalTextPosition(SwingConstants.LEFT);
        endTimeValue.setName("end_time");
        detailZone.add(endTimeValue, c);
        c.gridx = 2;
        detailZone.add(Box.createHorizontalStrut(24), c);

        c.gridx = 3;
        JLabel metModelLabel = new JLabel(ResourceLoader.getString("ObjFunMet"));
        metModelLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        detailZone.add(metModelLabel, c);
        c.gridx = 4;
        JLabel metModelValue = new JLabel(optimizer.getMetName());
        metModelValue.setHorizontalTextPosition(SwingConstants.LEFT);
        metModelValue.setName("met_model");
        detailZone.add(metModelValue, c);

        c.gridx = 0;
        c.gridy = 2;
        JLabel lastExecuteLabel = new JLabel(ResourceLoader.getString("ObjFunTime"));
        detailZone.add(lastExecuteLabel, c);

        // The text starts as the expired message. It is replaced only when execution is not marked
        // expired and the trial reports a defined last-optimized time, so a null or undefined time
        // also keeps the expired text.
        String lastExecuteText = ResourceLoader.getString("ObjFunSum_ExecutionExpired");
        if (!executionExpired) {
            HecTime lastExecute = null;
            lastExecute = optimizer.getLastOptimized();
            if (lastExecute != null && lastExecute.isDefined()) {
                lastExecuteText = DataSettings.formatTime(lastExecute, true);
            }
        }
        c.gridx = 1;
        JLabel lastExecuteValue = new JLabel(lastExecuteText);
        lastExecuteValue.setName("last_execute");
        detailZone.add(lastExecuteValue, c);

        // Title at row 0, a 12 px strut at row 1 and the detail grid at row 2 keep the header
        // separated from the details.
        gbc1.gridy = 1;
        summary.add(Box.createVerticalStrut(12), gbc1);
        gbc1.gridy = 2;
        summary.add(detailZone, gbc1);

        return summary;
    }

    /**
     * Builds the titled box for the objective function. The title is filled with the optimizer's
     * location. The first row shows the function start and type, and the second shows the function
     * end and objective value. Each value loads the optimizer again rather than using the local
     * objective.
     */
    private JPanel createLocationPanel() {
        Optimizer objective = null;
        objective = optimizer.loadOptimizer(true);
        String panelTitle = MessageFormat.format(ResourceLoader.getString("ObjFunLoc_Title"), objective.getLocation());

        JPanel location = new JPanel(new GridBagLayout());
        TitledBorder tb = BorderFactory.createTitledBorder(panelTitle);
        Border eb = BorderFactory.createEmptyBorder(4, 8, 8, 8);
        // The empty border is the outer one, so the titled frame sits 8 px in from the sides and 4
        // px down from the top of the panel.
        CompoundBorder cb = BorderFactory.createCompoundBorder(eb, tb);
        location.setBorder(cb);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 4);
        JLabel location1Label = new JLabel(ResourceLoader.getString("ObjFunStartFun"));
        location1Label.setHorizontalTextPosition(SwingConstants.LEFT);
        location.add(location1Label, gbc);
        gbc.gridx = 1;
        String from = DataSettings.formatTime(optimizer.loadOptimizer(true).getFunction().getStartTime(), false);
        JLabel location1Value = new JLabel(from);
        location1Value.setName("function_start");
        location.add(location1Value, gbc);

        gbc.gridx=2;
        location.add(Box.createHorizontalStrut(24), gbc);

        gbc.gridx=3;
        JLabel typeLabel = new JLabel(ResourceLoader.getString("ObjFunType"));
        typeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        location.add(typeLabel, gbc);
        gbc.gridx=4;
        JLabel typeValue = new JLabel(optimizer.loadOptimizer(true).getFunction().getType().toString());
        typeValue.setName("objective_type");
        location.add(typeValue, gbc);

        gbc.gridx = 0;
        gbc.gridy = 1;
        // The second row adds 6 px below it so its values keep clear of the bottom of the titled
        // frame.
        gbc.insets = new Insets(0, 0, 6, 4);
        JLabel location2Label = new JLabel(ResourceLoader.getString("ObjFunEndFun"));
        location.add(location2Label, gbc);
        gbc.gridx = 1;
        String to = DataSettings.formatTime(optimizer.loadOptimizer(true).getFunction().getEndTime(), false);
        JLabel location2Value = new JLabel(to);
        location2Value.setName("function_end");
        location.add(location2Value, gbc);

        gbc.gridx=2;
        location.add(Box.createHorizontalStrut(24), gbc);

        gbc.gridx=3;
        JLabel objectiveLabel = new JLabel(ResourceLoader.getString("ObjFunValue"));
        objectiveLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        location.add(objectiveLabel, gbc);
        gbc.gridx=4;
        JLabel objectiveValue = new JLabel(optimizer.loadOptimizer(true).getObjectiveValue().toString());
        objectiveValue.setName("objective_value");
        location.add(objectiveValue, gbc);


        return location;
    }

    /**
     * Creates a panel for computed and observed direct run-off.
     */
    private JPanel createVolumePanel() {
        JPanel vp = new JPanel();
        vp.setLayout(new BorderLayout());
        vp.setBorder(new EmptyBorder(0, 8, 8, 8));

        // The result is looked up by trial name and optimizer location. When none exists, the bare
        // padded panel is returned without unit buttons or a table, and the table field is left
        // untouched.
        ElementResult result = DataManager.getGridStore().findResult(optimizer.getTrialName(),
                optimizer.loadOptimizer(true).getLocation());
        if (result == null) {
            return vp;
        }
        String title1 = ResourceLoader.getString("ObjFunIn");
        String title2 = ResourceLoader.getString("ObjFunAcreFeet");
        // Unit system 2 swaps the titles for the ObjFunMM and ObjFunCuKm strings; the same test
        // later picks ObjFunCms for the peak unit.
        if (result.getUnits().unitSystem == 2) {
            title1 = ResourceLoader.getString("ObjFunMM");
            title2 = ResourceLoader.getString("ObjFunCuKm");
        }
        JRadioButton inchesButton = new JRadioButton(title1);
        JRadioButton acrefeetButton = new JRadioButton(title2);
        inchesButton.addActionListener(new UnitsEnabledListener(this));
        acrefeetButton.addActionListener(new UnitsDisabledListener(this));
        ButtonGroup bg = new ButtonGroup();
        bg.add(inchesButton);
        bg.add(acrefeetButton);
        // Selection follows useInches, so a rebuilt panel shows the unit chosen before.
        if (useInches) {
            inchesButton.setSelected(true);
        } else {
            acrefeetButton.setSelected(true);
        }
        JLabel volumeUnits = new JLabel(ResourceLoader.getString("ObjFunVolUnits") + ": ");
        JPanel unitSelection = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        unitSelection.add(volumeUnits, gbc);
        gbc.gridx = 1;
        unitSelection.add(inchesButton, gbc);
        gbc.gridx = 2;
        unitSelection.add(acrefeetButton, gbc);

        vp.add(unitSelection, BorderLayout.NORTH);

        String[] columnTitles = new String[5];
        int col = 0;
        columnTitles[col++] = ResourceLoader.getString("ObjFunMeasure");
        columnTitles[col++] = ResourceLoader.getString("ObjFunSim");
        columnTitles[col++] = ResourceLoader.getString("ObjFunObs");
        columnTitles[col++] = ResourceLoader.getString("ObjFunDiff");
        columnTitles[col++] = ResourceLoader.getString("ObjFunPercent");

        PeakFlowResult summary = result.getSummary();
        ObservedHydrograph obs = result.getObserved();

        // The chosen unit title is the single argument to the ObjFunVol pattern, so the row label
        // names the unit in use.
        Object[] qq = new Object[1];
        if (useInches) {
            qq[0] = title1;
        } else {
            qq[0] = title2;
        }
        // Four fixed rows of five cells: volume or depth, peak flow, peak time and center-of-mass
        // time; only the first two have a difference and a percent.
        Object[][] rowData = new Object[4][5];
        int row = 0;
        rowData[row][0] = MessageFormat.format(ResourceLoader.getString("ObjFunVol"), qq);
        // The difference is simulated minus observed, then divided by observed and multiplied by
        // 100. For example, simulated 2.50 and observed 2.00 give a difference of 0.50 and 25
        // percent. The volume percent is given precision 2.
        HecDouble volDiff = new HecDouble();
        if (!useInches) {
            rowData[row][1] = summary.volume.toString();
            rowData[row][2] = obs.volume.toString();
            volDiff.set(summary.volume);
            volDiff.subtract(obs.volume);
            rowData[row][3] = volDiff.toString();
            volDiff.divide(obs.volume);
            volDiff.setPrecision(2);
        } else {
            rowData[row][1] = summary.depth.toString();
            rowData[row][2] = obs.depth.toString();
            volDiff.set(summary.depth);
            volDiff.subtract(obs.depth);
            rowData[row][3] = volDiff.toString();
            volDiff.divide(obs.depth);
            volDiff.setPrecision(2);
        }
        volDiff.multiply(100.0);
        rowData[row][4] = volDiff.toString();
        ++row;
        String peakUnit = ResourceLoader.getString("ObjFunCfs");
        if (result.getUnits().unitSystem == 2) {
            peakUnit = ResourceLoader.getString("ObjFunCms");
        }
        Object[] q = new Object[1];
        q[0] = peakUnit;
        rowData[row][0] = MessageFormat.format(ResourceLoader.getString("ObjFunPeak"), q);
        rowData[row][1] = summary.peakFlow.toString();
        rowData[row][2] = obs.peakFlow.toString();
        // The same HecDouble is reused, and set overwrites the volume value. For example, 1200
        // simulated and 1000 observed give a difference of 200 and 20.0 percent at precision 1.
        HecDouble peakDiff = volDiff;
        peakDiff.set(summary.peakFlow);
        peakDiff.subtract(obs.peakFlow);
        rowData[row][3] = peakDiff.toString();
        peakDiff.divide(obs.peakFlow);
        peakDiff.multiply(100.0);
        peakDiff.setPrecision(1);
        rowData[row][4] = peakDiff.toString();
        ++row;
        rowData[row][0] = ResourceLoader.getString("ObjFunTimePeak");
        rowData[row][1] = DataSettings.formatTime(summary.peakTime, false);
        rowData[row][2] = DataSettings.formatTime(obs.peakTime, false);
        // Timing rows have no numeric difference, so those cells hold empty strings rather than
        // null; printTableRows calls toString on every cell.
        rowData[row][3] = "";
        rowData[row][4] = "";
        ++row;
        rowData[row][0] = ResourceLoader.getString("ObjFunTimeCenter");
        rowData[row][1] = DataSettings.formatTime(summary.centerOfMassTime, false);
        rowData[row][2] = DataSettings.formatTime(obs.centerOfMassTime, false);
        rowData[row][3] = "";
        rowData[row][4] = "";

        boolean[] columnEditable = new boolean[5];
        for (int i = 0; i < 5; i++) {
            columnEditable[i] = false;
        }

        // All five columns are made read-only in the model.
        GridTableModel tableModel = new GridTableModel(rowData, columnTitles);
        tableModel.setEditable(false, 0);
        tableModel.setEditable(false, 1);
        tableModel.setEditable(false, 2);
        tableModel.setEditable(false, 3);
        tableModel.setEditable(false, 4);

        // Kept in the field so the print methods can read its model and column widths.
        table = new ChooserTable(tableModel);

        //Set the table column widths and renderer.
        TableColumnModel columnModel = table.getColumnModel();

        // Set the renderer and width for the first column.
        col = 0;
        // The first column holds the row labels, so it is leading-aligned and has the widest
        // preferred width; the value columns after it are centered.
        TableColumn column = columnModel.getColumn(col);
        AlignedCellRenderer celldr = new AlignedCellRenderer();
        celldr.setHorizontalAlignment(SwingConstants.LEADING);
        column.setCellRenderer(celldr);
        column.setHeaderRenderer(new HeaderCellRenderer());
        column.setMinWidth(70);
        column.setPreferredWidth(125);
        column.setMaxWidth(200);
        col++;

        //Set the renderer and width for the second column.
        column = columnModel.getColumn(col);
        celldr = new AlignedCellRenderer();
        celldr.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(celldr);
        column.setHeaderRenderer(new HeaderCellRenderer());
        column.setMinWidth(70);
        column.setPreferredWidth(100);
        column.setMaxWidth(200);
        col++;

        //Set the renderer and width for the third column.
        column = columnModel.getColumn(col);
        celldr = new AlignedCellRenderer();
        celldr.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(celldr);
        column.setHeaderRenderer(new HeaderCellRenderer());
        column.setMinWidth(70);
        column.setPreferredWidth(100);
        column.setMaxWidth(200);
        col++;

        //Set the renderer and width for the fourth column.
        column = columnModel.getColumn(col);
        celldr = new AlignedCellRenderer();
        celldr.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(celldr);
        column.setHeaderRenderer(new HeaderCellRenderer());
        // The difference and percent columns get smaller minimum and preferred widths than the two
        // value columns.
        column.setMinWidth(50);
        column.setPreferredWidth(75);
        column.setMaxWidth(200);
        col++;

        //Set the renderer and width for the last column.
        column = columnModel.getColumn(col);
        celldr = new AlignedCellRenderer();
        celldr.setHorizontalAlignment(SwingConstants.CENTER);
        column.setCellRenderer(celldr);
        column.setHeaderRenderer(new HeaderCellRenderer());
        column.setMinWidth(50);
        column.setPreferredWidth(75);
        column.setMaxWidth(200);

        //Now configure the table
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Uses this panel's font as it is at build time; print restores the table font it read
        // before printing.
        table.setFont(this.getFont());
        table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        table.setCellSelectionEnabled(true);

        // The table holds only the string cells built above, so the result can be released once
        // the panel is assembled.
        JScrollPane tableSP = new JScrollPane(table);
        vp.add(tableSP, BorderLayout.CENTER);

        //Release the result and drop our reference to it.
        result.release();
        result = null;
        return vp;
    }

    /**
     * Each setter only queues an updater task on the Swing event thread; the value takes effect
     * when invokeLater runs it.
     */
    protected void setStartTime(HecTime startTime) {
        SwingUtilities.invokeLater(new StartTimeUpdater(this, startTime, this));
    }

    protected void setEndTime(HecTime endTime) {
        SwingUtilities.invokeLater(new EndTimeUpdater(this, endTime, this));
    }

    protected void setBasinModel(String basinModel) {
        SwingUtilities.invokeLater(new BasinModelUpdater(this, this, basinModel));
    }

    protected void setMetModel(String metModel) {
        SwingUtilities.invokeLater(new MetModelUpdater(this, this, metModel));
    }

    /**
     * The last-optimized time is read now and wrapped in a new HecTime before the task is queued.
     */
    protected void updateLastExecute() {
        OptimizerSummaryPanel panel = this;
        HecTime lastExecution = new HecTime(optimizer.getLastOptimized());
        SwingUtilities.invokeLater(new LastExecuteUpdater(this, lastExecution, panel));
    }

    protected void refresh() {
        // The refresh work runs later on the event thread, after any tasks already queued.
        SwingUtilities.invokeLater(new RefreshTask(this));
    }

    /**
     * Cleans up any listeners, and other references to free up memory. After
     * calling dispose(), this object is no longer usable.
     */
    public void dispose() {
        // The panel is hidden first; the null checks and resets make a repeated call do nothing
        // more.
        setVisible(false);
        if (basinListener != null) {
            basinListener.release();
            basinListener = null;
        }
        if (objectiveListener != null) {
            objectiveListener.dispose();
            objectiveListener = null;
        }
        if (frameListener != null) {
            frameListener.detach();
            frameListener = null;
        }
        owner = null;
    }

    public void close() {
        // The owner is read before dispose clears it; on a second close it is null and the caught
        // NullPointerException ends the call.
        ResultSet toClose = owner;
        dispose();
        try {
            toClose.close();
            toClose = null;
        } catch (NullPointerException e) {
            //Do nothing. It just means dispose() was previously called.
        }
    }

    public void setUseInches(boolean useInches) {
        // The choice is stored before the refresh is queued, so the queued task sees the new
        // value.
        this.useInches = useInches;
        refresh();
    }

    /**
     * Prints one page only: any index above 0 returns NO_SUCH_PAGE. Width and height are scaled
     * separately, each only when the panel is larger than the imageable size. For example, a 936
     * wide panel on a 468 wide page gets x scale 0.5, while a shorter panel keeps y scale 1.0.
     */
    @Override
    public int print(Graphics g, PageFormat pf, int pi) {
        if (pi > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) g;
        Color origColor = g2.getColor();
        Font origFont = g2.getFont();
        Font tableFont = table.getFont();
        double scale = 1.0;
        double width = this.getWidth();
        double pWidth = pf.getImageableWidth();
        if (width > pWidth) {
            scale = pWidth / width;
        }
        double scaleHeight = 1.0;
        double height = this.getHeight();
        double pHeight = pf.getImageableHeight();
        if (height > pHeight) {
            scaleHeight = pHeight / height;

        }
        // The origin moves to the imageable corner before scaling, so the page margins are not
        // scaled.
        g2.translate(pf.getImageableX(), pf.getImageableY());
        g2.scale(scale, scaleHeight);


        g2.setColor(Color.black);
        // Text is drawn in 10 pt SansSerif, starting from the root pane's children rather than
        // from this panel alone.
        g2.setFont(new Font("SansSerif", Font.PLAIN, 10));
        paintComponents(getRootPane().getComponents(), g, pf);

        // Color and fonts are restored so later on-screen painting is unaffected by printing.
        g2.setColor(origColor);
        g2.setFont(origFont);
        table.setFont(tableFont);
        return Printable.PAGE_EXISTS;
    }

    /**
     * Redraws components by hand for printing. It recurses through root panes, layered panes,
     * scroll pane views and panels, draws label text and only the selected radio button, and draws
     * the table through the header and row helpers. Other component types are skipped, and a null
     * array returns at once.
     */
    public void paintComponents(Component[] components, Graphics g, PageFormat pf) {
        if (components == null) {
            return;
        }
        for (int idx = 0; idx < components.length; idx++) {
            Component c = components[idx];
            if (c instanceof JRootPane) {
                JRootPane rp = (JRootPane) c;
                paintComponents(rp.getComponents(), g, pf);
            } else if (c instanceof JLayeredPane) {
                JLayeredPane lp = (JLayeredPane) c;
                paintComponents(lp.getComponents(), g, pf);
            } else if (c instanceof JScrollPane) {
                JScrollPane sp = (JScrollPane) c;
                paintComponents(sp.getViewport().getComponents(), g, pf);
            } else if (c instanceof JPanel) {
                JPanel panel = (JPanel) c;
                // A panel with a border has it painted across the full imageable width at the
                // panel's own y, and its children are drawn 8 px further right and down. The
                // translate is undone after the recursion so later siblings are not offset.
                int xTrans = (int) (pf.getImageableX() / 72 - 1);
                int yTrans = panel.getY();
                Border b = panel.getBorder();
                if (b != null) {
                    b.paintBorder(panel, g, xTrans, yTrans, (int) pf.getImageableWidth(), panel.getHeight());
                    xTrans += 8;
                    yTrans += 8;
                }
                g.translate(xTrans, yTrans);
                paintComponents(panel.getComponents(), g, pf);
                g.translate(-xTrans, -yTrans);
            } else if (c instanceof JLabel) {
                JLabel label = (JLabel) c;
                String labelText = label.getText();
                int x = label.getX();
                // Labels get 8 px of extra indent unless their first colon is second to last, as
                // in text ending with a colon and a space, like the volume units label.
                if (labelText.indexOf(':') != labelText.length() - 2) {
                    x += 8;
                }
                g.drawString(labelText, x, label.getY());
            } else if (c instanceof JRadioButton) {
                JRadioButton radio = (JRadioButton) c;
                // Only the selected unit button is printed, as its text 4 px in and a quarter of
                // its height down.
                if (radio.isSelected()) {
                    String labelText = radio.getText();
                    int x = (int) radio.getBounds().getX();
                    x += 4;
                    g.drawString(labelText, x, (int) radio.getBounds().getY() + radio.getHeight() / 4);
                }
            } else if (c instanceof JTable) {
                // Headers must print first because they fill columnEdges, which printTableRows
                // reads.
                printColumnHeaders(g, pf);
                printTableRows(g, pf);
                continue;
            }
        }
    }

    /**
     * Draws each row as text, with a vertical line at each column's left edge, a right border at
     * the imageable width and a line under the row. Rows are the row height plus 2 apart, start at
     * the y of the table's parent, and use a font 2 points smaller.
     */
    private void printTableRows(Graphics g, PageFormat pf) {
        Graphics2D g2 = (Graphics2D) g;
        int top = table.getParent().getY();
        int yDiff = table.getRowHeight() + 2;

        int yStart = top;
        int xEnd = (int) pf.getImageableWidth();
        Font f = g.getFont();
        int pSize = f.getSize();
        g.setFont(new Font(f.getName(), f.getStyle(), pSize - 2));

        GridTableModel model = (GridTableModel) table.getModel();
        int numRows = table.getRowCount();
        int numCols = table.getColumnCount();
        for (int row = 0; row < numRows; row++) {
            int start = 0;
            for (int col = 0; col < numCols; col++) {
                int linex = start;
                g2.drawLine(linex, yStart, linex, yStart + yDiff);
                // Text sits 4 px right of the column's left line and 4 px above the row's bottom
                // line.
                g2.drawString(model.getValueAt(row, col).toString(), start + 4, yStart + yDiff - 4);
                // The next column starts at this column's right edge as computed by
                // printColumnHeaders.
                start = columnEdges[col];
            }
            g2.drawLine(xEnd, yStart, xEnd, yStart + yDiff);
            yStart += yDiff;
            g2.drawLine(0, yStart, xEnd, yStart);
        }
    }

    /**
     * Computes column edges that spread spare page width evenly, draws a box around the header,
     * each header's text lines and the dividers between columns, and returns the header height
     * plus 4.
     */
    private int printColumnHeaders(Graphics g, PageFormat pf) {
        Graphics2D g2 = (Graphics2D) g;
        double width = pf.getImageableWidth();
        int numColumns = table.getColumnCount();

        columnEdges = new int[numColumns];
        int start = 0;
        int pix = 4;
        // Spare width is split evenly among columns after a 4 px gap each. For example, a 500 wide
        // page, 5 columns and a 400 wide table give (500 - 20 - 400) / 5 = 16, so a 100 wide
        // column spans 116 and the next starts 4 px later.
        int deltaSpace = ((int) width - numColumns * pix - table.getWidth()) / numColumns;
        int startx = table.getX();
        start = startx;
        for (int column = 0; column < numColumns; column++) {
            int delta = table.getColumnModel().getColumn(column).getWidth() + deltaSpace;
            columnEdges[column] = start + delta;
            start += delta + pix;
        }

        int yStart = table.getY();
        int height = table.getTableHeader().getHeight();
        // Integer division comes before the 0.5 is added, so this truncates: a 40 px header with
        // 16 px rows gives 2.
        int numRows = (int) (height / table.getRowHeight() + 0.5);
        g2.translate(0, table.getParent().getY());

        g2.drawRect(startx, yStart, (int) width, height + 4);
        start = startx + pix;
        int yDiff = height / numRows;
        // Moving down one header line puts the first text baseline inside the box instead of on
        // its top edge.
        yStart += yDiff;

        Vector headerText = new Vector();
        BufferedReader reader;
        String line;
        TableColumnModel model = table.getColumnModel();

        for (int column = 0; column < model.getColumnCount(); column++) {
            TableColumn col = model.getColumn(column);
            String columnHeader = col.getHeaderValue().toString();

            // A header may hold several lines split on line breaks; each line is drawn one row
            // height below the previous one.
            reader = new BufferedReader(new StringReader(columnHeader));
            headerText.clear();
            try {
                while ((line = reader.readLine()) != null) {
                    headerText.addElement(line);
                }
            } catch (IOException ioe) {
                // The reader works on an in-memory string; the catch only prints a stack trace.
                ioe.printStackTrace();
            }
            int yline = yStart;
            for (int lines = 0; lines < headerText.size(); lines++) {
                g2.drawString((String) headerText.get(lines), start, yline);
                yline += table.getRowHeight();
            }
            // The next header starts pix to the right of this column's edge, matching the row
            // layout.
            start = columnEdges[column] + pix;
        }

        //Draw vertical lines
        for (int column = 0; column < numColumns - 1; column++) {
            // Only the inner dividers are drawn, one fewer than the number of columns; the outer
            // box supplies the sides.
            g2.drawLine(columnEdges[column], yStart - yDiff, columnEdges[column], yStart + height + 4 - yDiff);
        }

        g2.translate(0, -table.getY());
        return height + 4;
    }

    protected void updateObjectiveType(ObjectiveFunctionType objectiveType) {
        OptimizerSummaryPanel panel = this;
        // The type text is built now and passed to the queued task.
        final String text = objectiveType.toString();
        SwingUtilities.invokeLater(new ObjectiveTypeUpdater(this, panel, text));
    }

    protected void updateObjectiveValue() {
        // The optimizer is reloaded so the current objective value is read before the task is
        // queued.
        Optimizer goalFunction = optimizer.loadOptimizer(true);
        OptimizerSummaryPanel panel = this;
        final String text = goalFunction.getObjectiveValue().toString();
        SwingUtilities.invokeLater(new ObjectiveValueUpdater(this, panel, text));
    }

    protected void updateFunctionTimes() {
        ObjectiveModel o = optimizer.loadOptimizer(true).getObjectiveFunction();
        OptimizerSummaryPanel panel = this;
        // Both function times are formatted now and sent in one task, so the start and end labels
        // change together.
        final String firstTime = DataSettings.formatTime(o.getStartTime(), false);
        final String secondTime = DataSettings.formatTime(o.getEndTime(), false);
        SwingUtilities.invokeLater(new FunctionRangeUpdater(this, panel, firstTime, secondTime));
    }

    protected void reset() {
        // Clears the expired flag before the refresh so a rebuilt summary can show the last run
        // time again, then queues value and last-run updates.
        executionExpired = false;
        refresh();
        updateObjectiveValue();
        updateLastExecute();
    }

    protected void markExecutionExpired() {
        // Sets the flag first so any later rebuild keeps the expired text, then queues the label
        // change.
        executionExpired = true;
        SwingUtilities.invokeLater(new OptimizerExecutionExpiredUpdater(this, this));
    }

    /**
     * Disposes any current objective listener and attaches a new one to the freshly loaded
     * optimizer; if loading gives null, the field stays null.
     */
    final void resetObjectiveListener() {
        if (objectiveListener != null) {
            objectiveListener.dispose();
            objectiveListener = null;
        }
        Optimizer goalFunction = optimizer.loadOptimizer(true);
        if (goalFunction != null) {
            objectiveListener = new ObjectiveFunctionPanelListener(this, this, goalFunction);
        }
    }

    /**
     * Disposes the objective listener without attaching a new one; a repeated call finds null and
     * does nothing.
     */
    final void clearObjectiveListener() {
        if (objectiveListener != null) {
            objectiveListener.dispose();
            objectiveListener = null;
        }
    }

    /**
     * Depth-first search by component name. Nested JPanels are searched in child order, the first
     * match wins, and null is returned when nothing matches. Every child is cast to JComponent and
     * a matching one to JLabel, so a named match must be a label.
     */
    protected JLabel findLabel(JPanel panelToSearch, String labelName) {
        JLabel foundLabel = null;
        int numChildren = panelToSearch.getComponentCount();
        for (int i = 0; i < numChildren; i++) {
            JComponent comp = (JComponent) panelToSearch.getComponent(i);
            if (comp instanceof JPanel) {
                JPanel childPanel = (JPanel) comp;
                JLabel result = findLabel(childPanel, labelName);
                if (result != null) {
                    return result;
                }
            } else {
                if (comp.getName() != null
                        && comp.getName().compareTo(labelName) == 0) {
                    return (JLabel) comp;
                }

            }
        }
        return foundLabel;
    }
}// end class OptimizerSummaryPanel
