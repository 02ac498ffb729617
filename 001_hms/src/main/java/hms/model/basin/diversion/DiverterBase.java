/*
 * Holds what every diverter of a Diversion element shares: the owning element, a list of
 * DiverterObserver listeners guarded by synchronizing on the list itself, and sediment accessors
 * that hand off to that element. Subclasses supply the time step, validation, preparation,
 * sediment copying and record parsing, and may override the gage and paired-data rename and remove
 * hooks, which here report zero changes. A change is announced by notifyListeners, which tells the
 * element first and then each observer, working from a copy of the list. dispose unregisters every
 * observer and then drops the element, so the element-based getters must not be used afterwards.
 */
package hms.model.basin.diversion;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.basin.Diversion;
import hms.model.basin.sediment.SedimentContext;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataIdentifierSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DiverterBase
{

    /**
     * Set by both constructors and nulled by dispose; every sediment getter below calls a method
     * on it, so after dispose they throw NullPointerException.
     */
    Diversion basin;
    /**
     * Raw list of DiverterObserver entries; every read and write locks on the list itself.
     */
    protected List listeners;

/**
 * Constructor for new instance
 */
public DiverterBase(Diversion basin)
{
	super();
	this.basin = basin;
    listeners = new ArrayList();
}

/**
 * Only the element is taken; listeners of the source are not carried over, so the copy starts with
 * an empty list.
 */
public DiverterBase(DiverterBase source, Diversion basin)
{
	this.basin = basin;
    listeners = new ArrayList();
}

/**
 * The DiverterObserver constructor calls this, so an observer is registered as soon as it is
 * created.
 */
public void addListener(DiverterObserver obs)
{
    synchronized (listeners)
    {
        listeners.add(obs);
    }
}

/** A copy of the listeners, so a listener may remove itself while being told. */
public List getListeners()
{
    synchronized (listeners)
    {
        return new ArrayList(listeners);
    }
}

/** Drops the entries of listeners that were cleared. */
public void pruneListeners()
{
    synchronized (listeners)
    {
        // removeAll with a singleton null removes every null entry, not just the first.
        listeners.removeAll(java.util.Collections.singleton(null));
    }
}

public void refreshListeners()
{
    pruneListeners();
}

public void removeListener(DiverterObserver obs)
{
    synchronized (listeners)
    {
        listeners.remove(obs);
    }
}

/** Gracefully dismantles the diverter. */
public void dispose()
{
    if (listeners != null && listeners.size() > 0)
    {
        synchronized (listeners)
        {
            // Iterate over a copy, because each unregister calls removeListener, which changes
            // listeners and would break a live iterator; the lock is reentrant, so that call does
            // not block.
            List aList = new ArrayList(listeners);
            Iterator it = aList.iterator();
            while (it.hasNext())
            {
                ((DiverterObserver) it.next()).unregister();
            }
            // Clears any entry that unregister left behind, such as an observer whose own diverter
            // reference was already null.
            listeners.clear();
            aList = null;
        }
    }
    basin = null;
}

Diversion getElement() { return basin; }

/** The diversion element this diverter belongs to. */
public Diversion getBasinElement() { return basin; }

public Diversion getBasin() { return basin; }

public DiversionSedimentMethod getSedimentMethod()
	{ return DiversionSedimentMethod.UNSPECIFIED; }

public abstract void setTimeStep(int minutes);

public abstract int validate();

public abstract int prepare();

public abstract void copySediment(DiverterBase srcDiv);

public SedimentContext getSedimentData()
	{ return getElement().getSedimentContext(); }

protected SedimentData getSedimentInflow()
	{ return getElement().getSediment(); }
    
protected SedimentData getSedimentSupply()
	{ return getElement().getSedimentData(); }
    
protected SedimentData getSedimentLoad()
	{ return getElement().getSedimentOutSeriesRaw(); }

/**
 * Reads the element's sediment series into a doubleArrayContainer and returns that container's
 * array; getDataArrayAlt does the same with the tonnes series.
 */
protected double[] getDataArray()
{
    HmsTimeSeries series = getElement().getSedimentSeriesData();
    doubleArrayContainer array = new doubleArrayContainer();
    series.getData(array);
    return array.array;
}

protected double[] getDataArrayAlt()
{
    HmsTimeSeries series = getElement().getTonnesSeriesData();
    doubleArrayContainer array = new doubleArrayContainer();
    series.getData(array);
    return array.array;
}

public abstract void parseRecords(List recordBlock);

/**
 * Writes the diverter data to the output writer stream in HMS format
 * @param pw - output stream
 */
public synchronized void writeDiverter(PrintWriter pw)
{
    pw.println();
	// Subclasses call this first and then append their own lines.
	pw.println("     Sediment Method: " + getSedimentMethod());
}

public void addPairedDataRefs(DataIdentifierSet idSet) {}

public boolean isBeforeRatingRange(HecTime time, String itemName) { return false; }

    /**
     * These hooks return how many references they changed; the base holds none, so 0, and
     * subclasses add their own counts to it.
     */
    public int renameGage(String previousName, String newName, TimeSeriesGageType type)
    {
        return 0;
    }

    public int removeGage(String gageName, TimeSeriesGageType type)
    {
        return 0;
    }

    public int renamePairedData(String previousName, String newName, PairedDataType type)
    {
        return 0;
    }

    public int removePairedData(String pdName, PairedDataType type)
    {
        return 0;
    }

    protected void notifyListeners()
    {
        getElement().notifyDivertedChanged();
        List aList;
        synchronized (listeners)
        {
            // The copy is made under the lock and the observers are called outside it, so an
            // observer may add or remove listeners from onChanged.
            aList = new ArrayList(listeners);
        }
        Iterator it = aList.iterator();
        DiverterObserver obs;
        while (it.hasNext())
        {
            // An entry that is not a DiverterObserver, or a ClassCastException thrown inside
            // onChanged, is skipped and the loop moves on.
            try {
                obs = (DiverterObserver) it.next();
                obs.onChanged(this);
            } catch (ClassCastException e) {}
        }
    }
}
