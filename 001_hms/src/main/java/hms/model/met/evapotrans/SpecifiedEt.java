/*
 * SpecifiedEt is an evapotranspiration element whose values are not computed but read from a named
 * ET gage over the simulation window. load reads the gage through readGage into the values array
 * and counts missing entries. computeAt then copies the entry for a step into the current value,
 * so load must run before any step is computed. setGageName keeps three things in step: the gage
 * name, a SpecifiedEtGageListener on that gage, and change notifications to the element's
 * listeners. renameGage and removeGage both go through setGageName.
 */
package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MetSubbasin;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * A specified Evapotranspiration method element.  Specified values are loaded
 * from an ET gage.
 */
public class SpecifiedEt extends EvapElement {
    /**
     * An empty gage name means no gage is chosen, and getRecordCount reports it as an error;
     * values is filled by load and indexed by step.
     */
    private String gageName;
    private double[] values;

    /** Listens for changes to the ET gage */
    private SpecifiedEtGageListener listener;

    /** Creates a new specified ET with given name and index */
    public SpecifiedEt(int i, MetSubbasin name) {
        super(i, name);
        gageName = "";
        listener = null;
    }

    /** Creates a copy of another specified ET */
    public SpecifiedEt(SpecifiedEt s, MetSubbasin name) {
        super(s, name);
        gageName = s.getGageName();
        listener = null;
        // A copy gets a listener only if the named gage exists at copy time; otherwise it has none
        // until setGageName finds the gage.
        if (gageName!=null && gageName.length()>0) {
            TimeSeriesGage g = DataManager.findTimeSeriesGage(gageName,
                                                              TimeSeriesGageType.ET_GAGE);
            if (g != null) listener = new SpecifiedEtGageListener(this, g);
        }
    }

    /** Frees memory used by this specified Et method */
    public void dispose() {
        // The listener is detached before disposal so the gage no longer calls back into this
        // element.
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        super.dispose();
    }

    /** Returns <code>EvapotransMethod.SPECIFIED_ET</code> */
    public EvapotransMethod getMethod() {
        return EvapotransMethod.SPECIFIED_ET;
    }

