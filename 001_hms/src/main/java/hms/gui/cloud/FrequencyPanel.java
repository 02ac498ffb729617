/*
 * Swing editor for the frequency-based hypothetical storm precipitation method held by a
 * meteorology model: a form of combo boxes and an area field sits above a twelve-row table of
 * depths by duration. The constructor takes the method object from the model, attaches three
 * listeners and builds every control, seeding each one from the model through the sync methods in
 * their immediate mode. Later reloads go through refreshControls, whose sync methods read the
 * model on the calling thread and post the control changes to the event thread through small
 * updater objects. Edits flow back only through applyEdits, which maps each selected label to a
 * number or flag, writes it into the method object and parses the depth column. The intensity and
 * storm duration choices decide which depth rows may be edited, and dispose detaches the listeners
 * and drops both model references, after which any method that reads them throws
 * NullPointerException.
 */
package hms.gui.cloud;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.ParameterValue;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.FreqBasedHypStormMethod;

import hms.gui.components.FormLayout;
import hms.gui.components.MethodComboBox;
import hms.gui.components.ZoneTextField;
import hms.gui.components.table.ChooserTable;
import hms.gui.components.table.DurationTableModel;
import hms.gui.components.table.GageCellEditor;
import hms.gui.components.table.GageCellRenderer;
import hms.gui.components.table.HeaderRenderer;
import hms.gui.components.table.TextFieldEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The gui that manages the frequency based hypothetical storm method.
 */
public class FrequencyPanel extends ModelEditorPanel implements EditorPage, ActionListener
{ 
    /**
     * Owning meteorology model; it supplies the name, the save permission that gates every edit,
     * and the precipitation method cast into frequencyData. Set to null by dispose.
     */
    protected MeteorologyManager metModel;
    /**
     * The precipitation method being edited. Every sync method reads it and applyEdits writes it;
     * the whole panel assumes the model's precipitation controller is of this type.
     */
    protected FreqBasedHypStormMethod frequencyData;
    /**
     * Shows the model's name in bold beside its caption label; it is never edited here and is not
     * checked by hasChanges.
     */
    protected JLabel nameLabel;           
    /**
     * Exceedence probability choice. Its nine labels are resource strings, and applyEdits turns
     * each one into a percentage (for example the Frequency_Probability_05 label becomes 0.5)
     * while syncProbability maps a stored percentage back to the nearest label.
     */
    protected MethodComboBox probabilityBox;
    /**
     * Selects whether the input depths are annual or partial series; applyEdits stores it as the
     * convert-from-annual flag, and a change here retitles the depth column through
     * updateHeaders(false).
     */
    protected MethodComboBox inputSeriesBox;
    /**
     * Selects the output series, stored by applyEdits as the convert-to-annual flag. It is enabled
     * only while one of the 50, 20 or 10 percent probabilities is selected.
     */
    protected MethodComboBox seriesBox;
    /**
     * Total storm duration, from 1 hour to 10 days. Its selection, converted to minutes by
     * durationMinutes, sets the upper end of the editable depth rows.
     */
    protected MethodComboBox durationBox;
    /**
     * Intensity duration, from 5 minutes to 6 hours. Its selection, converted to minutes by
     * intensityMinutes, sets the lower end of the editable depth rows.
     */
    protected MethodComboBox intensityBox;  
    /**
     * Position of the storm peak as a percentage of the duration; the five labels stand for 25,
     * 33, 50, 67 and 75 percent in applyEdits and syncCenter.
     */
    protected MethodComboBox centerBox; 
    /**
     * Storm area as typed text, checked against the area limits; applyEdits passes the raw text to
     * setStormSize, and an undefined stored size shows as an empty field.
     */
    protected ZoneTextField areaField; 
    /**
     * Yes/no choice for uniform depth-duration, written by applyEdits as a boolean.
     */
    protected MethodComboBox uniformBox;       
    /**
     * Two-column grid whose column 0 holds duration captions and column 1 holds the depths; which
     * column 1 cells may be edited is set row by row in updateCellStates.
     */
    protected ChooserTable table;
    protected JScrollPane scrollPane;    
    /**
     * Watcher on the meteorology model; detached and cleared by dispose.
     */
    private ModelWatcher metListener;
    /**
     * Listener on the precipitation method. applyEdits detaches it before writing and creates a
     * new one afterwards, so it is replaced on every commit; dispose detaches the current one.
     */
    private DataListener dataListener;
    /**
     * Listener on the meteorology model that also receives this panel; detached and cleared by
     * dispose.
     */
    private ModelListener modelListener;

    /**
     * Creates a new frequency panel.
     * 
     * @param model The model object.
     */
    public FrequencyPanel(MeteorologyManager model)
    {
        // The order below matters: frequencyData must be set before the DataListener is built
        // around it and before buildLayout, which reads it for every control.
        super();

        metModel = model;
        modelListener = new ModelListener(this, this, metModel);
        // Throws ClassCastException when the model's precipitation controller is not the
        // frequency-based method, so this panel can only be made for models using that method.
        frequencyData = (FreqBasedHypStormMethod)metModel.getPrecipController();
        dataListener = new DataListener(this, this, frequencyData);
        metListener = new ModelWatcher(this, metModel);
        
        // Builds and seeds all controls; nothing is shown until this returns, and the listeners
        // are already attached by then.
        buildLayout();
    }

    /**
     * Returns true if there are edits that have not been committed.
     * 
     * @param type The node type.
     * @return True if there are edits.
     */
    @Override
    public boolean hasChanges(NodeType type)
    {
        // Reports edits only for MET node types; any other type answers false without looking at
        // the controls.
        boolean result = false;
        
        if (type.is(NodeType.MET)) 
        {
            // True when the table holds user-entered data or any of the eight editable controls
            // differs from the baseline recorded by its setOriginalValue call in the sync methods.
            // The name label is not part of this check.
            if (((DurationTableModel)table.getModel()).hasUserData() == true || areaField.isModified() == true ||
                    uniformBox.isModified() == true || centerBox.isModified() == true ||
                    durationBox.isModified() == true || inputSeriesBox.isModified() == true ||
                    intensityBox.isModified() == true || seriesBox.isModified() == true ||
                    probabilityBox.isModified() == true)
            {
                result = true;
            }
        }
        return(result);
    }

    /**
     * Reverts the gui to the information managed by the model. 
     *
     * @param type The node type.
     */
    @Override
    public void refresh(NodeType type)
    {
        // Reloads every control from the model, but only for MET node types; other types leave the
        // panel untouched.
        if (type.is(NodeType.MET))
            refreshControls();
    }

    /**
     * Called before this tab is closed where an opportunity to confirm/save
     * or cancel the close action exists.
     *
     * @param type The node type.
     * @return true to perform the close, false to cancel the close.
     */
    @Override
    public boolean canClose(NodeType type)
    {        
        // Closing a MET page commits the edits first, so a false from applyEdits (any setter error
        // or an unparsable depth) keeps the page open; other node types always close.
        boolean result = true;
        
        if (type.is(NodeType.MET))
            result = applyEdits();
        
        return(result);
    }

    /**
     * Disposes the gui.
     */
    @Override
    public void dispose()
    {
        // Each listener is detached once and then nulled, so a second call to dispose skips them.
        if (metListener != null)
        {
            metListener.detach();
            metListener = null;
        }
        
        if (modelListener != null)
        {
            modelListener.detach();
            modelListener = null;
        }
        
        if (dataListener != null)
        {
            dataListener.detach();
            dataListener = null;
        }
        
        // Dropping both model references means any later call to getMetName, buildLayout, the sync
        // methods or applyEdits ends in a NullPointerException.
        metModel = null;
        frequencyData = null;
        
        disposed = true;
    }

    /**
     * Returns the name of the met.
     * 
     * @return The name of the met.
     */
    public String getMetName()
    {
        // Reads the name from the model each time, so it reflects renames; fails after dispose.
        return(metModel.name());
    }


    /**
     * Builds the gui components and layout.
     */
    public void buildLayout()
    {
        /* create the met name */
        Font f = getFont();
        // Same family and size as the panel font but bold; both the caption and the name label use
        // it.
        Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
        JLabel nameLabel2 = new JLabel(ResourceLoader.getString("Met_Name_L"));
        nameLabel2.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel2.setToolTipText(ResourceLoader.getString("Met_Name_TT"));
        nameLabel2.setFont(boldFont);
        // Shows the name read at build time; later name changes reach the panel through
        // setModelName rather than through this call.
        nameLabel = new JLabel(metModel.name());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldFont);

