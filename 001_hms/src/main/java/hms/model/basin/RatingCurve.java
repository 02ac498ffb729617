/*
 * Holds the stage/flow table of one basin element. convertUnits treats xValues as flow and yValues
 * as stage. The table is found through DataManager by name; when none exists, loadFromDss reads it
 * from the project DSS file and saves it as a new named table. Lookups (stageFromFlow,
 * flowFromStage and their aliases) copy the values once into the xSorted/ySorted caches through
 * loadSortedValues. setTableName and RatingTableListener clear those caches whenever the table
 * changes, so the next lookup reloads. Failures are reported through ErrorProcessor and come back
 * as negative statuses or as the undefined value.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.dss.HecPairedData;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;

import ralmeZo.Interpolation;
import ralmeZo.Util;

/**
 * Stage/flow rating table of a basin element.
 */
public class RatingCurve {
    /**
     * The element whose name, location name, unit system and changed flag this table reads and
     * sets.
     */
    protected BasinElement3 owner;
    /**
     * Flow column as filled by loadFromDss; yValues holds the matching stages, index for index.
     */
    protected HecDoubleArray xValues;
    protected HecDoubleArray yValues;
    protected String tableName;
    /**
     * Unit system of the values now in xValues/yValues. loadFromDss sets it from the table, or to
     * 1 when the DSS Y units contain "CFS" and 2 otherwise; convertUnits treats 0 as unknown and
     * leaves the values alone.
     */
    protected int unitSystem;
    /**
     * Cached primitive copies used by the lookups; null means not loaded yet, and every lookup
     * tests this before reading.
     */
    protected double[] xSorted;
    protected double[] ySorted;
    protected int pointCount;
    /**
     * Listener on the current named table; at most one is held, and it is disposed before being
     * replaced.
     */
    private RatingTableListener interpolator;

    public RatingCurve(BasinElement3 element) {
        this.owner = element;
        tableName = new String();
        unitSystem = 2;
        xValues = new HecDoubleArray();
        yValues = new HecDoubleArray();
        // Caches start empty so the first lookup triggers a load.
        xSorted = null;
        ySorted = null;
        pointCount = 0;
        interpolator = null;
    }

    /**
     * Detaches the listener so the old table no longer clears this curve's caches; a second call
     * does nothing.
     */
    public void clearInterpolator() {
        if (interpolator != null) {
            interpolator.dispose();
            interpolator = null;
        }
    }

    /**
     * Sets the rating table name and updates any internal data listeners to reference it. This
     * leaves the internal data structures uninitialized.
     *
     * @param aName
     *            the name of the rating table to use
     */
    public void setTableName(String aName) {
        if (tableName != null && aName != null) {
            // A name equal under the collator returns early, keeping the caches and listener and
            // leaving the owner's changed flag alone.
            if (DataSettings.getCollator().compare(tableName, aName) == 0) return;
        }
        tableName = aName;
        // The old listener must go before a new one is attached, or changes to the previous table
        // would keep invalidating this curve.
        if (interpolator != null) {
            interpolator.dispose();
            interpolator = null;
        }
        if (tableName != null && tableName.length() > 0) {
            PairedDataTable ratingTable = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
            // When no table with that name exists, no listener is attached and loadFromDss later
            // falls back to the DSS file.
            if (ratingTable != null) interpolator = new RatingTableListener(this, this, ratingTable);
        }
        // Clearing both caches forces the next lookup to reload from the new table.
        xSorted = null;
        ySorted = null;
        owner.setChanged(true);
    }

