/*
 * Keeps the settings a reservoir routing method shares for one basin element: the paired-data
 * tables named and used, the initial condition and an optional observed stage gage. Table-name and
 * gage setters store a value, rebuild the matching listener from DataManager and fire notify
 * methods that reach the basin, then each ReservoirObserver. The load methods fill the
 * HecDoubleArray fields, where the first load fixes unitSystem, and prepareCurves copies them into
 * double arrays until validate clears curvesPrepared. Results reach series through commitValues
 * and the interpolate methods; observed elevations are cached behind observedLoaded and subtracted
 * from computed ones.
 */
package hms.model.basin.reservoir;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement2;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Interpolation;
import ralmeZo.Util;

public abstract class AbstractReservoirRoute  {
    /**
     * Initial-condition parameters, one per ReservoirInitialVariable; only the one matching
     * initialVariable is read by getInitialValue, validate and the compute methods, and any of
     * them may be null, which the copy constructor and setInterval allow for.
     */
    protected ModelParameter storageCondition;
    protected ModelParameter elevationCondition;
    protected ModelParameter outflowCondition;
    protected BasinElement2 basin;
    /**
     * Series handed in by the caller; this class only stores it and returns it from
     * getSourceSeries.
     */
    private ModelTimeSeries sourceSeries;
    /**
     * Series that commitValues writes the staged primary values into, in the basin's unit system.
     */
    private ModelTimeSeries timeWindowSeries;
    /**
     * Created on first use by getStorageSeries and filled with the secondary values from
     * commitValues.
     */
    private ModelTimeSeries storageSeries;
    /**
     * Created on first use, written by interpolateStorage, and dropped by setTableType so the next
     * use builds a new one for the new table type.
     */
    private ModelTimeSeries elevationSeries;
    /**
     * Same lifecycle as elevationSeries, but written by interpolateElevation.
     */
    private ModelTimeSeries areaSeries;
    /**
     * Observed and residual elevation series, created on first use and cleared by release; whether
     * the residual one is still null decides whether getResidualSeries recomputes it.
     */
    private ModelTimeSeries ObservedElevationSeries;
    private ModelTimeSeries ResidualElevationSeries;
    /**
     * Selects which tables are in use; validate, the filtered name getters, prepareCurves and the
     * load methods all branch on it.
     */
    protected ReservoirTableType tableType;
    protected ReservoirInitialVariable initialVariable;
    /**
     * Exclusive with initialVariable: choosing STORAGE, ELEVATION or OUTFLOW clears this flag, and
     * changing the flag resets initialVariable to UNSPECIFIED_VARIABLE.
     */
    protected boolean initialOutflowEqualsInflow;
    /**
     * For the two three-table types, names the table whose ordinates win when
     * loadElevationStorageTable or loadElevationAreaTable find the two tables disagree.
     */
    protected PairedDataType primaryTableType;
    /**
     * Values a subclass stages for commitValues, which writes them and then clears both.
     */
    private double[] primaryValues;
    private double[] secondaryValues;
    /**
     * Table names by the PairedDataType they are looked up with: obString storage-outflow,
     * erString elevation-area, esString elevation-storage, eoString elevation-outflow. A name is
     * kept even when the current table type does not use it.
     */
    protected String obString;
    protected String erString;
    protected String esString;
    protected String eoString;
    
    /**
     * Name of the observed stage gage; after setObservedGage an empty string, not null, means
     * none.
     */
    protected String observedGageName;
    
    /**
     * Table ordinates as loaded, in the units of their table. The copy constructor shares these
     * objects, so a load through one route is seen by its copies until a load replaces the
     * reference.
     */
    protected HecDoubleArray entityStorageTable;
    protected HecDoubleArray entityOutflowTable;
    protected HecDoubleArray entityElevationTable;
    protected HecDoubleArray areaTable;
    /**
     * True once prepareCurves has built the double arrays; validate sets it false so the next
     * prepareCurves rebuilds them from the tables.
     */
    protected boolean curvesPrepared;
    /**
     * 0 until the first table load sets it to 1 or 2 from that table's units; later loads in other
     * units fail with warning 41580.
     */
    protected int unitSystem;
    /**
     * Number of points in the curve arrays, set by prepareCurves from the array that defines the
     * table type; tableSize - 1 indexes the last point in the range checks of the compute methods.
     */
    protected int tableSize;
    /**
     * Double copies of the tables made by prepareCurves, scaled or converted according to
     * unitSystem so that outflow, storage, elevation and area each end in one unit set whatever
     * units the tables were loaded in.
     */
    protected double[] entityOutflowArray;
    protected double[] entityStorageArray;
    protected double[] areaArray;
    protected double[] entityStageArray;
    protected boolean isCurrent;
    
    protected boolean observedLoaded;     // Used to indicate when observed array is loaded.
    
    /**
     * ReservoirObserver instances, guarded by synchronizing on the list itself; the notify methods
     * iterate over a copy taken under that lock.
     */
    private List listeners;
    /**
     * Listeners attached to the currently named tables and gage; each is rebuilt by its setter and
     * dropped by release.
     */
    private ReservoirSeriesListener storageOutflowListener;
    private ReservoirSeriesListener elevationAreaListener;
    private ReservoirSeriesListener elevationStorageListener;
    private ReservoirSeriesListener elevationOutflowListener;
    private ReservoirDataListener observedGageListener;
    
