/*
 * Holds the inputs of one elevation band of a snow element: elevation, percent of the subbasin and
 * index precipitation. Each is a ParameterValue that starts from a default at the element's rank
 * or is built from another band's value. A setter returns 0 and does nothing more when the new
 * value matches the old one. Otherwise it stores the value, refreshes the owning element through
 * refreshAll and then passes a new ParameterValue of the stored value to each SnowBandListener.
 * The listener list is locked on itself, and every pass over it runs on a copy taken under the
 * lock. validate reports each missing or invalid value through ErrorProcessor and returns how many
 * of them count as errors.
 */
package hms.model.met.snow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.ModelParams;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for Snow Bands
 */
public abstract class SnowBand {
    /**
     * Zero until setBandIndex or the copy constructor sets it; getName shows it, so index 2 reads
     * "Band 2".
     */
    private int bandIndex;
    private ParameterValue elevation;
    private ParameterValue percentOfSubbasin;
    private ParameterValue indexPrecipitation;
    private SnowElement element;
    private List listeners;

    /**
     * Each value starts from its Defaults constant at the element's rank, so the element must be
     * non-null here.
     */
    public SnowBand(SnowElement element) {
        this.element = element;
        int rank = this.element.getRank();
        elevation = new ParameterValue(Defaults.DEFAULT_ELEVATION, rank);
        percentOfSubbasin = new ParameterValue(Defaults.DEFAULT_PERCENT_OF_SUBBASIN, rank);
        indexPrecipitation = new ParameterValue(Defaults.DEFAULT_INDEX_PRECIPITATION, rank);
        listeners = new ArrayList();
    }

    /**
     * Copies the band index and builds new ParameterValue objects from the other band's values,
     * but starts with no listeners and belongs to the given element.
     */
    public SnowBand(SnowBand other, SnowElement element) {
        this.element = element;
        this.bandIndex = other.getBandIndex();
        elevation = new ParameterValue(other.elevation);
        percentOfSubbasin = new ParameterValue(other.percentOfSubbasin);
        indexPrecipitation = new ParameterValue(other.indexPrecipitation);
        listeners = new ArrayList();
    }

    /**
     * Gives each listener its dispose call, then empties the list and drops the element, so it
     * belongs at the end of the band's life.
     */
    protected void dispose() {
        if ((listeners != null) && (listeners.size() > 0)) {
            synchronized(listeners) {
                // Iterates over a copy so that a listener whose dispose removes itself does not
                // disturb the loop. The lock is reentrant, so removeListener from the same thread
                // does not block.
                Iterator iter = new ArrayList(listeners).iterator();
                while (iter.hasNext()) {
                    SnowBandListener l = (SnowBandListener) iter.next();
                    l.dispose();
                }
                listeners.clear();
            }
        }
        element = null;
    }

    public void addListener(SnowBandListener listener) {
        synchronized (listeners) { listeners.add(listener); }
    }
    public void removeListener(SnowBandListener listener) {
        synchronized (listeners) { listeners.remove(listener); }
    }

    protected List getListeners() {
        List list;
        // A copy taken under the lock, so callers can iterate without holding it.
        synchronized (listeners) { list = new ArrayList(listeners); }
        return list;
    }
    protected SnowElement getElement() {
        return element;
    }
    public abstract ModelParams getModelParams();

    public int getBandIndex() {
        return bandIndex;
    }

    public String getName() {
        return "Band " + getBandIndex();
    }

    /**
     * The band count is the element's rank, not a count of band objects.
     */
    public int getBandCount() {
        return element.getRank();
    }

    protected void setIndex(int index) {
        elevation.setIndex(index);
        indexPrecipitation.setIndex(index);
    }

    /** Shows the band's values with the given number of decimals. */
    protected void setPrecision(int precision) {
        elevation.setPrecision(precision);
        percentOfSubbasin.setPrecision(precision);
        indexPrecipitation.setPrecision(precision);
    }

    /** A new band takes the unit system of its element: its values are typed in its units. */
    protected void adjustPrecision(int unitSystem) {
        elevation.setUnitSystem(unitSystem);
        indexPrecipitation.setUnitSystem(unitSystem);
    }

    protected abstract void renameGages(String oldName, String newName, String path);

    protected abstract void setTimeWindow(HecTime startTime, HecTime endTime, int interval);

    protected abstract void loadList(List list);

    /**
     * Writes a line only for each defined value, with two decimals; an undefined value is left out
     * of the summary.
     */
    protected void writeSummary(PrintWriter writer) {
        if (elevation.isDefined()) {
            writer.println("     Elevation: " + elevation.format(2));
        }
        if (percentOfSubbasin.isDefined()) {
            writer.println("     Percent of Subbasin: " + percentOfSubbasin.format(2));
        }
        if (indexPrecipitation.isDefined()) {
            writer.println("     Index Precipitation: " + indexPrecipitation.format(2));
        }
    }

