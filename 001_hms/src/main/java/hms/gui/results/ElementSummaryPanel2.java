/*
 * Builds an abstract Swing summary panel for one element's results from one of four sources,
 * chosen by the integer kind: a run (1), an optimizer trial (2), a depth-area analysis point (3)
 * or a forecast alternative (4). The constructor looks up the source object by name through
 * DataManager and attaches helper objects. Subclasses assemble the view through createContentPanel
 * and buildUi, using the header, units and observed-gage panels built here, each of which branches
 * on kind. A busy flag, toggled by startBusy and stopBusy, holds back refreshes and the
 * last-execution time. Printing redraws only label and selected radio-button text, and release
 * must run before the panel is dropped.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.ResourceLoader;
import hms.run.ElementResult;
import hms.run.ObservedHydrograph;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.ControlModel;
import hms.model.project.Run;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisType;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.NameUtil;

import app.gui.ResultsWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Each kind-dependent method below tests kind against 1, 2, 3 and 4 and falls through to an empty,
 * null or zero result for any other value, except createElementSummary, whose own comment covers
 * that case.
 */
public abstract class ElementSummaryPanel2 extends JPanel implements Printable {
    /**
     * True between startBusy and stopBusy; while it is set, scheduleUpdate queues nothing and
     * createElementSummary shows the expired text in place of a last-execution time.
     */
    protected boolean busy;
    protected Run run;
    protected OptimizerTrial optimizer;
    protected ForecastAlternative forecast;
    protected AlternativeElement analysis;
    /**
     * For kinds 1, 2 and 4 this is also the name the constructor uses to find the run, trial or
     * alternative, as well as the element key in every manager lookup.
     */
    protected String elementName;
    /**
     * Second key, with elementName, for the element and result lookups in the run managers, and
     * shown as the value beside the component type caption.
     */
    protected String basinName;
    /**
     * Empty from the four-argument constructor; only kind 3 uses it, as the extra key for analysis
     * element and result lookups.
     */
    protected String pointName;
    /**
     * Starts true. True selects the linear button and makes the gage panel show observed and
     * residual depths with the linear label; false selects the volume button and shows volumes
     * with the volume label.
     */
    protected boolean useUsUnits = true;
    /**
     * Fixed at construction. Only the source field that matches it (run, optimizer, forecast or
     * analysis) is set; the others stay null, and the getters below dereference only the matching
     * one.
     */
    protected int kind;
    /**
     * Window hosting this panel; release clears it, which is why closeOwner copies it first.
     */
    private ResultsWindow parent;
    protected JPanel titlePanel;
    protected JPanel detailPanel;
    protected JPanel contentPanel;
    protected JPanel footerPanel;
    /**
     * At most one of these four helpers is created, the one that matches kind, and release
     * detaches or releases and then clears whichever exists.
     */
    private ProjectChangeListener2 runHelper;
    private OptimizerChangeListener optimizerHelper;
    private ForecastSelectionListener2 forecastHelper;
    private ProjectSelectionListener2 analysisHelper;
    /**
     * Created by both constructors for every kind, so release always has it to detach.
     */
    private ModelChangeListener dataListener;

    /**
     * Used for kinds 1, 2 and 4 and leaves pointName empty; passing kind 3 here sets no analysis
     * and attaches no analysis helper.
     */
    public ElementSummaryPanel2(ResultsWindow resultSet, int modelType, String elementName, String basinName) {
        this.busy = false;
        this.kind = modelType;
        this.elementName = elementName;
        this.pointName = "";
        this.basinName = basinName;
        if (this.kind == 1) {
            this.run = DataManager.getRunManager().getRun(elementName);
            this.runHelper = new ProjectChangeListener2(this, this.run, this);
        } else if (this.kind == 2) {
            this.optimizer = DataManager.getProject().basinOptimizerManager().getTrial(elementName);
            this.optimizerHelper = new OptimizerChangeListener(this, this, this.optimizer);
        } else if (this.kind == 4) {
            this.forecast = DataManager.getProject().getForecastManager().findAlternative(elementName);
            this.forecastHelper = new ForecastSelectionListener2(this, this, this.forecast);
        }
        this.dataListener = new ModelChangeListener(this, DataManager.getModel(), this);
        this.parent = resultSet;
    }

    /**
     * Used for kind 3, where an analysis element is keyed by both elementName and pointName; any
     * other kind gets only the data helper and no source object.
     */
    public ElementSummaryPanel2(ResultsWindow resultSet, int modelType, String elementName, String pointName, String basinName) {
        this.busy = false;
        this.kind = modelType;
        this.elementName = elementName;
        this.pointName = pointName;
        this.basinName = basinName;
        if (this.kind == 3) {
            // The manager's result is cast to AlternativeElement, so the lookup for the DEPTH_AREA
            // type must return that class or construction fails.
            this.analysis = (AlternativeElement) DataManager.getProject().getAnalysisManager().getElement(elementName, AnalysisType.DEPTH_AREA, false);
            this.analysisHelper = new ProjectSelectionListener2(this, this, this.analysis);
        }
        this.dataListener = new ModelChangeListener(this, DataManager.getModel(), this);
        this.parent = resultSet;
    }

    protected abstract JPanel createContentPanel();