    /**
     * Starts with no table type, no initial variable, no conditions, empty tables and no named
     * tables or gage, so validate reports both the missing initial condition and the missing table
     * type until they are set.
     */
    public AbstractReservoirRoute(BasinElement2 basin, ModelTimeSeries src, ModelTimeSeries timeWindow) {
        this.basin = basin;
        sourceSeries = src;
        timeWindowSeries = timeWindow;
        areaSeries = null;
        tableType = ReservoirTableType.UNSPECIFIED_TABLE;
        initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
        initialOutflowEqualsInflow = false;
        primaryTableType = PairedDataType.UNSPECIFIED;
        storageCondition = null;
        elevationCondition = null;
        outflowCondition = null;
        primaryValues = null;
        secondaryValues = null;
        // Empty HecDoubleArray objects rather than null, so the numberValidElements checks in
        // validate work before any table is loaded.
        entityStorageTable = new HecDoubleArray();
        entityOutflowTable = new HecDoubleArray();
        entityElevationTable = new HecDoubleArray();
        areaTable = new HecDoubleArray();
        unitSystem = 0;
        tableSize = 0;
        entityOutflowArray = null;
        entityStorageArray = null;
        areaArray = null;
        entityStageArray = null;
        isCurrent = false;
        // Empty names, which hasPairedTable, addDataReferences and the setters treat as no table.
        obString = "";
        erString = "";
        esString = "";
        eoString = "";
        
        observedGageName = "";
        observedLoaded = false;
        ObservedElevationSeries = null;
        ResidualElevationSeries = null;
        
        listeners = new ArrayList();
        storageOutflowListener = null;
        elevationAreaListener = null;
        elevationStorageListener = null;
        elevationOutflowListener = null;
        observedGageListener = null;
    }
    /**
     * Copies settings from source for a new element and series. Conditions go through the
     * ModelParameter copy constructor and the double arrays are copied element by element, but the
     * four HecDoubleArray tables are the same objects as source's. Observers are not carried over,
     * and listeners are attached afresh for the names that resolve.
     */
    public AbstractReservoirRoute(AbstractReservoirRoute source, BasinElement2 basin, ModelTimeSeries src, ModelTimeSeries timeWindow) {
        this.basin = basin;
        sourceSeries = src;
        timeWindowSeries = timeWindow;
        areaSeries = null;
        tableType = source.tableType;
        initialVariable = source.getInitialVariable();
        initialOutflowEqualsInflow = source.isInitialOutflowEqualsInflow();
        primaryTableType = source.getPrimaryTableType();
        storageCondition = null;
        if (source.getStorageCondition() != null) {
            storageCondition = new ModelParameter(source.getStorageCondition());
        }
        elevationCondition = null;
        if (source.getElevationCondition() != null) {
            elevationCondition = new ModelParameter(source.getElevationCondition());
        }
        outflowCondition = null;
        if (source.getOutflowCondition() != null) {
            outflowCondition = new ModelParameter(source.getOutflowCondition());
        }
        primaryValues = null;
        secondaryValues = null;
        entityStorageTable = source.entityStorageTable;
        entityOutflowTable = source.entityOutflowTable;
        areaTable = source.areaTable;
        entityElevationTable = source.entityElevationTable;
        unitSystem = source.unitSystem;
        tableSize = source.tableSize;
        entityOutflowArray = null;
        entityStorageArray = null;
        areaArray = null;
        entityStageArray = null;
        isCurrent = false;
        obString = source.obString;
        erString = source.erString;
        esString = source.esString;
        eoString = source.eoString;
        
        observedGageName = source.observedGageName;
        // The observed cache is not copied, so the first loadObserved on the copy reads the gage
        // again.
        observedLoaded = false;
        ObservedElevationSeries = null;
        ResidualElevationSeries = null;
        
        // Element-by-element copies, so writes into one route's arrays do not reach the other's.
        if (source.entityOutflowArray != null) {
            entityOutflowArray = new double[source.entityOutflowArray.length];
            for (int i = 0; i < entityOutflowArray.length; i++) {
                entityOutflowArray[i] = source.entityOutflowArray[i];
            }
        }
        if (source.entityStorageArray != null) {
            entityStorageArray = new double[source.entityStorageArray.length];
            for (int i = 0; i < entityStorageArray.length; i++) {
                entityStorageArray[i] = source.entityStorageArray[i];
            }
        }
        if (source.areaArray != null) {
            areaArray = new double[source.areaArray.length];
            for (int i = 0; i < areaArray.length; i++) {
                areaArray[i] = source.areaArray[i];
            }
        }
        if (source.entityStageArray != null) {
            entityStageArray = new double[source.entityStageArray.length];
            for (int i = 0; i < entityStageArray.length; i++) {
                entityStageArray[i] = source.entityStageArray[i];
            }
        }
        listeners = new ArrayList();
        storageOutflowListener = null;
        elevationAreaListener = null;
        elevationStorageListener = null;
        elevationOutflowListener = null;
        observedGageListener = null;
        
        // Listeners are attached only for names that resolve to an existing gage or table of the
        // expected type; an unresolved name is kept but has no listener.
        if (observedGageName != null && observedGageName.length() > 0) {
            TimeSeriesGage timeSeriesGage = DataManager.getGage(observedGageName, TimeSeriesGageType.STAGE_GAGE);
            if (timeSeriesGage != null) {
                this.observedGageListener = new ReservoirDataListener(this, timeSeriesGage);
            }
        }
        
        if (obString != null && obString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
            if (pdt != null) {
                this.storageOutflowListener = new ReservoirSeriesListener(this, pdt);
            }
        }
        if (erString != null && erString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
            if (pdt != null) {
                this.elevationAreaListener = new ReservoirSeriesListener(this, pdt);
            }
        }
        if (esString != null && esString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
            if (pdt != null) {
                this.elevationStorageListener = new ReservoirSeriesListener(this, pdt);
            }
        }
        if (eoString != null && eoString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
            if (pdt != null) {
                this.elevationOutflowListener = new ReservoirSeriesListener(this, pdt);
            }
        }
    }
    /**
     * No duplicate check: the same observer added twice receives each notification twice.
     */
    public void addListener(ReservoirObserver listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
    /**
     * Removes one occurrence of the observer.
     */
    public void removeListener(ReservoirObserver listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
    // Releases all table and gage listeners and tells the observers that the route is gone.
    public synchronized void release() {
        // Table listeners are reset and the gage listener detached, each then set to null so a
        // second release does nothing for them.
        if (storageOutflowListener != null) {
            storageOutflowListener.reset();
            storageOutflowListener = null;
        }
        if (elevationAreaListener != null) {
            elevationAreaListener.reset();
            elevationAreaListener = null;
        }
        if (elevationStorageListener != null) {
            elevationStorageListener.reset();
            elevationStorageListener = null;
        }
        if (elevationOutflowListener != null) {
            elevationOutflowListener.reset();
            elevationOutflowListener = null;
        }
        if (observedGageListener != null) {
            observedGageListener.detach();
            observedGageListener = null;
        }
        // Dropping these makes the next use create fresh series and makes getResidualSeries
        // compute the residual again.
        ObservedElevationSeries = null;
        ResidualElevationSeries = null;
        // Observers are told through a copy of the list so that one removing itself inside
        // routeDisposed does not disturb the iteration; the list is emptied afterwards.
        if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                Iterator iter = new ArrayList(listeners).iterator();
                while (iter.hasNext()) {
                    ((ReservoirObserver) iter.next()).routeDisposed();
                }
                listeners.clear();
                return;
            }
        }
    }
    protected BasinElement2 getBasin() {
        return basin;
    }
    /**
     * These return the condition objects themselves, so callers that change them change this
     * route's state.
     */
    protected synchronized ModelParameter getElevationCondition() {
        return elevationCondition;
    }
    protected synchronized ModelParameter getOutflowCondition() {
    	return outflowCondition;
    }
    protected synchronized ModelParameter getStorageCondition() {
    	return storageCondition;
    }
    /**
     * Sets the initial condition of kind var from text, returning 0 or -3 when the text does not
     * parse. When var is already the current variable, setConditionText skips applyCondition if
     * parseText reports no change. Otherwise initialVariable is switched first, so it stays
     * switched even when parsing fails, and the parsed condition is applied. The condition for var
     * must not be null.
     */
    public synchronized int setInitialValueText(ReservoirInitialVariable var, String text) {
        if (initialVariable.equals(var)) {
            switch (var) {
            case STORAGE:
                return setStorageText(text);
            case ELEVATION:
                return setElevationText(text);
            case OUTFLOW:
                return setOutflowText(text);
            default:
                break;
            }
        }
        initialVariable = var;
        // A real initial variable and initialOutflowEqualsInflow exclude each other;
        // UNSPECIFIED_VARIABLE leaves the flag as it was.
        if (!var.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)) {
            initialOutflowEqualsInflow = false;
        }
        int status = 0;
        try {
            switch (var) {
            case STORAGE:
                storageCondition.parseText(text);
                applyCondition(storageCondition);
                break;
            case ELEVATION:
                elevationCondition.parseText(text);
                applyCondition(elevationCondition);
                break;
            case OUTFLOW:
                outflowCondition.parseText(text);
                applyCondition(outflowCondition);
                break;
            default:
                break;
            }
        } catch (NumberFormatException e) {
            status = -3;
        }
        return status;
    }
    /**
     * Same flow as setInitialValueText for a HecDouble, but both paths go through
     * setConditionValue, which returns 0 without applying anything when the stored value already
     * equals value at the same precision. A non-zero status from ParameterValue.setValue is passed
     * back.
     */
    public synchronized int setInitialValue(ReservoirInitialVariable var, HecDouble value) {
        if (initialVariable.equals(var)) {
            switch (var) {
            case STORAGE:
                return setStorageValue(value);
            case ELEVATION:
                return setElevationValue(value);
            case OUTFLOW:
                return setOutflowValue(value);
            default:
                break;
            }
        }
        initialVariable = var;
        if (!var.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)) {
            initialOutflowEqualsInflow = false;
        }
        int status = 0;
        switch (var) {
        case STORAGE:
            status = setStorageValue(value);
            break;
        case ELEVATION:
            status = setElevationValue(value);
            break;
        case OUTFLOW:
            status = setOutflowValue(value);
            break;
        default:
            break;
        }
        return status;
    }
    /**
     * Helpers that bind one condition to setConditionText or setConditionValue.
     */
    private int setElevationText(String text) {
        return setConditionText(getElevationCondition(), text);
    }
    private int setElevationValue(HecDouble value) {
        return setConditionValue(getElevationCondition(), value);
    }
    private int setOutflowText(String text) {
        return setConditionText(getOutflowCondition(), text);
    }
    private int setOutflowValue(HecDouble value) {
        return setConditionValue(getOutflowCondition(), value);
    }
    private int setStorageText(String text) {
        return setConditionText(getStorageCondition(), text);
    }
    private int setStorageValue(HecDouble value) {
        return setConditionValue(getStorageCondition(), value);
    }
    /**
     * Any real change resets initialVariable to UNSPECIFIED_VARIABLE, so switching the flag from
     * true to false leaves no initial condition chosen and validate then posts 41540.
     */
    public synchronized void setInitialOutflowEqualsInflow(boolean equals) {
        if (initialOutflowEqualsInflow == equals) {
            return;
        }
        initialOutflowEqualsInflow = equals;
        initialVariable = ReservoirInitialVariable.UNSPECIFIED_VARIABLE;
        notifyInitialOutflowChanged();
    }
    /**
     * Only an actual change notifies observers and drops the stale series.
     */
    public synchronized void setTableType(ReservoirTableType tableType) {
        if (this.tableType.equals(tableType)) {
            return;
        }
        this.tableType = tableType;

        // Observers hear of the change before the stale elevation and area series are dropped.
        notifyTableTypeChanged();

        // Make sure any stale elevation and area series are cleared.
        // These will either be null if these parameters are no longer used,
        // or will be regenerated the next time they are used.

        if (elevationSeries != null) {
            elevationSeries = null;
        }
        if (areaSeries != null) {
            areaSeries = null;
        }
    }
    /**
     * True only for ELEVATION_AREA and ELEVATION_AREA_OUTFLOW. Any enum constant not listed throws
     * IllegalArgumentException, so a new ReservoirTableType must be added to this switch.
     */
    protected boolean isAreaTableAvailable2() {
        boolean isAreaTableAvailable = false;

        ReservoirTableType tableType = getTableType();

        switch (tableType) {
        case ELEVATION_AREA_OUTFLOW:
        case ELEVATION_AREA:
            isAreaTableAvailable = true;
            break;
        case STORAGE_OUTFLOW:
        case ELEVATION_STORAGE_OUTFLOW:
        case ELEVATION_STORAGE:
        case UNSPECIFIED_TABLE:
            isAreaTableAvailable = false;
            break;
        default:
            throw new IllegalArgumentException("Invalid reservoir table type in isAreaTableAvailable(): " +
                    "tableType = " + getTableType());
        }

        return isAreaTableAvailable;
    }
    /**
     * True for the four types with an elevation column, false for STORAGE_OUTFLOW and
     * UNSPECIFIED_TABLE; unlisted constants throw as in isAreaTableAvailable2.
     */
    protected boolean isElevationTableAvailable2() {
        boolean isElevationTableAvailable = false;

        ReservoirTableType tableType = getTableType();

        switch (tableType) {
        case ELEVATION_STORAGE_OUTFLOW:
        case ELEVATION_AREA_OUTFLOW:
        case ELEVATION_STORAGE:
        case ELEVATION_AREA:
            isElevationTableAvailable = true;
            break;
        case STORAGE_OUTFLOW:
        case UNSPECIFIED_TABLE:
            isElevationTableAvailable = false;
            break;
        default:
            throw new IllegalArgumentException("Invalid reservoir table type in isElevationTableAvailable(): " +
                    "tableType = " + getTableType());
        }

        return isElevationTableAvailable;
    }
    /**
     * Accepts STORAGE_OUTFLOW, ELEVATION_STORAGE, ELEVATION_AREA, ELEVATION_OUTFLOW or UNSPECIFIED
     * and returns 0; any other type returns -1 and resets the choice to UNSPECIFIED. Observers are
     * notified in both cases, except when the type equals the current one, which returns 0 at
     * once.
     */
    public synchronized int setPrimaryTableType(PairedDataType primaryType) {
        int status = 0;
        if (primaryTableType.equals(primaryType)) {
            return status;
        }
        if (primaryType.equals(PairedDataType.STORAGE_OUTFLOW) || primaryType.equals(PairedDataType.ELEVATION_STORAGE)|| primaryType.equals(PairedDataType.ELEVATION_AREA)|| primaryType.equals(PairedDataType.ELEVATION_OUTFLOW)|| primaryType.equals(PairedDataType.UNSPECIFIED)) {
            primaryTableType = primaryType;
        }
        else {
            status = -1;
            primaryTableType = PairedDataType.UNSPECIFIED;
        }
        notifyPrimaryTypeChanged();
        return status;
    }
    /**
     * Stores a new storage-outflow table name. Names equal under the DataSettings name comparator
     * change nothing, while a null on either side always counts as a change. Observers of
     * storage-outflow and elevation-outflow data are both told.
     */
    public synchronized void setStorageOutflowTable(String name) {
        if (obString != null && name != null && DataSettings.getNameComparator().compare(obString, name) == 0) {
            return;
        }
        obString = name;

        if (storageOutflowListener != null) {
            storageOutflowListener.reset();
            storageOutflowListener = null;
        }

        // The old listener was reset above; a null or empty name, or one that does not resolve,
        // leaves the route with no storage-outflow listener.
        if (obString != null && obString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
            if (pdt != null) {
                storageOutflowListener = new ReservoirSeriesListener(this, pdt);
            }
        }

        notifyStorageOutflowChanged();
        notifyElevationOutflowChanged();
    }

    /**
     * Same steps for the elevation-area table; observers get the elevation and residual notices.
     */
    public synchronized void setElevationAreaTable(String name) {
        if (erString != null && name != null && DataSettings.getNameComparator().compare(erString, name) == 0) {
            return;
        }

        erString = name;

        if (elevationAreaListener != null) {
            elevationAreaListener.reset();
            elevationAreaListener = null;
        }

        if (erString != null && erString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
            if (pdt != null) {
                elevationAreaListener = new ReservoirSeriesListener(this, pdt);
            }
        }

        notifyElevationChanged();
        notifyResidualChanged();
    }

    /**
     * Same steps for the elevation-storage table; observers get the elevation and storage-outflow
     * notices.
     */
    public synchronized void setElevationStorageTable(String name) {
        if (esString != null && name != null && DataSettings.getNameComparator().compare(esString, name) == 0) {
            return;
        }

        esString = name;

        if (elevationStorageListener != null) {
            elevationStorageListener.reset();
            elevationStorageListener = null;
        }

        if (esString != null && esString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
            if (pdt != null) {
                elevationStorageListener = new ReservoirSeriesListener(this, pdt);
            }
        }

        notifyElevationChanged();
        notifyStorageOutflowChanged();
    }

    /**
     * Same steps for the elevation-outflow table; observers get the elevation and
     * elevation-outflow notices.
     */
    public synchronized void setElevationOutflowTable(String name) {
        if (eoString != null && name != null && DataSettings.getNameComparator().compare(eoString, name) == 0) {
            return;
        }

        eoString = name;

        if (elevationOutflowListener != null) {
            elevationOutflowListener.reset();
            elevationOutflowListener = null;
        }

        if (eoString != null && eoString.length() > 0) {
            PairedDataTable pdt = DataManager.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
            if (pdt != null) {
                elevationOutflowListener = new ReservoirSeriesListener(this, pdt);
            }
        }

        notifyElevationChanged();
        notifyElevationOutflowChanged();
    }

    /**
     * Gives each output series its DSS pathname parts, with the C part for each taken from
     * DataSettings. Elevation and area series are touched only when the table type uses them, so
     * they are not created otherwise.
     */
    public void setDssPathParts(String a, String b, String f)
    {
        getStorageSeries().setPathnameParts(a, b, DataSettings.getStorageCPart(), f);
        if (isElevationTableAvailable2())
            getElevationSeries().setPathnameParts(a, b, DataSettings.getElevationCPart(), f);
        if (isAreaTableAvailable2())
            getAreaSeries().setPathnameParts(a, b, DataSettings.getAreaCPart(), f);

        // hasObservedData can post warning 41596 here. An observed cache read for another B or F
        // part is stale, so a change in either, compared ignoring case, forces a reload, while a
        // new A part alone keeps it.
        if (hasObservedData()) {
            ModelTimeSeries observedSeries = getObservedElevationSeries();
            if (!b.equalsIgnoreCase(observedSeries.getBPart()) || !f.equalsIgnoreCase(observedSeries.getFPart())) {
                setObservedLoaded(false);
            }
  
            getObservedElevationSeries().setPathnameParts(a, b, DataSettings.getObservedElevationCPart(), f);
            getResidualElevationSeries().setPathnameParts(a, b, DataSettings.getResidualElevationCPart(), f);
        }
    }

    /**
     * Sets the same window on every series in use. The observed cache survives only when start,
     * end and interval all equal those it was loaded for; a route without usable observed data has
     * its cache flag cleared as well.
     */
    public void setTimeWindow(HecTime startTime, HecTime endTime, int interval)
    {
        getStorageSeries().setTimes(startTime, endTime, interval);
        if (isElevationTableAvailable2())
            getElevationSeries().setTimes(startTime, endTime, interval);
        if (isAreaTableAvailable2())
            getAreaSeries().setTimes(startTime, endTime, interval);
        
        if (hasObservedData()) {
            ModelTimeSeries observedSeries = getObservedElevationSeries();
            
            if (observedSeries.getStartTime().equalTo(startTime) && observedSeries.getEndTime().equalTo(endTime) && observedSeries.getInterval() == interval) {
                // We have observed data.  Retain it.
            }
            else {
                setObservedLoaded(false);
            }
            observedSeries.setTimes(startTime, endTime, interval);
            
            ModelTimeSeries ResidualSeries = getResidualElevationSeries();
            ResidualSeries.setTimes(startTime, endTime, interval);
         }
        else {
            setObservedLoaded(false);
        }
    }

    /**
     * Empty hook reached through setBlendName; a subclass can override it to follow renames.
     */
    public void onNameChanged(String name)
    {
    }

    /**
     * Passes the compute interval to each condition that exists; null conditions are skipped.
     */
    public synchronized void setInterval(int interval) {
        if (elevationCondition != null) {
            elevationCondition.setInterval(interval);
        }
        if (outflowCondition != null) {
            outflowCondition.setInterval(interval);
        }
        if (storageCondition != null) {
            storageCondition.setInterval(interval);
        }
    }

    /**
     * Default when a route names no method; isFlowFixed, writeDetails and writeRouteSummary read
     * it, so isFlowFixed stays false unless this is overridden to return SPECIFIED_OUTFLOW.
     */
    public ReservoirRouteMethod getRouteMethod() {
        return ReservoirRouteMethod.UNSPECIFIED;
    }

    /** The reservoir element this route belongs to. */
    public BasinElement2 getElement() {
        return basin;
    }

    /** Whether the outflow is given rather than routed: true for the specified release. */
    public boolean isFlowFixed() {
        return getRouteMethod().equals(ReservoirRouteMethod.SPECIFIED_OUTFLOW);
    }

    /** The element's name as its series are named. */
    public void setBlendName(String name) {
        onNameChanged(name);
    }

    /** The compute interval in minutes. */
    public void setTimeStep(int minutes) {
        setInterval(minutes);
    }

    /** Whether the outflow is adjusted for the sediment held in the pool. */
    protected boolean sedimentAdjusted;

    public synchronized void setSedimentAdjusted(boolean adjusted) {
        sedimentAdjusted = adjusted;
    }


    public synchronized PairedDataType getPrimaryTableType() {
        return primaryTableType;
    }
    /**
     * Returns obString only for STORAGE_OUTFLOW and ELEVATION_STORAGE_OUTFLOW and an empty string
     * otherwise, even when a name is stored. copyFrom, writeDetails, renameTable and removeTable
     * see table names only through these filtered getters.
     */
    public synchronized String getStorageOutflowTableName() {
        String name = "";
        if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW) ||
                tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            name = obString;
        }
        return name;
    }
    /**
     * Returns erString only for ELEVATION_AREA and ELEVATION_AREA_OUTFLOW.
     */
    public synchronized String getElevationAreaTableName() {
        String name = "";
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA)
                || tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            name = erString;
        }
        return name;
    }

    /**
     * Returns esString only for ELEVATION_STORAGE and ELEVATION_STORAGE_OUTFLOW.
     */
    public synchronized String getElevationStorageTableName() {
        String name = "";
        if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            name = esString;
        }
        return name;
    }
    /**
     * Returns eoString only for ELEVATION_AREA_OUTFLOW; for ELEVATION_STORAGE_OUTFLOW the outflow
     * column comes from the storage-outflow table instead.
     */
    public synchronized String getElevationOutflowTableName() {
        String name = "";
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            name = eoString;
        }
        return name;
    }
    public synchronized ReservoirInitialVariable getInitialVariable() {
        return initialVariable;
    }
    /**
     * Wraps the matching condition's value in a new ParameterValue; with no initial variable an
     * empty ParameterValue is returned. The condition for the current variable must not be null.
     */
    public synchronized ParameterValue getInitialValue() {
        ParameterValue value;
        switch (initialVariable) {
        case STORAGE:
            value = new ParameterValue(getStorageCondition().getValue());
            break;
        case ELEVATION:
            value = new ParameterValue(getElevationCondition().getValue());
            break;
        case OUTFLOW:
            value = new ParameterValue(getOutflowCondition().getValue());
            break;
        default:
            value = new ParameterValue();
            break;
        }
        return value;
    }
    public synchronized boolean isInitialOutflowEqualsInflow() {
        return initialOutflowEqualsInflow;
    }
    public synchronized ReservoirTableType getTableType() {
        return tableType;
    }
    /**
     * Forwards to the subclass's getRouteTableSize; readParameters calls it only for its effect
     * and discards the count.
     */
    public int getTableCount() {
        return getRouteTableSize();
    }
    /**
     * Checks the settings before a compute, posting one DISPLAYLIST error per problem and
     * returning how many were found, plus the counts returned by PairedDataTable.validate and the
     * gage's validate. It also clears curvesPrepared so the next prepareCurves rebuilds the
     * arrays. The tables must already be loaded for the point-count checks to pass.
     */
    public int validate() {
        int errorCount = 0;
        Object[] msgArgs = new Object[1];
        msgArgs[0] = basin.getName();
        // With no initial variable, only a false outflow-equals-inflow flag is an error; the flag
        // alone is an accepted start.
        if (initialVariable.equals(ReservoirInitialVariable.UNSPECIFIED_VARIABLE)) {
            if (!initialOutflowEqualsInflow) {
                ErrorProcessor.notifyError(41540, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (initialVariable.equals(ReservoirInitialVariable.STORAGE)) {
            // An undefined value and a value with a non-zero status are reported by separate
            // messages, and at most one of the two is posted.
            ParameterValue storageValue = getStorageCondition().getValue();
            if (!storageValue.isDefined()) {
                ErrorProcessor.notifyError(41541, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else {
                if (storageValue.getStatus() != 0) {
                    ErrorProcessor.notifyError(41542, msgArgs,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            // A storage start is rejected for ELEVATION_AREA_OUTFLOW, as an elevation start is for
            // STORAGE_OUTFLOW below, in addition to any error in the value itself.
            if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW) ) {
                ErrorProcessor.notifyError(41543, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION)) {
            ParameterValue elevationValue = getElevationCondition().getValue();
            if (!elevationValue.isDefined()) {
                ErrorProcessor.notifyError(41544, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else {
                if (elevationValue.getStatus() != 0) {
                    ErrorProcessor.notifyError(41545, msgArgs,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW ) ) {
                ErrorProcessor.notifyError(41546, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW)) {
            ParameterValue outflowValue = getOutflowCondition().getValue();
            if (!outflowValue.isDefined()) {
                ErrorProcessor.notifyError(41547, msgArgs,
                        ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else {
                if (outflowValue.getStatus() != 0) {
                    ErrorProcessor.notifyError(41548, msgArgs,
                            ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
        }

        // Only a negative size from the subclass is an error; zero passes here.
        if( getRouteTableSize() < 0 )
        {
            ErrorProcessor.notifyError(41593,
                    msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        curvesPrepared = false;
        if (tableType.equals(ReservoirTableType.UNSPECIFIED_TABLE)) {
            ErrorProcessor.notifyError(41549,
                    msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }
        else if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW)) {
            // Fewer than two valid points in either column is reported with the table and element
            // names. Example: a storage-outflow table with no points posts 41585 here and 41550
            // below, adding 2 to the count.
            if ((entityStorageTable.numberValidElements() < 2) || (entityOutflowTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = obString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41585,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            msgArgs = null;
            // The monotonic test runs only when both columns hold the same, non-zero number of
            // valid points.
            if ((entityStorageTable.numberValidElements() == entityOutflowTable.numberValidElements())
                    && (entityStorageTable.numberValidElements() != 0)) {    // the table has some data points
                boolean validTable = true;
                if (obString != null && obString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
                    // If the named table cannot be found, getTable yields null and the
                    // NullPointerException from validate is caught with validTable still true, so
                    // only the count checks speak for that table.
                    try {
                        errorCount += dataTable.validate();
                        validTable = dataTable.isMonotonic(2, 1);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                if (!validTable) {
                    msgArgs = new Object[2];
                    msgArgs[0] = obString;
                    msgArgs[1] = basin.getName();
                    ErrorProcessor.notifyError(41551,
                            msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            else {
                msgArgs = new Object[2];
                msgArgs[0] = obString;
                msgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41550,
                        msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            // Both the elevation-outflow and storage-outflow counts are checked and each includes
            // the outflow column, so an outflow column with one point is reported twice, adding 2.
            if ((entityElevationTable.numberValidElements() < 2) || (entityOutflowTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = eoString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41587,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            if ((entityStorageTable.numberValidElements() < 2) || (entityOutflowTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = obString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41585,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            msgArgs = new Object[1];
            msgArgs[0] = basin.getName();
            // All three columns must hold the same non-zero count before the elevation-storage and
            // storage-outflow tables are each validated.
            if ((entityStorageTable.numberValidElements() == entityOutflowTable.numberValidElements())
                    && (entityStorageTable.numberValidElements() == entityElevationTable.numberValidElements())
                    && (entityStorageTable.numberValidElements() != 0)) {    // the table has some data points
                boolean validESTable = true;
                if (esString != null && esString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
                    try {
                        errorCount += dataTable.validate();
                        validESTable = dataTable.isMonotonic(2, 2);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                boolean validSOTable = true;
                if (obString != null && obString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
                    try {
                        errorCount += dataTable.validate();
                        validSOTable = dataTable.isMonotonic(2, 1);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                // One message covers either table failing its monotonic test.
                if (!validESTable || !validSOTable) {
                    ErrorProcessor.notifyError(41553,
                            msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            else {
                ErrorProcessor.notifyError(41552,
                        msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            // The elevation-outflow and elevation-area counts are both checked and each includes
            // the elevation column, so a short elevation column is reported twice.
            if ((entityElevationTable.numberValidElements() < 2) || (entityOutflowTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = eoString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41587,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            if ((areaTable.numberValidElements() < 2) || (entityElevationTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = erString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41588,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            msgArgs = new Object[1];
            msgArgs[0] = basin.getName();
            // Elevation, outflow and area counts must agree and be non-zero before the two tables
            // are validated.
            if ((entityElevationTable.numberValidElements() == entityOutflowTable.numberValidElements())
                    && (entityElevationTable.numberValidElements() == areaTable.numberValidElements())
                    && (entityElevationTable.numberValidElements() != 0)) {    // the table has some data points
                boolean validERTable = true;
                if (erString != null && erString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
                    try {
                        errorCount += dataTable.validate();
                        validERTable = dataTable.isMonotonic(2, 1);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                boolean validEOTable = true;
                if (eoString != null && eoString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
                    try {
                        errorCount += dataTable.validate();
                        validEOTable = dataTable.isMonotonic(2, 1);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                if (!validERTable || !validEOTable) {
                    ErrorProcessor.notifyError(41555,
                            msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            else {
                ErrorProcessor.notifyError(41554,
                        msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
            // For this type the elevation-storage table carries the whole curve, so only its two
            // columns are counted.
            if ((entityElevationTable.numberValidElements() < 2)
                    || (entityStorageTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = esString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41586,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            msgArgs = new Object[2];
            msgArgs[0] = esString;
            msgArgs[1] = basin.getName();
            if ((entityElevationTable.numberValidElements() == entityStorageTable.numberValidElements())
                    && (entityElevationTable.numberValidElements() != 0)) { // the table has some data points
                boolean validTable = true;
                if (esString != null && esString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
                    try {
                        errorCount += dataTable.validate();
                        validTable = dataTable.isMonotonic(2, 2);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                if (!validTable) {
                    ErrorProcessor.notifyError(41557,
                            msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            else {
                ErrorProcessor.notifyError(41556,
                        msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
            // Only the elevation-area table is checked for this type.
            if ((areaTable.numberValidElements() < 2) || (entityElevationTable.numberValidElements() < 2)) {
                Object[] tableMsgArgs = new Object[2];
                tableMsgArgs[0] = erString;
                tableMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41588,
                        tableMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            msgArgs = new Object[2];
            msgArgs[0] = erString;
            msgArgs[1] = basin.getName();
            if ((entityElevationTable.numberValidElements() == areaTable.numberValidElements())
                    && (entityElevationTable.numberValidElements() != 0)) { // the table has some data points
                boolean validTable = true;
                if (erString != null && erString.length() > 0) {
                    PairedDataTable dataTable = DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
                    try {
                        errorCount += dataTable.validate();
                        validTable = dataTable.isMonotonic(2, 1);
                    }
                    catch (NullPointerException exception) {
                    }
                }
                if (!validTable) {
                    ErrorProcessor.notifyError(41559,
                            msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount++;
                }
            }
            else {
                ErrorProcessor.notifyError(41558,
                        msgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        else {
            // Any other table type is reported on its own.
            msgArgs = new Object[1];
            msgArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41560, msgArgs,
                    ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCount++;
        }

        // The observed gage is optional and ignored when left blank.
        // A named gage that cannot be found is reported.
        
        if (observedGageName != null && observedGageName.length() > 0) {
            TimeSeriesGage ts = DataManager.getGage(observedGageName, TimeSeriesGageType.STAGE_GAGE);
            if (ts == null) {
                Object[] gageMsgArgs = new Object[2];
                gageMsgArgs[0] = observedGageName;
                gageMsgArgs[1] = basin.getName();
                ErrorProcessor.notifyError(41592, gageMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
            else {
                // The gage's own error count is added in full, not counted as one.
                int errCount = ts.validate();
                if (errCount > 0) {
                    // The element and gage names are passed as the message arguments ({0} is the element).
                    Object[] gageMsgArgs = new Object[2];
                    gageMsgArgs[0] = basin.getName();
                    gageMsgArgs[1] = observedGageName;
                    ErrorProcessor.notifyError(41595, gageMsgArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errorCount += errCount;
                }
            }
        }
        
        return errorCount;
    }
    public int getRouteVersion() {
        return 1;
    }
    public abstract int routeReservoir(boolean gridChanged);
    public abstract int countStages();
    /**
     * Returns true if basin.isTimeInRange holds for simulationStart and elementName, or if
     * simulationStart is before the last-modified time of the observed stage gage or of any named
     * table. Checks stop at the first true, in the order gage, elevation-area, elevation-outflow,
     * elevation-storage, storage-outflow.
     */
    public boolean isBeforeSeriesStart(HecTime simulationStart, String elementName)
    {
        boolean result = basin.isTimeInRange(simulationStart, elementName);
        if (result)
            return result;
        if(observedGageName!=null&&observedGageName.length()>0){
            TimeSeriesGage ts= DataManager.getGage(observedGageName,TimeSeriesGageType.STAGE_GAGE);
            if(ts!=null){
                result = simulationStart.lessThan(ts.getLastModifiedTime());
                // When TimeSeriesGage.defaultEnabled is set, the gage's getLastModifiedDateTime is
                // tried as a second time to compare against.
                if(!result && TimeSeriesGage.defaultEnabled){
                    result = simulationStart.lessThan(ts.getLastModifiedDateTime());
                }
                if(result)return result;
            }
        }
        // Raw names are used, so tables the current type ignores still count; table names are only
        // tested for null, and an empty one is simply not found.
        if(erString!=null){
            PairedDataTable pdt= DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
            if(pdt!=null){
                result = simulationStart.lessThan(pdt.getLastModifiedTime());
            }
        }
        if(result)return result;
        if(eoString!=null){
            PairedDataTable pdt= DataManager.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
            if(pdt!=null){
                result = simulationStart.lessThan(pdt.getLastModifiedTime());
            }
        }
        if(result)return result;
        if(esString!=null){
            PairedDataTable pdt= DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
            if(pdt!=null){
                result = simulationStart.lessThan(pdt.getLastModifiedTime());
            }
        }
        if(result)return result;
        if(obString!=null){
            PairedDataTable pdt= DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
            if(pdt!=null){
                result = simulationStart.lessThan(pdt.getLastModifiedTime());
            }
        }
        return result;
    }
    /**
     * Copies settings in an order that matters: the flag is set first, and setInitialValue then
     * clears it again when the source has a real initial variable. Table names come through the
     * source's filtered getters, so names its table type does not use arrive empty and clear this
     * route's names. Each setter fires its own notices, so observers may see several events.
     */
    public synchronized void copyFrom(AbstractReservoirRoute route) {
        if (route != null) {
            setInitialOutflowEqualsInflow(route.isInitialOutflowEqualsInflow());
            setInitialValue(route.getInitialVariable(), route.getInitialValue().getValue());
            setStorageOutflowTable(route.getStorageOutflowTableName());
            setElevationAreaTable(route.getElevationAreaTableName());
            setElevationStorageTable(route.getElevationStorageTableName());
            setElevationOutflowTable(route.getElevationOutflowTableName());
            setTableType(route.getTableType());
            setObservedGage(route.getObservedGage());
        }
    }
    /**
     * Writes a plain-text description of the settings; no routing-curve line appears for
     * UNSPECIFIED_TABLE and no condition is printed for an unset initial variable.
     */
    public synchronized void writeDetails(PrintWriter urec1) {
        urec1.println();
        urec1.println("     Route: " + getRouteMethod().toString());
        
        if (observedGageName != null && observedGageName.length() > 0) {
            urec1.println("     Observed Pool Elevation Gage: " + observedGageName);
        }
        
        if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW)) {
            urec1.println("     Routing Curve: Storage-Outflow");
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            urec1.println("     Routing Curve: Storage-Elevation-Outflow");
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            urec1.println("     Routing Curve: Elevation-Area-Outflow");
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
            urec1.println("     Routing Curve: Elevation-Storage");
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
            urec1.println("     Routing Curve: Elevation-Area");
        }

        // Only the condition matching initialVariable is printed, through ModelParameter.print.
        if (initialVariable.equals(ReservoirInitialVariable.STORAGE))
            getStorageCondition().print(urec1);
        else if (initialVariable.equals(ReservoirInitialVariable.ELEVATION))
            getElevationCondition().print(urec1);
        else if (initialVariable.equals(ReservoirInitialVariable.OUTFLOW))
            getOutflowCondition().print(urec1);

        if (initialOutflowEqualsInflow)
            urec1.println("     Initial Outflow Equals Inflow: Yes");
        // The filtered getters decide which table lines appear, so a stored name that the table
        // type ignores is not printed.
        if (getStorageOutflowTableName().length() > 0)
            urec1.println("     Storage-Outflow Table: " + obString);
        if (getElevationStorageTableName().length() > 0)
            urec1.println("     Elevation-Storage Table: " + esString);
        if (getElevationAreaTableName().length() > 0)
            urec1.println("     Elevation-Area Table: " + erString);
        if (getElevationOutflowTableName().length() > 0)
            urec1.println("     Elevation-Outflow Table: " + eoString);

        // Primary-table lines appear only for the two three-table types, and only for the choices
        // valid for each.
        if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            if( primaryTableType.equals(PairedDataType.STORAGE_OUTFLOW) )
                urec1.println("     Primary Table: Storage-Outflow");
            else if( primaryTableType.equals(PairedDataType.ELEVATION_STORAGE) )
                urec1.println("     Primary Table: Elevation-Storage");
        }
        else if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            if( primaryTableType.equals(PairedDataType.ELEVATION_AREA) )
                urec1.println("     Primary Table: Elevation-Area");
            else if( primaryTableType.equals(PairedDataType.ELEVATION_OUTFLOW) )
                urec1.println("     Primary Table: Elevation-Outflow");
        }
    }
    /**
     * Writes one route line and always returns 0.
     */
    public int writeRouteSummary(PrintWriter urec1) {
        int status = 0;
        urec1.println("  Route: " + getRouteMethod().toString());

        return status;
    }
    public abstract int loadParameters(List list);
    /**
     * Applies ParameterRecord key-value pairs, skipping records already marked processed and
     * marking those it takes. Keys compare ignoring case. Records are handled in list order, so a
     * later initial value or flag overrides an earlier one. Afterwards the primary table gets a
     * default when still unspecified.
     */
    public void readParameters(List list) {
        int numparams = list.size();
        for (int i = 0; i < numparams; i++) {
            ParameterRecord param = (ParameterRecord) list.get(i);
            if (param.processed) {
                continue;
            }
            // Values are lower-cased and matched by substring, so elevation-area-outflow must be
            // tested before elevation-area, which it contains. Example: Elevation-Area-Outflow
            // becomes elevation-area-outflow, misses the first two tests and maps to
            // ELEVATION_AREA_OUTFLOW. An unmatched value is left unprocessed.
            if (param.key.compareToIgnoreCase("routingcurve") == 0) {
                String routingTable = param.value.toLowerCase();
                if (routingTable.indexOf("storage-outflow") > -1) {
                    param.processed = true;
                    setTableType(ReservoirTableType.STORAGE_OUTFLOW);
                }
                else if (routingTable.indexOf("storage-elevation-outflow") > -1) {
                    param.processed = true;
                    setTableType(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW);
                }
                else if (routingTable.indexOf("elevation-area-outflow") > -1) {
                    param.processed = true;
                    setTableType(ReservoirTableType.ELEVATION_AREA_OUTFLOW);
                }
                else if (routingTable.indexOf("elevation-storage") > -1) {
                    param.processed = true;
                    setTableType(ReservoirTableType.ELEVATION_STORAGE);
                }
                else if (routingTable.indexOf("elevation-area") > -1) {
                    param.processed = true;
                    setTableType(ReservoirTableType.ELEVATION_AREA);
                }
            }
            else if (param.key.compareToIgnoreCase("initialstorage") == 0) {
                // Initial values go through setInitialValueText; its -3 for unparsable text is
                // ignored here, though initialVariable is still switched.
                param.processed = true;
                setInitialValueText(ReservoirInitialVariable.STORAGE, param.value);
            }
            else if (param.key.compareToIgnoreCase("initialelevation") == 0) {
                param.processed = true;
                setInitialValueText(ReservoirInitialVariable.ELEVATION, param.value);
            }
            else if (param.key.compareToIgnoreCase("initialoutflow") == 0) {
                param.processed = true;
                setInitialValueText(ReservoirInitialVariable.OUTFLOW, param.value);
            }
            else if (param.key.compareToIgnoreCase("initialoutflowequalsinflow") == 0) {
                param.processed = true;
                // Any value containing yes in any case sets the flag and anything else clears it.
                // A yes after an initial-value record changes the flag and so resets
                // initialVariable, undoing that choice; a no there changes nothing.
                String yesno = param.value.toLowerCase();
                if (yesno.indexOf("yes") > -1) {
                    setInitialOutflowEqualsInflow(true);
                }
                else {
                    setInitialOutflowEqualsInflow(false);
                }
            }
            else if (param.key.compareToIgnoreCase("routingtableindss") == 0) {
                // Accepted without further use.
                param.processed = true;
            }
            else if (param.key.compareToIgnoreCase("storage-outflowtable") == 0) {
                param.processed = true;
                setStorageOutflowTable(param.value);
            }
            else if (param.key.compareToIgnoreCase("elevation-areatable") == 0) {
                param.processed = true;
                setElevationAreaTable(param.value);
            }
            else if (param.key.compareToIgnoreCase("elevation-storagetable") == 0) {
                param.processed = true;
                setElevationStorageTable(param.value);
            }
            else if (param.key.compareToIgnoreCase("elevation-outflowtable") == 0) {
                param.processed = true;
                setElevationOutflowTable(param.value);
            }
            else if (param.key.compareToIgnoreCase("primarytable") == 0) {
                // The value must equal a table name ignoring case; an unknown value is marked
                // processed and ignored.
                param.processed = true;
                if (param.value.compareToIgnoreCase("Storage-Outflow") == 0) {
                    setPrimaryTableType(PairedDataType.STORAGE_OUTFLOW);
                }
                else if (param.value.compareToIgnoreCase("Elevation-Storage") == 0) {
                    setPrimaryTableType(PairedDataType.ELEVATION_STORAGE);
                }
                else if (param.value.compareToIgnoreCase("Elevation-Area") == 0) {
                    setPrimaryTableType(PairedDataType.ELEVATION_AREA);
                }
                else if (param.value.compareToIgnoreCase("Elevation-Outflow") == 0) {
                    setPrimaryTableType(PairedDataType.ELEVATION_OUTFLOW);
                }
            }
        }
        // When the table type needs a name that is still empty, getTableCount is called for its
        // effect and its result ignored.
        if (getTableType().equals(ReservoirTableType.ELEVATION_AREA)) {
            if (getElevationAreaTableName() == null || getElevationAreaTableName().length() < 1) {
                getTableCount();
            }
        }
        else if (getTableType().equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            if (getElevationAreaTableName() == null || getElevationAreaTableName().length() < 1
                    || getElevationOutflowTableName() == null || getElevationOutflowTableName().length() < 1) {
                getTableCount();
            }
        }
        else if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE)) {
            if (getElevationStorageTableName() == null || getElevationStorageTableName().length() < 1) {
                getTableCount();
            }
        }
        else if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            if (getElevationStorageTableName() == null || getElevationStorageTableName().length() < 1
                    || getStorageOutflowTableName() == null || getStorageOutflowTableName().length() < 1) {
                getTableCount();
            }
        }
        else if (getTableType().equals(ReservoirTableType.STORAGE_OUTFLOW)) {
            if (getStorageOutflowTableName() == null || getStorageOutflowTableName().length() < 1) {
                getTableCount();
            }
        }
        // Defaults: storage-outflow is primary for ELEVATION_STORAGE_OUTFLOW and elevation-outflow
        // for ELEVATION_AREA_OUTFLOW.
        if (getTableType().equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            if (getPrimaryTableType().equals(PairedDataType.UNSPECIFIED)) {
                setPrimaryTableType(PairedDataType.STORAGE_OUTFLOW);
            }
        }
        else if (getTableType().equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            if (getPrimaryTableType().equals(PairedDataType.UNSPECIFIED)) {
                setPrimaryTableType(PairedDataType.ELEVATION_OUTFLOW);
            }
        }
    }



    /**
     * Created on first use as an INST_VAL series typed STORAGE with a UnitConversion built from
     * UnitConversion.conversionFactor(122, 222). Unlike the elevation and area series, nothing in
     * this class resets it, so later calls return the same object.
     */
    private ModelTimeSeries getStorageSeries() {
        if (storageSeries == null) {
            double conversionFromAC_FTToCU_M = UnitConversion.conversionFactor(122, 222);
            storageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                    new UnitConversion("1000 M3", "AC-FT", conversionFromAC_FTToCU_M));
            storageSeries.setType(TimeSeriesTypeEnum.STORAGE);
        }
        return storageSeries;
    }
    /**
     * Created on first use and typed RESERVOIR_ELEVATION; setTableType drops it so the next call
     * makes a new one.
     */
    protected ModelTimeSeries getElevationSeries() {
        if (elevationSeries == null) {
            double conversionFromFtToM = UnitConversion.conversionFactor(100, 200);
            elevationSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                    new UnitConversion("M", "FT", conversionFromFtToM));
            elevationSeries.setType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
        }
        return elevationSeries;
    }
    /**
     * Created on first use and dropped by setTableType, like the elevation series.
     */
    private ModelTimeSeries getAreaSeries() {
        if (areaSeries == null) {
            // The metric side is in thousands of square metres.
            double conversionFromAcreToMSq = UnitConversion.conversionFactor(111, 211);
            areaSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                    new UnitConversion("THOU M2", "ACRE", conversionFromAcreToMSq));
            // The area series is tagged with the area type here.
            areaSeries.setType(TimeSeriesTypeEnum.RESERVOIR_AREA);
        }
        return areaSeries;
    }
    
    /**
     * The observed and residual series use the same unit conversion as the elevation series and
     * are created again after release.
     */
    private ModelTimeSeries getObservedElevationSeries() {
        if (ObservedElevationSeries == null) {
            double conversionFromFtToM = UnitConversion.conversionFactor(100, 200);
            ObservedElevationSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                    new UnitConversion("M", "FT", conversionFromFtToM));
            ObservedElevationSeries.setType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
        }
        return ObservedElevationSeries;
    }
    
    private ModelTimeSeries getResidualElevationSeries() {
        if (ResidualElevationSeries == null) {
            double conversionFromFtToM = UnitConversion.conversionFactor(100, 200);
            ResidualElevationSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                    new UnitConversion("M", "FT", conversionFromFtToM));
            ResidualElevationSeries.setType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION);
        }
        return ResidualElevationSeries;
    }
    
    protected ModelTimeSeries getSourceSeries() {
        return sourceSeries;
    }
    protected ModelTimeSeries getTimeWindowSeries() {
        return timeWindowSeries;
    }
    protected void clearPrimaryValues() {
        primaryValues = null;
    }
    protected double[] getPrimaryValues() {
        return primaryValues;
    }
    protected void setPrimaryValues(double[] values) {
        primaryValues = values;
    }
    protected void clearSecondaryValues() {
        secondaryValues = null;
    }
    protected double[] getSecondaryValues() {
        return secondaryValues;
    }
    protected void setSecondaryValues(double[] values) {
        secondaryValues = values;
    }
    protected void onDataReset() {
    }
    /**
     * Writes the staged primary values to the time-window series and, when secondary values exist,
     * to the storage series, each in the basin's unit system, then clears both so the next commit
     * starts from nothing. Primary values are expected to be staged with setPrimaryValues first.
     * Always returns 0.
     */
    protected int commitValues() {
        getTimeWindowSeries().setOutputUnits(getBasin().getUnitSystem());
        getTimeWindowSeries().setValues(getPrimaryValues());
        getTimeWindowSeries().writeBuffer();
        double[] secondary = getSecondaryValues();
        if (secondary != null && secondary.length > 0) {
            // Secondary values are converted in place from M3 to the series' 1000 M3 before being
            // written. The caller's array is changed and must not be reused afterwards.
            HecDataConversion.convertDoubleUnits(secondary, secondary.length, 222, 220);
            getStorageSeries().setOutputUnits(getBasin().getUnitSystem());
            getStorageSeries().setValues(secondary);
            getStorageSeries().writeBuffer();
        }
        clearPrimaryValues();
        clearSecondaryValues();
        return 0;
    }
    /**
     * Sets each negative value among the first count entries to zero and returns how many changed.
     * When any did, warning 41561 reports the count, the element and the volume the negatives
     * stood for: their sum times intervalInMinutes times 60. Example: values -2, 5, -1 with a
     * 15-minute interval give 2 clamped and -3 * 15 * 60 = -2700. count must not exceed
     * values.length.
     */
    protected int clampNegatives(double[] values, int count, int intervalInMinutes) {
        int clamped = 0;
        // A one-element array so the total can be passed to HecDataConversion.convertDoubleUnits,
        // which takes arrays.
        double[] negativeTotals = new double[1];
        negativeTotals[0] = 0.0;
        for (int i = 0; i < count; i++) {
            if (values[i] < 0.0) {
                clamped++;
                negativeTotals[0] += values[i];
                values[i] = 0.0;
            }
        }
        if (clamped > 0) {
            String units = "cu m";
            // The label follows the basin unit system: 2 keeps cu m, any other value converts the
            // total with codes 120 to 220 and labels it cu ft.
            if (basin.getUnitSystem() != 2) {
                HecDataConversion.convertDoubleUnits(negativeTotals, 1, 120, 220);
                units = "cu ft";
            }
            double correction = negativeTotals[0] * intervalInMinutes * 60.0;
            Object[] errorArgs = new Object[4];
            errorArgs[0] = Integer.toString(clamped);
            errorArgs[1] = basin.getName();
            errorArgs[2] = units;
            // Formatted in the DataSettings locale with at most four fraction digits.
            NumberFormat formatter = NumberFormat.getNumberInstance(DataSettings.getLocale());
            formatter.setMaximumFractionDigits(4);
            errorArgs[3] = formatter.format(correction);
            ErrorProcessor.notifyError(41561,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return clamped;
    }
    /**
     * Derives the starting storage for the chosen initial variable from the prepared curves, so
     * prepareCurves must have run. Returns NEGATIVE_INFINITY or POSITIVE_INFINITY when the start
     * lies outside the table, -1.0 when processRalmeZoError does not clear a library error, and
     * otherwise the storage in the units of entityStorageArray. Callers must test for the
     * infinities before using the value.
     */
    protected double computeInitialStorage() {
        doubleContainer initialStorage = new doubleContainer();
        int ralmezoStatus = 0;
        // Size handed to Interpolation.a in both the outflow and the elevation branches.
        int entitySize = entityOutflowTable.numberElements();

        if (getInitialVariable().equals(ReservoirInitialVariable.STORAGE)) {
            initialStorage.value = getStorageCondition().getValue().getMetricValue().value() * 1000.0; // multiply by 1000 to convert from 1000 m3 to m3
            // A storage start is only range-checked against the first and last table storages,
            // both given the condition's DSS precision; a value equal to either end lies inside.
            // No lookup follows, so the scaled value is returned as it is.
            if (entityStorageArray != null) {
                HecDouble compare = new HecDouble(entityStorageArray[0]);
                HecDouble initial = new HecDouble(initialStorage.value);
                int dssPrecision = getStorageCondition().getValue().getMetricValue().precision();
                initial.setPrecision( dssPrecision );
                compare.setPrecision( dssPrecision );
                // greaterThanEqual without equals means strictly greater: the smallest table
                // storage exceeds the start.
                if (compare.greaterThanEqual(initial) && !compare.equals(initial) ) {
                    // specified initial storage is below the smallest storage
                    return Double.NEGATIVE_INFINITY;
                }
                // tableSize - 1 indexes the last point, so tableSize must match the length of
                // entityStorageArray.
                compare.set( entityStorageArray[ tableSize - 1 ]);
                if (compare.lessThanEqual(initial) && !compare.equals(initial)) {
                    // specified initial storage is above the largest storage
                    return Double.POSITIVE_INFINITY;
                }
            }
        }
        else if (getInitialVariable().equals(ReservoirInitialVariable.OUTFLOW)) {
            // Outflow start: a value equal to the first or last table outflow returns that point's
            // storage directly, a value outside returns an infinity, and a value inside goes to
            // Interpolation.a.
            HecDouble outflow = getOutflowCondition().getValue().getMetricValue();
            if (entityOutflowArray != null) {
                HecDouble compare = new HecDouble(entityOutflowArray[0]);
                // initial is the condition's outflow in M3/S, as the table ordinates are.
                HecDouble initial = outflow;
                initial.setPrecision(outflow.precision());
                compare.setPrecision(initial.precision() );
                if (compare.greaterThanEqual(initial)) {
                    // specified initial outflow is not above the smallest outflow
                    if (compare.equals(initial)) {
                        return entityStorageArray[0];
                    }
                    return Double.NEGATIVE_INFINITY;
                }
                compare.set(entityOutflowArray[tableSize - 1]);
                if (compare.lessThanEqual(initial)) {
                    if (compare.equals(initial)) {
                        return entityStorageArray[tableSize - 1];
                    }
                    // specified initial outflow is above the largest outflow
                    return Double.POSITIVE_INFINITY;
                }
            }
            // Interpolation.a receives the outflow and storage arrays and the start outflow; its
            // result is read from initialStorage and its status from ralmezoErrorStatus.
            StringBuffer ralmezoErrorMessage = new StringBuffer();
            int[] ralmezoErrorStatus = new int[1];
            double testOutFlow = outflow.value();
            Interpolation.a(entitySize, entityOutflowArray, entityStorageArray, 
                    testOutFlow, initialStorage, ralmezoErrorMessage, ralmezoErrorStatus);
            ralmezoStatus = ralmezoErrorStatus[0];
            // A negative result is set to 0 and reported with warning 41562.
            if (initialStorage.value < 0.0) {
                Object[] negativeWarningArgs = new Object[1];
                negativeWarningArgs[0] = basin.getName();
                initialStorage.value = 0.0;
                ErrorProcessor.notifyError( 41562,
                        negativeWarningArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        }
        else if (getInitialVariable().equals(ReservoirInitialVariable.ELEVATION)) {
            // Elevation start: follows the outflow branch with the stage array, including the
            // exact-end shortcuts and the clamp to zero.
            HecDouble elevation = getElevationCondition().getValue().getMetricValue();
            if (entityStageArray != null) {
                HecDouble compare = new HecDouble(entityStageArray[0]);
                HecDouble initial = elevation;
                initial.setPrecision(elevation.precision());
                compare.setPrecision(initial.precision() );
                if (compare.greaterThanEqual(initial)) {
                    // specified initial elevation is not above the smallest elevation
                    if (compare.equals(initial)) {
                        return entityStorageArray[0];
                    }
                    return Double.NEGATIVE_INFINITY;
                }
                compare.set(entityStageArray[tableSize - 1]);
                if (compare.lessThanEqual(initial)) {
                    if (compare.equals(initial)) {
                        return entityStorageArray[tableSize - 1];
                    }
                    // specified initial elevation is above the largest elevation
                    return Double.POSITIVE_INFINITY;
                }
            }
            StringBuffer ralmezoErrorMessage = new StringBuffer();
            int[] ralmezoErrorStatus = new int[1];
            double testElevation = elevation.value();
            Interpolation.a(entitySize, entityStageArray, entityStorageArray, 
                    testElevation, initialStorage, ralmezoErrorMessage, ralmezoErrorStatus);
            ralmezoStatus = ralmezoErrorStatus[0];
            if (initialStorage.value < 0.0) {
                Object[] negativeWarningArgs = new Object[1];
                negativeWarningArgs[0] = basin.getName();
                initialStorage.value = 0.0;
                ErrorProcessor.notifyError(41562,
                        negativeWarningArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

        }
        // A non-zero library status goes to processRalmeZoError; only when that returns non-zero
        // does the method give -1.0, otherwise the value computed so far is returned.
        if (ralmezoStatus != 0) {
            if (ErrorProcessor.processRalmeZoError("Error in computing initial storage for ",
                    basin.getName(), "", ralmezoStatus) != 0) {
                return -1.0;
            }
        }

        return initialStorage.value;
    }
    /**
     * Derives the starting elevation in the units of entityStageArray, with the same infinities
     * and -1.0 results as computeInitialStorage. Unlike it, a value equal to a table end still
     * goes through Interpolation.a, and negative results are not clamped.
     */
    protected double computeInitialElevation() {
        doubleContainer initialElevation = new doubleContainer();
        int ralmezoStatus = 0;
        // Size from the elevation table, used for both lookups below.
        int entitySize = entityElevationTable.numberElements();

        // An elevation start is range-checked and then returned unchanged.
        if (getInitialVariable().equals(ReservoirInitialVariable.ELEVATION)) {
            HecDouble elevation = getElevationCondition().getValue().getMetricValue();
            if (entityStageArray != null) {
                HecDouble compare = new HecDouble(entityStageArray[0]);
                compare.setPrecision(elevation.precision());
                // Comparisons are made from the start value's side, so a value equal to an end
                // counts as inside.
                if (!elevation.greaterThanEqual(compare)) {
                    // specified initial elevation is below the smallest elevation
                    return Double.NEGATIVE_INFINITY;
                }
                compare.set(entityStageArray[tableSize - 1]);
                if (!elevation.lessThanEqual(compare)) {
                    // specified initial elevation is above the largest elevation
                    return Double.POSITIVE_INFINITY;
                }
            }
            initialElevation.value = elevation.value();
        }
        else if (getInitialVariable().equals(ReservoirInitialVariable.STORAGE)) {
            // Scaled by 1000 as in computeInitialStorage, then range-checked at the condition's
            // DSS precision before being passed with the storage and stage arrays to
            // Interpolation.a.
            double initialStorage = getStorageCondition().getValue().getMetricValue().value() * 1000.0;
            if (entityStorageArray != null) {
                HecDouble initial = new HecDouble(initialStorage);
                int dssPrecision = getStorageCondition().getValue().getMetricValue().precision();
                initial.setPrecision(dssPrecision);
                HecDouble compare = new HecDouble(entityStorageArray[0]);
                compare.setPrecision(dssPrecision);
                if (!initial.greaterThanEqual(compare)) {
                    // specified initial storage is below the smallest storage
                    return Double.NEGATIVE_INFINITY;
                }
                compare.set(entityStorageArray[tableSize - 1]);
                if (!initial.lessThanEqual(compare)) {
                    // specified initial storage is above the largest storage
                    return Double.POSITIVE_INFINITY;
                }
            }
            StringBuffer ralmezoErrorMessage = new StringBuffer();
            int[] ralmezoErrorStatus = new int[1];
            Interpolation.a(entitySize, entityStorageArray, entityStageArray, 
                    initialStorage, initialElevation, ralmezoErrorMessage, ralmezoErrorStatus);
            ralmezoStatus = ralmezoErrorStatus[0];
        }
        else if (getInitialVariable().equals(ReservoirInitialVariable.OUTFLOW)) {
            // Outflow start: range-checked, then passed with the outflow and stage arrays to
            // Interpolation.a.
            HecDouble outflow = getOutflowCondition().getValue().getMetricValue();
            if (entityOutflowArray != null) {
                HecDouble compare = new HecDouble(entityOutflowArray[0]);
                compare.setPrecision(outflow.precision());
                if (!outflow.greaterThanEqual(compare)) {
                    // specified initial outflow is below the smallest outflow
                    return Double.NEGATIVE_INFINITY;
                }
                compare.set(entityOutflowArray[tableSize - 1]);
                if (!outflow.lessThanEqual(compare)) {
                    // specified initial outflow is above the largest outflow
                    return Double.POSITIVE_INFINITY;
                }
            }
            StringBuffer ralmezoErrorMessage = new StringBuffer();
            int[] ralmezoErrorStatus = new int[1];
            Interpolation.a(entitySize, entityOutflowArray, entityStageArray,
                    outflow.value(), initialElevation, ralmezoErrorMessage, ralmezoErrorStatus);
            ralmezoStatus = ralmezoErrorStatus[0];
        }
        if (ralmezoStatus != 0) {
            if (ErrorProcessor.processRalmeZoError("Error in computing initial elevation for ",
                    basin.getName(), "", ralmezoStatus) != 0) {
                return -1.0;
            }
        }
        return initialElevation.value;
    }

    // Interpolates yTable over xTable at each lookup value and writes the result to the elevation series.
    protected int interpolateStorage(double[] xTable, double[] yTable,
            double[] lookup, int nOrdinates) {
        // Preconditions: lookup holds at least nOrdinates values, xTable is ascending with at
        // least two points, and yTable is as long as xTable.
        double[] ordinates = new double[nOrdinates];
        int failureUnderCount = 0;
        int failAboveCount = 0;
        // The interval cursor carries over from one lookup to the next, so ascending lookups walk
        // forward and a smaller lookup steps back; each lookup ends with either a value or the
        // sentinel.
        int interval = 0;
        for (int i = 0; i < nOrdinates; i++) {
            boolean intervalFound = false;
            while (!intervalFound) {
                // Below the current interval: step back, or at the first interval mark the point
                // as below range.
                if (lookup[i] < xTable[interval]) {
                    if (interval == 0) {
                        failureUnderCount++;
                        ordinates[i] = -3.4028234663852886E38;
                        intervalFound = true;
                        continue;
                    }
                    interval--;
                    continue;
                }
                // Example: xTable 0, 100, 200 and yTable 10, 20, 40 with lookup 150 move the
                // cursor to interval 1 and give (150 - 100) / 100 * (40 - 20) + 20 = 30.
                if (lookup[i] <= xTable[interval + 1]) { // within interval
                    ordinates[i] = (lookup[i] - xTable[interval])
                            / (xTable[interval + 1] - xTable[interval])
                            * (yTable[interval + 1] - yTable[interval])
                            + yTable[interval];
                    intervalFound = true;
                    continue;
                }
                // The upper bound comes from xTable.length, not nOrdinates. A lookup above the
                // last point, such as 250 in the example, gets the sentinel -3.4028234663852886E38
                // and counts as above range.
                if (interval + 1 < xTable.length - 1) {
                    interval++;
                    continue;
                }
                ordinates[i] = -3.4028234663852886E38;
                failAboveCount++;
                intervalFound = true;
            }
        }
        // Warnings 41581 and 41582 give the counts below and above the table with the element
        // name; the series is written either way.
        if (failureUnderCount > 0) {
            Object[] errorArgs = new Object[2];
            errorArgs[0] = Integer.toString(failureUnderCount);
            errorArgs[1] = basin.getName();
            ErrorProcessor.notifyError(41581, errorArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (failAboveCount > 0) {
            Object[] errorArgs = new Object[2];
            errorArgs[0] = Integer.toString(failAboveCount);
            errorArgs[1] = basin.getName();
            ErrorProcessor.notifyError( 41582, errorArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }
        // Written to the elevation series in the basin's unit system, sentinels included; always
        // returns 0.
        ModelTimeSeries series = getElevationSeries(); 
        series.setOutputUnits(getBasin().getUnitSystem());
        series.setValues(ordinates);
        series.writeBuffer();
        return 0;
    }
    // Interpolates yTable over xTable at each lookup value and writes the result to the area series.
    protected int interpolateElevation(double[] xTable, double[] yTable,
            double[] lookup, int nOrdinates) {
        // Same cursor walk and preconditions as interpolateStorage, with warnings 41583 and 41584
        // for points below and above the table.
        double[] ordinates = new double[nOrdinates];
        int failureUnderCount = 0;
        int failAboveCount = 0;
        int interval = 0;
        for (int i = 0; i < nOrdinates; i++) {
            boolean intervalFound = false;
            while (!intervalFound) {
                if (lookup[i] < xTable[interval]) {
                    if (interval == 0) {
                        failureUnderCount++;
                        ordinates[i] = -3.4028234663852886E38;
                        intervalFound = true;
                        continue;
                    }
                    interval--;
                    continue;
                }
                if (lookup[i] <= xTable[interval + 1]) {
                    ordinates[i] = (lookup[i] - xTable[interval])
                            / (xTable[interval + 1] - xTable[interval])
                            * (yTable[interval + 1] - yTable[interval])
                            + yTable[interval];
                    intervalFound = true;
                    continue;
                }
                if (interval + 1 < xTable.length - 1) {
                    interval++;
                    continue;
                }
                ordinates[i] = -3.4028234663852886E38;
                failAboveCount++;
                intervalFound = true;
            }
        }
        if (failureUnderCount > 0) {
            Object[] errorArgs = new Object[2];
            errorArgs[0] = Integer.toString(failureUnderCount);
            errorArgs[1] = basin.getName();
            ErrorProcessor.notifyError(41583,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (failAboveCount > 0) {
            Object[] errorArgs = new Object[2];
            errorArgs[0] = Integer.toString(failAboveCount);
            errorArgs[1] = basin.getName();

            ErrorProcessor.notifyError( 41584,
                    errorArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }
        // Scale the defined results down by 1000.
        for (int i = 0; i < ordinates.length; i++) {
            // Sentinels are left untouched so they still match the exact sentinel value elsewhere.
            // Example: 5000 becomes 5.0.
            if (ordinates[i] != -3.4028234663852886E38)
                ordinates[i] = ordinates[i] / 1000.0;
        }
        // Written to the area series in the basin's unit system; always returns 0.
        ModelTimeSeries series = getAreaSeries(); 
        series.setOutputUnits(getBasin().getUnitSystem());
        series.setValues(ordinates);
        series.writeBuffer();
        return 0;
    }
    /**
     * Looks up one elevation on the prepared stage and area arrays, so prepareCurves must have
     * built both for an area table type. Elevations outside the first and last stage return the
     * sentinel unscaled; others are interpolated on the first segment whose upper stage is at or
     * above the elevation, then divided by 1000. Example: stages 100, 110 and areas 2000, 4000 at
     * 105 give 3000, returned as 3.0.
     */
    public double elevationToArea(double elevation) {
        double area = 0.0;
        int last = entityStageArray.length;
        if (elevation < entityStageArray[0]) {
            return -3.4028234663852886E38;
        }
        if (elevation > entityStageArray[last - 1]) {
            return -3.4028234663852886E38;
        }
        // With a single stage point the loop does not run, so an elevation equal to it returns 0.
        for (int i = 1; i < last; i++) {
            if (elevation <= entityStageArray[i]) {
                double deltaElevation = entityStageArray[i] - entityStageArray[i - 1];
                double deltaArea = areaArray[i] - areaArray[i - 1];
                area = (elevation - entityStageArray[i - 1]) / deltaElevation * deltaArea
                        + areaArray[i - 1];
                break;
            }
        }
        return area / 1000.0;
    }
    /**
     * Builds the double curve arrays from the loaded tables and sets curvesPrepared; later calls
     * return 0 at once until validate clears the flag. A size of 0 or less from getRouteTableSize
     * is returned as it is and leaves the flag false. Returns -1 when the storage step for an area
     * table fails.
     */
    protected int prepareCurves() {
        int ralmezoStatus;
        if (curvesPrepared) {
            return 0;
        }
        ralmezoStatus = getRouteTableSize();
        if (ralmezoStatus <= 0) {
            return ralmezoStatus;
        }
        // Outflow is taken for the three types with an outflow column; with unitSystem 1 it is
        // converted in place using codes 220 and 120, and tableSize follows its length.
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)
                || tableType.equals(ReservoirTableType.STORAGE_OUTFLOW)) {
            if (entityOutflowArray != null) {
                entityOutflowArray = null;
            }
            entityOutflowArray = new double[entityOutflowTable.numberElements()];
            for ( int i =0; i < entityOutflowTable.numberElements(); i++)
                entityOutflowArray[i] = entityOutflowTable.element(i).value();
            if( unitSystem == 1 ) {
                HecDataConversion.convertDoubleUnits( entityOutflowArray, entityOutflowTable.numberElements()
                        , 220, 120 );
            }
            tableSize = entityOutflowArray.length;
        }
        // Storage for the storage types: unitSystem 2 values are multiplied by 1000, any other
        // values are copied and then converted.
        if (tableType.equals(ReservoirTableType.STORAGE_OUTFLOW)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
            if (entityStorageArray != null) {
                entityStorageArray = null;
            }
            entityStorageArray = new double[entityStorageTable.numberElements()];
            if (unitSystem == 2) {
                // 1000 x to scale to M3
                for (int i = 0; i < entityStorageTable.numberElements(); i++) {
                    entityStorageArray[i] =  entityStorageTable.element(i).value() * 1000.0;
                }
            }
            else {
                for (int i = 0; i < entityStorageTable.numberElements(); i++) {
                    entityStorageArray[i] =  entityStorageTable.element(i).value();
                }
                // AC-FT (122) into M3, the unit of the 220 code's factor
                HecDataConversion.convertDoubleUnits( entityStorageArray, entityStorageTable.numberElements(),
                        220, 122 );
            }
            // For ELEVATION_STORAGE the storage length sets tableSize here, and the stage length
            // below sets it again.
            if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)) {
                tableSize = entityStorageArray.length;
            }
        }
        // Stage values are copied and, with unitSystem 1, converted using codes 200 and 100. Types
        // without an elevation column get a null stage array and a new empty elevation table
        // instead.
        if( isElevationTableAvailable2() ) {
            if (entityStageArray != null) {
                entityStageArray = null;
            }
            entityStageArray = new double[ entityElevationTable.numberElements() ];
            for ( int i =0; i < entityElevationTable.numberElements(); i++)
                entityStageArray[i] = entityElevationTable.element(i).value();
            if( unitSystem == 1 ) {
                HecDataConversion.convertDoubleUnits( entityStageArray, entityStageArray.length
                        , 200, 100 );
            }
            if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE)
                    || tableType.equals(ReservoirTableType.ELEVATION_AREA)) {
                tableSize = entityStageArray.length;
            }
        }
        else {
            entityStageArray = null;
            entityElevationTable = null;
            entityElevationTable = new HecDoubleArray();
        }
        // Area types: areas are multiplied by 1000 with unitSystem 2, otherwise copied and
        // converted using codes 210 and 111.
        if( isAreaTableAvailable2() ) {
            if (areaArray != null) {
                areaArray = null;
            }
            areaArray = new double[areaTable.numberElements()];
            if (unitSystem == 2) {
                // 1000 x to scale to M2
                for (int i = 0; i < areaTable.numberElements(); i++) {
                    areaArray[i] =  areaTable.element(i).value() * 1000.0;
                }
            }
            else {
                for( int i = 0; i < areaTable.numberElements(); i++) {
                    areaArray[i] =  areaTable.element(i).value();
                }
                HecDataConversion.convertDoubleUnits( areaArray, areaTable.numberElements(),
                        210, 111 );
            }
            // entityStorageArray is replaced by a new array the length of the elevation table and
            // handed to Util.a with the stage and area arrays, so this step needs the stage array
            // built just above.
            int status = 0;
            if (entityStorageArray != null) {
                entityStorageArray = null;
            }
            entityStorageArray = new double[entityElevationTable.numberElements()];
            StringBuffer ralmezoErrorMessage = new StringBuffer();
            int[] ralmezoErrorStatus = new int[1];
            Util.a( entityStageArray.length, entityStageArray, areaArray,
                    entityStorageArray, ralmezoErrorMessage, ralmezoErrorStatus);
            status = ralmezoErrorStatus[0];
            // A non-zero status that processRalmeZoError does not clear returns -1 with
            // curvesPrepared still false.
            if (status != 0) {
                if (ErrorProcessor.processRalmeZoError("Error in computing storage-outflow for ",
                        basin.getName(), "", status) != 0) {
                    return -1;
                }
            }
        }
        else {
            // Types without areas drop the area array and start a new empty area table.
            areaArray = null;
            areaTable = null;
            areaTable = new HecDoubleArray();
        }
        curvesPrepared = true;
        return 0;
    }
    /**
     * Subclass table size: prepareCurves stops at 0 or less and validate reports a negative value.
     */
    protected abstract int getRouteTableSize();

    /**
     * Returns the first stage of the prepared curve, or the sentinel when the type has no
     * elevations or prepareCurves returns a negative value. With unitsOut 1 the value is
     * multiplied by HecDataConversion.conversionFactor(100, 200); any other unitsOut returns it
     * unconverted.
     */
    public double getFirstElevation( int unitsOut ) {
        double elevation = -3.4028234663852886E38;
        if( (tableType.equals(ReservoirTableType.ELEVATION_AREA)
                || tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
                && prepareCurves() >= 0 )
        {
            double first = entityStageArray[0];
            if( unitsOut == 1 ) {
                elevation = first * HecDataConversion.conversionFactor( 100, 200 );
            }
            else {
                elevation = first;
            }
        }
        return elevation;
    }
    /**
     * Like getFirstElevation but for the point at tableSize - 1, so tableSize must match the stage
     * array length.
     */
    public double getLastElevation( int unitsOut ) {
        double elevation = -3.4028234663852886E38;
        if( (tableType.equals(ReservoirTableType.ELEVATION_AREA)
                || tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE)
                || tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW))
                && prepareCurves() >= 0 )
        {
            double last = entityStageArray[ tableSize - 1 ];
            if( unitsOut == 1 ) {
                elevation = last * HecDataConversion.conversionFactor( 100, 200 );
            }
            else {
                elevation = last;
            }
        }
        return elevation;
    }
    
    /**
     * Names the observed stage gage; null and empty both clear it. A name equal under the
     * DataSettings comparator returns at once; otherwise the cache flag is cleared, the old
     * listener detached, a new one attached only if a stage gage by that name exists, and
     * observers notified. Always returns 0, even when the gage is not found.
     */
    public int setObservedGage(String gageName) {
        int status = 0;
        if (observedGageName != null && gageName != null && DataSettings.getNameComparator().compare(observedGageName, gageName) == 0) {
            // no change
            return status;
        }
        
        if (gageName != null && gageName.length() > 0) {
            observedGageName = gageName;
        }
        else {
            observedGageName = "";
        }
        
        setObservedLoaded(false);
        
        if (observedGageListener != null) {
            observedGageListener.detach();
            observedGageListener = null;
        }
        
        // Check to see if the gage exists and is of the type required for a Stage Gage.  Wrong type is the same as a missing gage.
        if (observedGageName != null && observedGageName.length() > 0) {
            TimeSeriesGage ts = DataManager.getGage(observedGageName, TimeSeriesGageType.STAGE_GAGE);
            if (ts != null) {
                this.observedGageListener = new ReservoirDataListener(this, ts);
            }
        }
        notifyGageChanged();
        return status;
    }
    
    /**
     * True only when a stage gage by the stored name exists and an elevation-area,
     * elevation-storage or elevation-outflow name is set. When the gage exists but no such name
     * does, warning 41596 is posted on every call, and many methods here call this.
     */
    public boolean hasObservedData() {
        boolean result = false;
        // Check to see if the gage exists and is of the type required for a Stage Gage.  Wrong type is the same as a missing gage.
        if (observedGageName != null && observedGageName.length() > 0) {
            result = (DataManager.getGage(observedGageName, TimeSeriesGageType.STAGE_GAGE) != null);
        }
        if (result && !hasPairedTable()) {
            result = false;
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError( 41596, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST );
        }
        return result;
    }
    
    /**
     * Uses the raw names whatever the table type; a storage-outflow name alone does not count.
     */
    protected boolean hasPairedTable() {
        boolean result = false;
        if (erString != null && erString.length() > 0) {
            result = true;
        }
        else if (esString != null && esString.length() > 0) {
            result = true;
        }
        else if (eoString != null && eoString.length() > 0) {
            result = true;
        }
        
        return result;
    }
    
    public boolean isObservedLoaded() {
        return observedLoaded;
    }
    
    public String getObservedGage() {
        return observedGageName;
    }
    
    /**
     * Fills data.array from the observed series only when loadObserved returns 0; otherwise data
     * is untouched and the load status, or -1 without usable observed data, is returned.
     */
    public int loadObservedArray(doubleArrayContainer data) {
        int result;
        if (hasObservedData()) {
            result = loadObserved();
            if (result == 0) {
                ModelTimeSeries series = getObservedElevationSeries();
                data.array = series.getValues();
            }
        }
        else {
            // There is no observed data.
            result = -1;
        }
        return result;
    }
    
    /**
     * Returns the number of observed values copied into data, or the negative status with data
     * emptied.
     */
    public int getObservedArray(HecDoubleArray data) {
        doubleArrayContainer temp = new doubleArrayContainer();
        int error = loadObservedArray(temp);
        // Success from loadObservedArray is 0, so the count is taken from the loaded array.
        if (error == 0) {
            error = temp.array.length;
        }
        // An empty loaded array gives 0, which also empties data.
        if (error > 0) {
            data.setSize(error);
            for (int ind = 0; ind < error; ind++) {
                data.element(ind).set(temp.array[ind]);
            }
        }
        else {
            data.setSize(0);
        }
        return error;
    }
    
    /**
     * Returns the observed series even when the load filled it with sentinels, since the status
     * from loadObserved is not checked; null only when hasObservedData is false.
     */
    public HmsTimeSeries getObservedSeries() {
        if (!hasObservedData()) {
            return null;
        }
        loadObserved();
        ModelTimeSeries series = getObservedElevationSeries();
        return series.getSeries();
    }
    
    /**
     * computeResidual runs here only while ResidualElevationSeries is still null; once a caller
     * such as setTimeWindow or setDssPathParts has created it, the existing series is returned as
     * it is.
     */
    public HmsTimeSeries getResidualSeries() {
        if (!hasObservedData()) {
            return null;
        }
        if (ResidualElevationSeries == null) {
            computeResidual();
        }
        ModelTimeSeries series = getResidualElevationSeries();
        return series.getSeries();
    }
    
    /**
     * Reads observed elevations from the gage into the observed series for that series' window and
     * interval. Returns 0 when loaded or already cached, -1 with no gage name, -2 when no stage
     * gage has that name, -4 when no elevation table is named, and -3 when the values are
     * unusable. Every failure posts a warning and leaves observedLoaded false.
     */
    public int loadObserved() {
        if (observedLoaded) {
            // reuse old data.
            return 0;
        }
        if (observedGageName == null || observedGageName.length() < 1) {
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41589, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        
        TimeSeriesGage aGage = DataManager.getGage(observedGageName, TimeSeriesGageType.STAGE_GAGE);
        
        if (aGage == null) {
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41589, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        
        else if (!hasPairedTable()) {
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41596, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -4;
        }
        
        else {
            int loadStatus = 0;
            ModelTimeSeries series = getObservedElevationSeries();
            // Output units follow the basin so that the gage values are requested in the series'
            // unit system.
            series.setOutputUnits(getBasin().getUnitSystem());
            int loadunits = series.getUnitSystem();
            doubleArrayContainer obValues = new doubleArrayContainer();
            
            HecTime startTime = series.getStartTime();
            HecTime endTime = series.getEndTime();
            // loadValues fills obValues and returns the value count; cacheData is called for the
            // window when findInterval returns null for it.
            int count = aGage.loadValues(startTime, endTime, series.getInterval(), loadunits, 0, obValues);
            if (aGage.findInterval(startTime, endTime) == null) {
                DataManager.getDataCacher().cacheData(aGage.getGageName(), aGage.getGageType(), startTime, endTime);
            }
            // The arrays below hold expectedValueCount + 1 entries, one more than the interval
            // count of the time-window series: a window of 6 intervals gives 7.
            int expectedValueCount = timeWindowSeries.getStartTime().computeNumberIntervals(timeWindowSeries.getEndTime(), timeWindowSeries.getInterval());
            if (count > 0) {
                int len = NameUtil.countMissing(obValues.array);
                // When the count from NameUtil.countMissing equals the full expected number of
                // values, the loaded values are discarded, the series is filled with sentinels and
                // -3 is returned.
                if (len == expectedValueCount + 1) {
                    double[] missingArray = new double[expectedValueCount + 1];
                    Arrays.fill(missingArray, -3.4028234663852886E38);
                    series.setValues(missingArray);
                    series.writeBuffer();
                    setObservedLoaded(false);
                    loadStatus = -3;
                    Object[] errArgs = new Object[1];
                    errArgs[0] = basin.getName();
                    ErrorProcessor.notifyError(41589, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
                else {
                    // Otherwise the loaded values are kept and marked loaded; a non-zero count
                    // from countMissing still posts warning 41591 naming the gage and the element.
                    series.setValues(obValues.array);
                    series.writeBuffer();
                    setObservedLoaded(true);
                    if (len > 0) {
                        Object[] errArgs = new Object[2];
                        errArgs[0] = observedGageName;
                        errArgs[1] = basin.getName();
                        
                        ErrorProcessor.notifyError(41591, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                    }
                }
            }
            else {
                // No values came back: same sentinel fill, cleared flag and -3 as above.
                double[] missingArray = new double[expectedValueCount + 1];
                Arrays.fill(missingArray, -3.4028234663852886E38);
                series.setValues(missingArray);
                series.writeBuffer();
                setObservedLoaded(false);
                loadStatus = -3;
                Object[] errArgs = new Object[1];
                errArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41589, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
            return loadStatus;
        }
    }
    
    /**
     * Within this class it is set true only by a successful loadObserved and cleared by
     * setObservedGage, setTimeWindow, setDssPathParts and failed loads.
     */
    public void setObservedLoaded(boolean flag) {
        observedLoaded = flag;
    }
    
    /**
     * Fills the residual series with computed minus observed elevation at each step. Returns -1
     * when the basin has no observed stage or no usable observed data, the negative status from
     * loadObserved when that fails, -2 with an all-sentinel series and warning 41590 when the
     * observed array cannot be read, and 0 otherwise.
     */
    public int computeResidual() {
        int status = 0;
        
        if (!basin.hasObservedStage() || !hasObservedData()) {
            return -1;
        }
        
        // if necessary, load observed data
        int loadStatus = loadObserved();
        
        if (loadStatus < 0) {
            return loadStatus;
        }
        
        ModelTimeSeries residualSeries = getResidualElevationSeries();
        residualSeries.setOutputUnits(getBasin().getUnitSystem());
        // The length comes from the computed elevation series, so the observed array must hold at
        // least that many values.
        int valuesToLoad = getElevationSeries().getTotalValues();
        
        if (hasObservedData() && isObservedLoaded()) {
            doubleArrayContainer currentArray = new doubleArrayContainer();
            doubleArrayContainer observedArray = new doubleArrayContainer();
            currentArray.array = getElevationSeries().getValues();
            int obError2 = loadObservedArray(observedArray);
            // Only statuses below -1 take the all-sentinel path.
            if (obError2 >= -1) {
                double[] resultArray = new double[valuesToLoad];
                for (int ind = 0; ind < valuesToLoad; ind++) {
                    // A missing observed value gives a missing residual; otherwise, for example,
                    // 101.5 computed and 101.2 observed give 0.3. Computed values are used as they
                    // are.
                    if (observedArray.array[ind] == -3.4028234663852886E38) {
                        resultArray[ind] = -3.4028234663852886E38;
                    }
                    else {
                        resultArray[ind] = currentArray.array[ind] - observedArray.array[ind];
                    }
                }
                residualSeries.setValues(resultArray);
                residualSeries.writeBuffer();
            }
            else {
                double[] missingArray = new double[valuesToLoad];
                Arrays.fill(missingArray, -3.4028234663852886E38);
                residualSeries.setValues(missingArray);
                residualSeries.writeBuffer();
                status = -2;
            }
        }
        if (status != 0) {
            Object[] errArgs = new Object[1];
            errArgs[0] = getBasin().getName();
            ErrorProcessor.notifyError(41590, errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return status;
    }
    
    /**
     * Loads the storage-outflow table into entityStorageTable and entityOutflowTable and returns
     * the point count, or -1. A named table is read directly. Otherwise the curve is read from the
     * project DSS file and saved as a new table in the paired data store, whose name replaces
     * obString so later loads take the first path.
     */
    protected int loadStorageOutflowTable() {
        int valCount = 0;
        int loadUnits = 0;
        PairedDataTable dataTable = DataManager.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
        if (dataTable != null) {
            // The table's own units set loadUnits, and its point count is returned as it comes.
            valCount = dataTable.getValues(entityStorageTable, entityOutflowTable);
            loadUnits = dataTable.getUnits().localUnitSystem();
        }
        else {
            // The DSS pathname uses the basin's B part, the storage-outflow C part from
            // DataSettings, blank D and E parts and the import F part.
            HecPairedData pData = new HecPairedData();
            pData.setDSSFileName(DataManager.getProject().projectDSSFileName());
            pData.setBPart(basin.getBPart());
            pData.setCPart(DataSettings.getStorageOutflowCPart());
            pData.setDPart(" ");
            pData.setEPart(" ");
            pData.setFPart(DataSettings.getImportFPart());
            valCount = pData.read(entityStorageTable, entityOutflowTable);
            // Nothing read posts warning 41563 and returns -1 before unitSystem is touched.
            if (valCount <= 0) {
                Object[] errArgs = new Object[1];
                errArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41563,
                        errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // Y units containing CFS mean unit system 1, anything else 2.
            if (pData.unitsY().indexOf("CFS") != -1) {
                loadUnits = 1;
            }
            else {
                loadUnits = 2;
            }

            // Unit labels are rewritten before being stored with the new table: ACFT becomes
            // ACRE-FT and M3 becomes THOU M3.
            if (pData.unitsX().indexOf("ACFT") != -1) {
                pData.setXUnits("ACRE-FT");
            }
            if (pData.unitsX().indexOf("M3") != -1) {
                pData.setXUnits("THOU M3");
            }
            PairedDataStore aStore = DataManager.getPairedDataManager();
            // A unique name built from the element name keeps the new table from overwriting
            // another; the description adds the import F part.
            obString = aStore.createUniqueName(PairedDataType.STORAGE_OUTFLOW, basin.getName());
            String descr = basin.getName() + " (" + DataSettings.getImportFPart() + ")";
            PairedDataTable pdt = aStore.getTable(obString, PairedDataType.STORAGE_OUTFLOW);
            if (pdt == null) {
                pdt = aStore.createTable(obString, PairedDataType.STORAGE_OUTFLOW);
            }
            // After saving, note 41594 names the new table, observers are told and the basin is
            // marked modified. If the store cannot create a table, obString is emptied.
            if (pdt != null) {
                pdt.setDescription(descr);
                pdt.setUnits(pData.unitsX(), pData.unitsY(), false);
                pdt.setValues(entityStorageTable, entityOutflowTable);
                PairedDataStore.saveTable(pdt);
                Object[] errArgs2 = new Object[3];
                errArgs2[0] = basin.getName();
                errArgs2[1] = pdt.getTableType().toString();
                errArgs2[2] = pdt.getName();
                ErrorProcessor.notifyError(41594, errArgs2,
                        ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              notifyStorageOutflowChanged();
              notifyElevationOutflowChanged();
              basin.setModified(true);
            }
            else {
                obString = "";
            }
        }
        // The first load fixes unitSystem. A later table in other units posts warning 41580 and
        // returns -1, though its values are already in the entity tables.
        if (unitSystem == 0) {
            unitSystem = loadUnits;
        }
        else if (unitSystem != loadUnits) {
            // The units must match those of the tables loaded before.
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41580, errArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return valCount;
    }
    /**
     * Same steps as loadStorageOutflowTable for the elevation-outflow table, filling
     * entityElevationTable and entityOutflowTable; a FEET X label becomes FT.
     */
    protected int loadElevationOutflowTable() {
        int valCount = 0;
        int loadUnits = 0;
        PairedDataTable dataTable = DataManager.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
        if (dataTable != null) {
            valCount = dataTable.getValues(entityElevationTable, entityOutflowTable);
            loadUnits = dataTable.getUnits().localUnitSystem();
        }
        else {
            HecPairedData pData = new HecPairedData();
            pData.setDSSFileName(DataManager.getProject().projectDSSFileName());
            pData.setBPart(basin.getBPart());
            pData.setCPart(DataSettings.getElevationOutflowCPart());
            pData.setDPart(" ");
            pData.setEPart(" ");
            pData.setFPart(DataSettings.getImportFPart());
            valCount = pData.read(entityElevationTable, entityOutflowTable);
            if (valCount <= 0) {
                Object[] errArgs = new Object[1];
                errArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41564,
                        errArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            if (pData.unitsY().indexOf("CFS") != -1) {
                loadUnits = 1;
            }
            else {
                loadUnits = 2;
            }

            if (pData.unitsX().indexOf("FEET") != -1) {
                pData.setXUnits("FT");
            }
            PairedDataStore aStore = DataManager.getPairedDataManager();
            eoString = aStore.createUniqueName(PairedDataType.ELEVATION_OUTFLOW, basin.getName());
            String descr = basin.getName() + " (" + DataSettings.getImportFPart() + ")";
            PairedDataTable pdt = aStore.getTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
            if (pdt == null) {
                pdt = aStore.createTable(eoString, PairedDataType.ELEVATION_OUTFLOW);
            }
            if (pdt != null) {
                pdt.setDescription(descr);
                pdt.setUnits(pData.unitsX(), pData.unitsY(), false);
                pdt.setValues(entityElevationTable, entityOutflowTable);
                PairedDataStore.saveTable(pdt);
                Object[] errArgs2 = new Object[3];
                errArgs2[0] = basin.getName();
                errArgs2[1] = pdt.getTableType().toString();
                errArgs2[2] = pdt.getName();
                ErrorProcessor.notifyError(41594, errArgs2,
                        ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              notifyElevationChanged();
              notifyElevationOutflowChanged();
                basin.setModified(true);
            }
            else {
                eoString = "";
            }
        }

        if (unitSystem == 0) {
            unitSystem = loadUnits;
        }
        else if (unitSystem != loadUnits) {
            // The units must match those of the tables loaded before.
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41580, errArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        return valCount;
    }
    /**
     * Loads elevation-storage values, putting elevations in entityElevationTable and storage in a
     * local table until they are reconciled. The DSS read takes storage as X and elevation as Y.
     * Returns the point count, or -1 on a failed read, a unit mismatch or a failed reconciliation.
     */
    protected int loadElevationStorageTable() {
        int valCount = 0;
        int loadUnits = 0;
        HecDoubleArray storageTable = new HecDoubleArray();
        PairedDataTable dataTable = DataManager.getTable(esString, PairedDataType.ELEVATION_STORAGE);
        if (dataTable != null) {
            valCount = dataTable.getValues(entityElevationTable, storageTable);
            loadUnits = dataTable.getUnits().localUnitSystem();
        }
        else {
            HecPairedData pData = new HecPairedData();
            pData.setDSSFileName(DataManager.getProject().projectDSSFileName());
            pData.setBPart(basin.getBPart());
            pData.setCPart(DataSettings.getElevationStorageCPart());
            pData.setDPart(" ");
            pData.setEPart(" ");
            pData.setFPart(DataSettings.getImportFPart());
            valCount = pData.read(storageTable, entityElevationTable);
            if (valCount <= 0) {
                Object[] errArgs = new Object[1];
                errArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41565, errArgs,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // FEET does not contain FT, so both labels are tested for unit system 1.
            if (pData.unitsY().indexOf("FEET") != -1) {
                loadUnits = 1;
            }
            else if (pData.unitsY().indexOf("FT") != -1) {
                loadUnits = 1;
            }
            else {
                loadUnits = 2;
            }
            if (pData.unitsY().indexOf("FEET") != -1) {
                pData.setYUnits("FT");
            }
            if (pData.unitsX().indexOf("ACFT") != -1) {
                pData.setXUnits("ACRE-FT");
            }
            PairedDataStore aStore = DataManager.getPairedDataManager();
            esString = aStore.createUniqueName(PairedDataType.ELEVATION_STORAGE, basin.getName());
            String descr = basin.getName() + " (" + DataSettings.getImportFPart() + ")";
            PairedDataTable pdt = aStore.getTable(esString, PairedDataType.ELEVATION_STORAGE);
            if (pdt == null) {
                pdt = aStore.createTable(esString, PairedDataType.ELEVATION_STORAGE);
            }
            if (pdt != null) {
                pdt.setDescription(descr);
                // Y units are passed first so the stored table lists elevation units first,
                // matching the column order given to setValues below.
                pdt.setUnits(pData.unitsY(), pData.unitsX(), false);
                pdt.setValues(entityElevationTable, storageTable);
                PairedDataStore.saveTable(pdt);
                Object[] errArgs2 = new Object[3];
                errArgs2[0] = basin.getName();
                errArgs2[1] = pdt.getTableType().toString();
                errArgs2[2] = pdt.getName();
                ErrorProcessor.notifyError(41594, errArgs2,
                        ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              notifyElevationChanged();
              notifyStorageOutflowChanged();
                basin.setModified(true);
            }
            else {
                esString = "";
            }
        }

        if (unitSystem == 0) {
            unitSystem = loadUnits;
        }
        else if (unitSystem != loadUnits) {
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41580, errArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // For ELEVATION_STORAGE_OUTFLOW the loaded storages are compared with those of the
        // storage-outflow table, which must be loaded first. A length differing from the outflow
        // column or any differing value is a mismatch; with an empty outflow column nothing is
        // reconciled and entityStorageTable keeps its previous contents.
        if (tableType.equals(ReservoirTableType.ELEVATION_STORAGE_OUTFLOW)) {
            // Check whether the new storage values match those of the storage-outflow table
            boolean storageTablesMatch = true;
            int stageCount1 = storageTable.numberElements();
            int stageCount2 = entityOutflowTable.numberElements();
            if (stageCount1 == stageCount2) {
                for (int mask = 0; mask < stageCount1; mask++) {
                    if (!entityStorageTable.element(mask).equals(storageTable.element(mask))) {
                        storageTablesMatch = false;
                        break;
                    }
                }
            }
            else {
                storageTablesMatch = false;
            }
            if (!storageTablesMatch && stageCount2 > 0) {
                // With the elevation-storage table primary, Interpolation.a gets the old storage
                // and outflow columns and the new storages, and the values it leaves in
                // newLoadData become the outflow column.
                if (getPrimaryTableType().equals(PairedDataType.ELEVATION_STORAGE)) {
                    // The Elevation-Storage table is primary: rebuild the
                    // Storage-Outflow table at the new storage values
                    int libHydStatus = 0;
                    double[] newLoadData = new double[stageCount1];
                    double[] newStorageData = new double[stageCount1];
                    for (int mask = 0; mask < stageCount1; mask++) {
                        newStorageData[mask] = storageTable.element(mask).value();
                    }
                    double[] oldOutflowData = new double[stageCount2];
                    double[] oldStorageData = new double[stageCount2];
                    for (int mask = 0; mask < stageCount2; mask++) {
                        oldOutflowData[mask] = entityOutflowTable.element(mask).value();
                        oldStorageData[mask] = entityStorageTable.element(mask).value();
                    }
                    StringBuffer libHydErrorMessage = new StringBuffer();
                    int[] libHydErrorStatus = new int[1];
                    Interpolation.a(
                            stageCount2, oldStorageData, oldOutflowData, stageCount1,
                            newStorageData, newLoadData, libHydErrorMessage, libHydErrorStatus);
                    libHydStatus = libHydErrorStatus[0];
                    newStorageData = null;
                    oldStorageData = null;
                    oldOutflowData = null;
                    // On a library error all three tables are emptied, so validate's point-count
                    // checks report them, and -1 is returned; success leaves every column sized to
                    // the loaded table.
                    if (libHydStatus != 0) {
                        ErrorProcessor.processRalmeZoError(
                                "Error in interpolating Elevation-Storage-Outflow curve for ",
                                basin.getName(), libHydErrorMessage.toString(), libHydStatus);
                        entityOutflowTable.setSize(0);
                        entityStorageTable.setSize(0);
                        entityElevationTable.setSize(0);
                        return -1;
                    }
                    else {
                        // replace the storage and outflow values with the interpolated ones
                        entityStorageTable.setSize(stageCount1);
                        for (int mask = 0; mask < stageCount1; mask++) {
                            entityStorageTable.element(mask).set(storageTable.element(mask));
                        }
                        entityOutflowTable.setSize(stageCount1);
                        for (int mask = 0; mask < stageCount1; mask++) {
                            entityOutflowTable.element(mask).set(newLoadData[mask]);
                        }
                        newLoadData = null;
                    }
                }
                else {
                    // interpolate elevations at the storage values of the primary table
                    int libHydStatus = 0;
                    // Arrays sized to the storage-outflow column hold its storages and receive the
                    // new elevations, with the loaded table supplying the lookup columns.
                    double[] newElevationData = new double[stageCount2];
                    double[] oldStorageData = new double[stageCount2];
                    for (int mask = 0; mask < stageCount2; mask++) {
                        oldStorageData[mask] = entityStorageTable.element(mask).value();
                    }
                    double[] tableElevationData = new double[stageCount1];
                    double[] tableStorageData = new double[stageCount1];
                    for (int mask = 0; mask < stageCount1; mask++) {
                        tableElevationData[mask] = entityElevationTable.element(mask).value();
                        tableStorageData[mask] = storageTable.element(mask).value();
                    }
                    StringBuffer libHydErrorMessage = new StringBuffer();
                    int[] libHydErrorStatus = new int[1];
                    Interpolation.a(
                            stageCount1, tableStorageData, tableElevationData, stageCount2,
                            oldStorageData, newElevationData, libHydErrorMessage, libHydErrorStatus);
                    libHydStatus = libHydErrorStatus[0];
                    oldStorageData = null;
                    tableElevationData = null;
                    tableStorageData = null;
                    // A library error empties only the elevation table.
                    if (libHydStatus != 0) {
                        ErrorProcessor.processRalmeZoError(
                                "Error in interpolating Elevation-Storage-Outflow curve for ",
                                basin.getName(), libHydErrorMessage.toString(), libHydStatus);
                        entityElevationTable.setSize(0);
                        return -1;
                    }
                    else {
                        entityElevationTable.setSize(stageCount2);
                        for (int mask = 0; mask < stageCount2; mask++) {
                            entityElevationTable.element(mask).set(newElevationData[mask]);
                        }
                        newElevationData = null;
                    }
                }
            }
        }
        else {
            // Elevation-Storage is the only table; keep it as loaded.
            entityStorageTable = storageTable;
        }
        return valCount;
    }
    /**
     * Loads elevation-area values, keeping elevations in a local table until they are reconciled
     * and areas in areaTable. Returns the point count or -1, following the same DSS import and
     * unit-system rules as the other loads, with the elevation units read from X.
     */
    protected int loadElevationAreaTable() {
        int valCount = 0;
        int loadUnits = 0;

        HecDoubleArray entityStageTable = new HecDoubleArray();
        PairedDataTable dataTable = DataManager.getTable(erString, PairedDataType.ELEVATION_AREA);
        if (dataTable != null) {
            valCount = dataTable.getValues(entityStageTable, areaTable);
            loadUnits = dataTable.getUnits().localUnitSystem();
        }
        else {
            HecPairedData pData = new HecPairedData();
            pData.setDSSFileName(DataManager.getProject().projectDSSFileName());
            pData.setBPart(basin.getBPart());
            pData.setCPart(DataSettings.getElevationAreaCPart());
            pData.setDPart(" ");
            pData.setEPart(" ");
            pData.setFPart(DataSettings.getImportFPart());
            valCount = pData.read(entityStageTable, areaTable);
            if (valCount <= 0) {
                Object[] errArgs = new Object[1];
                errArgs[0] = basin.getName();
                ErrorProcessor.notifyError(41566, errArgs,
                        ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // Same FEET and FT test as loadElevationStorageTable, on the X units here.
            if (pData.unitsX().indexOf("FEET") != -1) {
                loadUnits = 1;
            }
            else if (pData.unitsX().indexOf("FT") != -1) {
                loadUnits = 1;
            }
            else {
                loadUnits = 2;
            }

            if (pData.unitsX().indexOf("FEET") != -1) {
                pData.setXUnits("FT");
            }
            // ACRES becomes ACRE and M2 becomes THOU M2 before the labels are stored.
            if (pData.unitsY().indexOf("ACRES") != -1) {
                pData.setYUnits("ACRE");
            }
            if (pData.unitsY().indexOf("M2") != -1) {
                pData.setYUnits("THOU M2");
            }
            PairedDataStore aStore = DataManager.getPairedDataManager();
            erString = aStore.createUniqueName(PairedDataType.ELEVATION_AREA, basin.getName());
            String descr = basin.getName() + " (" + DataSettings.getImportFPart() + ")";
            PairedDataTable pdt = aStore.getTable(erString, PairedDataType.ELEVATION_AREA);
            if (pdt == null) {
                pdt = aStore.createTable(erString, PairedDataType.ELEVATION_AREA);
            }
            if (pdt != null) {
                pdt.setDescription(descr);
                pdt.setUnits(pData.unitsX(), pData.unitsY(), false);
                pdt.setValues(entityStageTable, areaTable);
                PairedDataStore.saveTable(pdt);
                Object[] errArgs2 = new Object[3];
                errArgs2[0] = basin.getName();
                errArgs2[1] = pdt.getTableType().toString();
                errArgs2[2] = pdt.getName();
                ErrorProcessor.notifyError(41594, errArgs2,
                        ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
              notifyElevationChanged();
              notifyResidualChanged();
                basin.setModified(true);
            }
            else {
                erString = "";
            }
        }

        if (unitSystem == 0) {
            unitSystem = loadUnits;
        }
        else if (unitSystem != loadUnits) {
            Object[] errArgs = new Object[1];
            errArgs[0] = basin.getName();
            ErrorProcessor.notifyError(41580, errArgs,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        // For ELEVATION_AREA_OUTFLOW the loaded elevations are compared with those already held
        // from the elevation-outflow table, which must be loaded first; the length is compared
        // against the outflow column.
        if (tableType.equals(ReservoirTableType.ELEVATION_AREA_OUTFLOW)) {
            // Check whether the new elevations match those of the elevation-outflow table
            boolean elevationTablesMatch = true;
            int stageCount1 = entityStageTable.numberElements();
            int stageCount2 = entityOutflowTable.numberElements();
            if (stageCount1 == stageCount2) {
                for (int mask = 0; mask < stageCount1; mask++) {
                    if (!entityElevationTable.element(mask).equals(entityStageTable.element(mask))) {
                        elevationTablesMatch = false;
                        break;
                    }
                }
            }
            else {
                elevationTablesMatch = false;
            }
            if (!elevationTablesMatch && stageCount2 > 0) {
                if (getPrimaryTableType().equals(PairedDataType.ELEVATION_AREA)) {
                    // The Elevation-Area table is primary: rebuild the
                    // Elevation-Outflow table at the new elevations
                    int libHydStatus = 0;
                    double[] newLoadData = new double[stageCount1];
                    double[] newElevationData = new double[stageCount1];
                    for (int mask = 0; mask < stageCount1; mask++) {
                        newElevationData[mask] = entityStageTable.element(mask).value();
                    }
                    double[] oldStageData = new double[stageCount2];
                    double[] oldLoadData = new double[stageCount2];
                    for (int mask = 0; mask < stageCount2; mask++) {
                        oldStageData[mask] = entityElevationTable.element(mask).value();
                        oldLoadData[mask] = entityOutflowTable.element(mask).value();
                    }
                    StringBuffer libHydErrorMessage = new StringBuffer();
                    int[] libHydErrorStatus = new int[1];
                    Interpolation.a(
                            stageCount2, oldStageData, oldLoadData, stageCount1,
                            newElevationData, newLoadData, libHydErrorMessage, libHydErrorStatus);
                    libHydStatus = libHydErrorStatus[0];
                    newElevationData = null;
                    oldStageData = null;
                    oldLoadData = null;
                    // On a library error all three tables are emptied and -1 is returned; on
                    // success the elevations and outflows are replaced and sized to the loaded
                    // table.
                    if (libHydStatus != 0) {
                        ErrorProcessor.processRalmeZoError(
                                "Error in interpolating Elevation-Area-Outflow curve for ",
                                basin.getName(), libHydErrorMessage.toString(), libHydStatus);
                        entityOutflowTable.setSize(0);
                        entityElevationTable.setSize(0);
                        areaTable.setSize(0);
                        return -1;
                    }
                    else {
                        // replace the elevation and outflow values with the interpolated ones
                        entityElevationTable.setSize(stageCount1);
                        for (int mask = 0; mask < stageCount1; mask++) {
                            entityElevationTable.element(mask).set(entityStageTable.element(mask));
                        }
                        entityOutflowTable.setSize(stageCount1);
                        for (int mask = 0; mask < stageCount1; mask++) {
                            entityOutflowTable.element(mask).set(newLoadData[mask]);
                        }
                        newLoadData = null;
                    }
                }
                else {
                    // interpolate areas at the elevations of the primary table
                    int libHydStatus = 0;
                    // Arrays sized to the elevation-outflow column receive the new areas; a
                    // library error empties only areaTable.
                    double[] newAreaData = new double[stageCount2];
                    double[] oldElevationData = new double[stageCount2];
                    for (int mask = 0; mask < stageCount2; mask++) {
                        oldElevationData[mask] = entityElevationTable.element(mask).value();
                    }
                    double[] tableElevationData = new double[stageCount1];
                    double[] tableAreaData = new double[stageCount1];
                    for (int mask = 0; mask < stageCount1; mask++) {
                        tableElevationData[mask] = entityStageTable.element(mask).value();
                        tableAreaData[mask] = areaTable.element(mask).value();
                    }
                    StringBuffer libHydErrorMessage = new StringBuffer();
                    int[] libHydErrorStatus = new int[1];
                    Interpolation.a(
                            stageCount1, tableElevationData, tableAreaData, stageCount2,
                            oldElevationData, newAreaData, libHydErrorMessage, libHydErrorStatus);
                    libHydStatus = libHydErrorStatus[0];
                    tableAreaData = null;
                    tableElevationData = null;
                    oldElevationData = null;
                    if (libHydStatus != 0) {
                        ErrorProcessor.processRalmeZoError(
                                "Error in interpolating Elevation-Area-Outflow curve for ",
                                basin.getName(), libHydErrorMessage.toString(), libHydStatus);
                        areaTable.setSize(0);
                        return -1;
                    }
                    else {
                        areaTable.setSize(stageCount2);
                        for (int mask = 0; mask < stageCount2; mask++) {
                            areaTable.element(mask).set(newAreaData[mask]);
                        }
                        newAreaData = null;
                    }
                }
            }
        }
        else {
            // Elevation-Area is the only elevation table; keep it as loaded.
            entityElevationTable = entityStageTable;
        }
        return valCount;
    }
    /**
     * Builds the output list, creating series as needed: storage always, elevation and area when
     * the table type uses them, and observed and residual only when observed data is usable and
     * already loaded. Each series is tagged with its TimeSeriesTypeItem.
     */
    public List getSeriesList() {
        List result = new ArrayList();

        ModelTimeSeries series = getStorageSeries();
        HmsTimeSeries ts = series.getSeries();
        TimeSeriesTypeItem type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STORAGE);
        ts.setTypeItem(type);
        result.add(ts);

        if (isElevationTableAvailable2()) {
            series = getElevationSeries();
            ts = series.getSeries();
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
            ts.setTypeItem(type);
            result.add(ts);
        }
        if (isAreaTableAvailable2()) {
            series = getAreaSeries();
            ts = series.getSeries();
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_AREA);
            ts.setTypeItem(type);
            result.add(ts);
        }

        if (hasPairedTable() && hasObservedData()) {
            if (isObservedLoaded()) {
                HmsTimeSeries ts2 = getObservedSeries();
                if (ts2 != null) { type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
                    ts2.setTypeItem(type); result.add(ts2); }
                // getResidualSeries may compute the residual here when its series does not exist
                // yet.
                ts2 = getResidualSeries();
                if (ts2 != null) {
                    type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION);
                    ts2.setTypeItem(type); result.add(ts2); }
            }
        }
        
        return result;
    }
    /**
     * Unlike getSeriesList this creates nothing: it lists tags for series objects that already
     * exist, plus the observed and residual tags when observed data is usable and loaded.
     */
    public List getSeriesTags()
    {
        List result = new ArrayList();

        TimeSeriesTypeItem type;

        if( storageSeries != null ) {
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STORAGE);
            result.add(type);
        }
        if( elevationSeries != null ) {
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION);
            result.add(type);
        }
        if( areaSeries != null ) {
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_AREA);
            result.add(type);
        }
        
        if (hasObservedData() && isObservedLoaded()) {
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION);
            result.add(type);
            type = TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_RESERVOIR_ELEVATION);
            result.add(type);
        }
        
        return result;
    }

    /**
     * Defaults for routes without their own outflow or extra series: false, null, and an emptied
     * array with -1.
     */
    public boolean usesCustomRoute()
    {
        return false;
    }
    public ModelTimeSeries getOutflowSeries()
    {
    	return null;
    }
    public HmsTimeSeries getExtraTimeSeries()
    {
    	return null;
    }
    public int loadArray(HecDoubleArray rArray)
    {
            rArray.setSize(0);
            return -1;
    }

    public int loadArrayWithFlag(boolean withVolume, doubleArrayContainer rArray)
    {
            rArray.setSize(0);
            return -1;
    }

    /**
     * These create the series on first use even when the table type does not use elevation or
     * area.
     */
    public HmsTimeSeries getStorageTimeSeries()
    {
        return getStorageSeries().getSeries();
    }

    public HmsTimeSeries getElevationTimeSeries()
    {
        return getElevationSeries().getSeries();
    }

    public HmsTimeSeries getAreaTimeSeries()
    {
        return getAreaSeries().getSeries();
    }

    /**
     * Adds identifiers for the gage and every named table by raw name, including tables the
     * current type does not use.
     */
    public void addDataReferences(DataIdentifierSet baseSet)
    {
        if (observedGageName != null && observedGageName.length() > 0) {
            baseSet.add(new DataIdentifier(baseSet, observedGageName, TimeSeriesGageType.STAGE_GAGE) );
        }

        if (erString != null && erString.length() > 0) {
            baseSet.add(new DataIdentifier(baseSet, erString, PairedDataType.ELEVATION_AREA));
        }

        if (eoString != null && eoString.length() > 0) {
            baseSet.add(new DataIdentifier(baseSet, eoString, PairedDataType.ELEVATION_OUTFLOW));
        }

        if (esString != null && esString.length() > 0) {
            baseSet.add(new DataIdentifier(baseSet, esString, PairedDataType.ELEVATION_STORAGE));
        }

        if (obString != null && obString.length() > 0) {
            baseSet.add(new DataIdentifier(baseSet, obString, PairedDataType.STORAGE_OUTFLOW));
        }
    }
    /**
     * Follows a stage-gage rename when oldName matches the current gage under the DataSettings
     * comparator; returns 1 when it did, else 0.
     */
    public int renameGage( String oldName, String newName, TimeSeriesGageType gageType ) {
        int dataChanged = 0;
        if( gageType.equals(TimeSeriesGageType.STAGE_GAGE) ) {
            if( DataSettings.getNameComparator().equals( oldName, getObservedGage() ) )
            {
                setObservedGage( newName );
                dataChanged++;
            }
        }
        return dataChanged;
    }
    /**
     * Clears the gage the same way when a matching stage gage is removed.
     */
    public int removeGage( String gageName, TimeSeriesGageType gageType ) {
        int dataChanged = 0;
        if( gageType.equals(TimeSeriesGageType.STAGE_GAGE) ) {
            if( DataSettings.getNameComparator().equals( gageName, getObservedGage() ) )
            {
                setObservedGage( "" );
                dataChanged++;
            }
        }
        return dataChanged;
    }
    /**
     * Matches against the filtered getters, so a stored name the current table type ignores is not
     * renamed. Returns 1 on a change, 0 otherwise.
     */
    public int renameTable(String oldName, String newName, PairedDataType tableType)
    {
        int dataChanged = 0;
        if( tableType.equals(PairedDataType.ELEVATION_AREA) )
        {
            if( DataSettings.getNameComparator().equals(oldName , getElevationAreaTableName()) )
            {
                setElevationAreaTable(newName);
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.ELEVATION_OUTFLOW) )
        {
            if( DataSettings.getNameComparator().equals(oldName , getElevationOutflowTableName()) )
            {
                setElevationOutflowTable(newName);
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.ELEVATION_STORAGE) )
        {
            if( DataSettings.getNameComparator().equals(oldName , getElevationStorageTableName()) )
            {
                setElevationStorageTable(newName);
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.STORAGE_OUTFLOW) )
        {
            if( DataSettings.getNameComparator().equals(oldName , getStorageOutflowTableName()) )
            {
                setStorageOutflowTable(newName);
                dataChanged++;
            }
        }
        return dataChanged;
    }

    /**
     * Clearing goes through the setters with an empty name, which resets the listener and notifies
     * observers.
     */
    public int removeTable(String tableName, PairedDataType tableType)
    {
        int dataChanged = 0;
        if( tableType.equals(PairedDataType.ELEVATION_AREA) )
        {
            if( DataSettings.getNameComparator().equals(tableName , getElevationAreaTableName()) )
            {
                setElevationAreaTable("");
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.ELEVATION_OUTFLOW) )
        {
            if( DataSettings.getNameComparator().equals(tableName , getElevationOutflowTableName()) )
            {
                setElevationOutflowTable("");
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.ELEVATION_STORAGE) )
        {
            if( DataSettings.getNameComparator().equals(tableName , getElevationStorageTableName()) )
            {
                setElevationStorageTable("");
                dataChanged++;
            }
        }
        else if( tableType.equals(PairedDataType.STORAGE_OUTFLOW) )
        {
            if( DataSettings.getNameComparator().equals(tableName , getStorageOutflowTableName()) )
            {
                setStorageOutflowTable("");
                dataChanged++;
            }
        }
        return dataChanged;
    }
        /**
         * Snapshot of the observers taken under the list lock.
         */
        protected List copyListeners()
        {
            synchronized(listeners)
            {
                return new ArrayList(listeners);
            }
        }

        /**
         * After the general route notice, each observer gets observedDataChanged with
         * hasObservedData evaluated once per observer, so warning 41596 may repeat, and then the
         * gage name. A ClassCastException from one entry skips only that entry.
         */
        protected void notifyGageChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) { copy = new ArrayList(listeners); }

            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                try { ReservoirObserver listener = (ReservoirObserver)iter.next(); listener.observedDataChanged(hasObservedData()); listener.observedGageChanged(observedGageName);} catch(ClassCastException e) { ;} }
        }
        /**
         * Tells the basin the condition changed, then fires the general notice.
         */
        protected void replaceCondition(ModelParameter condition) {
            getBasin().parameterChanged(condition);
            notifyDataChanged();
        }
        /**
         * Every specific notice calls this first, so observers always get routeChanged before the
         * specific event. The basin is told before observers, and observers are called outside the
         * lock so they may add or remove themselves.
         */
        protected void notifyDataChanged() {
            basin.notifyRouteUpdated();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.routeChanged();
            }
        }
        /**
         * Passes the new table type to each observer.
         */
        protected void notifyTableTypeChanged() {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.tableTypeChanged(tableType);
            }
        }
        protected void notifyPrimaryTypeChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.primaryTableChanged(primaryTableType);
            }
        }
        protected void notifyElevationChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.elevationChanged();
            }
        }
        protected void notifyResidualChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.residualChanged();
            }
        }
        protected void notifyStorageOutflowChanged() {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.storageOutflowChanged();
            }
        }
        protected void notifyElevationOutflowChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.elevationOutflowChanged();
            }
        }
        protected void notifyInitialOutflowChanged()
        {
            notifyDataChanged();
            List copy;
            synchronized(listeners) {copy = new ArrayList(listeners); }
            Iterator iter = copy.iterator();
            while(iter.hasNext()) {
                ReservoirObserver listener = (ReservoirObserver)iter.next();
                listener.initialOutflowChanged(initialOutflowEqualsInflow);
            }
        }
        /**
         * Returns 0 without applying anything when the stored value equals value at the same
         * precision; otherwise stores it, calls applyCondition whatever status setValue gave, and
         * returns that status.
         */
        protected int setConditionValue(ModelParameter condition, HecDouble value)
        {
            HecDouble current = condition.getValue().getValue();
            if((current.precision() == value.precision()) && (current.equals(value))) return 0;
            int status = 0;
            status = condition.getValue().setValue(value);
            applyCondition(condition);
            return status;
        }
        /**
         * Returns 0 without applying when parseText reports no change, -3 when the text does not
         * parse, and 0 after applyCondition otherwise.
         */
        protected int setConditionText(ModelParameter condition, String text) {
            try {
                if (!condition.parseText(text)) {
                    return 0;
                }
            } catch (NumberFormatException e) {
                return -3;
            }

            applyCondition(condition);
            return 0;
        }
    /**
     * Subclass hook run after a condition changes through the setters in this class.
     */
    protected abstract void applyCondition(ModelParameter condition);
}