    /** Makes sure all the user input is correct */
    public int getRecordCount() {
        // The error count is 1 for a missing name or an unknown gage; otherwise it is the gage's
        // own validate count, so a gage reporting 3 problems adds 3.
        int count = 0;
        String gage = getGageName();
        if (gage==null || gage.length()==0) {
            Object[] args = {getName()};
            ErrorProcessor.notifyError(22552,
                args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            ++count;
        } else {
            // Verify the gage exists
            TimeSeriesGage g = DataManager.findTimeSeriesGage(
                gage, TimeSeriesGageType.ET_GAGE);
            if (g==null) {
                Object[] args = {gage, getName()};
                ErrorProcessor.notifyError(22553,
                    args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
                ++count;
            } else {
                // Make sure gage checks out
                int c = g.validate();
                if (c > 0) {
                    Object[] args = {getName()};
                    ErrorProcessor.notifyError(22554,
                        args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
                    count += c;
                }
            }
        }
        return count;
    }

    /** Throws an UnsupportedOperationException */
    public int getStatusCount() {
        // This element has no compute step of its own; its values come from load and computeAt.
        throw new UnsupportedOperationException("SpecifiedEt.compute()");
    }

    /** Sets the value to the retrieved value */
    public int computeAt(int index, HecTime time, int interval) {
        // nothing to compute
        setValueAt(index, values[index]);
        // The step index is used directly as the position in the array that load read.
        return 0;
    }

    /** Loads all of the values from the gage */
    public int load(int size) {
        int returnValue = 0;
        allocate(size);
        int I = DataManager.getTimeInterval();
        HecTime buf = DataManager.getSimulationStart();
        HecTime buf2 = DataManager.getSimulationEnd();
        
        values = readGage(getGageName(), TimeSeriesGageType.ET_GAGE,
                          buf,buf2,I);
        // readGage returns null only after it has already reported that the gage is missing.
        if (values == null) return -1;

        int errors = 0;
        // The count starts at index 1, so a missing entry at index 0 is not counted. For example,
        // values of length 5 with the missing value at indices 2 and 4 gives 2 errors, and load
        // returns -1.
        for (int i=1; i<values.length; i++) {
            if (values[i]==-Float.MAX_VALUE) ++errors;
        }

        if (errors > 0) {
            Object[] args = {getName(), Integer.toString(errors)};
            ErrorProcessor.notifyError(22550,
                args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            returnValue = -1;
        }
        return returnValue;
    }

    /** Reads the data from a Gage and stores it in a double array **/
    private double[] readGage(String gage,TimeSeriesGageType type,
                              HecTime start, HecTime end, int ti) {

        TimeSeriesGage tsg = DataManager.findTimeSeriesGage(gage, type);

        if (tsg==null) {
            Object[] args = {type.toString(), gage, getElementName()};
            ErrorProcessor.notifyError(22551,
                args,ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
            return null;
        }
        // If the gage holds no interval covering start through end, the gage manager loads that
        // interval first so that readSeries has data to read.
        if (tsg.findInterval(start,end)==null) {
            DataManager.getTimeSeriesGageManager().
                loadInterval(tsg.getGageName(),tsg.getGageType(),start,end);
        }

        doubleArrayContainer container = new doubleArrayContainer();
        tsg.readSeries(start,end,ti,2,
                       2,container);

        // The values are copied into a new array of container.length entries, so the element keeps
        // its own array.
        double[] values = new double[container.length];
        System.arraycopy(container.array,0,values,0,values.length);

        return values;
    }

    /** Returns whether this element is active, based on ET gage */
    public boolean isActiveAt(HecTime time) {
        // If the parent reports the element active, that answer stands. Otherwise it is active
        // when the time is before the gage's last modified time, and also before its last modified
        // date-time when defaultEnabled is set.
        boolean brc = super.isActiveAt(time);
        if (brc) return brc;

        String gn = getGageName();
        if (gn!=null) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(
                gn,TimeSeriesGageType.ET_GAGE);
            if (gage != null) {
                brc = time.lessThan(gage.getLastModifiedTime());
                if (!brc && TimeSeriesGage.defaultEnabled) {
                    brc = time.lessThan(gage.getLastModifiedDateTime());
                }
            }
        }
        return brc;
    }

    /** Reads in the parameter records */
    public void readCards(List pr) {

        int size = pr.size();
        for (int i=0; i<size; ++i) {
            ParameterRecord rec = (ParameterRecord) pr.get(i);
            // Records already taken by another reader are skipped. EndET closes this element's
            // block and stops reading, which leaves any later records unprocessed.
            if (rec.processed) continue;

            // ET gage name
            if (rec.key.equalsIgnoreCase("ETGage")) {
                setGageName(rec.value);
                rec.processed = true;
            } else if (rec.key.equalsIgnoreCase("EndET")) {
                rec.processed = true;
                return;
            }
        }
    }

    /** Writes a summary of the ET settings */
    public int writeSummary(PrintWriter out) {
        out.println();
        out.println("     Begin ET: ");

        String gageName = getGageName();
        if (gageName!=null && gageName.length()>0) {
            out.println("     ET Gage: "+gageName);
        }
        out.println("     End ET:");
        // The derived flag is cleared here, as the base writeSummary does through setDerived.
        derived = false;
        return 0;
    }

    /** Returns the gage name */
    public synchronized String getGageName() {
        return gageName;
    }

    /** Sets the gage */
    public synchronized void setGageName(String gageName) {
        // A name equal to the current one under the name comparator changes nothing, so no
        // listener is rebuilt and no notifications are sent. A null current name always takes the
        // new one.
        if (this.gageName==null ||
            DataSettings.nameComparator().compare(
            this.gageName,gageName)!=0) {
            // update our primary variable
            this.gageName = gageName;
            // update our listener
            updateListener(this.gageName);
            // notify our "children"
            notifySubComponents(this.gageName);
        }

    }

    /** Creates/Destroys the gage listener */
    private void updateListener(String gage) {
        // The old listener is detached first so that at most one gage is watched. An empty name or
        // an unknown gage leaves no listener.
        if (listener != null) {
            listener.detach();
            listener = null;
        }
        if (gage != null && gage.length()>0) {
            TimeSeriesGage g = DataManager.findTimeSeriesGage(
                gage, TimeSeriesGageType.ET_GAGE);
            if (g != null) {
                listener = new SpecifiedEtGageListener(this, g);
            }
        }
    }

    /**  Renames references to the gage name */
    public int renameGage(String gageName, String gageKey,
                          TimeSeriesGageType tp) {
        // Here gageName is the old name and gageKey the new one. Only an ET gage matching the
        // current name is renamed, which adds 1 to the count.
        int count = super.renameGage(gageName, gageKey, tp);
        if (tp.equals(TimeSeriesGageType.ET_GAGE)) {
            String gn = getGageName();
            if (gn != null &&
                DataSettings.nameComparator().
                        equals(gageName, gn)) {

                setGageName(gageKey);
                ++count;
            }
        }
        return count;
    }

    /** Removes references to the gage name */
    public int removeGage(String gageName, TimeSeriesGageType tp) {
        int count = super.removeGage(gageName, tp);
        if (tp.equals(TimeSeriesGageType.ET_GAGE)) {
            String gn = getGageName();
            if (gn != null &&
                DataSettings.nameComparator().
                        equals(gageName, gn)) {

                // Setting an empty name counts as a change, so setGageName drops the listener and
                // notifies the element's listeners.
                setGageName("");
                ++count;
            }
        }
        return count;
    }

    /** Adds references to the time series */
    public void addSeries(DataIdentifierSet ids) {
        super.addSeries(ids);
        String gn = getGageName();
        if (gn!=null && gn.length()>0) {
            // The gage is added to the set only when a gage name is given.
            ids.add(new DataIdentifier(ids,gn,TimeSeriesGageType.ET_GAGE));
        }
    }

    /** Notifies listeners of change */
    private void notifySubComponents(String gageName) {
        SpecifiedEtListener wl;
        // The order is: mark the met model changed, then beginUpdate sets the derived and active
        // flags and calls onBegin on each ChangeListener, then each SpecifiedEtListener gets
        // onGageChanged. Listeners of other types fail the cast and are skipped.
        setModelChanged();
        beginUpdate();
        List l = snapshotListeners();
        for (Iterator listIter = l.iterator(); listIter.hasNext(); ) {
            wl = null;
            try {
                wl = (SpecifiedEtListener) listIter.next();
            } catch (ClassCastException cce) {
                continue;
            }
            wl.onGageChanged(gageName);
        }
    }

    public boolean isGridBased() {
        return false;
    }

    /**
     * The first argument is passed on as the step index into values.
     */
    public int computeStep(int time, HecTime buf, int count) {
        return computeAt(time, buf, count);
    }
}