    /**
     * Neither abstract method is called in this class; subclasses decide when and in what order
     * they run.
     */
    protected abstract void buildUi();

    /**
     * Hides the panel, then drops each source reference and detaches its helper. Each helper is
     * nulled after use, so a second call skips them. Parent is cleared last, which is why
     * closeOwner reads it beforehand.
     */
    public void release() {
        setVisible(false);
        this.run = null;
        if (this.runHelper != null) {
            this.runHelper.detach();
            this.runHelper = null;
        }
        this.optimizer = null;
        if (this.optimizerHelper != null) {
            this.optimizerHelper.release();
            this.optimizerHelper = null;
        }
        this.forecast = null;
        if (this.forecastHelper != null) {
            this.forecastHelper.detach();
            this.forecastHelper = null;
        }
        this.analysis = null;
        if (this.analysisHelper != null) {
            this.analysisHelper.detach();
            this.analysisHelper = null;
        }
        if (this.dataListener != null) {
            this.dataListener.detach();
            this.dataListener = null;
        }
        this.parent = null;
    }

    /**
     * Copies parent before release clears it, then closes that window. When release has already
     * run, the copy is null; the catch swallows the resulting NullPointerException, and any other
     * one thrown from close, so repeated calls end quietly.
     */
    final void closeOwner() {
        ResultsWindow window = this.parent;
        release();
        try {
            window.close();
        } catch (NullPointerException e) {
        }
    }

    public String getBasinName() {
        return this.basinName;
    }

    public String getElementName() {
        return this.elementName;
    }

    public String getPointName() {
        return this.pointName;
    }

