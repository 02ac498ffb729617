package hms.model.met.freqhypstorm;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataContext;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.Gage;
import hms.model.data.StormCategory;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import ralmeZo.Util;

/**
A met method based on distance weighted averaging of
precipitation measurements (gages) at multiple stations.
*/
public class InverseDistanceMethod extends MetMethod {
    // client data
    protected DataContext gages;

    // method attributes
    protected boolean useIndexing;
    /**
     * Read by validate and interpolate; when disabled or in a bad state, the limit's maximum in
     * kilometres is used as the search radius instead.
     */
    protected ParameterValue searchDistance;

    // internal state
    private Vector pointWatchers;
    private GageListener gageListener;

    /**
    Creates a new method object.
    @param manager Manager owning this method.
    @param gages DataContext for storing the stations for the method
    */
    public InverseDistanceMethod(MeteorologyManager manager, DataContext gages) {
        super(manager);
        this.gages = gages;
        // Both method arguments are this object, so gage events from the context call back into
        // this method.
        gageListener = new GageListener(this, this, this.gages);
        useIndexing = false;
        searchDistance = new ParameterValue(Defaults.searchDistance, getUnitSystem());
        pointWatchers = new Vector();
        // Gage.setVerbose sets a static flag, so the last method built sets it for every gage.
        Gage.setVerbose(manager.isMissingDataToDefault());
    }

    /**
    Copy Constructor
    @param original Original method
    @param gages DataContext for storing the stations for the method
    @param manager Manager owning this method.
    */
    public InverseDistanceMethod(
        InverseDistanceMethod original,
        DataContext gages,
        MeteorologyManager manager) {
        super(original, manager);
        this.gages = gages;
        gageListener = new GageListener(this, this, this.gages);
        this.useIndexing = original.useIndexing;
        this.searchDistance = new ParameterValue(original.searchDistance);
        pointWatchers = new Vector();
        Gage.setVerbose(manager.isMissingDataToDefault());
    }

    /**
    Clean up object.
    */
    @Override
    public void dispose() {
        super.dispose();
        if (gageListener != null) {
            gageListener.dispose();
            gageListener = null;
        }
        // Walks backwards so each remove(i) leaves the indices still to visit unchanged.
        for (int i = pointWatchers.size() - 1; i >= 0; i--) {
            PointListener listener = (PointListener) pointWatchers.remove(i);
            listener.dispose();
            listener = null;
        }
    }

    /* (non-Javadoc)
     * @see hms.model.met.freqhypstorm.MetMethod#setModified(boolean)
     */
    @Override
    public void setModified(boolean modified) {
        super.setModified(modified);
        gages.setModified(modified);
    }

    /**
    Sets the validated flag of the object.
    */
    @Override
    public void setValidated(boolean val) {
        super.setValidated(val);
        gages.setValidated(val);
    }

    /* (non-Javadoc)
     * @see hms.model.met.freqhypstorm.MetMethod#setTimeWindow(java.util.List, boolean)
     */
    @Override
    public void setTimeWindow(List window, boolean explicit) {
        super.setTimeWindow(window, explicit);
        // Gage validation follows the explicit flag, so an implicit window change marks the gages
        // as needing validation again.
        gages.setValidated(explicit);
    }

    /**
    Sets the searchDistance.
    @param value Number in current units.
    @return 0 if successful.
    */
    public synchronized int setDistance(HecDouble value) {
        // An equal value returns 0 without notifying listeners, so unchanged edits cause no gage
        // refresh.
        if (searchDistance.getValue().equals(value))
            return 0;

        int result = searchDistance.setValue(value);
        notifyDistanceChanged();

        return result;
    }

    /**
    Sets the search distance from a string.
    @param units The string to set the search distance from.
    @return The result of setting the value (0: success)
    */
    public synchronized int setUnits(String units) {
        // Compares the text form ignoring case; a string matching the current value is a no-op.
        if (searchDistance.toString().compareToIgnoreCase(units) == 0)
            return 0;

        int result = searchDistance.setValueFromString(units);
        notifyDistanceChanged();
        return result;
    }

    /**
    Sets the global flag on gage data.
    */
    public synchronized void setGlobalFlag(boolean value) {
        Gage.setVerbose(value);
    }