    /**
     * Reads the current rating table name
     *
     * @return the current rating table name
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Loads the rating table and interpolates it into the given output arrays.
     */
    public int interpolateTable(int newPointCount, double[] newXValues, double[] newYValues) {
        // Get existing rating table
        int status = loadFromDss();
        // loadFromDss has already reported its own error; this warning adds the table and element
        // name, and the negative status is passed on unchanged.
        if (status < 0) {
            Object vargs[] = new Object[2];
            vargs[0] = tableName;
            vargs[1] = owner.getName();
            ErrorProcessor.notifyError(41383, vargs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            return status;
        }

        // Verify that we have data
        int rowCount = yValues.numberElements();
        if (rowCount == 0) {
            Object vargs[] = new Object[2];
            vargs[0] = tableName;
            vargs[1] = owner.getName();
            ErrorProcessor.notifyError(41384, vargs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            // An empty table is only a warning, and the call still returns 0 with the output
            // arrays left untouched.
            return 0;
        }

        // Single point tables can not be interpolated
        if (rowCount < 2) {
            Object vargs[] = new Object[2];
            vargs[0] = tableName;
            vargs[1] = owner.getName();
            ErrorProcessor.notifyError(41385, vargs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);

            // Also returns 0, so callers cannot tell a one-row table from a successful
            // interpolation by status alone.
            return 0;
        }

        // Verify that stage and flow arrays are the same size
        if (rowCount != xValues.numberElements()) {
            Object vargs[] = new Object[2];
            vargs[0] = tableName;
            vargs[1] = owner.getName();
            ErrorProcessor.notifyError(41380, vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            // Mismatched column lengths are the only data problem here treated as a hard error.
            return -1;
        }

        // Make sure the table is in our working units
        if (unitSystem != owner.getUnitSystem()) convertUnits(owner.getUnitSystem());

        // Convert the HecDoubleArray values to primitive double arrays and
        // make the call

        {
            // p holds flows and q holds stages, copied in row order because the routine below
            // takes primitive arrays.
            double[] p = new double[rowCount];
            double[] q = new double[rowCount];
            for (int i = 0; i < rowCount; i++) {
                p[i] = xValues.element(i).value();
                q[i] = yValues.element(i).value();
            }

            StringBuffer messageBuffer = new StringBuffer();
            int[] errorOut = new int[1];
            // The requested point count and output arrays are passed straight through; the status
            // comes back in errorOut[0] and any message text in messageBuffer.
            Interpolation.a(rowCount, p, q, newPointCount, newXValues, newYValues, messageBuffer, errorOut);
            int errorStatus = errorOut[0];
            if (errorStatus != 0) {
                StringBuffer smsg = new StringBuffer();
                intContainer ierrorCodeContainer = new intContainer();
                Util.a(errorStatus, smsg, ierrorCodeContainer, new intContainer());
                int ierrorCode = ierrorCodeContainer.value;
                // Codes 11 and 12 get their own messages, with the owner name first. Any other
                // code goes through processRalmeZoError, and only a nonzero status from it fails
                // the call.
                if (ierrorCode == 11) {
                    Object vargs[] = new Object[2];
                    vargs[0] = owner.getName();
                    vargs[1] = tableName;
                    ErrorProcessor.notifyError(41387,
                                               vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                    return -1;
                } else if (ierrorCode == 12) {
                    Object vargs[] = new Object[2];
                    vargs[0] = owner.getName();
                    vargs[1] = tableName;
                    ErrorProcessor.notifyError(41388,
                                               vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                    return -1;
                }

                // Report any other interpolation error
                {
                    status = ErrorProcessor.processRalmeZoError("Error in interpolating stages for ",
                            owner.getName(),
                            messageBuffer.toString(),
                            errorStatus);
                    if (status != 0) { return -1; }

                }
            }
        }

        return 0;
    }

    /**
     * The returned flow comes from the cached arrays, which are loaded on first use. If they
     * cannot be loaded, the undefined value is returned.
     */
    public double flowFromStage(double stage, boolean bInversely) {
        // the undefined value is returned when the table cannot be loaded
        if (xSorted == null) {
            if (loadSortedValues() < 0) { return -3.4028234663852886E38; }
        }

        doubleContainer flowContainer = new doubleContainer();
        // A stage below the first cached stage is clamped rather than interpolated: with
        // ySorted[0] = 100 and a stage of 95, the result is xSorted[0].
        if (stage < ySorted[0]) {
            flowContainer.value = xSorted[0];
        } else {

            StringBuffer messageBuffer = new StringBuffer();
            int[] errorOut = new int[1];
            // bInversely only picks which of the two routines runs; both get the same arguments,
            // with stage as the lookup value.
            if (bInversely) {
                Interpolation.b(pointCount, ySorted, xSorted, stage, flowContainer, messageBuffer,
                                         errorOut);
            } else {
                Interpolation.a(pointCount, ySorted, xSorted, stage, flowContainer, messageBuffer,
                                         errorOut);
            }

            int ierrorStatus = errorOut[0];
            // processRalmeZoError decides whether a nonzero status is fatal; a zero result keeps
            // whatever value the routine left in the container.
            if (ierrorStatus != 0) {
                int status = ErrorProcessor
                .processRalmeZoError("Error in interpolating flow from stage for ", owner.getName(), messageBuffer
                                                                                              .toString(), ierrorStatus);
                if (status != 0) { return -3.4028234663852886E38; }
            }
        }

        return flowContainer.value;
    }

    /**
     * Mirror of flowFromStage, with flow as the lookup value and stage as the result.
     */
    public double stageFromFlow(double flow, boolean bInversely) {
        if (xSorted == null) {
            if (loadSortedValues() < 0) { return -3.4028234663852886E38; }
        }

        doubleContainer stageContainer = new doubleContainer();
        // A flow below the first cached flow returns the first stage, e.g. xSorted[0] = 5 with
        // flow 2 gives ySorted[0].
        if (flow < xSorted[0]) {
            stageContainer.value = ySorted[0];
        } else {
            StringBuffer messageBuffer = new StringBuffer();
            int[] errorOut = new int[1];
            if (bInversely) {
                Interpolation.b(pointCount, xSorted, ySorted, flow, stageContainer, messageBuffer,
                                         errorOut);
            } else {

                Interpolation.a(pointCount, xSorted, ySorted, flow, stageContainer, messageBuffer,
                                         errorOut);
            }
            int ierrorStatus = errorOut[0];
            if (ierrorStatus != 0) {
                int status = ErrorProcessor
                .processRalmeZoError("Error in interpolating stage from flow for ", owner.getName(), messageBuffer
                                                                                             .toString(), ierrorStatus);
                if (status != 0) { return -3.4028234663852886E38; }
            }
        }

        return stageContainer.value;
    }

    /**
     * Loads the internal rating table into the sorted value arrays.
     * 
     * @return a negative value if the load fails
     */
    protected int loadSortedValues() {
        // Status stays 0 when the caches are already filled, so repeated calls do no work.
        int status = 0;
        if (xSorted == null) {
            status = loadFromDss();
            if (status < 0) {
                Object vargs[] = new Object[2];
                vargs[0] = tableName;
                vargs[1] = owner.getName();
                ErrorProcessor.notifyError(41381, vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                return status;
            }

            // Verify that we have data
            int rows = yValues.numberElements();
            // Unlike interpolateTable, an empty table is an error here and returns -2; no minimum
            // row count beyond one is checked.
            if (rows == 0) {
                Object vargs[] = new Object[2];
                vargs[0] = tableName;
                vargs[1] = owner.getName();
                ErrorProcessor.notifyError(41381, vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                return -2;
            }

            // Verify that stage and flow arrays are the same size
            if (rows != xValues.numberElements()) {
                Object vargs[] = new Object[2];
                vargs[0] = tableName;
                vargs[1] = owner.getName();
                ErrorProcessor.notifyError(41380, vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                return -2;
            }

            // pointCount is set from rows below and must match these lengths, since the lookups
            // pass it with the arrays.
            xSorted = new double[rows];
            ySorted = new double[rows];

            // fill arrays
            pointCount = rows;
            for (int i = 0; i < rows; i++) {
                xSorted[i] = xValues.element(i).value();
                ySorted[i] = yValues.element(i).value();
            }

            // convert units if necessary
            if (unitSystem == 1) {
                // Only the cached copies are converted when unitSystem is 1; xValues and yValues
                // keep their stored units.
                HecDataConversion.convertDoubleUnits(xSorted, pointCount, 220, 120);
                HecDataConversion.convertDoubleUnits(ySorted, pointCount, 200, 100);
            }
        }

        return status;
    }

    /**
     * Checks whether the given time is before the rating table's last-modified time.
     *
     * @param aTime
     *            the time to check
     * @return true if there is no table or the time is earlier
     */
    protected boolean isBeforeTableEnd(HecTime aTime) {
        // Defaults to true, so a missing name or an unknown table passes the check.
        boolean test = true;
        if (tableName != null) {
            PairedDataTable ratingTable = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
            if (ratingTable != null) test = aTime.lessThan(ratingTable.getLastModified());
        }
        return test;
    }

    public int writeTableName(PrintWriter outfile) {
        // Nothing is written for a null or empty name; the status is always 0.
        if (tableName != null && tableName.length() > 0) {
            outfile.println(new StringBuilder("     Rating Table Name: ").append(tableName).toString());
        }
        return 0;
    }

    /*
     * The element and the structures (weirs, outlets, lateral diversions) reach the members above
     * under the names below.
     */

    public void setTable(String aName) {
        // Same as setTableName, including the early return for an equal name.
        setTableName(aName);
    }

    public void release() {
        clearInterpolator();
    }

    public void dispose() {
        clearInterpolator();
    }

    public int writeDetails(PrintWriter out) {
        return writeTableName(out);
    }

    /** True when the time is before the table last changed, or there is no table. */
    public boolean checkTimeRange(HecTime aTime) {
        return isBeforeTableEnd(aTime);
    }

    /**
     * The stage of each flow from the table. Returns -1, leaving the rest of the stages unset, at
     * the first flow the table cannot map.
     */
    public int computeStage(int count, double[] flows, double[] stages) {
        for (int i = 0; i < count; i++) {
            stages[i] = stageFromFlow(flows[i], false);
            // stageFromFlow signals failure only through the undefined value, so that is what
            // stops the loop, e.g. flows {10, 20} with the second unmappable sets stages[0] and
            // returns -1.
            if (stages[i] == -3.4028234663852886E38) {
                return -1;
            }
        }
        return 0;
    }

    public double stageAt(double flow, boolean bInversely) {
        return stageFromFlow(flow, bInversely);
    }

    public double getStage(double flow, boolean bInversely) {
        return stageFromFlow(flow, bInversely);
    }

    public double flowAt(double stage, boolean bInversely) {
        return flowFromStage(stage, bInversely);
    }

    public double getDischarge(double stage, boolean bInversely) {
        return flowFromStage(stage, bInversely);
    }

    /** The flow at an elevation (stage). */
    public double interpolate(double stage) {
        return flowFromStage(stage, false);
    }

    public double[] getFlowValues() {
        // Returns the cached array itself, so a caller that changes it changes the values later
        // lookups use.
        return getXSorted();
    }

    public double[] getStageValues() {
        return getYSorted();
    }

    public double[] getXSorted() {
        if (xSorted == null) {
            // Null signals that the table could not be loaded; the error has already been
            // reported.
            if (loadSortedValues() < 0) { return null; }
        }
        return xSorted;
    }

    public double[] getYSorted() {
        if (ySorted == null) {
            if (loadSortedValues() < 0) { return null; }
        }
        return ySorted;
    }

    protected int loadFromDss() {
        // The named table takes priority over the DSS file; its readData fills stages into yValues
        // and flows into xValues.
        PairedDataTable ratingTable = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW);

        if (ratingTable != null) {
            ratingTable.readData(yValues, xValues);
            unitSystem = ratingTable.getData().localUnitSystem();
        } else {

            // The DSS path is built from the owner's location as B part, the stage-flow parameter
            // as C part, blank D and E parts, and the rating version as F part.
            HecPairedData dssPairedData = new HecPairedData();
            dssPairedData.setDSSFileName(DataManager.getProject().projectDSSFileName());
            dssPairedData.setBPart(owner.getLocationName());
            dssPairedData.setCPart(DataSettings.getStageFlowParameter());
            dssPairedData.setDPart(" ");
            dssPairedData.setEPart(" ");
            dssPairedData.setFPart(DataSettings.getRatingVersion());

            // A read count of zero or less is treated as no record and returns -1.
            if (dssPairedData.read(yValues, xValues) <= 0) {
                Object vargs[] = new Object[2];
                vargs[0] = tableName;
                vargs[1] = owner.getName();
                ErrorProcessor.notifyError(41381, vargs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

                return -1;
            } else {
                if (dssPairedData.unitsY().indexOf("CFS") != -1) unitSystem = 1;
                else unitSystem = 2;

                // Store new rating table name and announce it.
                PairedDataStore pairedDataManager = DataManager.getPairedDataManager();
                // The DSS data becomes a new named table whose unique name is built from the
                // element name, so later loads find it by name instead of reading DSS again.
                tableName = pairedDataManager.createUniqueName(PairedDataType.STAGE_FLOW, owner.getName());

                String tableDescription = new StringBuilder(String.valueOf(owner.getName())).append(" (").append(DataSettings.getRatingVersion()).append(")").toString();
                PairedDataTable table = DataManager.findPairedDataTable(tableName, PairedDataType.STAGE_FLOW);
                if (table == null) table = pairedDataManager.createTable(tableName, PairedDataType.STAGE_FLOW);
                // If the table cannot be created, the name is cleared and no listener is attached.
                if (table != null) {
                    table.setDescription(tableDescription);
                    table.setUnits(dssPairedData.unitsX(), dssPairedData.unitsY(), false);
                    table.writeData(yValues, xValues);
                    PairedDataStore.saveTable(table);
                    // The listener is moved to the new table so its edits clear this curve's
                    // caches.
                    clearInterpolator();
                    interpolator = new RatingTableListener(this, this, table);
                    Object vargs[] = new Object[3];
                    vargs[0] = owner.getName();
                    vargs[1] = table.getType().toString();
                    vargs[2] = table.getName();
                    ErrorProcessor
                    .notifyError(41386, vargs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                } else tableName = "";
                // The owner is flagged changed because tableName has changed, whether or not the
                // table was created.
                owner.setChanged(true);
            }
        }
        return 0;
    }

    /**
     * Converts the rating table values to the given unit system.
     */
    protected void convertUnits(int newUnits) {
        // Returns with no change when the units already match or are unknown (0).
        if (unitSystem == newUnits || unitSystem == 0) return;
        int rowCount = xValues.numberElements();
        if (rowCount > 0) {
            // The ParameterValue is told the values are in unitSystem, and getValue(newUnits)
            // gives the converted number, written back in place one element at a time.
            ParameterValue param = new ParameterValue(Defaults.FLOW, owner.getUnitSystem());
            param.setUnitSystem(unitSystem);
            for (int i = 0; i < rowCount; i++) {
                param.setValue(xValues.element(i));
                xValues.element(i).set(param.getValue(newUnits));
            }
        }
        rowCount = yValues.numberElements();
        if (rowCount > 0) {
            ParameterValue param2 = new ParameterValue(Defaults.STAGE, owner.getUnitSystem());
            param2.setUnitSystem(unitSystem);
            for (int i = 0; i < rowCount; i++) {
                param2.setValue(yValues.element(i));
                yValues.element(i).set(param2.getValue(newUnits));
            }
        }
        // Recorded last so a second call with the same target does nothing.
        unitSystem = newUnits;
    }
}