    /**
     * Builds the header. The first two lines name the project, the element and the component type;
     * a point is added for kind 3. Below them is a grid with start and end time, basin, met, last
     * execution and, for kinds 1 and 3 only, control. Captions are TRAILING and values
     * LEADING.
     */
    protected JPanel createElementSummary() {
        // Declared without an initializer; the if chain below assigns it on every path, null
        // included.
        JLabel firstTimeLabel;
        JLabel projectLabel = new JLabel(ResourceLoader.getString("ElementSum_Project"), SwingConstants.TRAILING);
        JLabel projectNameLabel = new JLabel(DataManager.getProject().name(), SwingConstants.LEADING);
        JLabel elementKindLabel = null;
        if (this.kind == 1) {
            elementKindLabel = new JLabel(ResourceLoader.getString("ElementSum_Run"), SwingConstants.TRAILING);
        } else if (this.kind == 2) {
            elementKindLabel = new JLabel(ResourceLoader.getString("ElementSum_Opt"), SwingConstants.TRAILING);
        } else if (this.kind == 4) {
            elementKindLabel = new JLabel(ResourceLoader.getString("ElementSum_For"), SwingConstants.TRAILING);
        } else if (this.kind == 3) {
            elementKindLabel = new JLabel(ResourceLoader.getString("ElementSum_Daa"), SwingConstants.TRAILING);
        }
        JLabel elementNameLabel = new JLabel(this.elementName, SwingConstants.LEADING);
        JLabel pointLabel = null;
        JLabel pointNameLabel = null;
        if (this.kind == 3) {
            pointLabel = new JLabel(ResourceLoader.getString("ElementSum_DaaPoint"), SwingConstants.TRAILING);
            pointNameLabel = new JLabel(this.pointName, SwingConstants.LEADING);
        }
        // The caption text comes from the element's component type and is null when the element is
        // not found; the value beside it is the basinName given to the constructor.
        JLabel componentTypeLabel = new JLabel(getComponentTypeLabel(), SwingConstants.TRAILING);
        JLabel basinNameLabel = new JLabel(this.basinName, SwingConstants.LEADING);
        // Both line panels use default GridBagConstraints, whose relative gridx and gridy place
        // each add to the right of the previous one in a single row. Struts of 2 pixels separate a
        // caption from its value, and struts of 16 separate pairs.
        JPanel firstLinePanel = new JPanel();
        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        firstLinePanel.setLayout(gridbag);
        firstLinePanel.add(projectLabel, c);
        firstLinePanel.add(Box.createHorizontalStrut(2), c);
        firstLinePanel.add(projectNameLabel, c);
        firstLinePanel.add(Box.createHorizontalStrut(16), c);
        firstLinePanel.add(elementKindLabel, c);
        firstLinePanel.add(Box.createHorizontalStrut(2), c);
        firstLinePanel.add(elementNameLabel, c);
        JPanel secondLinePanel = new JPanel();
        GridBagLayout gridbag2 = new GridBagLayout();
        GridBagConstraints c2 = new GridBagConstraints();
        secondLinePanel.setLayout(gridbag2);
        if (this.kind == 3) {
            secondLinePanel.add(pointLabel, c2);
            secondLinePanel.add(Box.createHorizontalStrut(2), c2);
            secondLinePanel.add(pointNameLabel, c2);
            secondLinePanel.add(Box.createHorizontalStrut(16), c2);
        }
        secondLinePanel.add(componentTypeLabel, c2);
        secondLinePanel.add(Box.createHorizontalStrut(2), c2);
        secondLinePanel.add(basinNameLabel, c2);
        JPanel endingPanel = new JPanel();
        // BoxLayout.Y_AXIS stacks the two lines vertically.
        endingPanel.setLayout(new BoxLayout(endingPanel, BoxLayout.Y_AXIS));
        endingPanel.add(firstLinePanel);
        endingPanel.add(secondLinePanel);
        // The grid has three rows and five columns: caption and value at 0 and 1, a 24-pixel strut
        // at 2, and caption and value at 3 and 4. gbc is reused, so only gridx and gridy change
        // between adds.
        JPanel gridPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The anchor stays set for every cell added after this.
        gbc.anchor = GridBagConstraints.WEST;
        if (this.kind == 1) {
            firstTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_StartRun"));
        } else if (this.kind == 2) {
            firstTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_StartOpt"));
        } else if (this.kind == 4) {
            firstTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_StartFor"));
        } else if (this.kind == 3) {
            firstTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_StartDaa"));
        } else {
            firstTimeLabel = null;
        }
        // This relies on the kind being 1 to 4, since otherwise no label
        // is created here.
        firstTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(firstTimeLabel, gbc);
        gbc.gridx = 1;
        // For kind 3, getStartTime and getEndTime may each load a control file to get the time.
        JLabel startTimeLabel = new JLabel(DataSettings.formatTime(getStartTime(), false));
        startTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(startTimeLabel, gbc);
        gbc.gridx = 2;
        gridPanel.add(Box.createHorizontalStrut(24), gbc);
        gbc.gridx = 3;
        JLabel firstBasinLabel = new JLabel(ResourceLoader.getString("ElementSum_Basin"));
        firstBasinLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(firstBasinLabel, gbc);
        gbc.gridx = 4;
        JLabel basinValueLabel = new JLabel(getBasinValue());
        basinValueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(basinValueLabel, gbc);
        // Row 1 holds the end time and the met name, in the same column pattern as row 0.
        gbc.gridx = 0;
        gbc.gridy = 1;
        JLabel secondTimeLabel = null;
        if (this.kind == 1) {
            secondTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_EndRun"));
        } else if (this.kind == 2) {
            secondTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_EndOpt"));
        } else if (this.kind == 4) {
            secondTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_EndFor"));
        } else if (this.kind == 3) {
            secondTimeLabel = new JLabel(ResourceLoader.getString("ElementSum_EndDaa"));
        }
        secondTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(secondTimeLabel, gbc);
        gbc.gridx = 1;
        JLabel endTimeLabel = new JLabel(DataSettings.formatTime(getEndTime(), false));
        endTimeLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(endTimeLabel, gbc);
        gbc.gridx = 2;
        gridPanel.add(Box.createHorizontalStrut(24), gbc);
        gbc.gridx = 3;
        JLabel metLabel = new JLabel(ResourceLoader.getString("ElementSum_Met"));
        metLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(metLabel, gbc);
        gbc.gridx = 4;
        JLabel metValueLabel = new JLabel(getMetValue());
        metValueLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        gridPanel.add(metValueLabel, gbc);
        // Row 2 holds the last execution time and, for kinds 1 and 3, the control name in columns
        // 3 and 4.
        gbc.gridx = 0;
        gbc.gridy = 2;
        gridPanel.add(new JLabel(ResourceLoader.getString("ElementSum_ExecutionTime")), gbc);
        gbc.gridx = 1;
        // Starts as the expired text and is replaced only when not busy and the source reports a
        // defined time. A busy panel, a null HecTime or an undefined one all leave the expired
        // text.
        String lastExecuted = ResourceLoader.getString("ElementSum_ExecutionExpired");
        if (!this.busy) {
            HecTime lastExecutionTime = null;
            if (this.kind == 1) {
                lastExecutionTime = this.run.getLog().getLastExecuted();
            } else if (this.kind == 2) {
                lastExecutionTime = this.optimizer.getLastOptimized();
            } else if (this.kind == 4) {
                lastExecutionTime = this.forecast.getBasinExecutionTime();
            } else if (this.kind == 3) {
                lastExecutionTime = this.analysis.getLastExecuted();
            }
            if (lastExecutionTime != null && lastExecutionTime.isDefined()) {
                lastExecuted = DataSettings.formatTime(lastExecutionTime, true);
            }
        }
        JLabel executionDateLabel = new JLabel(lastExecuted);
        // The name lets findLabelByName locate this label later without a field holding it.
        executionDateLabel.setName("last_execute");
        gridPanel.add(executionDateLabel, gbc);
        gbc.gridx = 2;
        gridPanel.add(Box.createHorizontalStrut(24), gbc);
        // For kinds 2 and 4, columns 3 and 4 of row 2 stay empty.
        if (this.kind == 1 || this.kind == 3) {
            gbc.gridx = 3;
            gridPanel.add(new JLabel(ResourceLoader.getString("ElementSum_Control")), gbc);
            gbc.gridx = 4;
            gridPanel.add(new JLabel(getControlValue()), gbc);
        }
        // A 6-pixel gap separates the two header lines from the grid.
        endingPanel.add(Box.createVerticalStrut(6));
        endingPanel.add(gridPanel);
        return endingPanel;
    }

