/*
 * Diverts part of an element's inflow according to flow values read from a named flow gage.
 * setFlowGage is the one place the gage name changes: it swaps the FlowGageLink and then tells
 * listeners. Loading, copying, renaming and removing all route through it, so the link follows the
 * name. computeDiversion reads the gage over the simulation window, cleans the values, splits each
 * inflow into diverted and passed-on parts, then hands off to completeDiversion.
 */
package hms.model.basin.diversion;

import hms.model.basin.Diversion;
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
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Diversion method where flow is diverted based on a diverter gage.
 *
 */
public class SpecifiedFlowDiversion extends Diverter
{
    private String flowGageName;
    /**
     * When true, missing gage values become zero instead of stopping the compute.
     */
    private boolean allowMissing;
    /**
     * Null when the name is empty or no flow gage with that name is found.
     */
    private FlowGageLink gageLink;

    public SpecifiedFlowDiversion(hms.model.basin.Diversion basinComponent) {
        super(basinComponent);
        flowGageName = "";
        allowMissing = false;
        gageLink = null;
    }

    /**
     * Copies the other diversion's settings but builds a link of its own; no link is made if the
     * named gage is not found.
     */
    public SpecifiedFlowDiversion(SpecifiedFlowDiversion other, hms.model.basin.Diversion basinComponent) {
        super(other, basinComponent);
        flowGageName = other.flowGageName;
        allowMissing = other.allowMissing;
        gageLink = null;

        if (flowGageName != null && flowGageName.length() > 0) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(flowGageName, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null) {
                gageLink = new FlowGageLink(this, this, gage);
            }
        }
    }

    @Override
    public void release() {
        // Detached before the base release so the gage stops calling back into this diversion.
        if (gageLink != null) {
            gageLink.detach();
            gageLink = null;
        }
        super.release();
    }

    @Override
    public synchronized void copyFrom(Diverter other) {
        // Values go through the setters so the link, listener notice and modified flag follow
        // them; a diverter of another type gets only the base copy.
        super.copyFrom(other);

        if (other instanceof SpecifiedFlowDiversion) {
            setFlowGage(((SpecifiedFlowDiversion) other).getFlowGage());
            setAllowMissing(((SpecifiedFlowDiversion) other).allowMissing);
        }
    }

    @Override
    public void addTimeSeries(DataIdentifierSet timeSeriesIds) {
        super.addTimeSeries(timeSeriesIds);

        if (flowGageName != null && flowGageName.length() > 0) {
            timeSeriesIds.add(new DataIdentifier(timeSeriesIds, flowGageName, TimeSeriesGageType.FLOW_GAGE));
        }
    }

    @Override
    public int validate() {
        // Adds one error when no gage is named or the named gage is missing. A gage that fails its
        // own checks adds its problem count instead, so a gage reporting 3 problems adds 3.
        int errors = super.validate();

        if (flowGageName != null && flowGageName.length() != 0) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(flowGageName, TimeSeriesGageType.FLOW_GAGE);
            if (gage == null) {
                Object[] args = {flowGageName, getBasinElement().getName()};
                ErrorProcessor.notifyError(44825, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errors += 1;
            }
            else {
                int count = gage.validate();
                if (count > 0) {
                    Object[] args = {getBasinElement().getName()};
                    ErrorProcessor.notifyError(44826, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    errors += count;
                }
            }
        }
        else {
            Object[] args = {getBasinElement().getName()};
            ErrorProcessor.notifyError(44827, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errors += 1;
        }

        return errors;
    }

    @Override
    public int removeTimeSeries(String reach, TimeSeriesGageType type) {
        int removed = super.removeTimeSeries(reach, type);

        // Only a flow gage whose name matches under the collator is cleared, and it adds one to
        // the count.
        if (type.equals(TimeSeriesGageType.FLOW_GAGE) && DataSettings.getCollator().equals(reach, getFlowGage())) {
            setFlowGage("");
            removed++;
        }

        return removed;
    }

    @Override
    public int renameTimeSeries(String oldName, String newName, TimeSeriesGageType type) {
        int renamed = super.renameTimeSeries(oldName, newName, type);

        if (type.equals(TimeSeriesGageType.FLOW_GAGE) && DataSettings.getCollator().equals(oldName, getFlowGage())) {
            setFlowGage(newName);
            renamed++;
        }

        return renamed;
    }

    public synchronized void setAllowMissing(boolean allow) {
        // An unchanged value returns early, so the element is not marked modified.
        if (allowMissing == allow) {
            return;
        }

        allowMissing = allow;
        getBasinElement().setModified(true);
    }

    public synchronized String getFlowGage() {
        return flowGageName;
    }

    /**
     * Returns 0 in every case. A name equal under the collator changes nothing and sends no
     * notice. Any other name detaches the old link before a new one is built, and listeners are
     * told even if no such gage exists.
     */
    public synchronized int setFlowGage(String name) {
        if (DataSettings.getCollator().compare(flowGageName, name) == 0) {
            return 0;
        }

        flowGageName = name;

        if (gageLink != null) {
            gageLink.detach();
            gageLink = null;
        }

        if (flowGageName != null && flowGageName.length() > 0) {
            TimeSeriesGage gage = DataManager.findTimeSeriesGage(flowGageName, TimeSeriesGageType.FLOW_GAGE);
            if (gage != null) {
                gageLink = new FlowGageLink(this, this, gage);
            }
        }

        notifyGageChanged();
        return 0;
    }

    @Override
    public synchronized void writeTo(PrintWriter writer) {
        super.writeTo(writer);
        writer.println("     Flow Gage: " + flowGageName);
        writer.println("     End Diverter:");
    }

    @Override
    public void readRecords(List records) {
        // Reads only unprocessed records and marks each one it uses. It returns at EndDiverter,
        // leaving later records for other readers.
        super.readRecords(records);
        int recordCount = records.size();

        for (int i = 0; i < recordCount; i++) {
            ParameterRecord record = (ParameterRecord) records.get(i);

            if (!record.processed) {
                if (record.key.equalsIgnoreCase("FlowGage")) {
                    record.processed = true;
                    setFlowGage(record.value);
                }
                else if (record.key.equalsIgnoreCase("EndDiverter")) {
                    record.processed = true;
                    return;
                }
            }
        }
    }

    @Override
    public int computeDiversion(int startIndex, double[] inflows, double[] outflows, double[] diverted) {
        int errorCode = 0;

        // The gage is looked up by name on each compute. If it is not found, the same error as in
        // validate is raised and -1 is returned.
        TimeSeriesGage gage = DataManager.findTimeSeriesGage(flowGageName, TimeSeriesGageType.FLOW_GAGE);
        if (gage == null) {
            Object[] args = {flowGageName, getBasinElement().getName()};
            ErrorProcessor.notifyError(44825, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }

        int intervals = DataManager.getNumberOfIntervals();
        int count = intervals + 1;
        doubleArrayContainer flows = new doubleArrayContainer();
        int pathErrors = gage.readValues(DataManager.getSimulationStart(), DataManager.getSimulationEnd(), DataManager.getTimeInterval(), 2, 0, flows);

        // When the gage holds no data for the window, the gage manager is asked for it; the values
        // already read are still used for this compute.
        if (gage.findInterval(DataManager.getSimulationStart(), DataManager.getSimulationEnd()) == null) {
            DataManager.getGageManager().requestData(gage.getGageName(), gage.getGageType(), DataManager.getSimulationStart(), DataManager.getSimulationEnd());
        }

        // A result of at least 1 from readValues counts as a good read; a lower result reports an
        // error and skips the split.
        if (pathErrors >= 1) {
            int missingCount = 0;
            int negativeCount = 0;

            for (int i = 0; i < count; i++) {
                // Values equal to this marker are counted as missing. Without allowMissing, the
                // first one stops the compute with -1 before any output is written; with it, each
                // becomes zero.
                if (flows.array[i] == -3.4028234663852886E38) {
                    if (!allowMissing) {
                        Object[] args = {flowGageName, getBasinElement().getName()};
                        ErrorProcessor.notifyError(44829, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                        return -1;
                    }
                    missingCount++;
                    flows.array[i] = 0.0D;
                }
                else if (flows.array[i] < 0.0D) {
                    negativeCount++;
                    flows.array[i] = 0.0D;
                }
            }

            if (missingCount > 0) {
                Object[] args = {String.valueOf(missingCount), getBasinElement().getName()};
                ErrorProcessor.notifyError(44830, args, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
            }

            if (negativeCount > 0) {
                Object[] args = {Integer.toString(negativeCount), getBasinElement().getName()};
                ErrorProcessor.notifyError(44832, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            int adjusted = 0;

            // Splits each inflow. Inflow 10 with gage flow 12 gives diverted 10, outflow 0 and one
            // adjusted point. Inflow 10 with gage flow 4 gives diverted 4 and outflow 6.
            for (int i = 0; i < inflows.length; i++) {
                if (flows.array[i] > inflows[i]) {
                    adjusted++;
                    diverted[i] = inflows[i];
                    outflows[i] = 0.0D;
                }
                else {
                    diverted[i] = flows.array[i];
                    outflows[i] = (inflows[i] - diverted[i]);
                }
            }

            if (adjusted > 0) {
                Object[] args = {Integer.toString(adjusted), getBasinElement().getName()};
                ErrorProcessor.notifyError(44831, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }
        }
        else {
            Object[] args = {flowGageName, getBasinElement().getName()};
            ErrorProcessor.notifyError(44828, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            errorCode = -1;
        }

        // completeDiversion runs only when no error was found, and its result is returned.
        if (errorCode == 0) {
            errorCode = completeDiversion(startIndex, inflows, outflows, diverted);
        }

        return errorCode;
    }

    // private methods

    private void notifyGageChanged() {
        // The basin element is told first. Then each FlowGageListener gets the new name, and other
        // listener types are skipped through the caught cast error.
        getBasinElement().notifyChanged();

        Iterator iterator = getListeners().iterator();
        while (iterator.hasNext()) {
            try {
                ((FlowGageListener) iterator.next()).onGageChanged(flowGageName);
            }
            catch (ClassCastException e) {
                // ignored
            }
        }
    }

    @Override
    public int processRecords(List records) {
        return 0;
    }

    @Override
    public void writeSummary(PrintWriter writer) {
    }

    @Override
    public DiversionMethod getMethod() {
        return DiversionMethod.SPECIFIED;
    }

    @Override
    public int adjustForFlag(boolean isConversion) {
        return 0;
    }
}
