package hms.model.basin.diversion;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.Diversion;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The method of a diversion element that splits its inflow into the flow that goes on downstream
 * and the diverted flow. The element (hms.model.basin.Diversion) drives it through divert, compute,
 * the setup, reference and file members below; each method computes its diverted flow in
 * computeDiversion and hands the arrays to completeDiversion, which applies the maximum diversion
 * flow and volume and forms the outflow. The other protected members are the hooks that the
 * methods fill in.
 */
public abstract class Diverter extends DiverterBase
{
    /** Largest diverted flow (m3/s) and diverted volume (1000 m3); undefined when not positive. */
    protected double maximumFlow = -1.0;
    protected double maximumVolume = -1.0;
    /** Compute interval in minutes. */
    protected int timeStep = 60;
    protected String dssFile = "";
    protected String fPart = "";
    protected HecTime startTime;
    protected HecTime endTime;

    public Diverter(Diversion element)
    {
        super(element);
    }

    public Diverter(Diverter source, Diversion element)
    {
        super(source, element);
        maximumFlow = source.maximumFlow;
        maximumVolume = source.maximumVolume;
        timeStep = source.timeStep;
    }

    public abstract DiversionMethod getMethod();

    /**
     * Fills diverted (and may fill outflow) from inflow, starting at the given index.
     * @return 0, or a negative code after reporting the error
     */
    public abstract int computeDiversion(int startIndex, double[] inflow, double[] outflow, double[] diverted);

    /** Splits the inflow: the method's diversion, limited, and the outflow that is left. */
    public int divert(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        return computeDiversion(startIndex, inflow, outflow, diverted);
    }

    /**
     * Caps each diverted flow at the maximum flow and at the inflow, stops diverting once the
     * maximum volume is reached (flow times the interval, summed), and sets outflow = inflow -
     * diverted.
     */
    public int completeDiversion(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        double seconds = timeStep * 60.0;
        double volume = 0.0;
        int n = Math.min(inflow.length, Math.min(outflow.length, diverted.length));
        for (int i = 0; i < n; i++)
        {
            double q = Math.max(diverted[i], 0.0);
            q = Math.min(q, Math.max(inflow[i], 0.0));
            if (maximumFlow > 0.0)
                q = Math.min(q, maximumFlow);
            if (maximumVolume > 0.0)
            {
                double room = maximumVolume * 1000.0 - volume;
                q = room <= 0.0 ? 0.0 : Math.min(q, room / seconds);
                volume += q * seconds;
            }
            diverted[i] = q;
            outflow[i] = inflow[i] - q;
        }
        return 0;
    }

    public int computeDiversionFlow(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        return completeDiversion(startIndex, inflow, outflow, diverted);
    }

    public int storeFlowResults(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        return completeDiversion(startIndex, inflow, outflow, diverted);
    }

    public int computeDownstream(int startIndex, double[] inflow, double[] outflow, double[] diverted)
    {
        return completeDiversion(startIndex, inflow, outflow, diverted);
    }

    /** Readies the method for a compute: its own preparation, then initialize. */
    public int compute(boolean trapDoubleCompute)
    {
        int status = prepare();
        if (status == 0)
            status = prepare(trapDoubleCompute);
        if (status == 0)
            status = initialize(trapDoubleCompute);
        return status;
    }

    public int prepare()
    {
        return 0;
    }

    public int prepare(boolean force)
    {
        return 0;
    }

    public int initialize(boolean clear)
    {
        return 0;
    }

    public void release()
    {
        dispose();
    }

    public void reset()
    {
    }

    public void setTimeStep(int minutes)
    {
        timeStep = minutes;
    }

    public void setDecimals(int decimals)
    {
    }

    public void setUnits(String elevationUnits, String dischargeUnits)
    {
    }

    public int adjustForFlag(boolean isConversion)
    {
        return 0;
    }

    public void setMaximumFlow(double value)
    {
        maximumFlow = value;
        notifyListeners();
    }

    public void setMaximumVolume(double value)
    {
        maximumVolume = value;
        notifyListeners();
    }

    /** Sets the maximum diversion flow from its text, as a card deck gives it. */
    public void setMaxFlow(String text)
    {
        setMaximumFlow(Double.parseDouble(text.trim()));
    }

    /** Sets the maximum diversion volume from its text, as a card deck gives it. */
    public void setMaxVolume(String text)
    {
        setMaximumVolume(Double.parseDouble(text.trim()));
    }

    public double getMaximumFlow()
    {
        return maximumFlow;
    }

    public double getMaximumVolume()
    {
        return maximumVolume;
    }

    /** A copy of the listeners, as the methods' observers see them. */
    public List getObservers()
    {
        return getListeners();
    }

    public void refreshObservers()
    {
        refreshListeners();
    }

