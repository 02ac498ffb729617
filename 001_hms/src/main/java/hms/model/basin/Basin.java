/*
 * Holds a basin model's network of elements together with its zone configurations, map schematic,
 * run options and compute engine, and keeps them in step as the model is edited, loaded, saved and
 * computed. Edits reach the elements through the shared component set and raise the model and
 * compute dirty flags. Changes are announced by copying the listener list under its lock and
 * calling the listeners that are basin listener adapters. Loading reads the header records for the
 * name and description, builds the basin and hands the file to the loader. Saving writes the
 * header, run options, elements, schematic, computation points and configurations in that order.
 * Compute preparation marks elements dirty and prepares each root, while the compute pass hands
 * subbasins to the engine and then computes each root element in turn.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Version;
import hms.model.ComputeObserver;
import hms.model.ElementComputeTarget;
import hms.model.ModelChangeListener;
import hms.model.Project;
import hms.model.ViewSettings;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.GridNamedCanopy;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.DeficitConstantLoss;
import hms.model.basin.lossrate.GriddedDeficitConstantLoss;
import hms.model.basin.lossrate.GriddedScsLoss;
import hms.model.basin.lossrate.GriddedSoilMoistureAccountLoss;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.ReachSediment;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SimpleGradeScale;
import hms.model.basin.sediment.TransportPotential;
import hms.model.basin.sediment.TransportPotentialMethod;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataLimits;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ExtentBox;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.evapotrans.MonthlyEvapotrans;
import hms.model.project.BasinRef;
import hms.model.project.ComponentType;
import hms.model.project.MetInitSettings;
import hms.model.project.OptimizerConfig;
import hms.model.project.RunLogEntry;
import hms.util.BasinLoader;
import hms.util.NameUtil;
import hms.util.ParameterRecord;
import hms.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Basin definition, the top level container of the basin model.
 */
public class Basin extends ElementComputeTarget implements Comparable {

    /**
     * The element network. The copy constructor, the lookups, the filters and the save all walk
     * this one set, and getNetwork hands out the same object rather than a separate view.
     */
    private ComponentSet components;

    /**
     * The basin file's bare name as loadBasin sets it from file.getName(), not a full path;
     * saveValues takes the path to write from its caller instead of from this field.
     */
    protected String fileName;

    /**
     * Saved as the Enable Flow Ratio record. Turning it off wipes the flow ratio of every source
     * and subbasin (see setEnableFlowRatio), and turning it back on restores nothing.
     */
    protected boolean enableFlowRatio;

    /**
     * Pushed to each junction only when applyLocalFlowToJunctions runs; changing it through its
     * setter raises both the model and the compute dirty flags.
     */
    protected boolean computeLocalFlowAtJunctions;

    /**
     * Pushed to sources, diversions and reservoirs by applyMissingFlowToZero, and saved as the
     * Missing Flow To Zero record with Yes or No.
     */
    protected boolean missingFlowToZero;

    /** Minutes from the start of the day to the run's start and end times. */
    protected int startOffset;
    protected int endOffset;

    /**
     * Run options.
     */
    private RunOptions runOptions;

    protected int count = 0;

    /**
     * Map and view settings of the basin. releaseReferences nulls it and applySchematicRecords
     * builds a new one on demand, so saveValues and the copy constructor test it before use.
     */
    protected BasinContext schematic;

    /**
     * Forces a save when no dirty flag is raised; modelDirty reports it, and saveValues clears it
     * after a completed write.
     */
    protected boolean saveRequired;

    /**
     * Computation engine for this basin.
     */
    private ComputeEngine computeEngine;

    /**
     * Per-basin meteorology and grid state. releaseReferences nulls it, and applyMeteorologyModel
     * builds a fresh one when it finds it missing.
     */
    protected BasinComputation meteorologyManager;
    /**
     * Path of the grid cell file, empty when none is set; relative names are resolved against the
     * working directory at the point of use, not when stored.
     */
    protected String gridCellFile;

    /**
     * Unit system code. saveValues writes 1 as English and 2 as Metric, and setUnitSystem converts
     * every element and the run options before it stores a new code here.
     */
    protected int unitSystem;

    /**
     * Set by callers to demand a compute; isComputeRequired also answers true when any element
     * reports that it has been visited.
     */
    protected boolean computeRequired;

    /**
     * Re-entry guard for notifyListenersOfChange, raised while it is calling listeners so a
     * listener that changes text does not start a nested round.
     */
    protected boolean notifying;

    /**
     * Raised by the first releaseReferences so later calls return at once; notifyListenersOfChange
     * also stays silent once it is set.
     */
    protected boolean released;

    /**
     * Raised by suspendNotifications and lowered by resumeNotifications; while raised,
     * notifyListenersOfChange returns without calling any listener.
     */
    protected boolean notificationsSuppressed;

    /**
     * The list of zone configurations applied to this basin.
     */
    private List configurations;

    /**
     * The active zone configuration for the basin.
     */
    private ZoneSet activeConfiguration;

    /**
     * Builds an empty basin. The name is registered with the data settings first, and the run
     * options and schematic are created before the unit system is applied, because setUnitSystem
     * converts the run options when the code changes.
     */
    public Basin(String name, MetInitSettings settings) {
        super(name);
        DataSettings.registerBasinName(this.name);
        components = new ComponentSet(this);
        // Starts at 0 so the setUnitSystem call below only converts when the session asks for
        // another system; when it does, the new basin also ends up marked model and compute dirty.
        unitSystem = 0;
        computeRequired = false;
        notifying = false;
        released = false;
        notificationsSuppressed = false;
        enableFlowRatio = false;
        computeLocalFlowAtJunctions = false;
        missingFlowToZero = false;

        // Must exist before setUnitSystem runs, since that method calls runOptions.applyUnitSystem
        // whenever the code differs from the current one.
        runOptions = new RunOptions(this);

        schematic = new BasinContext(this);
        saveRequired = false;
        setUnitSystem(settings.getUnitSystem());
        // Created after the unit system is applied; setUnitSystem does not touch the meteorology
        // state, so its order here does not affect the conversion.
        meteorologyManager = new BasinComputation(this);
        // Empty means no grid cell file; writeSubBasinGridCells posts an error and returns -1
        // rather than write without one.
        gridCellFile = "";
        configurations = new ArrayList();
    }