    /**
    Sets a flag indicating whether or not indexing should be used
    when getting the gage values.
    @param value Whether or not indexing should be used
    when getting the gage values.
    */
    public synchronized void setIndexing(boolean value) {
        if (useIndexing == value)
            return;
        useIndexing = value;

        // Turning indexing off gives every gage and every node an unset HecDouble index, so stale
        // indexes are not reused if indexing is turned on again.
        if (useIndexing == false) {
            List gages = this.gages.getGages();
            HecDouble index = new HecDouble();
            for (int i = 0; i < gages.size(); i++)
                ((Gage)gages.get(i)).setGageIndex(index);
            List nodeGroups = model.getPrecipElements();
            for (Iterator it = nodeGroups.iterator(); it.hasNext(); ) {
                NodeGroup nodeGroup = (NodeGroup)it.next();
                List nodes = nodeGroup.getNodes();
                for (int i = 0; i < nodes.size(); i++)
                    ((Node)nodes.get(i)).setPrecipIndex(index);
            }
        }

        notifyIndexingChanged();
    }

    /**
    Returns whether or not a compute is needed, either for the
    method itself or for its gages.
    @param all whether to compute all regardless of whether it is needed
    @param stormName Name of the storm to check.
    @return Whether a compute is needed.
    */
    @Override
    public boolean isComputeNeeded(boolean all, String stormName) {
        // True if the base method or the gage context needs a compute; the gage context is only
        // asked when the base says no.
        if (super.isComputeNeeded(all, stormName))
            return true;
        if (gages.isComputeNeeded())
            return true;
        return false;
    }

    /**
        Returns whether the precipitation of the given subbasins
        or the gages need to be computed.
    */
    @Override
    public boolean isPrecipComputeNeeded(
        boolean computeAll,
        List subbasins,
        String stormName) {
        if (super.isPrecipComputeNeeded(computeAll, subbasins, stormName))
            return true;
        if (gages.isComputeNeeded())
            return true;
        return false;
    }

    /**
    Returns whether or not any precipitation objects need to be
    recalculated based on the current state of the object.
    @return Whether the precipitation objects need to be recalculated.
    */
    @Override
    public boolean isElementComputeNeeded() {
        if (super.isElementComputeNeeded())
            return true;
        if (gages.isElementComputeNeeded())
            return true;
        return false;
    }

    // public access //

    /**
    Returns a copy of the distance within which to consider gages.
    @return The distance within which to consider gages.
    */
    public synchronized ParameterValue getSearchDistance() {
        return new ParameterValue(searchDistance);
    }

    /**
    Returns whether indexing is being used.
    @return Whether indexing is being used.
    */
    public synchronized boolean isIndexing() {
        return useIndexing;
    }

    /**
    Returns the type of specification method.
    */
    @Override
    public PrecipMethod getType() {
        return PrecipMethod.INVERSE_DISTANCE;
    }

    /**
    Sets the unit index of the search distance.
    @param index Unit index
    */
    @Override
    public synchronized void setDistanceUnit(int index) {
        searchDistance.setUnitIndex(index);
        super.setDistanceUnit(index);
    }

