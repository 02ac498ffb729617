/*
 * Models one subbasin: it owns canopy, surface and loss components for a first and an optional
 * second plane, plus a transform, a baseflow, a water-quality and an erosion component. It
 * rebuilds them as methods change and forwards units, time windows, paths, gage renames and
 * parameter requests to each. Method changes reach listeners through fire*Change and
 * notify*Changed, which mark results changed and clear the swe flags. compute steps each plane,
 * then runPreparation applies baseflow, scaling, erosion and quality, and runFinalization computes
 * residuals; on the plane path computeInterval instead needs setComputeStep to have built
 * lossCalc1. Observed and residual swe are cached behind sweComputed and residualComputed.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.io.TimeSeriesContainer;

import hms.ComputeState;
import hms.DataSeries;
import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.ViewSettings;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;
import hms.model.basin.baseflow.NoBaseflowMethod;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.basin.baseflow.RecessionBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CanopyObserver;
import hms.model.basin.canopy.GriddedSimpleCanopy;
import hms.model.basin.canopy.NoneCanopy;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.lossrate.DeficitConstantLoss;
import hms.model.basin.lossrate.ExponentialLoss;
import hms.model.basin.lossrate.GreenAmptLoss;
import hms.model.basin.lossrate.GriddedDeficitConstantLoss;
import hms.model.basin.lossrate.GriddedGreenAmptLoss;
import hms.model.basin.lossrate.GriddedScsLoss;
import hms.model.basin.lossrate.GriddedSoilMoistureAccountLoss;
import hms.model.basin.lossrate.InitialConstantLoss;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.basin.lossrate.LossRateNone;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.basin.lossrate.SmithParlangeLoss;
import hms.model.basin.lossrate.SoilMoistureAccountLoss;
import hms.model.basin.surface.GriddedSimpleSurface;
import hms.model.basin.surface.NullSurface;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.sediment.MusleErosion;
import hms.model.basin.sediment.NoneErosion;
import hms.model.basin.sediment.RusleErosion;
import hms.model.basin.sediment.SedimentComponent;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.transform.ClarkTransform;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.basin.transform.NoneTransform;
import hms.model.basin.transform.SGraphTransform;
import hms.model.basin.transform.ScsTransform;
import hms.model.basin.transform.SnyderTransform;
import hms.model.basin.transform.TabularTransform;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.GageWaterQuality;
import hms.model.basin.waterquality.UniformWaterQuality;
import hms.model.basin.waterquality.WaterQualityBase;
import hms.model.basin.waterquality.ZeroWaterQuality;
import hms.model.data.Coordinate;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.radiation.Radiation;
import hms.model.met.snow.SnowElement;
import hms.model.project.ComponentType;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The index 1 and 2 fields hold the two planes a kinematic wave transform uses. setTransformMethod
 * releases the second-plane ones and puts the first at index 0 whenever the transform is not
 * kinematic wave.
 */
public class BasinModel extends FlowElement
{
    /**
     * The meteorology element with this element's name, found or added by setMetModel.
     * setTimeWindow, runComputation, resetForRun and the radiation and evaporation helpers
     * dereference it without a null check, so it must be set before they run.
     */
    protected MetSubbasin metModel = null;
    /**
     * The first-plane canopy. canopy2 belongs to the second plane and keeps its own selected flag;
     * it is prepared, printed and validated only while selected.
     */
    protected Canopy canopy1 = null;
    protected Canopy canopy2 = null;
	/**
	 * The first- and second-plane surfaces, handled like the canopies: the second is prepared,
	 * printed and validated only while selected.
	 */
	protected SurfaceBase surface1 = null;
	protected SurfaceBase surface2 = null;
    /**
     * The first- and second-plane loss methods. loss1 must exist and be selected for countErrors
     * to pass. Its type decides whether compute runs a BasinStepper (a LossRateModel) or the
     * loss's own compute.
     */
    protected LossRate loss1 = null;
    protected LossRate loss2 = null;
    /**
     * Its method decides whether second-plane components are kept (kinematic wave) and whether
     * gridCell exists (ModClark). compute returns -1 while it is null.
     */
    protected Transform transform = null;
    /**
     * compute and prepareRun return -1 while it is null. runPreparation computes it before
     * applying any scaling to the outflow.
     */
    protected Baseflow baseflow = null;
	/**
	 * Also registered with the superclass through setQualityComponent when it is selected or
	 * copied.
	 */
	protected WaterQualityBase waterQuality = null;
    /**
     * Its method is read through getGradeScale, which the code compares with SedimentMethod
     * values. It is prepared, validated and computed when the element has sediment enabled.
     */
    protected SedimentComponent erosion = null;
	/**
	 * When specified, runPreparation multiplies the outflow by its value. setFlowRatioName and
	 * setFlowRatioValue fire a change only when the new value differs.
	 */
	protected ParameterValue flowRatio;
    /**
     * Starts at the sentinel that scaleSeries and runPreparation treat as unset. Any other value
     * multiplies the outflow; for example, 0.5 halves each value. setScaleFactor changes it
     * without firing any event.
     */
    protected double scaleFactor = -3.4028234663852886E38;
    /**
     * The runner for gridded snow. getSnowComputation creates, rebuilds or releases it to match
     * the met model's snow, and setMetModel drops it when its snow element is no longer the met
     * model's.
     */
    private SnowComponentRunner elevationBand = null;
    /**
     * The grid-cell group present with a ModClark transform. Whether it exists is what
     * attachComputationSet reports, and it switches prepareRun, computeInterval and writeState to
     * the grid path.
     */
    private BasinElementGroup gridCell = null;
	/**
	 * Per-plane steppers built by setComputeStep and used by computeInterval on the path without a
	 * grid or gridded snow. lossCalc2 stays null unless loss2 is selected and is a LossRateModel.
	 */
	private BasinStepper lossCalc1, lossCalc2;
    /**
     * An empty name means no swe gage. The gage itself is looked up by this name on each use, so
     * it may vanish from DataManager while the name remains.
     */
    private String sweGageName = "";
    /**
     * Created on first use by getSweDataSeries and getResidualSeriesData. The copy constructor and
     * release set them back to null.
     */
    private ModelTimeSeries sweSeries = null;
	private ModelTimeSeries residualSeries = null;
    /**
     * True once sweSeries holds values read for the current window. setResultsChanged(true) clears
     * it by direct assignment, whereas setSweComputed(false) also clears residualComputed.
     */
    boolean sweComputed = false;
	private boolean residualComputed = false;
    /**
     * A listener tied to the swe gage found by name. setSweGageName replaces it, and the copy
     * constructor makes one only when the gage exists.
     */
    private ChangeListener sweGageHelper;
	/**
	 * Re-entry guards: while fireCanopyChange, fireSurfaceChange or fireLossChange is notifying
	 * listeners, a nested call to the same method returns at once.
	 */
	private boolean canopyUpdating;
	private boolean surfaceUpdating;
	private boolean lossUpdating;
	/** Latitude and longitude of the subbasin's centroid, in degrees; undefined until read. */
	private final Coordinate latitude = new Coordinate(null);
	private final Coordinate longitude = new Coordinate(null);

    /**
     * Builds each component from the view settings' default methods. The transform is set after
     * canopy, surface and loss so that, for a kinematic wave default, setTransformMethod can give
     * the second plane the same methods. Water quality starts as ZERO whatever the settings hold.
     */
    public BasinModel(String name, ViewSettings settings, int originid, Basin basin, double xpos, double ypos, double w, double h)
    {
        super(name, originid, basin, xpos, ypos, w, h);
        flowRatio = new ParameterValue(Defaults.FLOW_RATIO, unitSystem);
        setCanopy1Method(settings.getCanopyMethod());
        setSurface1Method(settings.getSurfaceMethod());
        setLoss1Method(settings.getLossMethod());
        setTransformMethod(settings.getTransformMethod());
		setBaseflowMethod(settings.getBaseflowMethod());
		setWaterQualityMethod(SubbasinQualityMethod.ZERO);
		setErosionMethod(settings.getErosionMethod());
		lossUpdating = false;
    }

    /**
     * Deep copy for another basin. Each component is rebuilt by the copy* methods with this
     * element as owner. The cached swe and residual series start empty so they are read again, and
     * the gage listener is made only if the named gage can be found.
     */
    public BasinModel(Basin newparent, BasinModel copy)
    {
        super(newparent, copy);
        flowRatio = new ParameterValue(copy.flowRatio);
        if (copy.latitude.isDefined())
            latitude.setValue(copy.latitude.getValue());
        if (copy.longitude.isDefined())
            longitude.setValue(copy.longitude.getValue());
        scaleFactor = copy.scaleFactor;
		sweGageName = copy.sweGageName;
		sweSeries = null;
		residualSeries = null;
		sweGageHelper = null;
		if (sweGageName != null && sweGageName.length() > 0)
		{
			TimeSeriesGage tempgage = DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE);
			if (tempgage != null)
				sweGageHelper = new ChangeListener(this, tempgage);

		}

