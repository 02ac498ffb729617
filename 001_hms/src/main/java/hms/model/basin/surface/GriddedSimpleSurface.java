package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.BasinLoader;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The gridded surface method
 */
public class GriddedSimpleSurface extends SurfaceBase
{
    /**
     * Constructor
     * @param context the basin element containing the surface method
     */
    public GriddedSimpleSurface(BasinModel context)
    {
        super(context);
        int rd = context.getUnitSystem();
        // Starts from the shared default storage parameter, with the context's unit system passed
        // as rd.
        storage = new ModelParameter(defaultStorage, rd);
        gridName = "";
        storageGrid = null;
        capacityListener = null;
    }

    /**
     * Copy constructor
     * @param rhs the surface method to copy from
     * @param context the basin element containing the new surface method
     */
    public GriddedSimpleSurface(GriddedSimpleSurface rhs, BasinModel context)
    {
        super(rhs, context);
        storage = new ModelParameter(rhs.getStorage());
        // The grid name is copied but the grid object is not; it is looked up lazily on first use.
        gridName = rhs.getCanopy();
        storageGrid = null;
        capacityListener = null;
        
        // A listener is attached only when the named grid already exists; a missing grid gives no
        // listener and no error here.
        if (gridName != null && gridName.length() > 0)
        {
            ParameterGrid grid = 
                DataManager.findParameterGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
            if (grid != null) capacityListener = new GridStorageListener(this, grid);
        }
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#release()
     */
    public synchronized void release()
    {
        // Detach first so the grid stops calling back into this surface once it is released.
        if (capacityListener != null)
        {
            capacityListener.detach();
            capacityListener = null;
        }
        storageGrid = null;
        super.release();
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#getMethod()
     */
    public SurfaceMethod getMethod()
    {
        return SurfaceMethod.GRIDDED_SIMPLE;
    }

    /**
     * Gets the initial storage portion of the parameter model
     * @return the storage model
     */
    private synchronized ModelParameter getStorage()
    {
        return storage;
    }

    /**
     * Creates and assigns a new accumulator for the gridded surface method
     */
    public void initAccumulator()
    {
        // SurfaceAccumulator2 writes its storage and ET sums into this method's own series.
        accumulator = new SurfaceAccumulator2(this);
    }

    /**
     * Gets the name of the grid containing the surface capacity values
     * @return the name of the surface capacity grid
     */
    public synchronized String getCanopy()
    {
        return gridName;
    }

    /**
     * Parses a string containing the initial surface storage value
     * @param basinProp the string containing the storage value
     * @return a non-zero number if successful, or zero if failed
     */
    public int setStringValue(String basinProp)
    {
        return applyString(getStorage(), basinProp);
    }

    /**
     * Sets the initial surface storage value
     * @param s the initial storage value
     * @return non-zero if successful, or zero otherwise
     */
    public int setValue(HecDouble s)
    {
        return locateIndex(getStorage(), s);
    }

    /**
     * The initial surface storage value
     * @return the initial surface storage value
     */
    public ParameterValue getBasin()
    {
        return new ParameterValue(getStorage().getFormat());
    }

    /**
     * Sets the name of the surface capacity grid and notifies the listeners
     * @param grid the grid name
     */
    public synchronized void setGridName(String grid)
    {
        // Names equal under the name comparator change nothing and fire no notification; a null on
        // either side always counts as a change.
        if (gridName != null && grid != null && DataSettings.getNameComparator().compare(gridName, grid) == 0) return;
        gridName = grid;
        // Drop the cached grid so the next lookup uses the new name.
        storageGrid = null;
        // The listener on the old grid is removed before one is attached to the new grid.
        if (capacityListener != null)
        {
            capacityListener.detach();
            capacityListener = null;
        }
        if (gridName != null && gridName.length() > 0)
        {
            ParameterGrid grid2 = 
                DataManager.findParameterGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
            if (grid2 != null) capacityListener = new GridStorageListener(this, grid2);
        }
        // Listeners are notified even when the new name is empty or names no existing grid.
        notifyGridChanged();
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#validate()
     */
    public int validate()
    {
        // Returns the number of failed checks, each reported with its own error code; zero means
        // ready.
        int rc = 0;
        final Object[] args = new Object[] {context.getName()};

        String l = getCanopy();
        // The grid name must not be null here; an empty name skips the grid checks.
        if (l.length() == 0)
        {
            rc += 1;
            ErrorProcessor.notifyError(43120, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else
        {
            // A found grid is cached for later calls; a failed lookup is retried on the next call.
            if (storageGrid == null) storageGrid = DataManager.getParameterGridManager().getGrid(l, ParameterGridType.STORAGE_CAPACITY);
            if (storageGrid == null)
            {
                rc += 1;
                final Object[] args2 = new Object[] {l, context.getName()};
                ErrorProcessor.notifyError(43121, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
            else if (!storageGrid.isDataAvailable(true))
            {
                rc += 1;
                final Object[] args2 = new Object[] {l, context.getName()};
                ErrorProcessor.notifyError(43122, args2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            }
        }

        ParameterValue s = getStorage().getFormat();

        // Storage is checked even when the grid checks failed, so one call can report several
        // errors.
        if (!s.isDefined())
        {
            rc += 1;
            ErrorProcessor.notifyError(43123, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        else if (s.checkRange() != 0)
        {
            rc += 1;
            ErrorProcessor.notifyError(43124, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        return rc;
    }

    /**
     * Returns true when the base class does, or when the capacity grid was modified after now;
     * otherwise returns false.
     */
    public boolean validate(HecTime now, String note)
    {
        boolean rc = super.validate(now, note);
        if (rc) return rc; //if parent fails, then fail
        
        String l = gridName;
        if (l != null && l.length() > 0) 
        {
            ParameterGrid g = DataManager.findParameterGrid(l, ParameterGridType.STORAGE_CAPACITY);
            if (g != null)
            {
                HecTime modTime = g.getLastModified();
                // A grid modified after now also yields true.
                if (now.lessThan(modTime)) return true; //computation started before last modified
            }
        }
        
        return rc;
    }

    /**
     * Gets the surface capacity value at the provided grid location
     * @param I the X index
     * @param J the Y index
     * @return the surface capacity value at that location
     */
    public double getCapacityValue(int I, int J)
    {
        double rc;
        
        // Shares the cache with validate. Without a grid, the returned value is
        // -3.4028234663852886E38, which SurfaceSelector treats as undefined.
        if (storageGrid == null) storageGrid = DataManager.getParameterGridManager().getGrid(getCanopy(), ParameterGridType.STORAGE_CAPACITY);
        // Grid values are converted to the context's unit system.
        if (storageGrid != null)
            rc = storageGrid.getValueInUnits(I, J,  context.getUnitSystem());
        else
            rc = -3.4028234663852886E38;

        return rc;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#copyFrom(hms.model.basin.surface.SurfaceBase)
     */
    public synchronized void copyFrom(SurfaceBase basin)
    {
        // Only another gridded surface is copied; any other method leaves this one unchanged. The
        // grid name is set first, so its notification fires before the storage value changes.
        if (basin.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE))
        {
            GriddedSimpleSurface rhs = (GriddedSimpleSurface)basin;
            setGridName(rhs.getCanopy());
            setValue(rhs.getBasin().getValue());
        }
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#setIndex(int)
     */
    public synchronized void setIndex(int rd)
    {
        getStorage().setDecimals(rd);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#beginStep(boolean)
     */
    public int beginStep(boolean start)
    {
        // Nothing to prepare for a step; always returns 0.
        return 0;
    }

    public void onDataChanged(DataIdentifierSet ids)
    {
        super.onDataChanged(ids);
        
        String g = getCanopy();
        if (g != null && g.length() > 0)
        {
            // The capacity grid is added to ids after the base class entries, and only when a grid
            // is named.
            ids.add(new DataIdentifier(ids, g, ParameterGridType.STORAGE_CAPACITY));
        }
    }
    
    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#computeStep(hec.heclib.util.HecTime, double, double, double)
     */
    public int computeStep(HecTime t, double in, double loss, double rate)
    {
        // SurfaceSelector replaces this method with a per-cell SimpleSurface; calling computeStep
        // here reports 42492 and returns -1.
        ErrorProcessor.notifyError(42492, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#printSummary(java.io.PrintWriter)
     */
    public synchronized void printSummary(PrintWriter p)
    {
        super.printSummary(p);
        getStorage().writeValue(p);
        
        // gridName must not be null here; an empty name prints no grid line.
        if (gridName.length() > 0)
        {
            p.println("     Surface Capacity Grid: " + gridName);
        }
        
        p.println("     End Surface:");
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#setOutputs(java.util.List)
     */
    public void setOutputs(List model)
    {
        // Reads records in order, skipping those already processed. EndSurface is consumed and
        // ends the section; any other section keyword also ends it but is left unprocessed for its
        // own reader.
        final int nItems = model.size();
        ParameterValue p = new ParameterValue();
        p.setUnitSystem(ParameterValue.SI);

        for (int i = 0; i < nItems; ++i)
        {
            ParameterRecord r = (ParameterRecord)model.get(i);
            if (r.processed) continue;

            if (r.key.equalsIgnoreCase("InitialSurfaceStoragePercent"))
            {
                r.processed = true;
                p.parse(r.value);
                setValue(p.getValue());
            }
            else if (r.key.equalsIgnoreCase("SurfaceCapacityGrid"))
            {
                setGridName(r.value);
                r.processed = true;
            }
            else if (r.key.equalsIgnoreCase("EndSurface"))
            {
                r.processed = true;
                break;
            }
            else if (BasinLoader.isSectionKeyword(r.key))
            {
                break;
            }
        }
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#recordSeries(java.lang.String, java.lang.String, java.lang.String)
     */
    public void recordSeries(String A, String B, String C)
    {
        super.recordSeries(A, B, C);

        // The ET and storage series get the same A, B and C path parts as the base series, each
        // with its own parameter part.
        getEtSeries().setPathnameParts(A, B, DataSettings.getSurfaceEtParameter(), C);
        
        getStorageSeries().setPathnameParts(A, B, DataSettings.getSurfaceStorageParameter(), C);
    }
    
    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#recordInterval(hec.heclib.util.HecTime, hec.heclib.util.HecTime, int)
     */
    public void recordInterval(HecTime start, HecTime end, int rs)
    {
        super.recordInterval(start, end, rs);
        
        HecTime endBound = new HecTime(start);
        endBound.addMinutes(rs);
        
        getEtSeries().setTimes(start, end, rs);
        getStorageSeries().setTimes(start, end, rs);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#updateSeries(int)
     */
    public void updateSeries(int index)
    {
        super.updateSeries(index);
        
        int u = getContext().getUnitSystem();
        getEtSeries().setOutputUnits(u);
        getStorageSeries().setOutputUnits(u);
        // Output units follow the context's unit system; the storage series then receives
        // currentValue at index 0.
        getStorageSeries().setValue(0, currentValue);
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#getOutputs()
     */
    public List getOutputs()
    {
        List rc = new ArrayList();
        // Null series are left out, so the list holds zero, one or two entries.
        HmsTimeSeries ETSeries = getEtSeries().getSeries();
        if (ETSeries != null) 
        {
            ETSeries.setTimeSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_ET));
            rc.add(ETSeries);
        }
        HmsTimeSeries storageSeries = getStorageSeries().getSeries();
        if (storageSeries != null) 
        {
            storageSeries.setTimeSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_STORAGE));
            rc.add(storageSeries);
        }
        return rc;
    }

    /**
     * Both ET and storage types are listed whether or not their series exist yet.
     */
    public List getInputs()
    {
        ArrayList rc = new ArrayList();
        rc.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_ET));
        rc.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_STORAGE));
        return rc;
    }

    /**
     * Create and return the storage series
     * @return the storage series
     */
    final ModelTimeSeries getStorageSeries()
    {
        // Created on first use and then kept; storage is instantaneous (INST_VAL), while ET below
        // is period-cumulative (PER_CUM).
        if (storageSeries == null)
        {
            double factor = UnitConversion.getFactor(101, 201);
            storageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                new UnitConversion("MM", "IN", factor));
        }
        return storageSeries;
    }

    /**
     * Create and return the evapotranspiration series
     * @return the evapotranspiration time series
     */
    final ModelTimeSeries getEtSeries()
    {
        if (etSeries == null)
        {
            double factor = UnitConversion.getFactor(101, 201);
            etSeries = new ModelTimeSeries(DssDataType.PER_CUM, 2, 
                new UnitConversion("MM", "IN", factor));
        }    
        return etSeries;
    }
    
    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#clearSeries()
     */
    public void clearSeries()
    {
        // This method's own series are invalidated before the base class clears its series.
        getEtSeries().invalidate();
        getStorageSeries().invalidate();
        super.clearSeries();
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#finalizeSeries()
     */
    public void finalizeSeries()
    {
        super.finalizeSeries();
        
        // Buffers are flushed only when the model writes results.
        if (DataManager.getModel().isWriteResults())
        {
            final int u = context.getUnitSystem();
            getEtSeries().flushBuffer(u);
            getStorageSeries().flushBuffer(u);
        }    
    }
    
    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#applyModel(hms.model.ModelParameter)
     */
    protected void applyModel(ModelParameter parameter)
    {
        // The commit runs before any listener is called.
        super.commitModel(parameter);
        
        List listen;
        // Snapshot under the lock and notify outside it, so listeners can add or remove themselves
        // without changing the list mid-iteration and without the lock held.
        synchronized (listeners)
        {
            listen = new ArrayList(listeners);
        }
        
        // One value object is shared by every listener for this change.
        ParameterValue q = new ParameterValue(parameter.getFormat());
        
        // parameter must carry a GriddedSimpleSurfaceParameterType; any other type throws
        // ClassCastException before any listener runs.
        GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType)parameter.getType();
        Iterator theListeners = listen.iterator();
        while (theListeners.hasNext())
        {
            try
            {
                // Listeners that are not SurfaceParameterListener throw here and are skipped.
                SurfaceParameterListener l = (SurfaceParameterListener)theListeners.next();
                switch (type)
                {
                case INITIAL_STORAGE: l.onStorageChanged(q); break;
                default:
                    // UNDEFINED fires no storage event.
                    break;
                }
            }
            catch (ClassCastException cce)
            {
            }
        }
    }

    /**
     * Notifies all the listeners attached to this surface method that the storage
     * or surface grid changed
     */
    private void notifyGridChanged()
    {
        // General listeners are notified first, then surface listeners receive the new grid name.
        notifyListeners();
        
        List listen;
        synchronized (listeners)
        {
            listen = new ArrayList(listeners);
        }
        
        Iterator theListeners = listen.iterator();
        while (theListeners.hasNext())
        {
            try
            {
                SurfaceParameterListener l = (SurfaceParameterListener)theListeners.next();
                l.onGridNameChanged(gridName);
            }
            catch (ClassCastException cce)
            {
            }
        }
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#resetAccumulated()
     */
    public void resetAccumulated()
    {
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#addIncrement()
     */
    public void addIncrement()
    {
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#writeOutput(int)
     */
    public void writeOutput(int index)
    {
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#transformValue(double, double)
     */
    public double transformValue(double totalArea, double mult)
    {
        // Value and flow transforms are not supported for this method and always throw.
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#transformFlow(double, double)
     */
    public double transformFlow(double totalArea, double cnv)
    {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#getRate()
     */
    public double getRate()
    {
        // The rate is always 0.
        return 0;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#collectOutputs(java.util.List)
     */
    public int collectOutputs(List list)
    {
        return 0;
    }

    public int computeIndex(ModelParameter param, HecDouble val)
    {
        int rc = 0;
        
        // Non-gridded types are ignored and return 0; INITIAL_STORAGE returns 1; UNDEFINED throws
        // IllegalArgumentException.
        if (param.getType() instanceof GriddedSimpleSurfaceParameterType)
        {
            GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType)param.getType();
            switch (type)
            {
            case INITIAL_STORAGE: setValue(val); rc += 1; break;
            default: throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return rc;
    }

    public ParameterValue createSpec(ModelParameter param)
    {
        ParameterValue rc = new ParameterValue();
        
        // Non-gridded types return an empty ParameterValue.
        if (param.getType() instanceof GriddedSimpleSurfaceParameterType)
        {
            GriddedSimpleSurfaceParameterType type = (GriddedSimpleSurfaceParameterType)param.getType();
            switch (type)
            {
            case INITIAL_STORAGE: rc = getBasin(); break;
            default: throw new IllegalArgumentException("parameter type = " + type);
            }
        }

        return rc;
    }

    public List getFlows()
    {
        List rc = new ArrayList();
        // Flows and losses both expose only the storage parameter.
        rc.add(getStorage());
        return rc;
    }

    public List getLosses()
    {
        List rc = new ArrayList();
        rc.add(getStorage());
        return rc;
    }

    /* (non-Javadoc)
     * @see hms.model.basin.surface.SurfaceBase#getStates()
     */
    public List getStates()
    {
        return new ArrayList(); //no states
    }

    /** A parameter for the initial surface storage percentage */
    private static final ModelParameter defaultStorage = 
        new ModelParameter(GriddedSimpleSurfaceParameterType.INITIAL_STORAGE,
            new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    
    /** A list of the default parameters */
    private static List defaultParameters = new ArrayList();
    static
    {
        // defaultStorage is shared by every instance; each constructor builds its own storage from
        // it.
        defaultParameters.add(defaultStorage);
    }
    
    /** The initial surface storage parameter */
    private ModelParameter storage;

    /** The name of the grid containing the surface capacity */
    private String gridName;
    
    /** The surface capacity parameter grid */
    private ParameterGrid storageGrid;
    
    /** A listener for the surface capacity parameter grid */
    private GridStorageListener capacityListener;
    
    /** The simulated time series for evapotranspiration */
    private ModelTimeSeries etSeries;

    /** The simulated time series for surface storage */
    private ModelTimeSeries storageSeries;
}
