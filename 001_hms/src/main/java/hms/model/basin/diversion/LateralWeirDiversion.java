package hms.model.basin.diversion;

import hms.model.basin.Diversion;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.RatingCurve;
import hms.model.basin.RootSolver;
import hms.model.basin.hydraulics.WeirHydraulics;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

/** A diversion that routes flow over a lateral weir. */
public class LateralWeirDiversion extends Diverter
{
    /** The weir coefficient. */
    private ParameterValue weirCoefficient;

    /** The weir length. */
    private ParameterValue weirLength;

    /** The weir crest elevation. */
    private ParameterValue weirElevation;

    /** The rating table name. Empty if unused. */
    private String ratingTableName;

    /** The tailwater rating table name. Empty if unused. */
    private String tailwaterTableName;

    /** The linkage to the rating table. */
    private TableBinding ratingTableLink;

    /** The linkage to the tailwater table. */
    private TableBinding tailwaterTableLink;

    /** The rating curve for diverted flow. */
    private RatingCurve ratingCurve = null;

    /** The tailwater rating curve (optional). */
    private RatingCurve tailwaterCurve = null;

    /** The weir hydraulics. */
    private WeirHydraulics weirHydraulics = null;

    /** The tailwater result series (optional). */
    private ModelTimeSeries tailwaterSeries;

    /** The stage in the channel. */
    private ModelTimeSeries channelStageSeries;

    /** 
     * Constructs the diversion.
     * 
     * @param div  the element that owns this diversion
     */
    public LateralWeirDiversion(Diversion div)
    {
        // The owner's unit system is read once here; later changes reach the weir parameters
        // only through setDecimals.
        super(div);
        int p = div.getUnitSystem();
        weirCoefficient = new ParameterValue(Defaults.WEIR_COEFFICIENT, p);
        weirLength = new ParameterValue(Defaults.WEIR_LENGTH, p);
        weirElevation = new ParameterValue(Defaults.WEIR_ELEVATION, p);
        // Names start empty rather than null, so "no table" means length zero and validate reports
        // the missing diverter table.
        ratingTableName = "";
        tailwaterTableName = "";
        ratingTableLink = null;
        tailwaterTableLink = null;
    }

    /** 
     * Constructs a copy of the diversion.
     * 
     * @param orig  the original
     * @param div  the element that owns this diversion
     */
    public LateralWeirDiversion(LateralWeirDiversion orig, Diversion div)
    {
        super(orig, div);
        weirCoefficient = new ParameterValue(orig.weirCoefficient);
        weirLength = new ParameterValue(orig.weirLength);
        weirElevation = new ParameterValue(orig.weirElevation);
        // Table bindings are not copied from the original: each copy makes its own binding to the
        // named table, and only when the table exists now.
        ratingTableName = new String(orig.ratingTableName);
        // The binding stays null when the name is empty or no such rating table is found; validate
        // reports the missing table later.
        ratingTableLink = null;
        if (ratingTableName != null && ratingTableName.length() > 0)
        {
            PairedDataTable t =
                DataManager.getPairedData(ratingTableName, PairedDataType.RATING_TABLE);
            if (t != null)
            {
                ratingTableLink = new TableBinding(this, this, t);
            }
        }
        tailwaterTableName = new String(orig.tailwaterTableName);
        tailwaterTableLink = null;
        if (tailwaterTableName != null && tailwaterTableName.length() > 0)
        {
            PairedDataTable t =
                DataManager.getPairedData(tailwaterTableName, PairedDataType.RATING_TABLE);
            if (t != null)
            {
                tailwaterTableLink = new TableBinding(this, this, t);
            }
        }
    }

    /** 
     * Clears all data from this diversion.
     */
    @Override
    public void reset()
    {

        // Bindings and curves are released before being dropped so the tables they refer to are
        // let go; the base reset runs last, after this class's state is cleared.
        if (ratingTableLink != null)
        {
            ratingTableLink.release();
            ratingTableLink = null;
        }
        if (tailwaterTableLink != null)
        {
            tailwaterTableLink.release();
            tailwaterTableLink = null;
        }
        if (ratingCurve != null)
        {
            ratingCurve.release();
            ratingCurve = null;
        }
        if (tailwaterCurve != null)
        {
            tailwaterCurve.release();
            tailwaterCurve = null;
        }
        // The result series are rebuilt lazily on next use, so clearing them here is enough.
        weirHydraulics = null;
        tailwaterSeries = null;
        channelStageSeries = null;
        super.reset();
    }