    /**
     * Example: elevation undefined, percent invalid and index precipitation undefined report
     * 21700, 21703 and the note 21704, and return 2.
     */
    protected int validate() {
        int errs = 0;
        // Every message gets the band name, such as "Band 2", and then the element's name.
        Object[] substitutions = new Object[2];
        substitutions[0] = getName();
        substitutions[1] = element.getName();

        if (!elevation.isDefined()) {
            ErrorProcessor.notifyError(21700,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errs++;
        } else if (elevation.validate()!= 0) {
            ErrorProcessor.notifyError(21701,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errs++;
        }

        if (!percentOfSubbasin.isDefined()) {
            ErrorProcessor.notifyError(21702,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errs++;
        } else if (percentOfSubbasin.validate() != 0 ) {
            ErrorProcessor.notifyError(21703,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errs++;
        }

        if (!indexPrecipitation.isDefined()) {
            // A missing index precipitation is only a note and is not counted in errs.
            ErrorProcessor.notifyError(21704,
                    substitutions, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
        } else if (indexPrecipitation.validate() != 0) {
            ErrorProcessor.notifyError(21705,
                    substitutions, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errs++;
        }

        return errs;
    }

    /**
     * Synchronized like the setters, so a read waits for a set in progress; it returns a new
     * ParameterValue object, not the field.
     */
    public synchronized ParameterValue getElevation() {
        return new ParameterValue(elevation);
    }

    public synchronized ParameterValue getPercentOfSubbasin() {
        return new ParameterValue(percentOfSubbasin);
    }

    public synchronized ParameterValue getIndexPrecipitation() {
        return new ParameterValue(indexPrecipitation);
    }

    public void setBandIndex(int index) {
        bandIndex = index;
    }

    /**
     * Returns 0 without setting or notifying when the text equals the current value's text
     * ignoring case. Otherwise it returns setValue's status, and the listeners are notified
     * whatever that status is.
     */
    public synchronized int setElevation(String v) {
        if (elevation.toString().compareToIgnoreCase(v) == 0) {
            return 0;
        }
        int result = elevation.setValue(v);
        notifyElevationChanged();
        return result;
    }

    /**
     * Same as the text form, but the match is equals on the held HecDouble.
     */
    public synchronized int setElevation(HecDouble v) {
        if (elevation.getValue().equals(v)) {
            return 0;
        }
        int result = elevation.setValue(v);
        notifyElevationChanged();
        return result;
    }

    public synchronized int setPercentOfSubbasin(String v) {
        if (percentOfSubbasin.toString().compareToIgnoreCase(v) == 0) {
            return 0;
        }
        int result = percentOfSubbasin.setValue(v);
        notifyPercentChanged();
        return result;
    }

    public synchronized int setPercentOfSubbasin(HecDouble v) {
        if (percentOfSubbasin.getValue().equals(v)) {
            return 0;
        }
        int result = percentOfSubbasin.setValue(v);
        notifyPercentChanged();
        return result;
    }

    public synchronized int setIndexPrecipitation(String v) {
        if (indexPrecipitation.toString().compareToIgnoreCase(v) == 0) {
            return 0;
        }
        int result = indexPrecipitation.setValue(v);
        notifyIndexPrecipitationChanged(indexPrecipitation);
        return result;
    }

    public synchronized int setIndexPrecipitation(HecDouble v) {
        if (indexPrecipitation.getValue().equals(v)) {
            return 0;
        }
        int result = indexPrecipitation.setValue(v);
        notifyIndexPrecipitationChanged(indexPrecipitation);
        return result;
    }

    protected void notifyParameterChanged(ModelParameter parameter) {
        element.notifyParameterChanged(parameter);
    }

    /**
     * Every setter reaches this through its notify method, so any band change marks the element
     * derived and active and sends onUpdate to its listeners.
     */
    protected void refreshElevation() {
        element.refreshAll();
    }

    /**
     * Goes through the element's notifyChanged, which marks it active and sends onChange.
     */
    protected void refreshPrecipitation() {
        element.notifyChanged();
    }

    /**
     * The element is refreshed first; then all listeners share one new ParameterValue built from
     * the value as stored after the set.
     */
    private void notifyElevationChanged() {
        refreshElevation();
        List list;
        synchronized (listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        ParameterValue value = new ParameterValue(elevation);
        while (iterator.hasNext()) {
            try {
                SnowBandListener l = (SnowBandListener) iterator.next();
                // An entry that is not a SnowBandListener fails the cast and is skipped, and the
                // loop goes on.
                l.onElevationChanged(value);
            } catch (ClassCastException cce) { }
        }
    }

    private void notifyIndexPrecipitationChanged(ParameterValue value) {
        // Index precipitation changes also refresh through refreshElevation, and so through
        // refreshAll, not through refreshPrecipitation.
        refreshElevation();
        List list;
        synchronized (listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        ParameterValue value2 = new ParameterValue(value);
        while (iterator.hasNext()) {
            try {
                SnowBandListener l = (SnowBandListener) iterator.next();
                l.onIndexPrecipitationChanged(value2);
            } catch (ClassCastException cce) { }
        }
    }

    private void notifyPercentChanged() {
        refreshElevation();
        List list;
        synchronized (listeners) { list = new ArrayList(listeners); }
        Iterator iterator = list.iterator();
        ParameterValue value = new ParameterValue(percentOfSubbasin);
        while (iterator.hasNext()) {
            try {
                SnowBandListener l = (SnowBandListener) iterator.next();
                l.onPercentChanged(value);
            } catch (ClassCastException cce) { }
        }
    }

    /**
     * The base band has no weights or values; setValue accepts nothing and returns 0, and
     * getParameterValue gives a new empty ParameterValue.
     */
    public List getWeights() {
        return new ArrayList();
    }

    public List getValues() {
        return new ArrayList();
    }

    public int setValue(ModelParameter p, HecDouble value) {
        return 0;
    }

    public ParameterValue getParameterValue(ModelParameter p) {
        return new ParameterValue();
    }
}