        // Second-plane components are copied only when the source has them, so the copy keeps the
        // source's plane count.
        canopy1 = copyCanopy(copy.canopy1);
        if (copy.canopy2 != null)
            canopy2 = copyCanopy(copy.canopy2);
        surface1 = copySurface(copy.surface1);
        if (copy.surface2 != null)
            surface2 = copySurface(copy.surface2);
        loss1 = copyLossRate(copy.loss1);
        if (copy.loss2 != null)
            loss2 = copyLossRate(copy.loss2);
        // copyTransform, copyBaseflow, copyErosion and copyWaterQuality set the field themselves
        // and return it, so each assignment stores the object that is already there.
        transform = copyTransform(copy.transform);
        baseflow = copyBaseflow(copy.baseflow);
		// copyWaterQuality also registers the result with the superclass. A GAGE quality method
		// yields null here.
		waterQuality = copyWaterQuality(copy.waterQuality);
        erosion = copyErosion(copy.erosion);
        // The grid group is copied only when the source has one; no fresh group is made here, even
        // for a ModClark transform.
        if (copy.gridCell != null)
            gridCell = new BasinElementGroup(this, copy.gridCell);
		lossUpdating = false;
    }

	@Override
	public boolean isCanceled()
	{
		return super.isCanceled();
	}

    /**
     * Releases and drops every component, the snow runner and the grid group, then clears the
     * cached series, flowRatio and metModel before the superclass release. Afterwards the element
     * holds no components, so compute returns -1 at its component check.
     */
    @Override
    public void release()
    {
        if (canopy1 != null)
        {
            canopy1.release();
            canopy1 = null;
        }
        if (canopy2 != null)
        {
            canopy2.release();
            canopy2 = null;
        }
		if (surface1 != null)
		{
			surface1.release();
			surface1 = null;
		}
		if (surface2 != null)
		{
			surface2.release();
			surface2 = null;
		}
        if (loss1 != null)
        {
            loss1.release();
            loss1 = null;
        }
        if (loss2 != null)
        {
            loss2.release();
            loss2 = null;
        }
        if (transform != null)
        {
            transform.release();
            transform = null;
        }
        if (baseflow != null)
        {
            baseflow.release();
            baseflow = null;
        }
		if (waterQuality != null)
		{
			waterQuality.release();
			waterQuality = null;
		}
		if (erosion != null)
		{
			erosion.release();
			erosion = null;
		}
        sweSeries = null;
		residualSeries = null;
		flowRatio = null;
		metModel = null;
		if (elevationBand != null)
		{
			elevationBand.release();
			elevationBand = null;
		}
		if (gridCell != null)
		{
			gridCell.release();
			gridCell = null;
		}
        super.release();
    }

    /**
     * True exactly when a grid-cell group exists. setTransformMethod makes one for ModClark and
     * drops it for every other method.
     */
    public boolean attachComputationSet()
    {
        if (gridCell != null)
            return true;
        else
            return false;
    }

    /**
     * Returns gridCell itself, or null when there is no group; the field stays set.
     */
    public BasinElementGroup detachComputationSet()
    {

        return gridCell;
    }

    /** The latitude of the subbasin's centroid, in degrees. */
    public Coordinate getFirstParameter()
    {
        return latitude;
    }

    /** The longitude of the subbasin's centroid, in degrees. */
    public Coordinate getSecondParameter()
    {
        return longitude;
    }

    /** Reads the centroid's latitude and longitude after the common records. */
    @Override
    public void readProperties(List records)
    {
        super.readProperties(records);
        // Records the superclass already handled are skipped. Keys match without regard to case,
        // so a LatitudeDegrees record with value 41.5, padded with spaces, sets latitude to 41.5
        // and is marked processed.
        for (int i = 0; i < records.size(); i++)
        {
            ParameterRecord record = (ParameterRecord) records.get(i);
            if (record.processed)
                continue;
            try
            {
                if (record.key.equalsIgnoreCase("LatitudeDegrees"))
                {
                    latitude.setValue(Double.parseDouble(record.value.trim()));
                    record.processed = true;
                }
                else if (record.key.equalsIgnoreCase("LongitudeDegrees"))
                {
                    longitude.setValue(Double.parseDouble(record.value.trim()));
                    record.processed = true;
                }
            }
            catch (NumberFormatException e)
            {
                // an unreadable coordinate stays undefined
            }
        }
        // Method blocks are read last, after the superclass and the coordinate loop have marked
        // their records, so a method record the superclass already consumed is not read again.
        readMethods(records);
    }

    /** The records that head the method blocks writeDetails writes. */
    private static final String[] METHOD_RECORDS = {"Canopy", "Canopy1", "Canopy2", "Surface", "Surface1",
        "Surface2", "LossRate", "LossRate1", "LossRate2", "Transform", "Baseflow", "Erosion"};

    /**
     * Returns the position of the key in METHOD_RECORDS, matched without case, or -1. readMethods
     * branches on ranges of this value: 0 to 2 canopy, 3 to 5 surface, 6 to 8 loss, 9 transform,
     * 10 baseflow, 11 erosion; for example, LossRate2 gives 8. Adding a record means keeping these
     * ranges in step.
     */
    private static int methodRecord(String key)
    {
        for (int i = 0; i < METHOD_RECORDS.length; i++)
            if (METHOD_RECORDS[i].equalsIgnoreCase(key))
                return i;
        return -1;
    }

    /** The method of the given ones named in the basin file; null for a name none has. */
    private static <M> M methodNamed(M[] methods, String name)
    {
        // Compares each method's toString with the trimmed name, ignoring case, and returns the
        // first match. name must not be null, since it is trimmed on every comparison.
        for (int i = 0; i < methods.length; i++)
            if (methods[i].toString().equalsIgnoreCase(name.trim()))
                return methods[i];
        return null;
    }

    /**
     * Sets each method that a method record names and reads its parameters from the records up to
     * the next method record, as writeDetails writes them.
     */
    private void readMethods(List records)
    {
        // A block is the records after its head up to the next method record. For example, with
        // heads at positions 3 and 7, the block of 3 is positions 4 to 6.
        for (int i = 0; i < records.size(); i++)
        {
            ParameterRecord record = (ParameterRecord) records.get(i);
            int kind = methodRecord(record.key);
            // Records that are not heads are left for the components that receive the block; heads
            // already processed are skipped.
            if (record.processed || kind < 0)
                continue;
            record.processed = true;
            int end = i + 1;
            while (end < records.size() && methodRecord(((ParameterRecord) records.get(end)).key) < 0)
                end++;
            // subList is a view on records, so a component that marks block records processed
            // marks them in the caller's list too.
            List block = records.subList(i + 1, end);
            // Keys ending in 2 (Canopy2, Surface2, LossRate2) go to the second plane; Canopy,
            // Canopy1 and their like go to the first.
            boolean second = record.key.endsWith("2");
            if (kind < 3)
            {
                CanopyMethod method = methodNamed(CanopyMethod.values(), record.value);
                // An unknown method name leaves the component as it was. Its block is then passed
                // over, because its records are not heads.
                Canopy canopy = method == null ? null : second ? setCanopy2Method(method) : setCanopy1Method(method);
                if (canopy != null)
                {
                    // A new second-plane component keeps the old one's selection flag (false when
                    // newly made), so it is selected here to match its block being present.
                    canopy.setSelected(true);
                    canopy.readState(block);
                }
            }
            else if (kind < 6)
            {
                SurfaceMethod method = methodNamed(SurfaceMethod.values(), record.value);
                SurfaceBase surface = method == null ? null : second ? setSurface2Method(method) : setSurface1Method(method);
                if (surface != null)
                {
                    surface.setSelected(true);
                    surface.setOutputs(block);
                }
            }
            else if (kind < 9)
            {
                LossRateMethod method = methodNamed(LossRateMethod.values(), record.value);
                LossRate loss = method == null ? null : second ? setLoss2Method(method) : setLoss1Method(method);
                if (loss != null)
                {
                    loss.setSelected(true);
                    loss.loadParameters(block);
                }
            }
            else if (kind == 9)
            {
                TransformMethod method = methodNamed(TransformMethod.values(), record.value);
                // The transform's writeParameters takes the block records here. A method that
                // setTransformMethod cannot build leaves nothing to read into.
                if (method != null && setTransformMethod(method) != null)
                    transform.writeParameters(block);
            }
            else if (kind == 10)
            {
                BaseflowMethod method = methodNamed(BaseflowMethod.values(), record.value);
                // The baseflow reads its block through readEndRecord.
                if (method != null && setBaseflowMethod(method) != null)
                    baseflow.readEndRecord(block);
            }
            else if (setErosionMethod(SedimentMethod.fromString(record.value.trim())) != null)
                erosion.readProperties(block);
        }
    }

    /**
     * Appends the coordinates and method blocks to the superclass details. A coordinate is written
     * only when defined, so an undefined one is absent and stays undefined when the file is read
     * back.
     */
    @Override
    public void writeDetails(PrintWriter pw)
    {
        super.writeDetails(pw);
        if (latitude.isDefined())
            pw.println("     Latitude Degrees: " + latitude.getValue());
        if (longitude.isDefined())
            pw.println("     Longitude Degrees: " + longitude.getValue());
        // The methods in use, each headed by its method record and read back by readMethods.
        Canopy[] canopies = {canopy1, canopy2};
        SurfaceBase[] surfaces = {surface1, surface2};
        LossRate[] losses = {loss1, loss2};
        // Blocks go out plane by plane, each as canopy, surface, then loss. Unselected components
        // are left out, so a second plane that was not selected is not restored as selected.
        for (int plane = 0; plane < 2; plane++)
        {
            if (canopies[plane] != null && canopies[plane].isSelected())
                canopies[plane].printSummary(pw);
            if (surfaces[plane] != null && surfaces[plane].isSelected())
                surfaces[plane].printSummary(pw);
            if (losses[plane] != null && losses[plane].isSelected())
                losses[plane].printDetails(pw);
        }
        // The transform has no selection flag and is written whenever it exists.
        if (transform != null)
            transform.printDetails(pw);
        if (baseflow != null)
        {
            // The method record alone: writeParameters writes the parameters, which the summary repeats.
            pw.println("     Baseflow: " + baseflow.getMethod());
            baseflow.writeParameters(pw);
        }
        // Erosion details are written only while the element has sediment enabled.
        if (erosion != null && isSedimentEnabled())
            erosion.writeDetails(pw);
    }

    /** The canopy value of the first plane's canopy, 0 without one. */
    @Override
    public double getCanopyValue()
    {
        return canopy1 != null ? canopy1.getCanopyValue() : 0.0;
    }

    /** The first plane's surface storage now, 0 without a surface. */
    @Override
    public double getSurfaceStorage()
    {
        return surface1 != null ? surface1.getCurrentValue() : 0.0;
    }

    /**
     * The accumulated surface value of the first plane, or 0 without a surface.
     */
    @Override
    public double getSurfaceValue()
    {
        return surface1 != null ? surface1.getAccumulated() : 0.0;
    }

    /** The rate the first plane's surface loses water at now, 0 without a surface. */
    @Override
    public double getSurfaceEt()
    {
        return surface1 != null ? surface1.getRate() : 0.0;
    }

    /** The first plane's loss rate now, 0 without a loss method. */
    @Override
    public double getInfiltration()
    {
        return loss1 != null ? loss1.getLossRate() : 0.0;
    }

    /** The number of values a parameter of the subbasin holds: its grid cells, or 1 when not gridded. */
    public int getGridCount()
    {
        if (gridCell != null && gridCell.getGrid() != null)
            return gridCell.getCells().size();
        return 1;
    }

    /** 0 when the subbasin may run; 1 when its run was cancelled, which stops the grid setup. */
    public int getRunStatus()
    {
        return isCanceled() ? 1 : 0;
    }

    /**
     * Returns the current canopy untouched, with no event, when the method already matches.
     * Otherwise createCanopy releases the old one and builds the new one in the element's unit
     * system. The new one is selected and gets index 1 beside a second-plane canopy, else 0; for
     * example, switching SIMPLE to NONE under kinematic wave gives canopy1 index 1 and canopy2
     * index 2.
     */
    public synchronized Canopy setCanopy1Method(CanopyMethod newmethod)
    {
        if (canopy1 != null && canopy1.getMethod().equals(newmethod))
            return canopy1;
        canopy1 = createCanopy(newmethod, canopy1);
        if (canopy1 != null)
        {
            canopy1.setSelected(true);
            if (canopy2 != null)
            {
                canopy2.setIndex(2);
                canopy1.setIndex(1);
            }
            else
                canopy1.setIndex(0);
        }
		// fireCanopyChange reports canopy1's method; its guard stops a listener's nested set call
		// from firing again.
		fireCanopyChange();
        return canopy1;
    }

    /**
     * The new second-plane canopy inherits the old one's selected flag: a selected SIMPLE canopy
     * switched to DYNAMIC stays selected, while one made where none existed starts unselected. The
     * first plane then moves to index 1.
     */
    public synchronized Canopy setCanopy2Method(CanopyMethod newmethod)
    {
        if (canopy2 != null && canopy2.getMethod().equals(newmethod))
            return canopy2;
        boolean selected = false;
        if (canopy2 != null)
            selected = canopy2.isSelected();
        canopy2 = createCanopy(newmethod, canopy2);
        if (canopy2 != null)
        {
            canopy2.setSelected(selected);
            canopy2.setIndex(2);
            if (canopy1 != null)
                canopy1.setIndex(1);
        }

		// An event fires when there is no first-plane canopy or the planes now hold different
		// methods. Listeners are told canopy1's method, so a second plane that matches the first
		// has nothing new to report.
		if (canopy1 == null || !canopy1.getMethod().equals(canopy2.getMethod()))
		{
			fireCanopyChange();
		}
        return canopy2;
    }

    /**
     * Same pattern as setCanopy1Method. An unchanged method returns early without an event;
     * otherwise the new surface is selected, indexed 1 beside a second plane or 0 alone, and
     * fireSurfaceChange reports surface1's method.
     */
    public synchronized SurfaceBase setSurface1Method(SurfaceMethod newmethod)
    {
        if (surface1 != null && surface1.getMethod().equals(newmethod))
            return surface1;
        surface1 = createSurface(newmethod, surface1);
        if (surface1 != null)
        {
			surface1.setSelected(true);
			if (surface2 != null)
			{
				surface2.setIndex(2);
				surface1.setIndex(1);
			}
			else
				surface1.setIndex(0);
		}
		fireSurfaceChange();
		return surface1;
    }

    /**
     * The new second surface keeps the old one's selected flag and takes index 2, and the first
     * plane moves to index 1. An event fires only when the planes' methods differ or there is no
     * first surface.
     */
    public synchronized SurfaceBase setSurface2Method(SurfaceMethod newmethod)
    {
		if (surface2 != null && surface2.getMethod().equals(newmethod))
		{
			return surface2;
		}
		boolean modified = false;
		if (surface2 != null)
		{
			modified = surface2.isSelected();
		}
		surface2 = createSurface(newmethod, surface2);
		if (surface2 != null)
		{
			surface2.setSelected(modified);
			surface2.setIndex(2);
			if (surface1 != null)
			{
				surface1.setIndex(1);
			}
		}
		if (surface1 == null || !surface1.getMethod().equals(surface2.getMethod()))
		{
			fireSurfaceChange();
		}
		return surface2;
	}

    /**
     * Same pattern for loss methods: the new loss is selected and indexed 1 beside loss2 or 0
     * alone, then fireLossChange reports loss1's method to BasinComponent listeners.
     */
    public synchronized LossRate setLoss1Method(LossRateMethod newmethod)
    {
        if (loss1 != null && loss1.getMethod().equals(newmethod))
            return loss1;
        loss1 = createLossRate(newmethod, loss1);
        if (loss1 != null)
        {
            loss1.setSelected(true);
            if (loss2 != null)
            {
                loss2.setIndex(2);
                loss1.setIndex(1);
            }
            else
                loss1.setIndex(0);
        }
		fireLossChange();
        return loss1;
    }

    /**
     * A new loss2 takes the old one's selected flag, so one created where none existed starts
     * unselected. countErrors, prepareRun and compute skip it until it is selected.
     */
    public synchronized LossRate setLoss2Method(LossRateMethod newmethod)
    {
        if (loss2 != null && loss2.getMethod().equals(newmethod))
            return loss2;
        boolean selected = false;
        if (loss2 != null)
            selected = loss2.isSelected();
        loss2 = createLossRate(newmethod, loss2);
        if (loss2 != null)
        {
            loss2.setSelected(selected);
            loss2.setIndex(2);
            if (loss1 != null)
                loss1.setIndex(1);
        }
		if (loss1 == null || !loss1.getMethod().equals(loss2.getMethod()))
		{
			fireLossChange();
		}
		return loss2;
    }

    /**
     * Replaces the transform and reshapes the planes and grid around it. A method that matches no
     * branch leaves transform null after the old one is released. Any method but kinematic wave
     * releases the second-plane canopy, surface and loss and puts the first plane back at index 0.
     * Kinematic wave fills a missing second plane with the first plane's methods and moves the
     * first plane to index 1. ModClark gets a new grid group, and every other method drops the
     * group.
     */
    public synchronized Transform setTransformMethod(TransformMethod method)
    {

        if (transform != null && transform.getMethod().equals(method))
            return transform;
        if (transform != null)
        {
            transform.release();
            transform = null;
        }
        if (method.equals(TransformMethod.SNYDER))
            transform = new SnyderTransform(this);
        else if (method.equals(TransformMethod.CLARK))
            transform = new ClarkTransform(this);
        else if (method.equals(TransformMethod.MOD_CLARK))
            transform = new ModClarkTransform(this);
        else if (method.equals(TransformMethod.SCS_TRANSFORM))
            transform = new ScsTransform(this);
        else if (method.equals(TransformMethod.TABULAR_TRANSFORM))
            transform = new TabularTransform(this);
        else if (method.equals(TransformMethod.KINEMATIC_WAVE))
            transform = new KinematicWaveTransform(this);
        else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM))
            transform = new SGraphTransform(this);
        else if (method.equals(TransformMethod.UNSPECIFIED_TRANSFORM) || method.equals(TransformMethod.TRANSFORM_NONE))
			transform =  new NoneTransform(this);
		if (!method.equals(TransformMethod.KINEMATIC_WAVE))
		{
			if (canopy2 != null)
			{
				canopy2.release();
				canopy2 = null;
				fireCanopyChange();
			}
			if (canopy1 != null)
				canopy1.setIndex(0);
			if (surface2 != null)
			{
				surface2.release();
				surface2 = null;
				fireSurfaceChange();
			}
			if (surface1 != null)
				surface1.setIndex(0);
			if (loss2 != null)
			{
				loss2.release();
				loss2 = null;
				fireLossChange();
			}
			if (loss1 != null)
				loss1.setIndex(0);
		}
		// Kinematic wave uses two planes, so the first components get index 1. A second plane that
		// has no canopy, surface or loss yet takes the first plane's method, as its tabs show it.
		if (method.equals(TransformMethod.KINEMATIC_WAVE))
		{
			// set*2Method is called only for a missing second-plane component; an existing one
			// keeps its method and its selection.
			if (canopy1 != null && canopy2 == null)
				setCanopy2Method(canopy1.getMethod());
			if (surface1 != null && surface2 == null)
				setSurface2Method(surface1.getMethod());
			if (loss1 != null && loss2 == null)
				setLoss2Method(loss1.getMethod());
			// The events fire after the index moves to 1, so listeners see the two-plane
			// numbering.
			if (canopy1 != null)
			{
				canopy1.setIndex(1);
				fireCanopyChange();
			}

			if (surface1 != null)
			{
				surface1.setIndex(1);
				fireSurfaceChange();
			}

			if (loss1 != null)
			{
				loss1.setIndex(1);
				fireLossChange();
			}
		}
		// Reached only on a real method change, so switching to ModClark builds a new grid group
		// rather than reusing one.
		if (method.equals(TransformMethod.MOD_CLARK))
		{
			gridCell = new BasinElementGroup(this);
		}
		else
		{
			gridCell = null;
		}
		fireTransformChange();
		return transform;
	}

    /**
     * Replaces the baseflow when the method differs, giving the new one the element's unit system
     * before the change event fires. A method with no branch leaves baseflow null, which makes
     * compute and prepareRun return -1.
     */
    public synchronized Baseflow setBaseflowMethod(BaseflowMethod method)
    {
        if (baseflow != null && baseflow.getMethod().equals(method))
            return baseflow;
        if (baseflow != null)
        {
            baseflow.release();
            baseflow = null;
        }
        if (method.equals(BaseflowMethod.RECESSION))
            baseflow = new RecessionBaseflow(this);
        else if (method.equals(BaseflowMethod.BOUNDED_RECESSION))
            baseflow = new BoundedRecessionBaseflow(this);
        else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT))
			baseflow = new MonthlyConstantBaseflow(this);
        else if (method.equals(BaseflowMethod.NL_BOUSSINESQ))
			baseflow = new NonlinearBoussinesqBaseflow(this);
        else if (method.equals(BaseflowMethod.SMA_GROUNDWATER))
            baseflow = new SmaGroundwaterBaseflow(this);
        else if (method.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW) || method.equals(BaseflowMethod.BASEFLOW_NONE))
			baseflow = new NoBaseflowMethod(this);
		if (baseflow != null)
			baseflow.setUnitSystem(getUnitSystem());
		fireBaseflowChange();
		return baseflow;
	}

    /**
     * Same pattern for erosion, whose current method is read through getGradeScale. NONE and
     * UNSPECIFIED both build a NoneErosion.
     */
    public synchronized SedimentComponent setErosionMethod(SedimentMethod method)
    {
        if (erosion != null && erosion.getGradeScale().equals(method))
            return erosion;
        if (erosion != null)
        {
            erosion.release();
            erosion = null;
        }
        if (method.equals(SedimentMethod.RUSLE))
            erosion = new RusleErosion(this);
        else if (method.equals(SedimentMethod.MUSLE))
            erosion = new MusleErosion(this);
        else if (method.equals(SedimentMethod.NONE) || method.equals(SedimentMethod.UNSPECIFIED))
            erosion = new NoneErosion(this);
        if (erosion != null)
            erosion.setUnitSystem(getUnitSystem());
		fireErosionChange();
        return erosion;
    }

	/**
	 * Unlike the other setters, this builds the new component before releasing the old one and
	 * calls copyFrom with the old one in between. For example, switching UNIFORM to ZERO hands the
	 * uniform component to the new zero one. The result is registered with the superclass; an
	 * unknown method throws IllegalArgumentException.
	 */
	private synchronized WaterQualityBase setWaterQualityMethod(SubbasinQualityMethod method)
	{
		if (waterQuality != null && waterQuality.getQualityMethod().equals(method))
		{
			return waterQuality;
		}
		WaterQualityBase oldquality = waterQuality;
		switch(method)
		{
			case GAGE:
				waterQuality = new GageWaterQuality(this);
				break;
			case UNIFORM:
				waterQuality = new UniformWaterQuality(this);
				break;
			case ZERO:
			case UNSPECIFIED:
				waterQuality = new ZeroWaterQuality(this);
				break;
			default:
				throw new IllegalArgumentException("Programmer Error: Unknown subbasinquailty method");
		}
		if (oldquality != null)
		{
			waterQuality.copyFrom(oldquality);
			oldquality.release();
			oldquality = null;
		}
		super.setQualityComponent(waterQuality);
		fireQualityChange();
		return waterQuality;
	}

	/**
	 * Releases the quality component and fires a change, which reports UNSPECIFIED because
	 * waterQuality is then null.
	 */
	private synchronized void clearWaterQualityMethod()
	{
		if (waterQuality != null)
		{
			waterQuality.release();
			waterQuality = null;
		}
		fireQualityChange();
	}

    /**
     * Returns the number of canopy method elements that need data from the parent.
     */
    protected int findParentComputation()
    {
        // The loss method comes from getLossRateMethod, which gives UNSPECIFIED_LOSS_RATE without
        // loss1. The count is 0, 1 or 2, one for each plane canopy whose needsParentData accepts
        // that method.
        int reqdata = 0;
        LossRateMethod method = getLossRateMethod();
        if (canopy1 != null)
        {
            if (method != null && canopy1.needsParentData(method))
                reqdata++;
        }
        if (canopy2 != null)
        {
            if (method != null && canopy2.needsParentData(method))
                reqdata++;
        }
        return reqdata;
    }

    /**
     * Adjusts Green-Ampt parameters when loss1 uses that method, and returns how many adjustments
     * were made (0 for any other method). For each plane's loss, a zero initial loss with no
     * canopy switches that plane's canopy to SIMPLE, and a specified initial content is turned
     * into a moisture deficit. Each such case adds 1, so two planes that both have both cases give
     * 4.
     */
    protected int isSedimentValid()
    {
        int count = 0;
        if (getLossRateMethod().equals(LossRateMethod.GREEN_AMPT))
        {
            // sortChildren returns loss1, which uses Green-Ampt here, so the cast holds.
            GreenAmptLoss method = (GreenAmptLoss) sortChildren();
            if (method != null)
            {
                if (method.getInitialLoss().isSpecified() && method.getInitialLoss().isEqualTo(0.0))
                {
                    if (this.getSedimentOutSeries().getMethod().equals(
                            CanopyMethod.NONE) || this.getSedimentOutSeries().getMethod().equals(
                                    CanopyMethod.UNSPECIFIED))
                    {
                        // getSedimentOutSeries returns canopy1. The new SIMPLE canopy takes the
                        // loss's initial loss as its maximum storage, and both initial values are
                        // reset to 0.0 when setMaxStorage returns 0.
                        SimpleCanopy tempcanopy = (SimpleCanopy) this.setCanopy1Method(
                                CanopyMethod.SIMPLE);
                        if (tempcanopy != null && tempcanopy.setMaxStorage(method.getInitialLoss().getValue()) == 0)
                        {
                            tempcanopy.setInitialStorage("0.0");
                            method.setInitialLoss("0.0");
                        }
                    }
                    count++;
                }
                if (method.getInitialContent().isSpecified())
                {
					// The saturated content is first set to the fixed 0.46, and the deficit is
					// saturated minus initial content. An initial content of 0.30 gives a deficit
					// of 0.16. An initial content of 0.50 gives a negative difference, so the
					// deficit becomes 0.0 and the saturated content takes 0.50. Either way the
					// initial content is reset to 0.0.
					method.setSaturatedContent("0.46");
                    HecDouble temp = new HecDouble(method.getSaturatedContent().getValue());
                    temp.subtract(method.getInitialContent().getValue());
                    if (temp.value() < 0)
                    {
                        method.setMoistureDeficit("0.0");
                        method.setSaturatedContent(method.getInitialContent().getValue());
                        method.setInitialContent("0.0");
                    }
                    else
                    {
                        method.setMoistureDeficit(temp);
                        method.setInitialContent("0.0");
                    }
                    count++;
                }
            }
            // The same two adjustments for the second plane, using isResidualFlowAdjusted (loss2)
            // and getStageOutSeries (canopy2). Here both initial values are reset when
            // setMaxStorage returns 0 or more.
            method = (GreenAmptLoss) isResidualFlowAdjusted();
            if (method != null)
            {
                if (method.getInitialLoss().isSpecified() && method.getInitialLoss().isEqualTo(0.0))
                {
                    if (this.getStageOutSeries().getMethod().equals(
                            CanopyMethod.NONE) || this.getStageOutSeries().getMethod().equals(
                                    CanopyMethod.UNSPECIFIED))
                    {
                        SimpleCanopy tempcanopy = (SimpleCanopy) this.setCanopy2Method(
                                CanopyMethod.SIMPLE);
                        if (tempcanopy != null && tempcanopy.setMaxStorage(method.getInitialLoss().getValue()) >= 0)
                        {
                            tempcanopy.setInitialStorage("0.0");
                            method.setInitialLoss("0.0");
                        }
                    }
                    count++;
                }
                if (method.getInitialContent().isSpecified())
                {
					method.setSaturatedContent("0.46");
                    HecDouble temp = new HecDouble(method.getSaturatedContent().getValue());
                    temp.subtract(method.getInitialContent().getValue());
                    if (temp.value() < 0)
                    {
                        method.setMoistureDeficit("0.0");
                        method.setSaturatedContent(method.getInitialContent().getValue());
                        method.setInitialContent("0.0");
                    }
                    else
                    {
                        method.setMoistureDeficit(temp);
                        method.setInitialContent("0.0");
                    }
                    count++;
                }
            }
        }

        return count;
    }

    /**
     * A name equal to the current text, ignoring case, returns 0 with no event. Otherwise
     * setValue's status is returned, and a change fires whatever that status was.
     */
    public int setFlowRatioName(String value)
    {
        if (flowRatio.toString().compareToIgnoreCase(value) == 0)
            return 0;
        int success = flowRatio.setValue(value);
		this.fireFlowRatioChange();
        return success;
    }

    /**
     * Same as setFlowRatioName for a numeric value; ParameterValue.equals decides whether anything
     * changes.
     */
    public int setFlowRatioValue(HecDouble value)
    {
        if (flowRatio.equals(value))
            return 0;
        int success = flowRatio.setValue(value);
		this.fireFlowRatioChange();
        return success;
    }

    /**
     * Returns scaleFactor, which is the sentinel while no factor is set.
     */
    protected double getTonnesSeries()
    {
        return scaleFactor;
    }

    public void setScaleFactor(double value)
    {
        scaleFactor = value;
    }

    /**
     * Builds a copy of the given canopy, owned by this element and chosen by its method; a null
     * source gives null. A method without a case, UNSPECIFIED included, is reported as a warning
     * and then throws IllegalArgumentException, unlike the surface and loss copies, which return
     * null.
     */
    public synchronized Canopy copyCanopy(Canopy copyfrom)
    {
        Canopy copy =  null;
        if(copyfrom == null)
            return copy;
        switch(copyfrom.getMethod())
        {
            case DYNAMIC:
                copy = new CanopyObserver((CanopyObserver) copyfrom, this);
                break;
            case GRIDDED_SIMPLE:
                copy = new GriddedSimpleCanopy((GriddedSimpleCanopy) copyfrom, this);
                break;
            case NONE:
                copy = new NoneCanopy((NoneCanopy) copyfrom, this);
                break;
            case SIMPLE:
                copy = new SimpleCanopy((SimpleCanopy) copyfrom, this);
                break;
            default:
                ErrorProcessor.notifyError("Programmer didn't write code to copy "+copyfrom.getMethod().toString()+" canopy method in Subbasin.copyCanopyElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                throw new IllegalArgumentException("Canopy Method: "+copyfrom.getMethod());
        }
        return copy;
    }

	/**
	 * Copies a surface for this element by method; UNSPECIFIED and NONE both copy as NullSurface.
	 * An unlisted method is reported as a warning and yields null.
	 */
	public synchronized SurfaceBase copySurface(SurfaceBase copyfrom)
	{
		SurfaceBase copy = null;
		if (copyfrom == null)
		{
			return copy;
		}
		if (copyfrom.getMethod().equals(SurfaceMethod.UNSPECIFIED))
		{
			copy = new NullSurface((NullSurface) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(SurfaceMethod.NONE))
		{
			copy = new NullSurface((NullSurface) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(SurfaceMethod.SIMPLE))
		{
			copy = new SimpleSurface((SimpleSurface) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE))
		{
			copy = new GriddedSimpleSurface((GriddedSimpleSurface) copyfrom, this);
		}
		else
		{
			ErrorProcessor.notifyError("Programmer didn't write code to copy " + copyfrom.getMethod().toString() + " canopy method in Subbasin.copySurfaceElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return copy;
	}

    /**
     * Replaces the loss at position 1 or 2 with a copy owned by this element and returns it. A
     * null source or any other position returns null and changes nothing. No index is set and no
     * change event fires.
     */
    public synchronized LossRate setLossRate(LossRate copyfrom, int position)
    {
        if (copyfrom == null)
        {
            return null;
        }
        if (position == 1)
        {
            if (loss1 != null)
            {
                loss1.release();
                loss1 = null;
            }
            loss1 = copyLossRate(copyfrom);
            return loss1;
        }
        else if (position == 2)
        {
            if (loss2 != null)
            {
                loss2.release();
                loss2 = null;
            }
            loss2 = copyLossRate(copyfrom);
            return loss2;
        }
        else
        {
            return null;
        }
    }

    /**
     * Copies a loss by method; UNSPECIFIED_LOSS_RATE and LOSS_RATE_NONE both copy as LossRateNone.
     * An unlisted method is reported and yields null.
     */
    public synchronized  LossRate copyLossRate(LossRate copyfrom)
    {
        LossRate copy = null;
		if (copyfrom == null)
		{
			return copy;
		}
        if(copyfrom.getMethod().equals(LossRateMethod.UNSPECIFIED_LOSS_RATE))
        {
            copy = new LossRateNone((LossRateNone) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.EXPONENTIAL))
        {
            copy = new ExponentialLoss((ExponentialLoss) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
        {
            copy = new GriddedDeficitConstantLoss((GriddedDeficitConstantLoss) copyfrom,
                this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.GREEN_AMPT))
        {
            copy = new GreenAmptLoss((GreenAmptLoss) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))
        {
            copy = new GriddedGreenAmptLoss((GriddedGreenAmptLoss) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.INITIAL_CONSTANT))
        {
            copy = new InitialConstantLoss((InitialConstantLoss) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
        {
            copy = new DeficitConstantLoss((DeficitConstantLoss) copyfrom, this);
        }
        else if (copyfrom.getMethod().equals(LossRateMethod.SCS_LOSS))
        {
			copy = new ScsLoss((ScsLoss) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS))
		{
			copy = new GriddedScsLoss((GriddedScsLoss) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
		{
			copy = new SoilMoistureAccountLoss((SoilMoistureAccountLoss) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
		{
			copy = new GriddedSoilMoistureAccountLoss((GriddedSoilMoistureAccountLoss) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(LossRateMethod.SMITH_PARLANGE))
        {
			copy = new SmithParlangeLoss((SmithParlangeLoss) copyfrom, this);
		}
		else if (copyfrom.getMethod().equals(LossRateMethod.LOSS_RATE_NONE))
		{
			copy = new LossRateNone((LossRateNone) copyfrom, this);
		}
		else
		{
			ErrorProcessor.notifyError("Programmer didn't write code to copy " + copyfrom.getMethod().toString() + " loss rate method in Subbasin.copyLossRateElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return copy;

	}

	/**
	 * Copies the given transform into this element's transform field, releasing the current one
	 * first, and returns it; a null source returns null and keeps the current one. TRANSFORM_NONE
	 * is copied, but UNSPECIFIED_TRANSFORM has no branch, so it is reported and leaves transform
	 * null. Unlike setTransformMethod, this does not adjust the planes or the grid group.
	 */
	public synchronized Transform copyTransform(Transform copyfrom)
	{
		if (copyfrom == null)
		{
			return null;
		}
		if (this.transform != null)
		{
			transform.release();
			transform = null;
		}
		TransformMethod method = copyfrom.getMethod();
		if (method.equals(TransformMethod.SNYDER))
		{
			transform = new SnyderTransform((SnyderTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.CLARK))
		{
			transform = new ClarkTransform((ClarkTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.MOD_CLARK))
		{
			transform = new ModClarkTransform((ModClarkTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.SCS_TRANSFORM))
		{
			transform = new ScsTransform((ScsTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.TABULAR_TRANSFORM))
		{
			transform = new TabularTransform((TabularTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.KINEMATIC_WAVE))
		{
			transform = new KinematicWaveTransform(
					(KinematicWaveTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM))
		{
			transform = new SGraphTransform((SGraphTransform) copyfrom, this);
		}
		else if (method.equals(TransformMethod.TRANSFORM_NONE))
		{
			transform = new NoneTransform((NoneTransform) copyfrom, this);
		}
		else
		{
			ErrorProcessor.notifyError("Programmer didn't write code to copy " + method.toString() + " transform method in Subbasin.copyTransformElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return transform;
	}

    /**
     * Same pattern for baseflow, writing the field directly. BASEFLOW_NONE is copied, while
     * UNSPECIFIED_BASEFLOW is reported and leaves baseflow null. Unlike setBaseflowMethod, no unit
     * system is set and no event fires.
     */
    public synchronized Baseflow copyBaseflow(Baseflow copyfrom)
    {
		if (copyfrom == null)
		{
			return null;
		}
        if (baseflow != null)
        {
            baseflow.release();
            baseflow = null;
        }
        if (copyfrom.getMethod().equals(BaseflowMethod.RECESSION))
            baseflow = new RecessionBaseflow((RecessionBaseflow) copyfrom, this);
        else if (copyfrom.getMethod().equals(BaseflowMethod.NL_BOUSSINESQ))
			baseflow = new NonlinearBoussinesqBaseflow((NonlinearBoussinesqBaseflow) copyfrom, this);
        else if (copyfrom.getMethod().equals(BaseflowMethod.BOUNDED_RECESSION))
            baseflow = new BoundedRecessionBaseflow((BoundedRecessionBaseflow) copyfrom, this);
        else if (copyfrom.getMethod().equals(BaseflowMethod.MONTHLY_CONSTANT))
			baseflow = new MonthlyConstantBaseflow((MonthlyConstantBaseflow) copyfrom, this);
        else if (copyfrom.getMethod().equals(BaseflowMethod.BASEFLOW_NONE))
			baseflow = new NoBaseflowMethod((NoBaseflowMethod) copyfrom, this);
        else if (copyfrom.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER))
        	baseflow = new SmaGroundwaterBaseflow((SmaGroundwaterBaseflow)copyfrom,this);
		else
		{
			ErrorProcessor.notifyError("Programmer didn't write code to copy " + copyfrom.getMethod().toString() + " baseflow method in Subbasin.copyBaseflowElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return baseflow;
	}

    /**
     * Same pattern for erosion: MUSLE, RUSLE, NONE and UNSPECIFIED are copied, and any other
     * method is reported and leaves erosion null.
     */
    public synchronized SedimentComponent copyErosion(SedimentComponent copyfrom)
    {
        if(copyfrom == null)
            return null;
        if (erosion != null )
        {
            erosion.release();
            erosion = null;
        }
        if (copyfrom.getGradeScale().equals(SedimentMethod.MUSLE))
            erosion = new MusleErosion((MusleErosion) copyfrom, this);
        else if (copyfrom.getGradeScale().equals(SedimentMethod.RUSLE))
            erosion = new RusleErosion((RusleErosion) copyfrom, this);
        else if (copyfrom.getGradeScale().equals(SedimentMethod.UNSPECIFIED) || copyfrom.getGradeScale().equals(SedimentMethod.NONE))
			erosion = new NoneErosion((NoneErosion) copyfrom, this);
		else
		{
			ErrorProcessor.notifyError("Programmer didn't write code to copy " + copyfrom.getGradeScale().toString() + " erosion method in Subbasin.copyErosionElement", ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return erosion;
	}

	/**
	 * Releases the current quality component even when the source is null, so a null source clears
	 * it. UNIFORM and ZERO are copied; any other method, GAGE included, yields null. The result,
	 * null or not, is registered with the superclass.
	 */
	public synchronized WaterQualityBase copyWaterQuality(WaterQualityBase copyfrom)
	{
		if (waterQuality != null)
		{
			waterQuality.release();
			waterQuality = null;
		}
		if (copyfrom != null)
		{
			SubbasinQualityMethod method = copyfrom.getQualityMethod();
			if (method.equals(SubbasinQualityMethod.UNIFORM))
			{
				waterQuality = new UniformWaterQuality((UniformWaterQuality) copyfrom, this);
			}
			else if (method.equals(SubbasinQualityMethod.ZERO))
			{
				waterQuality = new ZeroWaterQuality((ZeroWaterQuality) copyfrom, this);
			}
			else
				waterQuality = null;
		}
		super.setQualityComponent(waterQuality);
		return waterQuality;
	}

    /**
     * The area is converted and the unit system is pushed to every component that exists, then all
     * change notifications fire so listeners redisplay values.
     */
    @Override
    public synchronized void setUnitSystem(int offset)
    {
        // Converts the area and then each component with the same offset. The notify*Changed calls
        // pass the component objects to listeners and mark the results changed.
        super.setUnitSystem(offset);
        area.convertUnits(offset);
        if (canopy1 != null)
        {
            canopy1.setUnitSystem(offset);
        }
        if (canopy2 != null)
        {
            canopy2.setUnitSystem(offset);
        }
		if (surface1 != null)
        {
			surface1.setUnitSystem(offset);
		}
		if (surface2 != null)
        {
			surface2.setUnitSystem(offset);
		}
		if (loss1 != null)
		{
			loss1.setUnitSystem(offset);
		}
		if (loss2 != null)
		{
			loss2.setUnitSystem(offset);
		}
		if (transform != null)
		{
			transform.setUnitSystem(offset);
		}
		if (baseflow != null)
		{
			baseflow.setUnitSystem(offset);
		}
		if (waterQuality != null)
		{
			waterQuality.setUnitSystem(offset);
		}
		if (erosion != null)
		{
			erosion.setUnitSystem(offset);
		}
		this.notifyCanopyChanged();
        this.notifySurfaceChanged();
		this.notifyLossChanged();
		this.notifyTransformChanged();
		this.notifyBaseflowChanged();
		this.notifyQualityChanged();
		this.notifyErosionChanged();
	}

    /**
     * Applies the run window to the swe series, the met model, every component, the grid group,
     * the snow runner, quality and erosion. The swe flag survives only when the cached series
     * already spans the same start, end and interval; any other window, or having no gage, clears
     * it and with it the residual flag.
     */
    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int intervals)
    {
        super.setTimeWindow(startTime, endTime, intervals);
        if (this.hasSweGage())
        {
            ModelTimeSeries tempseries = this.getSweDataSeries();
			// For the same window the values read earlier still fit, so nothing is cleared.
			if (tempseries.getStartTime().equalTo(startTime) && tempseries.getEndTime().equalTo(endTime) && tempseries.getInterval() == intervals)
			{

			}
			else
			{
				setSweComputed(false);
			}
            tempseries.setTimeWindow(startTime, endTime, intervals);
			this.getResidualSeriesData().setTimeWindow(startTime, endTime, intervals);
        }
        else
        {
            setSweComputed(false);
        }
        // metModel must have been set by setMetModel before this call.
        this.getMetModel().setTimeWindow(startTime, endTime, intervals);

		if (canopy1 != null)
		{
			this.canopy1.setTimeWindow(startTime, endTime, intervals);
		}
		if (canopy2 != null)
		{
			this.canopy2.setTimeWindow(startTime, endTime, intervals);
		}
		if (surface1 != null)
		{
			this.surface1.setTimeWindow(startTime, endTime, intervals);
		}
		if (surface2 != null)
		{
			this.surface2.setTimeWindow(startTime, endTime, intervals);
		}
		if (loss1 != null)
		{
			this.loss1.setTimeWindow(startTime, endTime, intervals);
		}
		if (loss2 != null)
		{
			this.loss2.setTimeWindow(startTime, endTime, intervals);
		}
		if (transform != null)
		{
			this.transform.setTimeWindow(startTime, endTime, intervals);
		}
		if (baseflow != null)
		{
			this.baseflow.setTimeWindow(startTime, endTime, intervals);
		}
		if (gridCell != null)
		{
			this.gridCell.fillDataSets(startTime, endTime, intervals);
		}
		// Brings elevationBand in line with the current snow gridding before the band is used.
		this.getSnowComputation();
		if (elevationBand != null)
		{
			this.elevationBand.setTimeWindow(startTime, endTime, intervals);
		}
		if (waterQuality != null)
		{
			// A quality component whose method is UNSPECIFIED is given no window.
			if (!waterQuality.getQualityMethod().equals(SubbasinQualityMethod.UNSPECIFIED))
			{
				waterQuality.setTimeWindow(startTime, endTime, intervals);
			}
		}
		if (erosion != null)
		{
			erosion.setTimeWindow(startTime, endTime, intervals);
		}
    }

    /**
     * Passes the flag to the grid group. true also clears sweComputed by direct assignment, which,
     * unlike setSweComputed(false), leaves residualComputed as it was.
     */
    @Override
    public void setResultsChanged(boolean flag)
    {
        super.setResultsChanged(flag);
		if (gridCell != null)
		{
			gridCell.setNeedsCompute(flag);
		}
		if (flag)
		{
			this.sweComputed = false;
		}
	}

	/**
	 * false clears both swe flags through setSweComputed; true with a usable gage marks swe as
	 * computed without reading the gage. The fire*Change methods end with setModified(false), so
	 * each method change clears the swe flags.
	 */
	@Override
	public void setModified(boolean flag)
	{
		super.setModified(flag);
        if (!flag)
        {
            try
            {
                this.setSweComputed(false);
            }
            catch (NullPointerException npe)
            {
            }
        }
        else
        {
            if (this.hasSweGage())
            {
                setSweComputed(true);
            }
        }
    }

    /**
     * Passes newb and oldb, with the element's location name, to each series and component. The
     * swe flag is cleared when the cached series' location differs from the element's name or its
     * F part differs from oldb.
     */
    @Override
    public void setOutputPaths(String newb, String oldb)
    {
        super.setOutputPaths(newb, oldb);
        String location = this.getLocationName();
        if (this.hasSweGage())
        {
            getSweDataSeries().setPaths(newb, location, DataSettings.getSweParameter(), oldb);
            this.getResidualSeriesData().setPaths(newb, location, DataSettings.getResidualSweParameter(), oldb);
            ModelTimeSeries tempseries = this.getSweDataSeries();
            if (!tempseries.getLocation().equalsIgnoreCase(getName())
                    || !tempseries.getFPart().equalsIgnoreCase(oldb))
            {
                this.setSweComputed(false);
            }
        }
        Canopy canopyx = this.getSedimentOutSeries();
        if (canopyx != null)
        {
            canopyx.setOutputPaths(newb, location, oldb);
        }
        canopyx = this.getStageOutSeries();
        if (canopyx != null)
        {
            canopyx.setOutputPaths(newb, location, oldb);
        }
        SurfaceBase surfacex = this.getStageSeriesRaw();
        if (surfacex != null)
        {
            surfacex.setOutputPaths(newb, location, oldb);
        }
        surfacex = this.getStageOutSeriesRaw();
        if (surfacex != null)
        {
            surfacex.setOutputPaths(newb, location, oldb);
        }
		LossRate lossx = this.sortChildren();
		if (lossx != null)
		{
			lossx.setOutputPaths(newb, location, oldb);
		}
		lossx = this.isResidualFlowAdjusted();
		if (lossx != null)
		{
			lossx.setOutputPaths(newb, location, oldb);
		}
		if (transform != null)
		{
			transform.setOutputPaths(newb, location, oldb);
		}
		if (baseflow != null)
		{
			baseflow.setOutputPaths(newb, location, oldb);
		}
		if (gridCell != null)
		{
			gridCell.writeDataSets(newb, location, oldb);
		}
		// Refreshes elevationBand before passing it the paths.
		this.getSnowComputation();
		if (elevationBand != null)
		{
			elevationBand.setOutputPaths(newb, oldb);
		}
		WaterQualityBase tempqual = this.getWaterQuality2();
		if (tempqual != null)
		{
			if (!tempqual.getQualityMethod().equals(SubbasinQualityMethod.UNSPECIFIED))
			{
				tempqual.setOutputPaths(newb, location, oldb);
			}
		}
		SedimentComponent tempsed = this.getErosion();
		if (tempsed != null)
		{
			if (!tempsed.getGradeScale().equals(SedimentMethod.UNSPECIFIED))
			{
				// Sediment results are created on demand before the erosion paths are set.
				if (this.getSediment() == null)
				{
					createSedimentResults();
				}
				tempsed.setOutputPaths(newb, location, oldb);
			}
		}
	}

	/**
	 * Links the met element of the same name, adding one when the manager has none. A null
	 * manager, or one that cannot supply an element, leaves metModel null and reports an error. A
	 * snow runner whose snow element is no longer the met model's is released, so
	 * getSnowComputation builds a fresh one.
	 */
	public void setMetModel(MeteorologyManager manager)
    {
        if (manager != null)
        {
            this.metModel = manager.findElement(this.getName());
            if (metModel == null)
            {
                metModel = manager.addElement(this.getName());
            }

        }
        else
        {
            metModel = null;
        }
        if (metModel != null)
        {
            metModel.setBasin(this);
        }
        else
        {
            ErrorProcessor.notifyError(42280, new Object[]
            {
                this.getName()
            }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        if (elevationBand != null)
        {
            if (elevationBand.getSnowElement() != null)
            {
                if (this.metModel == null || elevationBand.getSnowElement() != this.metModel.getSnow())
                {
                    elevationBand.release();
                    elevationBand = null;
                }
            }
        }
    }

	/**
	 * The first-plane canopy, or null when none.
	 */
	public synchronized Canopy getSedimentOutSeries()
	{
		return canopy1;
	}

	/**
	 * The second-plane canopy, or null when none.
	 */
	public synchronized Canopy getStageOutSeries()
	{
		return canopy2;
	}

	/**
	 * Makes a new DefaultBasinComponent on each call, which is handed to the first plane's
	 * stepper.
	 */
	private ModelParams getCanopy1Params()
	{
		return new DefaultBasinComponent(this);
	}

	/**
	 * Same for the second plane's stepper.
	 */
	private ModelParams getCanopy2Params()
	{
		return new DefaultBasinComponent(this);
	}

	/**
	 * The first-plane surface.
	 */
	public synchronized SurfaceBase getStageSeriesRaw()
	{
		return surface1;
	}

	/**
	 * The second-plane surface, or null when none.
	 */
	public synchronized SurfaceBase getStageOutSeriesRaw()
	{
		return surface2;
	}

	/**
	 * The first-plane loss; isSedimentValid, setOutputPaths and parameter dispatch reach loss1
	 * through it.
	 */
	public synchronized LossRate sortChildren()
	{
		return loss1;
	}

	/**
	 * The second-plane loss, or null when none.
	 */
	public synchronized LossRate isResidualFlowAdjusted()
	{
		return loss2;
	}

	/**
	 * The transform, or null when none.
	 */
	public synchronized Transform isPairedAdjusted()
	{
		return transform;
	}

	public synchronized Baseflow getBaseflow()
	{
		return baseflow;
	}

	public synchronized SedimentComponent getErosion()
	{
		return erosion;
	}

	public synchronized WaterQualityBase getWaterQuality2()
	{
		return waterQuality;
	}

	/**
	 * setWaterQualityMethod already registers the component with the superclass, so this second
	 * registration passes the same object. An unknown method throws before reaching it.
	 */
	public synchronized WaterQualityBase selectWaterQualityMethod(SubbasinQualityMethod newmethod)
	{
		this.setWaterQualityMethod(newmethod);
		super.setQualityComponent(waterQuality);
		return waterQuality;
	}

	/**
	 * These method getters report a default when the component is missing: UNSPECIFIED for canopy,
	 * surface, loss, transform, baseflow and quality, and NONE for erosion.
	 */
	public synchronized CanopyMethod getCanopyMethod()
	{
		CanopyMethod method = CanopyMethod.UNSPECIFIED;
		if (canopy1 != null)
		{
			method = canopy1.getMethod();
		}
		return method;
	}

	public synchronized SurfaceMethod getSurfaceMethod()
	{
		SurfaceMethod method = SurfaceMethod.UNSPECIFIED;
		if (surface1 != null)
		{
			method = surface1.getMethod();
		}
		return method;
	}

	public synchronized LossRateMethod getLossRateMethod()
	{
		LossRateMethod method = LossRateMethod.UNSPECIFIED_LOSS_RATE;
		if (loss1 != null)
		{
			method = loss1.getMethod();
		}
		return method;
	}

	public synchronized TransformMethod getTransformMethod()
	{
		TransformMethod method = TransformMethod.UNSPECIFIED_TRANSFORM;
		if (transform != null)
		{
			method = transform.getMethod();
		}
		return method;
	}

	public synchronized BaseflowMethod getBaseflowMethod()
	{
		BaseflowMethod method = BaseflowMethod.UNSPECIFIED_BASEFLOW;
		if (baseflow != null)
		{
			method = baseflow.getMethod();
		}
		return method;
	}

	public synchronized SedimentMethod getErosionType()
	{
		SedimentMethod method = SedimentMethod.NONE;
		if (erosion != null)
		{
			method = erosion.getGradeScale();
		}
		return method;
	}

	public synchronized SubbasinQualityMethod getWaterQualityMethod()
	{
		SubbasinQualityMethod method = SubbasinQualityMethod.UNSPECIFIED;
		if (waterQuality != null)
		{
			method = waterQuality.getQualityMethod();
		}
		return method;
	}

	public ParameterValue getFlowRatio()
	{
		return flowRatio;
	}

	/**
	 * Ignores the element argument: true only when the transform is kinematic wave and reports
	 * itself subordinate.
	 */
	@Override
	public boolean isSubordinateTo(BasinElement3 element)
    {
        boolean issubordinate = false;
        if (transform != null)
        {
            if (transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE))
            {
                KinematicWaveTransform method = (KinematicWaveTransform) transform;
                if (method.isSubordinate())
                    issubordinate = true;
            }
        }
        return issubordinate;
    }

    @Override
    public ComponentType getComponentType()
    {
        return ComponentType.SUB_BASIN;
    }

    /**
     * Returns the met model's snow info series, not the observed sweSeries field; null without a
     * met model.
     */
    public ModelTimeSeries getSweSeries()
    {
        ModelTimeSeries outseries = null;
        if (metModel != null)
        {
            outseries = metModel.getSnowInfo();
        }
        return outseries;
    }

    /**
     * Returns the met model's precipitation info series; null without a met model.
     */
    public ModelTimeSeries getResidualSweSeries()
    {
        ModelTimeSeries outseries = null;
        if (metModel != null)
        {
            outseries = metModel.getPrecipInfo();
        }
        return outseries;
    }

    /**
     * transform must exist when this is called.
     */
    public HmsTimeSeries getRunoffSeries()
    {
        return this.transform.getRunoffData().getSeries();
    }

    public MetSubbasin getMetModel()
    {
        return this.metModel;
    }

    /**
     * This and the next two helpers need metModel to be set.
     */
    private Radiation getShortwaveRadiation()
    {
        return this.getMetModel().getShortWaveRadiation();
    }

    private Radiation getLongwaveRadiation()
    {
        return this.getMetModel().getLongWaveRadiation();
    }

    protected EvapElement getEvapElement()
    {
        return this.getMetModel().getEvapotranspiration();
    }

    public SnowElement getSnowModel()
    {
        SnowElement element = null;
        if (metModel != null)
        {
            element = metModel.getSnow();
        }
        return element;
    }

    /**
     * Reads the met model's precipitation at the given time and interval; metModel must be set.
     */
    private double getPrecipitationAt(HecTime time, int interval)
    {
        return metModel.getPrecipitation().getPrecipAt(time, interval);
    }

    /**
     * false without a met model or without snow; otherwise the snow element's own gridded flag.
     */
    private boolean isSnowGridded()
    {
        if (metModel != null)
        {
            if (metModel.getSnow() != null)
            {
                return metModel.getSnow().isGridded();
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Keeps elevationBand matched to the snow state. The runner is released when snow is not
     * gridded, and the method then returns null. It is created when snow is gridded and it is
     * missing, and rebuilt when it is out of date. The run methods call this before each use of
     * the field.
     */
    private SnowComponentRunner getSnowComputation()
    {
        if (!isSnowGridded())
        {
            if(elevationBand != null)
                elevationBand.release();
            elevationBand = null;
        }
        else
        {
            if (elevationBand == null)
            {
                elevationBand = new SnowComponentRunner(this);
            }
            if (elevationBand.isOutOfDate())
            {
                elevationBand.rebuild();
            }
        }
        return elevationBand;
    }

    /**
     * Validates the element and returns how many problems it found, reporting each as an error.
     * Selected components, transform, baseflow, quality and, with sediment on, erosion add their
     * own validate counts. For example, an unspecified area plus a missing baseflow gives at least
     * 2.
     */
    @Override
    public int countErrors()
    {
        int unresolved = 0;
        Object[] notes =
         {
            this.getName()
        };
		// An unspecified area is reported once; only a specified area is validated.
		if (!area.isSpecified())
		{
			ErrorProcessor.notifyError(42281, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++unresolved;
		}
		else if (area.validate() != 0)
		{
			ErrorProcessor.notifyError(42282, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++unresolved;
		}
        if (canopy1 != null)
        {
            if (canopy1.isSelected())
            {
                unresolved += canopy1.validate();
            }
        }
        if (canopy2 != null)
        {
            if (canopy2.isSelected())
            {
                unresolved += canopy2.validate();
            }
        }
        if (surface1 != null)
        {
            if (surface1.isSelected())
            {
                unresolved += surface1.validate();
            }
        }
        if (surface2 != null)
        {
            if (surface2.isSelected())
            {
                unresolved += surface2.validate();
            }
        }

        // loss1 must exist and be selected. Gridded loss methods also need a ModClark transform;
        // without one each counts a single error and the loss's own validation is skipped.
        if (loss1 != null && loss1.isSelected())
        {
            if (loss1.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
					&& !transform.getMethod().equals(TransformMethod.MOD_CLARK))
            {
                ErrorProcessor.notifyError(42283, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                unresolved++;
            }
            else if (loss1.getMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT) && !transform.getMethod().equals(TransformMethod.MOD_CLARK))
            {
                ErrorProcessor.notifyError(42284, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                unresolved++;
            }
            else if (loss1.getMethod() == LossRateMethod.GRIDDED_DEFICIT_CONSTANT && !transform.getMethod().equals(TransformMethod.MOD_CLARK))
            {
                ErrorProcessor.notifyError(42290, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                unresolved++;
            }
            else if (loss1.getMethod() == LossRateMethod.GRIDDED_GREEN_AMPT && !transform.getMethod().equals(TransformMethod.MOD_CLARK))
            {
                ErrorProcessor.notifyError(42299, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                unresolved++;
            }
			else
			{
                unresolved += loss1.validate();
            }
        }
        else
        {
            ErrorProcessor.notifyError(42285, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            unresolved++;
        }
        if (loss2 != null)
        {
            if (loss2.isSelected())
            {
                unresolved += loss2.validate();
            }
        }
		if (transform != null)
        {
			unresolved += transform.validate();
		}
		else
		{
			ErrorProcessor.notifyError(42286, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			unresolved++;
        }
        if (baseflow != null)
        {
            unresolved += baseflow.validate();
        }
        else
        {
            ErrorProcessor.notifyError(42287, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            unresolved++;
        }

		if (waterQuality != null)
        {
			unresolved += waterQuality.validate();
		}
		if (erosion != null && this.isSedimentEnabled())
		{
			unresolved += erosion.validate();
		}
		// A grid group needs a gridded met model; with no met model this check is skipped.
		if (this.attachComputationSet())
        {
            if (metModel != null)
            {
                if (!metModel.isGridded())
                {
                    ErrorProcessor.notifyError(42291, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    unresolved++;
                }
            }
        }
		// Gridded snow is not accepted together with a kinematic wave transform.
		if (this.isSnowGridded())
        {
			if (this.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))
			{
				ErrorProcessor.notifyError(42300, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				unresolved++;
			}
		}
        // A named gage that cannot be found counts one error; a found gage adds its own validate
        // count when that count is positive.
        if (sweGageName != null && sweGageName.length() > 0)
        {
            TimeSeriesGage tempgage = DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE);
            if (tempgage == null)
            {
                ErrorProcessor.notifyError(42297, new Object[]
                {
                    sweGageName, this.getName()
                }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                unresolved++;
            }
            else
            {
                int success = tempgage.validate();
                if (success > 0)
				{
                    ErrorProcessor.notifyError(42298, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    unresolved += success;
                }
            }
        }
        return unresolved;
    }

    /**
     * Sets the name of the gage used to compute swe residuals.
     * @param gagename Name of gage
     * @return number of errors found
     */
    public int setSweGageName(String gagename)
    {
        // A name the DataSettings comparator finds equal returns 0 with no side effects. Otherwise
        // the name is stored (null becomes empty), the swe flags are cleared, and the element is
        // marked dirty and changed. The gage listener is rebuilt for the new gage if it is found,
        // and ComponentElement listeners get the gage state and name. Every path returns 0.
        int errors = 0;
        if (sweGageName != null && gagename != null)
        {
            if (DataSettings.getNameComparator().compare(sweGageName, gagename) == 0)
            {
                return errors;
            }
        }
        if (gagename != null && gagename.length() > 0)
        {
			sweGageName = gagename;
        }
        else
            sweGageName = "";
        setSweComputed(false);
		setDirty(true);
		setResultsChanged(true);
		if (sweGageHelper != null)
		{
			sweGageHelper.detach();
			sweGageHelper = null;
		}
		if (sweGageName != null && sweGageName.length() > 0)
		{
			TimeSeriesGage tempgage = DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE);
			if (tempgage != null)
				sweGageHelper = new ChangeListener(this, tempgage);
		}
		List temp = null;
        // The listener list is copied under its lock and walked outside it, so a callback may add
        // or remove listeners without disturbing the walk, and no callback runs while the lock is
        // held.
        synchronized (this.listeners)
        {
            temp = new ArrayList(this.listeners);
        }
        for (Iterator i = temp.iterator(); i.hasNext();)
        {
            // Listeners of other types throw ClassCastException at the cast and are skipped.
            try
            {
                ComponentElement fe = (ComponentElement) i.next();
                fe.setHasSweGage(hasSweGage());
                fe.setSweGageName(sweGageName);
            }
            catch (ClassCastException cce)
            {
            }
        }
        return errors;
    }

    /**
     * Returns true if this subbasins SWE Gage exists and can be used.
     * Returns false otherwise.
     * @return true if sweGage exists else false
     */
    public boolean hasSweGage()
    {
        // Looks the gage up on every call, so the result turns false once the gage leaves
        // DataManager, even though the name is kept.
        boolean result = false;
        if (sweGageName != null && sweGageName.length() > 0)
            if (DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE) != null)
                result = true;
        return result;
    }

	/**
	 * Returns true if swe series has been computed
	 * and is ready to use.
	 * @return true if swe series ready to read
	 * @see hms.model.basin.BasinModel#setSweComputed(boolean)
	 */
	public boolean isSweComputed()
	{
		return this.sweComputed;
	}

	/**
	 * Sets the flag informing the model if the swe series
	 * has been computed and is usable.
	 * If flag turned off the residual will also be turned off.
	 * @param flag true if ready to use
	 * @see hms.model.basin.BasinModel#isSweComputed()
	 */
	public void setSweComputed(boolean flag)
	{
		this.sweComputed = flag;
		if (flag == false)
			this.setResidualComputed(false);
	}

	/**
	 * Returns the name of the gage used to compute the swe residuals
	 * @return name of gage
	 */
	public String getSweGageName()
	{
		return sweGageName;
	}

	/**
	 * Reads swe values into given container.
	 */
	public int readSweValues(doubleArrayContainer container)
	{
		// Fills container from sweSeries, reading the gage first when the flag is clear. Returns
		// -1 without a usable gage, a negative computeSweSeries code when that read fails, and
		// otherwise the read's status.
		int result = 0;
		if (this.hasSweGage())
		{
			if (this.isSweComputed() == false)
			{
				result = computeSweSeries();
			}
			if (result == 0)
			{
				result = getSweSeriesForRun().read(container);
			}
		}
		else
		{
			result = -1;
		}
		return result;
	}

	/**
	 * Returns the observed swe series, creating it on first use.
	 */
	private ModelTimeSeries getSweDataSeries()
	{
		// A lazily made instantaneous series typed OBSERVED_SWE, carrying a MM-to-IN conversion
		// whose factor comes from UnitConversion.
		if (sweSeries == null)
		{
			double conversion = UnitConversion.getFactor(101, 201);
			sweSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MM", "IN", conversion));
			sweSeries.setType(TimeSeriesTypeEnum.OBSERVED_SWE);
		}
		return sweSeries;

	}

	/**
	 * Returns null without a gage. A failed computeSweSeries is not passed on: the series is
	 * returned as it stands, which after a failure may hold only sentinel values.
	 */
	private HmsTimeSeries getSweSeriesForRun()
	{
		HmsTimeSeries returnseries = null;
		if (hasSweGage() == false)
			return returnseries;
		if (isSweComputed() == false)
		{
			computeSweSeries();
		}
		returnseries = getSweDataSeries().getSeries();
		return returnseries;
	}

	/**
	 * Returns the residual swe series, creating it on first use.
	 */
	private ModelTimeSeries getResidualSeriesData()
	{
		// Made lazily like sweSeries, but typed RESIDUAL_SWE.
		if (residualSeries == null)
		{
			double conversion = UnitConversion.getFactor(101, 201);
			residualSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MM", "IN", conversion));
			residualSeries.setType(TimeSeriesTypeEnum.RESIDUAL_SWE);
		}
		return residualSeries;

	}

	/**
	 * Returns the swe residual series, computing it first if needed.
	 * Returns null if no gage is set.
	 * @return residual series, or null if no gage is set
	 */
	public HmsTimeSeries getResidualSweTimeSeries()
	{
		// Computes the residuals on demand when their flag is clear; the series is returned
		// whether or not that computation succeeded.
		HmsTimeSeries tseries = null;
		if (this.hasSweGage() == false)
			return tseries;
		if (isResidualComputed() == false)
		{
			this.computeResidualSeries();
		}
		tseries = this.getResidualSeriesData().getSeries();
		return tseries;
	}

	/**
	 * Returns flag indicating if the residual series has been computed
	 * and its values are ready to use.
	 * @return true if swe residuals computed
	 */
	private boolean isResidualComputed()
	{
		return this.residualComputed;
	}

	private void setResidualComputed(boolean value)
	{
		this.residualComputed = value;
	}

    /**
     * Compute swe series from gage.
     * @return zero on success, negative on failure
     */
    public int computeSweSeries()
    {
        // Reads the gage over sweSeries' window in the element's unit system. The code treats a
        // window of targetsize intervals as targetsize+1 values: 24 intervals give 25 values. When
        // all 25 are missing, or the read returns nothing, the series is filled with the sentinel,
        // the flag stays clear and -3 is returned. A partly missing read is stored, sets the flag
        // and only warns.
        if (this.isSweComputed())
            return 0;
        if (sweGageName == null || sweGageName.length() < 1)
        {
            ErrorProcessor.notifyError(42292, new Object[]
            {
                this.getName()
            }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return -1;
        }

		TimeSeriesGage tempgage = DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE);
		if (tempgage == null)
		{
			ErrorProcessor.notifyError(42292, new Object[]
			{
				this.getName()
			}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			return -2;
		}
		ModelTimeSeries data = getSweDataSeries();
		data.setUnitSystem(this.getUnitSystem());
		int system = data.getUnitSystem();
		doubleArrayContainer tempcontainer = new doubleArrayContainer();

		HecTime copystart = new HecTime(data.getStartTime());
		HecTime copyend = new HecTime(data.getEndTime());
		int readcount = tempgage.read(copystart, copyend, data.getInterval(), system, 0, tempcontainer);
		// Loads the window into the gage cache after the read when the cache holds nothing for it.
		if (tempgage.getCachedData(copystart, copyend) == null)
		{
			DataManager.getGageCache().load(tempgage.getName(), tempgage.getSource(), copystart, copyend);
		}
		int success = 0;
		int targetsize = (new HecTime(data.getStartTime())).computeNumberIntervals(new HecTime(data.getEndTime()), data.getInterval());
		if (readcount > 0)
		{
			int missing = NameUtil.countMissing(tempcontainer.array);
			if (missing == targetsize + 1)
			{
				double[] toutofrange = new double[targetsize + 1];
				Arrays.fill(toutofrange, -3.4028234663852886E38);
				data.setValues(toutofrange);
				data.commit();
				this.setSweComputed(false);
				success = -3;
				ErrorProcessor.notifyError(42292, new Object[]
				{
					this.getName()
				}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			else
			{
				data.setValues(tempcontainer.array);
				data.commit();
				this.setSweComputed(true);
				if (missing > 0)
				{
					ErrorProcessor.notifyError(42294, new Object[]
					{
						sweGageName, this.getName()
					}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
			}

		}
		else
		{
			double[] toutofrange = new double[targetsize + 1];
			Arrays.fill(toutofrange, -3.4028234663852886E38);
			data.setValues(toutofrange);
			data.commit();
			this.setSweComputed(false);
			success = -3;
			ErrorProcessor.notifyError(42292, new Object[]
			{
				this.getName()
			}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return success;
	}

    /**
     * Computes the swe residuals as simulated swe minus observed swe.
     */
    protected int computeResidualSeries()
    {
		// Each residual value is simulated minus observed swe. Simulated values come from the met
		// model's snow series of type SWE under the residual series' F part; observed values come
		// from readSweValues into precipData. For example, simulated 120.0 and observed 100.0 give
		// 20.0, and an observed sentinel stays a sentinel. Failures after the swe read fill the
		// residual series with the sentinel, clear the flag and warn.
		int returnvalue = 0;

			if (!this.isCanceled() && this.hasSweGage())
			{
				int sweresult = this.computeSweSeries();
				if (sweresult < 0)
				{
					return sweresult;
				}
				ModelTimeSeries residualseries = getResidualSeriesData();
				residualseries.setUnitSystem(this.getUnitSystem());
				// size is the outflow's size, so both read arrays must hold at least that many
				// values.
				int size = this.getOutflow().getSize();
				if (this.hasSweGage() && isSweComputed())
				{
					 doubleArrayContainer sweData = new doubleArrayContainer();
					 doubleArrayContainer precipData = new doubleArrayContainer();

					 int precipSuccess = -1;
					 int sweSuccess = -1;
					 HmsTimeSeries temp = null;
					 // metModel and its snow element must exist here.
					 List templist = this.metModel.getSnow().getSeries(residualseries.getFPart());
                Iterator i = templist.iterator();
                while (i.hasNext())
                {
                    temp = (HmsTimeSeries) i.next();
                    if (temp.getTypeItem().equals(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SWE)))
                        break;
                    temp = null;
                }
					 if (temp != null)
					 {
						 sweSuccess = temp.read(sweData);
					 }
					if (sweSuccess >= 0)
					{
						precipSuccess = readSweValues(precipData);
						// A status of -1 from readSweValues (no gage) still goes on to the
						// subtraction; only lower codes fill the series with the sentinel.
						if (precipSuccess >= -1)
						{
							double[] tempvalues = new double[size];
							for (int i2 = 0; i2 < size; i2++)
							{
								if (precipData.array[i2] == -3.4028234663852886E38)
								{
									tempvalues[i2] = -3.4028234663852886E38;
								}
								else
								{
									tempvalues[i2] = sweData.array[i2] - precipData.array[i2];
								}
							}
							residualseries.setValues(tempvalues);
							residualseries.commit();
							setResidualComputed(true);
						}
						else
						{
							double[] tempvalues = new double[size];
							Arrays.fill(tempvalues, -3.4028234663852886E38);
							residualseries.setValues(tempvalues);
							residualseries.commit();
							setResidualComputed(false);
							returnvalue = -2;
						}
					}
					else
					{
						double[] tempvalues = new double[size];
						Arrays.fill(tempvalues, -3.4028234663852886E38);
						residualseries.setValues(tempvalues);
						residualseries.commit();
						setResidualComputed(false);
						returnvalue = -1;
					}
				}
				else
				{
					double[] tempvalues = new double[size];
					Arrays.fill(tempvalues, -3.4028234663852886E38);
					residualseries.setValues(tempvalues);
					residualseries.commit();
					setResidualComputed(false);
					returnvalue = -3;
				}
				if (returnvalue != 0)
				{
					ErrorProcessor.notifyError(42295, new Object[]
					{
						this.getName()
					}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				}
				return returnvalue;
			}
			return -1;
	}

	/**
	 * Passes the element's area to the met model before its preparation; returns 0 without a met
	 * model.
	 */
	public int prepareFromBasin(Cell sourceCell)
    {
        int result = 0;
        if (metModel != null)
        {
        	metModel.setArea(area);
			result = metModel.prepareFromBasin(sourceCell);
        }
        return result;
    }

	/**
	 * Prepares a run and returns the first nonzero status. Inflows are prepared first; when there
	 * is no data for the empty name, preparation stops there. The met model then processes the
	 * time, with grid cells handed over first. Next the grid group, the snow runner, or each
	 * selected plane component plus the transform is prepared. Baseflow and erosion must exist, or
	 * -1 results. On success the downstream element is marked changed.
	 */
	@Override
	public int prepareRun(HecTime time, boolean abandon)
    {
        int result = 0;
        if (getInflowCount() > 0)
        {
            result = super.prepareRun(time, abandon);
            if (result < 0)
            {
                return result;
            }
        }
        if (!this.hasDataFor(""))
        {
            return result;
        }
        super.resetForCompute();
		if (metModel != null)
        {
			if (gridCell != null)
			{
				metModel.setGridCells(gridCell.getCells());
			}
			result = metModel.processTime(time, abandon);
            if (result != 0)
            {
                return result;
            }
			// On the grid path the grid group is prepared in place of the snow runner, the plane
			// components and the transform.
			if (gridCell != null)
			{
				gridCell.prepareRun();
			}
			else
			{
				this.getSnowComputation();
				if (elevationBand != null)
				{
					result = elevationBand.prepareRun(abandon);
					if (result != 0)
					{
						return result;
					}
				}
				else
				{
					if (this.canopy1 != null)
					{
						if (this.canopy1.isSelected())
						{
							result = this.canopy1.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
					if (this.canopy2 != null)
					{
						if (this.canopy2.isSelected())
						{
							result = this.canopy2.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
					if (surface1 != null)
					{
						if (surface1.isSelected())
						{
							result = surface1.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
					if (surface2 != null)
					{
						if (surface2.isSelected())
						{
							result = surface2.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
					if (this.loss1 != null)
					{
						if (this.loss1.isSelected())
						{
							result = this.loss1.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
					if (this.loss2 != null)
					{
						if (this.loss2.isSelected())
						{
							result = this.loss2.prepareRun(abandon);
							if (result != 0)
							{
								return result;
							}
						}
					}
				}
				if (transform != null)
				{

					result = transform.prepareRun(abandon);

					if (result != 0)
					{
						return result;
					}

				}

				else
				{
					return -1;
				}
			}

			if (this.baseflow != null)
			{
				result = baseflow.prepareRun(abandon);

				if (result != 0)
				{
					return result;
				}
			}
			else
			{
				return -1;
			}
			if (erosion != null)
			{
				// Erosion is checked only when the basin computes sediment.
				result = this.isSedimentEnabled() ? erosion.prepareRun(abandon) : 0;
				if (result != 0)
				{
					return result;
				}
				else
				{
					BasinElement3 testelement = getDownstreamElement();
					if (testelement != null)
					{
						testelement.setResultsChanged(true);
					}

				}
				return result;
			}
			return -1;
		}
		else
		{
			return -1;
		}
	}

	/**
	 * Checks, in this order and stopping at the first true: the superclass, the swe gage's
	 * modified time and (when TimeSeriesGage.checkDataTime is set) its data-modified time, the met
	 * model, each component (second-plane ones only while selected), quality, then erosion. The
	 * answer is stored in computeState, so later calls return it until the state is UNKNOWN again.
	 */
	@Override
	public boolean needsCompute(HecTime time, String name)
	{
		// reuse the earlier answer unless it is still unknown
		if (!computeState.is(ComputeState.UNKNOWN))
		{
			if (computeState.is(ComputeState.NOT_NEEDED))
			{
				return false;
			}
			return true;
		}
		boolean needed = super.needsCompute(time, name);
		if (!needed && sweGageName != null && sweGageName.length() > 0)
		{
			TimeSeriesGage tempgage = DataManager.findGage(sweGageName, TimeSeriesGageType.SWE_GAGE);
			if (tempgage != null)
			{
				// A gage changed after the given time means a recompute is needed.
				needed = time.lessThan(tempgage.getModifiedTime());
				if (!needed && TimeSeriesGage.checkDataTime)
				{
					needed = time.lessThan(tempgage.getDataModifiedTime());
				}
			}
		}
		if (!needed && metModel != null)
		{
			needed = metModel.needsCompute(time, name);
		}
		if (!needed && canopy1 != null)
		{
			needed = canopy1.needsCompute(time, name);
		}
		if (!needed && canopy2 != null && canopy2.isSelected())
		{
			needed = canopy2.needsCompute(time, name);
		}
		if (!needed && surface1 != null)
		{
			needed = surface1.needsCompute(time, name);
		}
		if (!needed && surface2 != null && surface2.isSelected())
		{
			needed = surface2.needsCompute(time, name);
		}
		if (!needed && loss1 != null)
		{
			needed = loss1.needsCompute(time, name);
		}
		if (!needed && loss2 != null && loss2.isSelected())
		{
			needed = loss2.needsCompute(time, name);
		}
		if (!needed && transform != null)
		{
			needed = transform.needsCompute(time, name);
		}
		if (!needed && waterQuality != null)
		{
			needed = waterQuality.needsCompute(time, name);
		}
		if (!needed && erosion != null)
		{
			needed = erosion.needsCompute(time, name);
		}
		if (needed)
		{
			computeState = ComputeState.NEEDED;
		}
		else
		{
			computeState = ComputeState.NOT_NEEDED;
		}
		return needed;
	}

	/**
	 * True when the superclass or the met model has a series of that name; prepareRun and compute
	 * ask with an empty name.
	 */
	@Override
	public boolean hasDataFor(String name)
    {
        if (super.hasDataFor(name))
            return true;
        if (metModel != null && metModel.hasSeriesNamed(name))
        {
            return true;
        }
        return false;
    }

	/**
	 * With sediment enabled, this makes sure an erosion component exists and refreshes its grade
	 * data; with sediment disabled it sets the method to UNSPECIFIED. With quality enabled, any
	 * other quality method is switched to ZERO, handing the old component to copyFrom; with
	 * quality disabled the component is released.
	 */
	@Override
	protected void updateQualityModule()
	{
		super.updateQualityModule();
		if (this.isSedimentEnabled())
		{
			if (erosion == null)
			{
				setErosionMethod(SedimentMethod.UNSPECIFIED);
			}
			erosion.refreshGradeData();
		}
		else
		{
			setErosionMethod(SedimentMethod.UNSPECIFIED);
		}
		if (isQualityEnabled())
		{
			setWaterQualityMethod(SubbasinQualityMethod.ZERO);
		}
		else
		{
			clearWaterQualityMethod();
		}

	}

	@Override
	public int getSubcomponentCount()
    {
        return 1;
    }

    /**
     * Computes the element's outflow and returns 0 or a status. An element with no inflows, or
     * whose inflows return 1, and with no data for the empty name is marked computed and returns
     * 1. Otherwise canopy1, surface1, loss1, transform and baseflow must exist (else -1), and
     * gridded loss methods need ModClark without gridded snow. Each plane is computed before
     * runPreparation and runFinalization; a cancel gives -1.
     */
    @Override
    public synchronized int compute()
   {
        int unresolved = 1;
        if (this.getInflowCount() > 0)
        {
            unresolved = super.compute();
        }
		// unresolved is still 1 when there are no inflows, so such an element without data stops
		// here.
		if (unresolved == 1 && !this.hasDataFor(""))
		{
			setComputed(true);
			return 1;
		}

		startCompute();

        if (canopy1 == null || surface1 == null || this.loss1 == null || transform == null || baseflow == null)
        {
            return -1;
        }
        if (loss1.getMethod().equals(LossRateMethod.GRIDDED_SCS_LOSS)
                || loss1.getMethod().equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)
                || loss1.getMethod().equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)
                || loss1.getMethod().equals(LossRateMethod.GRIDDED_GREEN_AMPT))
        {
            if (!transform.getMethod().equals(TransformMethod.MOD_CLARK))
            {
                Object[] notes =
                {
                    this.getName()
                };
                ErrorProcessor.notifyError(42289, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            if (this.isSnowGridded())
            {
                Object[] notes =
                {
                    this.getName()
                };
                ErrorProcessor.notifyError(42296, notes, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
        }

		// With gridded snow, the runner computes the whole run window and the plane steppers are
		// skipped.
		if (this.isSnowGridded())
        {
			this.getSnowComputation();
			if (elevationBand != null)
			{
				unresolved = elevationBand.compute(DataManager.getRunStart(), DataManager.getRunEnd());
				if (unresolved < 0)
				{
					return unresolved;
				}
			}
		}
        else
        {
            // The first plane is computed only when canopy, surface and loss are all selected. A
            // LossRateModel runs through a BasinStepper over the run window; any other loss runs
            // its own compute unless it is already computed.
            if (canopy1 != null && surface1 != null && loss1 != null)
            {
                if (canopy1.isSelected() && surface1.isSelected() && loss1.isSelected())
                {
                    BasinStepper temp = new BasinStepper(this);
                    if (loss1 instanceof LossRateModel)
                    {
                        temp.setComponents(canopy1, getCanopy1Params(), surface1,
									   (LossRateModel) loss1);
                        canopy1.setEvapotranspiration(this.getEvapElement());
                        temp.setContinuous(loss1.isContinuous());
                        unresolved = temp.compute(DataManager.getRunStart(),
										 DataManager.getRunEnd());
				}
				else if (loss1.isComputed())
                    {

                    }
                    else
                    {
                        unresolved = loss1.compute();
                        Thread.yield();
                    }
                    if (unresolved != 0)
                    {
                        return unresolved;
                    }
                }
            }
            // The second plane runs when loss2 is selected. Its stepper uses canopy2 and surface2
            // and takes its continuous flag from loss1, as setComputeStep does.
            if (loss2 != null)
            {
				if (loss2.isSelected())
				{
					if (loss2 instanceof LossRateModel)
					{
						BasinStepper temp = new BasinStepper(this);
						temp.setComponents(canopy2, getCanopy2Params(), surface2,
							   (LossRateModel) loss2);
						canopy2.setEvapotranspiration(this.getEvapElement());
						temp.setContinuous(loss1.isContinuous());
						unresolved = temp.compute(DataManager.getRunStart(),
										 DataManager.getRunEnd());
					}
					else if (loss2.isComputed())
					{

					}
					else
					{
						unresolved = loss2.compute();
						Thread.yield();
					}
					if (unresolved != 0)
					{
						return unresolved;
					}
				}
            }
        }
        // Without ModClark, the transform's data count must be 0 for the run to go on.
        if (!transform.getMethod().equals(TransformMethod.MOD_CLARK))
        {
            unresolved = isCanceled() ? -1 : transform.getDataCount();
            if (unresolved != 0)
            {
                return unresolved;
            }

        }
        Thread.yield();
        unresolved = isCanceled() ? -1 : this.runPreparation();
        if (unresolved < 0)
        {
            return unresolved;
        }
		// runFinalization's status is what compute returns when the run is not cancelled.
		unresolved = isCanceled() ? -1 : this.runFinalization();

		// The results are current, as runComputation marks them, so the elements downstream may
		// compute their residuals.
		if (!isCanceled())
		{
			setResultsChanged(false);
		}
		// The element is marked computed even when cancelled; -1 then reports the cancel.
		setComputed(true);
		if (isCanceled())
		{
			return -1;
		}
		Thread.yield();
		return unresolved;
    }

    /**
     * Runs baseflow, then the outflow scaling, then erosion and quality when enabled, returning
     * the first nonzero status. Both factors multiply the outflow after baseflow.compute: a flow
     * ratio of 0.8 and a scale factor of 2.0 give 1.6 times the outflow.
     */
    private int runPreparation()
    {
        int result = 0;
        result = baseflow.compute();
        if (result != 0)
            return result;
		if (flowRatio.isSpecified())
		{
			scaleSeries(flowRatio.getDouble());
		}
        if (this.scaleFactor != -3.4028234663852886E38)
        {
            scaleSeries(scaleFactor);
        }
        Thread.yield();
		// erosion must exist when sediment is enabled.
		if (this.isSedimentEnabled())
		{
			result = erosion.compute();
			if (result != 0)
				return result;
			Thread.yield();
		}
		if (this.isQualityEnabled())
		{
			result = this.runQualityStep();
			if (result != 0)
				return result;
			Thread.yield();
		}
        return result;
    }

    /**
     * Computes flow, stage and swe residuals where gages are named, and applies the blend; results
     * are marked current before each residual step. Only blend and observed-stage failures return
     * early; the statuses of the residual methods are not returned.
     */
    private int runFinalization()
    {
        int result = 0;
		String gagename = this.getObservedFlowGageName();
		if (gagename != null && gagename.length() > 0)
		{
			setResultsChanged(false);
			this.computeFlowResiduals();
		}
		if (this.getBlendObject() != null)
        {
            result = this.getBlendObject().applyBlend();
            if (result < 0)
            {
                return result;
            }
        }
		if (this.hasObservedStage())
        {
			result = this.computeObservedStage();
			if (result < 0)
			{
				return result;
			}
			gagename = this.getObservedStageGageName();
			if (gagename != null && gagename.length() > 0)
			{
				setResultsChanged(false);
				this.computeStageResiduals();
			}
		}
		gagename = this.getSweGageName();
		if (gagename != null && gagename.length() > 0)
		{
			setResultsChanged(false);
			this.computeResidualSeries();
		}
		Thread.yield();
		return result;
	}

	/**
	 * Sets the compute step and builds the interval machinery. Gridded snow gives the step to the
	 * met model and the snow runner, and a grid group gives it to its cells. Otherwise it goes to
	 * the met model and a new lossCalc1, which gets components only for a LossRateModel. A
	 * selected LossRateModel loss2 also gets lossCalc2. computeInterval on the plane path needs
	 * this to have run. Erosion gets the step unless its method is UNSPECIFIED.
	 */
	public void setComputeStep(int minutesPerStep)
    {
        if (this.isSnowGridded())
        {
			this.getMetModel().setComputeStep(minutesPerStep);
			SnowComponentRunner elevBand = this.getSnowComputation();
			if (elevBand != null)
			{
				elevBand.setComputeStep(minutesPerStep);
			}
        }
        else
        {
            if (this.attachComputationSet())
            {
				// The local gridCell is the field itself, returned by detachComputationSet.
				BasinElementGroup gridCell = this.detachComputationSet();
				if (gridCell != null)
				{
					gridCell.setTimeStep(minutesPerStep);
				}
			}
			else
			{
				this.getMetModel().setComputeStep(minutesPerStep);
                lossCalc1 = new BasinStepper(this);
                if (loss1 instanceof LossRateModel)
                {
                    lossCalc1.setComponents(this.canopy1, this.getCanopy1Params(), this.surface1,
								(LossRateModel) loss1);
                    this.canopy1.setEvapotranspiration(this.getEvapElement());
                    boolean logical = loss1.isContinuous();
                    lossCalc1.setContinuous(logical);
                    lossCalc1.setComputeStep(minutesPerStep);
                }
                lossCalc2 = null;
                if (loss2 != null)
                {
                    if (loss2.isSelected())
                    {
                        if (loss2 instanceof LossRateModel)
                        {
                            lossCalc2 = new BasinStepper(this);
                            lossCalc2.setComponents(this.canopy2, this.getCanopy2Params(), this.surface2,
                                        (LossRateModel) loss2);
                            this.canopy2.setEvapotranspiration(this.getEvapElement());
                            // lossCalc2 takes its continuous flag from loss1, as compute does.
                            boolean logical = loss1.isContinuous();
                            lossCalc2.setContinuous(logical);
                            lossCalc2.setComputeStep(minutesPerStep);
                        }
                    }
                }
            }
        }
        if (this.erosion != null)
        {
            if (!erosion.getGradeScale().equals(SedimentMethod.UNSPECIFIED))
            {
                erosion.setComputeStep(minutesPerStep);
            }
        }
    }

    /**
     * Resets states and initializes the met model in the element's unit system. On the plane path
     * it then checks the transform data and converts its runoff. Preparation and finalization
     * follow. Returns a negative reset, data-count or preparation status, and otherwise 0 whatever
     * finalization returned. The downstream element is marked changed and this one computed.
     */
    protected int runComputation()
    {
        int unresolved = 0;
		if (this.isSnowGridded())
		{
			this.getSnowComputation().resetStates();
		}
		unresolved = this.resetForRun();
		if (unresolved < 0)
		{
			return unresolved;
		}
        this.getMetModel().setUnitSystem(this.getUnitSystem());
        this.getMetModel().initialize();
		if (this.attachComputationSet())
		{
		}
		else
		{
			unresolved = this.isPairedAdjusted().getDataCount();
			if (unresolved < 0)
			{
				return unresolved;
			}
			this.isPairedAdjusted().getRunoffData().convertToUnitSystem(this.getUnitSystem());

		}
		unresolved = this.runPreparation();
		if (unresolved < 0)
		{
			return unresolved;
		}
		setResultsChanged(false);
		unresolved = this.runFinalization();
		BasinElement3 dselement = getDownstreamElement();
		if (dselement != null)
		{
			dselement.setResultsChanged(true);
		}
		setComputed(true);
		return 0;
	}

	/**
	 * Needs the met model with its evapotranspiration and snow, and canopy1, surface1 and loss1.
	 * Passes the unit system to the evapotranspiration through setRank and resets each state.
	 * Returns 0.
	 */
	private int resetForRun()
	{
		int result = 0;
		int unitSystem = this.getUnitSystem();
		this.getMetModel().getEvapotranspiration().setRank(unitSystem);
		this.getSedimentOutSeries().resetStates();
		this.getSnowModel().resetStates();
		this.getStageSeriesRaw().resetStates();
		this.sortChildren().resetStates();
		return result;
	}

	/**
	 * Computes canopy1's interval only when a grid group exists; otherwise returns 0.
	 */
	protected int computeAttachedInterval(int seriesindex, HecTime timeint, int adjustedcurve)
	{
		int success = 0;
		if (this.attachComputationSet())
        {
            success = this.getSedimentOutSeries().computeInterval(seriesindex, timeint, adjustedcurve);
        }
        return success;
    }

    /**
     * Advances longwave and then shortwave radiation for the interval before any other work, then
     * computes one interval on the grid, snow or plane path. On the plane path both steppers get
     * the same precipitation value and store their results after each step; the first negative
     * status is returned.
     */
    public int computeInterval(int seriesindex, HecTime timeint, int adjustedcurve)
    {
        int success = 0;
        this.getLongwaveRadiation().advanceAndCompute(seriesindex, timeint, adjustedcurve);
        this.getShortwaveRadiation().advanceAndCompute(seriesindex, timeint, adjustedcurve);
		if (this.attachComputationSet())
		{
			success = this.detachComputationSet().accumulateStep(seriesindex, timeint, adjustedcurve);
			if (success < 0)
				return success;
		}
		else if (this.isSnowGridded())
		{
			double precipValue = this.getPrecipitationAt(timeint, adjustedcurve);
			success = this.getSnowComputation().computeInterval(seriesindex, timeint, adjustedcurve, precipValue);
		}
		else
        {
            double precipValue = this.getPrecipitationAt(timeint, adjustedcurve);
            // lossCalc1 must have been built by setComputeStep.
            success = lossCalc1.computeInterval(seriesindex, timeint, adjustedcurve, precipValue);
            if (success < 0)
                return success;
			lossCalc1.storeResults(seriesindex);
            if (lossCalc2 != null)
            {
                success = lossCalc2.computeInterval(seriesindex, timeint, adjustedcurve, precipValue);
                if (success < 0)
                {
					return success;
				}
				lossCalc2.storeResults(seriesindex);
			}
		}
		return success;
    }

	/**
	 * A missing quality component is created as ZERO before computing.
	 */
	private int runQualityStep()
	{
		if (waterQuality == null)
		{
			selectWaterQualityMethod(SubbasinQualityMethod.ZERO);
		}
		return waterQuality.compute();
	}

	/**
	 * A sentinel or 1.0 factor leaves the outflow as it is. Otherwise each value from index 0 to
	 * getLastIndex inclusive is multiplied and the series committed; for example, 10, 20, 30 with
	 * 0.5 become 5, 10, 15.
	 */
	public void scaleSeries(double scalefactor)
	{
		if (scalefactor == -3.4028234663852886E38)
            return;
		else if (scalefactor == 1.0)
            return;//should be NOP when no scaling
        ModelTimeSeries series12 = this.getOutflow();
        int position = 0;
        int count = series12.getLastIndex();
        count++;
        for (position = 0; position < count; position++)
        {
            series12.setValue(position, series12.getValue(position)
                          * scalefactor );
        }
        series12.commit();
	}

    /**
     * Copies settings from another subbasin; any other element type is ignored and 0 is returned.
     * Each component present in the source is set to the source's method (reusing ours when it
     * matches) and then copies the source's values. A component the source lacks is released
     * without an event. The transform is set after the plane components, so kinematic wave finds
     * the copied second plane and keeps it.
     */
    @Override
    public synchronized int copyFrom(BasinElement3 copyparent)
    {
        if(copyparent.getComponentType().equals(ComponentType.SUB_BASIN))
        {
            BasinModel subbasin = (BasinModel) copyparent;

            int success = super.copyFrom(copyparent);
            if (success < 0)
            {
                return success;
            }
            // The flow ratio and gage name go through their setters, which fire events when the
            // values differ.
            setFlowRatioValue(subbasin.getFlowRatio().getValue());
            setSweGageName(subbasin.sweGageName);
            if (subbasin.getSedimentOutSeries() != null)
            {
                this.setCanopy1Method(subbasin.getCanopyMethod());
                if (canopy1 != null)
                {
                    canopy1.copyFrom(subbasin.getSedimentOutSeries());
                }
            }
            else
            {
                if (canopy1 != null)
                {
                    canopy1.release();
                    canopy1 = null;
                }
            }
            if (subbasin.getStageOutSeries() != null)
            {
                this.setCanopy2Method(subbasin.getStageOutSeries().getMethod());
                if (canopy2 != null)
                {
                    canopy2.copyFrom(subbasin.getStageOutSeries());
                }
            }
            else
            {
                if (canopy2 != null)
                {
                    canopy2.release();
                    canopy2 = null;
                }
            }
			if (subbasin.getStageSeriesRaw() != null)
			{
                setSurface1Method(subbasin.getSurfaceMethod());
				if (surface1 != null)
				{
					surface1.copyFrom(subbasin.getStageSeriesRaw());
				}
            }
            else
            {
                if (surface1 != null)
                {
					surface1.release();
					surface1 = null;
				}
			}
			if (subbasin.getStageOutSeriesRaw() != null)
			{
                setSurface2Method(subbasin.getStageOutSeriesRaw().getMethod());
				if (surface2 != null)
				{
					surface2.copyFrom(subbasin.getStageOutSeriesRaw());
				}
            }
            else
            {
                if (surface2 != null)
                {
					surface2.release();
					surface2 = null;
				}
            }
			if (subbasin.sortChildren() != null)
			{
                setLoss1Method(subbasin.getLossRateMethod());
				if (loss1 != null)
				{
					loss1.copyFrom(subbasin.sortChildren());
				}
            }
            else
            {
                if (loss1 != null)
                {
					loss1.release();
					loss1 = null;
				}
			}
			if (subbasin.isResidualFlowAdjusted() != null)
			{
                setLoss2Method(subbasin.isResidualFlowAdjusted().getMethod());
				if (loss2 != null)
				{
					loss2.copyFrom(subbasin.isResidualFlowAdjusted());
				}
            }
            else
            {
				if (loss2 != null)
				{
					loss2.release();
					loss2 = null;
				}
            }
			if (subbasin.isPairedAdjusted() != null)
			{
                setTransformMethod(subbasin.getTransformMethod());
				if (transform != null)
				{
					transform.copyFrom(subbasin.isPairedAdjusted());
				}
            }
            else
            {
				if (transform != null)
				{
					transform.release();
					transform = null;
				}
            }
			if (subbasin.getBaseflow() != null)
			{
                setBaseflowMethod(subbasin.getBaseflowMethod());
				if (baseflow != null)
				{
					baseflow.copyFrom(subbasin.getBaseflow());
				}
			}
			else
			{
				if (baseflow != null)
				{
					baseflow.release();
					baseflow = null;
				}
			}
			if (subbasin.waterQuality != null)
			{
				this.setWaterQualityMethod(subbasin.getWaterQualityMethod());
				if (waterQuality != null)
				{
					waterQuality.copyFrom(subbasin.waterQuality);
				}
			}
			else
			{
				if (waterQuality != null)
				{
					waterQuality.release();
					waterQuality = null;
				}
			}
			if (subbasin.getErosion() != null)
            {
				setErosionMethod(subbasin.getErosionType());
				if (erosion != null)
				{
					erosion.copyFrom(subbasin.getErosion());
				}
			}
			else
			{
				if (erosion != null)
				{
					erosion.release();
					erosion = null;
				}
			}
        }
        return 0;
    }

    /**
     * Prints the superclass summary, then the flow ratio to 2 places when specified, the gage
     * name, and the selected plane components. Next come the transform and baseflow, and quality
     * and erosion when enabled. The dirty flag is cleared at the end.
     */
    @Override
    public synchronized void printSummary(PrintWriter writer)
    {
        super.printSummary(writer);
        if (flowRatio.isSpecified())
            writer.println("     Flow Ratio: " + flowRatio.format(2));
        if (sweGageName != null && sweGageName.length() > 0)
        {
            writer.println("     Observed Swe Gage: " + sweGageName);
        }
        if (canopy1 != null)
        {
            if (canopy1.isSelected())
                this.canopy1.printSummary(writer);
        }
        if (canopy2 != null)
        {
            if (canopy2.isSelected())
            {
                this.canopy2.printSummary(writer);
            }
        }
		if (surface1 != null)
		{
			if (surface1.isSelected())
			{
				this.surface1.printSummary(writer);
			}
		}
		if (surface2 != null)
        {
			if (surface2.isSelected())
			{
				this.surface2.printSummary(writer);
			}
        }
        if (loss1 != null)
        {
            if (loss1.isSelected())
                this.loss1.printSummary(writer);
        }
        if (loss2 != null)
        {
            if (loss2.isSelected())
            {
                this.loss2.printSummary(writer);
            }
        }
        if (transform != null)
            this.transform.printSummary(writer);
        if (baseflow != null)
            this.baseflow.printSummary(writer);
		if (waterQuality != null)
		{
			if (this.isQualityEnabled())
			{
				waterQuality.printSummary(writer);
			}
		}
		if (erosion != null)
		{
			if (this.isSedimentEnabled())
			{
				erosion.printSummary(writer);
			}
		}
		setDirty(false);
	}

    /**
     * Writes the superclass state, then one of three things: the grid summary alone (returning 0
     * with no End record), the snow runner's state, or each plane component's state. The transform
     * and baseflow follow. Canopy and surface stop on a negative status; loss, transform and
     * baseflow stop on any nonzero one.
     */
    @Override
    public int writeState(PrintWriter writer)
    {
        int result = super.writeState(writer);
        if (result != 0)
            return result;
        if (this.gridCell != null)
        {
            gridCell.writeSummary(writer);
            return 0;
        }
		if (this.elevationBand != null)
        {
            elevationBand.writeState(writer);
		}
		else
		{
			if (canopy1 != null)
			{
				result = this.canopy1.writeState(writer);
				if (result < 0)
				{
					return result;
				}
			}
			if (canopy2 != null)
			{
				result = this.canopy2.writeState(writer);
				if (result < 0)
				{
					return result;
				}
			}
			if (surface1 != null)
			{
				result = this.surface1.writeState(writer);
				if (result < 0)
				{
					return result;
				}
			}
			if (surface2 != null)
			{
				result = this.surface2.writeState(writer);
				if (result < 0)
				{
					return result;
				}
			}
			if (loss1 != null)
			{
				result = this.loss1.writeState(writer);
				if (result != 0)
				{
					return result;
				}
			}
			if (loss2 != null)
			{
				result = this.loss2.writeState(writer);
				if (result != 0)
				{
					return result;
				}
			}
		}
        if (this.transform != null)
        {
            result = this.transform.writeState(writer);
            if (result != 0)
                return result;
        }
        if (baseflow != null)
        {
            result = this.baseflow.writeState(writer);
            if (result != 0)
                return result;
        }
        // The End marker closes this element's block; checkTimeSeries stops reading there.
        writer.println("End:");
        return 0;
    }

	/**
	 * Reads run state from the records up to the first End key, handing the whole list to the
	 * component whose key heads a block. Canopy/Canopy1, Surface/Surface1 and Loss/Loss1 reach the
	 * first plane. Missing components are passed over, but their heads are still marked processed,
	 * except GridCell, which stays unmarked. Every path returns 0.
	 */
	@Override
	public int checkTimeSeries(List templist)
    {

        int result = 0;
        int count = templist.size();
        ParameterRecord record = null;
        for (int i = 0; i < count; i++)
        {
            record = (ParameterRecord) templist.get(i);
            if (record.processed)
            {

            }
            else if (record.key.compareToIgnoreCase("GridCell") == 0)
            {
                if (this.gridCell != null)
                    this.gridCell.parseRecords(templist);
            }
            else if (record.key.compareToIgnoreCase("ElevationBand") == 0)
            {
                if (this.elevationBand != null)
                    this.elevationBand.readState(templist);
                record.processed = true;
            }
            else if (record.key.compareToIgnoreCase("Canopy") == 0
                     || record.key.compareToIgnoreCase("Canopy1") == 0)
            {
                if (this.canopy1 != null)
                    this.canopy1.readState(templist);
                record.processed = true;
            }
            else if (record.key.compareToIgnoreCase("Canopy2") == 0)
            {
                if (this.canopy2 != null)
                    this.canopy2.readState(templist);
                record.processed = true;
            }
            else if (record.key.compareToIgnoreCase("Surface") == 0
                     || record.key.compareToIgnoreCase("Surface1") == 0)
            {
                if (this.surface1 != null)
                    this.surface1.readState(templist);
                record.processed = true;
            }
            else if (record.key.compareToIgnoreCase("Surface2") == 0)
            {
                if (this.surface2 != null)
                    this.surface2.readState(templist);
                record.processed = true;
            }
            else if (record.key.compareToIgnoreCase("Loss") == 0
                    || record.key.compareToIgnoreCase("Loss1") == 0)
			{
				if (this.loss1 != null)
					this.loss1.readState(templist);
				record.processed = true;
			}
			else if (record.key.compareToIgnoreCase("Loss2") == 0)
			{
				if (this.loss2 != null)
					this.loss2.readState(templist);
				record.processed = true;
			}
			else if (record.key.compareToIgnoreCase("Transform") == 0)
			{
				if (this.transform != null)
					this.transform.readState(templist);
				record.processed = true;
			}
			else if (record.key.compareToIgnoreCase("Baseflow") == 0)
			{
				if (this.baseflow != null)
					this.baseflow.readState(templist);
				record.processed = true;
			}
			else if (record.key.compareToIgnoreCase("Erosion") == 0)
			{
				if (this.erosion != null)
					this.erosion.readState(templist);
				record.processed = true;
			}
			else if (record.key.compareToIgnoreCase("End") == 0)
			{
				return result;
			}
		}
		return result;
	}

	/**
	 * Gathers the outflow series in this order: superclass, met series for the path's F part,
	 * observed and residual swe when computed, plane 1 then selected plane 2 outputs, excess and
	 * loss series (cumulative ones when settings ask), transform, baseflow. The groups follow the
	 * same order as getOutflowSeriesIds.
	 */
	@Override
	public List getOutflowSeries()
    {
        List seriesList = super.getOutflowSeries();
        if (metModel != null)
        {
            seriesList.addAll( metModel.getSeriesNamed(getPathname().fPart()));
        }
		if (this.hasSweGage() && this.isSweComputed())
		{
			HmsTimeSeries temp = this.getSweSeriesForRun();
			if (temp != null)
			{
				temp.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_SWE));
				seriesList.add(temp);
			}
			// getResidualSweTimeSeries computes the residuals here when their flag is clear.
			HmsTimeSeries temp2 = this.getResidualSweTimeSeries();
			if (temp2 != null)
			{
				temp2.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_SWE));
				seriesList.add(temp2);
			}
		}
		if (canopy1 != null)
		{
			List listtemp = this.canopy1.getOutputSeries();
			seriesList.addAll(listtemp);
			if (canopy2 != null)
			{
				if (canopy2.isSelected())
				{
					seriesList.addAll(this.canopy2.getOutputSeries());
				}
			}
		}
		if (surface1 != null)
		{
			seriesList.addAll(this.surface1.getOutputSeries());
			if (surface2 != null)
			{
				if (surface2.isSelected())
				{
					seriesList.addAll(this.surface2.getOutputSeries());
				}
			}
		}
		if (loss1 != null)
		{
			seriesList.addAll(this.loss1.getOutputSeries());
			if (loss2 != null)
			{
				if (loss2.isSelected())
				{
					seriesList.addAll(this.loss2.getOutputSeries());
				}
			}
			// The excess and loss builders need surface1, loss1 and transform to exist.
			HmsTimeSeries temp = this.buildPrecipExcessSeries();
			if (temp != null)
			{
				temp.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_EXCESS));
				seriesList.add(temp);
			}
			if (DataManager.getSettings().isCumulativeOutput())
			{
				HmsTimeSeries temp2 = this.buildCumulativeExcessSeries();
				temp2.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_EXCESS));
				seriesList.add(temp2);
			}
			temp = this.buildPrecipLossSeries();
			if (temp != null)
			{
				temp.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_LOSS));
				seriesList.add(temp);
			}
			if (DataManager.getSettings().isCumulativeOutput())
			{
				HmsTimeSeries temp2 = this.buildCumulativeLossSeries();
				temp2.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LOSS));
				seriesList.add(temp2);
			}

		}
		if (transform != null)
		{
			seriesList.addAll(this.transform.getOutputSeries());
		}
		if (baseflow != null)
		{
			seriesList.addAll(this.baseflow.getOutputSeries());
        }
        return seriesList;
    }

    /**
     * Lists types in the same groups as getOutflowSeries. The two swe types and the excess and
     * loss types are listed without checking that their series exist.
     */
    @Override
    public List getOutflowSeriesIds()
    {
        List s = super.getOutflowSeriesIds();
        if (metModel != null)
        {
            s.addAll(metModel.getOutputTypes());
        }
		if (this.hasSweGage() && this.isSweComputed())
		{

			s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.OBSERVED_SWE));
			s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESIDUAL_SWE));
		}
		if (canopy1 != null)
		{
			s.addAll(canopy1.getOutputTypes());
			if (canopy2 != null)
			{
				if (canopy2.isSelected())
				{
					s.addAll(canopy2.getOutputTypes());
				}
			}
		}
		if (surface1 != null)
		{
			s.addAll(surface1.getOutputTypes());
			if (surface2 != null)
			{
				if (surface2.isSelected())
				{
					s.addAll(surface2.getOutputTypes());
				}
			}
		}
		if (loss1 != null)
		{
			s.addAll(loss1.getOutputTypes());
			if (loss2 != null)
			{
				if (loss2.isSelected())
				{
					s.addAll(loss2.getOutputTypes());
				}
			}
			s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_EXCESS));
			if (DataManager.getSettings().isCumulativeOutput())
			{
				s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_EXCESS));
			}
			s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.PRECIP_LOSS));
			if (DataManager.getSettings().isCumulativeOutput())
			{
				s.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LOSS));
			}
		}
		if (transform != null)
		{
			s.addAll(this.transform.getOutputTypes());
		}
		if (baseflow != null)
		{
			s.addAll(this.baseflow.getOutputTypes());
		}
		return s;
	}

	/**
	 * Adds erosion output only when sediment is enabled and an erosion component exists.
	 */
	@Override
	public List getSedimentSeries()
	{
		List result = super.getSedimentSeries();
		if (this.isSedimentEnabled() && erosion != null)
		{
			result.addAll(this.erosion.getOutputSeries());
		}
		return result;
	}

	/**
	 * Adds quality output only when quality is enabled and a component exists.
	 */
	@Override
	public List getQualitySeries()
	{
		List result = super.getQualitySeries();
		if (this.isQualityEnabled() && waterQuality != null)
		{
			result.addAll(waterQuality.getOutputSeries());
		}
		return result;
	}

	/**
	 * Adds the swe gage as a SWE_GAGE identifier when one is named, then each component's own
	 * references.
	 */
	@Override
	public void collectReferences(DataIdentifierSet summary)
	{
		super.collectReferences(summary);
		if (sweGageName != null && sweGageName.length() > 0)
		{
			summary.add(new DataIdentifier(summary, sweGageName,
										TimeSeriesGageType.SWE_GAGE));
		}
		if (canopy1 != null)
		{
			this.canopy1.collectReferences(summary);
		}
		if (this.canopy2 != null)
		{
			this.canopy2.collectReferences(summary);
		}
		if (surface1 != null)
		{
			this.surface1.collectReferences(summary);
		}
		if (surface2 != null)
		{
			this.surface2.collectReferences(summary);
		}
		if (this.loss1 != null)
		{
			this.loss1.collectReferences(summary);
		}
		if (this.loss2 != null)
		{
			this.loss2.collectReferences(summary);
		}
		if (this.transform != null)
		{
			this.transform.collectReferences(summary);
		}
		if (this.baseflow != null)
		{
			this.baseflow.collectReferences(summary);
		}
		if (erosion != null)
		{
			erosion.collectReferences(summary);
		}
	}

	/**
	 * Starts from a copy of surface1's excess. For kinematic wave with loss2, the plane series are
	 * read, converted to the element's unit system when it differs, and combined by area percent.
	 * Plane percents of 60 and 40 with values 10 and 5 give 0.01 × (600 + 200) = 8. A plane-2
	 * percent of 0 or less copies plane 1's values. In any other case the copy is returned
	 * unchanged.
	 */
	private HmsTimeSeries buildPrecipExcessSeries()
    {
        ModelTimeSeries tempseries = new ModelTimeSeries(this.surface1.getExcessSeries());
		if (this.transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE))
        {
			if (this.loss2 != null)
			{
                TimeSeriesContainer container1 = new TimeSeriesContainer();
				HmsTimeSeries temp1 = this.surface1.getExcessSeries().getSeries();
				temp1.resetArrayTime();
                int success = temp1.read(container1, false);
				if (temp1.getUnitSystem() != this.unitSystem)
				{
					HecDataConversion.convertUnits(container1,
						this.unitSystem);
                }
				// A read status of 0 or less falls back to the series' value count.
				if (success <= 0)
				{
					success = temp1.numberValues();
                }
				double factor1 = ((KinematicWaveTransform) this.transform).getPlane(
						1).getAreaPercent().getDouble();
				double factor2 = ((KinematicWaveTransform) this.transform).getPlane(
						2).getAreaPercent().getDouble();
				double[] storage = new double[success];
				if (factor2 > 0)
                {
                    TimeSeriesContainer container2 = new TimeSeriesContainer();
					HmsTimeSeries temp2 = this.surface2.getExcessSeries().getSeries();
					temp2.resetArrayTime();
                    success = temp2.read(container2,
										 false);
					if (temp2.getUnitSystem() != this.unitSystem)
					{
						HecDataConversion.convertUnits(container2,
							this.unitSystem);
                    }
					if (success <= 0)
					{
						success = temp2.numberValues();
                    }
					// weight each plane by its percent of the area
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = 0.01 *
                                (container1.values[i] * factor1 +
                                 container2.values[i] * factor2);
                    }
                }
                else
                {
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = container1.values[i];
                    }
                }
				// The result is labelled with the element's location and the plane 1 series' unit
				// system, then converted and updated.
				tempseries.getSeries().setBPart(this.getLocationName());
				tempseries.setSourceUnitSystem(temp1.getUnitSystem());
				tempseries.setUnitSystem(this.getUnitSystem());
                tempseries.setValues(storage);
				tempseries.convertToUnitSystem(this.getUnitSystem());
				tempseries.update();
			}
		}
		return tempseries.getSeries();
	}

	/**
	 * Same combination as buildPrecipExcessSeries for the cumulative excess, but the combined
	 * values are stored only while cumulative output is on.
	 */
	private HmsTimeSeries buildCumulativeExcessSeries()
    {
        ModelTimeSeries tempseries = new ModelTimeSeries(this.surface1.getCumulativeExcessSeries());
		if (this.transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE))
        {
			if (this.loss2 != null)
			{
                TimeSeriesContainer container1 = new TimeSeriesContainer();
				HmsTimeSeries temp1 = this.surface1.getCumulativeExcessSeries().getSeries();
				temp1.resetArrayTime();
                int success = temp1.read(container1, false);
				if (temp1.getUnitSystem() != this.unitSystem)
				{
					HecDataConversion.convertUnits(container1,
						this.unitSystem);
                }
				if (success <= 0)
				{
					success = temp1.numberValues();
                }
				double factor1 = ((KinematicWaveTransform) this.transform).getPlane(
						1).getAreaPercent().getDouble();
				double factor2 = ((KinematicWaveTransform) this.transform).getPlane(
						2).getAreaPercent().getDouble();
				double[] storage = new double[success];
				if (factor2 > 0)
                {
                    TimeSeriesContainer container2 = new TimeSeriesContainer();
					HmsTimeSeries temp2 = this.surface2.getCumulativeExcessSeries().getSeries();
					temp2.resetArrayTime();
                    success = temp2.read(container2,
										 false);
					if (temp2.getUnitSystem() != this.unitSystem)
					{
						HecDataConversion.convertUnits(container2,
							this.unitSystem);
                    }
					if (success <= 0)
					{
						success = temp2.numberValues();
                    }
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = 0.01 *
                                (container1.values[i] * factor1 +
                                 container2.values[i] * factor2);
                    }
                }
                else
                {
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = container1.values[i];
                    }
                }
				tempseries.getSeries().setBPart(this.getLocationName());
				tempseries.setSourceUnitSystem(temp1.getUnitSystem());
				tempseries.setUnitSystem(this.getUnitSystem());
				if (DataManager.getSettings().isCumulativeOutput())
				{
                    tempseries.setValues(storage);
					tempseries.convertToUnitSystem(this.getUnitSystem());
					tempseries.update();
				}
			}
		}
		return tempseries.getSeries();
	}

	/**
	 * Same combination for the loss series of loss1 and loss2.
	 */
	private HmsTimeSeries buildPrecipLossSeries()
    {
        ModelTimeSeries tempseries = new ModelTimeSeries(this.loss1.getLossSeries());
		if (this.transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE))
        {
			if (this.loss2 != null)
			{
                TimeSeriesContainer container1 = new TimeSeriesContainer();
				HmsTimeSeries temp1 = this.loss1.getLossSeries().getSeries();
				temp1.resetArrayTime();
                int success = temp1.read(container1, false);
				if (temp1.getUnitSystem() != this.unitSystem)
				{
					HecDataConversion.convertUnits(container1,
						this.unitSystem);
                }
				if (success <= 0)
				{
					success = temp1.numberValues();
                }
				double factor1 = ((KinematicWaveTransform) this.transform).getPlane(
						1).getAreaPercent().getDouble();
				double factor2 = ((KinematicWaveTransform) this.transform).getPlane(
						2).getAreaPercent().getDouble();
				double[] storage = new double[success];
				if (factor2 > 0)
                {
                    TimeSeriesContainer container2 = new TimeSeriesContainer();
					// temp1 is reused for loss2's series, so from here the source unit system
					// comes from the second plane's series.
					temp1 = this.loss2.getLossSeries().getSeries();
					temp1.resetArrayTime();
                    success = temp1.read(container2,
										 false);
					if (temp1.getUnitSystem() != this.unitSystem)
					{
						HecDataConversion.convertUnits(container2,
							this.unitSystem);
                    }
					if (success <= 0)
					{
						success = temp1.numberValues();
                    }
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = 0.01 *
                                (container1.values[i] * factor1 +
                                 container2.values[i] * factor2);
                    }
                }
                else
                {
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = container1.values[i];
                    }
                }
				tempseries.getSeries().setBPart(this.getLocationName());
				tempseries.setSourceUnitSystem(temp1.getUnitSystem());
				tempseries.setUnitSystem(this.getUnitSystem());
                tempseries.setValues(storage);
				tempseries.convertToUnitSystem(this.getUnitSystem());
				tempseries.update();
			}
		}
		return tempseries.getSeries();
	}

	/**
	 * Same combination for the cumulative loss series, stored only while cumulative output is on.
	 */
	private HmsTimeSeries buildCumulativeLossSeries()
    {
        ModelTimeSeries tempseries = new ModelTimeSeries(this.loss1.getCumulativeLossSeries());
		if (this.transform.getMethod().equals(TransformMethod.KINEMATIC_WAVE))
        {
			if (this.loss2 != null)
			{
                TimeSeriesContainer container1 = new TimeSeriesContainer();
				HmsTimeSeries temp1 = this.loss1.getCumulativeLossSeries().getSeries();
				temp1.resetArrayTime();
                int success = temp1.read(container1, false);
				if (temp1.getUnitSystem() != this.unitSystem)
				{
					HecDataConversion.convertUnits(container1,
						this.unitSystem);
                }
				if (success <= 0)
				{
					success = temp1.numberValues();
                }
				double factor1 = ((KinematicWaveTransform) this.transform).getPlane(
						1).getAreaPercent().getDouble();
				double factor2 = ((KinematicWaveTransform) this.transform).getPlane(
						2).getAreaPercent().getDouble();
				double[] storage = new double[success];
				if (factor2 > 0)
                {
                    TimeSeriesContainer container2 = new TimeSeriesContainer();
					temp1 = this.loss2.getCumulativeLossSeries().getSeries();
					temp1.resetArrayTime();
                    success = temp1.read(container2,
										 false);
					if (temp1.getUnitSystem() != this.unitSystem)
					{
						HecDataConversion.convertUnits(container2,
							this.unitSystem);
                    }
					if (success <= 0)
					{
						success = temp1.numberValues();
                    }
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = 0.01 *
                                (container1.values[i] * factor1 +
                                 container2.values[i] * factor2);
                    }
                }
                else
                {
					for (int i = 0; i < success; i++)
                    {
                        storage[i] = container1.values[i];
                    }
                }
				tempseries.getSeries().setBPart(this.getLocationName());
				tempseries.setSourceUnitSystem(temp1.getUnitSystem());
				tempseries.setUnitSystem(this.getUnitSystem());
				if (DataManager.getSettings().isCumulativeOutput())
				{
                    tempseries.setValues(storage);
					tempseries.convertToUnitSystem(this.getUnitSystem());
					tempseries.update();
				}
			}
		}
		return tempseries.getSeries();
	}

	/**
	 * Marks the grid group for recomputation before the superclass clears the results.
	 */
	@Override
	protected void clearResults()
    {
        if (this.gridCell != null)
            gridCell.setNeedsCompute(true);
        super.clearResults();
    }

	/**
	 * Tells ComponentElement listeners whether a selected second-plane canopy exists; other
	 * listeners are skipped through ClassCastException.
	 */
	public void notifyCanopyReady()
	{
		boolean flag = false;
		if (this.canopy2 != null)
		{
			if (this.canopy2.isSelected())
			{
				flag = true;
			}
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
		{
			try {
				ComponentElement fe = (ComponentElement) i.next();
				fe.setCanopy2Selected(flag);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same for the second-plane surface.
	 */
	public void notifySurfaceReady()
	{
		boolean flag = false;
		if (this.surface2 != null)
		{
			if (this.surface2.isSelected())
			{
				flag = true;
			}
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
		{
			try {
				ComponentElement fe = (ComponentElement) i.next();
				fe.setSurface2Selected(flag);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * Same for the second-plane loss.
	 */
	public void notifyLossReady()
	{
		boolean flag = false;
		if (this.loss2 != null)
		{
			if (this.loss2.isSelected())
			{
				flag = true;
			}
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
		{
			try {
				ComponentElement fe = (ComponentElement) i.next();
				fe.setLoss2Selected(flag);
			} catch (ClassCastException cce) {
			}
		}
	}

	/**
	 * The public counterpart of fireCanopyChange: it passes the canopy1 object itself to
	 * ComponentElement listeners and has no re-entry guard. Both methods mark the element dirty
	 * and its results changed, flag the grid group to recheck, and end with setModified(false),
	 * which clears the swe flags.
	 */
	public void notifyCanopyChanged()
	{
		setDirty(true);
        setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckInitialLoss(true);
		}
		List temp = null;
        synchronized (listeners)
        {
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
        {
            try {
				ComponentElement fe = (ComponentElement) i.next();
                fe.canopyChanged(canopy1);
            } catch (ClassCastException cce) {
            }
		}
		setModified(false);
	}

	/**
	 * Reports canopy1's method to BasinComponent listeners. canopyUpdating turns nested calls made
	 * during the notification into no-ops and is cleared at the end.
	 */
	private void fireCanopyChange()
	{
		if (this.canopyUpdating)
		{
			return;
		}
		this.canopyUpdating = true;
		setDirty(true);
        setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckInitialLoss(true);
		}
		List temp = null;
        synchronized (listeners)
        {
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
        {
            try {
				BasinComponent fe = (BasinComponent) i.next();
				fe.canopyMethodChanged(canopy1.getMethod());
            } catch (ClassCastException cce) {
            }
		}
		setModified(false);
		this.canopyUpdating = false;
	}

	/**
	 * Passes surface1 to ComponentElement listeners; the grid group is flagged to recheck its
	 * surface.
	 */
	public void notifySurfaceChanged()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckSurface(true);
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
		{
			try {
				ComponentElement fe = (ComponentElement) i.next();
				fe.surfaceChanged(surface1);
			} catch (ClassCastException cce) {
			}
		}
		setModified(false);
	}

	/**
	 * Guarded by surfaceUpdating; reports surface1's method to BasinComponent listeners.
	 */
	private void fireSurfaceChange()
	{
		if (this.surfaceUpdating)
		{
			return;
		}
		this.surfaceUpdating = true;
		setDirty(true);
		setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckSurface(true);
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext(); )
		{
			try {
				BasinComponent fe = (BasinComponent) i.next();
				fe.surfaceMethodChanged(surface1.getMethod());
			} catch (ClassCastException cce) {
			}
		}
		setModified(false);
		surfaceUpdating = false;
	}

	/**
	 * Passes loss1 to ComponentElement listeners; the grid group is flagged to recheck its loss
	 * rate.
	 */
	public void notifyLossChanged()
	{
	setDirty(true);

	setResultsChanged(true);//change results
	if (this.gridCell != null)
        {
		gridCell.setCheckLossRate(true);
	}
		List temp = null;
	synchronized (listeners)
	{
		temp = new ArrayList(listeners);
	}
		for (Iterator i = temp.iterator(); i.hasNext(); )
	{
		try {
				ComponentElement fe = (ComponentElement) i.next();
			fe.lossChanged(loss1);
		} catch (ClassCastException cce) {
		}
	}

	setModified(false);
}

	/**
	 * Guarded by lossUpdating, which lossUpdating() exposes; reports loss1's method to
	 * BasinComponent listeners.
	 */
	private void fireLossChange()
	{
		if (this.lossUpdating)
		{
			return;
		}
		lossUpdating = true;
		setDirty(true);
		setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckLossRate(true);
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				BasinComponent fe = (BasinComponent) i.next();
				fe.lossMethodChanged(this.loss1.getMethod());
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
		lossUpdating = false;
	}

	/**
	 * Passes the transform to ComponentElement listeners; the grid group is flagged to recheck its
	 * transform.
	 */
	public void notifyTransformChanged()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckTransform(true);
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				ComponentElement fe = (ComponentElement) i.next();
				fe.transformChanged(this.transform);
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
	}

	/**
	 * Reports the transform's method to BasinComponent listeners, with no re-entry guard.
	 */
	private void fireTransformChange()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		if (this.gridCell != null)
        {
			gridCell.setCheckTransform(true);
		}
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				BasinComponent fe = (BasinComponent) i.next();
				fe.transformMethodChanged(this.transform.getMethod());
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
	}

	/**
	 * Passes the baseflow to ComponentElement listeners; no grid flag is set.
	 */
	public void notifyBaseflowChanged()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				ComponentElement fe = (ComponentElement) i.next();
				fe.baseflowChanged(this.baseflow);
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
	}

	/**
	 * Reports the baseflow's method to BasinComponent listeners.
	 */
	private void fireBaseflowChange()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				BasinComponent fe = (BasinComponent) i.next();
				fe.baseflowMethodChanged(this.baseflow.getMethod());
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
	}

	/**
	 * Passes the erosion component to ComponentElement listeners.
	 */
	public void notifyErosionChanged()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				ComponentElement fe = (ComponentElement) i.next();
				fe.erosionChanged(this.erosion);
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
	}

	/**
	 * Reports the erosion method, read through getGradeScale, to BasinComponent listeners.
	 */
	private void fireErosionChange()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				BasinComponent fe = (BasinComponent) i.next();
				fe.erosionMethodChanged(this.erosion.getGradeScale());
			}
			catch (ClassCastException cce)
            {
            }

        }
		setModified(false);
    }

	/**
	 * Unlike the other events, this calls setModified(false) before notifying. Each
	 * ComponentElement listener gets a new ParameterValue built from flowRatio rather than the
	 * field itself.
	 */
	private void fireFlowRatioChange()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		setModified(false);
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				ComponentElement fe = (ComponentElement) i.next();
				fe.flowRatioChanged(new ParameterValue(this.flowRatio));
			}
			catch (ClassCastException cce)
			{
			}

		}
	}

	/**
	 * Reports the quality method to BasinComponent listeners, or UNSPECIFIED when there is no
	 * component.
	 */
	private void fireQualityChange()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		Iterator i = temp.iterator();
		SubbasinQualityMethod chosenmethod = SubbasinQualityMethod.UNSPECIFIED;
		if (waterQuality != null)
		{
			chosenmethod = waterQuality.getQualityMethod();
		}
		while (i.hasNext())
		{
			try
			{
				BasinComponent fe = (BasinComponent) i.next();
				fe.qualityMethodChanged(chosenmethod);
			}
			catch (ClassCastException cce)
            {
            }

        }
		setModified(false);
    }

	/**
	 * Passes the quality component, which may be null, to ComponentElement listeners.
	 */
	public void notifyQualityChanged()
	{
		setDirty(true);
		setResultsChanged(true);//change results
		List temp = null;
		synchronized (listeners)
		{
			temp = new ArrayList(listeners);
		}
		for (Iterator i = temp.iterator(); i.hasNext();)
		{
			try
			{
				ComponentElement fe = (ComponentElement) i.next();
				fe.qualityChanged(this.waterQuality);
			}
			catch (ClassCastException cce)
			{
			}

		}
		setModified(false);
    }

	/**
	 * Releases the current canopy before building its replacement, so the caller must store the
	 * result at once. NONE and UNSPECIFIED both build a NoneCanopy; any other unlisted method
	 * throws.
	 */
	protected synchronized Canopy createCanopy(CanopyMethod newmethod, Canopy currentmethod)
    {
        if (currentmethod != null)
        {
            currentmethod.release();
            currentmethod = null;
        }
        Canopy successcanopy = null;
        switch(newmethod)
        {
            case DYNAMIC:
                successcanopy = new CanopyObserver(this);
                break;
            case GRIDDED_SIMPLE:
                successcanopy = new GriddedSimpleCanopy(this);
                break;
            case NONE:
            case UNSPECIFIED:
                successcanopy = new NoneCanopy(this);
                break;
            case SIMPLE:
                successcanopy = new SimpleCanopy(this);
                break;
			default:
				throw new IllegalArgumentException("Canopy Method: "+newmethod);
		}
		// The method's parameters are kept in the element's unit system, as a loss method's are.
		successcanopy.setUnitSystem(getUnitSystem());
		return successcanopy;
	}

	/**
	 * Releases the current surface, then builds one by method. An unlisted method returns null,
	 * which leaves the caller's field null once stored.
	 */
	protected synchronized SurfaceBase createSurface(SurfaceMethod newmethod, SurfaceBase currentmethod)
	{
		if (currentmethod != null)
		{
			currentmethod.release();
			currentmethod = null;
		}
		if (newmethod.equals(SurfaceMethod.GRIDDED_SIMPLE))
		{
			currentmethod = new GriddedSimpleSurface(this);
		}
		else if (newmethod.equals(SurfaceMethod.SIMPLE))
		{
			currentmethod = new SimpleSurface(this);
		}
		else if (newmethod.equals(SurfaceMethod.UNSPECIFIED) || newmethod.equals(SurfaceMethod.NONE))
		{
			currentmethod = new NullSurface(this);
		}
		if (currentmethod != null)
			currentmethod.setUnitSystem(getUnitSystem());
		return currentmethod;
	}

	/**
	 * Releases the current loss and builds a new one by method. UNSPECIFIED and NONE build
	 * LossRateNone; an unlisted method returns null.
	 */
	protected synchronized LossRate createLossRate(LossRateMethod newmethod, LossRate currentmethod)
	{

		if (currentmethod != null)
		{
			currentmethod.release();
			currentmethod = null;
		}
        if (newmethod.equals(LossRateMethod.EXPONENTIAL))
        {
            currentmethod = new ExponentialLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.GREEN_AMPT))
        {
            currentmethod = new GreenAmptLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.GRIDDED_GREEN_AMPT))
        {
            currentmethod = new GriddedGreenAmptLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.INITIAL_CONSTANT))
        {
            currentmethod = new InitialConstantLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.DEFICIT_CONSTANT))
        {
            currentmethod = new DeficitConstantLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT))
        {
            currentmethod = new GriddedDeficitConstantLoss(this);
        }
        else if (newmethod.equals(LossRateMethod.SCS_LOSS))
        {
			currentmethod = new ScsLoss(this);
		}
		else if (newmethod.equals(LossRateMethod.GRIDDED_SCS_LOSS))
		{
			currentmethod = new GriddedScsLoss(this);
		}
		else if (newmethod.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
		{
			currentmethod = new SoilMoistureAccountLoss(this);
		}
		else if (newmethod.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT))
        {
			currentmethod = new GriddedSoilMoistureAccountLoss(this);
		}
		else if (newmethod.equals(LossRateMethod.SMITH_PARLANGE))
        {
			currentmethod = new SmithParlangeLoss(this);
		}
		else if (newmethod.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE) || newmethod.equals(LossRateMethod.LOSS_RATE_NONE))
		{
			currentmethod = new LossRateNone(this);
		}
		if (currentmethod != null)
		{
			// The method's parameters are kept in the element's unit system.
			currentmethod.setUnitSystem(getUnitSystem());
		}
		return currentmethod;
	}

	/**
	 * Returns the superclass count, plus 1 when the swe gage is renamed (through setSweGageName,
	 * with its events), plus each component's count.
	 */
	@Override
	public int renameGage(String oldname, String newname, TimeSeriesGageType gagetype)
	{
		int count = super.renameGage(oldname, newname, gagetype);
		if (gagetype.equals(TimeSeriesGageType.SWE_GAGE))
		{
			if (DataSettings.getNameComparator().equals(oldname, this.getSweGageName()))
			{
				this.setSweGageName(newname);
				count++;
			}
		}
		if (this.canopy1 != null)
		{
			count += this.canopy1.renameGage(oldname, newname, gagetype);
		}
		if (this.canopy2 != null)
		{
			count += this.canopy2.renameGage(oldname, newname, gagetype);
		}
		if (surface1 != null)
		{
			count += this.surface1.renameGage(oldname, newname, gagetype);
		}
		if (surface2 != null)
		{
			count += this.surface2.renameGage(oldname, newname, gagetype);
		}
		if (this.loss1 != null)
		{
			count += this.loss1.renameGage(oldname, newname, gagetype);
		}
		if (this.loss2 != null)
		{
			count += this.loss2.renameGage(oldname, newname, gagetype);
		}
		if (this.transform != null)
		{
			count += this.transform.renameGage(oldname, newname, gagetype);
		}
		if (this.baseflow != null)
		{
			count += this.baseflow.renameGage(oldname, newname, gagetype);
		}
		if (waterQuality != null)
		{
			count += this.waterQuality.renameGage(oldname, newname, gagetype);
		}

		return count;
	}

	/**
	 * Counts removals the same way; a removed swe gage leaves the name empty.
	 */
	@Override
	public int removeGage(String oldname, TimeSeriesGageType gagetype)
	{
		int count = super.removeGage(oldname, gagetype);
		if (gagetype.equals(TimeSeriesGageType.SWE_GAGE))
		{
			if (DataSettings.getNameComparator().equals(oldname, this.getSweGageName()))
			{
				this.setSweGageName("");
				count++;
			}
		}
		if (this.canopy1 != null)
		{
			count += this.canopy1.removeGage(oldname, gagetype);
		}
		if (this.canopy2 != null)
		{
			count += this.canopy2.removeGage(oldname, gagetype);
		}
		if (surface1 != null)
		{
			count += this.surface1.removeGage(oldname, gagetype);
		}
		if (surface2 != null)
		{
			count += this.surface2.removeGage(oldname, gagetype);
		}
		if (this.loss1 != null)
		{
			count += this.loss1.removeGage(oldname, gagetype);
		}
		if (this.loss2 != null)
		{
			count += this.loss2.removeGage(oldname, gagetype);
		}
		if (this.transform != null)
		{
			count += this.transform.removeGage(oldname, gagetype);
		}
		if (this.baseflow != null)
		{
			count += this.baseflow.removeGage(oldname, gagetype);
		}
		if (waterQuality != null)
		{
			count += this.waterQuality.removeGage(oldname, gagetype);
		}
		return count;
	}

	/**
	 * Here only the transform and erosion hold paired data.
	 */
	@Override
	public int renamePairedData(String oldname, String newname, PairedDataType pdtype)
	{
		int count = super.renamePairedData(oldname, newname, pdtype);
		if (this.transform != null)
		{
			count += this.transform.renamePairedData(oldname, newname, pdtype);
		}
		if (this.erosion != null)
		{
			count += this.erosion.renamePairedData(oldname, newname, pdtype);
		}
		return count;
	}

	@Override
	public int removePairedData(String oldname, PairedDataType pdtype)
	{
		int count = super.removePairedData(oldname, pdtype);
		if (this.transform != null)
		{
			count += this.transform.removePairedData(oldname, pdtype);
		}
		if (this.erosion != null)
		{
			count += this.erosion.removePairedData(oldname, pdtype);
		}
		return count;
	}

	/**
	 * With gridded snow, every parameter goes to the snow runner. Otherwise canopy, loss and
	 * surface parameters go to plane 1 for cell numbers up to 1 and to plane 2 for 2, and higher
	 * numbers go nowhere; for example, a LOSS_RATE parameter for cell 2 reaches loss2. Baseflow
	 * and transform parameters are then set in either case, and their status replaces the earlier
	 * one.
	 */
	@Override
	public int setParameterValue(ModelParameter param, HecDouble value)
	{
		int success = 0;
		ComputationMethodCategory category = param.getMethod().category();
		if (this.isSnowGridded())
		{
			success = this.getSnowComputation().setParameterValue(param, value);
		}
		else
		{
			int cellnumber = param.getCellNumber();
			switch (category)
            {
                case CANOPY:
                    if (cellnumber <= 1)
                    {
                        success = this.getSedimentOutSeries().setParameterValue(param, value);
                    }
                    else if (cellnumber == 2)
                    {
                        success = this.getStageOutSeries().setParameterValue(param, value);
                    }
                    break;
                case LOSS_RATE:
                    if (cellnumber <= 1)
                    {
                        success = this.sortChildren().setParameterValue(param, value);
                    }
                    else if (cellnumber == 2)
                    {
                        success = this.isResidualFlowAdjusted().setParameterValue(param, value);
                    }
                    break;
                case SURFACE:
                    if (cellnumber <= 1)
                    {
                        success = this.getStageSeriesRaw().setParameterValue(param, value);
                    }
                    else if (cellnumber == 2)
                    {
                        success = this.getStageOutSeriesRaw().setParameterValue(param, value);
                    }
                    break;
                default:
                    break;
            }
        }

        switch (category)
		{
			case BASEFLOW:
				success = this.getBaseflow().setParameterValue(param, value);
				break;
			case TRANSFORM:
				success = this.isPairedAdjusted().setParameterValue(param, value);
				break;
			default:
				break;
		}
		return success;
	}

	/**
	 * Unlike setParameterValue, only SNOW parameters go to the snow runner. Dispatch to the planes
	 * by cell number works the same way, and an unmatched parameter returns an empty
	 * ParameterValue.
	 */
	@Override
	public ParameterValue getParameterValue(ModelParameter param)
	{
		ParameterValue value = new ParameterValue();
		ComputationMethodCategory category = param.getMethod().category();
		if (category.equals(ComputationMethodCategory.SNOW) && this.isSnowGridded())
		{
			value = this.getSnowComputation().getParameterValue(param);
		}
		else
		{
			int cellnumber = param.getCellNumber();
			switch (category)
            {
                case CANOPY:
                    if (cellnumber <= 1)
                    {
                        value = this.getSedimentOutSeries().getParameterValue(param);
                    }
                    else if (cellnumber == 2)
                    {
                        value = this.getStageOutSeries().getParameterValue(param);
                    }
                    break;
                case LOSS_RATE:
                    if (cellnumber <= 1)
                    {
                        value = this.sortChildren().getParameterValue(param);
                    }
                    else if (cellnumber == 2)
                    {
                        value = this.isResidualFlowAdjusted().getParameterValue(param);
                    }
                    break;
                case SURFACE:
                    if (cellnumber <= 1)
                    {
                        value = this.getStageSeriesRaw().getParameterValue(param);
                    }
                    else if (cellnumber == 2)
                    {
                        value = this.getStageOutSeriesRaw().getParameterValue(param);
                    }
                    break;
                default:
                    break;
            }
        }

        switch (category)
		{
			case BASEFLOW:
				value = this.getBaseflow().getParameterValue(param);
				break;
			case TRANSFORM:
				value = this.isPairedAdjusted().getParameterValue(param);
				break;
			default:
				break;
		}
		return value;
	}

	/**
	 * Adds the components' items for the filter's category, from both planes for canopy, loss and
	 * surface; snow items are added only with gridded snow.
	 */
	@Override
	public List getComputationItems(ComputationMethod filter)
	{
		List result = super.getComputationItems(filter);
		switch (filter.category())
		{
			case BASEFLOW:
			{
				Baseflow temp1 = this.getBaseflow();
				if (temp1 != null)
				{
					result.addAll(temp1.getComputationItems(filter));
				}
				break;
			}
			case CANOPY:
			{
				Canopy temp1 = this.getSedimentOutSeries();
				if (temp1 != null)
				{
					result.addAll(temp1.getComputationItems(filter));
				}
				Canopy temp2 = this.getStageOutSeries();
				if (temp2 != null)
				{
					result.addAll(temp2.getComputationItems(filter));
				}
				break;
			}
			case LOSS_RATE:
			{
				LossRate temp1 = this.sortChildren();
				if (temp1 != null)
				{
					result.addAll(temp1.getComputationItems(filter));
				}
				LossRate temp2 = this.isResidualFlowAdjusted();
				if (temp2 != null)
				{
					result.addAll(temp2.getComputationItems(filter));
				}
				break;
			}
			case SNOW:
				if (this.isSnowGridded())
				{
					result.addAll(this.getSnowComputation().getComputationItems(filter));
				}
				break;
			case SURFACE:
			{
				SurfaceBase temp1 = this.getStageSeriesRaw();
				if (temp1 != null)
				{
					result.addAll(temp1.getComputationItems(filter));
				}
				SurfaceBase temp2 = this.getStageOutSeriesRaw();
				if (temp2 != null)
				{
					result.addAll(temp2.getComputationItems(filter));
				}
				break;
			}
			case TRANSFORM:
			{
				Transform temp1 = this.isPairedAdjusted();
				if (temp1 != null)
				{
					result.addAll(temp1.getComputationItems(filter));
				}
				break;
			}
			default:
				break;
		}
		return result;
	}

	/**
	 * Collects parameter items in this order: canopy1, canopy2, the snow runner (gridded only),
	 * surface1, surface2, loss1, loss2, transform, baseflow.
	 */
	@Override
	public List getParameterItems()
	{
		List result = super.getParameterItems();
		Canopy temp1 = this.getSedimentOutSeries();
		if (temp1 != null)
		{
			result.addAll(temp1.getParameterItems());
		}
		temp1 = this.getStageOutSeries();
		if (temp1 != null)
		{
			result.addAll(temp1.getParameterItems());
		}
		if (this.isSnowGridded())
		{
			result.addAll(this.getSnowComputation().getParameterItems());
		}
		SurfaceBase temp2 = this.getStageSeriesRaw();
		if (temp2 != null)
		{
			result.addAll(temp2.getParameterItems());
		}
		temp2 = this.getStageOutSeriesRaw();
		if (temp2 != null)
		{
			result.addAll(temp2.getParameterItems());
		}
		LossRate temp3 = this.sortChildren();
		if (temp3 != null)
		{
			result.addAll(temp3.getParameterItems());
		}
		temp3 = this.isResidualFlowAdjusted();
		if (temp3 != null)
		{
			result.addAll(temp3.getParameterItems());
		}
		Transform temp4 = this.isPairedAdjusted();
		if (temp4 != null)
		{
			result.addAll(temp4.getParameterItems());
		}
		Baseflow temp5 = this.getBaseflow();
		if (temp5 != null)
		{
			result.addAll(temp5.getParameterItems());
		}
		return result;
	}

	/**
	 * Returns parameter types in the same order as getParameterItems.
	 */
	@Override
	public List getParameterTypes()
	{
		List result = super.getParameterTypes();
		Canopy temp1 = this.getSedimentOutSeries();
		if (temp1 != null)
		{
			result.addAll(temp1.getParameterTypes());
		}
		temp1 = this.getStageOutSeries();
		if (temp1 != null)
		{
			result.addAll(temp1.getParameterTypes());
		}
		if (this.isSnowGridded())
		{
			result.addAll(this.getSnowComputation().getParameterTypes());
		}
		SurfaceBase temp2 = this.getStageSeriesRaw();
		if (temp2 != null)
		{
			result.addAll(temp2.getParameterTypes());
		}
		temp2 = this.getStageOutSeriesRaw();
		if (temp2 != null)
		{
			result.addAll(temp2.getParameterTypes());
		}
		LossRate temp3 = this.sortChildren();
		if (temp3 != null)
		{
			result.addAll(temp3.getParameterTypes());
		}
		temp3 = this.isResidualFlowAdjusted();
		if (temp3 != null)
		{
			result.addAll(temp3.getParameterTypes());
		}
		Transform temp4 = this.isPairedAdjusted();
		if (temp4 != null)
		{
			result.addAll(temp4.getParameterTypes());
		}
		Baseflow temp5 = this.getBaseflow();
		if (temp5 != null)
		{
			result.addAll(temp5.getParameterTypes());
		}

		return result;
	}

	/**
	 * Dispatches by category and cell number like getParameterValue, but without a snow branch.
	 * Unmatched parameters, and cell numbers above 2, return a new series for the parameter.
	 */
	@Override
	public DataSeries getParameterSeries(ModelParameter param)
	{
		DataSeries series = new DataSeries(param.getParameter());
        int cellnumber = param.getCellNumber();
        ComputationMethodCategory category = param.getMethod().category();
        switch (category)
        {
            case BASEFLOW:
                series = this.getBaseflow().getParameterSeries(param);
                break;
            case CANOPY:
                if (cellnumber <= 1)
                {
                    series = this.getSedimentOutSeries().getParameterSeries(param);
                }
                else if (cellnumber == 2)
                {
                    series = this.getStageOutSeries().getParameterSeries(param);
                }
                break;
            case LOSS_RATE:
                if (cellnumber <= 1)
                {
                    series = this.sortChildren().getParameterSeries(param);
                }
                else if (cellnumber == 2)
                {
                    series = this.isResidualFlowAdjusted().getParameterSeries(param);
                }
                break;
            case SURFACE:
                if (cellnumber <= 1)
                {
                    series = this.getStageSeriesRaw().getParameterSeries(param);
                }
                else if (cellnumber == 2)
                {
                    series = this.getStageOutSeriesRaw().getParameterSeries(param);
                }
                break;
            case TRANSFORM:
                series = this.isPairedAdjusted().getParameterSeries(param);
                break;
            default:
                break;
        }
        return series;
    }

	/**
	 * Returns first-plane method items only: canopy, then surface, then loss.
	 */
	public List getCanopySurfaceMethods()
	{
		List result = new ArrayList();
		Canopy temp1 = this.getSedimentOutSeries();
		if (temp1 != null)
		{
			result.addAll(temp1.getMethodItems());
		}
		SurfaceBase temp2 = this.getStageSeriesRaw();
		if (temp2 != null)
		{
			result.addAll(temp2.getMethodItems());
		}
		LossRate temp3 = this.sortChildren();
		if (temp3 != null)
		{
			result.addAll(temp3.getMethodItems());
		}

		return result;
	}

    /*
     * The subbasin's methods and the basin reach its parts under the names below.
     */

    /** The first loss method, as the groundwater baseflow reads its percolation. */
    public LossRate getLossSpec()
    {
        return loss1;
    }

    /**
     * True while fireLossChange is notifying listeners.
     */
    public boolean lossUpdating()
    {
        return lossUpdating;
    }

    /** The subbasin's area in km2, which its grid cells' areas (km2) are checked against. */
    public ParameterValue getLossUpdating()
    {
        ParameterValue area = new ParameterValue(getArea());
        area.convertUnits(ParameterValue.SI);
        return area;
    }

    public Transform getTransform()
    {
        return transform;
    }

    public SurfaceBase getSurface()
    {
        return surface1;
    }

    public Canopy getCanopy()
    {
        return canopy1;
    }

    /** The first plane's canopy when it is of the method, else null. */
    public Canopy getCanopy(CanopyMethod method)
    {
        return canopy1 != null && canopy1.getMethod().equals(method) ? canopy1 : null;
    }

    /** The second plane's canopy when it is of the method, else null. */
    public Canopy getPlane2Canopy(CanopyMethod method)
    {
        return canopy2 != null && canopy2.getMethod().equals(method) ? canopy2 : null;
    }

    /** The direct runoff, the series the baseflow methods add to. */
    public ModelTimeSeries getTimeSeries()
    {
        return transform.getRunoffData();
    }

    /**
     * The same series as getTimeSeries; transform must exist.
     */
    public ModelTimeSeries getDirectRunoff()
    {
        return transform.getRunoffData();
    }

    public int getValueCount()
    {
        return DataManager.getValueCount();
    }

    /** An elevation band's own copy of a method of the subbasin. */
    public Canopy createBandCanopy(Canopy source)
    {
        return copyCanopy(source);
    }

    /**
     * A copy owned by this subbasin, or null for a method copySurface has no branch for.
     */
    public SurfaceBase createBandSurface(SurfaceBase source)
    {
        return copySurface(source);
    }

    /**
     * A copy owned by this subbasin, or null for a method copyLossRate has no branch for.
     */
    public LossRate createBandLossRate(LossRate source)
    {
        return copyLossRate(source);
    }
}