    /**
     * Creates (if necessary) and returns the models result series for the
     * channel stage.
     */
    private ModelTimeSeries channelStageSeries()
    {
        if (channelStageSeries == null)
        {
            // Stage results are kept in one unit system and shown in the other through this M/FT
            // conversion; both stage series use the same setup.
            double cId = UnitConversion.conversionFactor(100, 200);
            channelStageSeries = new ModelTimeSeries(
                DssDataType.INST_VAL, 2,
                new UnitConversion("M", "FT", cId));
            channelStageSeries.setType(TimeSeriesTypeEnum.CHANNEL_STAGE);
        }
        return channelStageSeries;
    }

    /**
     * Creates (if necessary) and returns the models result series for the
     * tailwater stage.
     */
    private ModelTimeSeries tailwaterSeries()
    {
        if (tailwaterSeries == null)
        {
            // Built the same way as the channel stage series so both stage results convert alike.
            double cId = UnitConversion.conversionFactor(100, 200);
            tailwaterSeries = new ModelTimeSeries(
                DssDataType.INST_VAL, 2,
                new UnitConversion("M", "FT", cId));
            tailwaterSeries.setType(TimeSeriesTypeEnum.TAILWATER_STAGE);
        }
        return tailwaterSeries;
    }

    /**
     * Sets the number of decimal places to use in displaying values.
     * 
     * @param decimals  the number of decimal places
     */
    @Override
    public synchronized void setDecimals(int decimals)
    {
        super.setDecimals(decimals);
        weirCoefficient.setDecimals(decimals);
        weirLength.setDecimals(decimals);
        weirElevation.setDecimals(decimals);
    }

    /** 
     * Copies the properties from another diversion of the same type
     * to this object.
     * 
     * @param src  the diversion to copy properties from
     */
    @Override
    synchronized public void copyFrom(Diverter src)
    {
        super.copyFrom(src);
        if (src instanceof LateralWeirDiversion)
        {
            LateralWeirDiversion d = (LateralWeirDiversion)src;
            // Values are copied through the setters so listeners are notified and table bindings
            // are rebuilt for the new names.
            setWeirCoefficient(d.getWeirCoefficient().getValue());
            setWeirElevation(d.getWeirElevation().getValue());
            setWeirLength(d.getWeirLength().getValue());
            setRatingTableName(d.ratingTableName);
            setTailwaterTableName(d.tailwaterTableName);
        }
    }

    /*
     * Implementation of Diversion************************************************
     */

    /**
     * Replaces all references to a renamed time-series.
     * 
     * @param oldName  the series name to be replaced
     * @param newName  the replacement name
     */
    @Override
    public void relabelSeries(String oldName, String newName)
    {
        super.relabelSeries(oldName, newName);
        String name = getElement().getBasinName();
        // The accessors create the series if needed, so relabeling works even before any compute.
        tailwaterSeries().relabel(oldName, name, DataSettings.tailwaterStageName(), newName);
        channelStageSeries().relabel(oldName, name, DataSettings.channelStageName(), newName);
    }

    /**
     * Updates the time window of any time series used or computed by this
     * object.
     * 
     * @param start  the start of the simulation run
     * @param end  the end of the simulation run
     * @param timeIntervalMinutes  the time interval in minutes
     */
    @Override
    public void updateTimeWindow(
        HecTime start,
        HecTime end,
        int timeIntervalMinutes)
    {
        super.updateTimeWindow(start, end, timeIntervalMinutes);
        // Both series get the run window even when no tailwater table is set; only getSeries
        // decides whether the tailwater result is saved.
        tailwaterSeries().setTimeWindow(start, end, timeIntervalMinutes);
        channelStageSeries().setTimeWindow(start, end, timeIntervalMinutes);
    }