    /**
     * Builds one row with a caption and two radio buttons in one ButtonGroup, so selecting one
     * deselects the other. The button captions use SI strings only when getUnitSystem returns 2;
     * any other value, including 0 for a basin that could not be found, keeps the US strings. For
     * kinds 2, 3 and 4 the unit check may load a basin file.
     */
    protected JPanel createVolumeUnitsPanel() {
        String linearLabel = ResourceLoader.getString("Summary_Linear_US");
        String volumeLabel = ResourceLoader.getString("Summary_Volume_US");
        if (getUnitSystem() == 2) {
            linearLabel = ResourceLoader.getString("Summary_Linear_SI");
            volumeLabel = ResourceLoader.getString("Summary_Volume_SI");
        }
        JRadioButton linearButton = new JRadioButton(linearLabel);
        JRadioButton volumeButton = new JRadioButton(volumeLabel);
        // setSelected below does not fire ActionEvents, so building the panel does not trigger
        // these listeners; only a user click does.
        linearButton.addActionListener(new EnableRunListener(this));
        volumeButton.addActionListener(new DisableRunListener(this));
        ButtonGroup group = new ButtonGroup();
        group.add(linearButton);
        group.add(volumeButton);
        // The initial selection mirrors useUsUnits, so a rebuilt panel shows the choice last
        // stored through setUseUsUnits.
        if (this.useUsUnits) {
            linearButton.setSelected(true);
        } else {
            volumeButton.setSelected(true);
        }
        JLabel volumeLabel2 = new JLabel(ResourceLoader.getString("ElementSum_VolumeUnits"));
        JPanel volumePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        volumePanel.add(volumeLabel2, gbc);
        gbc.gridx = 1;
        volumePanel.add(linearButton, gbc);
        gbc.gridx = 2;
        volumePanel.add(volumeButton, gbc);
        JPanel endingPanel = new JPanel();
        endingPanel.setLayout(new BoxLayout(endingPanel, BoxLayout.Y_AXIS));
        endingPanel.add(Box.createVerticalStrut(6));
        endingPanel.add(volumePanel);
        return endingPanel;
    }

