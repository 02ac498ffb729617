package hms.model.basin.diversion;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.basin.Diversion;
import hms.model.basin.sediment.GradeValues;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.List;

/**
 * The sediment method of a diversion element: it splits the sediment that reaches the element
 * (the stage data) into the load that is diverted and the supply that goes on downstream. The
 * element drives it through compute and the setup, reference and file members below; each method
 * fills in computeSedimentLoad and its own hooks.
 */
public abstract class DiversionSediment extends DiverterBase
{
    protected int timeStep = 60;

    public DiversionSediment(Diversion element)
    {
        super(element);
    }

    public DiversionSediment(DiversionSediment source, Diversion element)
    {
        super(source, element);
        timeStep = source.timeStep;
    }

    public DiversionSedimentMethod getMethod()
    {
        return getSedimentMethod();
    }

    /** Fills the diverted load and the downstream supply; 0, or negative after an error. */
    public abstract int computeSedimentLoad();

    public int compute()
    {
        int status = prepare();
        if (status < 0)
            return status;
        return computeSedimentLoad();
    }

    public int prepare()
    {
        return 0;
    }

    public void release()
    {
        dispose();
    }

    public void setTimeStep(int minutes)
    {
        timeStep = minutes;
        onIntervalChanged(minutes);
    }

    public void onIntervalChanged(int minutes)
    {
    }

    public int validate()
    {
        return 0;
    }

    /** The sediment that reaches the element. */
    protected SedimentData getSedimentStage()
    {
        return getSedimentInflow();
    }

    /** Combined inflow of the element at each time. */
    protected double[] getInflows()
    {
        return getElement().getFlowSeries2().getValues();
    }

    /** Diverted flow of the element at each time; empty when it has not been computed. */
    protected double[] getDivertedFlows()
    {
        doubleArrayContainer container = new doubleArrayContainer();
        int count = getElement().readDivertedFlow(true, container);
        if (count <= 0 || container.array == null)
            return new double[0];
        return container.array;
    }

    /**
     * Splits each row of the stage data: the given fraction of each class to the load, the rest
     * to the supply.
     */
    protected void split(double[] fractions)
    {
        SedimentData stage = getSedimentStage();
        SedimentData supply = getSedimentSupply();
        SedimentData load = getSedimentLoad();
        stage.beginUpdate();
        int rows = stage.getRowCount();
        supply.allocate(rows);
        load.allocate(rows);
        for (int i = 0; i < rows; i++)
        {
            GradeValues in = stage.getGradeValues(i);
            GradeValues out = new GradeValues(in.getGradeCount());
            GradeValues diverted = new GradeValues(in.getGradeCount());
            double fraction = i < fractions.length ? fractions[i] : 0.0;
            for (int c = 0; c < in.getGradeCount(); c++)
            {
                diverted.setValue(c, in.getValue(c) * fraction);
                out.setValue(c, in.getValue(c) - diverted.getValue(c));
            }
            load.setGradeValues(i, diverted);
            supply.setGradeValues(i, out);
        }
        stage.endUpdate();
    }

    public void copyFrom(DiversionSediment source)
    {
        copyFrom((DiverterBase) source);
    }

    public void copyFrom(DiverterBase source)
    {
    }

    public void copySediment(DiverterBase source)
    {
        copyFrom(source);
    }

    // --------------------------------------------------------------- references

    public void addReferences(DataIdentifierSet references)
    {
        addTimeSeries(references);
        addPairedDataRefs(references);
    }

    public void addTimeSeries(DataIdentifierSet references)
    {
    }

    /** True when data before the given time lies outside the method's gage. */
    public boolean hasDataChanged(HecTime time, String version)
    {
        return hasDataAt(time, version);
    }

    public boolean hasDataAt(HecTime time, String version)
    {
        return false;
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
        return renamePairedData(oldName, newName, type);
    }

    public int countReferences(String name, PairedDataType type)
    {
        return removePairedData(name, type);
    }

    public int renameTimeSeries(String oldName, String newName, TimeSeriesGageType type)
    {
        return 0;
    }

    public int removeTimeSeries(String name, TimeSeriesGageType type)
    {
        return 0;
    }

    // --------------------------------------------------------------- basin file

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
    }

    public void print(PrintWriter out)
    {
        out.println("     Sediment Method: " + getMethod().name());
        writeTo(out);
    }

    public void writeTo(PrintWriter out)
    {
    }
}