    /**
    Creates a new node group for the subbasin and registers a
    listener on it.

    @param subbasin Subbasin to add the node group for.
    */
    @Override
    public synchronized PrecipElement addPoint(MetSubbasin subbasin) {
        NodeGroup nodeGroup = new NodeGroup(getUnitSystem(), subbasin, gages);
        // A constructor never returns null, so this branch cannot run.
        if (nodeGroup == null) {
            Object[] args = new Object[1];
            args[0] = subbasin.getSubbasinName();
            ErrorProcessor.notifyError(20176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        PointListener listener = new PointListener(this, nodeGroup, this);
        pointWatchers.add(listener);
        return nodeGroup;
    }

    /**
        Creates a new node group from the passed in PrecipElement
        for the new subbasin and registers a listener on it.
     */
    @Override
    public synchronized PrecipElement addPoint(
        PrecipElement element,
        MetSubbasin subbasin) {
        NodeGroup nodeGroup = new NodeGroup((NodeGroup) element,
            subbasin, gages);
        if (nodeGroup == null) {
            Object[] args = new Object[1];
            args[0] = subbasin.getSubbasinName();
            ErrorProcessor.notifyError(20176, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return null;
        }
        PointListener listener = new PointListener(this, nodeGroup, this);
        pointWatchers.add(listener);
        return nodeGroup;
    }

    /**
    A gage of the context was added, removed or changed: the gage indexes are
    checked again and every node group computes again.
    */
    public void refreshGages() {
        checkIndexing();
        refreshTimes();
    }

    /**
    The time window of a gage changed: every node group computes again.
    */
    public void refreshTimes() {
        for (Iterator iter = model.getPrecipElements().iterator(); iter.hasNext(); ) {
            ((NodeGroup) iter.next()).setDirty(true);
        }
    }

    /**
    Turns indexing on if any gage or node has an index set.
    */
    @Override
    public void checkIndexing() {
        // Only ever sets useIndexing to true; it never clears a flag that is already on.
        for (Iterator iter = gages.getGages().iterator(); iter.hasNext(); ) {
            Gage gage = (Gage)iter.next();
            if(gage.getGageIndex().isSet()) {
                useIndexing = true;
                break;
            }
        }

        // This break leaves only the inner node loop; the outer loop still visits every remaining
        // group.
        for (Iterator iter = model.getPrecipElements().iterator(); iter.hasNext(); ) {
            NodeGroup group = (NodeGroup) iter.next();
            for (Iterator iter2 = group.getNodes().iterator(); iter2.hasNext(); ) {
                Node node = (Node) iter2.next();
                if(node.getPrecipIndex().isSet()) {
                    useIndexing = true;
                    break;
                }
            }
        }
    }

    /**
    Validates the object.  Validation criteria is specific to the
    individual methods.
    @return Non-zero if there is a problem with the method and it
        should not be used for computations.
    */
    @Override
    public int validate(List elements) {
        int err = 0;

        // The gages' own problems (and a set with no recording gage) stop the checks below.
        err += gages.validate();

        if (err > 0)
            return err;

        // Gage 0 is the origin that every other gage's distance is measured from.
        Gage statnA = (Gage) gages.getGages().get(0);
        if(statnA == null)
            return err;

        double yOrigin = statnA.getLatitudeValue();
        double xOrigin = statnA.getLongitudeValue();
        // -Float.MAX_VALUE marks a coordinate that was never set; an unset latitude is reported
        // once and no range check is made.
        if(yOrigin == -Float.MAX_VALUE) {
            Object[] args = new Object[1];
            args[0] = statnA.getName();
            ErrorProcessor.notifyError(20177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        } else if( statnA.getLatitude().value() > 90 ||
            statnA.getLatitude().value() < -90) {
            Object[] args = new Object[1];
            args[0] = statnA.getName();
            ErrorProcessor.notifyError(20181, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        }
        if(xOrigin == -Float.MAX_VALUE) {
            Object[] args = new Object[1];
            args[0] = statnA.getName();
            ErrorProcessor.notifyError(20178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        } else if( statnA.getLongitude().value() > 180 ||
            statnA.getLongitude() .value() < -180) {
            Object[] args = new Object[1];
            args[0] = statnA.getName();
            ErrorProcessor.notifyError(20182, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        }

        // A disabled search distance is only a warning; the message reports the limit's maximum in
        // the current unit system.
        if (searchDistance.isEnabled() == false) {
            Object[] args = new Object[2];
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(1);

            // Unit system 2 gives kilometres and 1 gives miles; any other value leaves the message
            // arguments null.
            if (getUnitSystem() == 2) {
                args[1] = "kilometers";
                args[0] = nf.format(searchDistance.getLimits().
                    getMaxKm().value());
            } else if (getUnitSystem() == 1) {
                args[1] = "miles";
                args[0] = nf.format(searchDistance.getLimits().
                    getMaxMi().value());
            }
            ErrorProcessor.notifyError(20183, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        } else if (searchDistance.getStatus() != 0) {
            ErrorProcessor.notifyError(20180, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }

        // Stop before any distance is computed if the origin gage has bad coordinates.
        if (err > 0)
            return err;

        for(int i=1; i< gages.getGages().size(); i++) {
            boolean latOK = false;
            boolean lonOK = false;
            Gage mp = (Gage) gages.getGages().get(i);
            double yMPath = mp.getLatitudeValue();
            double xMPath = mp.getLongitudeValue();

            if (yMPath == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = mp.getName();
                ErrorProcessor.notifyError(20177, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                err++;
            } else if( mp.getLatitude().value() > 90 ||
                mp.getLatitude().value() < -90) {
                Object[] args = new Object[1];
                args[0] = mp.getName();
                ErrorProcessor.notifyError(20181, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                err++;
            } else {
                latOK = true;
            }
            if (xMPath == -Float.MAX_VALUE) {
                Object[] args = new Object[1];
                args[0] = mp.getName();
                ErrorProcessor.notifyError(20178, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                err++;
            } else if( mp.getLongitude().value() > 180 ||
                mp.getLongitude().value() < -180) {
                Object[] args = new Object[1];
                args[0] = mp.getName();
                ErrorProcessor.notifyError(20182, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                err++;
            } else {
                lonOK = true;
            }

            // A gage with a bad coordinate is skipped for the distance check but still counts in
            // err.
            if (latOK == false || lonOK == false)
                continue;

            /**
            Distance between the first gage and this gage.
            */
            double[] distance = new double[1];
            // The distance comes back in kilometres through the one-element array and is compared
            // with getMaxKm.
            Util.a (yOrigin,xOrigin,
                    yMPath, xMPath, distance);

            // Gages beyond the radius only raise a warning; they do not fail validation.
            if(searchDistance.isEnabled() &&
                searchDistance.getStatus() == 0) {
                if (distance[0] > searchDistance.getMaxKm().value()) {
                    Object[] args = new Object[4];
                    args[0] = statnA.getName();
                    args[1] = mp.getName();
                    NumberFormat nf = NumberFormat.getNumberInstance();
                    nf.setMaximumFractionDigits(2);

                    if (getUnitSystem() == 2) {
                        args[2] = "kilometers";
                        args[3] = nf.format(distance[0]);
                    } else if (getUnitSystem() == 1) {
                        args[2] = "miles";
                        // Distances are kept in kilometres and converted to miles only for the
                        // message.
                        args[3] = nf.format(distance[0] *
                            HecDataConversion.
                            conversionFactor(103, 203));
                    }
                    ErrorProcessor.notifyError(20179, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
                }
            } else if (distance[0] > searchDistance.getLimits().
                getMaxKm().value()) {
                Object[] args = new Object[4];
                args[0] = statnA.getName();
                args[1] = mp.getName();
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);

                if (getUnitSystem() == 2) {
                    args[2] = "kilometers";
                    args[3] = nf.format(distance[0]);
                } else if (getUnitSystem() == 1) {
                    args[2] = "miles";
                    args[3] = nf.format(distance[0] *
                        HecDataConversion.
                        conversionFactor(103, 203));
                }
                ErrorProcessor.notifyError(20179, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

        }
        if (err > 0)
            return err;

        // Base validation runs only when every gage passed, so its errors never mix with gage
        // errors.
        err += super.validate(elements);
        return err;
    }

    /**
    Computes the precipitation of the node group of each
    subbasin that needs an update.

    @param elements List of subbasins to interpolate.
    @param stormName Name of the storm to compute.
    @return error code.
    */
    @Override
    public int interpolate(List elements, String stormName) {
        // With computeAll true, the base check decides; the gage context is only asked when the
        // base says no.
        if (!isPrecipComputeNeeded(true, elements, stormName))
            return 0;

        /**
        Calculate full time range regardless of time window.
        */
        HecTime now = new HecTime(DataManager.getStartTime());
        // Gages are loaded over the full start to end span so every subbasin can read any step.
        gages.setStartTime(now);
        now.set(DataManager.getEndTime());
        gages.setEndTime(now);
        gages.refresh();

        // Hard-wired false, so only the sequential branch below ever runs.
        boolean useThreads = false;

        if (useThreads) {
            int elementCount = elements.size();
            CountDownLatch finishedSignal = new CountDownLatch(elementCount);
            AtomicBoolean cancelled = new AtomicBoolean(false);

            for(Iterator it = elements.iterator(); it.hasNext(); ) {
                MetSubbasin subbasin = (MetSubbasin) it.next();
                NodeGroup pp = (NodeGroup) subbasin.getPrecipitation();
                if(searchDistance.isEnabled() &&
                    searchDistance.getStatus() == 0) {
                    // Same choice as in validate: the configured radius if it is enabled with
                    // status 0, otherwise the limit's maximum.
                    pp.setMaxDistance(searchDistance.
                        getMaxKm().value());
                } else {
                    pp.setMaxDistance(searchDistance.getLimits().
                        getMaxKm().value());
                }
                if (pp.isActiveFor(stormName)) {
                    pp.setup(finishedSignal, cancelled, scale,
                        model.isMissingDataToDefault());
                    TaskExecutor.submit(pp);
                }
            }
            try {
                finishedSignal.await();
            } catch(InterruptedException e) {
                ErrorProcessor.notifyError(20184, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            } finally {
                // A return in finally discards any other outcome of the try block.
                if (cancelled.get())
                return -1;
            }
        }
        else {
            for(Iterator it = elements.iterator(); it.hasNext(); ) {
                MetSubbasin subbasin = (MetSubbasin) it.next();
                NodeGroup pp = (NodeGroup) subbasin.getPrecipitation();

                /**
                Find all calculation points within specified radius.
                */
                if(searchDistance.isEnabled() &&
                    searchDistance.getStatus() == 0) {
                    pp.setMaxDistance(searchDistance.
                        getMaxKm().value());
                } else {
                    pp.setMaxDistance(searchDistance.getLimits().
                        getMaxKm().value());
                }
                if (pp.isActiveFor(stormName)) {
                    int stat = pp.computeAverages (scale,
                        model.isMissingDataToDefault());
                    // Stops at the first failing subbasin; later subbasins keep their old results.
                    if (stat != 0)
                        return stat;
                }
                /**
                Task Switch
                */
                Thread.yield();
            }
        }

        // Reached only when no subbasin failed; gages are marked for validation again before the
        // next run.
        done = true;
        gages.setValidated(false);
        return 0;
    }

    /**
    Writes the parameters of this method.
    @param writer Printwriter to which to write.
    @return Non-zero on error.
    */
    @Override
    public synchronized int writeParameters(PrintWriter writer) {
        writer.println();
        writer.println("Precip Method Parameters: Inverse Distance");
        if (useIndexing) {
            writer.println("     Use Indexing: Yes");
        } else {
            writer.println("     Use Indexing: No");
        }
        // A disabled search distance writes no line, so the file says nothing about the radius
        // used.
        if (searchDistance.isEnabled()) {
            writer.println("     Search Distance: " +
                    searchDistance.format(2));
        }
        writer.println("End:");

        super.writeParameters(writer);

        return 0;
    }

    /**
     Adds precipitation gage ID's to DataIdentifierSet.
     */
    @Override
    public void addPrecipGages( DataIdentifierSet set ) {
        super.addPrecipGages( set );
        List gages = this.gages.getGages();
        for( Iterator it = gages.iterator(); it.hasNext(); ) {
            Gage gage = (Gage)it.next();
            // Only incremental and cumulative precipitation gages are added; other gage types are
            // left out.
            if( gage.getType().equals( StormCategory.PRECIP_INCREMENTAL ) ||
                gage.getType().equals( StormCategory.PRECIP_CUMULATIVE ) ) {
                set.add( new DataIdentifier( set, gage.getName(), TimeSeriesGageType.PRECIP_GAGE ));
            }
        }
    }

    /**
     * Notifies the listeners that a node group changed.
     * @param nodeGroup
     */
    void addPoint(NodeGroup nodeGroup) {
        List listenerList = null;
        synchronized( observers ) {
            // Listeners are copied under the lock so callbacks run unlocked and may add or remove
            // listeners.
            listenerList = new ArrayList( observers );
        }
        for( Iterator iter = listenerList.iterator(); iter.hasNext(); ) {
            try {
                MetListener listener = (MetListener)iter.next();
                listener.pointChanged( nodeGroup );
            } catch( ClassCastException ex ) {
                continue;
            }
        }
    }

    private void notifyIndexingChanged() {
        // Gages are refreshed before listeners are told, so they see the updated gage state.
        refreshGages();
        List listenerList = null;
        synchronized( observers ) {
            listenerList = new ArrayList(observers);
        }
        for( Iterator iter = listenerList.iterator(); iter.hasNext(); ) {
            try {
                MetListener listener = (MetListener)iter.next();
                listener.indexingChanged( useIndexing );
            } catch( ClassCastException ex ) {
                continue;
            }
        }
    }

    private void notifyDistanceChanged() {
        refreshGages();
        List listenerList = null;
        synchronized(observers) {
            listenerList = new ArrayList(observers);
        }
        // Each listener gets a copy, so changing it does not alter this method's search distance.
        ParameterValue value = new ParameterValue( searchDistance );
        for( Iterator iter = listenerList.iterator(); iter.hasNext(); ) {
            try {
                MetListener listener = (MetListener)iter.next();
                listener.distanceChanged( value );
            } catch( ClassCastException ex ) {
                continue;
            }
        }
    }

    /**
        Removes the point listener of the node group with the specified name.
     @param name
     */
    @Override
    public void removePoint(String name) {
        // Removes only the first group whose name matches under the settings name comparator.
        for( int i = 0; i < pointWatchers.size(); i++ ) {
            PointListener listener = (PointListener)pointWatchers.get(i);
            if( DataSettings.getNameComparator().compare( listener.getGroup().getName(),
                name ) == 0 ) {
                pointWatchers.remove( listener );
                listener.dispose();
                listener = null;
                break;
            }
        }
    }

    /* The method's members under the names the meteorologic model calls. */
    @Override
    public PrecipElement createHandler(MetSubbasin subbasin) { return addPoint(subbasin); }
    @Override
    public PrecipElement createHandler(PrecipElement element, MetSubbasin subbasin) { return addPoint(element, subbasin); }
    @Override
    public int compute(List elements, String stormName) { return interpolate(elements, stormName); }
    /** The method has no grid, so the label is not used. */
    @Override
    public void setLabel(String label) { }
}