        /* create the probability method */
        JLabel probabilityLabel = new JLabel(ResourceLoader.getString("Frequency_Probability_L"));
        probabilityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        probabilityLabel.setToolTipText(ResourceLoader.getString("Frequency_Probability_TT"));
        // The labels are added from the largest probability (50) to the smallest (0.2);
        // syncProbability and applyEdits find them by text, so the order only affects what the
        // user sees.
        Vector<String> values = new Vector<String>();
        values.add(ResourceLoader.getString("Frequency_Probability_50"));
        values.add(ResourceLoader.getString("Frequency_Probability_20"));
        values.add(ResourceLoader.getString("Frequency_Probability_10"));
        values.add(ResourceLoader.getString("Frequency_Probability_4"));
        values.add(ResourceLoader.getString("Frequency_Probability_2"));
        values.add(ResourceLoader.getString("Frequency_Probability_1"));
        values.add(ResourceLoader.getString("Frequency_Probability_05"));
        values.add(ResourceLoader.getString("Frequency_Probability_04"));
        values.add(ResourceLoader.getString("Frequency_Probability_02"));
        // The box is created with gage limits although it holds fixed labels; the labels come from
        // the DefaultComboBoxModel set on the next line.
        probabilityBox = new MethodComboBox(DataLimits.GageFactory.create());
        probabilityBox.setModel(new DefaultComboBoxModel(values));
        // Seeding happens before the action listener is attached, so loading the stored value does
        // not call actionPerformed while the remaining controls (which updateEnabledState reads)
        // are still null.
        syncProbability(true);
        probabilityBox.setActionCommand("probability");
        probabilityBox.addActionListener(this);                 

        /* create the input series method  */
        JLabel isLabel = new JLabel(ResourceLoader.getString("Frequency_InputSeries_L"));
        isLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        isLabel.setToolTipText(ResourceLoader.getString("Frequency_InputSeries_TT"));
        Vector<String> inputSeriesValues = new Vector<String>();        
        inputSeriesValues.add(ResourceLoader.getString("Frequency_Series_Annual"));
        inputSeriesValues.add(ResourceLoader.getString("Frequency_Series_Partial"));        
        // Both series labels are ordered by DataSettings.seriesOrder, so the on-screen order can
        // differ from the order added; selections are matched by text, so this does not affect
        // applyEdits.
        Collections.sort(inputSeriesValues, DataSettings.seriesOrder());
        inputSeriesBox = new MethodComboBox(DataLimits.GageFactory.create());
        inputSeriesBox.setModel(new DefaultComboBoxModel(inputSeriesValues));
        syncInputSeries(true);
        inputSeriesBox.setActionCommand("input_series");
        inputSeriesBox.addActionListener(this);

        /* create the series method  */
        JLabel seriesLabel = new JLabel(ResourceLoader.getString("Frequency_Series_L"));
        seriesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        seriesLabel.setToolTipText(ResourceLoader.getString("Frequency_Series_TT"));
        Vector<String> seriesValues = new Vector<String>();        
        seriesValues.add(ResourceLoader.getString("Frequency_Series_Annual"));
        seriesValues.add(ResourceLoader.getString("Frequency_Series_Partial"));        
        // The output series list is sorted the same way as the input series list. This box gets no
        // action command or listener, so changing it only affects hasChanges and applyEdits.
        Collections.sort(seriesValues, DataSettings.seriesOrder());
        seriesBox = new MethodComboBox(DataLimits.GageFactory.create());
        seriesBox.setModel(new DefaultComboBoxModel(seriesValues));
        // Seeds from the convert-to-annual flag; its enabled state is set later by
        // updateEnabledState, once the probability box has its value.
        syncSeries(true);

        /* create the intensity method */
        JLabel intensityLabel = new JLabel(ResourceLoader.getString("Frequency_Intensity_L"));
        intensityLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        intensityLabel.setToolTipText(ResourceLoader.getString("Frequency_Intensity_TT"));
        // The same local vector is reused for the next list, but a new Vector is made first, so
        // the probability box keeps its own list.
        values = new Vector<String>();
        values.add(ResourceLoader.getString("Frequency_Intensity_5min"));
        values.add(ResourceLoader.getString("Frequency_Intensity_15min"));
        values.add(ResourceLoader.getString("Frequency_Intensity_1hr"));
        values.add(ResourceLoader.getString("Frequency_Intensity_2hr"));
        values.add(ResourceLoader.getString("Frequency_Intensity_3hr"));
        values.add(ResourceLoader.getString("Frequency_Intensity_6hr"));
        intensityBox = new MethodComboBox(DataLimits.GageFactory.create());
        intensityBox.setModel(new DefaultComboBoxModel(values));
        // Seeded before its listener is attached so construction does not run updateCellStates
        // against a table that does not exist yet.
        syncIntensity(true);
        intensityBox.setActionCommand("intensity_duration");
        intensityBox.addActionListener(this);                

        /* create the duration method */
        JLabel durationLabel = new JLabel(ResourceLoader.getString("Frequency_Duration_L"));
        durationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        durationLabel.setToolTipText(ResourceLoader.getString("Frequency_Duration_TT"));
        // Ten durations from 1 hour to 10 days, matching the ten minute values handled by
        // durationMinutes and updateCellStates.
        values = new Vector<String>();
        values.add(ResourceLoader.getString("Frequency_Duration_1hr"));
        values.add(ResourceLoader.getString("Frequency_Duration_2hr"));
        values.add(ResourceLoader.getString("Frequency_Duration_3hr"));
        values.add(ResourceLoader.getString("Frequency_Duration_6hr"));
        values.add(ResourceLoader.getString("Frequency_Duration_12hr"));
        values.add(ResourceLoader.getString("Frequency_Duration_1day"));
        values.add(ResourceLoader.getString("Frequency_Duration_2day"));
        values.add(ResourceLoader.getString("Frequency_Duration_4day"));
        values.add(ResourceLoader.getString("Frequency_Duration_7day"));
        values.add(ResourceLoader.getString("Frequency_Duration_10day"));
        durationBox = new MethodComboBox(DataLimits.GageFactory.create());
        durationBox.setModel(new DefaultComboBoxModel(values));
        // As with intensity, the listener goes on after seeding because updateCellStates needs the
        // table that is built further down.
        syncDuration(true);
        durationBox.setActionCommand("storm_duration");
        durationBox.addActionListener(this);

        /* create the center method */
        JLabel centerLabel = new JLabel(ResourceLoader.getString("Frequency_Center_L"));
        centerLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        centerLabel.setToolTipText(ResourceLoader.getString("Frequency_Center_TT"));
        // Five center labels; applyEdits turns them into 25, 33, 50, 67 and 75 percent.
        values = new Vector<String>();
        values.add(ResourceLoader.getString("Frequency_Center_25"));
        values.add(ResourceLoader.getString("Frequency_Center_33"));
        values.add(ResourceLoader.getString("Frequency_Center_50"));
        values.add(ResourceLoader.getString("Frequency_Center_67"));
        values.add(ResourceLoader.getString("Frequency_Center_75"));
        centerBox = new MethodComboBox(DataLimits.GageFactory.create());
        centerBox.setModel(new DefaultComboBoxModel(values));
        // Seeds from the stored peak percent, or from 50 percent when it is undefined. The center
        // box, like the series box, has no listener.
        syncCenter(true);

        /* create the area */
        String areaHeader = ResourceLoader.getString("Frequency_Area_L").concat(" " + "(" + frequencyData.getStormSize().units() + ")");
        // The caption includes the storm size units read from the model at build time, giving
        // "caption (units)"; a later unit change does not alter this label.
        JLabel areaLabel = new JLabel(areaHeader);
        areaLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        areaLabel.setToolTipText(ResourceLoader.getString("Frequency_Area_TT"));       
        // An undefined storm size shows as an empty field rather than as the text of an undefined
        // value.
        if (frequencyData.getStormSize().isDefined())
            areaField = new ZoneTextField(frequencyData.getStormSize().toString(), DataLimits.AreaLimits.create());
        else
            areaField = new ZoneTextField("", DataLimits.AreaLimits.create());
        