    /**
     * Returns null in four cases: there is no element for the kind, the element has no flow gage,
     * its flow data is invalid, or the observed count is zero. Otherwise it returns a titled panel
     * of four statistic rows. The result is fetched and released within this call.
     */
    protected JPanel createObsGagePanel() {
        JPanel gagePanel = null;
        BasinElement3 basinElement = null;
        if (this.kind == 1) {
            basinElement = DataManager.getRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 2) {
            basinElement = DataManager.getOptimizationRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 4) {
            basinElement = DataManager.getForecastRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 3) {
            basinElement = DataManager.getAnalysisRunManager().getElement(this.elementName, this.pointName, this.basinName, false);
        }
        // All three checks must pass before any result is fetched, so a missing gage costs no
        // result lookup.
        if (basinElement != null && basinElement.hasFlowGage() && basinElement.isFlowDataValid()) {
            String obsGageName = basinElement.getFlowGage();
            gagePanel = new JPanel(new GridBagLayout());
            // The title is the caption, a space, and the gage name; the empty border adds 4, 8, 4
            // and 4 pixels inside the titled border.
            gagePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(new StringBuilder(String.valueOf(ResourceLoader.getString("ElementSum_ObsGage"))).append(" ").append(obsGageName).toString()), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.insets = new java.awt.Insets(0, 0, 0, 4); // a gap between each label and its value
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.anchor = GridBagConstraints.WEST;
            String linearLabel = ResourceLoader.getString("Summary_Flow_Linear_US");
            String flowLabel = ResourceLoader.getString("Summary_Flow_US");
            String volumeLabel = ResourceLoader.getString("Summary_Volume_US");
            // Units follow the element's own unit system here, not getUnitSystem; the value 2
            // picks the SI strings and any other value keeps the US strings.
            if (basinElement.getUnitSystem() == 2) {
                linearLabel = ResourceLoader.getString("Summary_Flow_Linear_SI");
                flowLabel = ResourceLoader.getString("Summary_Flow_SI");
                volumeLabel = ResourceLoader.getString("Summary_Volume_SI");
            }
            // The kind picks the manager that supplies the result, with the same keys as the
            // element lookup above; kind 3 adds pointName.
            ElementResult result = null;
            if (this.kind == 2) {
                result = DataManager.getOptimizationRunManager().getResult(this.elementName, this.basinName);
            } else if (this.kind == 3) {
                result = DataManager.getAnalysisRunManager().getResult(this.elementName, this.pointName, this.basinName);
            } else if (this.kind == 4) {
                result = DataManager.getForecastRunManager().getResult(this.elementName, this.basinName);
            } else if (this.kind == 1) {
                result = DataManager.getRunManager().getResult(this.elementName, this.basinName);
            }
            ObservedHydrograph observed = result.getObserved();
            // no observed values: nothing to summarize
            if (observed.count == 0) {
                // The result is released on this early exit as well as at the end, so each fetched
                // result is released once.
                result.release();
                return null;
            }
            JLabel name = new JLabel(ResourceLoader.getString("ElementSum_PeakDischarge_L"));
            name.setToolTipText(ResourceLoader.getString("ElementSum_PeakDischarge_TT"));
            name.setHorizontalTextPosition(SwingConstants.LEFT);
            gagePanel.add(name, gbc);
            gbc.gridx = 1;
            // Each value is formatted with string(false) and followed by its unit in parentheses;
            // for example, a formatted peak of 1250 with flow label F shows as "1250 (F)".
            gagePanel.add(new JLabel(observed.peakFlow.string(false) + " (" + flowLabel + ")"), gbc);
            gbc.gridx = 2;
            gagePanel.add(Box.createHorizontalStrut(24), gbc);
            gbc.gridx = 3;
            JLabel dateTime = new JLabel(ResourceLoader.getString("ElementSum_PeakDischargeDateTime_L"));
            dateTime.setToolTipText(ResourceLoader.getString("ElementSum_PeakDischargeDateTime_TT"));
            dateTime.setHorizontalTextPosition(SwingConstants.LEFT);
            gagePanel.add(dateTime, gbc);
            gbc.gridx = 4;
            gagePanel.add(new JLabel(DataSettings.formatTime(observed.peakTime, false)), gbc);
            // Row 1 holds the average residual and the RMS error, both in flow units.
            gbc.gridx = 0;
            gbc.gridy = 1;
            JLabel avgRes = new JLabel(ResourceLoader.getString("ElementSum_AvgRes_L"));
            avgRes.setToolTipText(ResourceLoader.getString("ElementSum_AvgRes_TT"));
            gagePanel.add(avgRes, gbc);
            gbc.gridx = 1;
            gagePanel.add(new JLabel(observed.averageResidual.string(false) + " (" + flowLabel + ")"), gbc);
            gbc.gridx = 2;
            gagePanel.add(Box.createHorizontalStrut(24), gbc);
            gbc.gridx = 3;
            JLabel rms = new JLabel(ResourceLoader.getString("ElementSum_RMS_L"));
            rms.setToolTipText(ResourceLoader.getString("ElementSum_RMS_TT"));
            gagePanel.add(rms, gbc);
            gbc.gridx = 4;
            gagePanel.add(new JLabel(observed.rmsError.string(false) + " (" + flowLabel + ")"), gbc);
            gbc.gridx = 0;
            gbc.gridy = 2;
            JLabel obsRes = new JLabel(ResourceLoader.getString("ElementSum_TotalObsQ_L"));
            obsRes.setToolTipText(ResourceLoader.getString("ElementSum_TotalObsQ_TT"));
            gagePanel.add(obsRes, gbc);
            gbc.gridx = 1;
            // Row 2 shows the observed total and the residual total as depths with the linear
            // label when useUsUnits is true, otherwise as volumes with the volume label.
            String obsValue = "";
            if (this.useUsUnits) {
                obsValue = observed.observedDepth.string(false) + " (" + linearLabel + ")";
            } else {
                obsValue = observed.observedVolume.string(false) + " (" + volumeLabel + ")";
            }
            gagePanel.add(new JLabel(obsValue), gbc);
            gbc.gridx = 2;
            gagePanel.add(Box.createHorizontalStrut(24), gbc);
            gbc.gridx = 3;
            JLabel resRes = new JLabel(ResourceLoader.getString("ElementSum_TotalResidual_L"));
            resRes.setToolTipText(ResourceLoader.getString("ElementSum_TotalResidual_TT"));
            gagePanel.add(resRes, gbc);
            gbc.gridx = 4;
            String resValue = "";
            if (this.useUsUnits) {
                resValue = observed.residualDepth.string(false) + " (" + linearLabel + ")";
            } else {
                resValue = observed.residualVolume.string(false) + " (" + volumeLabel + ")";
            }
            gagePanel.add(new JLabel(resValue), gbc);
            gbc.gridx = 0;
            // Row 3 holds only the Nash-Sutcliffe value, printed without a unit.
            gbc.gridy = 3;
            JLabel nash = new JLabel(ResourceLoader.getString("ElementSum_NashSut_L"));
            nash.setToolTipText(ResourceLoader.getString("ElementSum_NashSut_TT"));
            gagePanel.add(nash, gbc);
            gbc.gridx = 1;
            gagePanel.add(new JLabel(observed.nashSutcliffe.string(false)), gbc);
            result.release();
        }
        return gagePanel;
    }