    /** Reports a negative maximum; returns the number of errors. */
    public int validate()
    {
        int errors = 0;
        if (maximumFlow < 0.0 && maximumFlow != -1.0 || maximumVolume < 0.0 && maximumVolume != -1.0)
        {
            Object[] args = { getBasinElement() == null ? "" : getBasinElement().getName() };
            ErrorProcessor.notifyError(44833, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors++;
        }
        return errors;
    }

    public int listHydraulicErrors(List errors)
    {
        return 0;
    }

    public void copySediment(DiverterBase source)
    {
    }

    public void copyFrom(Diverter source)
    {
        maximumFlow = source.maximumFlow;
        maximumVolume = source.maximumVolume;
    }

    // --------------------------------------------------------------- output series

    public void setPathnames(String dssFile, String fPart)
    {
        String old = this.fPart;
        this.dssFile = dssFile;
        this.fPart = fPart;
        relabelSeries(old, fPart);
    }

    public void relabelSeries(String oldName, String newName)
    {
    }

    public void setTimes(HecTime start, HecTime end, int interval)
    {
        startTime = new HecTime(start);
        endTime = new HecTime(end);
        timeStep = interval;
        initTimeWindow(start, end, interval);
        updateTimeWindow(start, end, interval);
    }

    public void initTimeWindow(HecTime start, HecTime end, int interval)
    {
    }

    public void updateTimeWindow(HecTime start, HecTime end, int interval)
    {
    }

    /** The method's own result series (the element keeps the inflow, outflow and diverted flow). */
    public List getOutputSeries()
    {
        List result = new ArrayList();
        result.addAll(getTimeSeries());
        result.addAll(getSeries());
        return result;
    }

    public List getTimeSeries()
    {
        return new ArrayList();
    }

    public List getSeries()
    {
        return new ArrayList();
    }

    public List getOutputSeriesIds()
    {
        return new ArrayList();
    }

    /** True when the data before the given time is outside the method's tables or gage. */
    public boolean hasDataChanged(HecTime time, String version)
    {
        return isBeforeRatingRange(time, version) || isBeforeData(time, version)
                || isBeforeTableEnd(time, version);
    }

    public boolean isBeforeData(HecTime time, String identifier)
    {
        return false;
    }

    public boolean isBeforeTableEnd(HecTime time, String identifier)
    {
        return false;
    }

    // --------------------------------------------------------------- references

    public void addReferences(DataIdentifierSet references)
    {
        addTimeSeries(references);
        addPairedData(references);
        addPairedDataRefs(references);
    }

    public void addTimeSeries(DataIdentifierSet references)
    {
    }

    public void addPairedData(DataIdentifierSet references)
    {
    }

    public int renameReference(String oldName, String newName, TimeSeriesGageType type)
    {
        return renameTimeSeries(oldName, newName, type) + renameGage(oldName, newName, type);
    }

    /** Clears the method's references to the named gage; returns how many there were. */
    public int countReferences(String name, TimeSeriesGageType type)
    {
        return removeTimeSeries(name, type) + removeGage(name, type);
    }

    public int renameReference(String oldName, String newName, PairedDataType type)
    {
        return renamePairedData(oldName, newName, type) + renameTable(oldName, newName, type);
    }

    /** Clears the method's references to the named table; returns how many there were. */
    public int countReferences(String name, PairedDataType type)
    {
        return removePairedData(name, type) + removeTable(name, type);
    }

    public int renameTimeSeries(String oldName, String newName, TimeSeriesGageType type)
    {
        return 0;
    }

    public int removeTimeSeries(String name, TimeSeriesGageType type)
    {
        return 0;
    }

    public int renameTable(String oldName, String newName, PairedDataType type)
    {
        return 0;
    }

    public int removeTable(String name, PairedDataType type)
    {
        return 0;
    }

    // --------------------------------------------------------------- basin file

    /** Reads the method's records; each method reads its own keys in its hook. */
    public void readProperties(List records)
    {
        parseRecords(records);
    }

    public void parseRecords(List records)
    {
        readRecords(records);
    }

    public void readRecords(List records)
    {
        loadData(records);
        loadParameters(records);
        processRecords(records);
    }

    public int loadData(List records)
    {
        return 0;
    }

    public int loadParameters(List records)
    {
        return 0;
    }

    public int processRecords(List records)
    {
        return 0;
    }

    public void print(PrintWriter out)
    {
        writeDiverter(out);
    }

    public int writeProperties(PrintWriter out)
    {
        writeDiverter(out);
        return 0;
    }

    /** The method's name, its maximum flow and volume, then the method's own lines. */
    @Override
    public synchronized void writeDiverter(PrintWriter out)
    {
        out.println("     Diverter: " + getMethod().toString());
        if (maximumFlow > 0.0)
            out.println("     MaximumDiversionFlow: " + maximumFlow);
        if (maximumVolume > 0.0)
            out.println("     MaximumDiversionVolume: " + maximumVolume);
        writeTo(out);
        writeReport(out);
        writeSummary(out);
        writeData(out);
    }

    public void writeTo(PrintWriter out)
    {
    }

    public void writeReport(PrintWriter out)
    {
    }

    public void writeSummary(PrintWriter out)
    {
    }

    public int writeData(PrintWriter out)
    {
        return 0;
    }

    public int writeHydraulics(PrintWriter out)
    {
        return 0;
    }

    /** Adds the records that describe this method; returns how many. */
    public int addProperties(List records)
    {
        int count = 1;
        records.add(new ParameterRecord("Diverter", getMethod().toString()));
        if (maximumFlow > 0.0)
        {
            records.add(new ParameterRecord("MaximumDiversionFlow", Double.toString(maximumFlow)));
            count++;
        }
        if (maximumVolume > 0.0)
        {
            records.add(new ParameterRecord("MaximumDiversionVolume", Double.toString(maximumVolume)));
            count++;
        }
        return count;
    }
}