    /**
     * Gets all timeseries connected with this element for saving data.
     * 
     * @return a List of timeseries
     */
    @Override
    public List getSeries()
    {
        List l = super.getSeries();
        HmsTimeSeries ts = channelStageSeries().getSeries();
        if (ts != null)
        {
            ts.setTypeItem(
                TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CHANNEL_STAGE));
            l.add(ts);
        }
        // The tailwater series is saved only when a tailwater curve was built by initialize;
        // otherwise its values were never computed.
        if (tailwaterCurve != null)
        {
            ts = tailwaterSeries().getSeries();
            if (ts != null)
            {
                ts.setTypeItem(
                    TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.TAILWATER_STAGE));
                l.add(ts);
            }
        }
        return l;
    }

    /**
     * Gets any paired data tables bound to this element.
     * 
     * @param identifiers  the DataIdentifierSet in which to store the tables.
     */
    @Override
    public void addPairedData(DataIdentifierSet identifiers)
    {
        super.addPairedData(identifiers);
        if (ratingTableName != null && ratingTableName.length() > 0)
        {
            identifiers.add(
                new DataIdentifier(
                    identifiers,
                    ratingTableName,
                    PairedDataType.RATING_TABLE));
        }
        if (tailwaterTableName != null && tailwaterTableName.length() > 0)
        {
            identifiers.add(
                new DataIdentifier(
                    identifiers,
                    tailwaterTableName,
                    PairedDataType.RATING_TABLE));
        }
    }

    /**
     * Computes the diverted flow over the weir.
     * 
     * @param time0  the time index passed on to the base computation
     * @param stage0  the values looked up in the diverter rating table
     * @param stage1  passed on to the base computation
     * @param outflow1  array of weir flows to be filled
     * @return 0 if all is well, a negative code otherwise
     */
    @Override
    public int computeDiversion(
        int time0,
        double[] stage0,
        double[] stage1,
        double[] outflow1)
    {
        Diversion basinDiversion = getElement();
        int status = 0;
        // Only stage0.length entries are computed, while ratingStage and the tailwater pass use
        // outflow1.length, so outflow1 must be at least as long as stage0.
        int n = stage0.length;
        double[] ratingStage = new double[outflow1.length];
        CombinedFlowFunction f = new CombinedFlowFunction(this, this);
        RootSolver solver = new RootSolver();

        // Tailwater flow of zero gives the starting stage passed to the root solver for every
        // step.
        double tailwater0 = ratingCurve.stageAt(0.0, false);

        double[] r = ratingCurve.getFlowValues();
        double[] input = ratingCurve.getStageValues();
        // A curve with no flow or stage values ends the compute with status -10 and nothing
        // stored.
        if (r != null && input != null)
        {
            int nSt = r.length;

            // The labeled block lets any check stop the whole time loop at once with its own
            // status; no results are stored after a failure, since storing needs status 0.
            loop:
            {
                for (int i = 0; i < n; ++i)
                {
                    // Inputs outside the first or last entry of the flow values are reported as
                    // errors instead of being extrapolated.
                    if (stage0[i] < r[0])
                    {
                        NumberFormat nf = NumberFormat.getNumberInstance(
                            DataSettings.getLocale());
                        nf.setMaximumFractionDigits(4);
                        Object[] args = {nf.format(stage0[i]), ratingTableName,
                            basinDiversion.getName()};
                        ErrorProcessor.notifyError(
                            42848,
                            args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                        status = -1;

                        break loop;
                    }

                    if (stage0[i] > r[nSt - 1])
                    {
                        NumberFormat nf = NumberFormat.getNumberInstance(
                            DataSettings.getLocale());
                        nf.setMaximumFractionDigits(4);
                        Object[] args = {nf.format(stage0[i]), ratingTableName,
                            basinDiversion.getName()};
                        ErrorProcessor.notifyError(
                            42849,
                            args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                        status = -2;

                        break loop;
                    }

                    double flow0 = ratingCurve.stageAt(stage0[i], false);

                    // The undefined value marks a missing or illegal value.

                    if (flow0 == -3.4028234663852886E38)
                    {
                        status = -3;

                        break loop;
                    }

                    // The solver looks for the channel stage at which combined weir and rating
                    // flow match flow0, to a tolerance of 0.00001.
                    ratingStage[i] = solver.solve(f, stage0[i], flow0,
                        tailwater0, 0.00001);
                    if (ratingStage[i] == -3.4028234663852886E38)
                    {
                        status = -4;

                        break loop;
                    }

                    // The solved stage must lie within the rating's stage range; the message still
                    // shows the input value stage0[i], not the solved stage.
                    if (ratingStage[i] < input[0])
                    {
                        NumberFormat nf = NumberFormat.getNumberInstance(
                            DataSettings.getLocale());
                        nf.setMaximumFractionDigits(4);
                        Object[] args = {nf.format(stage0[i]), ratingTableName,
                            basinDiversion.getName()};
                        ErrorProcessor.notifyError(
                            42850,
                            args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                        status = -5;

                        break loop;
                    }

                    if (ratingStage[i] > input[nSt - 1])
                    {
                        NumberFormat nf = NumberFormat.getNumberInstance(
                            DataSettings.getLocale());
                        nf.setMaximumFractionDigits(4);
                        Object[] args = {nf.format(stage0[i]), ratingTableName,
                            basinDiversion.getName()};
                        ErrorProcessor.notifyError(
                            42851,
                            args,
                            ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                        status = -6;

                        break loop;
                    }

                    outflow1[i] = weirFlowAt(ratingStage[i]);

                    // Yields once per step so long runs let other threads work.
                    Thread.yield();
                }
            }
        }
        else
        {
            status = -10;
        }

        // Each later stage runs only while status is still 0, so a failed store also skips the
        // stage results.
        if (status == 0)
        {
            status = storeFlowResults(
                time0,
                stage0,
                stage1,
                outflow1);
        }

        if (status == 0)
        {
            channelStageSeries().setOutputUnits(basinDiversion.getUnitSystem());
            channelStageSeries().setValues(ratingStage);
            channelStageSeries().convert();
            channelStageSeries().store();
        }

        if (status == 0 && tailwaterCurve != null)
        {
            double[] tailwater = new double[outflow1.length];
            for (int i = 0; i < outflow1.length; ++i)
            {
                // Tailwater stage is read from the tailwater curve at each weir outflow.
                tailwater[i] = tailwaterCurve.stageAt(outflow1[i], false);
            }
            tailwaterSeries().setOutputUnits(basinDiversion.getUnitSystem());
            tailwaterSeries().setValues(tailwater);
            tailwaterSeries().convert();
            tailwaterSeries().store();
        }

        return status;
    }

    /* *****************************************************************************
     * Computation********************************************************************
     */

    /** Returns flow at the given stage from the weir.
     *  @param stage  the stage value at which to calculate flow
     *  @return flow over the weir at the given stage
     */
    protected double weirFlowAt(double stage)
    {
        // Flow over the weir is computed with zero as the second argument and the tailwater curve,
        // which may be null when none is set.
        return weirHydraulics.computeFlow(stage, 0.0, tailwaterCurve);
    }

    /** Returns the flow from the diverter rating at the given stage.
     *  @param stage  the stage value at which to look up the rating
     *  @return flow from the diverter rating at the given stage
     */
    protected double toRatingValue(double stage)
    {
        // The true flag differs from the false used for stage lookups in computeFlow.
        return ratingCurve.flowAt(stage, true);
    }

    /* *****************************************************************************
     * Queries************************************************************************
     */

    /** Return the enum value.
     *  @return method
     */
    @Override
    public DiversionMethod getMethod()
    {
        return DiversionMethod.LATERAL_WEIR;
    }

    /**
     * Tests whether the data stored in this object is ready to use.
     * 
     * @return  the number of errors found
     */
    @Override
    public int validate()
    {
        int rc = super.validate();

        Diversion basinDiversion = getElement();

        Object[] a = {basinDiversion.getName()};
        // Each weir parameter gives one error: undefined first, and only when defined is its range
        // checked. For example, an undefined coefficient with a bad length adds 2 to rc.
        if (!weirCoefficient.getValue().isDefined())
        {
            ErrorProcessor.notifyError(
                42840,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }
        else
        if (weirCoefficient.checkValue() != 0)
        {
            ErrorProcessor.notifyError(
                42841,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }

        if (!weirElevation.getValue().isDefined())
        {
            ErrorProcessor.notifyError(
                42842,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }
        else
        if (weirElevation.checkValue() != 0)
        {
            ErrorProcessor.notifyError(
                42843,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }

        if (!weirLength.getValue().isDefined())
        {
            ErrorProcessor.notifyError(
                42844,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }
        else
        if (weirLength.checkValue() != 0)
        {
            ErrorProcessor.notifyError(
                42845,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }

        // The diverter table is required; the tailwater table is checked only when a name is
        // given.
        if (ratingTableName == null || ratingTableName.length() == 0)
        {
            ErrorProcessor.notifyError(
                42846,
                a,
                ErrorLevel.ERROR,
                ErrorDestination.DISPLAYLIST);
            rc++;
        }
        else
        {
            PairedDataTable t = DataManager.getPairedData(
                ratingTableName,
                PairedDataType.RATING_TABLE);
            if (t == null)
            {
                Object[] args = {ratingTableName, basinDiversion.getName()};
                ErrorProcessor.notifyError(
                    42847,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                rc++;
            }
            else
            {
                // Errors found inside the table itself are added to this element's count.
                rc += t.validate();
            }
        }
        if (tailwaterTableName != null && tailwaterTableName.length() != 0)
        {
            PairedDataTable t = DataManager.getPairedData(
                tailwaterTableName,
                PairedDataType.RATING_TABLE);
            if (t == null)
            {
                Object[] args = {tailwaterTableName, basinDiversion.getName()};
                ErrorProcessor.notifyError(
                    42852,
                    args,
                    ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
                rc++;
            }
            else
            {
                rc += t.validate();
            }
        }
        return rc;
    }

    /*
     * Initialization*****************************************************************
     */

    /**
     * Prepares the weir hydraulics and the rating curves for computation.
     * 
     * @param clearBuffer  not used by this diversion
     * 
     * @return 0
     */
    @Override
    public int initialize(boolean clearBuffer)
    {
        Diversion basinDiversion = getElement();
        // Hydraulics and curves are reused between runs; only their parameters and table names are
        // refreshed here.
        if (weirHydraulics == null)
        {
            weirHydraulics =
                new WeirHydraulics(basinDiversion.getUnitSystem());
        }
        weirHydraulics.setCrestCoefficient(weirCoefficient);
        weirHydraulics.setDepth(weirElevation);
        weirHydraulics.setWidth(weirLength);

        if (ratingCurve == null)
        {
            ratingCurve = new RatingCurve(basinDiversion);
        }
        ratingCurve.setTableName(ratingTableName);

        // The tailwater curve follows the name: made when a name appears, released when the name
        // is cleared, and retargeted otherwise.
        if (tailwaterCurve == null)
        {
            if (tailwaterTableName != null &&
                tailwaterTableName.length() > 0)
            {
                tailwaterCurve = new RatingCurve(basinDiversion);
                tailwaterCurve.setTableName(tailwaterTableName);
            }
        }
        else
        {
            if (tailwaterTableName == null ||
                tailwaterTableName.length() == 0)
            {
                tailwaterCurve.release();
                tailwaterCurve = null;
            }
            else
            {
                tailwaterCurve.setTableName(tailwaterTableName);
            }
        }
        return 0;
    }

    /*
     * File IO************************************************************************
     */

    /**
     * Loads this object; nothing to load for this diversion.
     * 
     * @param record  the records to load from
     * 
     * @return  0
     */
    @Override
    public int loadData(List record)
    {
        return 0;
    }

    /**
     * Writes data for this diversion; nothing to write for this diversion.
     * 
     * @param p  the print writer to use to record the data
     * @return 0
     */
    @Override
    public int writeData(PrintWriter p)
    {
        return 0;
    }

    /**
     * Writes a summary of parameters and results for this diversion.
     *
     * @param p  the print writer to use to record the data
     */
    @Override
    synchronized public void writeSummary(PrintWriter p)
    {
        super.writeSummary(p);
        p.println("     Weir Coefficient: " +
            weirCoefficient.format(2));
        p.println("     Weir Elevation: " + weirElevation.format(2));
        p.println("     Weir Length: " + weirLength.format(2));
        p.println("     Diverter Rating Table Name: " + ratingTableName);
        if (tailwaterTableName != null && tailwaterTableName.length() > 0)
        {
            p.println("     Tailwater Rating Table Name: " +
                tailwaterTableName);
        }
        p.println("     End Diverter:");
    }

    /**
     * Sets fields for this object based on information from a record of a file.
     * 
     * @param record  the list of ParameterRecord objects from which to
     * recreate this object
     */
    @Override
    public void readProperties(List record)
    {
        super.readProperties(record);
        int i, n = record.size();
        ParameterValue p = new ParameterValue();
        // Values read from file are parsed in unit system 2, whatever the current display system
        // is.
        p.setUnitSystem(ParameterValue.SI);
        for (i = 0; i < n; ++i)
        {
            ParameterRecord pr = (ParameterRecord)record.get(i);
            // Records already taken by the base class or another reader are skipped, and each key
            // matched here is marked handled.
            if (pr.processed)
            {
                continue;
            }
            if (pr.key.equalsIgnoreCase("WeirCoefficient"))
            {
                pr.processed = true;
                p.setValue(pr.value);
                setWeirCoefficient(p.getValue());
            }
            else if (pr.key.equalsIgnoreCase("WeirElevation"))
            {
                pr.processed = true;
                p.setValue(pr.value);
                setWeirElevation(p.getValue());
            }
            else if (pr.key.equalsIgnoreCase("WeirLength"))
            {
                pr.processed = true;
                p.setValue(pr.value);
                setWeirLength(p.getValue());
            }
            else if (pr.key.equalsIgnoreCase("DiverterRatingTableName"))
            {
                pr.processed = true;
                setRatingTableName(pr.value);
            }
            else if (pr.key.equalsIgnoreCase("TailwaterRatingTableName"))
            {
                pr.processed = true;
                setTailwaterTableName(pr.value);
            }
        }
    }

    /*
     * Access*************************************************************************
     */

    /**
     * Sets the weir coefficient.
     * 
     * @param expr  text expression of the value
     * @return 0 if successful
     */
    synchronized public int setWeirCoefficient(String expr)
    {
        // An unchanged text value returns early so no listener hears of a change that did not
        // happen; the same rule holds for every setter below.
        if (weirCoefficient.toString().compareToIgnoreCase(expr) == 0)
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirCoefficient.setValue(expr);
        notifyCoefficientChanged();
        return rc;
    }

    /**
     * Sets the weir coefficient.
     * 
     * @param value  the value
     * @return 0 if successful
     */
    synchronized public int setWeirCoefficient(HecDouble value)
    {
        if (weirCoefficient.getValue().equals(value))
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirCoefficient.setValue(value);
        notifyCoefficientChanged();
        return rc;
    }

    /**
     * Gets the weir coefficient.
     * 
     * @return the coefficient
     */
    synchronized public ParameterValue getWeirCoefficient()
    {
        // A copy is returned so callers cannot change the stored parameter without going through
        // the setters.
        return new ParameterValue(weirCoefficient);
    }

    /**
     * Sets the weir elevation.
     * 
     * @param expr  text expression of the value
     * @return 0 if successful
     */
    synchronized public int setWeirElevation(String expr)
    {
        if (weirElevation.toString().compareToIgnoreCase(expr) == 0)
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirElevation.setValue(expr);
        notifyElevationChanged();
        return rc;
    }

    /**
     * Sets the weir elevation.
     * 
     * @param value  the value
     * @return 0 if successful
     */
    synchronized public int setWeirElevation(HecDouble value)
    {
        if (weirElevation.getValue().equals(value))
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirElevation.setValue(value);
        notifyElevationChanged();
        return rc;
    }

    /**
     * Gets the weir elevation.
     * 
     * @return the elevation
     */
    synchronized public ParameterValue getWeirElevation()
    {
        return new ParameterValue(weirElevation);
    }

    /**
     * Sets the weir length.
     * 
     * @param expr  text expression of the value
     * @return 0 if successful
     */
    synchronized public int setWeirLength(String expr)
    {
        if (weirLength.toString().compareToIgnoreCase(expr) == 0)
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirLength.setValue(expr);
        notifyLengthChanged();
        return rc;
    }

    /**
     * Sets the weir length.
     * 
     * @param value  the value
     * @return 0 if successful
     */
    synchronized public int setWeirLength(HecDouble value)
    {
        if (weirLength.getValue().equals(value))
        {
            return 0;
        }
        int rc = 0;
        rc = this.weirLength.setValue(value);
        notifyLengthChanged();
        return rc;
    }

    /**
     * Gets the weir length.
     * 
     * @return the length
     */
    synchronized public ParameterValue getWeirLength()
    {
        return new ParameterValue(weirLength);
    }

    /**
     * Sets the diverter rating table name.
     * 
     * @param name  the name
     * @return 0 if successful
     */
    synchronized public int setRatingTableName(String name)
    {
        // Names are compared with the locale collator, so names it treats as equal count as
        // unchanged. A null on either side always counts as a change.
        if (ratingTableName != null && name != null)
        {
            if (DataSettings.getCollator().compare(
                ratingTableName,
                name) == 0)
            {
                return 0;
            }
        }
        this.ratingTableName = name;

        // The old curve and binding are released before the new name is bound, so nothing stays
        // tied to the old table.
        if (ratingCurve != null)
        {
            ratingCurve.release();
            ratingCurve = null;
        }
        if (ratingTableLink != null)
        {
            ratingTableLink.release();
            ratingTableLink = null;
        }
        if (ratingTableName != null && ratingTableName.length() > 0)
        {
            PairedDataTable t = DataManager.getPairedData(
                ratingTableName,
                PairedDataType.RATING_TABLE);
            // An unknown table name is still stored; only the binding is left null.
            if (t != null)
            {
                ratingTableLink = new TableBinding(this, this, t);
            }
        }
        notifyRatingTableChanged();
        return 0;
    }

    /**
     * Gets the diverter rating table name.
     * 
     * @return the name
     */
    synchronized public String getRatingTableName()
    {
        return ratingTableName;
    }

    /**
     * Sets the tailwater rating table name.
     * 
     * @param name  the name
     * @return 0 if successful
     */
    synchronized public int setTailwaterTableName(String name)
    {
        if (tailwaterTableName != null && name != null)
        {
            if (DataSettings.getCollator().compare(
                tailwaterTableName,
                name) == 0)
            {
                return 0;
            }
        }
        this.tailwaterTableName = name;

        if (tailwaterCurve != null)
        {
            tailwaterCurve.release();
            tailwaterCurve = null;
        }
        if (tailwaterTableLink != null)
        {
            tailwaterTableLink.release();
            tailwaterTableLink = null;
        }
        if (tailwaterTableName != null && tailwaterTableName.length() > 0)
        {
            PairedDataTable t = DataManager.getPairedData(
                tailwaterTableName,
                PairedDataType.RATING_TABLE);
            if (t != null)
            {
                tailwaterTableLink = new TableBinding(this, this, t);
            }
        }
        notifyTailwaterTableChanged();
        return 0;
    }

    /**
     * Gets the tailwater rating table name.
     * 
     * @return the name
     */
    synchronized public String getTailwaterTableName()
    {
        return tailwaterTableName;
    }

    /*
     * Listeners**********************************************************************
     */

    /**
     * Notifies listeners of a change of weir coefficient.
     */
    private void notifyCoefficientChanged()
    {
        refreshListeners();
        // Listeners that are not DiversionListener are skipped through the caught cast failure;
        // the same pattern holds in each notifier below.
        Iterator it = getListeners().iterator();
        // Listeners each receive the same copy, not the live parameter.
        ParameterValue p = new ParameterValue(weirCoefficient);
        while (it.hasNext())
        {
            try
            {
                DiversionListener dl =
                    (DiversionListener)it.next();
                dl.onCoefficientChanged(p);
            }
            catch (ClassCastException e)
            {
            }
        }
    }

    /**
     * Notifies listeners of a change of weir elevation.
     */
    private void notifyElevationChanged()
    {
        refreshListeners();
        Iterator it = getListeners().iterator();
        ParameterValue p = new ParameterValue(weirElevation);
        while (it.hasNext())
        {
            try
            {
                DiversionListener dl =
                    (DiversionListener)it.next();
                dl.onElevationChanged(p);
            }
            catch (ClassCastException e)
            {
            }
        }
    }

    /**
     * Notifies listeners of a change of weir length
     */
    private void notifyLengthChanged()
    {
        refreshListeners();
        Iterator it = getListeners().iterator();
        ParameterValue p = new ParameterValue(weirLength);
        while (it.hasNext())
        {
            try
            {
                DiversionListener dl =
                    (DiversionListener)it.next();
                dl.onLengthChanged(p);
            }
            catch (ClassCastException e)
            {
            }
        }
    }

    /**
     * Notifies listeners of a change of diverter rating table name.
     */
    private void notifyRatingTableChanged()
    {
        refreshListeners();
        Iterator it = getListeners().iterator();
        while (it.hasNext())
        {
            try
            {
                DiversionListener dl =
                    (DiversionListener)it.next();
                dl.onRatingTableChanged(ratingTableName);
            }
            catch (ClassCastException e)
            {
            }
        }
    }

    /**
     * Notifies listeners of a change of tailwater rating table name.
     */
    private void notifyTailwaterTableChanged()
    {
        refreshListeners();
        Iterator it = getListeners().iterator();
        while (it.hasNext())
        {
            try
            {
                DiversionListener dl =
                    (DiversionListener)it.next();
                dl.onTailwaterTableChanged(tailwaterTableName);
            }
            catch (ClassCastException e)
            {
            }
        }
    }

    /*
     * Global Table Replacement*******************************************************
     */

    /**
     * Replaces all links to the specified data by the given name and returns
     * the number of replacements.
     * 
     * @param oldName  the old name of the data
     * @param newName  the new name for the data
     * @param dataType  the type of data
     * 
     * @return the number of replacements
     */
    @Override
    public int renamePairedData(
        String oldName,
        String newName,
        PairedDataType dataType)
    {
        int changes = super.renamePairedData(
            oldName,
            newName,
            dataType);
        if (dataType.equals(PairedDataType.RATING_TABLE))
        {
            // Both names are checked on their own, so one table used for diverter and tailwater
            // counts as two changes.
            if (DataSettings.getCollator().equals(
                oldName, getRatingTableName()))
            {
                setRatingTableName(newName);
                ++changes;
            }
            if (DataSettings.getCollator().equals(
                oldName, getTailwaterTableName()))
            {
                setTailwaterTableName(newName);
                ++changes;
            }
        }
        return changes;
    }

    /**
     * Removes all links to the specified data and returns the number of
     * replacements.
     * 
     * @param name  the name of the data
     * @param dataType  the type of data
     * 
     * @return the number of replacements
     */
    @Override
    public int removePairedData(String name, PairedDataType dataType)
    {
        int changes = super.removePairedData(
            name,
            dataType);
        if (dataType.equals(PairedDataType.RATING_TABLE))
        {
            if (DataSettings.getCollator().equals(
                name, getRatingTableName()))
            {
                // Removing sets the name to empty rather than null, which validate then reports as
                // a missing diverter table.
                setRatingTableName("");
                ++changes;
            }
            if (DataSettings.getCollator().equals(
                name, getTailwaterTableName()))
            {
                setTailwaterTableName("");
                ++changes;
            }
        }
        return changes;
    }

    /**
     * Tests whether the given time is earlier than the given data.
     *
     * @param time  the time to test
     * @param identifier  the identifier for the data (time-series or paired
     *              data) to test against
     *
     * @return true if the given time is earlier than the data
     */
    @Override
    public boolean isBeforeData(HecTime time, String identifier)
    {
        boolean before = super.isBeforeData(time, identifier);
        if (before)
        {
            return before;
        }
        PairedDataTable t;
        // Only a null name is skipped here; an empty name is passed to the lookup.
        if (ratingTableName != null)
        {
            t = DataManager.getPairedData(
                ratingTableName,
                PairedDataType.RATING_TABLE);
            if (t != null)
            {
                // True if the time comes before either bound table's start time.
                before = time.lessThan(t.getStartTime());
            }
        }
        if (before)
        {
            return before;
        }
        if (tailwaterTableName != null)
        {
            t = DataManager.getPairedData(
                tailwaterTableName,
                PairedDataType.RATING_TABLE);
            if (t != null)
            {
                before = time.lessThan(t.getStartTime());
            }
        }
        return before;
    }

}