        /* create the uniform method  */
        JLabel umLabel = new JLabel(ResourceLoader.getString("Frequency_Uniform_L"));
        umLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        umLabel.setToolTipText(ResourceLoader.getString("Frequency_Uniform_TT"));
        Vector<String> uniformValues = new Vector<String>();        
        uniformValues.add(ResourceLoader.getString("Frequency_Uniform_Yes"));
        uniformValues.add(ResourceLoader.getString("Frequency_Uniform_No"));
        // The uniform box is built like the others, and syncUniform below selects Yes or No from
        // the stored flag.
        uniformBox = new MethodComboBox(DataLimits.GageFactory.create());
        uniformBox.setModel(new DefaultComboBoxModel(uniformValues));
        syncUniform(true);


        /* create the layout */
        FormLayout form = new FormLayout(10, 2, FormLayout.FILL, FormLayout.CENTER, 3, 0);
        form.setColumnWeight(0, 0.75);
        form.setColumnWeight(1, 0.50);
        form.setColumnAlignment(0, FormLayout.LEFT);
        form.setColumnAlignment(1, FormLayout.RIGHT);
        form.setRowAlignment(0, FormLayout.CENTER);
        form.setRowAlignment(1, FormLayout.CENTER);
        form.setRowAlignment(2, FormLayout.CENTER);
        form.setRowAlignment(3, FormLayout.CENTER);
        form.setRowAlignment(4, FormLayout.CENTER);
        form.setRowAlignment(5, FormLayout.CENTER);
        form.setRowAlignment(6, FormLayout.CENTER);
        form.setRowAlignment(7, FormLayout.CENTER);
        form.setRowAlignment(8, FormLayout.CENTER);
        form.setRowAlignment(9, FormLayout.CENTER);
        form.setInsets(12, 4, 4, 14);
        form.setColumnGroup(2);
        form.setRowGroup(4);
        form.setCellAlignment(0, 0, FormLayout.STRETCH);
        form.setCellAlignment(1, 0, FormLayout.STRETCH);
        form.setCellAlignment(2, 0, FormLayout.STRETCH);
        form.setCellAlignment(3, 0, FormLayout.STRETCH);
        form.setCellAlignment(4, 0, FormLayout.STRETCH);
        form.setCellAlignment(5, 0, FormLayout.STRETCH);
        form.setCellAlignment(6, 0, FormLayout.STRETCH);
        form.setCellAlignment(7, 0, FormLayout.STRETCH);
        form.setCellAlignment(8, 0, FormLayout.STRETCH);
        form.setCellAlignment(9, 0, FormLayout.STRETCH);
        form.setCellAnchor(0, 0, FormLayout.STRETCH);
        form.setCellFill(0, 0, FormLayout.STRETCH);
        form.setRowWeight(0, 0.00);
        form.setRowWeight(1, 1.00);

        /* create the model panel */
        JPanel modelPanel = new JPanel();
        // Components are added as label and control pairs in display order: name, probability,
        // input series, output series, intensity, duration, center, area and uniform.
        modelPanel.setLayout(form);
        modelPanel.add(nameLabel2);
        modelPanel.add(nameLabel);
        modelPanel.add(probabilityLabel);
        modelPanel.add(probabilityBox);        
        modelPanel.add(isLabel);
        modelPanel.add(inputSeriesBox);
        modelPanel.add(seriesLabel);
        modelPanel.add(seriesBox);
        modelPanel.add(intensityLabel);
        modelPanel.add(intensityBox);
        modelPanel.add(durationLabel);
        modelPanel.add(durationBox);
        modelPanel.add(centerLabel);
        modelPanel.add(centerBox);
        modelPanel.add(areaLabel);
        modelPanel.add(areaField);
        modelPanel.add(umLabel);
        modelPanel.add(uniformBox);
        // Called only after every box and the area field exist, because it reads the probability
        // selection and enables or disables all of them.
        updateEnabledState();
        
        /* create the depth frequency definition table */
        DurationTableModel tablemodel = new DurationTableModel(buildDepthRows(), buildHeaders());
        table = new ChooserTable(tablemodel);
        // Renderers and columns are set before configureEditing, which calls updateCellStates and
        // so needs the table field already assigned.
        configureRenderers(table);
        configureColumns(table);
        configureEditing(table);