    /**
     * Copy constructor.
     *
     * @param basin The model to copy.
     */
    public Basin(Basin basin) {
        // Copies settings, schematic, meteorology state and elements from the source basin, then
        // rebuilds the links between the copied elements by name and copies each zone
        // configuration into this basin, so the copy shares no element with the source.
        super(basin);
        // Cleared here and set from the source further down without calling setUnitSystem, so the
        // copy is neither converted nor marked dirty by the assignment.
        unitSystem = 0;
        computeRequired = false;
        notifying = false;
        released = false;
        notificationsSuppressed = false;
        enableFlowRatio = basin.enableFlowRatio;
        computeLocalFlowAtJunctions = basin.computeLocalFlowAtJunctions;
        missingFlowToZero = basin.missingFlowToZero;

        // The run options, schematic and meteorology state are each built as new objects bound to
        // this basin, taking the source's settings.
        runOptions = new RunOptions(this, basin.runOptions);
        schematic = new BasinContext(this, basin.getSchematic());
        if (schematic == null) {
            schematic = new BasinContext(this);
        }
        saveRequired = false;
        unitSystem = basin.getUnitSystem();
        fileName = basin.fileName;
        meteorologyManager = new BasinComputation(basin.meteorologyManager, this);
        gridCellFile = basin.getGridCellFile();
        // The element set is duplicated first with no links; the links are restored below by name
        // lookups in this basin's own set.
        components = new ComponentSet(this, basin.components);
        // connect change notifiers
        Iterator iterator = components.iterator();
        // Each copied element gets an ElementNotifier bound to this basin, the same wiring
        // addComponent and placeComponent give a new element.
        while (iterator.hasNext()) {
            BasinElement element = (BasinElement) iterator.next();
            new ElementNotifier(element, this);
        }
        // startCopy and endCopy bracket the whole reconnection, and every link made inside it
        // passes addName as false.
        getComponents().startCopy();
        // The source's elements are walked because only they still hold links; connectComponents
        // and setOutflowTarget then find the same-named copies in this basin's set.
        Iterator iterator1 = basin.components.iterator();
        while (iterator1.hasNext()) {
            BasinElement element = (BasinElement) iterator1.next();
            BasinElement downstream = element.getDownstreamElement();
            if (downstream != null) {
                // The copy of the downstream element takes the copy of this element as its
                // upstream child, so the link runs the same way as in the source.
                connectComponents(element.getName(), downstream.getName(), false);
            }

            // Reconnect diverters...
            if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                BasinElement diverter = ((Diversion) element).getDivertTo();
                if (diverter != null) {
                    // setOutflowTarget picks connectDivertTo for a diversion and connectTo for a
                    // reservoir, so both kinds of outflow link are restored through this one call.
                    setOutflowTarget(element.getName(), diverter.getName(), false);
                }
            }
            // Reconnect links...
            if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
                BasinElement link = ((BasinElement2) element).getLinkedElement();
                if (link != null) {
                    // A reservoir's linked element is restored by name like a diversion target; a
                    // reservoir with no link is passed over.
                    setOutflowTarget(element.getName(), link.getName(), false);
                }
            }
        }
        getComponents().endCopy();
        // Copy configurations.
        configurations = new ArrayList();
        List basinConfigs = basin.getConfigurations();
        for (Iterator itr1 = basinConfigs.iterator(); itr1.hasNext(); ) {
            ZoneSet config = (ZoneSet) itr1.next();
            // Each zone set is copied with this basin as its owner and kept in the source's order;
            // the active configuration is not carried over, so the copy starts with none.
            ZoneSet copy = new ZoneSet(config, this);
            configurations.add(copy);
        }
    }

    /**
     * Handles memory cleanup on the object.
     */
    @Override
    public void releaseReferences() {
        // Releases the element set, meteorology state, schematic, run options and engine in that
        // order, nulling the owned references that other members test for null. The released flag
        // makes repeated calls harmless.
        if (released) {
            // don't release twice
            return;
        }
        // Raised before any part is let go, so notifyListenersOfChange is already silent while the
        // parts below are released.
        released = true;
        components.release();
        if (meteorologyManager != null) {
            meteorologyManager.release();
            meteorologyManager = null;
        }
        if (schematic != null) {
            schematic.release();
            schematic = null;
        }
        if (runOptions != null) {
            runOptions.release();
            runOptions = null;
        }
        if (computeEngine != null) {
            computeEngine.release();
        }
        // The superclass release runs last, after the basin's own parts.
        super.releaseReferences();
    }

    /**
     * Implements Comparable.
     *
     * @param obj Other model to differentiate with this one.
     * @return negative if this is less than that, zero if this is equal to that, positive if this
     * is greater than that.
     */
    @Override
    public int compareTo(Object obj) {
        // Orders basins by name under the shared collator from DataSettings, the same comparison
        // used for element and configuration lookups; an argument that is not a Basin throws
        // ClassCastException at the cast.
        Basin that = (Basin) obj;
        String thisName = name();
        String thatName = that.name();
        return DataSettings.getCollator().compare(thisName, thatName);
    }

    public ComponentSet getComponents() {
        return components;
    }

    /** The elements of the basin as the network that listeners observe. */
    public ComponentSet getNetwork() {
        return components;
    }

    /** Whether the element network has no invalid components; an invalid one is reported. */
    public boolean isValid() {
        return !hasInvalidComponents();
    }

    /** Minutes from the start of the day to the run's start time. */
    public void setStartOffset(int minutes) {
        startOffset = minutes;
    }

    /** Minutes from the start of the day to the run's end time. */
    public void setEndOffset(int minutes) {
        endOffset = minutes;
    }

    /**
     * Iterate the computation points for the basin and call the refresh method in each.
     */
    public void updateComputationPoints() {
        // Works on the list getComputationPoints builds each time, so hosts are refreshed in
        // element order and elements without a computation point are skipped.
        List computationPoints = getComputationPoints();
        for (Iterator itr1 = computationPoints.iterator(); itr1.hasNext(); ) {
            CalibrationHost host = (CalibrationHost) itr1.next();
            host.refresh();
        }
    }

    /**
     * Returns the all of the computation points defined on this basin.
     *
     * @return the list of computation points.
     */
    public List getComputationPoints() {
        // One entry per computation point (an element with a calibration host), in set order,
        // whatever the element type.
        List basinComponents = getComponents().getElements();
        List computationPoints = new ArrayList();
        for (Iterator itr1 = basinComponents.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComputationSet() != null)
                computationPoints.add(element.getComputationSet());
        }
        return computationPoints;
    }

    /**
     * @param path
     * @return time
     */
    public static HecTime readLastModifiedTime(String path) {
        // The returned time has second granularity and is left as created unless both
        // LastModifiedDate and LastModifiedTime records are found; a missing file prints a message
        // and returns that time unchanged.
        HecTime time = new HecTime(HecTime.SECOND_GRANULARITY);
        File file = new File(path);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            System.out.println("Could not load basin file: " + path);
            return time;
        }
        // All records are read first and the reader is closed before the scan; a failure while
        // closing is ignored.
        List records = new ArrayList(40);
        NameUtil.readRecords(reader, records, false, false);
        try {
            reader.close();
        } catch (IOException e) {
        }
        String date = "";
        String timeString = "";

        // Keys match ignoring case. The scan stops as soon as both values are non-empty, so a
        // later repeat of either key is only taken while the other is still missing.
        for (Iterator itr1 = records.iterator(); itr1.hasNext(); ) {
            ParameterRecord record = (ParameterRecord) itr1.next();
            if (record.key.equalsIgnoreCase("LastModifiedDate")) {
                date = record.value;
            } else if (record.key.equalsIgnoreCase("LastModifiedTime")) {
                timeString = record.value;
            }
            if ((date.length() > 0) && (timeString.length() > 0)) {
                break;
            }
        }
        // Only a complete date and time pair is applied; one alone leaves the time as created. The
        // parsed value is then passed through NameUtil.adjustTime and its result returned.
        if ((date.length() > 0) && (timeString.length() > 0)) {
            time.setDate(date);
            time.setTime(timeString);
            time = NameUtil.adjustTime(time);
        }
        return time;
    }

    /** Loads a basin model from a file, starting it in the unit system given (0 English, 1 SI). */
    public static Basin load(String path, String mapPath, int unitSystem, boolean updateRef,
                             boolean inVerbose) {
        return loadBasin(path, mapPath, new MetInitSettings(unitSystem), updateRef, inVerbose);
    }

    /** Loads a basin model from a file, starting it from the session's settings. */
    public static Basin load(String path, String mapPath, MetInitSettings settings, boolean updateRef,
                             boolean inVerbose) {
        return loadBasin(path, mapPath, settings, updateRef, inVerbose);
    }

    /**
     * Load basin model from a file.
     *
     * @param path      Pathname of the file used to instantiate the object.
     * @param mapPath   Map path.
     * @param settings  The settings to use.
     * @param updateRef Passed to the loader.
     * @param inVerbose True to do verbose task.
     * @return object user requested.
     */
    public static Basin loadBasin(String path, String mapPath, MetInitSettings settings,
                                  boolean updateRef, boolean inVerbose) {
        // Yields null when the file is missing or holds no records, and releases and drops the
        // basin when the loader returns a negative status or the network check fails; otherwise
        // the basin comes back with its name, description, file name and modification time set.
        Basin basin = null;
        File file = new File(path);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            System.out.println("Could not load basin file: " + path);
            return basin;
        }
        List records = new ArrayList(40);
        // A file from which no record can be read is not treated as a basin file, and nothing is
        // built.
        if (NameUtil.readRecords(reader, records, false, false) < 1) {
            try {
                reader.close();
            } catch (IOException e) {
            }
            return basin;
        }
        // Go grab the name and description...
        String baseName = null;
        String description = null;
        // Only the Basin and Description records are wanted in this first pass; the loader below
        // is given the file's absolute path and works from that.
        for (Iterator itr1 = records.iterator(); itr1.hasNext(); ) {
            ParameterRecord record = (ParameterRecord) itr1.next();
            if (record.key.equalsIgnoreCase("Basin")) {
                baseName = record.value;
            } else if (record.key.equalsIgnoreCase("Description")) {
                description = record.value;
            }
            if ((baseName != null) && (description != null)) {
                break;
            }
        }
        // A missing or empty Basin record falls back to the name NameUtil derives from the file's
        // path, so every loaded basin ends up with a non-empty name.
        if ((baseName == null) || (baseName.length() < 1)) {
            baseName = NameUtil.stripExtension(NameUtil.getFileName(path));
        }
        if (description == null) {
            description = "";
        }
        try {
            reader.close();
        } catch (IOException e) {
        }
        //
        // Create and load the basin...
        basin = new Basin(baseName, settings);
        basin.setDescription(description);
        basin.setFileName(file.getName());
        BasinLoader loader = new BasinLoader();
        loader.setVerbose(inVerbose);
        // A negative status means the load failed. The bare file name was stored above, while the
        // loader is handed the absolute path.
        int loaded = loader.load(file.getAbsolutePath(), basin, mapPath, updateRef);
        // The basin was last changed when its file says, not while it was read.
        basin.setLastModTime(readLastModifiedTime(path));
        if (loaded < 0) {
            try {
                basin.releaseReferences();
                basin = null;
            } catch (NullPointerException e) {
            }
        }
        // A loaded basin whose network check fails is released and dropped; hasInvalidComponents
        // has already posted its error by the time this runs.
        if (basin != null && basin.hasInvalidComponents()) {
            try {
                basin.releaseReferences();
                basin = null;
            } catch (NullPointerException e) {
            }
        }
        return basin;
    }

    /**
     * Changes the name of this basin.
     *
     * @param name the new name.
     */
    @Override
    public void setName(String name) {
        // A name the collator treats as equal to the current one returns at once and marks nothing
        // dirty.
        if (DataSettings.getCollator().compare(name, this.name) == 0) {
            return;
        }
        // The elements read the basin's name from the basin itself, so a rename leaves each
        // element's own observed gages as they are.
        // The new name is registered after the rename; the old registration is left as it was.
        super.setName(name);
        DataSettings.registerBasinName(name);
        // Both flags are raised so the renamed basin is both saved and recomputed.
        setComputeDirty(true);
        setModelDirty(true);
    }

    /**
     * @return unitSystem
     */
    public int getUnitSystem() {
        return unitSystem;
    }

    /**
     * @return true if local flow is computed at junctions.
     */
    public boolean isComputeLocalFlowAtJunctions() {
        return computeLocalFlowAtJunctions;
    }

    /**
     * Sets whether local flow is computed at junctions.
     *
     * @param compute boolean
     */
    public void setComputeLocalFlowAtJunctions(boolean compute) {
        // Returns at once when the flag is unchanged; otherwise stores it, tells basin listeners,
        // then raises both dirty flags. The junctions themselves take the value only when
        // applyLocalFlowToJunctions runs.
        if (computeLocalFlowAtJunctions == compute) {
            return;
        }
        computeLocalFlowAtJunctions = compute;
        List listeners;
        // Listeners are copied under the list's lock and called outside it, so a listener that
        // adds or removes observers during the call does not disturb this loop.
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                // A listener that is not a basin listener adapter fails this cast; the caught
                // ClassCastException skips it and the loop goes on to the next.
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onComputeLocalFlowChanged(computeLocalFlowAtJunctions);
            } catch (ClassCastException e) {
            }
        }
        // The dirty flags are raised after the listeners are told, so a listener that reads them
        // during the call still sees the earlier state.
        setModelDirty(true);
        setComputeDirty(true);
    }

    /**
     * @return true if missing flow assumed to be zero.
     */
    public boolean isMissingFlowToZero() {
        return missingFlowToZero;
    }

    /**
     * Flag on whether to assume flows not reported as zero.
     *
     * @param bFlag boolean
     */
    public void setMissingFlowToZero(boolean bFlag) {
        // Same pattern as setComputeLocalFlowAtJunctions: ignore an unchanged value, store, notify
        // basin listeners, then raise both dirty flags. Sources, diversions and reservoirs pick
        // the flag up only through applyMissingFlowToZero.
        if (missingFlowToZero == bFlag) {
            return;
        }
        missingFlowToZero = bFlag;
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onMissingFlowChanged(missingFlowToZero);
            } catch (ClassCastException e) {
            }
        }
        setModelDirty(true);
        setComputeDirty(true);
    }

    /**
     * @return true if evapotranspiration computations are enabled.
     */
    public boolean isEvapotranspirationEnabled() {
        // The flag lives in the run options, which saveValues writes through runOptions.writeTo.
        return runOptions.isEvapotranspiration();
    }

    /**
     * Enables or disables evapotranspiration computations.
     *
     * @param enabled the new state.
     */
    public void setEvapotranspirationEnabled(boolean enabled) {
        // Any change clears every element's state through refreshComponents and raises the model
        // flag; only enabling also raises the compute flag. Listeners hear of it last, after the
        // state is reset.
        if (isEvapotranspirationEnabled() == enabled) {
            return;
        }
        runOptions.setEvapotranspiration(enabled);
        // Element state is cleared before the dirty flags and the notice, so listeners never see
        // elements holding state from the previous setting.
        refreshComponents();
        setModelDirty(true);
        if (enabled) {
            setComputeDirty(true);
        }
        notifyEvapotranspirationEnabledChanged();
    }

    /**
     * @return true is snowmelt computations are enabled.
     */
    public boolean isSnowmeltEnabled() {
        return runOptions.isSnowmelt();
    }

    /**
     * Enables or disables snowmelt computations.
     *
     * @param enabled the new state.
     */
    public void setSnowmeltEnabled(boolean enabled) {
        // Mirrors setEvapotranspirationEnabled for snowmelt: element state is cleared on any
        // change, the compute flag is raised only when turning it on, and listeners are told the
        // state read back from the run options.
        if (isSnowmeltEnabled() == enabled) {
            return;
        }
        runOptions.setSnowmelt(enabled);
        refreshComponents();
        setModelDirty(true);
        if (enabled) {
            setComputeDirty(true);
        }
        notifySnowmeltEnabledChanged();
    }

    /**
     * @return true if the flow ratio is enabled.
     */
    public boolean isEnableFlowRatio() {
        return enableFlowRatio;
    }

    /**
     * Enables or disables the flow ratio. Disabling clears the flow ratio of sources and
     * subbasins.
     *
     * @param bFlag boolean
     */
    public void setEnableFlowRatio(boolean bFlag) {
        // Disabling writes the value held by the undefined HecDouble into every source's
        // computation set and every subbasin, then notifies listeners and raises the model flag;
        // enabling only stores the flag and notifies. Neither way raises the compute flag.
        if (enableFlowRatio == bFlag) {
            return;
        }
        enableFlowRatio = bFlag;
        if (!enableFlowRatio) {
            // One HecDouble serves all elements: sources receive its raw value through value(),
            // while subbasins receive the object itself.
            HecDouble undefined = new HecDouble(-3.4028234663852886E38);
            List componentList;
            // The element list is fetched under the basin's lock and walked outside it, the same
            // pattern the other element loops in this class use.
            synchronized (this) {
                componentList = getComponents().getElementList();
            }
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                ComponentType componentType = element.getComponentType();
                if (componentType.equals(ComponentType.SOURCE)) {
                    ((Source) element).attachComputationSet().setFlowRatio(undefined.value());
                } else if (componentType.equals(ComponentType.SUB_BASIN)) {
                    ((BasinModel) element).setFlowRatioValue(undefined);
                }
            }
        }
        // Listeners are told after the values are wiped, so any flow ratio they read during the
        // call is already the undefined one.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onFlowRatioChanged(enableFlowRatio);
            } catch (ClassCastException e) {
            }
        }
        // Only the model flag is raised here; the compute flag is left as it was.
        setModelDirty(true);
    }

    /**
     * Set the local file name for the basin definition.
     *
     * @param name Base filename.
     */
    public void setFileName(String name) {
        fileName = name;
    }

    /**
     * Gets the local file name for the basin definition.
     *
     * @return filename of basin.
     */
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setUnitSystem(int system) {
        // An unchanged code returns at once. Otherwise each element converts first, then the run
        // options, the dirty flags are raised, the code is stored and passed to the basin manager
        // when there is one, and listeners hear the new system last.
        if (system == unitSystem) {
            return;
        }
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        // Every element converts to the new system, whatever its type.
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setUnitSystem(system);
        }
        runOptions.applyUnitSystem(system);
        setModelDirty(true);
        setComputeDirty(true);
        // Stored only after the elements and run options have converted, so during conversion
        // getUnitSystem still reports the old code.
        unitSystem = system;
        // The basin manager is optional here; when DataManager has one it is told the newly stored
        // code.
        if (DataManager.getBasinManager() != null) {
            DataManager.getBasinManager().applyUnitSystem(unitSystem);
        }
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onUnitSystemChanged(system);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sets compute dirty flag for all components.
     *
     * @param dirty True to set the dirty flag.
     */
    @Override
    public void setComputeDirty(boolean dirty) {
        // Pushes the flag to every element through setDirty, then stores it in the inherited
        // computeDirty field, so clearing it here clears each element as well.
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        markComputeDirty(componentList, dirty);
        // Assigned after the element loop, so an element that reads the basin's flag during
        // setDirty still sees the earlier value.
        computeDirty = dirty;
    }

    /**
     * Sets the dirty flag on each element of the given list only; unlike setComputeDirty, the
     * basin's own compute flag is left alone.
     */
    public void markComputeDirty(List svec, boolean flag) {
        for (Iterator itr1 = svec.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setDirty(flag);
        }
    }

    /**
     * Sets model dirty flag and notifies all sub-components of model modification.
     *
     * @param dirty True to set modified flag.
     */
    @Override
    public void setModelDirty(boolean dirty) {
        // The component set's flag, each element's modified flag and, when clearing, each
        // element's changed flag are set before the inherited flag, so after clearing modelDirty
        // finds no element or set flag still raised.
        getComponents().setDirty(dirty);
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setModified(dirty);
            // Only clearing resets the changed flag; raising the model flag leaves each element's
            // changed state as it was.
            if (!dirty)
                element.setChanged(false);
        }
        super.setModelDirty(dirty);
    }

    /**
     * Applies the time window to all components.
     *
     * @param start    The start time.
     * @param end      The end time.
     * @param interval The time interval.
     */
    public void applyTimeWindow(HecTime start, HecTime end, int interval) {
        // Every element gets the same window and interval; the meteorology state gets only the
        // start and end, and is skipped once released has left it null.
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setTimeWindow(start, end, interval);
        }
        // The interval is not passed on; the meteorology state takes only the two times.
        if (meteorologyManager != null) {
            meteorologyManager.setTimeWindow(start, end);
        }
    }

    /**
     * Applies time window settings to the specified component collection.
     *
     * @param svec     Collection of components.
     * @param start    Start time.
     * @param end      End time.
     * @param interval Time interval.
     */
    public void applyTimeWindowTo(List svec, HecTime start, HecTime end, int interval) {
        // Same as applyTimeWindow but for a caller's subset; the meteorology state still receives
        // the window even when the subset holds no subbasin.
        for (Iterator itr1 = svec.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setTimeWindow(start, end, interval);
        }
        if (meteorologyManager != null) {
            meteorologyManager.setTimeWindow(start, end);
        }
    }

    /**
     * Forward method.
     *
     * @param oldName
     * @param newName
     */
    public void renameReferences(String oldName, String newName) {
        // Applies renameReferencesIn to every element of the basin.
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        renameReferencesIn(componentList, oldName, newName);
    }

    /**
     * Renames time series and elements.
     *
     * @param componentSet List of basin elements.
     * @param oldName      Look for this name.
     * @param newName      Replace with this name.
     */
    public void renameReferencesIn(List componentSet, String oldName, String newName) {
        // Each element renames its own references first, then the engine's renameElements and the
        // meteorology output each receive the old name, the basin's normalized name and the new
        // name.
        for (int idx = 0; idx < componentSet.size(); ++idx) {
            BasinElement element = (BasinElement) componentSet.get(idx);
            element.renameTarget(oldName, newName);
        }
        // The basin name is normalized once and the same value is handed to both the engine and
        // the meteorology state.
        String basinName = NameUtil.normalizeName(name());
        getComputeEngine().renameElements(oldName, basinName, newName);
        if (meteorologyManager != null) {
            meteorologyManager.writeOutput(oldName, basinName, newName);
        }
    }

    /**
     * Replaces the grid cell file with the specified file.
     *
     * @param file             The grid cell file.
     * @param relativeFilepath True to resolve a bare file name against the working directory.
     */
    public synchronized void setGridCellFile(String file, boolean relativeFilepath) {
        // With relativeFilepath set, a name holding no platform separator is resolved against the
        // working directory; a name that already holds one is kept as given.
        if (relativeFilepath
                && file.indexOf(System.getProperty("file.separator")) < 0) {
            file = NameUtil.resolvePath(DataSettings.getWorkingDirectory(), file);
        }
        File gridCellFile = new File(file);
        // if file is a directory return without changing
        if (gridCellFile.isDirectory()) {
            return;
        }
        // The comparison ignores case, so a path differing from the stored one only in case counts
        // as unchanged and nothing is marked.
        if (this.gridCellFile.compareToIgnoreCase(file) == 0) {
            return;
        }
        this.gridCellFile = file;
        // A real change makes the meteorology state rebuild and marks the engine's grid dirty
        // before the model and compute flags are raised.
        if (meteorologyManager != null) {
            meteorologyManager.setNeedsRebuild(true);
        }
        getComputeEngine().markGridDirty(true);
        setModelDirty(true);
        setComputeDirty(true);
    }

    /**
     * Sets the meteorology model for subbasins.
     *
     * @param model - The new met model.
     */
    public void setMeteorologyModel(MeteorologyManager model) {
        // Applies the model to the basin's whole element list; applyMeteorologyModel picks out the
        // subbasins.
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        applyMeteorologyModel(componentList, model);
    }

    /**
     * Sets the meteorology model for the specified subbasins.
     *
     * @param elements         The subbasin set.
     * @param meteorologyModel The new met model.
     */
    public void applyMeteorologyModel(List elements, MeteorologyManager meteorologyModel) {
        // Builds a fresh meteorology state when release left none, then hands the model to it and
        // to the engine before giving it to each subbasin in the list; elements of other types are
        // passed over.
        if (meteorologyManager == null) {
            meteorologyManager = new BasinComputation(this);
        }
        meteorologyManager.setMetModel(meteorologyModel);
        getComputeEngine().setMeteorology(meteorologyModel);
        // No dirty flag is raised by assigning the meteorology model.
        int elementCount = elements.size();
        for (int idx = 0; idx < elementCount; ++idx) {
            BasinElement element = (BasinElement) elements.get(idx);
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                ((BasinModel) element).setMetModel(meteorologyModel);
            }
        }
    }

    /**
     * Applies a scale factor to all subbasins.
     *
     * @param scaleFactor - The scale factor to apply.
     */
    public void applyToSubBasins(double scaleFactor) {
        // Every subbasin takes the same scale factor; this method raises no dirty flag.
        List componentList;
        // Only modify subbasins in the components container.
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                ((BasinModel) element).setScaleFactor(scaleFactor);
            }
        }
    }

    /**
     * Applies a source flow amount to all sources.
     *
     * @param flow - The flow amount to apply.
     */
    public void applyToSources(double flow) {
        // Sets the same flow amount on each source; like applyToSubBasins, it raises no dirty
        // flag.
        List componentList;
        // Only modify sources in the components container.
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SOURCE)) {
                ((Source) element).setFlowAmount(flow);
            }
        }
    }

    /**
     * @param time
     * @param label
     */
    public void updateComputeStatus(HecTime time, String label) {
        // A full recompute is chosen when the given time is not earlier than the basin's last
        // modification or the basin's own compute flag is raised; element data is not examined
        // here because checkData is passed as false.
        boolean bFull = !time.lessThan(lastModTime());
        bFull = bFull || hasComputeChanges(false, label);
        // In the full case every element is marked not computed and the method returns without
        // clearing any element state.
        if (bFull) {
            List componentList;
            synchronized (this) {
                componentList = getComponents().getElementList();
            }
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                element.setComputed(false);
            }
            return;
        }
        // Otherwise every element's state is cleared, then each is sorted by isTimeInRange:
        // elements reporting false count as computed and those reporting true as needing a
        // compute. Example: with elements A and B where only B reports true for the time and
        // label, A is marked computed and B not.
        List noParms = new ArrayList(25);
        List hasParms = new ArrayList(25);
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        // State is cleared on all elements before any is sorted, so the sort works on freshly
        // reset elements.
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.clearState();
        }
        // Each element is asked once; the two lists keep set order.
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.isTimeInRange(time, label)) {
                hasParms.add(element);
            } else {
                noParms.add(element);
            }
        }
        for (Iterator itr1 = noParms.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setComputed(true);
        }
        for (Iterator itr1 = hasParms.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setComputed(false);
        }
    }

    /**
     * Resets the state of all the model components.
     */
    private void refreshComponents() {
        // Clears the state of each element in the set; setEvapotranspirationEnabled and
        // setSnowmeltEnabled call it whenever their option flips.
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.clearState();
        }
    }

    /**
     * Accesses the run options for the basin.
     *
     * @return The run options.
     */
    public RunOptions getRunOptions() {
        return runOptions;
    }

    /**
     * Checks if there have been any compute changes to model components. If checkData is true, the
     * components are examined for data changes.
     *
     * @param checkData Whether to check the components for data changes.
     * @param label
     * @return True if there are compute changes.
     */
    public boolean hasComputeChanges(boolean checkData, String label) {
        // The inherited compute flag decides first; with checkData, any element that reports data
        // for the label also counts as a change. An empty basin with the flag cleared answers
        // false.
        if (super.computeDirty()) {
            return true;
        }
        // Check components...
        if (checkData) {
            List componentList;
            synchronized (this) {
                componentList = getComponents().getElementList();
            }
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                if (element.hasDataFor(label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if there have been any model changes to this or child objects.
     *
     * @return True if there are unsaved changes.
     */
    @Override
    public boolean modelDirty() {
        // Checks in order the inherited flag, the run options, the forced-save flag, the component
        // set and then each element's modified flag, returning at the first hit so the element
        // walk is skipped when a cheaper test succeeds. Run options are skipped once release has
        // nulled them.
        if (super.modelDirty()) {
            return true;
        }
        // Check if run options have changed.
        if ((runOptions != null) && runOptions.isDirty()) {
            return true;
        }
        if (isSaveRequired()) {
            return true;
        }
        // Check components...
        if (getComponents().isDirty()) {
            return true;
        }
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.isModified()) {
                return true;
            }
        }
        return false;
    }

    public void setSaveRequired(boolean flag) {
        saveRequired = flag;
    }

    public boolean isSaveRequired() {
        return saveRequired;
    }

    /**
     * Checks if a compute is required on this model.
     *
     * @return True if a compute is required.
     */
    public boolean isComputeRequired() {
        // True when the flag is raised or any element reports isVisited; with no elements and the
        // flag cleared the answer is false.
        if (computeRequired) {
            return true;
        }
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.isVisited()) {
                return true;
            }
        }
        return false;
    }

    public void setComputeRequired(boolean flag) {
        computeRequired = flag;
    }

    /**
     * Returns the extent covered by elements in the basin.
     *
     * @return The extent box.
     */
    public synchronized ExtentBox getExtent() {
        // Computes the map extent from element positions and, before returning it, tells every
        // basin listener the new extent. The three cases below cover no elements, one element and
        // several.
        ExtentBox extent = new ExtentBox();
        List componentList = getComponents().getElementList();
        // With no elements a fixed square from 0 to 1000 in both directions is used, and listeners
        // still hear of it.
        if (componentList.size() < 1) {
            extent.left = 0.;
            extent.bottom = 0.;
            extent.right = 1000.;
            extent.top = 1000.;
            List listeners;
            synchronized (this.listeners) {
                listeners = new ArrayList(this.listeners);
            }
            for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
                try {
                    BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                    listener.onExtentChanged(extent);
                } catch (ClassCastException e) {
                }
            }
            return extent;
        }
        // assign raw extent.
        if (componentList.size() > 0) {
            // With two or more elements the box starts as the first element's point and grows
            // below to take in every point.
            if (componentList.size() > 1) {
                BasinElement element = (BasinElement) componentList.get(0);
                extent.left = element.getLocation().getX();
                extent.right = element.getLocation().getX();
                extent.bottom = element.getLocation().getY();
                extent.top = element.getLocation().getY();
            } else {
                // Add dummy area.
                BasinElement element = (BasinElement) componentList.get(0);
                // One element gets a 1000-unit square centred on it: at (200, 300) the box is left
                // -300, right 700, bottom -200, top 800, and the 10 percent growth below widens it
                // to -400..800 by -300..900.
                extent.left = element.getLocation().getX() - 500.;
                extent.right = element.getLocation().getX() + 500.;
                extent.bottom = element.getLocation().getY() - 500.;
                extent.top = element.getLocation().getY() + 500.;
            }
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                // Remember, left is always less than right.
                if (element.getLocation().getX() < extent.left) {
                    extent.left = element.getLocation().getX();
                }
                if (element.getLocation().getX() > extent.right) {
                    extent.right = element.getLocation().getX();
                }
                // Bottom is always less than top.
                if (element.getLocation().getY() < extent.bottom) {
                    extent.bottom = element.getLocation().getY();
                }
                if (element.getLocation().getY() > extent.top) {
                    extent.top = element.getLocation().getY();
                }
                // An end point counts only when its x is non-zero, so a line element's far end
                // widens the box; an element whose end x is exactly 0 is treated as having no end
                // point.
                if (element.getLocation().getEndX() != 0.) {
                    // Check end point also.
                    if (element.getLocation().getEndX() < extent.left) {
                        extent.left = element.getLocation().getEndX();
                    }
                    if (element.getLocation().getEndX() > extent.right) {
                        extent.right = element.getLocation().getEndX();
                    }
                    if (element.getLocation().getEndY() < extent.bottom) {
                        extent.bottom = element.getLocation().getEndY();
                    }
                    if (element.getLocation().getEndY() > extent.top) {
                        extent.top = element.getLocation().getEndY();
                    }
                }
            }
            // Now expand the extent by 10 percent...
            double dy = (extent.top - extent.bottom) * .1;
            double dx = (extent.right - extent.left) * .1;
            extent.left -= dx;
            extent.right += dx;
            extent.bottom -= dy;
            extent.top += dy;
            // When every point shares an x (or, below, a y), the 10 percent growth adds nothing,
            // so the box is widened by 500 on each side to keep a non-zero size.
            if (Math.abs(extent.right - extent.left) < .00001) {
                extent.right += 500;
                extent.left -= 500;
            }
            if (Math.abs(extent.top - extent.bottom) < .00001) {
                extent.top += 500;
                extent.bottom -= 500;
            }
        }
        // The same listener notice as the empty case, sent with the computed box.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onExtentChanged(extent);
            } catch (ClassCastException e) {
            }
        }
        return extent;
    }

    /**
     * Returns the basin element having the specified name.
     *
     * @param name Element name.
     * @return The element, which will be one of the sub classes.
     */
    public synchronized BasinElement findComponent(String name) {
        // Null or empty names find nothing. Otherwise the first element whose name the collator
        // treats as equal is returned, so lookups follow the collator's rules rather than exact
        // string equality.
        if ((name == null) || (name.length() < 1)) {
            return null;
        }
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (DataSettings.getCollator().compare(name, element.getName()) == 0) {
                return element;
            }
        }
        return null;
    }

    /*
     * The members below give the lookups above under the names that the views, forecast,
     * optimizer and plug-in code call them by.
     */

    public BasinElement findElement(String name) {
        // Same lookup as findComponent: collator match, first hit wins, null for a null or empty
        // name.
        return findComponent(name);
    }

    public BasinElement getElement(String name) {
        return findComponent(name);
    }

    public List getElementList() {
        // Delegates straight to the component set, without the basin's lock that the other element
        // lookups take.
        return getComponents().getElementList();
    }

    public List collectElements(BasinElement3 fromElement, boolean linkLabels) {
        // The argument is cast to BasinElement, so an object of another type throws
        // ClassCastException here.
        return collectConnectedComponents((BasinElement) fromElement, linkLabels);
    }

    public ZoneSet findZoneConfiguration(String name) {
        // Collator match on the configuration name, with null for a null or empty name.
        return findConfiguration(name);
    }

    public ZoneSet getConfiguration(String name) {
        return findConfiguration(name);
    }

    public ZoneSet getZoneSet(String name) {
        return findConfiguration(name);
    }

    public List getZoneConfigurations() {
        return getConfigurations();
    }

    public ZoneSet getZoneSet() {
        // Returns the active configuration, which is null until setActiveConfiguration selects
        // one.
        return getActiveConfiguration();
    }

    public ZoneSet getFocusedZoneSet() {
        return getActiveConfiguration();
    }

    public void setFocusedZoneSet(String name) {
        setActiveConfiguration(name);
    }

    public void setCurrentZoneConfiguration(String name) {
        setActiveConfiguration(name);
    }

    public boolean renameZoneSet(String oldName, String newName) {
        return renameConfiguration(oldName, newName);
    }

    public String getGridCellFileName() {
        return getGridCellFile();
    }

    public BasinContext getContext() {
        return getSchematic();
    }

    /**
     * Forwards to hasSubBasinWithLossRate; an empty or null name list searches the whole basin.
     */
    public boolean usesMethod(List<String> componentNames, LossRateMethod method) {
        return hasSubBasinWithLossRate(componentNames, method);
    }

    public boolean usesMethod(List<String> componentNames, SurfaceMethod method) {
        return hasSubBasinWithSurface(componentNames, method);
    }

    /** Whether a subbasin among the elements or element names given uses the erosion method. */
    public boolean usesSedimentMethod(List elements, SedimentMethod method) {
        // Mixed lists are accepted: element objects are replaced by their names and other entries
        // are passed through as they are, since hasSubBasinWithSediment looks elements up by name.
        List names = new ArrayList();
        for (Iterator itr = elements.iterator(); itr.hasNext(); ) {
            Object item = itr.next();
            names.add(item instanceof BasinElement3 ? ((BasinElement3) item).getName() : item);
        }
        return hasSubBasinWithSediment(names, method);
    }

    public boolean usesTransformMethod(List componentNames, TransformMethod method) {
        return hasSubBasinWithTransform(componentNames, method);
    }

    public boolean usesBaseflowMethod(List componentNames, BaseflowMethod method) {
        return hasSubBasinWithBaseflow(componentNames, method);
    }

    public boolean usesRouteMethod(List componentNames, RouteMethod method) {
        return hasReachWithRoute(componentNames, method);
    }

    public boolean usesChannelLossMethod(List componentNames, ChannelLossMethod method) {
        return hasReachWithChannelLoss(componentNames, method);
    }

    /**
     * Gets the components with no downstream elements.
     *
     * @return The root components.
     */
    public synchronized List getRootComponents() {
        // Roots are computed over the whole basin while the basin's lock is held.
        List componentList;
        componentList = getComponents().getElementList();
        return filterRootComponents(componentList);
    }

    /**
     * Returns the components whose downstream element is not set or not in the list.
     *
     * @param componentSet List of components.
     * @return The root elements.
     */
    public static List filterRootComponents(List componentSet) {
        // A root is an element with no downstream element, or whose downstream element's name is
        // not among the list's names under the collator. Example: in a list holding only reach R
        // and junction J, with R flowing to J and J to an element outside the list, J alone is a
        // root.
        List parentNames = new ArrayList(componentSet.size());
        for (Iterator itrP = componentSet.iterator(); itrP.hasNext(); ) {
            BasinElement element = (BasinElement) itrP.next();
            parentNames.add(element.getName());
        }
        List roots = new Vector();
        boolean found;
        for (Iterator itrC = componentSet.iterator(); itrC.hasNext(); ) {
            BasinElement element = (BasinElement) itrC.next();
            // An element with no downstream link is a root at once, with no name search.
            if (element.getDownstreamElement() == null) {
                roots.add(element);
            } else {
                found = false;
                for (Iterator itrN = parentNames.iterator(); itrN.hasNext(); ) {
                    String parentName = (String) itrN.next();
                    if (DataSettings.getCollator().equals(parentName, element.getDownstreamElement()
                            .getName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    roots.add(element);
                }
            }
        }
        return roots;
    }

    /**
     * Returns the grid cell file path.
     *
     * @return The cell file path.
     */
    public synchronized String getGridCellFile() {
        return gridCellFile;
    }

    public BasinComputation getMeteorologyManager() {
        return meteorologyManager;
    }

    /**
     * Utility method to determine whether a set of components contains a sub basin with a grid.
     *
     * @param selectedElements The components.
     * @return True if the basins are gridded, false otherwise.
     */
    public static boolean hasGriddedSubBasin(List selectedElements) {
        // A subbasin counts as gridded when attachComputationSet returns true; the first one found
        // ends the search, and an empty list gives false.
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).attachComputationSet()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Utility method to determine whether a set of components contains a sub basin.
     *
     * @param selectedElements The components.
     * @return True if the subbasins are present, false otherwise.
     */
    public static boolean hasSubBasin(List selectedElements) {
        // True at the first subbasin in the list; an empty list is false.
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Utility method to determine whether a set of components contains a sub basin without a grid.
     *
     * @param selectedElements The components.
     * @return True if the basins are lumped, false otherwise.
     */
    public static boolean hasUngriddedSubBasin(List selectedElements) {
        // True at the first subbasin whose attachComputationSet is false, so a list holding both
        // kinds answers true here and in hasGriddedSubBasin.
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                if (!((BasinModel) element).attachComputationSet()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns all the components of the specified type.
     *
     * @param componentType The type to collect.
     * @return The component list.
     */
    public synchronized List getComponentsOfType(ComponentType componentType) {
        // Delegates to the component set while the basin's lock is held.
        return getComponents().getElementsOfType(componentType);
    }

    /**
     * Returns the components from the specified list the have the specified type.
     *
     * @param componentSet  All components.
     * @param componentType The filter type.
     * @return Items of type.
     */
    public static List filterComponentsOfType(List componentSet, ComponentType componentType) {
        // A null list yields an empty Vector rather than null, so callers can iterate the result
        // without a check.
        List subList = new Vector();
        if (componentSet != null) {
            for (Iterator itr1 = componentSet.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                if (element.getComponentType().equals(componentType)) {
                    subList.add(element);
                }
            }
            return subList;
        }
        return subList;
    }

    /**
     * Filters the elements in he specified list that have the specified component type.
     *
     * @param componentSet  All components.
     * @param componentType The filter type.
     * @return Items with desired types.
     */
    public synchronized List selectComponentsOfType(List componentSet, ComponentType componentType) {
        // This filter and the ones below run under the basin's lock and leave the work to the
        // component set, passing the caller's list and method through.
        return getComponents().selectElements(componentSet, componentType);
    }

    /**
     * Filters the elements in the specified list
     *
     * @param componentSet All components.
     * @return The filtered items.
     */
    public synchronized List filterComponents(List componentSet) {
        // The component set decides which elements pass; this method adds only the lock.
        return getComponents().filterElements(componentSet);
    }

    /**
     * Filters the elements in the specified list that match the specified route method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with desired routes.
     */
    public synchronized List filterComponentsByRouteMethod(List componentSet, RouteMethod method) {
        return getComponents().filterElementsByRouteMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified channel loss method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching channel loss method.
     */
    public synchronized List filterComponentsByChannelLossMethod(List componentSet,
                                                                 ChannelLossMethod method) {
        return getComponents().filterElementsByChannelLossMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified sediment route method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching sediment route method.
     */
    public synchronized List filterComponentsBySedimentRouteMethod(List componentSet,
                                                                   SedimentRouteMethod method) {
        return getComponents().filterElementsBySedimentRouteMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified loss rate method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching loss rate methods.
     */
    public synchronized List filterComponentsByLossRateMethod(List componentSet,
                                                              LossRateMethod method) {
        return getComponents().filterElementsByLossRateMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified transform method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching transforms.
     */
    public synchronized List filterComponentsByTransformMethod(List componentSet,
                                                               TransformMethod method) {
        return getComponents().filterElementsByTransformMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified baseflow method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching baseflows.
     */
    public synchronized List filterComponentsByBaseflowMethod(List componentSet,
                                                              BaseflowMethod method) {
        return getComponents().filterElementsByBaseflowMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified erosion method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching erosion.
     */
    public synchronized List filterComponentsBySedimentMethod(List componentSet,
                                                              SedimentMethod method) {
        return getComponents().filterElementsBySedimentMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified canopy method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching canopy methods.
     */
    public synchronized List filterComponentsByCanopyMethod(List componentSet, CanopyMethod method) {
        return getComponents().filterElementsByCanopyMethod(componentSet, method);
    }

    /**
     * Filters the elements in the specified list that match the specified surface method.
     *
     * @param componentSet All components.
     * @param method       The filter method.
     * @return Items with matching surface methods.
     */
    public synchronized List filterComponentsBySurfaceMethod(List componentSet,
                                                             SurfaceMethod method) {
        return getComponents().filterElementsBySurfaceMethod(componentSet, method);
    }

    /**
     * The getComponentsBy methods below search the whole basin under its lock, unlike the filter
     * methods above, which work on a caller's list.
     */
    public synchronized List getComponentsByTransformMethod(TransformMethod method) {
        return getComponents().getElementsByTransformMethod(method);
    }

    public synchronized List getComponentsByLossRateMethod(LossRateMethod method) {
        return getComponents().getElementsByLossRateMethod(method);
    }

    public synchronized List getComponentsByCanopyMethod(CanopyMethod method) {
        return getComponents().getElementsByCanopyMethod(method);
    }

    public synchronized List getComponentsBySurfaceMethod(SurfaceMethod method) {
        return getComponents().getElementsBySurfaceMethod(method);
    }

    public synchronized List getComponentsByBaseflowMethod(BaseflowMethod method) {
        return getComponents().getElementsByBaseflowMethod(method);
    }

    public synchronized List getComponentsBySedimentMethod(SedimentMethod method) {
        return getComponents().getElementsBySedimentMethod(method);
    }

    public synchronized List getComponentsBySedimentRouteMethod(SedimentRouteMethod method) {
        return getComponents().getElementsBySedimentRouteMethod(method);
    }

    public synchronized List getComponentsByRouteMethod(RouteMethod method) {
        return getComponents().getElementsByRouteMethod(method);
    }

    public synchronized List getComponentsByChannelLossMethod(ChannelLossMethod method) {
        return getComponents().getElementsByChannelLossMethod(method);
    }

    /**
     * Returns true if the model contains a sub basin with the specified loss rate method.
     *
     * @param componentNames List of components names, or all components if empty.
     * @param method         Method to look for.
     * @return true if found look for method.
     */
    public boolean hasSubBasinWithLossRate(List componentNames, LossRateMethod method) {
        // With a null or empty name list every element is checked; otherwise each name is looked
        // up and names matching nothing or naming a non-subbasin are passed over. Returns true at
        // the first match and false otherwise.
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            // Only fetching the list happens under the lock; the scan runs outside it.
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (!(element instanceof BasinModel)) {
                    continue;
                }
                if (((BasinModel) element).getLossRateMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            // Each name is looked up with findComponent, which takes the basin's lock for every
            // lookup.
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (!(element instanceof BasinModel)) {
                    continue;
                }
                if (((BasinModel) element).getLossRateMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Returns the zone configurations of this basin.
     *
     * @return The configuration list.
     */
    public List getConfigurations() {
        // Returns the stored list itself, not a copy. The lock covers only reading the field, so
        // the configuration members below take the same lock on the list while they iterate or
        // change it.
        List list;
        synchronized (configurations) {
            list = configurations;
        }
        return list;
    }

    /**
     * Adds a new configuration when no configuration with the name exists.
     *
     * @param name        The configuration name.
     * @param description The configuration description.
     * @param type        The component type of the configuration.
     * @return True if the configuration was added.
     */
    public boolean addConfiguration(String name, String description, ComponentType type) {
        // The zone set is built before the name check, so a duplicate name still creates an object
        // that is then dropped; on success the description is set, the model marked dirty and
        // listeners told.
        ZoneSet config = new ZoneSet(name, type, this);
        boolean added = addConfigurationEntry(config);
        if (added) {
            config.setDescription(description);
            setModelDirty(true);
            notifyConfigurationAdded(config);
        }
        return added;
    }

    /**
     * Adds a copy of an existing configuration under a new name.
     *
     * @param sourceName  The configuration to copy.
     * @param newName     The name of the copy.
     * @param description The description of the copy.
     * @return True if the copy was added.
     */
    public boolean copyConfiguration(String sourceName, String newName, String description) {
        // A missing source returns false. The copy is renamed before the duplicate check, so a new
        // name equal under the collator to an existing configuration is refused.
        boolean added = false;
        ZoneSet source = findConfiguration(sourceName);
        if (source != null) {
            ZoneSet copy = new ZoneSet(source, this);
            copy.setName(newName);
            added = addConfigurationEntry(copy);
            if (added) {
                copy.setDescription(description);
                setModelDirty(true);
                notifyConfigurationAdded(copy);
            }
        }
        return added;
    }

    /**
     * Appends at the end unless a configuration whose name the collator treats as equal exists;
     * the check and the add run under the list's lock, so two callers cannot both add the same
     * name.
     */
    private boolean addConfigurationEntry(ZoneSet config) {
        synchronized (configurations) {
            Collator collator = DataSettings.getCollator();
            for (Iterator itr1 = getConfigurations().iterator(); itr1.hasNext(); ) {
                ZoneSet existing = (ZoneSet) itr1.next();
                if (collator.equals(existing.getName(), config.getName())) {
                    return false;
                }
            }
            getConfigurations().add(config);
            return true;
        }
    }

    /**
     * Returns the first unused configuration name, or an empty string.
     *
     * @return The name.
     */
    public String nextConfigurationName() {
        // Tries Configuration 1 up to Configuration 998 in order and returns the first free one:
        // with Configuration 1 and 3 taken the answer is Configuration 2. When all are taken it
        // returns an empty string. The nested lock in isConfigurationNameAvailable is reentrant
        // for this thread.
        synchronized (configurations) {
            for (int idx = 1; idx < 999; idx++) {
                String candidate = "Configuration " + idx;
                if (isConfigurationNameAvailable(candidate)) {
                    return candidate;
                }
            }
            return "";
        }
    }

    public boolean isConfigurationNameAvailable(String name) {
        // Names compare under the collator; an empty list makes every name available.
        boolean available = true;
        Collator collator = DataSettings.getCollator();
        synchronized (configurations) {
            for (Iterator itr1 = getConfigurations().iterator(); itr1.hasNext(); ) {
                ZoneSet config = (ZoneSet) itr1.next();
                if (collator.equals(config.getName(), name)) {
                    available = false;
                    break;
                }
            }
            return available;
        }
    }

    /**
     * Removes the specified configuration.
     *
     * @param config  The configuration to remove.
     * @param release True to release the removed configuration.
     * @return True if removed.
     */
    public boolean removeConfiguration(ZoneSet config, boolean release) {
        // Matches by name under the collator, so a different object with the same name removes the
        // stored one. After removal the model is marked dirty, listeners told, the active
        // configuration cleared if it had that name, and the stored object released only when
        // asked.
        Collator collator = DataSettings.getCollator();
        ZoneSet removed = null;
        boolean found = false;
        synchronized (configurations) {
            for (Iterator itr1 = getConfigurations().iterator(); itr1.hasNext(); ) {
                ZoneSet existing = (ZoneSet) itr1.next();
                if (collator.equals(existing.getName(), config.getName())) {
                    removed = existing;
                    found = getConfigurations().remove(existing);
                    break;
                }
            }
        }
        // Dirty marking and notices happen outside the list's lock, after the removal itself.
        if (found) {
            setModelDirty(true);
            notifyConfigurationRemoved(removed);
            if (activeConfiguration != null
                    && DataSettings.getCollator().equals(activeConfiguration.getName(), removed.getName())) {
                // An empty name clears the active configuration, and setActiveConfiguration tells
                // listeners the new value of null.
                setActiveConfiguration("");
            }
            if (release) {
                removed.release();
            }
        }
        return found;
    }

    /**
     * Renames a configuration when the new name is not in use.
     *
     * @param oldName The current name.
     * @param newName The new name.
     * @return True if renamed.
     */
    public boolean renameConfiguration(String oldName, String newName) {
        // Refused when any configuration already has the new name under the collator; otherwise
        // the first one matching the old name is renamed under the list's lock, and dirty marking
        // and the notice follow outside it.
        boolean renamed = false;
        synchronized (configurations) {
            if (findConfiguration(newName) == null) {
                List list = getConfigurations();
                Collator collator = DataSettings.getCollator();
                for (Iterator itr1 = list.iterator(); itr1.hasNext(); ) {
                    ZoneSet config = (ZoneSet) itr1.next();
                    if (collator.equals(config.getName(), oldName)) {
                        config.setName(newName);
                        renamed = true;
                        break;
                    }
                }
            }
        }
        if (renamed) {
            setModelDirty(true);
            notifyConfigurationRenamed(oldName, newName);
        }
        return renamed;
    }

    public ZoneSet findConfiguration(String name) {
        // Null or empty names find nothing; otherwise the first configuration whose name the
        // collator treats as equal is returned.
        if ((name == null) || (name.length() < 1)) {
            return null;
        }
        Collator collator = DataSettings.getCollator();
        ZoneSet found = null;
        synchronized (configurations) {
            for (Iterator itr1 = getConfigurations().iterator(); itr1.hasNext(); ) {
                ZoneSet config = (ZoneSet) itr1.next();
                if (collator.equals(config.getName(), name)) {
                    found = config;
                    break;
                }
            }
            return found;
        }
    }

    public ZoneSet getActiveConfiguration() {
        return activeConfiguration;
    }

    /**
     * Sets the active configuration by name; an empty name clears it.
     *
     * @param name The configuration name.
     */
    public void setActiveConfiguration(String name) {
        // No notice is sent when the name already matches the active configuration, or when
        // nothing is active and the name is empty. An unknown name clears the active configuration
        // and still notifies, with null.
        if (activeConfiguration != null
                && DataSettings.getCollator().equals(activeConfiguration.getName(), name)) {
            return;
        }
        if (activeConfiguration == null && ((name == null) || (name.length() < 1))) {
            return;
        }
        // The model is not marked dirty by a change of active configuration.
        if ((name != null) && (name.length() >= 1)) {
            ZoneSet config = findConfiguration(name);
            if (config != null) {
                activeConfiguration = config;
            } else {
                activeConfiguration = null;
            }
        } else {
            activeConfiguration = null;
        }
        notifyActiveConfigurationChanged(activeConfiguration);
    }

    /**
     * Same two-mode search as hasSubBasinWithLossRate, comparing each subbasin's canopy method.
     */
    public boolean hasSubBasinWithCanopy(List componentNames, CanopyMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof BasinModel
                        && ((BasinModel) element).getCanopyMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof BasinModel
                        && ((BasinModel) element).getCanopyMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search, comparing each subbasin's surface method.
     */
    public boolean hasSubBasinWithSurface(List componentNames, SurfaceMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof BasinModel
                        && ((BasinModel) element).getSurfaceMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof BasinModel
                        && ((BasinModel) element).getSurfaceMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search, comparing each subbasin's transform method.
     */
    public boolean hasSubBasinWithTransform(List componentNames, TransformMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof BasinModel
                        && ((BasinModel) element).getTransformMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof BasinModel
                        && ((BasinModel) element).getTransformMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search, comparing each subbasin's baseflow method.
     */
    public boolean hasSubBasinWithBaseflow(List componentNames, BaseflowMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof BasinModel
                        && ((BasinModel) element).getBaseflowMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof BasinModel
                        && ((BasinModel) element).getBaseflowMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search, comparing what each subbasin's getErosionType returns with the method
     * given.
     */
    public boolean hasSubBasinWithSediment(List componentNames, SedimentMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof BasinModel
                        && ((BasinModel) element).getErosionType().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof BasinModel
                        && ((BasinModel) element).getErosionType().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search over reaches, comparing each reach's route method; other element types
     * are passed over.
     */
    public boolean hasReachWithRoute(List componentNames, RouteMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof ReachComponent
                        && ((ReachComponent) element).getRouteMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof ReachComponent
                        && ((ReachComponent) element).getRouteMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search over reaches, comparing each reach's channel loss method.
     */
    public boolean hasReachWithChannelLoss(List componentNames, ChannelLossMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof ReachComponent
                        && ((ReachComponent) element).getChannelLossMethod().equals(method)) {
                    return true;
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof ReachComponent
                        && ((ReachComponent) element).getChannelLossMethod().equals(method)) {
                    return true;
                }
            }
        }
        return found;
    }

    /**
     * Same two-mode search over reaches, comparing the method of each reach's sediment router.
     */
    public boolean hasReachWithSedimentRoute(List componentNames, SedimentRouteMethod method) {
        boolean found = false;
        List componentSet;
        if ((componentNames == null) || (componentNames.size() < 1)) {
            synchronized (this) {
                componentSet = getComponents().getElementList();
            }
            for (int idx = 0, count = componentSet.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                if (element instanceof ReachComponent) {
                    ReachSediment sediment = ((ReachComponent) element).getSedimentRouter();
                    // A reach with no sediment router, or a router with no method, throws
                    // NullPointerException in the call chain; it is caught, so such a reach simply
                    // does not match.
                    try {
                        if (sediment.getRouter().getMethod().equals(method)) {
                            return true;
                        }
                    } catch (NullPointerException e) {
                    }
                }
            }
        } else {
            for (int idx = 0, count = componentNames.size(); idx < count; ++idx) {
                BasinElement element = findComponent((String) componentNames.get(idx));
                if (element instanceof ReachComponent) {
                    ReachSediment sediment = ((ReachComponent) element).getSedimentRouter();
                    try {
                        if (sediment.getRouter().getMethod().equals(method)) {
                            return true;
                        }
                    } catch (NullPointerException e) {
                    }
                }
            }
        }
        return found;
    }

    /**
     * Counts the components of the specified type.
     *
     * @param type The component type.
     * @return The count.
     */
    public int countComponentsOfType(ComponentType type) {
        // Counts exact type matches over the whole set; 0 for an empty basin.
        int count = 0;
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(type)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the names of all components that are flagged.
     *
     * @return The flagged names.
     */
    public List getFlaggedComponentNames() {
        // Names come back in set order in a Vector; getGreenAmptElementCount is one member that
        // flags elements.
        List names = new Vector();
        List componentList;
        synchronized (this) {
            componentList = getComponents().getElementList();
        }
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.isFlagged()) {
                names.add(element.getName());
            }
        }
        return names;
    }

    /**
     * Copies the specified component and everything upstream of it, reconnecting the copies.
     *
     * @param fromElement The start element.
     * @param linkLabels  True to copy the modified and dirty state from the basin's components.
     * @return The component list.
     */
    public synchronized List collectConnectedComponents(BasinElement fromElement, boolean linkLabels) {
        // Builds detached copies of the start element and every element upstream of it, in
        // upstream-list order with the start element last, and rebuilds their links among
        // themselves. A null start element, or one that cannot be copied, returns what has been
        // built so far.
        List subList = new Vector();
        if (fromElement == null) {
            return subList;
        }
        List stack = fromElement.getUpstreamList(false);
        int count = stack.size();
        for (int idx = 0; idx < count; ++idx) {
            BasinElement element = (BasinElement) stack.get(idx);
            BasinElement copied = copyComponent(element);
            subList.add(copied);
        }
        // The start element is copied after its upstream elements, so it sits last in the result.
        BasinElement leaf = copyComponent(fromElement);
        if (leaf == null) {
            return subList;
        }
        subList.add(leaf);
        // Reconnect the copies.
        for (Iterator itr1 = stack.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            BasinElement downstream = element.getDownstreamElement();
            if (downstream != null) {
                String fromName = element.getName();
                String toName = downstream.getName();
                BasinElement toLink = null;
                BasinElement fromLink = null;
                for (Iterator itr2 = subList.iterator(); itr2.hasNext(); ) {
                    BasinElement candidate = (BasinElement) itr2.next();
                    // Here toLink ends up as the copy of the upstream element and fromLink as the
                    // copy of its downstream element; the downstream copy then takes the upstream
                    // copy as its child.
                    if (DataSettings.getCollator().compare(fromName, candidate.getName()) == 0) {
                        toLink = candidate;
                    }
                    if (DataSettings.getCollator().compare(toName, candidate.getName()) == 0) {
                        fromLink = candidate;
                    }
                }
                if ((toLink != null) && (fromLink != null)) {
                    fromLink.addChild(toLink, false);
                }
            }
            // A diversion's target is relinked only when it is also in the copy set; reservoir
            // links are not rebuilt in this method.
            if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                BasinElement diverter = ((Diversion) element).getDivertTo();
                if (diverter != null) {
                    String fromName = element.getName();
                    String toName = diverter.getName();
                    BasinElement fromLink = null;
                    BasinElement toLink = null;
                    for (Iterator itr2 = subList.iterator(); itr2.hasNext(); ) {
                        BasinElement candidate = (BasinElement) itr2.next();
                        if (DataSettings.getCollator().compare(fromName, candidate.getName()) == 0) {
                            fromLink = candidate;
                        }
                        if (DataSettings.getCollator().compare(toName, candidate.getName()) == 0) {
                            toLink = candidate;
                        }
                    }
                    if ((fromLink != null) && (toLink != null)) {
                        ((Diversion) fromLink).connectDivertTo(toLink, false);
                    }
                }
            }
        }
        // Each copy looks up the same-named original in this basin, so every copied name is
        // expected to still exist here.
        if (linkLabels) {
            for (Iterator itr1 = subList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                BasinElement source = findComponent(element.getName());
                element.setModified(source.isModified());
                element.setDirty(source.isDirty());
            }
        }
        return subList;
    }

    /**
     * Returns the number of computation items in this basin.
     *
     * @return The item count.
     */
    public synchronized int numberComputeItems() {
        // Counts compute steps for the whole basin while its lock is held.
        List components;
        components = getComponents().getElementList();
        return countComputeItems(components);
    }

    /**
     * Returns the computation steps for the specified list.
     *
     * @param componentSet The component set.
     * @return The step count.
     */
    public int countComputeItems(List componentSet) {
        // Adds the meteorology time steps once if any subbasin is gridded, the engine's step count
        // once if any subbasin exists, and each element's parameter count. Example: a gridded
        // subbasin with 3 parameters and a reach with 2, with 24 meteorology steps and 10 engine
        // steps, gives 24 + 10 + 3 + 2 = 39.
        int steps = 0;
        if (hasGriddedSubBasin(componentSet)) {
            steps += meteorologyManager.getTimeSteps();
        }
        if (hasSubBasin(componentSet)) {
            steps += getComputeEngine().countSteps();
        }
        if (componentSet != null) {
            for (int idx = 0; idx < componentSet.size(); ++idx) {
                BasinElement element = (BasinElement) componentSet.get(idx);
                int parameterCount = element.getParameterCount();
                steps += parameterCount;
            }
        }
        return steps;
    }

    /**
     * Renames every component whose name exceeds the maximum name length.
     */
    public synchronized void truncateLongNames() {
        // Each over-long name is cut to one character below the limit and trimmed, or replaced by
        // a generated name when the cut name is already taken; a warning is posted and
        // renameComponent applies it. Example: with a limit of 12, Lower Fork Creek is cut to
        // "Lower Fork " and trimmed to Lower Fork.
        String newName;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getName().length() > DataLimits.NameLengthLimit.getMaxLength()) {
                newName = element.getName().substring(0, DataLimits.NameLengthLimit.getMaxLength() - 1)
                        .trim();
                // renameComponent refuses a taken name, so a collision is settled here by
                // generating a free name first.
                if (findComponent(newName) != null) {
                    // Force a new name.
                    newName = generateComponentName(element.getComponentType());
                }
                ErrorProcessor.notifyError(40030, new Object[]{element.getName(),
                        Integer.toString(DataLimits.NameLengthLimit
                                .getMaxLength()), newName}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
                renameComponent(element, newName);
            }
        }
    }

    /**
     * A name counts as taken when it matches an element under the collator or when both normalize
     * to the same string, so this test is stricter than findComponent.
     */
    public synchronized boolean hasComponentNamed(String name) {
        boolean found = false;
        if ((name == null) || (name.length() < 1)) {
            return found;
        }
        String target = NameUtil.normalizeName(name);
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (DataSettings.getCollator().compare(name, element.getName()) == 0) {
                return true;
            }
            String normName = NameUtil.normalizeName(element.getName());
            if (target.compareTo(normName) == 0) {
                return true;
            }
        }
        return found;
    }

    /**
     * Creates an element of the given type at the given bounds and adds it to the network. An
     * empty or taken name is replaced by a generated one with a warning; a type with no element
     * class returns null without adding anything. Type-specific notices, the listeners' added
     * notice and the model dirty flag follow.
     */
    public synchronized BasinElement addComponent(String name, ComponentType type,
                                                  ViewSettings viewSettings, double x1, double y1, double x2, double y2) {
        String modName = "";
        if ((name == null) || (name.length() < 1)) {
            modName = generateComponentName(type);
            ErrorProcessor.notifyError(40046, new Object[]{modName},
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        } else {
            modName = name;
        }
        // hasComponentNamed also refuses names that only normalize to an existing one.
        if (hasComponentNamed(modName)) {
            // name is reused here to carry the refused name into the warning.
            name = modName;
            modName = generateComponentName(type);
            ErrorProcessor.notifyError(40031, new Object[]{name, modName},
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        BasinElement element = null;
        ComponentType componentType = type;
        // New elements take the basin's current unit system.
        int ut = getUnitSystem();
        if (componentType.equals(ComponentType.SUB_BASIN)) {
            element = new BasinModel(modName, viewSettings, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.REACH)) {
            element = new ReachComponent(modName, viewSettings, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.JUNCTION)) {
            element = new JunctionElement(modName, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.SOURCE)) {
            element = new Source(modName, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.SINK)) {
            element = new SinkElement(modName, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.DIVERSION)) {
            element = new Diversion(modName, ut, this, x1, y1, x2, y2);
        } else if (componentType.equals(ComponentType.RESERVOIR)) {
            element = new BasinElement2(modName, ut, this, x1, y1, x2, y2);
        } else {
            return null;
        }
        if (element == null) {
            return null;
        }
        // The element joins the set before any notice goes out, so listeners that look it up find
        // it.
        getComponents().add(element);
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            new ElementNotifier(element, this);
            notifySubBasinChange1(element);
            notifySubBasinChange2(element);
            notifySubBasinChange3(element);
            notifySubBasinChange4(element);
            notifySubBasinChange5(element);
            notifySubBasinChange6(element);
            notifySubBasinChange7(element);
        } else if (element.getComponentType().equals(ComponentType.REACH)) {
            new ElementNotifier(element, this);
            notifyReachChange1(element);
            notifyReachChange2(element);
            notifyReachChange3(element);
            notifyReachChange4(element);
        } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            new ElementNotifier(element, this);
            notifyDiversionChange1(element);
            notifyDiversionChange2(element);
        } else if (element.getComponentType().equals(ComponentType.SOURCE)) {
            new ElementNotifier(element, this);
            notifySourceChange1(element);
            notifySourceChange2(element);
            notifySourceChange3(element);
        } else {
            new ElementNotifier(element, this);
        }
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onElementAdded(element);
            } catch (ClassCastException e) {
            }
        }
        // Marked dirty last, after every notice.
        setModelDirty(true);
        return element;
    }

    public synchronized BasinElement addComponent(String name, ComponentType type,
                                                  ViewSettings viewSettings) {
        // Uses no placement: all four coordinates are zero.
        return addComponent(name, type, viewSettings, 0., 0., 0., 0.);
    }

    public synchronized BasinElement addComponent(String name, ComponentType type, double x1,
                                                  double y1, double x2, double y2) {
        // DataManager.getModel() supplies the view settings when the caller gives none.
        return addComponent(name, type, DataManager.getModel(), x1, y1, x2, y2);
    }

    public synchronized BasinElement addComponent(String name, ComponentType type) {
        return addComponent(name, type, DataManager.getModel(), 0., 0., 0., 0.);
    }

    public synchronized BasinElement addComponent(ComponentType type, double x1, double y1,
                                                  double x2, double y2) {
        // The name is generated before the call, so neither the empty-name nor the duplicate-name
        // warning is posted on this path.
        return addComponent(generateComponentName(type), type, DataManager.getModel(), x1, y1, x2,
                y2);
    }

    public synchronized BasinElement addComponent(ComponentType type) {
        // Places the new element at the origin with no bounds.
        return addComponent(type, 0., 0., 0., 0.);
    }

    /** Copies the element named into a new one of the copy name and description, placed where the original stands. */
    public synchronized BasinElement copyElement(String name, String copyName, String description) {
        // Returns null when no element has the name. The copy goes through placeComponent and is
        // then given copyName and the description.
        BasinElement source = findComponent(name);
        if (source == null) {
            return null;
        }
        BasinExtent location = source.getLocation();
        BasinElement copy = placeComponent(source, location.getEndX(), location.getEndY(),
                location.getX(), location.getY());
        if (copy != null) {
            copy.setName(copyName);
            copy.setDescription(description);
        }
        return copy;
    }

    /** The basin's map settings, which hold its background maps. */
    public BasinContext getMapManager() {
        return getSchematic();
    }

    public synchronized BasinElement placeComponent(BasinElement template, double x1, double y1,
                                                    double x2, double y2) {
        // Copies the template, makes its name unique, sets its bounds and adds it with the same
        // notices as addComponent; unlike addComponent it does not mark the model dirty. A type
        // that cannot be copied returns null.
        BasinElement element = copyComponent(template);
        if (element == null) {
            return null;
        }
        // Force name uniqueness...
        if (!isNameAvailable(element.getName())) {
            element.setName(generateComponentName(template.getComponentType()));
        }
        // Bounds are set after the name is settled and before the element joins the set.
        element.getLocation().setBounds(x1, y1, x2, y2);
        getComponents().add(element);
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            new ElementNotifier(element, this);
            notifySubBasinChange1(element);
            notifySubBasinChange2(element);
            notifySubBasinChange3(element);
            notifySubBasinChange4(element);
            notifySubBasinChange5(element);
            notifySubBasinChange6(element);
            notifySubBasinChange7(element);
        } else if (element.getComponentType().equals(ComponentType.REACH)) {
            new ElementNotifier(element, this);
            notifyReachChange1(element);
            notifyReachChange2(element);
            notifyReachChange3(element);
            notifyReachChange4(element);
        } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            new ElementNotifier(element, this);
            notifyDiversionChange1(element);
            notifyDiversionChange2(element);
        } else if (element.getComponentType().equals(ComponentType.SOURCE)) {
            new ElementNotifier(element, this);
            notifySourceChange1(element);
            notifySourceChange2(element);
            notifySourceChange3(element);
        } else {
            new ElementNotifier(element, this);
        }
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onElementAdded(element);
            } catch (ClassCastException e) {
            }
        }
        return element;
    }

    /**
     * Removes the specified component from the basin.
     *
     * @param element Component.
     * @return Success or failure.
     */
    public synchronized int removeComponent(BasinElement element) {
        // Detaches the element from every link before dropping it. Returns -1 for null, -2 with an
        // error when no element of that name is in the basin, and 0 once the element is removed,
        // released and the model marked dirty.
        if (element == null) {
            return -1;
        }
        boolean found = false;
        // Presence is tested by name under the collator.
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement candidate = (BasinElement) itr1.next();
            if (DataSettings.getCollator().equals(element.getName(), candidate.getName())) {
                found = true;
                break;
            }
        }
        if (!found) {
            ErrorProcessor
                    .notifyError(40032, new Object[]{element.getName()},
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        // Make sure it isn't connected...
        BasinElement downstream = element.getDownstreamElement();
        // The downstream link is cut first, then the element's own reservoir or diversion link,
        // then each upstream link.
        if (downstream != null) {
            element.disconnect(downstream);
        }
        if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
            BasinElement2 reservoir = (BasinElement2) element;
            if (reservoir.getLink() != null) {
                reservoir.unlink();
            }
        } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            Diversion diversion = (Diversion) element;
            if (diversion.getConnection() != null) {
                diversion.disconnectDivert();
            }
        }
        // Now any upstream...
        List childLinks = new ArrayList(element.getChildLinks());
        // Links are read from a copy of the child links, so disconnecting can change the element's
        // own list without disturbing this loop.
        for (int idx = 0; idx < childLinks.size(); ++idx) {
            element.disconnect(((BasinChangeEvent) childLinks.get(idx)).getEnd());
        }
        // ...and any diversion or reservoir link to it.
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            // Every other element is checked for a diversion target or reservoir link pointing at
            // this exact object, and that link is cut.
            Object other = itr1.next();
            if (other instanceof Diversion && ((Diversion) other).getConnection() != null
                    && ((Diversion) other).getConnection().getTarget() == element) {
                ((Diversion) other).disconnectDivert();
            } else if (other instanceof ReservoirElement
                    && ((ReservoirElement) other).getLinkedElement() == element) {
                ((ReservoirElement) other).unlink();
            }
        }
        // The element leaves the set only after every link above is cut.
        getComponents().remove(element);
        // Remove any subbasin from the MetManager...
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                && ((BasinModel) element).attachComputationSet()) {
            // Gridded subbasins are also dropped from the meteorology state.
            meteorologyManager.removeSubBasin((BasinModel) element);
        }
        // Notify computation listeners...
        List computationPoints = getComputationPoints();
        // Each computation point is told after the element has left the set.
        for (Iterator itr1 = computationPoints.iterator(); itr1.hasNext(); ) {
            CalibrationHost host = (CalibrationHost) itr1.next();
            host.onRemoved(element);
        }
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onElementRemoved(element);
            } catch (ClassCastException e) {
            }
        }
        // After removal the type's change notices are sent with null, not with the removed
        // element.
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            BasinElement element1 = null;
            notifySubBasinChange1(element1);
            BasinElement element2 = null;
            notifySubBasinChange2(element2);
            BasinElement element3 = null;
            notifySubBasinChange3(element3);
            BasinElement element4 = null;
            notifySubBasinChange4(element4);
            BasinElement element5 = null;
            notifySubBasinChange5(element5);
            BasinElement element6 = null;
            notifySubBasinChange6(element6);
            BasinElement element7 = null;
            notifySubBasinChange7(element7);
        } else if (element.getComponentType().equals(ComponentType.REACH)) {
            BasinElement element1 = null;
            notifyReachChange1(element1);
            BasinElement element2 = null;
            notifyReachChange2(element2);
            BasinElement element3 = null;
            notifyReachChange3(element3);
            BasinElement element4 = null;
            notifyReachChange4(element4);
        } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            BasinElement element1 = null;
            notifyDiversionChange1(element1);
            BasinElement element2 = null;
            notifyDiversionChange2(element2);
        } else if (element.getComponentType().equals(ComponentType.SOURCE)) {
            BasinElement element1 = null;
            notifySourceChange1(element1);
            BasinElement element2 = null;
            notifySourceChange2(element2);
            BasinElement element3 = null;
            notifySourceChange3(element3);
        }
        // Released last, after all notices, so listeners can still read the element while being
        // told of its removal.
        element.release();
        // The model is marked dirty only on a successful removal.
        setModelDirty(true);
        return 0;
    }

    /**
     * Removes the specified component from the basin.
     *
     * @param name Component name.
     * @return Success or failure.
     */
    public synchronized int removeComponent(String name) {
        // An unknown name posts an error and returns -1; otherwise the element overload decides
        // the result.
        BasinElement element = findComponent(name);
        if (element == null) {
            ErrorProcessor.notifyError(40032, new Object[]{name},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return removeComponent(element);
    }

    public synchronized int renameComponent(String oldName, String newName) {
        // Looks the element up by its current name; returns -1 with an error when none matches.
        BasinElement element = findComponent(oldName);
        if (element == null) {
            ErrorProcessor.notifyError(40047,
                    new Object[]{oldName}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        } else {
            return renameComponent(element, newName);
        }
        return -1;
    }

    public synchronized int renameComponent(BasinElement element, String newName) {
        // Applied in order: an empty new name is replaced by a generated one, a name over the
        // limit is cut to one below it, and a name already used is refused with -2. On success the
        // project, each computation point and each listener learn the old and new names, the model
        // is marked dirty and 0 returned.
        if (element == null) {
            return -1;
        } else {
            if ((newName == null) || (newName.length() < 1)) {
                newName = generateComponentName(element.getComponentType());
                ErrorProcessor.notifyError(40046, new Object[]{newName},
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            // Unlike truncateLongNames, the cut name here is not trimmed.
            if (newName.length() > DataLimits.NameLengthLimit.getMaxLength()) {
                String oldName = newName;
                newName = newName.substring(0, DataLimits.NameLengthLimit.getMaxLength() - 1);
                ErrorProcessor.notifyError(40030, new Object[]{oldName,
                        Integer.toString(DataLimits.NameLengthLimit
                                .getMaxLength()), newName}, ErrorLevel.WARNING,
                        ErrorDestination.DISPLAYLIST);
            }
            // The duplicate check runs after the cut, so two long names sharing the same prefix
            // collide here.
            if (findComponent(newName) != null) {
                // Duplicate name.
                ErrorProcessor.notifyError(40031, new Object[]{newName},
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -2;
            }
            // The old name is kept before the rename so the project, the computation points and
            // the listeners all receive both names.
            String oldName = element.getName();
            element.setName(newName);
            // The project receives the basin's own name alongside the old and new element names.
            DataManager.getProject().renameBasinElement(name, oldName, newName);
            List points = getComputationPoints();
            for (Iterator itr1 = points.iterator(); itr1.hasNext(); ) {
                CalibrationHost host = (CalibrationHost) itr1.next();
                host.renameElement(oldName, newName);
            }
            List listeners;
            synchronized (this.listeners) {
                listeners = new ArrayList(this.listeners);
            }
            for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
                try {
                    BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                    listener.onElementRenamed(oldName, newName);
                } catch (ClassCastException e) {
                }
            }
            // Only a successful rename reaches this point and marks the model dirty.
            setModelDirty(true);
        }
        return 0;
    }

    /**
     * Links fromName as an upstream child of toName. Returns -3 for an empty source name and -4
     * for an empty target name, -1 or -2 with an error when the target or source is missing, and
     * otherwise the status addChild gives.
     */
    public int connectComponents(String fromName, String toName, boolean addName) {
        if ((fromName == null) || (fromName.length() < 1)) {
            return -3;
        }
        if ((toName == null) || (toName.length() < 1)) {
            return -4;
        }
        BasinElement toElement = findComponent(toName);
        if (toElement == null) {
            ErrorProcessor
                    .notifyError(40033, new Object[]{toName},
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        BasinElement fromElement = findComponent(fromName);
        if (fromElement == null) {
            ErrorProcessor.notifyError(40034, new Object[]{fromName},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        // The downstream element takes the upstream element as its child.
        return toElement.addChild(fromElement, addName);
    }

    /**
     * Connects a diversion or reservoir to the element it diverts or links to.
     *
     * @param fromName Parent name.
     * @param divertTo Diversion diverted to name.
     * @param addName  Add name.
     * @return Status.
     */
    public int setOutflowTarget(String fromName, String divertTo, boolean addName) {
        // The target is checked before the source, so when both are missing only the target's
        // error is posted.
        BasinElement toElement = findComponent(divertTo);
        if (toElement == null) {
            ErrorProcessor
                    .notifyError(40035, new Object[]{divertTo},
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        BasinElement fromElement = findComponent(fromName);
        if (fromElement == null) {
            ErrorProcessor.notifyError(40036, new Object[]{fromName},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        // Diversions link through connectDivertTo and reservoirs through connectTo; any other type
        // posts an error and returns -3.
        if (fromElement.getComponentType().equals(ComponentType.DIVERSION)) {
            return ((Diversion) fromElement).connectDivertTo(toElement, addName);
            // Try reservoir...
        } else if (fromElement.getComponentType().equals(ComponentType.RESERVOIR)) {
            return ((ReservoirElement) fromElement).connectTo(toElement, addName);
        } else {
            // Invalid div type.
            ErrorProcessor.notifyError(40037, new Object[]{fromName},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -3;
        }
    }

    /**
     * Prepares basin elements.
     *
     * @param selectedElements The list of elements.
     * @return Status.
     */
    public int prepareComputeList(List selectedElements) {
        // Checks the selection's roots, then has every selected element count its problems. A root
        // counts as a separate outlet unless it has exactly one child link and that link is valid.
        // No such root posts a note and returns 1; more than one posts a note listing them and
        // goes on. The result is the problem total.
        List componentList = filterRootComponents(selectedElements);
        StringBuilder roots = new StringBuilder();
        int rootCount = 0;
        for (int idx = 0, scount = componentList.size(); idx < scount; ++idx) {
            BasinElement element = (BasinElement) componentList.get(idx);
            // The links counted are the root's child links.
            List parentList = element.getChildLinks();
            int parents = 0;
            // Ends holding the last child link; its validity is only tested when there is exactly
            // one.
            BasinChangeEvent parent = new BasinChangeEvent();
            for (int jdx = 0, pcount = parentList.size(); jdx < pcount; ++jdx) {
                BasinChangeEvent link = (BasinChangeEvent) parentList.get(jdx);
                ++parents;
                parent = link;
            }
            // Example: roots A with no links and B with one valid link give a count of 1 and no
            // note; A with two links and B with none give 2 and a note naming A, B.
            if ((parents != 1) || !parent.isValid()) {
                if (++rootCount > 1) {
                    roots = roots.append(", ");
                }
                roots = roots.append(element.getName());
            }
        }
        // No outlet among the roots stops validation with status 1, before any element is asked.
        if (rootCount == 0) {
            ErrorProcessor.notifyError(40039, null, ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
            return 1;
        } else if (rootCount > 1) {
            ErrorProcessor.notifyError(40040, new Object[]{Integer
                    .toString(rootCount), roots}, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        // The count of problems found; the selected elements add theirs below.
        int workCount = 0;
        // Threaded path, disabled.
        if (false) {
            int total = selectedElements.size();
            CountDownLatch latch = new CountDownLatch(total);
            AtomicInteger errorCount = new AtomicInteger(0);
            for (int idx = 0, count = selectedElements.size(); idx < count; ++idx) {
                BasinElement element = (BasinElement) selectedElements.get(idx);
                element.setLatchCounter(latch, errorCount);
                TaskExecutor.submitPooledCallable(element);
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                ErrorProcessor.notifyError(40051, null, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
                return 1;
            }
            return workCount;
        }
        // Non-threaded.
        for (int idx = 0, sCount = selectedElements.size(); idx < sCount; ++idx) {
            // Each selected element validates itself and adds the problems it reported.
            BasinElement element = (BasinElement) selectedElements.get(idx);
            int childCount = element.countErrors();
            // The total adds every element's count.
            workCount += childCount;
        }
        // A clean selection posts a note naming the basin.
        if (workCount == 0) {
            ErrorProcessor.notifyError(40049, new Object[]{name()},
                    ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        }
        return workCount;
    }

    /**
     * Generates grid cell weights for selected elements.
     *
     * @param selectedElements The object collection.
     * @return Status.
     */
    public int writeSubBasinGridCells(List selectedElements) {
        // Collects the subbasins among the selection's roots and, for each root that is not a
        // subbasin, among the elements upstream of it; subbasins upstream of a subbasin root are
        // not added. The engine writes the file at the grid cell path, or an error is posted and
        // -1 returned when none is set.
        BasinElement element;
        List subbasins = new ArrayList();
        for (Iterator itr1 = filterRootComponents(selectedElements).iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element instanceof BasinModel) {
                subbasins.add(element);
            } else {
                // element is reused for the upstream entries; the outer loop reassigns it on its
                // next pass.
                List children = element.getUpstreamList(false);
                for (int idx = 0, count = children.size(); idx < count; ++idx) {
                    element = (BasinElement) children.get(idx);
                    if (element instanceof BasinModel) {
                        subbasins.add(element);
                    }
                }
            }
        }
        // The stored name is resolved against the working directory only at write time.
        String filename = getGridCellFile();
        if (filename.length() > 0) {
            String filepath = NameUtil.resolvePath(DataSettings.getWorkingDirectory(), filename);
            return getComputeEngine().writeSubBasinGrids(subbasins, filepath);
        }
        ErrorProcessor.notifyError(40045, new Object[]{name()}, ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * Marks the elements that must be computed and prepares them for the run.
     *
     * @param selectedElements The object collection.
     * @param forceRun         If true, forces a compute.
     * @param start            The compute start time.
     * @param clearSets        Passed to each element's preparation.
     * @param label            The parameter label.
     * @param currentTime      The time compared against the last modification.
     * @return Status.
     */
    public int runComputation(List selectedElements, boolean forceRun, HecTime start, boolean clearSets, String label, HecTime currentTime) {
        // Marks what must run, validates the selection and prepares each root. Forced runs or
        // unsaved changes mark every root and all upstream of it; a basin changed after
        // currentTime marks every selected element; otherwise only selected elements reporting
        // isTimeInRange for currentTime and the label.
        int workCount = 0;
        List componentList = filterRootComponents(selectedElements);
        // modelDirty is consulted here, so unsaved edits alone force the full marking.
        if (forceRun || modelDirty()) {
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                element.setDirty(true);
                List upstreams = element.getUpstreamList(false);
                for (Iterator itr2 = upstreams.iterator(); itr2.hasNext(); ) {
                    BasinElement leaf = (BasinElement) itr2.next();
                    leaf.setDirty(true);
                }
            }
        } else {
            // Compares the basin's last modification with currentTime; a later modification means
            // every selected element must run.
            if (lastModTime().greaterThan(currentTime)) {
                // All items must be run, basin has changed since run date.
                for (int idx = 0, scount = selectedElements.size(); idx < scount; ++idx) {
                    BasinElement element = (BasinElement) selectedElements.get(idx);
                    element.setDirty(true);
                }
            } else {
                // Only items that changed since the run date must be run.
                for (int idx = 0, scount = selectedElements.size(); idx < scount; ++idx) {
                    BasinElement element = (BasinElement) selectedElements.get(idx);
                    if (element.isTimeInRange(currentTime, label)) {
                        element.setDirty(true);
                    }
                }
            }
        }
        // A non-zero validation count is returned before any root is prepared.
        workCount = prepareComputeList(selectedElements);
        if (workCount != 0) {
            return workCount;
        }
        BasinElement element = null;
        for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            // clearSets is passed unchanged to each root's prepareRun, and preparation stops at
            // the first root returning non-zero.
            workCount = element.prepareRun(start, clearSets);
            if (workCount != 0) {
                break;
            }
        }
        return workCount;
    }

    /**
     * Applies the global missing flow flag to all objects that need it.
     *
     * @param componentSet The object collection.
     */
    public void applyMissingFlowToZero(List componentSet) {
        // Reads the basin flag once and passes it to each source, diversion and reservoir in the
        // list through setSedimentAdjusted; other types are passed over.
        Iterator itr1 = componentSet.iterator();
        boolean yes = isMissingFlowToZero();
        while (itr1.hasNext()) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SOURCE)) {
                ((Source) element).setSedimentAdjusted(yes);
            } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
                ((Diversion) element).setSedimentAdjusted(yes);
            } else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
                ((BasinElement2) element).setSedimentAdjusted(yes);
            }
        }
    }

    /**
     * Applies the global local flow flag to all junctions.
     *
     * @param componentSet The object collection.
     */
    public void applyLocalFlowToJunctions(List componentSet) {
        // Only junctions take the flag; the list may be any subset of the basin.
        Iterator itr1 = componentSet.iterator();
        boolean localFlow = isComputeLocalFlowAtJunctions();
        while (itr1.hasNext()) {
            BasinElement element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.JUNCTION)) {
                ((JunctionElement) element).setLocalFlowEnabled(localFlow);
            }
        }
    }

    public void applyFlowOptions(List componentSet) {
        // Both flags are pushed to the same list, missing flow first.
        applyMissingFlowToZero(componentSet);
        applyLocalFlowToJunctions(componentSet);
    }

    /**
     * Suspends text change notifications until resumeNotifications() is called.
     */
    public void suspendNotifications() {
        // notifyListenersOfChange tests this flag; the other notice methods in the class do not.
        notificationsSuppressed = true;
    }

    /**
     * Resumes text change notifications.
     */
    public void resumeNotifications() {
        // Later text changes notify again; changes made while suppressed are not replayed.
        notificationsSuppressed = false;
    }

    /**
     * Applies the optimizer configuration to the components and the engine.
     *
     * @param componentSet The object collection.
     * @param config       The optimizer config.
     */
    public void applyProjectSettings(List componentSet, OptimizerConfig config) {
        // Each element gets the optimizer configuration as its project listener, then the engine
        // receives it too.
        for (Iterator itr1 = componentSet.iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            element.setProjectListener(config);
        }
        // Handle engine also.
        getComputeEngine().applyOptimizerConfig(config);
    }

    public void applyMeteorologyUnitSystem(int unitSystem) {
        // The same value is given to the engine's setTimeStep and to the meteorology's
        // setIntervalMinutes.
        getComputeEngine().setTimeStep(unitSystem);
        getMeteorologyManager().setIntervalMinutes(unitSystem);
    }

    public void applyComputeUnitSystem(int id) {
        // Passes the code to the engine only; elements are not converted here.
        getComputeEngine().setUnitSystem(id);
    }

    /**
     * Returns the engine for this basin.
     *
     * @return The engine.
     */
    private ComputeEngine getComputeEngine() {
        // Created on first use and kept; releaseReferences reads the field directly and tests it
        // for null.
        if (computeEngine == null) {
            computeEngine = new ComputeEngine(this);
        }
        return computeEngine;
    }

    /**
     * Marks the elements that must be computed and computes them.
     *
     * @param selectedElements The object collection.
     * @param forceRun         If true, forces a compute.
     * @param label            The parameter label.
     * @param lastFinal        The time compared against the last modification.
     * @return Status.
     */
    public synchronized int runComputationSince(List selectedElements, boolean forceRun, String label, HecTime lastFinal) {
        // Marks what must run as runComputation does, with lastFinal as the reference time, then
        // computes. Selected subbasins go to the engine inside a compute session, and a negative
        // response is returned at once. Each selected element is then observed while each root
        // computes in turn; the compute flag is cleared only when every step succeeds.
        int workCount = 0;
        List componentList = filterRootComponents(selectedElements);
        if (forceRun || modelDirty()) {
            for (Iterator itr1 = componentList.iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                element.setDirty(true);
                List upstreams = element.getUpstreamList(false);
                for (Iterator itr2 = upstreams.iterator(); itr2.hasNext(); ) {
                    BasinElement leaf = (BasinElement) itr2.next();
                    leaf.setDirty(true);
                }
            }
        } else {
            if (lastModTime().greaterThan(lastFinal)) {
                // All items must be run, basin has changed since run date.
                for (int idx = 0, scount = selectedElements.size(); idx < scount; ++idx) {
                    BasinElement element = (BasinElement) selectedElements.get(idx);
                    element.setDirty(true);
                }
            } else {
                // Only items that changed since the run date must be run.
                for (int idx = 0, scount = selectedElements.size(); idx < scount; ++idx) {
                    BasinElement element = (BasinElement) selectedElements.get(idx);
                    if (element.isTimeInRange(lastFinal, label)) {
                        element.setDirty(true);
                    }
                }
            }
        }
        BasinElement element = null;
        // Every selected subbasin goes to the engine, gridded or not.
        List subbasins = new ArrayList();
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element instanceof BasinModel) {
                subbasins.add((BasinModel) element);
            }
        }
        ComputeEngine engine = getComputeEngine();
        // The session is released right after the engine call, so it spans only the subbasin
        // compute.
        ComputeSession session = new ComputeSession(engine, this);
        int response = engine.computeSubBasins(subbasins, label);
        session.release();
        // A negative engine response is returned before any observer is made or any root computed.
        if (response < 0) {
            return response;
        }
        List observers = new Vector();
        // One observer per selected element, created after the engine finishes and before any root
        // computes.
        for (int idx = 0, scount = selectedElements.size(); idx < scount; ++idx) {
            element = (BasinElement) selectedElements.get(idx);
            ComputeObserver observer = new ComputeObserver(element, this);
            observers.add(observer);
        }
        // Threaded path, disabled.
        if (false) {
            CountDownLatch latch;
            ArrayList basins = new ArrayList(10);
            BasinElement sbe = null;
            for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
                sbe = (BasinElement) itr1.next();
                if (sbe.getComponentType().equals(ComponentType.SUB_BASIN)) {
                    basins.add(sbe);
                }
            }
            int basinCount = basins.size();
            if (basinCount > 4) {
                latch = new CountDownLatch(basinCount);
                // Use boolean to signal exception.
                AtomicBoolean errorFlag = new AtomicBoolean(false);
                for (Iterator itr1 = basins.iterator(); itr1.hasNext(); ) {
                    element = (BasinElement) itr1.next();
                    element.setLatch(latch, errorFlag);
                    TaskExecutor.submitPooledCallable(element);
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    ErrorProcessor.notifyError(40051, null,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    response = -1;
                } finally {
                    if (errorFlag.get()) {
                        response = -1;
                    }
                }
            }
        }
        if (response >= 0) {
            // workCount becomes the number of roots, used as the progress total. Example: with 3
            // roots the steps fired are 1/3, 2/3 and 3/3, stopping early at a negative response.
            componentList = filterRootComponents(selectedElements);
            workCount = componentList.size();
            for (int idx = 0; idx < workCount; ++idx) {
                element = (BasinElement) componentList.get(idx);
                response = element.compute();
                if (response < 0) {
                    break;
                }
                // A step is fired only after a root computes without a negative response.
                getComponents().fireComputeStep(idx + 1, workCount, 0);
                // Yields after each root so other threads get a chance to run between roots.
                Thread.yield();
            }
        }
        // Clear all observers.
        workCount = observers.size();
        // Every observer is detached, whether or not a root failed.
        for (int idx = 0; idx < workCount; ++idx) {
            ComputeObserver observer = (ComputeObserver) observers.get(idx);
            observer.detach();
        }
        if (response < 0) {
            return response;
        }
        // super.setComputeDirty skips this class's override, so the elements' dirty flags are not
        // touched.
        super.setComputeDirty(false);
        return 0;
    }

    @Override
    public synchronized int saveValues(String path) {
        // Posts the note about extra outlets before any other check, even when nothing needs
        // saving.
        countNonSinkComponents();
        // Nothing dirty and no forced save means nothing is written and 0 is returned.
        if (!modelDirty() && !isSaveRequired()) {
            return 0;
        }
        // A refused save posts a warning and returns 0, the same value as a save that had nothing
        // to do.
        if (!savePermitted()) {
            ErrorProcessor.notifyError(10215, null,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return 0;
        }
        // modelModified runs before the header is written, ahead of the Last Modified records.
        modelModified();
        File file = new File(path);
        // A missing file is created first so the write check below applies to it; a failure to
        // create surfaces as that check failing.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        // An unwritable file posts an error and returns -1 before anything is written.
        if (!file.canWrite()) {
            ErrorProcessor.notifyError(40041, new Object[]{path},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            // Header records are written in a fixed order, each indented by five spaces under the
            // Basin record.
            writer.println("Basin: " + name);
            if (description.length() > 0) {
                writer.println("     Description: " + description);
            }
            // The modification records are left out when the basin's time is not defined.
            if (lastModTime().isDefined()) {
                HecTime newTime = NameUtil.toFileTime(lastModTime());
                writer.println("     Last Modified Date: " + newTime.date());
                writer.println("     Last Modified Time: " + newTime.time());
            }
            // The version written is the one Version gives at level 3.
            writer.println("     Version: " + Version.versionAtLevel(3));
            writer.println("     Filepath Separator: "
                    + System.getProperty("file.separator"));
            int unitSystem = getUnitSystem();
            writer.print("     Unit System: ");
            // Code 1 is written as English and 2 as Metric; applyDefaultRecords reads Metric back
            // as 2 and any other value as 1.
            if (unitSystem == 1) {
                writer.println("English");
            } else if (unitSystem == 2) {
                writer.println("Metric");
            }
            String filename = getGridCellFile();
            // The grid path is written through NameUtil.toRelativePath, and applyDefaultRecords
            // assigns it back as read.
            if ((filename != null) && (filename.length() > 0)) {
                writer.println("     Grid Cell File: " + NameUtil.toRelativePath(filename));
            }
            if (missingFlowToZero) {
                writer.println("     Missing Flow To Zero: Yes");
            } else {
                writer.println("     Missing Flow To Zero: No");
            }
            if (enableFlowRatio) {
                writer.println("     Enable Flow Ratio: Yes");
            } else {
                writer.println("     Enable Flow Ratio: No");
            }
            if (computeLocalFlowAtJunctions) {
                writer.println("     Compute Local Flow At Junctions: Yes");
            } else {
                writer.println("     Compute Local Flow At Junctions: No");
            }
            writer.println("     Enable Sediment: " + (isSedimentEnabled() ? "Yes" : "No"));
            if (isSedimentEnabled()) {
                writer.println("     Transport Potential: " + getTransportPotentialMethod());
                writer.println("     Fall Velocity Method: " + getFallVelocityMethod());
            }
            // The run options write their own records before the header's End: line.
            runOptions.writeTo(writer);
            // Output elements...
            writer.println("End:");
            // Each element block is preceded by a blank line and closed with its own End: line.
            Iterator iterator = getComponents().iterator();
            while (iterator.hasNext()) {
                BasinElement element = (BasinElement) iterator.next();
                writer.println();
                element.writeTo(writer);
                writer.println("End:");
            }
            // The schematic is written only while it exists, preceded by a blank line.
            if (schematic != null) {
                writer.println();
                schematic.writeTo(writer);
            }
            // Write computation points...
            List computationPoints = getComputationPoints();
            for (Iterator itr1 = computationPoints.iterator(); itr1.hasNext(); ) {
                CalibrationHost host = (CalibrationHost) itr1.next();
                host.writeTo(writer);
            }
            // Zone configurations come last, in list order.
            List configs = getConfigurations();
            for (Iterator itr1 = configs.iterator(); itr1.hasNext(); ) {
                ZoneSet config = (ZoneSet) itr1.next();
                config.writeTo(writer);
            }
        } catch (IOException e) {
            // A write failure is printed and posted as an error and -1 returned; the finally block
            // closes the writer either way.
            System.out.println("File IO Exception: " + path);
            System.out.println(e.getMessage());
            e.printStackTrace();
            ErrorProcessor.notifyError(40042, new Object[]{path},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        // Flags are cleared and listeners get the new time only after a completed write.
        if (modelDirty() || isSaveRequired()) {
            setModelDirty(false);
            setSaveRequired(false);
            notifyModelModified();
        }
        return 0;
    }

    /**
     * Applies the specified methods to the subbasins in the list.
     *
     * @param selectedElements    The subbasins.
     * @param lossMethod          The loss rate method.
     * @param transformMethod     The transform method.
     * @param baseMeth            The baseflow method.
     * @param canopyMethod        The canopy method.
     * @param surfaceMethod       The surface method.
     * @param sedimentErosionMeth The erosion method.
     * @return The count of methods applied.
     */
    public static int applyMethods(List selectedElements, LossRateMethod lossMethod, TransformMethod transformMethod,
                                             BaseflowMethod baseMeth, CanopyMethod canopyMethod, SurfaceMethod surfaceMethod,
                                             SedimentMethod sedimentErosionMeth) {
        // Returns 0 straight away when every method argument is its unspecified value. Otherwise
        // each non-null subbasin takes each specified method, and the count grows as the setters
        // report results.
        if (lossMethod.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)
                && transformMethod.equals(TransformMethod.UNSPECIFIED_TRANSFORM)
                && baseMeth.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)
                && canopyMethod.equals(CanopyMethod.UNSPECIFIED)
                && surfaceMethod.equals(SurfaceMethod.UNSPECIFIED)
                && sedimentErosionMeth.equals(SedimentMethod.UNSPECIFIED)) {
            return 0;
        }
        int count = 0;
        BasinModel basinModel;
        // Entries are cast to BasinModel; null entries are skipped.
        for (int of2 = 0, count3 = selectedElements.size(); of2 < count3; ++of2) {
            basinModel = (BasinModel) selectedElements.get(of2);
            if (basinModel == null) {
                continue;
            }
            // Baseflow and transform are set before the loss, canopy and surface methods, so the
            // kinematic wave tests below see a transform chosen in this call.
            if (!baseMeth.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)
                    && basinModel.setBaseflowMethod(baseMeth) != null) {
                ++count;
            }
            if (!transformMethod.equals(TransformMethod.UNSPECIFIED_TRANSFORM)
                    && basinModel.setTransformMethod(transformMethod) != null) {
                ++count;
            }
            if (!lossMethod.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
                LossRate lossRate = basinModel.setLoss1Method(lossMethod);
                if (lossRate != null) {
                    ++count;
                }
                // The transform was set above, so getTransformMethod here already reflects a
                // kinematic wave transform chosen in this call, and such subbasins also get the
                // second loss method.
                if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                    lossRate = basinModel.setLoss2Method(lossMethod);
                }
                if (lossRate != null) {
                    ++count;
                }
                // Apply here also...
                if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
                    // A kinematic wave transform given in this call also sets the second loss
                    // method directly.
                    basinModel.setLoss2Method(lossMethod);
                }
            }
            // Canopy follows the same pattern as the loss method, with a second canopy method for
            // kinematic wave subbasins.
            if (!canopyMethod.equals(CanopyMethod.UNSPECIFIED)) {
                Canopy canopy = basinModel.setCanopy1Method(canopyMethod);
                if (canopy != null) {
                    ++count;
                }
                if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                    canopy = basinModel.setCanopy2Method(canopyMethod);
                }
                if (canopy != null) {
                    ++count;
                }
                // Apply here also...
                if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
                    basinModel.setCanopy2Method(canopyMethod);
                }
            }
            // Surface methods follow the same pattern again.
            if (!surfaceMethod.equals(SurfaceMethod.UNSPECIFIED)) {
                SurfaceBase surface = basinModel.setSurface1Method(surfaceMethod);
                if (surface != null) {
                    ++count;
                }
                if (basinModel.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                    surface = basinModel.setSurface2Method(surfaceMethod);
                }
                if (surface != null) {
                    ++count;
                }
                // Apply here also...
                if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
                    basinModel.setSurface2Method(surfaceMethod);
                }
            }
            // The erosion method is set last and counts one when its setter returns a result.
            if (!sedimentErosionMeth.equals(SedimentMethod.UNSPECIFIED)
                    && basinModel.setErosionMethod(sedimentErosionMeth) != null) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Applies the specified methods to the reaches in the list.
     *
     * @param reachWork           The reaches.
     * @param routeMethod         The route method.
     * @param channelLossMethod   The channel loss method.
     * @param sedimentRouteMethod The sediment route method.
     * @return The count of methods applied.
     */
    public static int applyMethods(List reachWork, RouteMethod routeMethod,
                                           ChannelLossMethod channelLossMethod, SedimentRouteMethod sedimentRouteMethod) {
        // Returns 0 when all three are unspecified; otherwise each non-null reach takes each
        // specified method and the count adds one per setter returning non-null. Example: two
        // reaches given only a route method count 2 when both setters return a result.
        if (routeMethod.equals(RouteMethod.UNSPECIFIED_ROUTE)
                && channelLossMethod.equals(ChannelLossMethod.UNSPECIFIED)
                && sedimentRouteMethod.equals(SedimentRouteMethod.UNSPECIFIED)) {
            return 0;
        }
        int count = 0;
        ReachComponent reachComponent;
        // Entries are cast to ReachComponent; null entries are skipped.
        for (int of2 = 0, count3 = reachWork.size(); of2 < count3; ++of2) {
            reachComponent = (ReachComponent) reachWork.get(of2);
            if (reachComponent == null) {
                continue;
            }
            if (!routeMethod.equals(RouteMethod.UNSPECIFIED_ROUTE)
                    && reachComponent.setRouteMethod(routeMethod) != null) {
                ++count;
            }
            if (!channelLossMethod.equals(ChannelLossMethod.UNSPECIFIED)
                    && reachComponent.setChannelLossMethod(channelLossMethod) != null) {
                ++count;
            }
            if (!sedimentRouteMethod.equals(SedimentRouteMethod.UNSPECIFIED)
                    && reachComponent.setSedimentRouteMethod(sedimentRouteMethod) != null) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Returns a list of all the loss methods used by subbasins..
     *
     * @param selectedElements The object collection.
     * @return All unique loss methods.
     */
    public static List collectLossRateMethods(List selectedElements) {
        // Keeps the first occurrence of each method in list order; entries that are not subbasins
        // fail the cast and are skipped. Example: subbasins using methods A, B, A give [A, B].
        List typeWork = new ArrayList(5);
        BasinModel basinModel;
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            try {
                basinModel = (BasinModel) itr1.next();
                if (!containsLossRateMethod(typeWork, basinModel.getLossRateMethod())) {
                    typeWork.add(basinModel.getLossRateMethod());
                }
            } catch (ClassCastException e) {
            }
        }
        return typeWork;
    }

    /**
     * Linear scan using equals; true at the first match.
     */
    private static boolean containsLossRateMethod(List list, LossRateMethod method) {
        boolean contains = false;
        for (int of = 0; of < list.size(); ++of) {
            if (((LossRateMethod) list.get(of)).equals(method)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns a list of all the transform methods used by subbasins.
     *
     * @param selectedElements The object collection.
     * @return A list of unique transform methods.
     */
    public static List collectTransformMethods(List selectedElements) {
        // Same first-occurrence collection for transform methods; non-subbasin entries are
        // skipped.
        List typeWork = new ArrayList(5);
        BasinModel basinModel;
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            try {
                basinModel = (BasinModel) itr1.next();
                if (!containsTransformMethod(typeWork, basinModel.getTransformMethod())) {
                    typeWork.add(basinModel.getTransformMethod());
                }
            } catch (ClassCastException e) {
            }
        }
        return typeWork;
    }

    /**
     * Linear scan using equals over transform methods.
     */
    private static boolean containsTransformMethod(List list, TransformMethod method) {
        boolean contains = false;
        for (int of = 0; of < list.size(); ++of) {
            if (((TransformMethod) list.get(of)).equals(method)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns a list of all the baseflow methods used by subbasins.
     *
     * @param selectedElements The object collection.
     * @return A list of baseflow methods.
     */
    public static List collectBaseflowMethods(List selectedElements) {
        // Same first-occurrence collection for baseflow methods; non-subbasin entries are skipped.
        List typeWork = new ArrayList(5);
        BasinModel basinModel;
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            try {
                basinModel = (BasinModel) itr1.next();
                if (!containsBaseflowMethod(typeWork, basinModel.getBaseflowMethod())) {
                    typeWork.add(basinModel.getBaseflowMethod());
                }
            } catch (ClassCastException e) {
            }
        }
        return typeWork;
    }

    private static boolean containsBaseflowMethod(List list, BaseflowMethod method) {
        boolean contains = false;
        for (int of = 0; of < list.size(); ++of) {
            if (((BaseflowMethod) list.get(of)).equals(method)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns a list of all the canopy methods used by subbasins.
     *
     * @param selectedElements The object collection.
     * @return All unique canopy methods.
     */
    public static List collectCanopyMethods(List selectedElements) {
        // Same first-occurrence collection for canopy methods; non-subbasin entries are skipped.
        List typeWork = new ArrayList(5);
        BasinModel basinModel;
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            try {
                basinModel = (BasinModel) itr1.next();
                if (!containsCanopyMethod(typeWork, basinModel.getCanopyMethod())) {
                    typeWork.add(basinModel.getCanopyMethod());
                }
            } catch (ClassCastException e) {
            }
        }
        return typeWork;
    }

    private static boolean containsCanopyMethod(List list, CanopyMethod method) {
        boolean contains = false;
        for (int of = 0; of < list.size(); ++of) {
            if (((CanopyMethod) list.get(of)).equals(method)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns a list of all the surface methods used by subbasins.
     *
     * @param selectedElements The object collection.
     * @return A list of surface methods.
     */
    public static List collectSurfaceMethods(List selectedElements) {
        // Same first-occurrence collection for surface methods; non-subbasin entries are skipped.
        List typeWork = new ArrayList(5);
        BasinModel basinModel;
        for (Iterator itr1 = selectedElements.iterator(); itr1.hasNext(); ) {
            try {
                basinModel = (BasinModel) itr1.next();
                if (!containsSurfaceMethod(typeWork, basinModel.getSurfaceMethod())) {
                    typeWork.add(basinModel.getSurfaceMethod());
                }
            } catch (ClassCastException e) {
            }
        }
        return typeWork;
    }

    private static boolean containsSurfaceMethod(List list, SurfaceMethod method) {
        boolean contains = false;
        for (int of = 0; of < list.size(); ++of) {
            if (((SurfaceMethod) list.get(of)).equals(method)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Collects all data reference identifiers from the model and children.
     *
     * @return The reference set.
     */
    public DataIdentifierSet getDataReferences() {
        // Each element adds its own references to one shared set, so the set decides how repeated
        // identifiers are kept.
        BasinElement element = null;
        DataIdentifierSet references = new DataIdentifierSet();
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            element.collectReferences(references);
        }
        return references;
    }

    /**
     * Checks for invalid components in the model, starting from the root components.
     *
     * @return True if there are invalid components, false otherwise.
     */
    public synchronized boolean hasInvalidComponents() {
        // The check runs only when at least one component has the UNSPECIFIED type; otherwise
        // false is returned at once. An empty root list counts as invalid. An invalid result posts
        // an error naming the basin.
        boolean invalid = false;
        if (countComponentsOfType(ComponentType.UNSPECIFIED) == 0) {
            return invalid;
        }
        // Roots are taken over the whole basin.
        List roots = getRootComponents();
        if (roots.isEmpty()) {
            invalid = true;
        }
        if (!invalid) {
            // Every element's ready state is reset before any root is tested, so each root's
            // isDone starts from the same reset state.
            for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
                BasinElement element = (BasinElement) itr1.next();
                element.resetReady();
            }
            BasinElement element;
            // Each root is asked isDone in turn, and the first true ends the loop as invalid.
            for (Iterator itr1 = roots.iterator(); itr1.hasNext(); ) {
                element = (BasinElement) itr1.next();
                invalid = element.isDone();
                if (invalid) {
                    break;
                }
            }
        }
        if (invalid) {
            ErrorProcessor.notifyError(40050, new Object[]{name()},
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return invalid;
    }

    /**
     * With at most one root there is nothing to report and 0 is returned. Otherwise every root
     * that is not a sink is counted and listed in a note. Example: roots Sink-1, Junction-2 and
     * Reach-3 give 2 and the names Junction-2, Reach-3.
     */
    public int countNonSinkComponents() {
        List rootList;
        rootList = getRootComponents();
        if (rootList.size() <= 1) {
            return 0;
        }
        int count = 0;
        StringBuilder names = new StringBuilder();
        for (int idx = 0; idx < rootList.size(); ++idx) {
            BasinElement element = (BasinElement) rootList.get(idx);
            // Sinks are left out of both the count and the list.
            if (!element.getComponentType().equals(ComponentType.SINK)) {
                if (names.length() > 0) {
                    names = names.append(", ");
                }
                names = names.append(element.getName());
                ++count;
            }
        }
        if (count > 0) {
            ErrorProcessor.notifyError(40043, new Object[]{Integer
                    .toString(count), names.toString()}, ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
        }
        return count;
    }

    public synchronized int writeComponentRecords(PrintWriter writer,
                                                  String unitSettings) {
        // Writes the grid cell file line if any, an End: line, then each element's state.
        if (gridCellFile.length() > 0) {
            writer.println("  Grid Cell File: " + getGridCellFile());
        }
        writer.println("End:");
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            // The first element that reports non-zero stops the write with -1, leaving later
            // elements unwritten.
            int response = element.writeState(writer);
            if (response != 0) {
                return -1;
            }
        }
        return 0;
    }

    public synchronized int readComponentRecords(BufferedReader reader,
                                                 String unitSettings) {
        // Gridded subbasins are first prepared in the meteorology state from the resolved grid
        // cell file. Then each record block is read until none remain. This method returns 0
        // whatever the blocks hold.
        int respCode = 0;
        List componentSet = getComponents().getElementList();
        if (hasGriddedSubBasin(componentSet)) {
            String filename = getGridCellFile();
            String filepath = NameUtil
                    .resolvePath(DataSettings.getWorkingDirectory(), filename);
            meteorologyManager.prepareSubBasins(componentSet, filepath);
        }
        BasinElement element;
        ParameterRecord firstRecord;
        String targetName;
        Vector records = new Vector();
        // Each block's first record names the element; that record is marked processed and the
        // named element checks the block, while blocks naming no element are passed over.
        while (NameUtil.readRecords(reader, records, false, false) > 0) {
            firstRecord = (ParameterRecord) records.firstElement();
            // Lookup the name...
            targetName = firstRecord.value;
            firstRecord.processed = true;
            element = findComponent(targetName);
            if (element != null) {
                element.checkTimeSeries(records);
            }
        }
        return respCode;
    }

    /**
     * Consumes header records by key, ignoring case and any record already processed. Many keys
     * are only marked processed; the unit system, flow flags, grid cell file and sediment settings
     * change the basin. Unknown keys are left unprocessed for other readers.
     */
    public void applyDefaultRecords(List records) {
        String text;
        ParameterRecord record;
        for (int idx = 0, rcount = records.size(); idx < rcount; ++idx) {
            record = (ParameterRecord) records.get(idx);
            // A record another reader has already handled is left untouched.
            if (record.processed) { /* ignore */
            } else if (record.key.compareToIgnoreCase("defaultmethods") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultattributes") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultunitsystem") == 0) {
                record.processed = true;
                if ((record.value != null) && (record.value.length() > 0)) {
                    text = record.value.toLowerCase();
                    // A value containing si selects code 2 and one containing english selects 1;
                    // si is tested first, and a value with neither changes nothing. setUnitSystem
                    // converts the elements and raises the dirty flags.
                    if (text.indexOf("si") > -1) {
                        setUnitSystem(2);
                    } else if (text.indexOf("english") > -1) {
                        setUnitSystem(1);
                    }
                }
            } else if (record.key.compareToIgnoreCase("unitsystem") == 0) {
                // The unit system the basin was saved in, as saveValues writes it. It is read
                // before any element, so it is assigned as the copy constructor does, unconverted.
                record.processed = true;
                // Any value other than Metric, ignoring case, reads as 1.
                unitSystem = record.value.equalsIgnoreCase("Metric") ? 2 : 1;
            } else if (record.key.compareToIgnoreCase("defaultbasinunitsystem") == 0) {
                record.processed = true;
                if ((record.value != null) && (record.value.length() > 0)) {
                    text = record.value.toLowerCase();
                    if (text.indexOf("si") > -1) {
                        setUnitSystem(2);
                    } else if (text.indexOf("english") > -1) {
                        setUnitSystem(1);
                    }
                }
            } else if (record.key.compareToIgnoreCase("defaultlossrate") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaulttransform") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultroute") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultbaseflow") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("enableflowratio") == 0) {
                record.processed = true;
                if ((record.value != null) && (record.value.length() > 0)) {
                    // A value containing yes anywhere, ignoring case, turns the flag on; any other
                    // non-empty value turns it off, and an empty value leaves it alone. The
                    // setters notify listeners and raise dirty flags on a change.
                    if (record.value.toLowerCase().indexOf("yes") > -1) {
                        setEnableFlowRatio(true);
                    } else {
                        setEnableFlowRatio(false);
                    }
                }
            } else if (record.key.compareToIgnoreCase("computelocalflowatjunctions") == 0) {
                record.processed = true;
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.toLowerCase().indexOf("yes") > -1) {
                        setComputeLocalFlowAtJunctions(true);
                    } else {
                        setComputeLocalFlowAtJunctions(false);
                    }
                }
            } else if (record.key.compareToIgnoreCase("missingflowtozero") == 0) {
                record.processed = true;
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.toLowerCase().indexOf("yes") > -1) {
                        setMissingFlowToZero(true);
                    } else {
                        setMissingFlowToZero(false);
                    }
                }
            } else if (record.key.compareToIgnoreCase("allowblendingtoobservedflow") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultmeteorologyunitsystem") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultprecip") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultevapotrans") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultmapfile") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("defaultgridcellfile") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("gridcellfile") == 0) {
                // The grid cell file as saveValues writes it, relative to the project; it is read
                // before any element, as the unit system is.
                record.processed = true;
                gridCellFile = record.value.trim();
            } else if (record.key.compareToIgnoreCase("enableevapotranspiration") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("enablesnowmelt") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("enablesediment") == 0) {
                record.processed = true;
                // A null value turns sediment off; otherwise yes anywhere in the value turns it
                // on. setSedimentEnabled fills in default grain scale, transport potential and
                // fall velocity when they are missing.
                setSedimentEnabled(record.value != null && record.value.toLowerCase().indexOf("yes") > -1);
            } else if (record.key.compareToIgnoreCase("transportpotential") == 0) {
                record.processed = true;
                // The value is trimmed before the method lookup.
                setTransportPotentialMethod(TransportPotentialMethod.fromString(record.value.trim()));
            } else if (record.key.compareToIgnoreCase("fallvelocitymethod") == 0) {
                record.processed = true;
                setFallVelocityMethod(FallVelocityMethod.fromString(record.value.trim()));
            } else if (record.key.compareToIgnoreCase("end") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("warningondeletecomponent") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("warningonchangemethod") == 0) {
                record.processed = true;
            }
        }
    }

    public void applySchematicRecords(List records, String projectPath) {
        // Reads schematic records into the schematic, creating one when release left none. View
        // extents, extent method, display flags and background maps are read, with per-map display
        // settings collected in lists and applied once the maps are known.
        if (schematic == null) {
            schematic = new BasinContext(this);
        }
        // Extent 1 holds the last view and extent 2 the maximum view, each as north, south, west
        // and east; a missing value stays 0.
        double extent1n = 0.;
        double extent1s = 0.;
        double extent1w = 0.;
        double extent1e = 0.;
        double extent2n = 0.;
        double extent2s = 0.;
        double extent2w = 0.;
        double extent2e = 0.;
        // Extent method codes: 0 manual, 1 elements, 2 maps, 3 elements and maps; 1 is kept for a
        // missing or unknown value.
        int method = 1;
        String mapName = null;
        ArrayList modeFlags = new ArrayList();
        ArrayList minScales = new ArrayList();
        ArrayList maxScales = new ArrayList();
        int count = records.size();
        ParameterRecord record;
        for (int idx = 0; idx < count; ++idx) {
            record = (ParameterRecord) records.get(idx);
            if (record.processed) { /* ignore */
            } else if (record.key.compareToIgnoreCase("basinschematicproperties") == 0) {
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("lastviewn") == 0) {
                // Only a non-empty value is parsed; an empty one leaves the coordinate at 0 but
                // still marks the record processed.
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent1n = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("lastviews") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent1s = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("lastvieww") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent1w = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("lastviewe") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent1e = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("maximumviewn") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent2n = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("maximumviews") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent2s = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("maximumvieww") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent2w = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("maximumviewe") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    extent2e = Double.parseDouble(record.value);
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("extentmethod") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("manual") == 0) {
                        method = 0;
                    } else {
                        if (record.value.compareToIgnoreCase("elements") == 0) {
                            method = 1;
                        } else {
                            if (record.value.compareToIgnoreCase("maps") == 0) {
                                method = 2;
                            } else if (record.value.compareToIgnoreCase("elements maps") == 0) {
                                method = 3;
                            }
                        }
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("buffer") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    // The buffer value is parsed as an integer and set on the schematic at once.
                    schematic.setBuffer(Integer.parseInt(record.value));
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("drawicons") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setDrawIcons(true);
                    } else {
                        schematic.setDrawIcons(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("drawiconlabels") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        // Label values yes and Name select 1, no and None select 0; anything else
                        // leaves the setting as it was.
                        schematic.setIconLabels(1);
                    } else if (record.value.compareToIgnoreCase("no") == 0) {
                        schematic.setIconLabels(0);
                    } else if (record.value.compareToIgnoreCase("None") == 0) {
                        schematic.setIconLabels(0);
                    } else if (record.value.compareToIgnoreCase("Name") == 0) {
                        schematic.setIconLabels(1);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("drawmapobjects") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setDrawMapObjects(true);
                    } else {
                        schematic.setDrawMapObjects(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("fixelementlocations") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setFixLocations(true);
                    } else {
                        schematic.setFixLocations(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("fixhydrologicorder") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setFixOrder(true);
                    } else {
                        schematic.setFixOrder(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("drawgridlines") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setDrawGridLines(true);
                    } else {
                        schematic.setDrawGridLines(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("drawflowdirection") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("yes") == 0) {
                        schematic.setDrawFlowDirection(true);
                    } else {
                        schematic.setDrawFlowDirection(false);
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("map") == 0) {
                if ((record.value != null) && (record.value.length() > 0)) {
                    // A map record opens a group: the following file, shown and scale records
                    // attach to it until the next map record, and an empty map record makes them
                    // be ignored.
                    mapName = record.value;
                } else {
                    mapName = null;
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("mapfilename") == 0) {
                if ((mapName != null) && (record.value != null) && (record.value.length() > 0)) {
                    // The saved path's separators are normalized from the separator recorded when
                    // the file was saved, then resolved against the project path.
                    String filepath = NameUtil.resolvePath(projectPath,
                            NameUtil.normalizeSeparators(record.value, savedFilepathSeparator));
                    try {
                        schematic.addMap(mapName, filepath);
                    } catch (ClassCastException e) {
                        // A map file of a kind no map reads is left out of the basin.
                        System.out.println("Basin map " + mapName + ": " + e.getMessage());
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("mapshown") == 0) {
                if ((mapName != null) && (record.value != null) && (record.value.length() > 0)) {
                    if (record.value.compareToIgnoreCase("no") == 0) {
                        // Any value other than no, including an unexpected one, counts as shown.
                        modeFlags.add(new Boolean(false));
                    } else {
                        modeFlags.add(new Boolean(true));
                    }
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("minimumscale") == 0) {
                if ((mapName != null) && (record.value != null) && (record.value.length() > 0)) {
                    // Scales are collected in record order, one per map group that has one.
                    minScales.add(new Integer(record.value));
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("maximumscale") == 0) {
                if ((mapName != null) && (record.value != null) && (record.value.length() > 0)) {
                    maxScales.add(new Integer(record.value));
                }
                record.processed = true;
            } else if (record.key.compareToIgnoreCase("end") == 0) {
                record.processed = true;
            }
        }
        // Now finish up the schematic.
        WorldRect maxView = new WorldRect(extent2w, extent2n, extent2e, extent2s);
        // WorldRect takes west, north, east, south; a box with no area, as when the records are
        // absent, resets the maximum extent instead.
        if (maxView.area() > 0.0) {
            schematic.setMaximumExtent(maxView);
        } else {
            schematic.resetMaximumExtent();
        }
        WorldRect currentView = new WorldRect(extent1w, extent1n, extent1e, extent1s);
        // The last view falls back to the maximum extent, so a file with neither shows the reset
        // extent.
        if (currentView.area() > 0.0) {
            schematic.setLastView(currentView);
        } else {
            schematic.setLastView(schematic.getMaximumExtent());
        }
        // The extent method is applied even when no extent records were present.
        schematic.setExtentMethod(method);
        // Per-map settings are applied by position only when their list has exactly one entry per
        // map object, so a file in which one map lacks a scale record applies no scales at all.
        if (modeFlags.size() > 0) {
            List mapObjects = schematic.getMapObjects();
            for (int idx = 0; idx < mapObjects.size(); ++idx) {
                MapObject mapObject = (MapObject) mapObjects.get(idx);
                MapIdentifier identifier = mapObject.getMapIdentifier();
                // The shown flags are matched to maps by position, so map order in the file must
                // match the schematic's map objects.
                if (modeFlags.size() == mapObjects.size()) {
                    identifier.setMapShown((Boolean) modeFlags.get(idx));
                }
                if (minScales.size() == mapObjects.size()) {
                    identifier.setMinimumScale((Integer) minScales.get(idx));
                }
                if (maxScales.size() == mapObjects.size()) {
                    identifier.setMaximumScale((Integer) maxScales.get(idx));
                }
            }
        }
        // validateMaps runs last, after every map and its settings are in place.
        schematic.validateMaps();
    }

    /**
     * @return BasinContext
     */
    public BasinContext getSchematic() {
        return schematic;
    }

    /**
     * Resets the maximum extent and the last view when they are not valid.
     */
    public void ensureSchematicExtents() {
        // Each extent is reset on its own, and only when its isValid check fails; the schematic
        // must exist when this runs.
        if (!schematic.getMaximumExtent().isValid()) {
            schematic.resetMaximumExtent();
        }
        if (!schematic.getLastView().isValid()) {
            schematic.resetLastView();
        }
    }

    public static void scaleElements(List componentSet, double scaleFactor) {
        // Scales element positions about the lower-left corner of their bounding box, so that
        // corner stays put. Fewer than two elements returns at once. Example: with the box's left
        // 0 and bottom 0 and a factor of 2, a point at (10, 20) moves to (20, 40); with 0.5 it
        // moves to (5, 10).
        if (componentSet.size() < 2) {
            return;
        }
        // The box is built from positions before any element moves and stays fixed during the
        // second pass.
        ExtentBox extent = new ExtentBox();
        Iterator iterator = componentSet.iterator();
        BasinElement element = (BasinElement) iterator.next();
        extent.left = element.getLocation().getX();
        extent.right = element.getLocation().getX();
        extent.bottom = element.getLocation().getY();
        extent.top = element.getLocation().getY();
        while (iterator.hasNext()) {
            element = (BasinElement) iterator.next();
            // Remember, left is always less than right.
            if (element.getLocation().getX() < extent.left) {
                extent.left = element.getLocation().getX();
            }
            if (element.getLocation().getX() > extent.right) {
                extent.right = element.getLocation().getX();
            }
            // Bottom is always less than top.
            if (element.getLocation().getY() < extent.bottom) {
                extent.bottom = element.getLocation().getY();
            }
            if (element.getLocation().getY() > extent.top) {
                extent.top = element.getLocation().getY();
            }
            // Only reaches contribute end points here, unlike getExtent, which uses any element
            // with a non-zero end x.
            if (element.getComponentType().equals(ComponentType.REACH)) {
                // Check end point also.
                if (element.getLocation().getEndX() < extent.left) {
                    extent.left = element.getLocation().getEndX();
                }
                if (element.getLocation().getEndX() > extent.right) {
                    extent.right = element.getLocation().getEndX();
                }
                if (element.getLocation().getEndY() < extent.bottom) {
                    extent.bottom = element.getLocation().getEndY();
                }
                if (element.getLocation().getEndY() > extent.top) {
                    extent.top = element.getLocation().getEndY();
                }
            }
        }
        // Second pass: every element is moved against the fixed box from the first pass.
        for (Iterator itr1 = componentSet.iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.REACH)) {
                // Only move the start point when the reach has no downstream link.
                boolean p4 = true;
                // A reach with a downstream link keeps its start point.
                if (element.getDownstreamLink() != null) {
                    p4 = false;
                }
                if (p4) {
                    double x = element.getLocation().getX();
                    double y = element.getLocation().getY();
                    element.getLocation().setLocation(extent.left + ((x - extent.left) * scaleFactor),
                            extent.bottom + ((y - extent.bottom) * scaleFactor));
                }
                // Only move the end point when it is not attached to a junction, diversion or reservoir.
                boolean p5 = true;
                // A reach keeps its end point when any child link ends at a junction, diversion or
                // reservoir.
                for (Iterator itr2 = element.getChildLinks().iterator(); itr2.hasNext(); ) {
                    BasinChangeEvent atomicConduit = (BasinChangeEvent) itr2.next();
                    if (atomicConduit.getEnd().getComponentType().equals(ComponentType.JUNCTION)
                            || atomicConduit.getEnd().getComponentType()
                            .equals(ComponentType.DIVERSION)
                            || atomicConduit.getEnd().getComponentType()
                            .equals(ComponentType.RESERVOIR)) {
                        p5 = false;
                        break;
                    }
                }
                if (p5) {
                    double x2 = element.getLocation().getEndX();
                    double y2 = element.getLocation().getEndY();
                    element.getLocation().setEndLocation(extent.left + ((x2 - extent.left) * scaleFactor),
                            extent.bottom + ((y2 - extent.bottom) * scaleFactor));
                }
            } else {
                double x = element.getLocation().getX();
                double y = element.getLocation().getY();
                element.getLocation().setLocation(extent.left + ((x - extent.left) * scaleFactor),
                        extent.bottom + ((y - extent.bottom) * scaleFactor));
            }
        }
        // The basin is saved with the new places, and its extent (and map) takes them in.
        Basin basin = ((BasinElement3) element).getNetwork();
        // The basin is reached through the last element walked, so the list is expected to come
        // from one basin.
        basin.setModelDirty(true);
        basin.getSchematic().updateExtent();
    }

    /**
     * @param name
     */
    @Override
    public void endElementCompute(String name) {
        // Asks each model change listener for a compute when an element finishes; the element name
        // is not passed on, and listeners of other types are skipped.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                // Listeners of this kind may differ from the basin listener adapters the other
                // notices use.
                ModelChangeListener listener = (ModelChangeListener) itr1.next();
                listener.onComputeRequested();
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Collator comparison only, unlike hasComponentNamed, which also compares normalized names.
     */
    public synchronized boolean isNameAvailable(String nameTest) {
        boolean ok = true;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            if (DataSettings.getCollator().equals(element.getName(), nameTest)) {
                ok = false;
                break;
            }
        }
        return ok;
    }

    public synchronized String generateComponentName(ComponentType type) {
        // Counts up from 1 until the type's prefix and number name no element: with Reach-1 and
        // Reach-2 in use a new reach gets Reach-3, and with only Reach-2 in use it gets Reach-1. A
        // type with no prefix leaves the label empty, which findComponent never matches, so an
        // empty string is returned.
        int index = 0;
        String label;
        do {
            label = "";
            ++index;
            if (type.equals(ComponentType.SUB_BASIN)) {
                label = label.concat("Subbasin-" + index);
            } else if (type.equals(ComponentType.REACH)) {
                label = label.concat("Reach-" + index);
            } else if (type.equals(ComponentType.JUNCTION)) {
                label = label.concat("Junction-" + index);
            } else if (type.equals(ComponentType.SOURCE)) {
                label = label.concat("Source-" + index);
            } else if (type.equals(ComponentType.SINK)) {
                label = label.concat("Sink-" + index);
            } else if (type.equals(ComponentType.DIVERSION)) {
                label = label.concat("Diversion-" + index);
            } else if (type.equals(ComponentType.RESERVOIR)) {
                label = label.concat("Reservoir-" + index);
            }
        } while (findComponent(label) != null);
        return label;
    }

    public synchronized BasinElement copyComponent(BasinElement element) {
        BasinElement copy;
        // Picks the copy constructor for the element's type, binding the copy to this basin; the
        // copy is neither added to the set nor linked, and an unknown type gives null.
        if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
            copy = new BasinModel(this, (BasinModel) element);
        } else if (element.getComponentType().equals(ComponentType.REACH)) {
            copy = new ReachComponent(this, (ReachComponent) element);
        } else if (element.getComponentType().equals(ComponentType.JUNCTION)) {
            copy = new JunctionElement(this, (JunctionElement) element);
        } else if (element.getComponentType().equals(ComponentType.SOURCE)) {
            copy = new Source(this, (Source) element);
        } else if (element.getComponentType().equals(ComponentType.SINK)) {
            copy = new SinkElement(this, (SinkElement) element);
        } else if (element.getComponentType().equals(ComponentType.DIVERSION)) {
            copy = new Diversion(this, (Diversion) element);
        } else if (element.getComponentType().equals(ComponentType.RESERVOIR)) {
            copy = new BasinElement2(this, (BasinElement2) element);
        } else {
            copy = null;
        }
        return copy;
    }

    /**
     * Counts the number of grid cells contained in all subbasins.
     *
     * @return The cell count.
     */
    public int countSubBasins() {
        // Sums getGridCount over all subbasins; two subbasins of 40 and 60 give 100.
        int count = 0;
        List componentSet = getComponentsOfType(ComponentType.SUB_BASIN);
        for (int of = 0, count3 = componentSet.size(); of < count3; ++of) {
            BasinModel basinModel = (BasinModel) componentSet.get(of);
            int elements = basinModel.getGridCount();
            count += elements;
        }
        return count;
    }

    /**
     * Counts the elements of the subbasins that use the Green and Ampt loss method.
     *
     * @return The element count.
     */
    public int getSubBasinElementCount() {
        // Sums getGridCount over the subbasins whose loss method is GREEN_AMPT.
        int count = 0;
        List subbasins = getComponentsByLossRateMethod(LossRateMethod.GREEN_AMPT);
        for (int of = 0, count3 = subbasins.size(); of < count3; ++of) {
            BasinModel basinModel = (BasinModel) subbasins.get(of);
            int elements = basinModel.getGridCount();
            count += elements;
        }
        return count;
    }

    /**
     * Fills in monthly evaporation for deficit constant subbasins and counts the subbasins that
     * are flagged afterwards.
     *
     * @return The element count.
     */
    public int getGreenAmptElementCount() {
        // Works on deficit constant loss subbasins. When none reports a positive deficit it
        // returns 0 at once. Otherwise it fills monthly evaporation into each meteorology model
        // named beside this basin in the run log whose method is none or monthly, saves it, then
        // flags and counts each subbasin whose loss reports negative storage.
        int count = 0;
        boolean hasPositivePervDef = false;
        List subbasins = getComponentsByLossRateMethod(LossRateMethod.DEFICIT_CONSTANT);
        for (int idx = 0, count3 = subbasins.size(); idx < count3; ++idx) {
            // sortChildren supplies the subbasin's loss object, cast to the deficit constant type;
            // the first positive deficit ends the scan.
            DeficitConstantLoss dcLoss = (DeficitConstantLoss) ((BasinModel) subbasins.get(idx))
                    .sortChildren();
            if (dcLoss != null) {
                hasPositivePervDef = dcLoss.hasPositiveDeficit();
            }
            if (hasPositivePervDef) {
                break;
            }
        }
        // No positive deficit means no meteorology model is loaded or changed.
        if (!hasPositivePervDef) {
            // Short circuit, return zero elements.
            return 0;
        }
        // The run log and the list of meteorology models both come from the current project.
        Project basinEntry = DataManager.getProject();
        List entries = basinEntry.runLog().getEntries();
        int entryCount = entries.size();
        // Collect the meteorologic models run with this basin.
        HashSet metWork = new HashSet();
        // The set collects distinct meteorology names from run log entries whose basin name
        // matches this basin under the collator.
        for (int idx = 0; idx < entryCount; ++idx) {
            RunLogEntry entry = (RunLogEntry) entries.get(idx);
            if (DataSettings.getCollator().equals(entry.getBasinName(), name)) {
                metWork.add(entry.getMetName());
            }
        }
        List mets = basinEntry.metList();
        int scount = mets.size();
        MeteorologyManager met = null;
        String metPath = "";
        for (Iterator itrM = metWork.iterator(); itrM.hasNext(); ) {
            String metName = (String) itrM.next();
            met = null;
            // The project's current meteorology model is used directly and saved through the
            // project; others are loaded from their file and saved back to that file.
            if ((basinEntry.met() != null) && DataSettings.getCollator().equals(metName,
                    basinEntry.met().name())) {
                met = basinEntry.met();
            } else {
                // Must locate name...
                for (int idx = 0; idx < scount; ++idx) {
                    BasinRef ref = (BasinRef) mets.get(idx);
                    if (DataSettings.getCollator().equals(metName, ref.getName())) {
                        metPath = NameUtil.resolvePath(DataSettings.getWorkingDirectory(), ref.getFileName());
                        met = MeteorologyManager.loadFromFileWithOptions(metPath, basinEntry, false,
                                true);
                        break;
                    }
                }
            }
            // Models using any method other than none or monthly are left unchanged, as are names
            // that match no meteorology entry.
            if ((met == null) || (!met.getEvapMethod().equals(EvapotransMethod.NONE_EVAPOTRANS)
                    && !met.getEvapMethod().equals(EvapotransMethod.MONTHLY_EVAP))) {
                continue;
            }
            // Filled before saving, so the saved model holds the new depths.
            accumulateMonthlyEvap(subbasins, met);
            if ((basinEntry.met() != null) && DataSettings.getCollator().equals(metName,
                    basinEntry.met().name())) {
                basinEntry.saveMet();
            } else {
                met.saveValues(metPath);
            }
        }
        // Check all subbasins now.
        for (int idx = 0; idx < subbasins.size(); ++idx) {
            // Each subbasin is checked again after the meteorology models were filled.
            BasinModel subbasin = (BasinModel) subbasins.get(idx);
            DeficitConstantLoss dcLoss = (DeficitConstantLoss) subbasin.sortChildren();
            if ((dcLoss == null) || !dcLoss.hasNegativeStorage()) {
                continue;
            }
            count++;
            subbasin.setFlagged(true);
        }
        return count;
    }

    /**
     * Turns each deficit constant subbasin's monthly rates into monthly depths and writes them as
     * pan evaporation, with coefficients of 1, into the subbasin's element of the meteorology
     * model. A model whose method is none is switched to monthly first. Subbasins with no loss
     * object or no matching element are skipped.
     */
    private int accumulateMonthlyEvap(List subbasins, MeteorologyManager meteorology) {
        // Month lengths of a non-leap year turn a daily rate into a monthly depth: January at 0.1
        // per day becomes 3.1.
        int[] days = new int[]{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        int count = 0;
        int sbCount = subbasins.size();
        // The switch to monthly happens before updateSubbasins so the elements are built for the
        // monthly method.
        if (meteorology.getEvapMethod().equals(EvapotransMethod.NONE_EVAPOTRANS)) {
            meteorology.setEvapMethod(EvapotransMethod.MONTHLY_EVAP);
        }
        meteorology.updateSubbasins(subbasins);
        HecDouble[] unitFactors = new HecDouble[12];
        for (int idx = 0; idx < 12; ++idx) {
            // The coefficient array is shared by every subbasin written below.
            unitFactors[idx] = new HecDouble(1., 1);
        }
        HecDouble[] demand = new HecDouble[12];
        HecDouble[] trgDemand = new HecDouble[12];
        for (int idx = 0; idx < sbCount; ++idx) {
            BasinModel subbasin = (BasinModel) subbasins.get(idx);
            DeficitConstantLoss dcLoss = (DeficitConstantLoss) subbasin.sortChildren();
            // A subbasin without a deficit constant loss or without an element in the meteorology
            // model is skipped.
            if ((dcLoss == null) || (meteorology.findElement(subbasin.getName()) == null)) {
                continue;
            }
            dcLoss.getMonthlyRates(demand);
            // Convert the rates to monthly depths.
            for (int ddx = 0; ddx < 12; ++ddx) {
                // Undefined rates stay undefined rather than being multiplied.
                if (demand[ddx].isDefined()) {
                    demand[ddx].multiply(days[ddx]);
                }
            }
            MonthlyEvapotrans monthly = (MonthlyEvapotrans) meteorology.findElement(
                    subbasin.getName()).getEvapotranspiration();
            if (monthly != null) {
                // If already populated, don't change.
                boolean hasExplicitDepths = false;
                // Any defined month in the target counts as existing data, so a partly filled
                // table is left as it is.
                monthly.getPanEvaporationValues(trgDemand);
                for (int idx2 = 0; idx2 < 12; ++idx2) {
                    if (trgDemand[idx2].isDefined()) {
                        hasExplicitDepths = true;
                    }
                }
                // Pan evaporation and coefficients are written together, twelve months each.
                if (!hasExplicitDepths) {
                    monthly.setPanEvaporation(demand, 12);
                    monthly.setEtCoefficient(unitFactors, 12);
                }
            }
        }
        return count;
    }

    /**
     * Sends onSubBasinChange1 to each basin listener adapter in a copy of the list; addComponent
     * and placeComponent pass the new subbasin, removeComponent passes null.
     */
    protected void notifySubBasinChange1(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange1(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Second of the seven subbasin notices, sent right after onSubBasinChange1 with the same
     * element or null.
     */
    protected void notifySubBasinChange2(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange2(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Third subbasin notice, same element or null as the first two.
     */
    protected void notifySubBasinChange3(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange3(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Fourth subbasin notice in the same sequence.
     */
    protected void notifySubBasinChange4(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange4(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Fifth subbasin notice in the same sequence.
     */
    protected void notifySubBasinChange5(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange5(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sixth subbasin notice in the same sequence.
     */
    protected void notifySubBasinChange6(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange6(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Seventh and last subbasin notice in the sequence.
     */
    protected void notifySubBasinChange7(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSubBasinChange7(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sends the evapotranspiration flag as read back from the run options when the notice goes
     * out.
     */
    private void notifyEvapotranspirationEnabledChanged() {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onEvapotranspirationChanged(isEvapotranspirationEnabled());
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sends the snowmelt flag as read back from the run options when the notice goes out.
     */
    private void notifySnowmeltEnabledChanged() {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSnowmeltChanged(isSnowmeltEnabled());
            } catch (ClassCastException e2) {
            }
        }
    }

    /**
     * First of the four reach notices; addComponent and placeComponent pass the new reach,
     * removeComponent passes null.
     */
    protected void notifyReachChange1(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onReachChange1(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Second reach notice, same argument as the first.
     */
    protected void notifyReachChange2(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onReachChange2(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Third reach notice, same argument as the first.
     */
    protected void notifyReachChange3(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onReachChange3(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Fourth and last reach notice.
     */
    protected void notifyReachChange4(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onReachChange4(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * First of the two diversion notices; the new diversion on add, null on removal.
     */
    protected void notifyDiversionChange1(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onDiversionChange1(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Second diversion notice, same argument as the first.
     */
    protected void notifyDiversionChange2(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onDiversionChange2(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * First of the three source notices; the new source on add, null on removal.
     */
    protected void notifySourceChange1(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSourceChange1(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Second source notice, same argument as the first.
     */
    protected void notifySourceChange2(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSourceChange2(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Third and last source notice.
     */
    protected void notifySourceChange3(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onSourceChange3(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sends onComponentChange to each basin listener adapter in a copy of the list.
     */
    protected void notifyComponentChange(BasinElement element) {
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onComponentChange(element);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Adds under the list's lock, the lock every notice takes while copying, so an addition never
     * lands in the middle of a copy.
     */
    public void addObserver(BasinListenerAdapter listener) {
        synchronized (this.listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Removes under the same lock; a notice already under way still calls the listener from its
     * copy.
     */
    public void removeObserver(BasinListenerAdapter listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Tells the attached basin listeners the modification time after a save.
     */
    protected void notifyModelModified() {
        // Uses an instanceof test rather than catching the failed cast, with the same effect: only
        // basin listener adapters hear the new time.
        List copy;
        synchronized (this.listeners) {
            copy = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = copy.iterator(); itr1.hasNext(); ) {
            Object listener = itr1.next();
            if (listener instanceof BasinListenerAdapter) {
                ((BasinListenerAdapter) listener).onTimeChanged(lastModTime());
            }
        }
    }

    /**
     * Notifies all attached basin listeners of a text change, unless notifications are
     * suppressed, already running, or the basin is released.
     *
     * @param text  The new text.
     * @param bFlag Passed to the listeners.
     */
    protected void notifyListenersOfChange(String text, boolean bFlag) {
        // Three guards: suppressed notices, a notice already in progress on this basin, and a
        // released basin. The in-progress flag is a plain field shared by all threads.
        if (notificationsSuppressed) {
            return;
        }
        if (notifying) {
            return;
        }
        if (released) {
            return;
        }
        // Raised before copying so a listener that changes text during its call is not notified
        // again in a nested round.
        notifying = true;
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onTextChanged(text, bFlag);
            } catch (ClassCastException e) {
            }
        }
        // Lowered after the loop so the next change can notify.
        notifying = false;
    }

    /**
     * Notifies a new configuration has been added to the basin.
     *
     * @param config The configuration that was added.
     */
    private void notifyConfigurationAdded(ZoneSet config) {
        // Tells each basin listener adapter of a new configuration, after it has been added and
        // the model marked dirty.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onConfigurationAdded(config);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Notifies a configuration has been renamed.
     *
     * @param oldName The configuration's old name.
     * @param newName The configuration's new name.
     */
    private void notifyConfigurationRenamed(String oldName, String newName) {
        // Tells each basin listener adapter the old and new configuration names.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onConfigurationRenamed(oldName, newName);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Notifies the active configuration for the basin has changed.
     *
     * @param config The new active configuration.
     */
    protected void notifyActiveConfigurationChanged(ZoneSet config) {
        // Tells each basin listener adapter of the new active configuration, which may be null.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onActiveConfigurationChanged(config);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Notifies the the specified configuration was removed.
     *
     * @param config The removed configuration.
     */
    private void notifyConfigurationRemoved(ZoneSet config) {
        // Tells each basin listener adapter which configuration was removed, before it is
        // released.
        List listeners;
        synchronized (this.listeners) {
            listeners = new ArrayList(this.listeners);
        }
        for (Iterator itr1 = listeners.iterator(); itr1.hasNext(); ) {
            try {
                BasinListenerAdapter listener = (BasinListenerAdapter) itr1.next();
                listener.onConfigurationRemoved(config);
            } catch (ClassCastException e) {
            }
        }
    }

    /**
     * Sums the time series gage references reported by all components.
     *
     * @param newreference The first reference.
     * @param reference    The second reference.
     * @param gageType     The gage type.
     * @return The reference count.
     */
    public synchronized int countTimeSeriesGageReferences(String newreference,
                                                          String reference, TimeSeriesGageType gageType) {
        // Sums what each element's renameGage returns for the two names and the gage type; the
        // elements decide what is renamed.
        int count = 0;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            count += element.renameGage(newreference, reference, gageType);
        }
        return count;
    }

    /**
     * Counts the number of times the time series record is referenced by the specified type.
     *
     * @param reference The reference.
     * @param gageType  The gage type.
     * @return The reference count.
     */
    public synchronized int countTimeSeriesGageReferences(String reference, TimeSeriesGageType gageType) {
        // Sums each element's countGageUses for the reference and type; 0 for an empty basin.
        int count = 0;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            count += element.countGageUses(reference, gageType);
        }
        return count;
    }

    /**
     * Sums the paired data references reported by all components.
     *
     * @param newreference The first reference.
     * @param reference    The second reference.
     * @param seriesType   The paired data type.
     * @return The reference count.
     */
    public synchronized int countPairedDataReferences(String newreference, String reference,
                                                      PairedDataType seriesType) {
        // Sums each element's renamePairedData result for the two names and type.
        int count = 0;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            count += element.renamePairedData(newreference, reference, seriesType);
        }
        return count;
    }

    /**
     * Counts the number of times the paired record is referenced by the specified type.
     *
     * @param reference  The reference.
     * @param seriesType The paired data type.
     * @return The reference count.
     */
    public synchronized int countPairedDataReferences(String reference, PairedDataType seriesType) {
        // Sums each element's countPairedDataUses and marks any element reporting a positive count
        // as modified.
        int count = 0;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            BasinElement element = (BasinElement) itr1.next();
            int uses = element.countPairedDataUses(reference, seriesType);
            // An element that let go of the table is saved with the basin.
            if (uses > 0)
                element.setModified(true);
            count += uses;
        }
        return count;
    }

    /**
     * Replaces the reference parameter grid with the specified grid.
     *
     * @param newreference  The current reference.
     * @param reference     The replacement reference.
     * @param parameterType The parameter type.
     * @return The replacement count.
     */
    public synchronized int replaceParameterGrid(String newreference, String reference,
                                                 ParameterGridType parameterType) {
        // Routes by grid type to one replace helper, where newreference is the name searched for
        // and reference the name written; a type outside the six listed changes nothing and
        // returns 0.
        int count = 0;
        if (parameterType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
            count += replaceImperviousAreaGrid(newreference, reference);
        } else if (parameterType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
            count += replaceMoistureDeficitGrid(newreference, reference);
        } else if (parameterType.equals(ParameterGridType.PERCOLATION_RATE)) {
            count += replacePercolationRateGrid(newreference, reference);
        } else if (parameterType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            count += replaceScsCurveNumberGrid(newreference, reference);
        } else if (parameterType.equals(ParameterGridType.STORAGE_CAPACITY)) {
            count += replaceStorageCapacityGrid(newreference, reference);
        } else if (parameterType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
            count += replaceStorageCoefficientGrid(newreference, reference);
        }
        return count;
    }

    /**
     * Clears the parameter grid references.
     *
     * @param newreference  The reference to clear.
     * @param parameterType The parameter type.
     * @return The replacement count.
     */
    public synchronized int clearParameterGrid(String newreference, ParameterGridType parameterType) {
        // Uses the same helpers with an empty string as the name written, for the same six grid
        // types.
        int count = 0;
        if (parameterType.equals(ParameterGridType.IMPERVIOUS_AREA)) {
            count += replaceImperviousAreaGrid(newreference, "");
        } else if (parameterType.equals(ParameterGridType.MOISTURE_DEFICIT)) {
            count += replaceMoistureDeficitGrid(newreference, "");
        } else if (parameterType.equals(ParameterGridType.PERCOLATION_RATE)) {
            count += replacePercolationRateGrid(newreference, "");
        } else if (parameterType.equals(ParameterGridType.SCS_CURVE_NUMBER)) {
            count += replaceScsCurveNumberGrid(newreference, "");
        } else if (parameterType.equals(ParameterGridType.STORAGE_CAPACITY)) {
            count += replaceStorageCapacityGrid(newreference, "");
        } else if (parameterType.equals(ParameterGridType.STORAGE_COEFFICIENT)) {
            count += replaceStorageCoefficientGrid(newreference, "");
        }
        return count;
    }

    /**
     * Among subbasins on the gridded deficit constant loss method, renames the loss's grid where
     * it equals the searched name under the collator, counting one per change.
     */
    private int replaceImperviousAreaGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        LossRate loss;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator().equals(((GriddedDeficitConstantLoss) loss).getGridName(),
                        newreference)) {
                    ((GriddedDeficitConstantLoss) loss).setGridName(reference);
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Checks both the moisture grid and the deficit grid of gridded deficit constant losses, so
     * one subbasin can add 2 when both name the searched grid.
     */
    private int replaceMoistureDeficitGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        LossRate loss;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator().equals(((GriddedDeficitConstantLoss) loss).getMoistureGrid(),
                        newreference)) {
                    ((GriddedDeficitConstantLoss) loss).setMoistureGrid(reference);
                    ++count;
                }
                if (DataSettings.getCollator().equals(((GriddedDeficitConstantLoss) loss).getDeficitGrid(),
                        newreference)) {
                    ((GriddedDeficitConstantLoss) loss).setDeficitGrid(reference);
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Gridded soil moisture accounting losses have four slots checked, moisture, storage, deficit
     * and capacity; gridded deficit constant losses only the percolation grid. Each match adds
     * one.
     */
    private int replacePercolationRateGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        LossRate loss;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator().equals(((GriddedSoilMoistureAccountLoss) loss)
                        .getMoistureGrid(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setMoistureGrid(reference);
                    ++count;
                }
                if (DataSettings.getCollator().equals(((GriddedSoilMoistureAccountLoss) loss)
                        .getStorageGrid(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setStorageGrid(reference);
                    ++count;
                }
                if (DataSettings.getCollator().equals(((GriddedSoilMoistureAccountLoss) loss)
                        .getDeficitGrid(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setDeficitGrid(reference);
                    ++count;
                }
                if (DataSettings.getCollator().equals(((GriddedSoilMoistureAccountLoss) loss)
                        .getCapacityGrid(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setCapacityGrid(reference);
                    ++count;
                }
            } else if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                // The loss object is fetched separately in each branch, once the method is known.
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator().equals(((GriddedDeficitConstantLoss) loss)
                        .getPercolationGrid(), newreference)) {
                    ((GriddedDeficitConstantLoss) loss).setPercolationGrid(reference);
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Renames the grid of gridded SCS loss subbasins where it matches, at most one per subbasin.
     */
    private int replaceScsCurveNumberGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        LossRate loss;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_SCS_LOSS)) {
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator()
                        .equals(((GriddedScsLoss) loss).getGridName(), newreference)) {
                    ((GriddedScsLoss) loss).setGridName(reference);
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Checks up to six slots per subbasin: the gridded simple canopy, the gridded simple surface
     * and the four numbered grids of a gridded soil moisture accounting loss, counting each match.
     */
    private int replaceStorageCapacityGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)) {
                BasinModel basin = (BasinModel) element;
                // Each of the three method tests runs on its own, so one subbasin can add several
                // counts.
                if (basin.getCanopyMethod().equals(CanopyMethod.GRIDDED_SIMPLE)) {
                    GridNamedCanopy canopy = (GridNamedCanopy) basin.getCanopy();
                    if (DataSettings.getCollator().equals(canopy.getGridName(), newreference)) {
                        canopy.setGridName(reference);
                        ++count;
                    }
                }
                if (basin.getSurfaceMethod().equals(SurfaceMethod.GRIDDED_SIMPLE)) {
                    GriddedSimpleSurface surface = (GriddedSimpleSurface) basin.getSurface();
                    if (DataSettings.getCollator().equals(surface.getCanopy(), newreference)) {
                        surface.setGridName(reference);
                        ++count;
                    }
                }
                if (basin.getLossRateMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                    GriddedSoilMoistureAccountLoss loss = (GriddedSoilMoistureAccountLoss) basin
                            .sortChildren();
                    if (DataSettings.getCollator().equals(loss.getGrid1(), newreference)) {
                        loss.setGrid1(reference);
                        ++count;
                    }
                    if (DataSettings.getCollator().equals(loss.getGrid2(), newreference)) {
                        loss.setGrid2(reference);
                        ++count;
                    }
                    if (DataSettings.getCollator().equals(loss.getGrid3(), newreference)) {
                        loss.setGrid3(reference);
                        ++count;
                    }
                    if (DataSettings.getCollator().equals(loss.getGrid4(), newreference)) {
                        loss.setGrid4(reference);
                        ++count;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Checks only grids 5 and 6 of gridded soil moisture accounting losses.
     */
    private int replaceStorageCoefficientGrid(String newreference, String reference) {
        int count = 0;
        BasinElement element;
        LossRate loss;
        for (Iterator itr1 = getComponents().iterator(); itr1.hasNext(); ) {
            element = (BasinElement) itr1.next();
            if (element.getComponentType().equals(ComponentType.SUB_BASIN)
                    && ((BasinModel) element).getLossRateMethod().equals(
                    LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                loss = ((BasinModel) element).sortChildren();
                if (DataSettings.getCollator()
                        .equals(((GriddedSoilMoistureAccountLoss) loss).getGrid5(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setGrid5(reference);
                    ++count;
                }
                if (DataSettings.getCollator()
                        .equals(((GriddedSoilMoistureAccountLoss) loss).getGrid6(), newreference)) {
                    ((GriddedSoilMoistureAccountLoss) loss).setGrid6(reference);
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Loads the first unprocessed computation point record.
     *
     * @param records Name value pairs.
     */
    public void readSchematicRecords(List records) {
        // Handles one ComputationPoint record per call: the first unprocessed one is marked
        // processed and, when it names an element with a computation set, that set reads the
        // records.
        ParameterRecord record;
        for (int idx = 0; idx < records.size(); ++idx) {
            record = (ParameterRecord) records.get(idx);
            if ((record.processed) || !record.key.equalsIgnoreCase("ComputationPoint")) {
                continue;
            }
            CalibrationHost computeSet = null;
            BasinElement element = findComponent(record.value);
            if (element != null) {
                computeSet = element.getComputationSet();
            }
            // Marked processed even when no element matches, so the next call moves on to the
            // following record.
            record.processed = true;
            if (computeSet != null) {
                computeSet.read(records);
            }
            break;
        }
    }

    /**
     * Loads basin configuration records.
     *
     * @param records Name value pairs.
     */
    public void readZoneConfigurationRecord(List records) {
        // Handles the first unprocessed ZoneConfiguration record per call, building a
        // subbasin-type zone set named by its value, reading its properties from the records and
        // appending it unless the name is already taken under the collator.
        ParameterRecord record;
        for (int idx = 0; idx < records.size(); ++idx) {
            record = (ParameterRecord) records.get(idx);
            if ((record.processed) || !record.key.equalsIgnoreCase("ZoneConfiguration")) {
                continue;
            }
            ZoneSet config = null;
            config = new ZoneSet(record.value, ComponentType.SUB_BASIN, this);
            record.processed = true;
            if (config != null) {
                config.readProperties(records);
                // A duplicate name is dropped without notice, no dirty flag is raised, and no
                // listener is told.
                addConfigurationEntry(config);
            }
            break;
        }
    }

    /*
     * The program (project, run, optimizer, editors, map) reaches the members above under the
     * names below.
     */

    /** Computes the selected elements; see runComputation. */
    public int prepareCompute(List selectedElements, boolean forceRun, HecTime start, boolean clearSets,
            String label, HecTime currentTime) {
        // Same arguments in the same order as runComputation.
        return runComputation(selectedElements, forceRun, start, clearSets, label, currentTime);
    }

    public boolean needsCompute(boolean checkData, String label) {
        // Forwards both arguments to hasComputeChanges.
        return hasComputeChanges(checkData, label);
    }

    public static HecTime readLastModified(String path) {
        // Same reading of the modification records as readLastModifiedTime.
        return readLastModifiedTime(path);
    }

    public synchronized List getElements(ComponentType type) {
        // The three type lookups here all return the component set's result under the basin's
        // lock.
        return getComponentsOfType(type);
    }

    public synchronized List elementsOfType(ComponentType type) {
        return getComponentsOfType(type);
    }

    public synchronized List findElements(ComponentType type) {
        return getComponentsOfType(type);
    }

    public List filterElementsOfType(List componentSet, ComponentType type) {
        // Static filter reached through an instance; a null list gives an empty Vector.
        return filterComponentsOfType(componentSet, type);
    }

    public BasinElement getElementByName(String name) {
        return findComponent(name);
    }

    public boolean supportsRouteMethod(List componentNames, SedimentRouteMethod method) {
        // Forwards to hasReachWithSedimentRoute; an empty name list searches every reach.
        return hasReachWithSedimentRoute(componentNames, method);
    }

    public String defaultZoneConfigurationName() {
        // Returns the first free Configuration name, or an empty string when none is left.
        return nextConfigurationName();
    }

    /** Renames a gage in every element that reads it; the number of elements changed. */
    public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
        int count = 0;
        for (Iterator i = getElementList().iterator(); i.hasNext();) {
            count += ((BasinElement3) i.next()).renameGage(oldName, newName, type);
        }
        return count;
    }

    /** Removes a gage from every element that reads it; the number of elements changed. */
    public int removeGage(String name, TimeSeriesGageType type) {
        int count = 0;
        for (Iterator i = getElementList().iterator(); i.hasNext();) {
            count += ((BasinElement3) i.next()).removeGage(name, type);
        }
        return count;
    }

    /** Points every element that reads the paired data at its new name; the number changed. */
    public int replacePairedData(String oldName, String newName, PairedDataType type) {
        int count = 0;
        for (Iterator i = getElementList().iterator(); i.hasNext();) {
            BasinElement3 element = (BasinElement3) i.next();
            int renamed = element.renamePairedData(oldName, newName, type);
            // An element that names the table anew is saved with the basin.
            if (renamed > 0)
                element.setModified(true);
            count += renamed;
        }
        return count;
    }

    /** The options the elements compute with; made on first use. */
    private ComputationOptions computationOptions;

    /**
     * Made on first use under the basin's lock, so concurrent first calls share one instance.
     */
    public synchronized ComputationOptions getComputationOptions() {
        if (computationOptions == null) {
            computationOptions = new ComputationOptions(this);
        }
        return computationOptions;
    }

    public boolean isSedimentEnabled() {
        // Reads the flag from the computation options, creating them when absent.
        return getComputationOptions().usesSediment();
    }

    public boolean isWaterQualityEnabled() {
        return getComputationOptions().usesWaterQuality();
    }

    /**
     * Turns the sediment computation on or off (the basin file's Enable Sediment record, the basin
     * tab's box); a basin without grain classes takes the simple scale, and one without a transport
     * potential or fall velocity method takes Ackers-White and Report 12. Each element then takes or
     * drops its sediment parts.
     */
    public void setSedimentEnabled(boolean enabled) {
        // Defaults are filled in even when disabling, so turning sediment off on a basin with none
        // set still leaves the defaults stored.
        ComputationOptions options = getComputationOptions();
        if (options.usesSediment() == enabled) {
            return;
        }
        // A basin with no grain classes gets the simple grade scale before the flag changes.
        if (options.getSedimentContext() == null) {
            options.setSedimentContext(new SimpleGradeScale());
        }
        if (options.getTransportPotential() == null) {
            options.setTransportPotentials(TransportPotentialMethod.ACKERS_WHITE.create(null), null);
        }
        if (options.getFallVelocityMethod() == null) {
            options.setFallVelocityMethod(FallVelocityMethod.REPORT_12);
        }
        options.setSedimentEnabled(enabled);
        // Every element's onUpdate runs after the option changes, so each sees the new state.
        for (Iterator i = getElementList().iterator(); i.hasNext();) {
            ((BasinElement3) i.next()).onUpdate();
        }
        setModelDirty(true);
        setComputeDirty(true);
    }

    public boolean hasWaterQuality() {
        return isWaterQualityEnabled();
    }

    /** The method of the transport potential of the basin's reaches. */
    public TransportPotentialMethod getTransportPotentialMethod() {
        // Falls back to Ackers-White when no potential is set, the same default setSedimentEnabled
        // installs.
        TransportPotential potential = getComputationOptions().getTransportPotential();
        return potential == null ? TransportPotentialMethod.ACKERS_WHITE : potential.getPotentialMethod();
    }

    public void setTransportPotentialMethod(TransportPotentialMethod method) {
        // Compared by identity against the getter's answer, so setting Ackers-White while no
        // potential is set changes nothing. Otherwise a new potential is created from the method
        // and both dirty flags raised.
        if (method == getTransportPotentialMethod()) {
            return;
        }
        getComputationOptions().setTransportPotentials(method.create(null), null);
        setModelDirty(true);
        setComputeDirty(true);
    }

    /** The method of the fall velocity of the grains in the basin's reaches and reservoirs. */
    public FallVelocityMethod getFallVelocityMethod() {
        // Report 12 stands in when no method is set, matching the default setSedimentEnabled
        // installs.
        FallVelocityMethod method = getComputationOptions().getFallVelocityMethod();
        return method == null ? FallVelocityMethod.REPORT_12 : method;
    }

    public void setFallVelocityMethod(FallVelocityMethod method) {
        // As with the transport potential, asking for Report 12 while none is set changes nothing;
        // any other change raises both dirty flags.
        if (method == getFallVelocityMethod()) {
            return;
        }
        getComputationOptions().setFallVelocityMethod(method);
        setModelDirty(true);
        setComputeDirty(true);
    }
}
