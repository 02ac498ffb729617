package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ComputeState;
import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterSource;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelElement;
import hms.model.ModelListener;
import hms.model.ComputeControl;
import hms.model.ModelParameter;
import hms.model.basin.blend.BlendComputation;
import hms.model.basin.blend.BlendMethod;
import hms.model.basin.blend.LinearTaperBlendComputation;
import hms.model.basin.blend.NoBlendComputation;
import hms.model.basin.blend.StepBlendComputation;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.sediment.SedimentHydraulics;
import hms.model.basin.sediment.TransportPotential;
import hms.model.basin.waterquality.QualityState;
import hms.model.basin.waterquality.WaterQualityData;
import hms.model.basin.waterquality.WaterQualityElement;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.project.ComponentType;
import hms.util.NameUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base class for all basin model elements.
 */
public abstract class BasinElement3 extends ModelElement
   implements Comparable, Callable, BasinNode {



    /**
     * Downstream link.
     */
    protected BasinChangeEvent downstream;

    /**
     * Diversion link.
     */
    protected ConnectionEvent connection;

    /**
     * Child links.
     */
    protected List children = new Vector();


    /**
     * Simulated flow time series.
     */
    private ModelTimeSeries outflowSeries;

    /**
     * Latched result of the time range check.
     */
    protected ParameterSource state = ParameterSource.DEFAULT;

    /**
     * The unit system the element's values were given in: the basin's when it was made.
     */
    protected int source;

    /**
     * If true, this element is a computation point on the river system.
     */
    private boolean computationPoint;

    /**
     * Calibration variables hosted by this computation point.
     */
    private CalibrationHost computationSet;

    /**
     * Reference flow parameter.
     */
    protected ParameterValue referenceFlow;

    /**
     * Reference flow label string.
     */
    protected String referenceFlowLabel;

    /**
     * Reference picture path and filename.
     */
    protected String referencePicture;

    /**
     * Watershed area parameter.
     */
	protected ParameterValue area;

    /**
     * Blend computation interface.
     */
    protected BlendComputation blend;

    /**
     * Parent basin model.
     */
    private Basin network;

    /**
     * Sediment time series data.
     */
    private SedimentData sedimentData;

    /**
     * Quality time series data.
     */
    private WaterQualityData waterQualityData;
    private WaterQualityElement qualityElement;
    private boolean cacheUsed;
    private final java.util.Map runOptions = new java.util.HashMap();
    private String runProperty;
    private String alias = "";
    private Object qualityComponent;

    /**
     * Name of observed flow gage (empty if there isn't one).
     */
    private String flowGage;

    /**
     * Observed hydrograph time series.
     */
    private ModelTimeSeries flowSeries;

     /**
     * Observed hydrograph residuals time series.
     */
    private ModelTimeSeries residualFlowSeries;

    /**
     * True if the observed data is enabled and valid.
     */
    private boolean hasFlowData = false;

    /**
     * True if the flow residuals have been computed.
     */
    private boolean flowAdjusted = false;

    /**
     * Name of stage gage (empty if there isn't one).
     */
    private String stageGage;

    /**
     * Observed stage time series.
     */
    private ModelTimeSeries stageSeries;

    /**
     * Observed stage residuals time series.
     */
    private ModelTimeSeries residualStageSeries;

    /**
     * True if the observed stage data was read.
     */
    private boolean stageAdjusted = false;

    /**
     * Name of sediment gage.
     */
    private String sedimentGage;

    /**
     * Observed sediment time series.
     */
    private ModelTimeSeries sedimentSeries;

    /**
     * Sediment residuals time series.
     */
    private ModelTimeSeries tonnesSeries;

    /**
     * True if the observed sediment data was read.
     */
    private boolean sedimentFlag = false;

    /**
     * Rating curve from the paired data table.
     */
    private RatingCurve pairedTable;

    /**
     * Paired data table identifier.
     */
    private String pairedDataName;

    /**
     * True if a paired data table is set.
     */
    private boolean pairedEnabled;

    /**
     * Stage time series computed from the rating curve.
     */
    private ModelTimeSeries stageOutSeries;
    private boolean pairedAdjusted = false;

    /**
     * Link to gage for flow data.
     */
    private GageLink flowGageLink;

    /**
     * Link to gage for stage data.
     */
    private GageLink stageGageLink;

    /**
     * Link to gage for sediment data.
     */
    private GageLink sedimentGageLink;
    private int latchMode; // 0=CountDownLatch and AtomicBoolean, 1=CountDownLatch and AtomicInteger
    private CountDownLatch latch;
    private AtomicBoolean latchFlag;
    private AtomicInteger latchCounter;
    private boolean ready;
    protected boolean visited = false;

    /**
     * BasinElement constructor.
     */
    public BasinElement3(String id,
                        int type,
                        Basin model,
                        // X/Y screen coordinates
                        double x, double y,
                        // Icon width and height
                        double w, double h) {

        super(id, type, x, y, w, h);

        // Parent
        this.network = model;
        source = model != null ? model.getUnitSystem() : 0;
        unitSystem = source;

        // Downstream link, null = outlet
        downstream = null;

        // Calibration
        computationPoint = false;
        this.computationSet = null;
        flowGage = "";
        flowSeries = null;
        residualFlowSeries = null;
        stageGage = "";
        stageSeries = null;
        residualStageSeries = null;
        sedimentGage = "";
        sedimentSeries = null;
        tonnesSeries = null;
        pairedEnabled = false;
        pairedDataName = "";

        // Diversions
        connection = null;

        // Blending
        blend = null;

        // Reference flow
        referenceFlow = new ParameterValue(Defaults.REFERENCE_FLOW, source);
        referenceFlowLabel = "";
        referencePicture = "";

        // Area
		area = new ParameterValue(Defaults.AREA, source);

        // Paired data
        pairedTable = null;

        // Observed data
        flowGageLink = null;
        stageGageLink = null;
        sedimentGageLink = null;
        sedimentData = null;
        waterQualityData = null;
    }

    /**
     * Constructor used for copying.
     */
    public BasinElement3(Basin model, BasinElement3 src) {

        // Create base model element
        super(src);

        // The copy gets a new parent and no links. Its downstream, diversion and children are
        // rebuilt separately.
        network = model;
        state = ParameterSource.DEFAULT;
        source = src.source;
        unitSystem = src.getUnitSystem();

        // Downstream link, null = outlet
        downstream = null;

		// Diversions
        connection = null;

        // Calibration
        computationPoint = src.isComputationPoint();

        // Calibration host
        computationSet = new CalibrationHost(src.getComputationSet(), this);

        // Reference flow
        referenceFlow = new ParameterValue(src.referenceFlow);
        referenceFlowLabel = src.referenceFlowLabel;
        referencePicture = src.referencePicture;

        // Area
		area = new ParameterValue(Defaults.AREA, source);
		area.copyFrom(src.area);

        // Water quality
        waterQualityData = null;

        // Paired data
        pairedTable = null;
        pairedEnabled = false;
        // pairedTable is cleared just above, so this takes the turn-on path and builds a new
        // rating curve for the copied name.
        setPaired(src.pairedDataName);

       // Copy the blend object
        blend = null;
        if (src.blend != null) {
            blend = copyBlend(src.blend);
        }

        // Observed flow
        flowGage = src.flowGage;
        flowSeries = null;
        residualFlowSeries = null;
        flowGageLink = null;
        // A gage link is made only when the named gage exists now. The name is copied either way.
        if (flowGage != null && flowGage.length() > 0) {
            TimeSeriesGage gage = DataManager.getGage(flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null) {
                flowGageLink = new GageLink(this, gage);
            }
        }

        // Observed stage
        stageGage = src.stageGage;
        stageSeries = null;
        residualStageSeries = null;
        stageGageLink = null;
        if (stageGage != null && stageGage.length() > 0) {
            TimeSeriesGage gage = DataManager.getGage(stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (gage != null) {
                stageGageLink = new GageLink(this, gage);
            }
        }

        // Observed sediment
        sedimentData = null;
        sedimentGage = src.sedimentGage;
        sedimentSeries = null;
        tonnesSeries = null;
        sedimentGageLink = null;
        if (sedimentGage != null && sedimentGage.length() > 0) {
            TimeSeriesGage gage = DataManager.getGage(sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null) {
                sedimentGageLink = new GageLink(this, gage);
            }
        }
    }

    @Override
    public void release() {
        // Release gage links first
        if (flowGageLink != null) {
            flowGageLink.release();
            flowGageLink = null;
        }
        if (stageGageLink != null) {
            stageGageLink.release();
            stageGageLink = null;
        }
        if (sedimentGageLink != null) {
            sedimentGageLink.release();
            sedimentGageLink  = null;
        }
        if (downstream != null) {
            downstream.release();
            downstream  = null;
        }
        if (connection != null) {
            connection.release();
            connection = null;
        }
        if (children != null) {
            // This loop ends only if each link's release takes the link out of children; otherwise
            // get(0) keeps returning the same link.
            while (children.size() > 0) {
                BasinChangeEvent link = (BasinChangeEvent)children.get(0);
                link.release();
            }
            children.clear();
            children = null;
        }

        // Null out variables
        area = null;
        referenceFlow = null;
        flowSeries = null;
        residualFlowSeries = null;
        stageSeries = null;
        residualStageSeries = null;
        sedimentSeries = null;
        tonnesSeries = null;
        pairedEnabled = false;
        blend = null;
        // A null pairedTable makes release throw here; the catch lets release carry on so network
        // and the base class are still cleared.
        try {
            pairedTable.release();
            pairedTable = null;
        } catch (NullPointerException npe) {
        }
        network = null;

        super.release();
    }

    public void resetReady() {
        ready = false;
    }

    /**
     * The method returns early when nothing changes, so listeners are told only on a real
     * transition.
     */
    public synchronized void setComputationPoint(boolean test) {
        if (computationPoint == test) {
            return;
        }
        computationPoint = test;
        if (computationPoint) {
            attachComputationSet();
        }
        else {
            detachComputationSet();
        }

        notifyListeners(computationPoint);
    }

    public CalibrationHost getComputationSet() {
        return computationSet;
    }

    /**
     * The current element has changed status to become a computation point.
     * Attach a calibration variable host.
     */
    private void attachComputationSet() {
        if (computationSet != null) {
            return; // Already has a calibration set
        }
        computationSet = new CalibrationHost(this);

        BasinElement3 parent = this.findParentComputation();
        if (parent != null) {
            CalibrationHost pset = parent.getComputationSet();

            // For each type of item...
            for (int i = 1; i <= 5; i++) {
                // Get the variables of the type
                List all = new ArrayList(pset.getVariables(i));
                int allSize = all.size();

                // For each item
                for (int j = 0; j < allSize; j++) {
                    CalibrationVariable variable = (CalibrationVariable)all.get(j);
                    String name = variable.getLocation();

                    // If it's somewhere upstream of us...
                    if (this.containsLocation(name)) {

                        // Remove it from the parent
                        pset.removeVariable(variable, false, i);

                        // But attach it to us
                        computationSet.addVariable(variable, true, i);
                    }
                }
            }
        }
    }

    /**
     * The current element has changed status to no longer be a computation point.
     * Release the calibration host and return all calibration variables to the
     * next computation point downstream.
     */
    private void detachComputationSet() {
        if (computationSet == null) {
            return; // No calibration set attached
        }
        for (int i = 1; i <= 5; i++) {
            List list = computationSet.getVariables(i);
            int sz = list.size();
            if (sz <= 0) {
                continue;
            }
            BasinElement3 parent = this.findParentComputation();
            if (parent != null) {
                List all = new ArrayList(list);
                int allSize = all.size();
                CalibrationHost pset = parent.getComputationSet();
                for (int j = 0; j < allSize; j++) {
                    CalibrationVariable variable = (CalibrationVariable)all.get(j);
                    computationSet.removeVariable(variable, false, i);
                    pset.addVariable(variable, true, i);
                }
            }
        }
        computationSet.release();
        computationSet = null;
    }

    /**
     * Search downstream for the first computation point, if there is one.
     */
    private BasinElement3 findParentComputation() {
        // Walks downstream link by link and returns null at the outlet.
        BasinElement3 result = null;
        if (this.getDownstreamLink() != null) {
            BasinElement3 parent = this.getDownstreamLink().getDownstream();
            if (parent.isComputationPoint()) {
                result = parent;
            }
            else {
                result = parent.findParentComputation();
            }
        }

        return result;
    }

    /**
     * The compare ignores case, so a label differing only in case is not stored and does not fire
     * a change.
     */
    public synchronized int setAreaLabel(String area) {
        int result = 0;
        if (this.area.toString().compareToIgnoreCase(area) != 0) {
            result = this.area.setValue(area);
            this.fireChanged();
        }
        return result;
    }

    public synchronized int setAreaValue(HecDouble area) {
        int result = 0;
        if (!this.area.getValue().equals(area)) {
            result = this.area.setValue(area);
            this.fireChanged();
        }
        return result;
    }

    public int setReferenceFlowLabel(String label) {
        int result = 0;
        if (referenceFlow.toString().compareToIgnoreCase(label) != 0) {
            result = referenceFlow.setValue(label);
            this.fireReferenceChanged();
        }

        return result;
    }

    public int setReferenceFlowValue(HecDouble refFlow) {
        int result = 0;
        if (!referenceFlow.getValue().equals(refFlow)) {
            result = referenceFlow.setValue(refFlow);
            this.fireReferenceChanged();
        }
        return result;
    }

    public int setReferenceLabel(String string) {
        if (string != null) {
            if (this.referenceFlowLabel.compareToIgnoreCase(string) != 0) {
                this.referenceFlowLabel = string;
                this.fireReferenceChanged();
            }
        }
        return 0;
    }

    public int setReferencePicture(String filepath, boolean relative) {
        if (relative) {
            // A relative name without a separator is resolved against the project directory. The
            // check runs before the null test, so filepath must not be null when relative is true.
            if (filepath.indexOf(System.getProperty("file.separator")) < 0) {
                filepath = NameUtil.makePath(DataSettings.getProjectDirectory(), filepath);
            }
        }
        int result = 0;
		if (filepath != null)
        {
            if (this.referencePicture.compareToIgnoreCase(filepath) != 0)
            {
                this.referencePicture = filepath;
                this.fireReferencePictureChanged();
                setModified(true);
            }
		}

		return result;
	}

    public int setFlowGage(String gage) {
        int result = 0;

        //Nothing to do?
        if (flowGage != null && gage != null && DataSettings.getNameComparator().compare(flowGage, gage) == 0) {
            return result;
        }

        //Set name of gage
        if (gage != null && gage.length() > 0) {
            flowGage = gage;
        }
        else {
            flowGage = "";
        }

        //Flow data not adjusted
        setFlowAdjusted(false);

	    setModified(true);
	    setDirty(true);

        //Release the old gage link
        if (flowGageLink != null) {
            flowGageLink.release();
            flowGageLink = null;
        }

        //Link to the new gage
        if (flowGage != null && flowGage.length() > 0) {
            TimeSeriesGage fg = DataManager.getGage(flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (fg != null) {
                flowGageLink = new GageLink(this, fg);
            }
        }

        List internalListeners;
        // Listeners are copied under the lock and notified outside it, so a listener may add or
        // remove listeners without a concurrent modification error. Listeners that are not
        // BasinComponents are skipped by the caught cast.
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.setFlowGageEnabled(this.hasFlowGage());
                comp.flowGageChanged(flowGage);
            }
            catch (ClassCastException cce) {
            }
        }

        return result;
    }

    public int setStageGage(String str) {
        int result = 0;

        //Nothing to do?
        if (stageGage != null && str != null && DataSettings.getNameComparator().compare(stageGage, str) == 0) {
            return result;
        }

        //Set name of gage
        if (str != null && str.length() > 0) {
            stageGage = str;
        }
        else {
            stageGage = "";
        }

        setStageAdjusted(false);

	    setModified(true);
	    setDirty(true);

        //Release the old gage link
        if (stageGageLink != null) {
            stageGageLink.release();
            stageGageLink  = null;
        }

        //Link to the new gage
        if (stageGage != null && stageGage.length() > 0) {
            TimeSeriesGage sg = DataManager.getGage(stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (sg != null) {
                stageGageLink = new GageLink(this, sg);
            }
        }

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.setStageGageEnabled(this.hasStageGage());
                comp.stageGageChanged(stageGage);
            }
            catch (ClassCastException cce) {
            }
        }

        return result;
    }

    public int setSedimentGage(String str) {
        int result = 0;

        //Nothing to do?
        if (sedimentGage != null && str != null && DataSettings.getNameComparator().compare(sedimentGage, str) == 0) {
            return result;
        }

        //Set name of gage
        if (str != null && str.length() > 0) {
            sedimentGage = str;
        }
        else {
            sedimentGage = "";
        }

        setSedimentAdjusted(false);

	    setModified(true);
	    setDirty(true);

        //Release the old gage link
        if (sedimentGageLink != null) {
            sedimentGageLink.release();
            sedimentGageLink  = null;
        }

        //Link to the new gage
        if (sedimentGage != null && sedimentGage.length() > 0) {
            TimeSeriesGage sg = DataManager.getGage(sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (sg != null) {
                sedimentGageLink = new GageLink(this, sg);
            }
        }

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.setSedimentGageEnabled(this.hasSedimentGage());
                comp.sedimentGageChanged(sedimentGage);
            }
            catch (ClassCastException cce) {
            }
        }

        return result;
    }

    private boolean isSedimentValid() {
        return sedimentFlag;
    }

    private void setSedimentAdjusted(boolean test) {
        sedimentFlag = test;
    }

    /**
     * Prepare for a run through the Callable interface.
     */
    public void setLatch(CountDownLatch latch, AtomicBoolean flag) {
        // The mode chosen here decides which branch call2 takes; setLatchCounter switches it to
        // mode 1.
        latchMode = 0;
        this.latch = latch;
        this.latchFlag = flag;
    }

    public void setLatchCounter(CountDownLatch latch, AtomicInteger count) {
        latchMode = 1;
        this.latch = latch;
        this.latchCounter = count;
    }

    /**
     * Shared body of call(). Mode 0 runs the flow computation and raises the shared failure flag
     * on a negative result. Mode 1 only adds this element's subcomponent count to the shared
     * counter. Any other mode returns -1 without touching the latch.
     */
    public Integer call2() {
        if (latchMode == 0) {
            int result = compute();
            if (latchFlag != null) {
                if (result < 0) {
                    // compareAndSet only moves the flag from false to true, so one failing element
                    // is enough and later successes cannot clear it.
                    latchFlag.compareAndSet(false, true);
                }
                // The latch and flag are dropped after use, so a second call without a new
                // setLatch neither counts down again nor touches the flag.
                latchFlag = null;
            }
            if (latch != null) {
                latch.countDown();
                latch = null;
            }
            return result;
        }
        else {
            if (latchMode == 1) {
                int count = getSubcomponentCount();
                if (latchCounter != null) {
                    latchCounter.addAndGet(count);
                }
                if (latch != null) {
                    latch.countDown();
                    latch = null;
                }
                return count;
            }
            else {
                return -1;
            }
        }
    }

    /**
     * Latches ready after the first full check. Once set, this returns true until resetReady is
     * called, whatever the upstream state.
     */
    public boolean isDone() {
        if (ready) {
            return true;
        }
        Iterator iter = this.getChildLinks().iterator();
        BasinChangeEvent link;
        while (iter.hasNext()) {
            link = (BasinChangeEvent) iter.next();
            // Diversion links are skipped, so only the main upstream branches are checked.
            if (!link.isDiversion()) {
                if (!link.getUpstream().isDone()) {
                    return false;
                }
            }
        }
        ready = true;
        return true;
    }

    public void clearState() {
        state = ParameterSource.DEFAULT;
    }

    /**
     * Check whether the time is in range of this element, its observed data
     * or its children. The result is latched until the state is cleared.
     */
    public boolean isTimeInRange(HecTime t, String pathname) {
        //True if previous call checked the time.
        if (!state.matches(ParameterSource.DEFAULT)) {
            if (state.matches(ParameterSource.OUT_OF_RANGE)) {
                return false;
            }
            return true;
        }
        // The checks run in order: own range, paired table, flow gage, stage gage, sediment gage,
        // then upstream children. Each later check runs only while the result is still false.
        boolean result = super.checkTimeRange(t);
        if (result == false && pairedTable != null) {
            result = pairedTable.checkTimeRange(t);
        }
        if (result == false && flowGage != null && flowGage.length() > 0) {
            TimeSeriesGage wg = DataManager.getGage(flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (wg != null) {
                HecTime start = wg.getStartTime();
                // A gage counts as in range when t is before its start time. The end time is
                // tested only when TimeSeriesGage.defaultEnabled is set.
                result = t.lessThan(start);
                if (result == false && TimeSeriesGage.defaultEnabled) {
                    HecTime end = wg.getEndTime();
                    result = t.lessThan(end);
                }
            }
        }
        if (result == false && stageGage != null && stageGage.length() > 0) {
            TimeSeriesGage wg = DataManager.getGage(stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (wg != null) {
                HecTime start = wg.getStartTime();
                result = t.lessThan(start);
                if (result == false && TimeSeriesGage.defaultEnabled) {
                    HecTime end = wg.getEndTime();
                    result = t.lessThan(end);
                }
            }
        }
        if (result == false && sedimentGage != null && sedimentGage.length() > 0) {
            TimeSeriesGage wg = DataManager.getGage(sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (wg != null) {
                HecTime start = wg.getStartTime();
                result = t.lessThan(start);
                if (result == false && TimeSeriesGage.defaultEnabled) {
                    HecTime end = wg.getEndTime();
                    result = t.lessThan(end);
                }
            }
        }
        if (!result && (children.size() > 0)) {
            Iterator iter = children.iterator();
            BasinChangeEvent link;
            while (iter.hasNext()) {
                link = (BasinChangeEvent)iter.next();
                // The recursion latches state in each upstream element it reaches. The loop stops
                // at the first match, so children after it keep their earlier state.
                if (link.getUpstream().isTimeInRange(t, pathname)) {
                    result =  true;
                    break; // Only need one match
                }
            }
        }

        if (result) {
            state = ParameterSource.IN_RANGE;
        }
        else {
            state = ParameterSource.OUT_OF_RANGE;
        }
        return result;
    }

    /**
     * Recursively check children and the stored results for missing data.
     */
    public boolean hasDataFor(String location) {
        if (super.isDirty()) {
            return true;
        }

        boolean result = false;

        if (children.size() > 0) {
            Iterator iter = children.iterator();
            BasinChangeEvent link;
            while (iter.hasNext()) {
                link = (BasinChangeEvent)iter.next();
                if (link.getUpstream().hasDataFor(location)) {
                    result =  true;
                    break; // Only need one match
                }
            }
        }
        if (result) {
            return result;
        }

        if (DataManager.getOptions().useStoredResults()) {
            // Check if simulation results exist in storage
            doubleArrayContainer values = new doubleArrayContainer();
            HmsTimeSeries series = this.getOutflowTimeSeries();
            int count = -1;
            // With a location given, a series whose F part differs is read from a temporary copy
            // that keeps the same file, pathname and times and replaces only the F part.
            if (location != null && location.length() > 0) {
                // Check for location name
                if (series.fPart().compareToIgnoreCase(location) == 0) {
                    count = series.read(values);
                }
                else {
                    // Read the stored series with the requested F part
                    HmsTimeSeries temp = new HmsTimeSeries();
                    temp.setDSSFileName(series.DSSFileName());
                    temp.setPathname(series.pathname());
                    temp.setFPart(location);
                    temp.setStartTime(series.getStartTime());
                    temp.setEndTime(series.getEndTime());
                    temp.reset();
                    count = temp.read(values);
                }
            }
            else {
                count = series.read(values);
            }
            // Only read codes of -2 or lower count. A -1 or a positive count leaves the result
            // false.
            if (count <= -2) {
                // Time series not filled
                result = true;
            }
        }

        return result;
    }

    /**
     * Override to reset the observed data flags.
     */
    @Override
    public void setComputed(boolean test) {
        super.setComputed(test);
        if (!test) {
            // When there is no downstream link, the NullPointerException is caught and this is
            // treated as the outlet, which ends the downstream walk.
            try {
                setPairedAdjusted(false);
                setFlowAdjusted(false);
                setStageAdjusted(false);
                setSedimentAdjusted(false);

                // Also reset the element downstream
                BasinElement3 parent = downstream.getDownstream();
                parent.setComputed(false);
            } catch (NullPointerException npe) {
            }
        }
        else {
            if (hasPaired()) {
                setPairedAdjusted(true);
            }

            if (hasFlowGage()) {
                setFlowAdjusted( true);
            }

            if (hasStageGage()) {
                setStageAdjusted(true);
            }

            if (hasSedimentGage()) {
                setSedimentAdjusted(true);
            }
        }

        // The time range latch is reset in both branches.
        state = ParameterSource.DEFAULT;
    }

    /**
     * True if this element, or optionally any child, is dirty.
     */
    public boolean hasData(boolean loss) {

        // Do initial check
        boolean result = isDirty();
        if (result) {
            return result;
        }

        if (loss) {
            if (children.size() > 0) {
                Iterator iter = children.iterator();
                BasinChangeEvent link;
                while (iter.hasNext()) {
                    link = (BasinChangeEvent)iter.next();
                    if (link.getUpstream().hasData(true)) {
                        result = true;
                        break; // Only need one match
                    }
                }
            }
        }

        return result;
    }

    // Functions related to blend computation

    /**
     * If blend method does not match the blend object instance, change the object.
     */
    public BlendComputation getBlend(BlendMethod method) {

        // If blend does not match method...
        if (blend != null &&  !blend.getMethod().equals(method)) {
            blend.release();
            blend = null;
        }

        if (blend == null) {

            // Allocate with correct method
            blend = createBlend(method);
        }

        // The error is reported here, but createBlend throws for UNSPECIFIED_BLEND instead of
        // returning null, so that case never reaches this check.
        if (blend == null) {
            ErrorProcessor.notifyError(
                40011,
                new Object[]{getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return null;
        }
        else {
            return blend;
        }
    }

    /**
     * Create a blend object. Throws on an unspecified method.
     */
    private BlendComputation createBlend(BlendMethod method) {

        BlendComputation result = null;

        ModelTimeSeries out = getOutflowSeriesData();

        // Switch on method
        switch (method) {
            case NO_BLEND:
                result = new NoBlendComputation(this, out);
                break;
            case STEP_BLEND:
                result = new StepBlendComputation(this, out);
                break;
            case LINEAR_TAPER_BLEND:
                result = new LinearTaperBlendComputation(this, out);
                break;
            case UNSPECIFIED_BLEND:
            default:
                throw new IllegalArgumentException("Blend method = " + method);
        }

        return result;
    }

    /**
     * Copy blend computation object.
     */
    private BlendComputation copyBlend(BlendComputation blend) {
        BlendComputation result = null;
        ModelTimeSeries out = getOutflowSeriesData();
        switch (blend.getMethod()) {
            case NO_BLEND:
                result = new NoBlendComputation((NoBlendComputation)blend, this, out);
                break;
            case STEP_BLEND:
                result = new StepBlendComputation((StepBlendComputation)blend, this, out);
                break;
            case LINEAR_TAPER_BLEND:
                result = new LinearTaperBlendComputation((LinearTaperBlendComputation)blend, this, out);
                break;
            case UNSPECIFIED_BLEND:
            default:
                throw new IllegalArgumentException("Blend method = " + blend.getMethod());
        }
        return result;
    }

	public void setBlendName(String name)
	{
		// Intentionally empty
	}

    public Basin getNetwork() {
        return network;
    }

    public ComputationOptions getComputationOptions() {
        ComputationOptions result = getNetwork().getComputationOptions();
        return result;
    }

    public SedimentContext getSedimentContext() {
        return getComputationOptions().getSedimentContext();
    }

    public SedimentHydraulics getSedimentHydraulics() {
        return getComputationOptions().getSedimentHydraulics();
    }

    public boolean usesSediment() {
        return getComputationOptions().usesSediment();
    }

    public boolean usesWaterQuality() {
        return getComputationOptions().usesWaterQuality();
    }

    public WaterQualityData getWaterQualityData() {
        return waterQualityData;
    }

    public QualityState getQualityState() {
        QualityState result = null;

        WaterQualityData data = this.getWaterQualityData();
        if (data != null) {
            result = data.getQualityState();
        }

        return result;
    }

    public void setWaterQualityData(WaterQualityData data) {
        waterQualityData = data;
    }

    /**
     * Holds the water quality component of a routing element (reservoir, reach, junction, sink,
     * diversion); null clears it.
     */
    public void setWaterQuality(WaterQualityElement quality) {
        qualityElement = quality;
    }

    /** The routing element's water quality component; its primary state is the water that leaves. */
    public WaterQualityElement getProcessModel() {
        return qualityElement;
    }

    /** Holds the quality method of a subbasin or source; the element replaces it on each change. */
    public void setQualityComponent(Object component) {
        qualityComponent = component;
    }

    public Object getQualityComponent() {
        return qualityComponent;
    }

    public boolean usesLocalFlow() {
        return this.getComputationOptions().usesLocalFlow();
    }

    public TransportPotential getTransportPotential() {
        return this.getComputationOptions().getTransportPotential();
    }

    public TransportPotential getTransportPotentialAlt() {
        return this.getComputationOptions().getTransportPotentialAlt();
    }

    public FallVelocityMethod getFallVelocityMethod() {
        return this.getComputationOptions().getFallVelocityMethod();
    }

    protected void updateQualityModule() {
        // Empty by default
    }

    /**
     * Override to pass timestep to child objects.
     */
    @Override
    public void setTimeStep(int minutes) {

        // The area and reference flow are given the new step before the flags are cleared and the
        // base class is updated.
        area.setTimeStep(minutes);
        referenceFlow.setTimeStep(minutes);

        setFlowAdjusted(false);
        setResidualAdjusted(false);
        setStageAdjusted(false);

        super.setTimeStep(minutes);

        CalibrationHost host = this.getComputationSet();
        if (host != null) {
            host.setTimeStep(minutes);
        }

	    setModified(true);
	    setDirty(true);
        // This clears the computed flag here and on every downstream element.
        setComputed(false);

        // Notify listeners of the area
        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        ParameterValue param = new ParameterValue(area);
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.areaChanged(param);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    public void setTimeWindow(HecTime start, HecTime end, int timeStep) {

        // Clear the flow data if time window changed
        if (hasFlowGage()) {
            // The window is applied first and then compared with the series. If the series does
            // not take every argument as given, the comparison can find a difference and mark the
            // flow stale.
            getFlowSeries().setTimeWindow(start, end, timeStep);
            getResidualFlowSeries().setTimeWindow(start, end, timeStep);
            ModelTimeSeries gf = getFlowSeries();
            if (!start.equalTo(gf.getStartTime())
                ||  !end.equalTo(gf.getEndTime())
                || timeStep != gf.getInterval()) {
                setFlowAdjusted(false);
            }
        }

        // Clear the stage data if time window changed
        if (hasStageGage()) {
            getStageSeriesRaw().setTimeWindow(start, end, timeStep);
            getResidualStageSeries().setTimeWindow(start, end, timeStep);
            ModelTimeSeries gf = getStageSeriesRaw();
            if (!start.equalTo(gf.getStartTime())
                || !end.equalTo(gf.getEndTime())
                || timeStep != gf.getInterval()) {
                setStageAdjusted(false);
            }
        }

        // Clear the observed sediment data if time window changed
        if (hasSedimentGage()) {
            getSedimentOutSeries().setTimeWindow(start, end, timeStep);
            getTonnesSeries().setTimeWindow(start, end, timeStep);
            ModelTimeSeries gf = getSedimentOutSeries();
            if (!start.equalTo(gf.getStartTime())
                || !end.equalTo(gf.getEndTime())
                || timeStep != gf.getInterval()) {
                setSedimentAdjusted(false);
            }
        }

        getOutflowSeriesData().setTimeWindow(start, end, timeStep);

        // Clear the paired data if time window changed
        if (this.hasPaired()) {
            getStageOutSeriesRaw().setTimeWindow(start, end, timeStep);
            ModelTimeSeries gf = getStageOutSeriesRaw();
            if (!start.equalTo(gf.getStartTime())
                || !end.equalTo(gf.getEndTime())
                || timeStep != gf.getInterval()) {
                setPairedAdjusted(false);
            }
        }

        if (blend != null) {
            blend.setTimeWindow(start, end, timeStep);
        }

        // Sediment data
        if (sedimentData != null) {
            sedimentData.setTimeWindow(start, end, timeStep);
        }

        // Water quality data
        if (this.usesWaterQuality()) {
            // getQualityState returns null when no water quality data is set, so enabling water
            // quality requires the data to be set first.
            this.getQualityState().setTimeWindow(start, end, timeStep);
        }
    }

    /** The short names the project, editors and readers use for the element's name and links. */
    public String name() {
        return getName();
    }

    public String displayName() {
        return getName();
    }

    public BasinElement downstream() {
        return getDownstreamElement();
    }

    /** The gage the element's observed flow is read from. */
    public String getGageName() {
        return getFlowGage();
    }

    /** The area draining to the element: its own and that of the elements upstream of it. */
    public ParameterValue getDrainageArea() {
        return computeTotalArea();
    }

    /** Free text kept with the element in the basin file; empty until set. */
    private String comment = "";

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    /** Set on an element a check found a problem with, such as a negative storage. */
    private boolean flagged;

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** An element not yet computed for the current run needs computing. */
    public boolean isComputeNeeded() {
        return !isComputed();
    }

    public void updateParameter(ModelParameter param) {
        fireParameterChanged(param);
    }

    public void notifyModelChanged(ModelParameter param) {
        fireParameterChanged(param);
    }

    /** The element computes at the run's interval, in minutes. */
    public int getInterval() {
        return DataManager.getInterval();
    }

    /** The element's name as it appears in DSS pathnames (the B part). */
    public String getBPart() {
        return getDssName();
    }

    public String getPathnamePart() {
        return getDssName();
    }

    public void setPathnameParts(String fpart, String eventName) {

        // Set for outflow series
        String bpart = getDssName();
        getOutflowSeriesData().setPathnameParts(fpart, bpart, DataSettings.getOutflowCPart(), eventName);
        getOutflowSeriesData().setDataUnits(2);
        getOutflowSeriesData().setDisplayUnits(this.getUnitSystemDefault());

        // Set for paired data output series
        if (this.hasPaired()) {
            getStageOutSeriesRaw().setPathnameParts(fpart, bpart, DataSettings.getStageCPart(), eventName);
            ModelTimeSeries gf = getStageOutSeriesRaw();
            // The pathname parts are set first and then compared, so the paired flag is cleared
            // only when the series ends up with a different B part or event name.
            if (!bpart.equalsIgnoreCase(gf.getBPart())
                || !eventName.equalsIgnoreCase(gf.getEventName())) {
            setPairedAdjusted(false);
            }
        }

        // Set for flow gage data
        if (hasFlowGage()) {
            getFlowSeries().setPathnameParts(fpart, bpart, DataSettings.getObservedFlowCPart(), eventName);
            getResidualFlowSeries().setPathnameParts(fpart, bpart, DataSettings.getResidualFlowCPart(), eventName);
            ModelTimeSeries gf = getFlowSeries();
            if (!bpart.equalsIgnoreCase(gf.getBPart())
                || !eventName.equalsIgnoreCase(gf.getEventName())) {
                setFlowAdjusted(false);
            }
        }

        // Set for observed stage data
        if (hasStageGage()) {
            getStageSeriesRaw().setPathnameParts(fpart, bpart, DataSettings.getObservedStageCPart(), eventName);
            getResidualStageSeries().setPathnameParts(fpart, bpart, DataSettings.getResidualStageCPart(), eventName);
            ModelTimeSeries gf = getStageSeriesRaw();
            if (!bpart.equalsIgnoreCase(gf.getBPart())
                || !eventName.equalsIgnoreCase(gf.getEventName())) {
                setStageAdjusted(false);
            }
        }

        // Set for observed sediment data
        if (hasSedimentGage()) {
            getSedimentOutSeries().setPathnameParts(fpart, bpart, DataSettings.getObservedSedimentCPart(), eventName);
            getTonnesSeries().setPathnameParts(fpart, bpart, DataSettings.getResidualSedimentCPart(), eventName);
            ModelTimeSeries gf = getSedimentOutSeries();
            if (!bpart.equalsIgnoreCase(gf.getBPart())
                || !eventName.equalsIgnoreCase(gf.getEventName())) {
                setSedimentAdjusted(false);
            }
        }

        // Set for computed sediment data
        if (usesSediment()) {
            // Sediment data is created lazily, the first time pathnames are set while sediment is
            // enabled.
            if (sedimentData == null) {
                createSedimentData();
            }
            sedimentData.setPathnameParts(fpart, getDssName(), DataSettings.getSedimentLoadCPart(), eventName);
        }

        // Set for water quality data
        if (usesWaterQuality()) {
            this.getQualityState().setPathnameParts(fpart, getDssName(), eventName);
        }

        // Set for blend data
        if (blend != null) {
            blend.setPathnameParts(fpart, getDssName(), eventName);
        }
	}

    protected RatingCurve getRatingCurve() {
        return pairedTable;
    }

    public void setPaired(String table) {
        // Four cases: already off, turn off, turn on, or change the table. An empty or null name
        // means off.
        if (pairedTable == null && (table == null || table.length() < 1)) {
            return; // Already off
        }
        if (pairedTable != null && (table == null || table.length() < 1)) {
            // Turn off paired data
            pairedTable.release();
            pairedTable = null;
            pairedDataName = "";
            pairedEnabled = false;
            this.firePairedChanged();
        }
        else if (pairedTable == null && table != null && table.length() > 0) {
            // Turn on paired data
            pairedTable = new RatingCurve(this);
            pairedTable.setTable(table);
            pairedDataName = table;
            pairedEnabled = true;
            this.firePairedChanged();
        }
        else if (pairedTable != null && table != null && table.length() > 0) {
            // Nothing to do if same name
            if (DataSettings.getNameComparator().compare(pairedDataName, table) == 0) {
                return;
            }
            // Change paired data table
            pairedTable.setTable(table);
            pairedDataName = table;
            pairedEnabled = true;
            this.firePairedChanged();
        }
    }

    public String getPairedDataName() {
        return this.pairedDataName;
    }

    public ParameterValue getReferenceFlow() {
        return referenceFlow;
    }

    public String getReferenceFlowLabel() {
        if (referenceFlowLabel != null) {
            return referenceFlowLabel;
        }
        else {
            return "";
        }
    }

    public String getReferencePicture()
    {
        return referencePicture;
    }

 	public ParameterValue getArea() {
		return area;
	}

	/** The element's weight in an area-weighted average over elements: its drainage area. */
	public double getWeight() {
		return area.doubleValue();
	}

    /**
     * Only subbasins and sources contribute their own area; other types start from 0. A source
     * does not add its children. Any undefined value, its own or from upstream, makes the whole
     * total undefined.
     */
    public ParameterValue computeTotalArea() {

        ParameterValue result = new ParameterValue(this.area);

        // Value is area of subbasin/source
        if (this.getType().equals(ComponentType.SUB_BASIN)
            || this.getType().equals(ComponentType.SOURCE)) {
            if (!this.area.getValue().isDefined()) {
                result.getValue().setUndefined();
            }
        }
        else {

            // Else, clear value
            result.setValue(0.0, -1);
        }
        if (this.getType().equals(ComponentType.SOURCE)) {
            return result;
        }

        // Stops at once when this element's own area is undefined, so upstream elements are not
        // visited.
        if (!result.isDefined()) {
            return result;
        }
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            // Diversion links are skipped, so water taken by a diversion is not counted again in
            // the total area.
            if (!link.isDiversion()) {
                BasinElement3 element = link.getUpstream();
                ParameterValue total = element.computeTotalArea();
                if (!total.isDefined()) {
                    result.getValue().setUndefined();
                    return result;
                }
                HecDouble resultArea = new HecDouble(result.getValue());
                resultArea.add(total.getValue());
                result.setValue(resultArea);
            }
        }

        return result;
    }

    /**
     * Sum of the SI area of this element and all non-diversion upstream elements. An undefined
     * area counts as 0, unlike computeTotalArea, which turns undefined.
     */
    double sumArea() {
        double areasq = 0.0;
        if (area.isDefined()) {
            areasq = area.getSiValue().value();
        }
        if (this.getType().equals(ComponentType.SOURCE)) {
            return areasq;
        }
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (!link.isDiversion()) {
                BasinElement3 element = link.getUpstream();
                double total = element.sumArea();
                areasq += total;
            }
        }

        return areasq;
    }

    public int readOutflowSeries(boolean wantMetric, doubleArrayContainer values) {
        HmsTimeSeries series = getOutflowTimeSeries();
        if (wantMetric) {

            // A dirty series gets its B and C parts reset before the read so the pathname matches
            // the current name.
            if (series.dirty()) {
                if (getName() != null)
                    series.setBPart(getDssName());
                series.setCPart(DataSettings.getOutflowCPart());
            }
            series.reset();
        }
        int result = series.read(values);
        // Only codes below -2 are reported. The caller still receives -1 and -2 unchanged.
        if (result < -2) {
            ErrorProcessor.notifyError(
                40005,
                new Object[]{getName(),
                    series.DSSFileName(),
                    series.pathname()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
        }
        return result;
    }

    public int readOutflowInto(HecDoubleArray flow) {
        doubleArrayContainer values = new doubleArrayContainer();
        int result = readOutflowSeries(true, values);
        // On a zero or negative read code the array is emptied, but the code itself is still
        // returned.
        if (result > 0) {
            flow.setSize(result);
            for (int idx = 0; idx < result; idx++) {
                HecDouble item = flow.element(idx);
                item.set(values.array[idx]);
            }
        }
        else {
            flow.setSize(0);
        }
        return result;
    }

    /**
     * The outflow series is created on first use and kept, so every later call returns the same
     * instance.
     */
    public ModelTimeSeries getOutflowSeriesData() {
        if (outflowSeries == null) {
            // Time series for outflow
            double slope = UnitConversion.getFactor(120, 220);
            outflowSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M3/S", "CFS", slope));
            outflowSeries.setType(TimeSeriesTypeEnum.OUTFLOW);
        }
        return outflowSeries;
    }

    public HmsTimeSeries getOutflowTimeSeries() {
        return getOutflowSeriesData().getTimeSeries();
    }

    public SedimentData getSedimentData() {
        return sedimentData;
    }

    protected SedimentData createSedimentData() {
        sedimentData = new SedimentData(this.getSedimentContext(), TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SEDIMENT_LOAD), DssDataType.PER_CUM);
        return sedimentData;
    }

    /**
     * Compute the sediment residuals, if the observed data exists.
     */
    public HmsTimeSeries getTonnesSeriesData() {
        if (!hasSedimentGage() || !isSedimentValid()) {
            return null;
        }
        computeTonnes();
        return getTonnesSeries().getTimeSeries();
    }

    private ModelTimeSeries getTonnesSeries() {
        if (tonnesSeries == null) {
            // Time series for sediment residuals
            double slope = UnitConversion.getFactor(171, 271);
            tonnesSeries = new ModelTimeSeries(DssDataType.PER_CUM, 2, new UnitConversion("TONNES", "TONS", slope));
        }
        return tonnesSeries;
    }

    public boolean hasSedimentGage() {
        boolean result = false;
        if ((sedimentGage != null) && (sedimentGage.length() > 0)) {
            TimeSeriesGage gage = DataManager.getGage(sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
            if (gage != null) {
                result = true;
            }
        }
        return result;
    }

    public String getSedimentGage() {
        return sedimentGage;
    }

    private ModelTimeSeries getSedimentOutSeries() {
        if (sedimentSeries == null) {
            // Time series for observed sediment gage
            double slope = UnitConversion.getFactor(171, 271);
            sedimentSeries = new ModelTimeSeries(DssDataType.PER_CUM, 2, new UnitConversion("TONNES", "TONS", slope));
        }
        return sedimentSeries;
    }

    public HmsTimeSeries getSedimentSeriesData() {
        if (!hasSedimentGage()) {
            return null;
        }

        computeSediment();

        return getSedimentOutSeries().getTimeSeries();
    }

    public int readSediment(doubleArrayContainer values) {

        int result;
        if (hasSedimentGage()) {

			result = computeSediment();
			if (result == 0) {
				result = getSedimentSeriesData().read(values);
			}
        }
        else {
            result = -1;
        }

        return result;
    }

    public int readUnavailable(boolean wantMetric, doubleArrayContainer values) {
        return -1;
    }

    public int readUnavailable(HecDoubleArray unavailable) {
        return -1;
    }

    public boolean hasFlowGage() {
        boolean result = false;
        if ((flowGage != null) && (flowGage.length() > 0)) {
            TimeSeriesGage gage = DataManager.getGage(flowGage, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null) {
                result = true;
            }
        }
        return result;
    }

    public boolean isFlowDataValid() {
        return hasFlowData;
    }

    private void setFlowAdjusted(boolean test) {
        hasFlowData = test;

        if (!test) {
            setResidualAdjusted(false);
        }
    }

    public String getFlowGage() {
       return flowGage;
    }

    public int readFlow(doubleArrayContainer values) {
        int result;
        if (this.hasFlowGage()) {
			result = computeFlow();
			if (result == 0) {
				result = getFlowSeriesData().read(values);
			}
        }
        else {
            result = -1;
        }

        return result;
    }

    public int readFlowInto(HecDoubleArray flow) {
        doubleArrayContainer values = new doubleArrayContainer();
        int result = readFlow(values);
        // readFlow returns -1 when there is no gage. In that case values stays empty, so its
        // length of 0 leads to the empty-array branch.
        if (result == -1) {
            result = values.length;
        }

        if (result > 0) {
            flow.setSize(result);
            for (int idx = 0; idx < result; idx++) {
                HecDouble item = flow.element(idx);
                item.set(values.array[idx]);
            }
        }
        else {
            flow.setSize(0);
        }
        return result;
    }

    public ModelTimeSeries getFlowSeries() {
        if (flowSeries == null) {

            // Time series for observed flow gage
            double slope = UnitConversion.getFactor(120, 220);
            flowSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M3/S", "CFS", slope));
        }
        return flowSeries;
    }

    public HmsTimeSeries getFlowSeriesData() {
        if (!hasFlowGage()) {
            return null;
        }

        computeFlow();

        return getFlowSeries().getTimeSeries();
    }

    protected ModelTimeSeries getResidualFlowSeries() {
        if (residualFlowSeries == null) {

            // Time series for flow residuals
            double slope = UnitConversion.getFactor(120, 220);
            residualFlowSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M3/S", "CFS", slope));
        }
        return residualFlowSeries;
    }

    public HmsTimeSeries getResidualFlowSeriesData() {
        if (!hasFlowGage()) {
            return null;
        }

        if (!isResidualFlowAdjusted()) {
            computeResidualFlow();
        }

        return getResidualFlowSeries().getTimeSeries();
    }

    private ModelTimeSeries getResidualStageSeries() {
        if (residualStageSeries == null) {

            // Time series for stage residuals
            double slope = UnitConversion.getFactor(100, 200);
            residualStageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", slope));
        }
        return residualStageSeries;
    }

    public HmsTimeSeries getResidualStageData() {
        if (!hasStageGage()) {
            return null;
        }

        // Residual stage is offered only after the observed stage has been read. It is computed on
        // each request.
        if (!isStageAdjusted()) {
            return null;
        }

        computeResidualStage();

        return getResidualStageSeries().getTimeSeries();
    }

    public boolean hasStageGage() {
        boolean result = false;
        if ((stageGage != null) && (stageGage.length() > 0)) {
            TimeSeriesGage gage = DataManager.getGage(stageGage, TimeSeriesGageType.STAGE_GAGE);
            if (gage != null) {
                result = true;
            }
        }
        return result;
    }

    public boolean isStageAdjusted() {
        return stageAdjusted;
    }

    final void setStageAdjusted(boolean test) {
        stageAdjusted = test;
    }

    public String getStageGage() {
        return stageGage;
    }

    private ModelTimeSeries getStageSeriesRaw() {
        if (stageSeries == null) {

            // Time series for observed stage gage
            double slope = UnitConversion.getFactor(100, 200);
            stageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", slope));
        }
        return stageSeries;
    }

    public HmsTimeSeries getStageSeriesData() {
        if (!hasStageGage()) {
            return null;
        }

		computeStage();
		return getStageSeriesRaw().getTimeSeries();
    }

    public int readStage(doubleArrayContainer values) {
        int result = 0;

        if (hasStageGage()) {
			result = getStageSeriesData().read(values);
        }
        else {
			result = -1;
        }

        return result;
    }

    public int readStageInto(HecDoubleArray stage) {
        doubleArrayContainer values = new doubleArrayContainer();
        int result = readStage(values);
        if (result == -1) {
            result = values.length;
        }
        if (result > 0) {
            stage.setSize(result);
            for (int idx = 0; idx < result; idx++) {
                HecDouble item = stage.element(idx);
                item.set(values.array[idx]);
            }
        }
        else {
            stage.setSize(0);
        }
        return result;
    }

    public boolean hasPaired() {
        return pairedEnabled;
    }

    private ModelTimeSeries getStageOutSeriesRaw() {
        if (stageOutSeries == null) {

            // Time series for stage computed from paired data
            double slope = UnitConversion.getFactor(100, 200);
            stageOutSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", slope));
        }
        return stageOutSeries;
    }

    public HmsTimeSeries getStageOutData() {
        if (pairedTable != null) {
            // Stage is recomputed from the rating curve only while the paired flag is set.
            if (isPairedAdjusted()) {
                computeStageOut();
            }

            // When the flag is clear, the stage series is returned as it stands.
            return getStageOutSeriesRaw().getTimeSeries();
        }

        return null;
    }

    public BlendMethod getBlendMethod() {
        if (blend == null) {
            return BlendMethod.NO_BLEND;
        }
        return blend.getMethod();
    }

    public BlendComputation getBlendObject() {
        return blend;
    }

    public HmsTimeSeries findSeries(TimeSeriesTypeItem id) {
        HmsTimeSeries result = null;
        List list = getSeries(TimeSeriesCategory.ALL);
        int count = list.size();
        for (int idx = 0; idx < count; idx++) {
            HmsTimeSeries series = (HmsTimeSeries)list.get(idx);
            if (id.equals(series.getTypeItem())) {
                result = series;
                break;
            }
        }

        return result;
    }

    public List getSeries(TimeSeriesCategory type) {

        // Return values
        List result = new ArrayList();

        if (type.equals(TimeSeriesCategory.HYDRO) || type.equals(TimeSeriesCategory.ALL)) {
            result.addAll(getOutflowSeries());
        }
        if (type.equals(TimeSeriesCategory.SEDIMENT) || type.equals(TimeSeriesCategory.ALL)) {
            result.addAll(getSedimentSeries());
        }
        if (type.equals(TimeSeriesCategory.QUALITY) || type.equals(TimeSeriesCategory.ALL)) {
            result.addAll(getQualitySeries());
        }

        return result;
    }

    public List getSeriesTypes(TimeSeriesCategory type) {

        // Return values
        List result = new ArrayList();

        if (type.equals(TimeSeriesCategory.HYDRO) || type.equals(TimeSeriesCategory.ALL)) {
            result.addAll(getOutflowSeriesIds());

        }

        return result;
    }

    public List getOutflowSeries() {
        List result = new ArrayList();

        HmsTimeSeries series;

        series = getOutflowTimeSeries();
        if (series != null) {
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW));
            result.add(series);
        }

        // The observed and residual pairs are listed only once the observed data has been read
        // successfully. getOutflowSeriesIds applies the same conditions, so both lists stay in
        // step.
        if (hasFlowGage() && isFlowDataValid()) {
            series = getFlowSeries().getTimeSeries();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW));
            result.add(series);
            series = getResidualFlowSeries().getTimeSeries();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
            result.add(series);
        }

        if (hasStageGage() && isStageAdjusted()) {
            series = getStageSeriesData();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE));
            result.add(series);
            series = getResidualStageData();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_STAGE));
            result.add(series);
        }

        if (this.hasPaired()) {
            series = getStageOutData();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE));
            result.add(series);
        }

        // A simulated flow series is added only for a real blend; NO_BLEND and UNSPECIFIED_BLEND
        // add nothing.
        if (this.getBlendMethod() != BlendMethod.UNSPECIFIED_BLEND
            && this.getBlendMethod() != BlendMethod.NO_BLEND) {
            series = this.getBlendObject().getSimulatedSeries();
            series.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SIMULATED_FLOW));
            result.add(series);
        }

        return result;
    }

    public List getOutflowSeriesIds() {
        List result = new ArrayList();

        result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OUTFLOW));

        if (hasFlowGage() && isFlowDataValid()) {
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_FLOW));
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_FLOW));
        }

        if (this.hasStageGage() && this.isStageAdjusted()) {
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_STAGE));
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_STAGE));
        }

        if (this.hasPaired()) {
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE));
        }

        if (this.getBlendMethod() != BlendMethod.UNSPECIFIED_BLEND
            && this.getBlendMethod() != BlendMethod.NO_BLEND) {
            result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SIMULATED_FLOW));
        }

        return result;
    }

    public List getSedimentSeries() {
        List result = new ArrayList();

        HmsTimeSeries series;

        SedimentData data = getSedimentData();
        if (data != null) {
            result.addAll(data.getSeriesList());
        }

        // The observed sediment and residual series are listed only after the sediment gage data
        // has been read.
        if (hasSedimentGage() && isSedimentValid()) {
            series = getSedimentSeriesData();
            if (series != null) {
                result.add(series);
            }
            series = getTonnesSeriesData();
            if (series != null) {
                result.add(series);
            }
        }

        return result;
    }

    public List getQualitySeries() {
        List result = new ArrayList();

        if (usesWaterQuality()) {
            QualityState state = getQualityState();
            if (state != null) {
                result.addAll(state.getSeriesList());
            }
        }

        return result;
    }

    /**
     * Add identifiers of the gages and paired data used by this element.
     */
    public void addIdentifiers(DataIdentifierSet set) {

        if (flowGage != null && flowGage.length() > 0) {
            set.add(new DataIdentifier(set, flowGage, TimeSeriesGageType.FLOW_GAGE));
        }

        if (stageGage != null && stageGage.length() > 0) {
            set.add(new DataIdentifier(set, stageGage, TimeSeriesGageType.STAGE_GAGE));
        }

        if (pairedDataName != null && pairedDataName.length() > 0) {
            set.add(new DataIdentifier(set, pairedDataName, PairedDataType.STAGE_DISCHARGE));
        }
    }

    /**
     * Override to clear the observed data flags too.
     */
    @Override
    public void setDirty(boolean test) {
        super.setDirty(test);
        if (test) {
            setFlowAdjusted(false);
            setStageAdjusted(false);
        }
    }

    /**
     * For sorting by name.
     */
    public int compareByName(BasinElement3 other) {
        String first = this.getName();
        String second = other.getName();
        return DataSettings.getNameComparator().compare(first, second);
    }

    // Functions for handling tree elements

    /**
     * Recursively descend children to get full list of upstream elements.
     * If requested, do not descend beyond computation point.
     */
    public List getUpstreamList(boolean stopAtComputationPoint) {
        List result = new Vector();
        List list = getChildList(false);
        int listSize = list.size();
        for (int idx = 0; idx < listSize; idx++) {
            BasinElement3 element = (BasinElement3)list.get(idx);
            // With stopAtComputationPoint set, a computation point and everything above it are
            // left out.
            if (stopAtComputationPoint && element.isComputationPoint()) {
                continue;
            }
            List sublist = element.getUpstreamList(stopAtComputationPoint);
            int sublistSize = sublist.size();
            for (int sl =0; sl < sublistSize; sl++) {
                result.add((BasinElement3)sublist.get(sl));
            }
            result.add(element);
        }

        return result;
    }

    /**
     * Recursively descend children to get full list of upstream elements.
     * Optionally include diversions.
     */
    public List getSortedTree(boolean includeDiversions) {
        ComponentComparator cc = new ComponentComparator();

        List result = new Vector();

        // Sort children links to impose order
        sortChildren();

        // 1) Junctions, reaches, reservoirs and diversions
        List list = getJunctionsAndReaches();
        if (list.size() > 0) {
            // Sort to impose meaningful order
            Collections.sort(list, cc);
            // Iterate
            Iterator it = list.iterator();
            BasinElement3 element;
            while (it.hasNext()) {
                element = (BasinElement3)it.next();
                List sublist = element.getSortedTree(includeDiversions);
                Iterator sl = sublist.iterator();
                while (sl.hasNext()) {
                    result.add((BasinElement3)sl.next());
                }
                // Add the component itself
                result.add(element);
            }
        }

        // 2) Sources and subbasins
        list = getSourcesAndSubBasins();
        if (list.size() > 0) {
            // Sort to impose meaningful order
            Collections.sort(list, cc);
            // Iterate
            Iterator it = list.iterator();
            BasinElement3 element;
            while (it.hasNext()) {
                element = (BasinElement3)it.next();
                if (element.children.size() > 0) {
                    List sublist = element.getSortedTree(includeDiversions);
                    Iterator sl = sublist.iterator();
                    while (sl.hasNext()) {
                        result.add((BasinElement3)sl.next());
                    }
                }
                // Add the component itself
                result.add(element);
            }
        }

        // 3) Diversion children last
        if (includeDiversions) {
            list = getDiversions();
            Iterator it = list.iterator();
            BasinElement3 element;
            while (it.hasNext()) {
                element = (BasinElement3)it.next();
                // Add the component itself
                result.add(element);
            }
        }

        return result;
    }

    private void sortChildren() {
        List allLinks = this.getChildLinks();
        ChildComparator cc = new ChildComparator();
        Collections.sort(allLinks, cc);
    }

    /**
     * This element and all elements upstream of it, not beyond computation points.
     */
    public List getAllDescendants() {
        List result = new ArrayList();
        List children = this.getChildList(false);
        Iterator iter = children.iterator();
        BasinElement3 child;
        while (iter.hasNext()) {
            child = (BasinElement3)iter.next();
            // If child is a computation point, do not include beyond it
            if (child.isComputationPoint()) {
                continue;
            }
            result.addAll(child.getAllDescendants());
        }
        result.add(this);
        return result;
    }

    /**
     * Check that there is no child that matches this one, and that
     * this one is not upstream of the element.
     */
    public boolean canAttachChild(BasinElement3 element) {
        // Check if collision will occur
        int limit = children.size();
        for (int idx = 0; idx < limit; idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (element.equals(link.getUpstream())) {
                return false;
            }
        }
        // Names are compared exactly here, not with the name comparator used elsewhere.
        if (element.containsLocation(this.getName())) {
            // Do not attach parent to descendant
            return false;
        }
        return true;
    }

    public boolean canAttach(BasinElement3 element) {
        // If downstream is defined, cannot add parent
        if (downstream != null) {
            return false;
        }
        return element.canAttachChild(this);
    }

    /**
     * Searches this element and every upstream link, including diversion links, for an exact name
     * match.
     */
    public boolean containsLocation(String name) {
        if (name == null) {
            return false;
        }

        if (name.equals(this.getName())) {
            return true;
        }
        int childSize = children.size();
        for (int idx = 0; idx < childSize; idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (link.getUpstream().containsLocation(name)) {
                return true;
            }
        }

        return false;
    }

    public synchronized boolean isComputationPoint() {
        return computationPoint;
    }

    /**
     * Attach an upstream element. Reaches are connected through a reach
     * connection, other elements through a plain link.
     */
    public int addChild(BasinElement3 element, boolean confirm) {

        // Ignore an element that is already a child
        int childSize = children.size();
        for (int idx = 0; idx < childSize; idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (element.equals(link.getUpstream())) {
                return 0; // Ignore retries
            }
        }

        // Will combined tree contain duplicate names?
        if (confirm && !this.canAttachChild(element)) {
            return -1;
        }

        // Create the link
        ComponentType type = element.getType();
        // A reach connection is used when the child is a reach, or when this element is a reach
        // and the child is neither a subbasin nor a source. Any other pair gets a plain link.
        if (type.equals(ComponentType.REACH)
            || (this.getType().equals(ComponentType.REACH)
                && !type.equals(ComponentType.SUB_BASIN)
                && !type.equals(ComponentType.SOURCE))) {
            // The link endpoints are updated before the connection is built, so the new connection
            // starts out with matching coordinates.
            if (this.getType().equals(ComponentType.REACH)) {
                getLinks().setEnd(element.getLinks().getX(),
                             element.getLinks().getY());
            }
            if (type.equals(ComponentType.REACH)) {
                element.getLinks().setStart(getLinks().getX(),
                                          getLinks().getY());
            }

            ReachConnection reach = new ReachConnection(element, this);
            reach.attach(this);
        }
        else {
            // The new link is not stored here; the children and downstream lists are expected to
            // be filled through addChildLink and setDownstreamLink.
            new BasinChangeEvent(element, this);
        }

        // Update the listeners
        this.fireChildrenChanged();

        return 0;
    }

    /**
     * If there is already a downstream connection, complain.
     */
    public int addDownstream(BasinElement3 element, boolean confirm) {

        // Quick test for collisions
        if (downstream != null) {
            ErrorProcessor.notifyError(
                40006,
                new Object[]{getName(), downstream.getDownstream().getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Will combined tree contain duplicate names?
        if (confirm && !this.canAttach(element)) {
            return -1;
        }

        // Create the link
        ComponentType type1 = element.getType();
        // Mirrors addChild, with this element as the upstream side.
        if (this.getType().equals(ComponentType.REACH)
            || (type1.equals(ComponentType.REACH)
                && !this.getType().equals(ComponentType.SUB_BASIN)
                && !this.getType().equals(ComponentType.SOURCE))) {
            // When both ends are reaches, this reach starts at the end point of the downstream
            // reach.
            if (type1.equals(ComponentType.REACH) && this.getType().equals(ComponentType.REACH)) {
                getLinks().setStart(element.getLinks().getEndX(),
                             element.getLinks().getEndY());
            }
            else {
                if (type1.equals(ComponentType.REACH)) {
                    element.getLinks().setEnd(getLinks().getX(),
                                               getLinks().getY());
                }
                if (this.getType().equals(ComponentType.REACH)) {
                    getLinks().setStart(element.getLinks().getX(),
                                 element.getLinks().getY());
                }
            }

            ReachConnection rc = new ReachConnection(this, element);
            rc.attach(this);
        }
        else {
            new BasinChangeEvent(this, element);
        }

        return 0;
    }

    /**
     * Remove the link to a child, the downstream element or the diversion.
     */
    public int removeChild(BasinElement3 element) {

        // Remove the child link
        for (int idx = 0; idx < children.size(); idx++) {

            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (element.equals(link.getUpstream())) {
                link.release();
                element.fireDownstreamChanged();
                this.fireChildrenChanged();
                return 0;
            }
        }

        //Test if element is downstream
        if (downstream != null
            && element.equals(downstream.getDownstream())) {
            downstream.release();
            downstream = null;
            element.fireChildrenChanged();
            this.fireDownstreamChanged();
            return 0;
        }

        //Test if the element is a diversion
        if (connection != null
            && element.equals(connection.getDownstream())) {
            connection.release();
            connection = null;
            element.fireChildrenChanged();
            this.fireDiversionChanged();
            return 0;
        }

        // Not found
        ErrorProcessor.notifyError(
            40007,
            new Object[]{this.getName(), element.getName()},
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * If there is no child link that matches this one, add it.
     */
    protected int addChildLink(BasinChangeEvent link) {

        // Quick test for collisions
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent childLink = (BasinChangeEvent)children.get(idx);
            // Duplicates are detected with equals and ignored, so repeated registration of the
            // same link is harmless.
            if (link.equals(childLink)) {
                return 0; // Retries allowed
            }
        }

        // Child
        children.add(link);

        // Update the listeners
        this.fireChildrenChanged();

        return 0;
    }

    /**
     * If there is already a downstream connection, complain.
     */
    protected int setDownstreamLink(BasinChangeEvent link) {

        // Quick test for collisions
        if (downstream != null) {
            ErrorProcessor.notifyError(
                40006,
                new Object[]{getName(), downstream.getDownstream().getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // Downstream
        downstream = link;

        // Update the listeners
        this.fireDownstreamChanged();

        return 0;
    }

    /**
     * If there is a child link that matches this one, remove link.
     */
    protected int removeChildLink(BasinChangeEvent link) {

        // Remove reference only, if it exists
        if (children.remove(link)) {
            return 0;
        }

        // Not found
        ErrorProcessor.notifyError(
            40007,
            new Object[]{this.getName(), link.getUpstream().getName()},
            ErrorLevel.ERROR,
            ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * If there is no such connection, complain.
     */
    protected int removeDownstreamLink(BasinChangeEvent link) {

        int result = 0;
        if ((link == null) || (downstream == null)
            || !link.equals(downstream)) {

            ErrorProcessor.notifyError(
                40007,
                new Object[]{getName(), link.getDownstream().getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            result = -1;
        }
        else {
            downstream.release();
            downstream = null;

            setModified(true);
        }

        return result;
    }

    /**
     * If there is no such link, complain.
     */
    protected int removeDiversionLink(ConnectionEvent rtsg) {

        int result = 0;
        if ((rtsg == null) || (connection == null)
            || !rtsg.equals(connection)) {

            ErrorProcessor.notifyError(
                40008,
                new Object[]{getName(), rtsg.getDownstream().getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            result = -1;
        }
        else {
            connection.release();
            connection = null;

            setModified(true);
        }

        return result;
    }

    /**
     * Plain links are always included. Diversion links are added only when divsOnly is true.
     */
    public List getChildList(boolean divsOnly) {
        List result = new Vector();
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (link.isDiversion()) {
                if (divsOnly)
                    result.add(link.getUpstream());
            }
            else {
                result.add(link.getUpstream());
            }
        }
        return result;
    }

    /**
     * Returns all children, diversions included.
     */
    public List getChildren() {
        return getChildList(true);
    }

    /**
     *  Get a list of children that are junctions, reaches, reservoirs or diversions.
     */
    protected List getJunctionsAndReaches() {
        List result = new Vector();
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (link.isDiversion()) {
                // Ignore diversions
                continue;
            }
            ComponentType type = link.getUpstream().getType();
            if (type.equals(ComponentType.JUNCTION)
                || type.equals(ComponentType.REACH)
                || type.equals(ComponentType.RESERVOIR)
                || type.equals(ComponentType.DIVERSION)) {
                result.add(link.getUpstream());
            }
        }

        return result;
    }

    /**
     *  Get a list of children that are sources or subbasins.
     */
    protected List getSourcesAndSubBasins() {
        List result = new Vector();
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (link.isDiversion()) {
                // Ignore diversions
                continue;
            }
            ComponentType type = link.getUpstream().getType();
            if (type.equals(ComponentType.SOURCE)
                || type.equals(ComponentType.SUB_BASIN)) {
                result.add(link.getUpstream());
            }
        }

        return result;
    }

    /**
     *  Get the list of children that are diversions.
     */
    protected List getDiversions() {
        List result = new Vector();
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            if (link.isDiversion()) {
                BasinElement3 element = link.getUpstream();
                ComponentType type = element.getType();
                if (type.equals(ComponentType.DIVERSION)) {
                    result.add(element);
                }
            }
        }

        return result;
    }

    public BasinElement getDownstreamElement() {
        if (downstream != null) {
            return downstream.getDownstream();
        }
        return null;
    }

    public List getChildLinks() {
        return children;
    }

    public BasinChangeEvent getDownstreamLink() {
        return downstream;
    }

    /**
     * Check if the other element is a diversion child of the downstream element.
     */
    public boolean isDiversionOf(BasinElement3 other) {
        boolean result = false;
        if (this.getDownstreamElement() != null) {
            result = this.getDownstreamElement().getChildren().contains(other);
        }
        return result;
    }

    // Functions for tree drawing

    /**
     * Move the link of element1 in front of the link of element2,
     * if it comes after it.
     */
    void reorderChildren(BasinElement3 element1, BasinElement3 element2) {
        List allOfThem = this.getChildLinks();
        BasinChangeEvent link1;
        BasinChangeEvent link2;
        int index1 = -1;
        int index2 = -1;
        for (Object allOfThem1 : allOfThem) {
            link2 = (BasinChangeEvent) allOfThem1;
            if (link2.getUpstream().equals(element2)) {
                index1 = allOfThem.indexOf(link2);
            }
            else {
                if (link2.getUpstream().equals(element1)) {
                    index2 = allOfThem.indexOf(link2);
                }
            }
        }

        if (index2 > -1 && index1 > -1) {
            if (index2 > index1) {
                link2 = (BasinChangeEvent) allOfThem.get(index2);
                link1 = (BasinChangeEvent) allOfThem.get(index1);
                allOfThem.remove(link2);
                // The insert position is read after the removal, so it already accounts for the
                // shifted indices.
                allOfThem.add(allOfThem.indexOf(link1), link2);
            }
        }
    }

    /**
     * Refresh all links of this element.
     */
    @Override
	public void refresh() {
		if (downstream != null) {
			downstream.refresh(this);
		}
		if (connection != null) {
			connection.refresh(this);
		}
        for (int idx = 0; idx < children.size(); idx++) {
            BasinChangeEvent link = (BasinChangeEvent)children.get(idx);
            link.refresh(this);
        }
		super.refresh();
	}

    /**
	 * Prepare to compute.
	 */
	public abstract int prepareRun(HecTime grace, boolean implicitAdvance);

    /** Computes the element, its upstream elements first; 1 when it has no data, negative on failure. */
    public abstract int compute();

    /** Reads the element's block of the state file. */
    public abstract int checkTimeSeries(List gages);

    // Functions to write output

    /**
	 * Add to the summary file output.
	 */
    public int writeSummary(PrintWriter out) {

        // Print basin node
        out.println();
		out.println(getType().toString() + ": " + getName());

        return 0;
    }

	/**
	 * The sediment gage is not copied. The computation point is set last, so its calibration host
	 * moves variables under the new settings.
	 */
	public int copyFrom(BasinElement3 other) {

		setAreaValue(other.getArea().getValue());
		setReferenceFlowValue(other.getReferenceFlow().getValue());
		setReferenceLabel(other.getReferenceFlowLabel());
		setFlowGage(other.getFlowGage());
        setStageGage(other.getStageGage());
		setPaired(other.getPairedDataName());
        setComputationPoint(other.isComputationPoint());

		return 0;
	}

    /**
     * Reads the records of the element's block that writeDetails writes (keys without blanks),
     * marking each one read; the Downstream record is left to the loader, which links the elements.
     */
    public void readProperties(List records) {
        for (int idx = 0; idx < records.size(); idx++) {
            hms.util.ParameterRecord record = (hms.util.ParameterRecord) records.get(idx);
            String key = record.key;
            if (key.equalsIgnoreCase("Description")) {
                setDescription(record.value);
            } else if (key.equalsIgnoreCase("ComputationPoint")) {
                setComputationPoint(record.value.equalsIgnoreCase("Yes"));
            } else if (key.equalsIgnoreCase("Area")) {
                area.set(ModelParameter.parseDouble(record.value));
            } else if (key.equalsIgnoreCase("ReferenceFlow")) {
                referenceFlow.set(ModelParameter.parseDouble(record.value));
            } else if (key.equalsIgnoreCase("ReferenceFlowLabel")) {
                referenceFlowLabel = record.value;
            } else if (key.equalsIgnoreCase("ReferencePicture")) {
                referencePicture = record.value;
            } else if (key.equalsIgnoreCase("ObservedHydrographGage")) {
                flowGage = record.value;
            } else if (key.equalsIgnoreCase("ObservedStageGage")) {
                stageGage = record.value;
            } else if (key.equalsIgnoreCase("ObservedSedimentGage")) {
                sedimentGage = record.value;
            } else if (key.equalsIgnoreCase("RatingTableName")) {
                setPaired(record.value);
            } else if (key.equalsIgnoreCase("CanvasX")) {
                getBasin().parseCanvasX(record.value);
            } else if (key.equalsIgnoreCase("CanvasY")) {
                getBasin().parseCanvasY(record.value);
            } else if (key.equalsIgnoreCase("FromCanvasX")) {
                getBasin().parseFromCanvasX(record.value);
            } else if (key.equalsIgnoreCase("FromCanvasY")) {
                getBasin().parseFromCanvasY(record.value);
            } else if (key.equalsIgnoreCase("LabelX")) {
                getBasin().parseLabelX(record.value);
            } else if (key.equalsIgnoreCase("LabelY")) {
                getBasin().parseLabelY(record.value);
            } else {
                continue;
            }
            record.processed = true;
        }
    }

    @Override
    public void writeDetails(PrintWriter pw) {

        // Write common data
        super.writeDetails(pw);

        if (isComputationPoint()) {
            pw.println("     Computation Point: Yes");
        }

        if (area.isDefined()) {
            pw.println("     Area: " + area.format(2));
        }

        if (referenceFlow.isDefined()) {
            pw.println("     Reference Flow: " + referenceFlow.format(2));
        }
        if (referenceFlowLabel.length() > 0) {
            pw.println("     Reference Flow Label: " + referenceFlowLabel);
        }
        if (referencePicture.length() > 0) {
            if (referencePicture.startsWith(DataSettings.getProjectDirectory())) {
                String projectDir = DataSettings.getProjectDirectory();
                // The extra character skipped after the project directory is the path separator.
                String relativeDir = referencePicture.substring(projectDir.length() + 1);
                pw.println("     Reference Picture: " + relativeDir);
            }
            else {
                pw.println("     Reference Picture: " + referencePicture);
            }
        }
        if (flowGage != null && flowGage.length() > 0) {
            pw.println("     Observed Hydrograph Gage: " + flowGage);
        }
        if (stageGage != null && stageGage.length() > 0) {
            pw.println("     Observed Stage Gage: " + stageGage);
        }
        if (sedimentGage != null && sedimentGage.length() > 0) {
            pw.println("     Observed Sediment Gage: " + sedimentGage);
        }
        if (pairedTable != null) {
            pairedTable.writeDetails(pw);
        }
        if (downstream != null) {
            pw.println("     Downstream: "
                + downstream.getDownstreamName());
        }
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public abstract ParameterValue getParameterValue(ModelParameter param);

    public abstract int setParameterValue(ModelParameter param, HecDouble value);

    /**
     * Read the observed flow time series, if it exists, and set the
     * flow adjusted flag when the data is usable.
     */
    public synchronized int computeFlow() {

        if (this.isFlowDataValid()) {
            return 0; // Already computed
        }

        if (flowGage == null
            || flowGage.length() < 1) {
            ErrorProcessor.notifyError(
                40012,
                new Object[]{getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }
        TimeSeriesGage gage = DataManager.getGage(this.getFlowGage(), TimeSeriesGageType.FLOW_GAGE);
        if (gage == null) {
            ErrorProcessor.notifyError(
                40012,
                new Object[]{getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -2;
        }
        else if (gage.getErrorCount() > 0) {
            ErrorProcessor.notifyError(
                40019,
                new Object[]{getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return -3;
        }

        // Copies are made so the shared start and end times are not changed by later work on this
        // series.
        HecTime start = new HecTime(DataManager.getStartTime());
        HecTime end = new HecTime(DataManager.getEndTime());
        int timeStep = DataManager.getInterval();

        ModelTimeSeries series = getFlowSeries();

        series.setDisplayUnits(this.getUnitSystemDefault());
        // The gage is read in the units the series holds (it writes them in the display units).
        int units = series.getUnitSystem();

        // Read flow
        doubleArrayContainer values = new doubleArrayContainer();
        int count = gage.read(start, end, timeStep, units, 0, values);
        if (gage.findCachedData(start, end) == null) {
            // The read window is registered in the data cache only when the gage has no cached
            // data for it.
            DataManager.getDataCache().add(gage.getDataSource(),
                gage.getLocation(),
                start, end);
        }
        int result = 0;
        // minimum counts intervals, and the series holds minimum + 1 values. For example, 24 hours
        // at a 60-minute step gives 24 intervals and 25 values.
        int minimum = new HecTime(start).computeNumberIntervals(new HecTime(end), timeStep);
        if (count > 0) {
            int missing = NameUtil.countMissing(values.array);
            // Only a fully missing series leaves the flow flag clear. A partly missing series is
            // accepted with a warning.
            if (missing == (minimum + 1)) {
                // Values all missing
                double[] missingValues = new double[(minimum + 1)];
                // This value is the undefined marker that the residual loops test for.
                Arrays.fill(missingValues, -3.4028234663852886E38);
                series.setValues(missingValues);
                series.save();

                // Flow is not adjusted
                this.setFlowAdjusted(false);
                result = 0;

                // Send warning, but not error
                ErrorProcessor.notifyError(
                    40012,
                    new Object[]{this.getName()},
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            }
            else {
                series.setValues(values.array);
                series.save();
                this.setFlowAdjusted(true);
                if (missing > 0) {
                    // Send warning, but not error
                    ErrorProcessor.notifyError(
                        40017,
                        new Object[]{flowGage, this.getName()},
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else {
            // Time series filled with undefined values
            double[] missingValues = new double[(minimum + 1)];
            Arrays.fill(missingValues, -3.4028234663852886E38);
            series.setValues(missingValues);
            series.save();

            // Flow is not adjusted
            this.setFlowAdjusted(false);
            result = 0;

            // Send warning, but not error
            ErrorProcessor.notifyError(
                40012,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    /**
     * Residual = simulated minus observed, with both converted to units code 2 first. An undefined
     * observed value stays undefined. Returns -2 when every observed value is missing, -3 when the
     * observed data is not valid, and -1 when any element upstream is dirty.
     */
    protected int computeResidualFlow() {

        // Set up result
        int result = 0;

        setResidualAdjusted(false);

        // Exit on error
        if (hasData(true) || !hasFlowGage()) {
            return -1;
        }

        int flow = computeFlow();
        if (flow < 0) {
            return flow;
        }

        ModelTimeSeries gf = getOutflowSeriesData();
        ModelTimeSeries gh = getFlowSeries();
        ModelTimeSeries gr = getResidualFlowSeries();
        gr.setDataUnits(2);
        gr.setDisplayUnits(this.getUnitSystemDefault());

        // Every value of the window, the initial one included (getValueCount leaves out the last).
        int valueCount = gf.getTotalValues();
        if (hasFlowGage() && isFlowDataValid()) {
            gf.convertTo(2);
            gh.convertTo(2);
            int missing = 0;
            // The loop follows the outflow value count and assumes the observed series holds at
            // least as many values.
            for (int idx = 0; idx < valueCount; idx++) {
                double flow2 = gh.getValue(idx);
                double value;
                if (flow2 == -3.4028234663852886E38) {
                    // Do not adjust undefined values
                    value = -3.4028234663852886E38;
                    missing++;
                }
                else {
                    // Simulated less observed for residual computation
                    value = gf.getValue(idx) - flow2;
                }
                gr.setValue(idx, value);
            }
            gr.save();

            // Flag computation
            setResidualAdjusted(true);

            // Check for all undefined flow
            if (missing >= valueCount) {
                result = -2;
            }
        }
        else {
            // Residual flow filled with undefined when not computed
            double[] buffer = new double[valueCount];
            Arrays.fill(buffer, -3.4028234663852886E38);
            gr.setValues(buffer);
            gr.save();
            setResidualAdjusted(false);
            result = -3;
        }
        if (result != 0) {
            ErrorProcessor.notifyError(
                40013,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    private boolean isResidualFlowAdjusted() {
        return flowAdjusted;
    }

    private void setResidualAdjusted(boolean test) {
        flowAdjusted = test;
    }

    /**
     * Returns 0 when the data was already read, -1 with no gage name, -2 when the gage is missing,
     * and -3 when every value is missing or the read returned nothing.
     */
    public int computeStage() {
        if (isStageAdjusted()) {
            return 0;  // Already computed
        }
        if (stageGage == null
            || stageGage.length() < 1) {
            ErrorProcessor.notifyError(
                40014,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }

        TimeSeriesGage gage = DataManager.getGage(stageGage, TimeSeriesGageType.STAGE_GAGE);
        if (gage == null) {
            ErrorProcessor.notifyError(
                40014,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -2;
        }

        ModelTimeSeries series = getStageSeriesRaw();

        // Assign units before reading
        int units = this.getUnitSystemDefault();
        series.setDisplayUnits(units);
        series.setDataUnits(units);

        // Read into buffer
        doubleArrayContainer values = new doubleArrayContainer();
        // Unlike flow and sediment, stage reads over the window already set on the series, not the
        // global run window.
        HecTime start = new HecTime(series.getStartTime());
        HecTime end = new HecTime(series.getEndTime());

        // Read stage
        int count = gage.read(start, end, series.getInterval(), units, 0, values);
        if (gage.findCachedData(start, end) == null) {
            DataManager.getDataCache().add(gage.getDataSource(),
                gage.getLocation(),
                start, end);
        }
        int result = 0;
        // Here minimum is the interval count, as in computeFlow.
        int minimum = series.getIntervalCount();
        if (count > 0) {
            int missing = NameUtil.countMissing(values.array);
            if (missing == (minimum + 1)) {
                // Values all missing
                double[] missingValues = new double[(minimum + 1)];
                Arrays.fill(missingValues, -3.4028234663852886E38);
                series.setValues(missingValues);
                series.save();

                // Stage is not adjusted
                this.setStageAdjusted(false);
                result = -3;

                // Send warning, but not error
                ErrorProcessor.notifyError(
                    40014,
                    new Object[]{this.getName()},
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            }
            else {
                series.setValues(values.array);
                series.save();
                this.setStageAdjusted(true);
                if (missing > 0) {
                    // Send warning, but not error
                    ErrorProcessor.notifyError(
                        40018,
                        new Object[]{stageGage, this.getName()},
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else {
            // Time series filled with undefined values
            double[] missingValues = new double[(minimum + 1)];
            Arrays.fill(missingValues, -3.4028234663852886E38);
            series.setValues(missingValues);
            series.save();

            // Stage is not adjusted
            this.setStageAdjusted(false);
            result = -3;

            // Send warning, but not error
            ErrorProcessor.notifyError(
                40014,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    /**
     * Use the outflow to interpolate stage from the rating curve, and set the
     * paired adjusted flag.
     */
    public int computeStageOut() {

        // Set up result
        int result = 0;

        // Exit on error
        boolean valid = true;
        // A table that cannot be found leaves valid true through the caught NullPointerException.
        // In that case only the pairedTable check below stops the computation.
        if (pairedDataName != null && pairedDataName.length() > 0) {
            PairedDataTable data = DataManager.getPairedData(pairedDataName, PairedDataType.STAGE_DISCHARGE);
            try {
                valid = data.checkUnits(2, 2);
            }
            catch (NullPointerException npe) {
            }
        }
        if (!valid) {
            ErrorProcessor.notifyError(
                40016,
                new Object[]{pairedDataName, this.getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }

        if (pairedTable != null) {
            HecDoubleArray flows = new HecDoubleArray();
            readOutflowInto(flows);
            int valueCount = flows.numberElements();
            double[] oflow = flows.getDoubleArray();
            double[] ostage = new double[valueCount];
            // The outflow is read in the output units and the table looks up m3/s, giving meters.
            if (getOutputUnits() == 1) {
                HecDataConversion.convertDoubleUnits(oflow, valueCount, 220, 120);
            }
            // The stage array matches the flow array in length. The series is saved and the paired
            // flag set only when computeStage returns 0.
            result = pairedTable.computeStage(valueCount, oflow, ostage);
            if (result == 0) {
                // paired data adjusted
                ModelTimeSeries s = getStageOutSeriesRaw();
                s.setDataUnits(2);
                s.setDisplayUnits(this.getUnitSystemDefault());
                s.setValues(ostage);
                s.save();
                setPairedAdjusted(true);
            }
        }
        else {
            ErrorProcessor.notifyError(
                40010,
                new Object[]{this.getName()},
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            result = -1;
            this.setPairedAdjusted(false);
        }

        return result;
    }

    private boolean isPairedAdjusted() {
        return pairedAdjusted;
    }

    /**
     * Set the paired adjusted flag.
     */
    private void setPairedAdjusted(boolean test) {
        pairedAdjusted = test;
    }

    /**
     * Residual = stage computed from the rating curve minus observed stage. It needs the paired
     * flag, not just the stage gage. Returns -2 when every observed stage is missing and -1 when
     * not computed.
     */
    protected int computeResidualStage() {

        // Set up result
        int result = 0;

        // Exit on error
        if (hasData(true) || !hasStageGage()) {
            return -1;
        }

        int stage = computeStage();
        if (stage < 0) {
            return stage;
        }

        ModelTimeSeries gs = getStageOutSeriesRaw();
        ModelTimeSeries gl = getStageSeriesRaw();
        ModelTimeSeries gr = getResidualStageSeries();
        gr.setDataUnits(2);
        gr.setDisplayUnits(this.getUnitSystemDefault());

        int valueCount = gs.getTotalValues();
        // The loop follows the computed stage value count and assumes the observed series holds at
        // least as many values.
        if (hasStageGage() && isPairedAdjusted()) {
            int missing = 0;
            for (int idx = 0; idx < valueCount; idx++) {
                double item = gl.getValue(idx);
                double value;
                if (item == -3.4028234663852886E38) {
                    // Do not adjust undefined values
                    value = -3.4028234663852886E38;
                    missing++;
                }
                else {
                    // Computed less observed for residual computation
                    value = gs.getValue(idx) - item;
                }
                gr.setValue(idx, value);
            }
            gr.save();
            // Check for all undefined stage
            if (missing >= valueCount) {
                result = -2;
            }
        }
        else {
            // Residual stage filled with undefined when not computed
            double[] buffer = new double[valueCount];
            Arrays.fill(buffer, -3.4028234663852886E38);
            gr.setValues(buffer);
            gr.save();
            result = -1;
        }
        if (result != 0) {
            ErrorProcessor.notifyError(
                40015,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    /**
     * Same return codes as computeStage, but it reads over the global run window with the
     * element's source, and takes the data units from the gage.
     */
    public int computeSediment() {

        if (isSedimentValid()) {
            return 0;  // Already computed
        }
        if (sedimentGage == null
            || sedimentGage.length() < 1) {

            ErrorProcessor.notifyError(
                40020,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -1;
        }
        TimeSeriesGage gage = DataManager.getGage(sedimentGage, TimeSeriesGageType.SEDIMENT_LOAD);
        if (gage == null) {
            ErrorProcessor.notifyError(
                40020,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
            return -2;
        }
        ModelTimeSeries series = getSedimentOutSeries();

        // Assign units before reading
        series.setDisplayUnits(this.getUnitSystemDefault());

        // Read into buffer
        HecTime start = DataManager.getStartTime();
        HecTime end = DataManager.getEndTime();
        int timeStep = DataManager.getInterval();
        doubleArrayContainer values = new doubleArrayContainer();
        int count = gage.read(start, end, timeStep, source, 2, values);
        series.setDataUnits(HecDataConversion.getUnitSystem(gage.getUnits()));
        if (gage.findCachedData(start, end) == null) {
            DataManager.getDataCache().add(gage.getDataSource(),
                gage.getLocation(),
                start, end);
        }
        int result = 0;
        // Unlike computeFlow, the fill arrays here hold minimum values, not minimum + 1.
        int minimum = start.computeNumberIntervals(end, timeStep);
        if (count > 0) {
            int missing = NameUtil.countMissing(values.array);
            if (missing == (minimum + 1)) {
                // Values all missing
                double[] missingValues = new double[minimum];
                Arrays.fill(missingValues, -3.4028234663852886E38);
                series.setValues(missingValues);
                series.save();

                // Sediment is not adjusted
                this.setSedimentAdjusted(false);
                result = -3;

                // Send warning, but not error
                ErrorProcessor.notifyError(
                    40020,
                    new Object[]{this.getName()},
                    ErrorLevel.WARNING,
                    ErrorDestination.DISPLAYLIST);
            }
            else {
                series.setValues(values.array);
                series.save();
                this.setSedimentAdjusted(true);
                if (missing > 0) {
                    // Send warning, but not error
                    ErrorProcessor.notifyError(
                        40022,
                        new Object[]{sedimentGage, this.getName()},
                        ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                }
            }
        }
        else {
            // Time series filled with undefined values
            double[] missingValues = new double[minimum];
            Arrays.fill(missingValues, -3.4028234663852886E38);
            series.setValues(missingValues);
            series.save();

            // Sediment is not adjusted
            this.setSedimentAdjusted(false);
            result = -3;

            // Send warning, but not error
            ErrorProcessor.notifyError(
                40020,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    /**
     * Residual = computed sediment load minus observed load, indexed up to the outflow value
     * count. Returns -1 when no computed load exists, -2 when the observed read fails,
     * and -3 when the observed data is not valid.
     */
    protected int computeTonnes() {

        // Set up result
        int result = 0;

        // Exit on error
        if (hasData(true) || !hasSedimentGage()) {
            return -1;
        }

        int sediment = computeSediment();
        if (sediment < 0) {
            return sediment;
        }

        ModelTimeSeries series = getTonnesSeries();
        series.setDisplayUnits(this.getUnitSystemDefault());

        int valueCount = getOutflowSeriesData().getValueCount();
        if (hasSedimentGage() && isSedimentValid()) {
            doubleArrayContainer values = new doubleArrayContainer();
            doubleArrayContainer valuesLoad = new doubleArrayContainer();
            sedimentData.read(values);
            int computedSize = values.length;
            series.setDataUnits(sedimentData.getUnits());
            if (computedSize > 0) {
                // Only non-negative read codes are accepted, so the buffer is filled from
                // valuesLoad only when the read supplied data.
                if (readSediment(valuesLoad) >= 0) {
                    double[] buffer = new double[valueCount];
                    for (int idx = 0; idx < valueCount; idx++) {
                        if (valuesLoad.array[idx] == -3.4028234663852886E38) {
                            buffer[idx] = -3.4028234663852886E38;
                        }
                        else {
                            // Simulated less observed for residual computation
                            buffer[idx] = values.array[idx] - valuesLoad.array[idx];
                        }
                    }
                    series.setValues(buffer);
                    series.save();
                }
                else {
                    // Residuals filled with undefined when not computed
                    double[] buffer = new double[valueCount];
                    Arrays.fill(buffer, -3.4028234663852886E38);
                    series.setValues(buffer);
                    series.save();
                    result = -2;
                }
            }
            else {
                // Residuals filled with undefined when not computed
                double[] buffer = new double[valueCount];
                Arrays.fill(buffer, -3.4028234663852886E38);
                series.setValues(buffer);
                series.save();
                result = -1;
            }
        }
        else {
            // Residuals filled with undefined when not computed
            double[] buffer = new double[valueCount];
            Arrays.fill(buffer, -3.4028234663852886E38);
            series.setValues(buffer);
            series.save();
            result = -3;
        }
        if (result != 0) {
            ErrorProcessor.notifyError(
                40021,
                new Object[]{this.getName()},
                ErrorLevel.WARNING,
                ErrorDestination.DISPLAYLIST);
        }

        return result;
    }

    /**
     * Reciprocal of the scaled total area; -1 when the area is too small.
     */
    public double getUnitFactor(int units) {
        // Returns one over the scaled total area. For example, 10 square miles gives 10 *
        // 2.78784E7 / 12 = 23,232,000 and a factor of about 4.30E-8; 10 square kilometers gives 10
        // * 1.0E6 / 1000 = 10,000 and a factor of 1.0E-4.
        double value;
        // A units value of 1 selects the US branch; any other value falls through to SI.
        if (units == 1) {

            // Square miles to square feet, divided by 12
            value = computeTotalArea().getUsValue().value();
            value *= 2.78784E7;
            value /= 12;
        }
        else {

            // Square kilometers to square meters, divided by 1000
            value = computeTotalArea().getSiValue().value();
            value *= 1.0E6;
            value /= 1000.0;
        }

        // Areas under 1.0E-6 are forced to -1 so the reciprocal comes out as -1, which flags an
        // unusable area instead of dividing by zero or a near-zero value.
        if (value < 1.0E-6) {
            value = -1;
        }
        return 1 / value;
    }

    // Event notification methods

    private void notifyListeners(boolean isCalibration) {

        setModified(true);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.computationPointChanged(isCalibration);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    /**
     * Unlike the other fire methods, every listener is cast to ModelListener without a catch, so a
     * listener of another type throws here.
     */
    public void fireParameterChanged(ModelParameter param) {

        setModified(true);
        setDirty(true);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            ModelListener comp = (ModelListener) internalListener;
            comp.parameterChanged(param);
        }

        // Clearing the computed flag last means the observed flags are reset after listeners run,
        // and the change reaches every element downstream.
        setComputed(false);
    }

    /**
     * The change is marked modified, dirty and uncomputed before listeners are told. Listeners
     * receive a copy of the area, not the field itself.
     */
    protected void fireChanged() {
		setModified(true);
		setDirty(true);
		setComputed(false);

        // Notify listeners of the area
        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        ParameterValue param = new ParameterValue(area);
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.areaChanged(param);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    public void fireChildrenChanged() {
		setDirty(true);
		setComputed(false);
        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.childrenChanged(children);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    protected void fireDownstreamChanged() {

        setModified(true);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.downstreamChanged(downstream);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    protected void fireDiversionChanged() {

        setModified(true);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.diversionChanged(connection);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    protected void firePairedChanged() {

        setModified(true);
        setDirty(true);
		setComputed(false);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.ratingChanged(pairedTable);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    protected void fireReferenceChanged() {

        setModified(true);
        setDirty(true);
		setComputed(false);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.referenceFlowChanged(this.referenceFlow, this.referenceFlowLabel);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    protected void fireReferencePictureChanged() {

        setModified(true);

        List internalListeners;
        synchronized(listeners) {
            internalListeners = new ArrayList(listeners);
        }
        for (Object internalListener : internalListeners) {
            try {
                BasinComponent comp = (BasinComponent) internalListener;
                comp.referencePictureChanged(referencePicture);
            }
            catch (ClassCastException cce) {
            }
        }
    }

    /**
     * Change a gage name to the new value.  Return the number of
     * gages that changed.
     */
    public int renameGage(String oldName, String newName, TimeSeriesGageType gageType) {
        // Each rename goes through the matching setter, so the cached observed data is invalidated
        // and listeners are notified. The return value is 0 or 1.
        int result = 0;
        if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getFlowGage())) {
                setFlowGage(newName);
                result++;
            }
        }
        else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getStageGage())) {
                setStageGage(newName);
                result++;
            }
        }
        else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            if (DataSettings.getNameComparator().equals(oldName, getSedimentGage())) {
                setSedimentGage(newName);
                result++;
            }
        }
        return result;
    }

    /**
     * Remove a gage.  Return the number of
     * gages that changed.
     */
    public int removeGage(String oldName, TimeSeriesGageType gageType) {
        int result = 0;
        if (gageType.equals(TimeSeriesGageType.FLOW_GAGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getFlowGage())) {
                setFlowGage("");
                result++;
            }
        }
        else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getStageGage())) {
                setStageGage("");
                result++;
            }
        }
        else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            if (DataSettings.getNameComparator().equals(oldName, getSedimentGage())) {
                setSedimentGage("");
                result++;
            }
        }
        return result;
    }

    /**
     * Change a table name to the new value.  Return the number of
     * tables that changed.
     */
    public int renamePaired(String oldName, String newName, PairedDataType tableType) {
        int result = 0;
        if (tableType.equals(PairedDataType.STAGE_DISCHARGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getPairedDataName())) {
                setPaired(newName);
                result++;
            }
        }
        return result;
    }

    /**
     * Remove a table.  Return the number of
     * tables that changed.
     */
    public int removePaired(String oldName, PairedDataType tableType) {
        int result = 0;
        if (tableType.equals(PairedDataType.STAGE_DISCHARGE)) {
            if (DataSettings.getNameComparator().equals(oldName, getPairedDataName())) {
                setPaired("");
                result++;
            }
        }
        return result;
    }

    public List getBlendSeriesFor(ComputationMethod method) {
        List result = new ArrayList();
        if (method.category().equals(ComputationMethodCategory.BLENDING)) {
            BlendComputation blend = this.getBlendObject();
            if (blend != null) {
                result.addAll(blend.getSeriesFor(method));
            }
        }
        return result;
    }

    public List getBlendSeries() {
        List result = new ArrayList();
        BlendComputation blend = this.getBlendObject();
        if (blend != null) {
            List allTypes = blend.getAllSeries();
            result.addAll(allTypes);
        }
        return result;
    }

    public List getEmptyList() {
        return getParameterItems();
    }

    public DataSeries getDataSeries(ModelParameter param) {
        ParameterValue pv = this.getParameterValue(param);
        return new DataSeries(pv);
    }

    /**
     * For Comparable interface, so that components can be sorted by name.
     */
    @Override
    public int compareTo(Object other) {
        // Throws ClassCastException when other is not a BasinElement3.
        return compareByName((BasinElement3)other);
    }

    /**
     * For the Callable interface, so that components can be executed in parallel
     * with return values.
     */
    @Override
    public Object call() {

        // Lets an executor run the element. With mode 0 this runs computeFlow2 and counts down the
        // shared latch.
        return this.call2();
    }


    /*
     * The compute methods of the element (loss, transform, baseflow, routing) reach the members
     * above under the names below.
     */

    public void notifyParameterChanged(ModelParameter param) {
        fireParameterChanged(param);
    }

    public void parameterChanged(ModelParameter param) {
        fireParameterChanged(param);
    }

    public void applyParameter(ModelParameter param) {
        fireParameterChanged(param);
    }

    public boolean containsElement(String name) {
        return containsLocation(name);
    }

    public String getElementName() {
        return getName();
    }

    public String getBasinName() {
        return getName();
    }

    /** The number of decimals the program shows values with. */
    public int getPrecision() {
        return DataManager.getSettings().getPrecision();
    }

    public int getDecimalPlaces() {
        return getPrecision();
    }

    /** The element's outflow series, which the compute methods write. */
    public ModelTimeSeries getOutputSeries() {
        return getOutflowSeriesData();
    }

    public HmsTimeSeries getResultSeries() {
        return getOutflowTimeSeries();
    }

    /*
     * A link (BasinChangeEvent) registers itself with its two elements under the names below:
     * the downstream element (its start) holds it as a child link, the upstream element (its end)
     * as its downstream link.
     */

    public int addOutgoingLink(BasinChangeEvent link) {
        return addChildLink(link);
    }

    /** Drops the link between this element and the other, whichever way it runs. */
    public int disconnect(BasinElement3 other) {
        return removeChild(other);
    }

    /** A diversion may divert to any element but a source and itself. */
    public boolean isLegalConnection(Diversion div) {
        return div != null && div != this && !ComponentType.SOURCE.equals(getType());
    }

    /** Told when a diversion stops diverting to this element. */
    public void connectionRemoved() {
        setModified(true);
    }

    public int addIncomingLink(BasinChangeEvent link) {
        return setDownstreamLink(link);
    }

    public int removeOutgoingLink(BasinChangeEvent link) {
        return removeChildLink(link);
    }

    public int removeIncomingLink(BasinChangeEvent link) {
        return removeDownstreamLink(link);
    }

    /** True once the compute under way was asked to stop. */
    public boolean isCanceled() {
        return ComputeControl.isCanceled();
    }

    public boolean isCancelled() {
        return isCanceled();
    }

    public boolean isComputeCanceled() {
        return isCanceled();
    }

    /*
     * The element classes (subbasin, reach, junction) and the flow routines reach the members
     * above under the names below.
     */

    /** Whether the element must be computed again; UNKNOWN until asked after a reset. */
    protected ComputeState computeState = ComputeState.UNKNOWN;

    /** Forgets what the last compute found, so the next one asks again. */
    public void resetForCompute() {
        computeState = ComputeState.UNKNOWN;
        clearState();
    }

    public boolean needsCompute(HecTime time, String name) {
        return hasDataChanged(time, name);
    }

    /** True when the element is dirty, or an upstream one is, or its stored results under the key are missing. */
    public boolean needsCompute(String cacheKey) {
        return hasDataFor(cacheKey);
    }

    /** True when data the element reads changed after the time; the element types add theirs. */
    public boolean hasDataChanged(HecTime time, String name) {
        return isTimeInRange(time, name);
    }

    public ModelTimeSeries getOutflow() {
        return getOutflowSeriesData();
    }

    public int getOutputUnits() {
        return getUnitSystem();
    }

    public int getOutputUnitSystem() {
        return getUnitSystem();
    }

    public String getLocationName() {
        return getName();
    }

    public String getObservedFlowGageName() {
        return getFlowGage();
    }

    public boolean hasObservedStage() {
        return hasStageGage();
    }

    public String getObservedStageGageName() {
        return getStageGage();
    }

    public int computeFlowResiduals() {
        return computeResidualFlow();
    }

    public int computeObservedStage() {
        return computeStage();
    }

    public int computeStageResiduals() {
        return computeResidualStage();
    }

    /** Results that changed make the element dirty. */
    public void setResultsChanged(boolean changed) {
        setDirty(changed);
    }

    /** Cleared results leave the element, and those downstream, to be computed again. */
    protected void clearResults() {
        setComputed(false);
    }

    public void collectReferences(DataIdentifierSet references) {
        addIdentifiers(references);
    }

    public void setDataIdentifiers(DataIdentifierSet references) {
        addIdentifiers(references);
    }

    public int renamePairedData(String oldName, String newName, PairedDataType type) {
        return renamePaired(oldName, newName, type);
    }

    public int removePairedData(String name, PairedDataType type) {
        return removePaired(name, type);
    }

    public void printSummary(PrintWriter out) {
        writeSummary(out);
    }

    public boolean isSedimentEnabled() {
        return usesSediment();
    }

    public boolean hasSediment() {
        return usesSediment();
    }

    public boolean isQualityEnabled() {
        return usesWaterQuality();
    }

    public boolean hasWaterQuality() {
        return usesWaterQuality();
    }

    public boolean isWaterQualityEnabled() {
        return usesWaterQuality();
    }

    public ComponentType getType() {
        return getComponentType();
    }

    public ComponentType componentType() {
        return getComponentType();
    }

    /** Sets the DSS A and F parts of the element's series; the flow elements add their inflow. */
    public void updateData(String aPart, String fPart) {
        setPathnameParts(aPart, fPart);
    }

    public void setOutputPaths(String aPart, String fPart) {
        updateData(aPart, fPart);
    }

    /** Only a subbasin whose transform routes it through another element is subordinate. */
    public boolean isSubordinateTo(BasinElement3 element) {
        return false;
    }

    /** Opens the element's block of the state file; the element types add their states and End. */
    public int writeState(PrintWriter writer) {
        writer.println(getComponentType().toString() + ": " + getName());
        return 0;
    }

    /** The run names the DSS file (A part) and F part the element's series are written under. */
    public void renameTarget(String oldName, String newName) {
        setOutputPaths(oldName, newName);
    }

    /** Reports the element's missing or invalid data; an element with nothing to check has none. */
    public int countErrors() {
        return 0;
    }

    public int countIssues() {
        return countErrors();
    }

    /** The computation units the element adds to a parallel compute; only subbasins have one. */
    public int getSubcomponentCount() {
        return 0;
    }

    /** The items of the given method the element computes with; the element types add theirs. */
    public List getComputationItems(ComputationMethod method) {
        return new ArrayList();
    }

    /** The parameters of all the element's methods; the element types add theirs. */
    public List getParameterItems() {
        return new ArrayList();
    }

    public List getParameterTypes() {
        return new ArrayList();
    }

    public DataSeries getParameterSeries(ModelParameter param) {
        return getDataSeries(param);
    }

    /** The element's position on the map (for a reach, its two ends). */
    public BasinExtent getExtent() {
        return getBasin();
    }

    public BasinExtent getLocation() {
        return getBasin();
    }

    public BasinExtent location() {
        return getBasin();
    }

    public BasinExtent getGeometry() {
        return getBasin();
    }

    public BasinExtent getLinks() {
        return getBasin();
    }

    /** The path of the reference picture, as the project reads it to resolve it. */
    public String getFlowGageLink() {
        return getReferencePicture();
    }

    public String getIdentifier() {
        return getName();
    }

    /** The DSS B part of the element's series: its name. */
    public String getDssName() {
        return getName();
    }

    public int getUnitSystemDefault() {
        return getUnitSystem();
    }

    /**
     * Set by a notice of the element's route, sediment, quality or tables, which then clears the
     * modified flag: the element is saved with its basin all the same. The basin's save and load clear it.
     */
    private boolean changed;

    public void setChanged(boolean changed) {
        this.changed = changed;
        if (changed)
            notifyDirty();
    }

    public boolean isModified() {
        return modified || changed;
    }

    public boolean isChanged() {
        return isDirty();
    }

    /** Results still valid leave the element computed; invalid ones leave it to compute again. */
    public void setResultsValid(boolean valid) {
        setComputed(valid);
    }

    /** An element flagged to compute is dirty until computed. */
    public void setComputeFlag(boolean compute) {
        setDirty(compute);
    }

    /** Results of the element are stored under the cache key while it needs no compute. */
    public boolean hasCache(HecTime runTime, String cacheKey) {
        return !needsCompute(cacheKey) && !hasDataChanged(runTime, cacheKey);
    }

    /** Whether the element's results come from its cache in this run. */
    public void setCacheFlag(boolean useCache) {
        cacheUsed = useCache;
    }

    public boolean isCacheUsed() {
        return cacheUsed;
    }

    /** Results are current while no data the element reads changed after the time. */
    public boolean isCurrent(HecTime time, String name) {
        return !hasDataChanged(time, name);
    }

    /** A run option set by name from the basin runner's templates. */
    public void setOption(String name, String value) {
        runOptions.put(name, value);
    }

    public String getOption(String name) {
        return (String) runOptions.get(name);
    }

    /** The property the basin runner sets on the element named in its template. */
    public void setValue(String property) {
        runProperty = property;
    }

    public String getRunProperty() {
        return runProperty;
    }

    /** The other name the basin file gives the element. */
    public void setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
    }

    public String getAlias() {
        return alias;
    }

    /** The element can be edited while the project's files can be saved. */
    public boolean isEditable() {
        return ErrorProcessor.canProjectFilesBeSaved();
    }

    public boolean isSedimentActive() {
        return usesSediment();
    }

    public boolean isQualityActive() {
        return usesWaterQuality();
    }

    /** An element that needs computing is not computed. */
    public void setNeedsCompute(boolean needed) {
        setComputed(!needed);
    }

    /** Set while the element tells its listeners of a change of its methods. */
    private boolean updating;

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isUpdating() {
        return updating;
    }

    public boolean hasDischarge(String location) {
        return hasDataFor(location);
    }

    /** Starts a compute from what the element's data say now. */
    public void prepareCompute() {
        resetForCompute();
    }

    /** The number of the element's gages (flow, stage or sediment, by type) of the name. */
    public int countGageUses(String name, TimeSeriesGageType type) {
        String gage = null;
        if (type.equals(TimeSeriesGageType.FLOW_GAGE)) {
            gage = getFlowGage();
        }
        else if (type.equals(TimeSeriesGageType.STAGE_GAGE)) {
            gage = getStageGage();
        }
        else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            gage = getSedimentGage();
        }
        return gage != null && DataSettings.getNameComparator().equals(name, gage) ? 1 : 0;
    }

    /** 1 when the element's stage-discharge table is the one named, else 0. */
    public int countPairedDataUses(String name, PairedDataType type) {
        return type.equals(PairedDataType.STAGE_DISCHARGE)
            && DataSettings.getNameComparator().equals(name, getPairedDataName()) ? 1 : 0;
    }

    public boolean loadParameters(HecTime time, String name) {
        return isTimeInRange(time, name);
    }

    /** The location (DSS B part) the element's parts write their series under. */
    public String getParentName() {
        return getName();
    }

    public void setRunDates(String aPart, String fPart) {
        setPathnameParts(aPart, fPart);
    }

    public List getParameters(ComputationMethod method) {
        return getComputationItems(method);
    }

    /** Brings the element's optional parts into line with the basin's options after a change. */
    protected void onUpdate() {
        updateQualityModule();
    }

    /** A calibration variable sets its parameter on the element. */
    public int setCalibrationValue(ModelParameter parameter, HecDouble value) {
        return setParameterValue(parameter, value);
    }

    public void startCompute() {
        prepareCompute();
    }

    /** The outflow series, whose pathname the element's other series follow. */
    public HmsTimeSeries getPathname() {
        return getOutflowTimeSeries();
    }

    /** Results that are no longer current leave the element to compute again. */
    public void setCurrent(boolean current) {
        setComputed(current);
    }

    /** The element's place in the basin's order. */
    public int getIndex() {
        return getOrder();
    }
}