        /* create the scroll pane */
        scrollPane = new JScrollPane(table);
        // The table scrolls vertically only; horizontal scrolling is turned off because the
        // columns resize to fill the width.
        scrollPane.setMinimumSize(new Dimension(80,80));
        scrollPane.setPreferredSize(new Dimension(160,120));
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder( 2, 2, 2, 2 ));

        /* create the layout */
        this.setLayout(new BorderLayout());
        this.add(modelPanel, BorderLayout.NORTH);
        this.add(scrollPane, BorderLayout.CENTER);
    }


    /**
     * Builds the depth row values.
     * 
     * @return The depth values for the grid.
     */
    private Object[][] buildDepthRows()
    {
        // Builds twelve rows, one per depth duration from 5 minutes to 10 days; the row index is
        // also the depth index in the method object and in applyEdits.
        Object rows[][] = new Object[12][2];
        HecDoubleArray depths = frequencyData.getDepths();
        // A model holding fewer depths (a new one holds none) shows the rest blank.
        depths.setSize(12);
        // A single ParameterValue is reused to format each depth; rows only read its text, so
        // reuse does not link them.
        ParameterValue dValue = new ParameterValue();

        rows[0][0] = ResourceLoader.getString("Frequency_Depth_5min");
        // A depth counts as shown only if defined and above zero, so a stored 0.0 or a negative
        // depth appears as an empty cell, the same as an undefined one.
        if (depths.element(0).isDefined() == true && depths.element(0).value() > 0.0)
        {
            dValue.setValue(depths.element(0));
            rows[0][1] = dValue.toString();
        }
        else
        {
            rows[0][1] = "";
        }
        rows[1][0] = ResourceLoader.getString("Frequency_Depth_15min");
        if (depths.element(1).isDefined() == true && depths.element(1).value() > 0.0)
        {
            dValue.setValue(depths.element(1));
            rows[1][1] = dValue.toString();
        }
        else
        {
            rows[1][1] = "";
        }
        rows[2][0] = ResourceLoader.getString("Frequency_Depth_1hr");
        if (depths.element(2).isDefined() == true && depths.element(2).value() > 0.0)
        {
            dValue.setValue(depths.element(2));
            rows[2][1] = dValue.toString();
        }
        else
        {
            rows[2][1] = "";
        }
        rows[3][0] = ResourceLoader.getString("Frequency_Depth_2hr");
        if (depths.element(3).isDefined() == true && depths.element(3).value() > 0.0)
        {
            dValue.setValue(depths.element(3));
            rows[3][1] = dValue.toString();
        }
        else
        {
            rows[3][1] = "";
        }
        rows[4][0] = ResourceLoader.getString("Frequency_Depth_3hr");
        if (depths.element(4).isDefined() == true && depths.element(4).value() > 0.0)
        {
            dValue.setValue(depths.element(4));
            rows[4][1] = dValue.toString();
        }
        else
        {
            rows[4][1] = "";
        }
        rows[5][0] = ResourceLoader.getString("Frequency_Depth_6hr");
        if (depths.element(5).isDefined() == true && depths.element(5).value() > 0.0)
        {
            dValue.setValue(depths.element(5));
            rows[5][1] = dValue.toString();
        }
        else
        {
            rows[5][1] = "";
        }
        rows[6][0] = ResourceLoader.getString("Frequency_Depth_12hr");
        if (depths.element(6).isDefined() == true && depths.element(6).value() > 0.0)
        {
            dValue.setValue(depths.element(6));
            rows[6][1] = dValue.toString();
        }
        else
        {
            rows[6][1] = "";
        }
        rows[7][0] = ResourceLoader.getString("Frequency_Depth_1day");
        if (depths.element(7).isDefined() == true && depths.element(7).value() > 0.0)
        {
            dValue.setValue(depths.element(7));
            rows[7][1] = dValue.toString();
        }
        else
        {
            rows[7][1] = "";
        }
        rows[8][0] = ResourceLoader.getString("Frequency_Depth_2day");
        if (depths.element(8).isDefined() == true && depths.element(8).value() > 0.0)
        {
            dValue.setValue(depths.element(8));
            rows[8][1] = dValue.toString();
        }
        else
        {
            rows[8][1] = "";
        }
        rows[9][0] = ResourceLoader.getString("Frequency_Depth_4day");
        if (depths.element(9).isDefined() == true && depths.element(9).value() > 0.0)
        {
            dValue.setValue(depths.element(9));
            rows[9][1] = dValue.toString();
        }
        else
        {
            rows[9][1] = "";
        }
        rows[10][0] = ResourceLoader.getString("Frequency_Depth_7day");
        if (depths.element(10).isDefined() == true && depths.element(10).value() > 0.0)
        {
            dValue.setValue(depths.element(10));
            rows[10][1] = dValue.toString();
        }
        else
        {
            rows[10][1] = "";
        }
        rows[11][0] = ResourceLoader.getString("Frequency_Depth_10day");
        if (depths.element(11).isDefined() == true && depths.element(11).value() > 0.0)
        {
            dValue.setValue(depths.element(11));
            rows[11][1] = dValue.toString();
        }
        else
        {
            rows[11][1] = "";
        }
        return(rows);
    }
    
    
    /**
     * Builds the headers based on series.
     * 
     * @return The headers.
     */
    private String[] buildSeriesHeaders()
    {
        // Chooses the depth header from the input series currently selected in the box rather than
        // from the model, so the header follows the user's choice before it is applied.
        String results[] = new String[2];
        
        results[0] = ResourceLoader.getString("Frequency_DurationHeader");
        int units = frequencyData.getUnitSystem();
        // Throws NullPointerException if the box has no selection; the box is seeded during
        // construction, so a selection exists once buildLayout has run.
        String selected = (String)inputSeriesBox.getSelectedItem();
        boolean isAnnual;
        // Any selection other than the annual label, in practice the partial label, is treated as
        // partial. For example annual with unit system 1 gives the annual US header, and partial
        // with any other unit system gives the partial SI header.
        if (selected.compareTo(ResourceLoader.getString("Frequency_Series_Annual")) == 0)
            isAnnual = true;
        else
            isAnnual = false;
        // unit system 1 selects the US headers
        if (isAnnual == true)
        {
            if (units == 1)
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Annual_US");
            else
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Annual_SI");
        }
        else
        {
            if (units == 1)
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Partial_US");
            else
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Partial_SI");
        }
        return(results);
    }
    
    
    /**
     * Builds the appropriate headers.
     * 
     * @return The headers.
     */
    private String[] buildHeaders()
    {
        // Chooses the same pair of headers as buildSeriesHeaders, but the annual or partial choice
        // comes from the stored convert-from-annual flag instead of the combo box.
        String results[] = new String[2];
        
        results[0] = ResourceLoader.getString("Frequency_DurationHeader");
        int units = frequencyData.getUnitSystem();
        // Uses the model's flag, so after a refresh the header matches what is stored, whatever
        // the box showed before.
        if (frequencyData.isConvertFromAnnual() == true)
        {
            if (units == 1)
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Annual_US");
            else
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Annual_SI");
        }
        else
        {
            if (units == 1)
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Partial_US");
            else
                results[1] = ResourceLoader.getString("Frequency_DepthHeader_Partial_SI");                
        }
        return(results);
    }
    
    
    /**
     * Updates the headers.
     * 
     * @param fromModel boolean value indicating if the headers should be updated by the model.
     */
    protected void updateHeaders(boolean fromModel)
    {
        // fromModel true uses the stored flag (refreshControls); false uses the combo box (the
        // input series action).
        String headers[];
        
        if (fromModel == true)
            headers = buildHeaders();
        else
            headers = buildSeriesHeaders();
            
        // The header change is posted to the event thread rather than made here, since
        // refreshControls may call this from another thread.
        SwingUtilities.invokeLater(new HeadersUpdater(this, headers));
    }
    


    /**
     * Sets up the nominal column configuration.
     *
     * @param table The table that is being configured.
     */
    protected void configureColumns(ChooserTable table)
    {
        /* set key column */
        table.setKeyColumn(0);
        
        /* set the height of a row */
        table.setRowHeight(20);
        
        /* set nominal column widths */
        TableColumnModel colModel = table.getColumnModel();
        // Both columns start at 80 pixels and stay between 40 and 300; with all-column auto resize
        // the two share any extra width.
        TableColumn col = colModel.getColumn(0);
        col.setMinWidth(40);
        col.setPreferredWidth(80);
        col.setMaxWidth(300);
        col = colModel.getColumn(1);
        col.setMinWidth(40);
        col.setPreferredWidth(80);
        col.setMaxWidth(300);
        
        /* set auto resize mode */
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }


    /**
     * Will configure all of the renderers inside the table.
     *
     * @param table table The table to configure.
     */
    protected void configureRenderers(ChooserTable table)
    {
        //-- 0 column --
        TableColumnModel colModel = table.getColumnModel();
        // Column 0 holds the duration captions, left-aligned and wrapped; it gets an editor, but
        // its editability is set through the table model in configureEditing.
        TableColumn col = colModel.getColumn(0);
        GageCellRenderer renderer = new GageCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.LEADING);
        renderer.setWrapText(true);
        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer());
        TextFieldEditor editor = new TextFieldEditor();
        // Each column gets its own TextFieldEditor wrapped in a GageCellEditor, so the two columns
        // share no editor state.
        col.setCellEditor(new GageCellEditor(editor));
        
        //-- 1 column --
        col = colModel.getColumn(1);
        // Column 1 holds the depths, right-aligned so numbers line up.
        renderer = new GageCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer.setWrapText(true);
        col.setCellRenderer(renderer);
        col.setHeaderRenderer(new HeaderRenderer());
        editor = new TextFieldEditor();
        col.setCellEditor(new GageCellEditor(editor));        
    }


    /**
     * Configures the table with respect to editability.
     *
     * @param table table The table that is to be configured.
     */
    protected void configureEditing(ChooserTable table)
    {
        // With saving permitted, index 0 is turned off and index 1 on, and then each depth row is
        // set from the stored intensity and duration. Without permission both are off and
        // updateCellStates is not called. Rows can never be inserted, moved or deleted.
        if (metModel.savePermitted() == true)
        {
            table.setCellSelectionEnabled(true);
            DurationTableModel model = (DurationTableModel)table.getModel();
     
            // The setRowEditable calls set the broad flags; the per-cell flags set by
            // updateCellStates below are finer and are applied afterwards.
            model.setRowEditable(false, 0);
            model.setRowEditable(true, 1);           
            // Uses the model's interval and duration because the boxes and the model match at this
            // point in construction.
            updateCellStates(true, true);
            table.setInsertEnabled(false);
            table.setMoveEnabled(false);
            table.setDeleteEnabled(false);
        }
        else
        {
            // Cell selection stays on even when nothing is editable, so values can still be
            // selected in a read-only model.
            table.setCellSelectionEnabled(true);
            DurationTableModel model = (DurationTableModel)table.getModel();
 
            model.setRowEditable(false, 0);
            model.setRowEditable(false, 1);          
            table.setInsertEnabled(false);
            table.setMoveEnabled(false);
            table.setDeleteEnabled(false);
        }
    }

    
    /**
     * Updates the cell states.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     * @param fromModel True if the update is using model values, false if not.
     */
    final void updateCellStates(boolean toLabels, boolean fromModel)
    {
        // toLabels true changes cell states at once on the calling thread; false reads the same
        // inputs now and hands them to a DurationGridUpdater on the event thread.
        if (toLabels == true)
        {
            int intensity, duration;         
            // fromModel picks the stored interval and duration; false uses the combo selections,
            // which is how actionPerformed shows the effect of a choice before it is applied.
            if (fromModel == true)
            {
                intensity = frequencyData.getTimeInterval().toMinutes();
                duration = frequencyData.getTotalDuration().toMinutes();
            }
            else
            {
                intensity = intensityMinutes((String)intensityBox.getSelectedItem());
                duration = durationMinutes((String)durationBox.getSelectedItem());
            }

            // Save permission is checked again on every call, so a model that becomes read-only
            // locks all depth cells at the next update.
            boolean enabled = metModel.savePermitted();          
            DurationTableModel model = (DurationTableModel)table.getModel();

            // Read-only case: all twelve depth cells in column 1 are locked and the method returns
            // before the repaint below.
            if (enabled == false)
            {
                model.setCellEditable(false, 0, 1);
                model.setCellEditable(false, 1, 1);
                model.setCellEditable(false, 2, 1);
                model.setCellEditable(false, 3, 1);
                model.setCellEditable(false, 4, 1);
                model.setCellEditable(false, 5, 1);
                model.setCellEditable(false, 6, 1);
                model.setCellEditable(false, 7, 1);
                model.setCellEditable(false, 8, 1);
                model.setCellEditable(false, 9, 1);
                model.setCellEditable(false, 10, 1);
                model.setCellEditable(false, 11, 1);
                return;
            }
            else
            {
                // storm duration can range from [1 hr to 10 day]
                
                if (intensity < 120)
                {
                    // The rule in this branch and the next: depth row r in column 1 is editable
                    // only when the intensity is no longer than row r's duration and row r's
                    // duration is no longer than the storm. Example: intensity 60 and duration 720
                    // give rows 2 (1 hr) through 6 (12 hr) editable and the rest locked.
                    if (intensity == 5)
                    {
                        model.setCellEditable(true, 0, 1);
                        model.setCellEditable(true, 1, 1);
                        model.setCellEditable(true, 2, 1);
                    }
                    else if (intensity == 15)
                    {
                        model.setCellEditable(false, 0, 1);
                        model.setCellEditable(true, 1, 1);
                        model.setCellEditable(true, 2, 1);
                    }
                    else if (intensity == 60)
                    {
                        model.setCellEditable(false, 0, 1);
                        model.setCellEditable(false, 1, 1);
                        model.setCellEditable(true, 2, 1);
                    }
                    
                    // For intensities under 2 hours, rows 0 to 2 were set above and rows 3 to 11
                    // depend only on the storm duration. A duration not in this list, or an
                    // intensity under 120 that is not 5, 15 or 60 (such as the 0 returned by
                    // intensityMinutes for an unknown label), leaves the matching rows in their
                    // earlier state.
                    if (duration == 60)
                    {
                        // 1 hr 
                        model.setCellEditable(false, 3, 1);
                        model.setCellEditable(false, 4, 1);
                        model.setCellEditable(false, 5, 1);
                        model.setCellEditable(false, 6, 1);
                        model.setCellEditable(false, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);                                
                    }
                    else if (duration == 120)
                    {
                        // 2 hours
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(false, 4, 1);
                        model.setCellEditable(false, 5, 1);
                        model.setCellEditable(false, 6, 1);
                        model.setCellEditable(false, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 180)
                    {
                        // 3 hours
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(false, 5, 1);
                        model.setCellEditable(false, 6, 1);
                        model.setCellEditable(false, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 360)
                    {
                        // 6 hours
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(false, 6, 1);
                        model.setCellEditable(false, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 720)
                    {
                        // 12 hours
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(false, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 1440)
                    {
                        // 1 day
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(true, 7, 1);
                        model.setCellEditable(false, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 2880)
                    {
                        // 2 days
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(true, 7, 1);
                        model.setCellEditable(true, 8, 1);
                        model.setCellEditable(false, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 5760)
                    {
                        // 4 days
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(true, 7, 1);
                        model.setCellEditable(true, 8, 1);
                        model.setCellEditable(true, 9, 1);
                        model.setCellEditable(false, 10, 1);
                        model.setCellEditable(false, 11, 1);                            
                    }
                    else if (duration == 10080)
                    {
                        // 7 days
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(true, 7, 1);
                        model.setCellEditable(true, 8, 1);
                        model.setCellEditable(true, 9, 1);
                        model.setCellEditable(true, 10, 1);
                        model.setCellEditable(false, 11, 1);
                    }
                    else if (duration == 14400)
                    {
                        // 10 days
                        model.setCellEditable(true, 3, 1);
                        model.setCellEditable(true, 4, 1);
                        model.setCellEditable(true, 5, 1);
                        model.setCellEditable(true, 6, 1);
                        model.setCellEditable(true, 7, 1);
                        model.setCellEditable(true, 8, 1);
                        model.setCellEditable(true, 9, 1);
                        model.setCellEditable(true, 10, 1);
                        model.setCellEditable(true, 11, 1);
                    }
                }
                else
                {
                    // 120-360 minutes    
                    model.setCellEditable(false, 0, 1);
                    model.setCellEditable(false, 1, 1);
                    
                    // Intensities of 2 hours or more lock rows 0 and 1 first. An intensity that is
                    // 120 minutes or longer but not 120, 180 or 360 leaves the remaining rows as
                    // they were.
                    if (intensity == 120)
                    {
                        // 2 hr
                        model.setCellEditable(false, 2, 1);
                        if (duration == 60)
                        {
                            // 1 hr
                            model.setCellEditable(false, 3, 1);
                            model.setCellEditable(false, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);      
                        }
                        else if (duration == 120)
                        {
                            // 2 hours
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(false, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 180)
                        {
                            // 3 hours
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 360)
                        {
                            // 6 hours
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 720)
                        {
                            // 12 hours 
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);                        
                        }
                        else if (duration == 1440)
                        {
                            // 1 day
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 2880)
                        {
                            // 2 days
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 5760)
                        {
                            // 4 days
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);                            
                        }
                        else if (duration == 10080)
                        {
                            // 7 days
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 14400)
                        {
                            // 10 days 
                            model.setCellEditable(true, 3, 1);
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(true, 11, 1);
                        }
                    }
                    else if (intensity == 180)
                    {
                        // 3 hr
                        model.setCellEditable(false, 2, 1);
                        // With a 3-hour intensity, rows 2 and 3 (1 and 2 hours) are below the
                        // interval and always locked; a storm of 1 or 2 hours then leaves no
                        // editable depth at all.
                        model.setCellEditable(false, 3, 1);
                        if (duration == 60)
                        {
                            // 1 hr
                            model.setCellEditable(false, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 120)
                        {
                            // 2 hours
                            model.setCellEditable(false, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 180)
                        {
                            // 3 hours
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 360)
                        {
                            // 6 hours
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 720)
                        {
                            // 12 hours  
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 1440)
                        {
                            // 1 day
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 2880)
                        {
                            // 2 days
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 5760)
                        {
                            // 4 days
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);                            
                        }
                        else if (duration == 10080)
                        {
                            // 7 days
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 14400)
                        {
                            // 10 days
                            model.setCellEditable(true, 4, 1);
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(true, 11, 1);
                        }                        
                    }
                    else if (intensity == 360)
                    {
                        // 6 hr
                        model.setCellEditable(false, 2, 1);
                        // With a 6-hour intensity, rows 2 to 4 are locked; only storms of 6 hours
                        // or more open any row, starting at row 5 (6 hours).
                        model.setCellEditable(false, 3, 1);
                        model.setCellEditable(false, 4, 1);
                        if (duration == 60)
                        {
                            // 1 hr
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 120)
                        {
                            // 2 hours
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);                            
                        }
                        else if (duration == 180)
                        {
                            // 3 hours
                            model.setCellEditable(false, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 360)
                        {
                            // 6 hours
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(false, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 720)
                        {
                            // 12 hours  
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(false, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 1440)
                        {
                            // 1 day
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(false, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 2880)
                        {
                            // 2 days
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(false, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 5760)
                        {
                            // 4 days
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(false, 10, 1);
                            model.setCellEditable(false, 11, 1);                            
                        }
                        else if (duration == 10080)
                        {
                            // 7 days
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(false, 11, 1);
                        }
                        else if (duration == 14400)
                        {
                            // 10 days
                            model.setCellEditable(true, 5, 1);
                            model.setCellEditable(true, 6, 1);
                            model.setCellEditable(true, 7, 1);
                            model.setCellEditable(true, 8, 1);
                            model.setCellEditable(true, 9, 1);
                            model.setCellEditable(true, 10, 1);
                            model.setCellEditable(true, 11, 1);
                        }                        
                    }
                }
            }
            // Repaints so the new editable states show at once; the read-only case returned
            // earlier.
            repaint();
        }
        else
        {
            // Deferred path: the same two minute values are computed now, so the posted update
            // uses the intensity and duration at the moment of the call.
            int intensity, duration;         
            if (fromModel == true)
            {
                intensity = frequencyData.getTimeInterval().toMinutes();
                duration = frequencyData.getTotalDuration().toMinutes();
            }
            else
            {
                intensity = intensityMinutes((String)intensityBox.getSelectedItem());
                duration = durationMinutes((String)durationBox.getSelectedItem());
            }

            // Save permission is also read now and passed to the updater with the two values.
            final boolean enabled = metModel.savePermitted();
            final int intensityFinal = intensity;
            final int durationFinal = duration;
            
            // DurationGridUpdater gets this panel and the three values; the cell changes happen
            // when the event thread runs it.
            SwingUtilities.invokeLater(new DurationGridUpdater(this, enabled, intensityFinal, durationFinal));
        }
    }
    

    /**
     * Updates the enabled state for the controls.
     */
    private void updateEnabledState()
    {
        // With saving permitted, every control except the output series box is enabled; that box
        // is enabled only for the 50, 20 and 10 percent labels. Without permission all of these
        // are disabled.
        if (metModel.savePermitted() == true)
        {
            probabilityBox.setEnabled(true);
            inputSeriesBox.setEnabled(true);
            String selected = (String)probabilityBox.getSelectedItem();
            // Matching is by exact label text, so the three labels are the ones that leave the
            // output series box enabled; any other probability, such as 1 percent, disables it.
            if (selected.compareTo(ResourceLoader.getString("Frequency_Probability_50")) == 0 ||
                selected.compareTo(ResourceLoader.getString("Frequency_Probability_20")) == 0 ||
                selected.compareTo(ResourceLoader.getString("Frequency_Probability_10")) == 0)
            {
                seriesBox.setEnabled(true);
            }
            else
            {
                seriesBox.setEnabled(false);
            }
            intensityBox.setEnabled(true);
            durationBox.setEnabled(true);
            centerBox.setEnabled(true);
            areaField.setEnabled(true);
        }
        else
        {
            // Read-only case: the controls are disabled here regardless of the probability
            // selection.
            probabilityBox.setEnabled(false);
            inputSeriesBox.setEnabled(false);
            seriesBox.setEnabled(false);
            intensityBox.setEnabled(false);
            durationBox.setEnabled(false);
            centerBox.setEnabled(false);
            areaField.setEnabled(false);
        }
    }    

    /**
     * Applies the edits to the model.
     *
     * @return false if the edits were not committed due to a verify error of some type.
     */
    public boolean applyEdits()
    {
        // remove data listener
        if (dataListener != null) 
        {
            // The data listener is dropped while the setters below write to the method object, and
            // a new one is attached just before the return.
            dataListener.detach();
            dataListener = null;
        }
        
        // Each setter returns an int code, kept here, and any non-zero code makes the commit fail.
        // A field whose label matches no case keeps its code at 0 and writes nothing.
        int probErr = 0; 
        int interErr = 0;
        int durErr = 0;
        int centerErr = 0;
        int depthErr = 0;
        
        // Each setter runs whatever the codes before it were, so a failed commit can still leave
        // the other fields written.
        String selectedProb = (String)probabilityBox.getSelectedItem();
        HecDouble probValue = new HecDouble();
        
        // Labels map to percentages: 50, 20, 10, 4, 2, 1, 0.5, 0.4 and 0.2. These match the bands
        // in syncProbability, so a stored 0.5 reloads as the Frequency_Probability_05 label.
        if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_50")) == 0)
        {
            probValue.set(50.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_20")) == 0)
        {
            probValue.set(20.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_10")) == 0)
        {
            probValue.set(10.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_4")) == 0)
        {
            probValue.set(4.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_2")) == 0)
        {
            probValue.set(2.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_1")) == 0)
        {
            probValue.set(1.0);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_05")) == 0)
        {
            probValue.set(0.5);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_04")) == 0)
        {
            probValue.set(0.4);
            probErr = frequencyData.setExceedence(probValue);
        }
        else if (selectedProb.compareTo(ResourceLoader.getString("Frequency_Probability_02")) == 0)
        {
            probValue.set(0.2);
            probErr = frequencyData.setExceedence(probValue);
        }
  
        // Anything but the annual label stores false for convert-from-annual.
        String inputFrom = (String)inputSeriesBox.getSelectedItem();
        if (inputFrom.compareTo(ResourceLoader.getString("Frequency_Series_Annual")) == 0)
            frequencyData.setConvertFromAnnual(true);
        else
            frequencyData.setConvertFromAnnual(false);
        
        // The output series is written even when its box is disabled, so its last selection is
        // stored with any probability.
        String selectedSeries = (String)seriesBox.getSelectedItem();
        if (selectedSeries.compareTo(ResourceLoader.getString("Frequency_Series_Annual")) == 0)
            frequencyData.setConvertToAnnual(true);
        else
            frequencyData.setConvertToAnnual(false);
              
        // The interval is passed as a string of minutes: 5, 15, 60, 120, 180 or 360, the same
        // values intensityMinutes returns.
        String selectedInter = (String)intensityBox.getSelectedItem();
        if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_5min")) == 0)
            interErr = frequencyData.setTimeInterval("5");
        else if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_15min")) == 0)
            interErr = frequencyData.setTimeInterval("15");
        else if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_1hr")) == 0)
            interErr = frequencyData.setTimeInterval("60");
        else if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_2hr")) == 0)
            interErr = frequencyData.setTimeInterval("120");
        else if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_3hr")) == 0)
            interErr = frequencyData.setTimeInterval("180");
        else if (selectedInter.compareTo(ResourceLoader.getString("Frequency_Intensity_6hr")) == 0)
            interErr = frequencyData.setTimeInterval("360");

        // The storm duration is passed as a string of minutes, for example the 2-day label gives
        // "2880" (2 × 1440), with true as the second argument in every case.
        String selectedDur = (String)durationBox.getSelectedItem();
        if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_1hr")) == 0)
            durErr = frequencyData.setTotalDuration("60", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_2hr")) == 0)
            durErr = frequencyData.setTotalDuration("120", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_3hr")) == 0)
            durErr = frequencyData.setTotalDuration("180", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_6hr")) == 0)
            durErr = frequencyData.setTotalDuration("360", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_12hr")) == 0)
            durErr = frequencyData.setTotalDuration("720", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_1day")) == 0)
            durErr = frequencyData.setTotalDuration("1440", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_2day")) == 0)
            durErr = frequencyData.setTotalDuration("2880", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_4day")) == 0)
            durErr = frequencyData.setTotalDuration("5760", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_7day")) == 0)
            durErr = frequencyData.setTotalDuration("10080", true);
        else if (selectedDur.compareTo(ResourceLoader.getString("Frequency_Duration_10day")) == 0)
            durErr = frequencyData.setTotalDuration("14400", true);       

        // Center labels map to 25, 33, 50, 67 and 75 percent; syncCenter's thresholds of 32, 49,
        // 66 and 74 bring each of these back to its own label.
        String selectedCenter = (String)centerBox.getSelectedItem();
        HecDouble centerValue = new HecDouble();
        if (selectedCenter.compareTo(ResourceLoader.getString("Frequency_Center_25")) == 0)
        {
            centerValue.set(25.0);
            centerErr = frequencyData.setPeakPercent(centerValue);
        }
        else if (selectedCenter.compareTo(ResourceLoader.getString("Frequency_Center_33")) == 0)
        {
            centerValue.set(33.0);
            centerErr = frequencyData.setPeakPercent(centerValue);
        }
        else if (selectedCenter.compareTo(ResourceLoader.getString("Frequency_Center_50")) == 0)
        {
            centerValue.set(50.0);
            centerErr = frequencyData.setPeakPercent(centerValue);
        }
        else if (selectedCenter.compareTo(ResourceLoader.getString("Frequency_Center_67")) == 0)
        {
            centerValue.set(67.0);
            centerErr = frequencyData.setPeakPercent(centerValue);
        }
        else if (selectedCenter.compareTo(ResourceLoader.getString("Frequency_Center_75")) == 0)
        {
            centerValue.set(75.0);
            centerErr = frequencyData.setPeakPercent(centerValue);
        }
        
        // The area text goes to setStormSize unparsed, and parsing and range checks happen inside
        // it; its code joins the others below.
        int areaErr = frequencyData.setStormSize(areaField.getText());
        
        // Anything but the Yes label stores false.
        String selectedUniform = (String)uniformBox.getSelectedItem();
        if (selectedUniform.compareTo(ResourceLoader.getString("Frequency_Uniform_Yes")) == 0)
            frequencyData.setUniformDepthDuration(true); 
        else
            frequencyData.setUniformDepthDuration(false); 

        // Editing is stopped before the table model is read below, so the values read are those
        // held by the model.
        table.stopEditing(true);
        DurationTableModel model = (DurationTableModel)table.getModel();
        // A fresh twelve-element array is filled here and passed whole to setDepths; the model's
        // own array is not changed until then.
        HecDoubleArray depths = new HecDoubleArray(12);

        // depths that cannot be parsed keep the undefined value
        for (int i = 0; i < 12; i++)
            depths.set(i, -3.4028234663852886E38);

        // If any cell fails to parse, the NumberFormatException ends the loop at that row. In that
        // case the array is not handed to setDepths, the stored depths stay as they were, and the
        // method returns false.
        boolean depthParseFailed = true;
        try 
        {
            // A first pass checks that all twelve cells parse before any is stored, so a bad value
            // in a late row stops the write before any depth is set.
            ParameterValue pValue = new ParameterValue();
            for (int i = 0; i < 12; i++)
                if (pValue.parse((String)model.getValueAt(i, 1)) < 0)
                    throw new NumberFormatException();

            // The second pass parses each cell again and copies its value into the array by row
            // index, which is the same order as buildDepthRows: row 0 is 5 minutes, row 11 is 10
            // days.
            pValue.parse((String)model.getValueAt(0, 1));
            depths.set(0, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(1, 1));
            depths.set(1, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(2, 1));
            depths.set(2, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(3, 1));
            depths.set(3, pValue.toHecDouble().value());           
            pValue.parse((String)model.getValueAt(4, 1));
            depths.set(4, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(5, 1));
            depths.set(5, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(6, 1));
            depths.set(6, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(7, 1));
            depths.set(7, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(8, 1));
            depths.set(8, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(9, 1));
            depths.set(9, pValue.toHecDouble().value());            
            pValue.parse((String)model.getValueAt(10, 1));
            depths.set(10, pValue.toHecDouble().value());
            pValue.parse((String)model.getValueAt(11, 1));
            depths.set(11, pValue.toHecDouble().value());
            depthParseFailed = false;
        }
        catch (NumberFormatException errData) 
        {
            
        }
        finally
        {
            // This runs on both the normal path and the parse-failure path, but depths are written
            // only when every cell parsed. Its return code joins the others in commitProblem.
            if (depthParseFailed == false)
                depthErr = frequencyData.setDepths(depths);
        }
 
        // The commit fails on any non-zero setter code or on a depth parse failure; canClose
        // returns this result, so a failure keeps the page open.
        boolean commitProblem = (probErr != 0 || interErr != 0 || durErr != 0 || centerErr != 0 || areaErr != 0 || depthErr != 0 || depthParseFailed);

        // make sure things stay up-to-date
        dataListener = new DataListener(this, this, frequencyData);

        // The new DataListener above is attached on every path, so the panel keeps receiving
        // updates after a failed commit; the returned value is true only when nothing failed.
        return (!commitProblem);
    }

    /**
     * Displays a message to the user.
     * 
     * @param text The text that is to be displayed.
     */
    public void setModelName(String text)
    {
        // The text is handed to a MessageUpdater on the event thread rather than set here.
        SwingUtilities.invokeLater(new MessageUpdater(this, text));
    }

    /**
     * Refreshes the controls.
     */
    public void refreshControls()
    {
        // Each sync call here uses its deferred mode: the model is read now and the controls
        // change later on the event thread, in the order these calls are posted.
        syncProbability(false);
        syncInputSeries(false);
        syncSeries(false);
        syncIntensity(false);
        syncDuration(false);
        syncCenter(false);
        refreshArea();
        syncUniform(false);
        // Depths and headers are posted last, after the seven control updates queued above, and
        // the headers are taken from the model rather than the input series box.
        publishDepths();
        updateHeaders(true);
    }


    /**
     * Refreshes the gui with the depths.
     */
    public void publishDepths()
    {
        // The depth array is resized to twelve before posting so the updater always gets one value
        // per table row, including when the model holds fewer.
        HecDoubleArray depths = frequencyData.getDepths();
        depths.setSize(12);
        // ValuesUpdater gets the same resized array returned by getDepths.
        SwingUtilities.invokeLater(new ValuesUpdater(this, depths));
    }


    /**
     * Refreshes the area.
     */
    final void refreshArea()
    {
        // An undefined storm size becomes an empty string, as in buildLayout.
        String newArea;
               
        if (frequencyData.getStormSize().isDefined())
            newArea = frequencyData.getStormSize().toString();
        else
            newArea = "";
        
        // The text is handed to a LabelTextUpdater on the event thread.
        SwingUtilities.invokeLater(new LabelTextUpdater(this, newArea));
    }
    
    
    /**
     * Syncs the method.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    void syncProbability(boolean toLabels)
    {
        // Immediate mode sets the selection and the baseline label together; deferred mode reads
        // the percentage now and leaves the selection to a ProbabilityUpdater.
        if (toLabels == true)
        {
            // Bands round a stored percentage to the nearest listed label: below 0.21 gives 0.2,
            // below 0.41 gives 0.4, below 0.51 gives 0.5, and so on up to 20.1. For example 4.0
            // gives the 4 percent label, and 35.0 or more gives 50.
            double prob = frequencyData.getExceedence().value();
            if (prob < 0.21) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_02"));
                // The same label goes to setOriginalValue, so right after loading the box shows no
                // change to hasChanges.
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_02"));
            }                
            else if (prob < 0.41) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_04"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_04"));
            } 
            else if (prob < 0.51) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_05"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_05"));
            }
            else if (prob < 1.1) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_1"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_1"));
            }
            else if (prob < 2.1) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_2"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_2"));
            }
            else if (prob < 4.1) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_4"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_4"));
            }
            else if (prob < 10.1) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_10"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_10"));
            }                
            else if (prob < 20.1) 
            {
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_20"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_20"));
            }                
            else
            {
                // Every value of 20.1 or more lands on 50 percent.
                probabilityBox.setSelectedItem(ResourceLoader.getString("Frequency_Probability_50"));
                probabilityBox.setOriginalValue(ResourceLoader.getString("Frequency_Probability_50"));
            }
        }
        else
        {
            // The percentage is read here, on the caller's thread; the ProbabilityUpdater uses
            // this captured value later.
            double prob = frequencyData.getExceedence().value();
            SwingUtilities.invokeLater(new ProbabilityUpdater(this, prob));
        }
    }


    /**
     * Syncs the input series.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    void syncInputSeries(boolean toLabels)
    {
        // Immediate mode picks annual or partial from the convert-from-annual flag and records it
        // as the baseline.
        if (toLabels == true)
        {
            if (frequencyData.isConvertFromAnnual() == true)
            {
                inputSeriesBox.setSelectedItem(ResourceLoader.getString("Frequency_Series_Annual"));
                inputSeriesBox.setOriginalValue(ResourceLoader.getString("Frequency_Series_Annual"));
            }
            else
            {
                inputSeriesBox.setSelectedItem(ResourceLoader.getString("Frequency_Series_Partial"));                
                inputSeriesBox.setOriginalValue(ResourceLoader.getString("Frequency_Series_Partial"));                
            }
        }
        else
        {
            // The flag is read now and passed to a PrimarySeriesUpdater on the event thread.
            boolean convertFrom = frequencyData.isConvertFromAnnual();            
            SwingUtilities.invokeLater(new PrimarySeriesUpdater(this, convertFrom));
        }
    }


    /**
     * Syncs the series.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    final void syncSeries(boolean toLabels)
    {
        // Same pattern as syncInputSeries but for the convert-to-annual flag and the output series
        // box.
        if (toLabels == true)
        {
            if (frequencyData.isConvertToAnnual() == true)
            {
                seriesBox.setSelectedItem(ResourceLoader.getString("Frequency_Series_Annual"));
                seriesBox.setOriginalValue(ResourceLoader.getString("Frequency_Series_Annual"));                
            }
            else
            {
                seriesBox.setSelectedItem(ResourceLoader.getString("Frequency_Series_Partial"));                
                seriesBox.setOriginalValue(ResourceLoader.getString("Frequency_Series_Partial"));                
            }
        }
        else
        {
            boolean convertTo = frequencyData.isConvertToAnnual();          
            SwingUtilities.invokeLater(new SecondarySeriesUpdater(this, convertTo));
        }
    }


    /**
     * Syncs the intensity method.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    final void syncIntensity(boolean toLabels)
    {
        if (toLabels == true)
        {
            // A stored interval is matched exactly against 360, 180, 120, 60 and 15 minutes; any
            // other value, including 5, selects the 5-minute label.
            int currentInt = frequencyData.getTimeInterval().toMinutes();
            final String selected = (String)intensityBox.getSelectedItem();
            // setSelectedItem is only called when the shown label differs from the target, but the
            // baseline is always reset to the target.
            if (currentInt == 360)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_6hr")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_6hr"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_6hr"));
            }
            else if (currentInt == 180)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_3hr")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_3hr"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_3hr"));
            }
            else if (currentInt == 120)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_2hr")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_2hr"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_2hr"));
            }
            else if (currentInt == 60)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_1hr")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_1hr"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_1hr"));
            }
            else if (currentInt == 15)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_15min")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_15min"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_15min"));
            }
            else
            {
                // Fallback case: unknown intervals show as 5 minutes, so applying without changing
                // the box would store 5.
                if (selected.compareTo(ResourceLoader.getString("Frequency_Intensity_5min")) != 0)
                    intensityBox.setSelectedItem(ResourceLoader.getString("Frequency_Intensity_5min"));
                intensityBox.setOriginalValue(ResourceLoader.getString("Frequency_Intensity_5min"));
            }
        }
        else
        {
            // The minutes are read now and passed to an IntensityUpdater on the event thread.
            int currentInt = frequencyData.getTimeInterval().toMinutes();
            final int currentIntFinal = currentInt;
            
            SwingUtilities.invokeLater(new IntensityUpdater(this, currentIntFinal));
        }
    }


    /**
     * Syncs the duration method.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    final void syncDuration(boolean toLabels)
    {
        if (toLabels == true)
        {
            // A stored duration is matched exactly against 14400 down to 120 minutes; anything
            // else, including 60, selects the 1-hour label.
            int currentDur = frequencyData.getTotalDuration().toMinutes();
            final String selected = (String)durationBox.getSelectedItem();
            if (currentDur == 14400)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_10day")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_10day"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_10day"));
            }
            else if (currentDur == 10080)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_7day")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_7day"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_7day"));
            }
            else if (currentDur == 5760)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_4day")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_4day"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_4day"));
            }
            else if (currentDur == 2880)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_2day")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_2day"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_2day"));
            }
            else if (currentDur == 1440)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_1day")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_1day"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_1day"));
            }
            else if (currentDur == 720)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_12hr")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_12hr"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_12hr"));
            }
            else if (currentDur == 360)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_6hr")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_6hr"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_6hr"));
            }
            else if (currentDur == 180)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_3hr")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_3hr"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_3hr"));
            }
            else if (currentDur == 120)
            {
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_2hr")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_2hr"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_2hr"));
            }
            else
            {
                // Fallback case: unknown durations show as 1 hour, matching the 60 that
                // durationMinutes returns for an unknown label.
                if (selected.compareTo(ResourceLoader.getString("Frequency_Duration_1hr")) != 0)
                    durationBox.setSelectedItem(ResourceLoader.getString("Frequency_Duration_1hr"));
                durationBox.setOriginalValue(ResourceLoader.getString("Frequency_Duration_1hr"));
            }
        }
        else
        {
            // The minutes are read now and passed to a DurationUpdater on the event thread.
            int currentDur = frequencyData.getTotalDuration().toMinutes();
            final int currentDurFinal = currentDur;
            
            SwingUtilities.invokeLater(new DurationUpdater(this, currentDurFinal));
        }
    }

    
    /**
     * Syncs uniform method.
     *
     * @param toLabels boolean indicating if the controls should be synced.
     */
    final void syncUniform(boolean toLabels)
    {
        // The flag is read once for both modes; deferred mode passes it to a UniformUpdater.
        boolean uniform = frequencyData.isUniformDepthDuration();        
        if (toLabels == true)
        {
            if (uniform == true)
            {
                uniformBox.setSelectedItem(ResourceLoader.getString("Frequency_Uniform_Yes"));  
                uniformBox.setOriginalValue(ResourceLoader.getString("Frequency_Uniform_Yes"));  
            }
            else
            {
                uniformBox.setSelectedItem(ResourceLoader.getString("Frequency_Uniform_No"));
                uniformBox.setOriginalValue(ResourceLoader.getString("Frequency_Uniform_No"));
            }
        }
        else
        {
            // Deferred mode: the flag read above is applied to the box on the event thread.
            SwingUtilities.invokeLater(new UniformUpdater(this, uniform));
        }
    }

    
    /**
     * Syncs the center method.
     * 
     * @param toLabels boolean indicating if the controls should be synced.
     */
    final void syncCenter(boolean toLabels)
    {
        // An undefined peak percent is treated as 50, so a new method shows the 50 percent center.
        double currentCenter;        
        if (frequencyData.getPeakPercent().isDefined())
            currentCenter = frequencyData.getPeakPercent().value();
        else
            currentCenter = 50.0;
        
        if (toLabels == true)
        {
            // Thresholds pick a label for each stored value: above 74 gives 75, above 66 gives 67,
            // above 49 gives 50, above 32 gives 33, and anything else gives 25. For example 60.0
            // selects 50.
            if (currentCenter > 74.0)
            {
                centerBox.setSelectedItem(ResourceLoader.getString("Frequency_Center_75"));  
                centerBox.setOriginalValue(ResourceLoader.getString("Frequency_Center_75"));  
            }
            else
            {
                if (currentCenter > 66.0)
                {
                    centerBox.setSelectedItem(ResourceLoader.getString("Frequency_Center_67"));
                    centerBox.setOriginalValue(ResourceLoader.getString("Frequency_Center_67"));
                }
                else if (currentCenter > 49.0)
                {
                    centerBox.setSelectedItem(ResourceLoader.getString("Frequency_Center_50"));
                    centerBox.setOriginalValue(ResourceLoader.getString("Frequency_Center_50"));
                }
                else if (currentCenter > 32.0)
                {
                    centerBox.setSelectedItem(ResourceLoader.getString("Frequency_Center_33"));
                    centerBox.setOriginalValue(ResourceLoader.getString("Frequency_Center_33"));
                }
                else
                {
                    centerBox.setSelectedItem(ResourceLoader.getString("Frequency_Center_25"));
                    centerBox.setOriginalValue(ResourceLoader.getString("Frequency_Center_25"));
                }
            }
        }
        else
        {
            // The value, already defaulted to 50 when undefined, is passed to a CenterUpdater.
            final double currentCenterFinal = currentCenter;
            SwingUtilities.invokeLater(new CenterUpdater(this, currentCenterFinal));
        }
    }
    

    /**
     * Returns the integer minutes of the intensity.
     * 
     * @param intensity The intensity.
     * @return The length of the intensity in minutes.
     */
    private int intensityMinutes(String intensity)
    {
        // Returns 0 for a label that matches none of the six, which updateCellStates treats as a
        // short intensity that changes none of rows 0 to 2.
        int results = 0;
        
        if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_5min")) == 0)
            results = 5;
        else if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_15min")) == 0)
            results = 15;
        else if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_1hr")) == 0)
            results = 60;
        else if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_2hr")) == 0)
            results = 120;
        else if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_3hr")) == 0)
            results = 180;
        else if (intensity.compareTo(ResourceLoader.getString("Frequency_Intensity_6hr")) == 0)
            results = 360;     
        return(results);        
    }
    
    
    /**
     * Returns the integer minutes of the duration.
     * 
     * @param duration The duration.
     * @return The length of the duration in minutes.
     */
    private int durationMinutes(String duration)
    {
        // Defaults to 60, so an unknown label acts as a 1-hour storm in updateCellStates and locks
        // rows 3 to 11.
        int results = 60;
        
        if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_1hr")) == 0)
            results = 60;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_2hr")) == 0)
            results = 120;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_3hr")) == 0)
            results = 180;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_6hr")) == 0)
            results = 360;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_12hr")) == 0)
            results = 720;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_1day")) == 0)
            results = 1440;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_2day")) == 0)
            results = 2880;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_4day")) == 0)
            results = 5760;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_7day")) == 0)
            results = 10080;
        else if (duration.compareTo(ResourceLoader.getString("Frequency_Duration_10day")) == 0)
            results = 14400;
        return(results);        
    }

    
    /**
     * Callback for when components generate events of interest.
     * 
     * @param event The event generated.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The commands are those set in buildLayout; the series, center and uniform boxes and the
        // area field have none, so they produce no action here.
        String command = event.getActionCommand();

        // Probability only re-evaluates which controls are enabled, intensity and duration reset
        // the editable depth rows from the current box selections, and input series retitles the
        // depth column from the box; none of these writes to the model.
        if (command.compareTo("probability") == 0)
            updateEnabledState();
        else if (command.compareTo("intensity_duration") == 0)
            updateCellStates(true, false);
        else if (command.compareTo("storm_duration") == 0)
            updateCellStates(true, false);
        else if (command.compareTo("input_series") == 0)
            updateHeaders(false);
    }  
}