    /**
     * Looks up the element the same way createObsGagePanel does and maps its type to a caption.
     * Returns null when no element is found or the type is none of the seven listed; the caller
     * then builds a JLabel with null text.
     */
    private String getComponentTypeLabel() {
        String typeLabel = null;
        BasinElement3 element = null;
        if (this.kind == 1) {
            element = DataManager.getRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 2) {
            element = DataManager.getOptimizationRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 4) {
            element = DataManager.getForecastRunManager().getElement(this.elementName, this.basinName, false);
        } else if (this.kind == 3) {
            element = DataManager.getAnalysisRunManager().getElement(this.elementName, this.pointName, this.basinName, false);
        }
        if (element != null) {
            if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                typeLabel = ResourceLoader.getString("Summary_Diversion");
            }
            if (element.getComponentType().equals(ComponentType.JUNCTION)) {
                typeLabel = ResourceLoader.getString("Summary_Junction");
            }
            if (element.getComponentType().equals(ComponentType.REACH)) {
                typeLabel = ResourceLoader.getString("Summary_Reach");
            }
            if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
                typeLabel = ResourceLoader.getString("Summary_Reservoir");
            }
            if (element.getComponentType().equals(ComponentType.SINK)) {
                typeLabel = ResourceLoader.getString("Summary_Sink");
            }
            if (element.getComponentType().equals(ComponentType.SOURCE)) {
                typeLabel = ResourceLoader.getString("Summary_Source");
            }
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                typeLabel = ResourceLoader.getString("Summary_Subbasin");
            }
        }
        return typeLabel;
    }

    /**
     * Stores the flag, then queues a RefreshResultsTask on the event dispatch thread rather than
     * rebuilding now; the panels read useUsUnits only when they are built.
     */
    public void setUseUsUnits(boolean set) {
        this.useUsUnits = set;
        SwingUtilities.invokeLater(new RefreshResultsTask(this));
    }

    @Override
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // Only one page: index 0 is drawn and returns 0 (PAGE_EXISTS), and any later index returns
        // 1 (NO_SUCH_PAGE).
        if (pageIndex > 0) {
            return 1;
        }
        Graphics2D g2d = (Graphics2D) g;
        Color originalColor = g2d.getColor();
        Font originalFont = g2d.getFont();
        // shrink to the printable area when the panel is larger
        double sx = 1.0d;
        double width = (double) getWidth();
        double pfw = pf.getImageableWidth();
        if (width > pfw) {
            sx = pfw / width;
        }
        double sy = 1.0d;
        double h = (double) getHeight();
        double pfh = pf.getImageableHeight();
        if (h > pfh) {
            sy = pfh / h;
        }
        // The translation is applied before the scale, so the imageable origin is measured in
        // unscaled page units.
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        g2d.scale(sx, sy);
        g2d.setColor(Color.black);
        g2d.setFont(new Font("SansSerif", Font.PLAIN, 10));
        // Drawing walks the root pane's children, so it covers the whole window content and the
        // panel must sit in a window for getRootPane to return one. g is the same object as g2d,
        // so the translation, scale, colour and font set above apply.
        paintComponents(getRootPane().getComponents(), g, pf);
        // Colour and font are put back after drawing, so the caller's graphics state for those two
        // is unchanged.
        g2d.setColor(originalColor);
        g2d.setFont(originalFont);
        return 0;
    }

    /**
     * Walks a component array recursively. Root, layered and scroll panes are descended into;
     * JPanels are descended with an offset; labels and selected radio buttons draw their text;
     * every other component type is skipped. A null array draws nothing.
     */
    protected void paintComponents(Component[] comps, Graphics g, PageFormat pf) {
        if (comps != null) {
            for (int i2 = 0; i2 < comps.length; i2++) {
                Component comp = comps[i2];
                if (comp instanceof JRootPane) {
                    paintComponents(((JRootPane) comp).getComponents(), g, pf);
                } else if (comp instanceof JLayeredPane) {
                    paintComponents(((JLayeredPane) comp).getComponents(), g, pf);
                } else if (comp instanceof JScrollPane) {
                    paintComponents(((JScrollPane) comp).getComponents(), g, pf);
                } else if (comp instanceof JPanel) {
                    JPanel panel = (JPanel) comp;
                    // Imageable X in points is divided by 72, reduced by 1 and truncated toward
                    // zero. For example, 72 gives 0, and 54 gives (int) -0.25, which is 0.
                    int px = (int) ((pf.getImageableX() / 72.0d) - 1.0d);
                    int py = panel.getY();
                    Border border = panel.getBorder();
                    // The border is drawn as wide as the imageable area and as tall as the panel,
                    // then both offsets grow by 8 so the contents are drawn inside it.
                    if (border != null) {
                        border.paintBorder(panel, g, px, py, (int) pf.getImageableWidth(), panel.getHeight());
                        px += 8;
                        py += 8;
                    }
                    // The translation is undone after the recursion, so siblings are drawn at the
                    // parent's offset rather than drifting.
                    g.translate(px, py);
                    paintComponents(panel.getComponents(), g, pf);
                    g.translate(-px, -py);
                } else if (comp instanceof JLabel) {
                    JLabel l = (JLabel) comp;
                    String s = l.getText();
                    if (s == null) {
                        continue;
                    }
                    // For example, "Start: " has length 7 and its first colon at 5, so it is drawn
                    // at x. "12:30" has its colon at 2, not 3, so it moves 8 to the right. An
                    // empty string compares -1 with -2 and is also moved.
                    int x = l.getX();
                    // labels not ending in ": " are indented
                    if (s.indexOf(':') == s.length() - 2) {
                        g.drawString(s, x, l.getY());
                    } else {
                        g.drawString(s, x + 8, l.getY());
                    }
                } else if (comp instanceof JRadioButton) {
                    JRadioButton button = (JRadioButton) comp;
                    if (button.isSelected()) {
                        // Only a selected button is printed, with its text 4 pixels right of its
                        // left edge and a quarter of its height below its top.
                        g.drawString(button.getText(), ((int) button.getBounds().getX()) + 4, ((int) button.getBounds().getY()) + (button.getHeight() / 4));
                    }
                }
            }
        }
    }

    /**
     * Clears busy and queues RefreshResultsTaskB only when busy was set; later calls do nothing,
     * so one busy period queues one task.
     */
    protected void stopBusy() {
        if (this.busy) {
            this.busy = false;
            SwingUtilities.invokeLater(new RefreshResultsTaskB(this));
        }
    }

    /**
     * Queues RefreshResultsTaskC only while not busy. Calls made during a busy period are dropped,
     * not deferred, and stopBusy queues its own task at the end.
     */
    protected void scheduleUpdate() {
        if (!this.busy) {
            SwingUtilities.invokeLater(new RefreshResultsTaskC(this));
        }
    }

    /**
     * Sets busy and queues ExecutionExpiredLabelTask once per busy period; calls made while
     * already busy are ignored.
     */
    protected void startBusy() {
        if (!this.busy) {
            this.busy = true;
            SwingUtilities.invokeLater(new ExecutionExpiredLabelTask(this, this));
        }
    }

    /**
     * Depth-first search through nested JPanels that returns the first component whose name
     * matches labelName exactly (compareTo is 0), or null when none does. Each child must be a
     * JComponent and the match must be a JLabel, since both casts are unchecked. Containers other
     * than JPanel are not searched.
     */
    protected JLabel findLabelByName(JPanel panel, String labelName) {
        JLabel label = null;
        int count = panel.getComponentCount();
        for (int i = 0; i < count; i++) {
            JComponent comp = (JComponent) panel.getComponent(i);
            if (comp instanceof JPanel) {
                JLabel tmplabel = findLabelByName((JPanel) comp, labelName);
                if (tmplabel != null) {
                    return tmplabel;
                }
            } else if (comp.getName() != null && comp.getName().compareTo(labelName) == 0) {
                return (JLabel) comp;
            }
        }
        return label;
    }

    /**
     * Kinds 1, 2 and 4 ask their source object directly. Kind 3 reads the run log entry named by
     * the analysis's run name, which must exist or the call fails. Any other kind gives an empty
     * string.
     */
    private String getBasinValue() {
        String basin = "";
        if (this.kind == 1) {
            basin = this.run.getBasinName();
        } else if (this.kind == 2) {
            basin = this.optimizer.getBasinName();
        } else if (this.kind == 4) {
            basin = this.forecast.getBasinName();
        } else if (this.kind == 3) {
            basin = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getBasinName();
        }
        return basin;
    }

    private String getMetValue() {
        String met = "";
        if (this.kind == 1) {
            met = this.run.getMetName();
        } else if (this.kind == 2) {
            met = this.optimizer.getMetName();
        } else if (this.kind == 4) {
            met = this.forecast.getMetName();
        } else if (this.kind == 3) {
            met = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getMetName();
        }
        return met;
    }

    /**
     * The header shows this only for kinds 1 and 3, although kinds 2 and 4 return the trial name
     * and the alternative key.
     */
    private String getControlValue() {
        String control = "";
        if (this.kind == 1) {
            control = this.run.getControlName();
        } else if (this.kind == 2) {
            control = this.optimizer.getTrialName();
        } else if (this.kind == 4) {
            control = this.forecast.getKey();
        } else if (this.kind == 3) {
            control = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getControlName();
        }
        return control;
    }

    /**
     * Kind 3 has no window of its own, so it uses the control named in the run log entry for the
     * analysis run. The project's open control is used when its name matches under the name
     * comparator; otherwise the first controlList entry with that name is loaded relative to the
     * project directory and released once its start is read.
     */
    private HecTime getStartTime() {
        HecTime start = null;
        if (this.kind == 1) {
            start = this.run.getTimeWindow().getStartTime();
        } else if (this.kind == 2) {
            start = this.optimizer.getStartTime();
        } else if (this.kind == 4) {
            start = this.forecast.getStartTime();
        } else if (this.kind == 3) {
            String controlName = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getControlName();
            // load the control from disk unless it is the one currently open
            if (DataManager.getProject().control() == null || !DataSettings.getNameComparator().equals(DataManager.getProject().control().name(), controlName)) {
                String controlPath = "";
                Iterator controlIterator = DataManager.getProject().controlList().iterator();
                // The loop ends at the first matching ref or at the end of the list; with no match
                // the path stays empty, nothing is loaded, and start remains null.
                while (true) {
                    if (controlIterator.hasNext()) {
                        BasinRef ref = (BasinRef) controlIterator.next();
                        if (DataSettings.getNameComparator().equals(ref.getName(), controlName)) {
                            controlPath = ref.getFileName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (controlPath.length() > 0) {
                    ControlModel control = ControlModel.load(NameUtil.combine(DataManager.getProject().projectDirectory(), controlPath));
                    if (control != null) {
                        start = control.getStartTime();
                        control.releaseReferences();
                    }
                }
            } else {
                start = DataManager.getProject().control().getStartTime();
            }
        }
        return start;
    }

    /**
     * Mirrors getStartTime for the end time. The lookup and load are repeated independently, so a
     * kind 3 header can load the same control file twice.
     */
    private HecTime getEndTime() {
        HecTime end = null;
        if (this.kind == 1) {
            end = this.run.getTimeWindow().getEndTime();
        } else if (this.kind == 2) {
            end = this.optimizer.getEndTime();
        } else if (this.kind == 4) {
            end = this.forecast.getEndTime();
        } else if (this.kind == 3) {
            String controlName = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getControlName();
            if (DataManager.getProject().control() == null || !DataSettings.getNameComparator().equals(DataManager.getProject().control().name(), controlName)) {
                String controlPath = "";
                Iterator controlIterator = DataManager.getProject().controlList().iterator();
                while (true) {
                    if (controlIterator.hasNext()) {
                        BasinRef ref = (BasinRef) controlIterator.next();
                        if (DataSettings.getNameComparator().equals(ref.getName(), controlName)) {
                            controlPath = ref.getFileName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (controlPath.length() > 0) {
                    ControlModel control = ControlModel.load(NameUtil.combine(DataManager.getProject().projectDirectory(), controlPath));
                    if (control != null) {
                        end = control.getEndTime();
                        control.releaseReferences();
                    }
                }
            } else {
                end = DataManager.getProject().control().getEndTime();
            }
        }
        return end;
    }

    /**
     * Returns 0 when the unit system is unknown; callers test only for 2. Kind 1 reads the run's
     * basin model. Kinds 2, 4 and 3 take the basin name from the trial, the alternative or the run
     * log entry, then use the open basin when its name matches, or else load the matching
     * basinList file.
     */
    private int getUnitSystem() {
        int unitSystem = 0;
        if (this.kind == 1) {
            Basin basin = this.run.getBasinModel();
            unitSystem = basin == null ? 0 : basin.getUnitSystem();
        } else if (this.kind == 2) {
            String basinName = this.optimizer.getBasinName();
            // load the basin from disk unless it is the one currently open
            if (DataManager.getProject().basin() == null || !DataSettings.getNameComparator().equals(DataManager.getProject().basin().name(), basinName)) {
                String basinPath = "";
                Iterator basinIterator = DataManager.getProject().basinList().iterator();
                while (true) {
                    if (basinIterator.hasNext()) {
                        BasinRef ref = (BasinRef) basinIterator.next();
                        if (DataSettings.getNameComparator().equals(ref.getName(), basinName)) {
                            basinPath = ref.getFileName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (basinPath.length() > 0) {
                    // The loaded copy is released right after its unit system is read, so no
                    // reference outlives this call; if the load returns null the result stays 0.
                    Basin loaded = Basin.load(NameUtil.resolve(DataManager.getProject().projectDirectory(), basinPath), DataManager.getProject().projectDirectory(), DataManager.getSession().getContext(), true, false);
                    if (loaded != null) {
                        unitSystem = loaded.getUnitSystem();
                        loaded.releaseReferences();
                    }
                }
            } else {
                unitSystem = DataManager.getProject().basin().getUnitSystem();
            }
        } else if (this.kind == 4) {
            String basinName2 = this.forecast.getBasinName();
            if (DataManager.getProject().basin() == null || !DataSettings.getNameComparator().equals(DataManager.getProject().basin().name(), basinName2)) {
                String basinPath2 = "";
                Iterator basinIterator2 = DataManager.getProject().basinList().iterator();
                while (true) {
                    if (basinIterator2.hasNext()) {
                        BasinRef ref2 = (BasinRef) basinIterator2.next();
                        if (DataSettings.getNameComparator().equals(ref2.getName(), basinName2)) {
                            basinPath2 = ref2.getFileName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (basinPath2.length() > 0) {
                    Basin basin = Basin.load(NameUtil.resolve(DataManager.getProject().projectDirectory(), basinPath2), DataManager.getProject().projectDirectory(), DataManager.getSession().getContext(), true, false);
                    if (basin != null) {
                        unitSystem = basin.getUnitSystem();
                        basin.releaseReferences();
                    }
                }
            } else {
                unitSystem = DataManager.getProject().basin().getUnitSystem();
            }
        } else if (this.kind == 3) {
            // The basin name for kind 3 comes from the run log entry of the analysis run, the same
            // source getBasinValue uses for the header.
            String basinName3 = DataManager.getProject().runLog().getEntry(this.analysis.getRunName()).getBasinName();
            if (DataManager.getProject().basin() == null || !DataSettings.getNameComparator().equals(DataManager.getProject().basin().name(), basinName3)) {
                String basinPath3 = "";
                Iterator basinIterator3 = DataManager.getProject().basinList().iterator();
                while (true) {
                    if (basinIterator3.hasNext()) {
                        BasinRef ref3 = (BasinRef) basinIterator3.next();
                        if (DataSettings.getNameComparator().equals(ref3.getName(), basinName3)) {
                            basinPath3 = ref3.getFileName();
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (basinPath3.length() > 0) {
                    Basin basin2 = Basin.load(NameUtil.resolve(DataManager.getProject().projectDirectory(), basinPath3), DataManager.getProject().projectDirectory(), DataManager.getSession().getContext(), true, false);
                    if (basin2 != null) {
                        unitSystem = basin2.getUnitSystem();
                        basin2.releaseReferences();
                    }
                }
            } else {
                unitSystem = DataManager.getProject().basin().getUnitSystem();
            }
        }
        return unitSystem;
    }
}
