package hms.model.basin.transform;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern2;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Abstract transform method computing direct runoff by convolving a unit hydrograph
 */
public abstract class Transform {

    protected BasinModel basinModel;
    private ModelTimeSeries seriesBuffer; // ModelTimeSeries result storage
    protected double[] pattern = null; // Time pattern of runoff
    protected int ordinateCount = 0; // Number of unit hydrograph ordinates
    protected double[] residualRunoff = null; // Residual runoff for each ordinate
    protected double[] storedResidual = null; // residual runoff a compute starts from: the start state's, or the last part's
    protected int residualCount = 0; // Number of stored resdiual values
    protected List listeners; // Observers off this element

    public Transform(BasinModel model) {
        basinModel = model;
        pattern = null;
        ordinateCount = 0;
        residualRunoff = null;
        storedResidual = null;
        residualCount = 0;
        listeners = new ArrayList();
    }

    public Transform(Transform src, BasinModel model) {
        super();
        basinModel = model;
        // Arrays are copied element by element, so the copy shares no array with src. Listeners
        // and the series buffer are not carried over.
        ordinateCount = src.ordinateCount;
        residualCount = src.residualCount;
        // Copy pattern (runoff rates)
        if (src.pattern != null) {
            pattern = new double[ordinateCount];
            for (int i = 0; i < ordinateCount; ++i) {
                pattern[i] = src.pattern[i];
            }
        }
        else {
            pattern = null;
        }
        // Copy residual runoff
        if (src.residualRunoff != null) {
            residualRunoff = new double[src.residualRunoff.length];
            for (int i = 0; i < src.residualRunoff.length; ++i) {
                residualRunoff[i] = src.residualRunoff[i];
            }
        }
        else {
            residualRunoff = null;
        }
        // Copy stored resdiual data
        if (src.storedResidual != null) {
            storedResidual = new double[residualCount];
            for (int i = 0; i < residualCount; ++i) {
                storedResidual[i] = src.storedResidual[i];
            }
        }
        else {
            storedResidual = null;
        }
        listeners = new ArrayList();
    }

    /**
     * Return the Transform code for internal program uses.
     *
     * @return Numeric code representing the transform method
     */
    public abstract int getMethodCode();

    /**
     * Releases the references held by this transform and notifies the observers
     */
    public void dispose() {
        basinModel = null;
        seriesBuffer = null;
        pattern = null;
        residualRunoff = null;
        storedResidual = null;
        if ((listeners != null) && (listeners.size() > 0)) {
            synchronized (listeners) {
                // Notifies over a copy so observers may remove themselves inside
                // transformDisposed; the list is emptied afterwards.
                Iterator it = new ArrayList(listeners).iterator();
                while (it.hasNext()) {
                    ((TransformObserver) it.next()).transformDisposed();
                }
                listeners.clear();
            }
        }
    }

    /**
     * @param observer
     */
    public void addListener(TransformObserver observer) {
        synchronized (listeners) {
            listeners.add(observer);
        }
    }

    /**
     * @param observer
     */
    public void removeListener(TransformObserver observer) {
        synchronized (listeners) {
            listeners.remove(observer);
        }
    }

    /**
     * Applies a numeric value to the parameter if it differs from the current one
     *
     * @param param
     * @param value
     * @return
     */
    protected int setElementDouble(ModelParameter param, HecDouble value) {
        HecDouble currentValue = param.getFormat().getValue();
        // A change in precision alone also counts as a change and is applied. An equal value
        // returns 0 without calling applyElement.
        if ((currentValue.precision() != value.precision()) || (!currentValue.equals(value))) {
            int elementResult = param.formatValue(value);
            applyElement(param);
            return elementResult;
        }
        return 0;
    }

    /**
     * Passthrough to element interface
     *
     * @param param
     * @param value
     * @return
     */
    protected int setElementString(ModelParameter param, String value) {
        try {
            // A false return means nothing was applied and still yields 0; a number format failure
            // yields -3.
            if (param.setValueFromString(value) == false) {
                return 0;
            }
        }
        catch (NumberFormatException e) {
            return -3;
        }
        applyElement(param);
        return 0;
    }

    /**
     * @param param
     */
    protected abstract void applyElement(ModelParameter param);

    /**
     * Notify the listener to this object that the object has changed
     */
    protected void fireChanged() {
        basinModel.notifyTransformChanged();
        List currentListenerList;
        // Copies under the lock and calls observers outside it, so an observer can add or remove
        // listeners during the call. The basin model is notified before any observer.
        synchronized (listeners) {
            currentListenerList = new ArrayList(listeners);
        }
        Iterator it = currentListenerList.iterator();
        while (it.hasNext()) {
            TransformObserver observer = (TransformObserver) it.next();
            observer.transformChanged();
        }
    }

    /**
     * @param elem
     */
    protected void updateElement(ModelParameter elem) {
        basinModel.parameterChanged(elem);
        fireChanged();
    }

    /**
     * Resets the pathname of the stored series datasets.
     *
     * @param aPart
     * @param dPart
     * @param fPart
     */
    public void storeSeries(String aPart, String dPart, String fPart) {
        getSeriesBuffer().setPathnameParts(aPart, dPart, DataSettings.getSeriesCPart(), fPart);
    }

    /**
     * Passthrough to store series
     *
     * @param start
     * @param end
     * @param timeInterval
     */
    public void setTimeRange(HecTime start, HecTime end, int timeInterval) {
        getSeriesBuffer().setTimes(start, end, timeInterval);
    }

    /**
     * Method getBasinModel.
     *
     * @return BasinModel
     */
    public BasinModel getBasinModel() {
        return basinModel;
    }

    /**
     * @return
     */
    public TransformMethod getTransformMethod() {
        return TransformMethod.UNSPECIFIED_TRANSFORM;
    }

    /**
     * Returns a reference to the ModelTimeSeries used store results
     *
     * @return ModelTimeSeries reference for storing transform results.
     */
    public ModelTimeSeries getSeriesBuffer() {
        // Created on first use, and again after dispose has cleared it.
        if (seriesBuffer == null) {
            double cnvFactor = UnitConversion.conversionFactor(120, 220);
            seriesBuffer = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M3/S", "CFS", cnvFactor));
        }
        return seriesBuffer;
    }

    /**
     * Store a computed value in the series storage buffer
     *
     * @param time
     * @param value
     */
    public void setValue(int time, double value) {
        getSeriesBuffer().setValue(time, value);
    }

    /**
     * Called for each ordinate; does nothing by default
     *
     * @param ordinate
     */
    public void onOrdinate(int ordinate) {
    }

    /**
     * Returns a list of direct runoff series computed by this transform after computation has completed
     *
     * @return
     */
    public List getDirectRunoffSeries() {
        List result = new ArrayList();
        HmsTimeSeries dirSeries = getSeriesBuffer().getSeries();
        if (dirSeries != null) {
            dirSeries.setSeriesType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
            result.add(dirSeries);
        }
        return result;
    }

    /**
     * @return
     */
    public List getDirectRunoffDescriptors() {
        List result = new ArrayList();
        result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIRECT_RUNOFF));
        return result;
    }

    /**
     * Called when the data identifiers are set; does nothing by default
     *
     * @param dataIds
     *
     */
    public void onDataSet(DataIdentifierSet dataIds) {
    }

    /**
     * Default method to return the version number for the transform element
     *
     * @return
     */
    public int getVersion() {
        return 0;
    }

    /**
     * Whether data the subbasin reads changed after the start time, so the transform must compute
     * again; methods with a table of their own add theirs.
     *
     * @param startTime
     * @param pathName
     * @return
     */
    public boolean validateSeries(HecTime startTime, String pathName) {
        return basinModel.isTimeInRange(startTime, pathName);
    }

    /**
     * Writes a detailed description of this object to a Basin file
     *
     * @param printWrite
     */
    public void printDetails(PrintWriter printWrite) {
        printWrite.println();
        printWrite.println("     Transform: " + getTransformMethod().toString());
    }

    /**
     * Writes a basic stats summary about this transform to a Basin file
     *
     * @param printWrite
     */
    public int printSummary(PrintWriter printWrite) {
        printWrite.println("  " + "Transform: " + getTransformMethod().toString());
        return 0;
    }

    /**
     * Code that implements the basic transformation interface.
     *
     * @param useCurves
     * @return
     */
    public abstract int computeTransform(boolean useCurves);

    /**
     * Returns the list of parameters of this transform
     *
     * @return
     */
    public abstract List getParameterList();

    /**
     * Return all available output time series generated by this element
     *
     * @return a List of time series
     */
    public abstract List getOutputSeries();

    /**
     * Return the output time series of this element if its method matches the given one
     *
     * @return a list of time series, empty if the method does not match
     */
    public List getOutputSeriesByType(ComputationMethod methodToCheck) {
        List result = new ArrayList();
        if (getTransformMethod().equals(methodToCheck)) {
            result.addAll(getOutputSeries());
        }
        return result;
    }

    /**
     * Wraps the value of the given parameter in a data series
     *
     * @return
     */
    public DataSeries getElementResult(ModelParameter parm) {
        ParameterValue result = getElementParameters(parm);
        return new DataSeries(result);
    }

    /**
     * Copies parameter and variable data from source into object
     */
    public abstract void copyFrom(Transform source);

    /**
     * Adds the records used to transfer parameter values to the given list
     *
     * @param records
     */
    public abstract void writeParameters(List records);

    /**
     * Sends parameters to the Transform object using the given records.
     *
     * @param records
     * @return
     */
    public abstract int readParameters(List records);

    /**
     * Sets the parameters from the application element
     *
     * @param param
     * @param proposedValue
     * @return
     */
    public abstract int applyElementValue(ModelParameter param, HecDouble proposedValue);

    /**
     * Returns the value of the given parameter
     *
     * @param param
     * @return
     */
    public abstract ParameterValue getElementParameters(ModelParameter param);

    /**
     * Calls writeTimeSeries and passes a value of true
     *
     * @return
     */
    public int writeDss() {
        return writeTimeSeries(true);
    }

    /**
     * Writes the computed transform pattern to the DSS file
     *
     * @return the write status, -1 on error or when there is no pattern
     */
    private int writeTimeSeries(boolean writeTrans) {
        TimePattern2 transformTrace = new TimePattern2();
        // Create a time series pair, trace each ordinate.
        if ((pattern != null) && (ordinateCount > 0)) {
            HmsTimeSeries tempPattern = basinModel.getResultSeries();
            transformTrace.setDSSFileName(tempPattern.DSSFileName(false));
            transformTrace.setInterval(DataManager.getInterval());
            transformTrace.setBPart(basinModel.getBasinName());
            transformTrace.setCPart(DataSettings.getPatternCPart());
            transformTrace.setDPart("TS-PATTERN"); // use a general type
            transformTrace.setFPart(tempPattern.fPart());
            if (basinModel.getUnitSystem() == 2) {
                transformTrace.setUnits("M3/S");
            }
            else {
                transformTrace.setUnits("CFS");
            }
            transformTrace.setType("INST-VAL");
            // Write to the file
            double[] storeArray;
            // In unit system 1 a converted copy is written, so pattern itself keeps its values for
            // convolveSeries.
            if (basinModel.getUnitSystem() == 1) {
                // Convert a copy of the pattern before saving
                storeArray = new double[ordinateCount];
                for (int i = 0; i < ordinateCount; ++i) {
                    storeArray[i] = pattern[i];
                }
                HecDataConversion.convertDoubleUnits(storeArray, ordinateCount, 120, 220);
                final double inMM = 25.4;
                for (int i = 0; i < ordinateCount; ++i) {
                    storeArray[i] *= inMM;
                }
            }
            else {
                storeArray = pattern;
            }
            int status = transformTrace.write(new HecDoubleArray(storeArray), true);
            if (status < 0) {
                Object[] info = new Object[] { basinModel.getElementName() };
                ErrorProcessor.notifyError(42400, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            return status;
        }
        // With no pattern or no ordinates, -1 is returned without an error notice.
        return -1;
    }

    /**
     * Clears the residual runoff, re-creating the array in memory. Calls to this should also reset any stored series
     * being displayed.
     */
    protected int resetResidual(boolean copyStored) {
        if (residualRunoff != null) {
            residualRunoff = null;
        }
        residualRunoff = new double[ordinateCount];
        int i;
        for (i = 0; i < ordinateCount; ++i) {
            residualRunoff[i] = 0.;
        }
        // Copies at most ordinateCount stored values. For example, 5 stored with 3 ordinates
        // copies the first 3, and 2 stored with 3 ordinates leaves the last slot at zero.
        if (copyStored && (storedResidual != null)) {
            if (residualCount <= ordinateCount) {
                for (i = 0; i < residualCount; ++i) {
                    residualRunoff[i] = storedResidual[i];
                }
            }
            else {
                for (i = 0; i < ordinateCount; ++i) {
                    residualRunoff[i] = storedResidual[i];
                }
            }
        }
        return 0;
    }

    /**
     * Prints the number of unit hydrograph ordinates and their residual runoff.
     *
     * @param printWrite
     */
    protected void printUnitHydrograph(PrintWriter printWrite) {
        if (residualRunoff != null) {
            printWrite.println("    " + "Number Unit Hydrograph: " + String.valueOf(ordinateCount));
            for (int i = 0; i < ordinateCount; ++i) {
                printWrite.println("    " + "Residual Runoff: " + Double.toString(residualRunoff[i]));
            }
        }
        else {
            printWrite.println("    " + "Number Unit Hydrograph: " + "0");
        }
    }

    /**
     * Parses the records from the basinfile into the transform parameters, inherited objects can pre-parse and then
     * finish their data parameters via super() to get residual runoff. Returns 0.
     *
     * @param records
     */
    protected int parseRecords(List records) {
        int status = 0;
        ParameterRecord record;
        int recCount = records.size();
        int ordinate = 0; // current ordinate read
        int iRec;
        for (iRec = 0; iRec < recCount; ++iRec) {
            record = (ParameterRecord) records.get(iRec);
            // Records already flagged elsewhere are skipped, so subclasses can parse their own
            // keys first and leave the rest here.
            if (record.processed == false) { // Unflagged Record
                if (record.key.compareToIgnoreCase("NumberUnitHydrograph") == 0) {
                    // A non-numeric count throws NumberFormatException out of this method. A
                    // positive count allocates a fresh array and restarts filling at index 0.
                    residualCount = Integer.parseInt(record.value);
                    record.processed = true;
                    if (residualCount > 0) {
                        storedResidual = new double[residualCount];
                        ordinate = 0;
                    }
                }
                else if (record.key.compareToIgnoreCase("ResidualRunoff") == 0) {
                    // Values beyond the declared count stay unflagged.
                    if (ordinate < residualCount) {
                        record.processed = true;
                        storedResidual[ordinate] = Double.parseDouble(record.value);
                        ordinate++;
                    }
                }
                else if (record.key.compareToIgnoreCase("EndTransform") == 0) {
                    // Stops at the end marker, and records after it are not examined.
                    record.processed = true;
                    return status;
                }
            }
        }
        return status;
    }

    /**
     * Sets the output units of the series buffer to the units of the basin model.
     *
     * @param transform
     */
    public void setSeriesStart(int transform) {
        int metricUnits = getBasinModel().getUnitSystem();
        getSeriesBuffer().setOutputUnits(metricUnits);
    }

    /**
     * Convolve a unit hydrograph at the given index ordinate.
     *
     * @param ordinate
     *            The index of the ordinate in the ModelTimeSeries
     * @param time
     *            The HecTime for the ordinate
     * @param precipitationValue
     */
    public void convolveUnitHydrograph(int ordinate, HecTime time, int precipitationValue) {
        double[] result = new double[2];
        // residualRunoff is both the input and the output of convolveOrdinates, so its old values
        // are copied here first.
        double[][] hyetoGraph = new double[1][ordinateCount];
        double[] stageArray = new double[1];
        BasinModel model = getBasinModel();
        stageArray[0] = model.getStageSeriesRaw().getCurrentValue();
        for (int i = 0; i < ordinateCount; ++i) {
            hyetoGraph[0][i] = residualRunoff[i];
        }
        result[0] = 0.;
        result[1] = 0.;
        // Convolves a single increment, the stage's current value; result[1] is the runoff one
        // interval after it.
        convolveOrdinates(ordinateCount, pattern, hyetoGraph[0], residualRunoff, 1, stageArray, 2, result);
        getSeriesBuffer().setValue(ordinate, result[1]);
    }

    /**
     * Convert the loaded time series values into direct runoff by convolving the computed unit hydrograph with the
     * series values, then pushes the result to the series buffer.
     *
     * @return int - Returns -1 for data error, 0=successful
     */
    protected int convolveSeries() {
        // Reads the stage series and convolves it with pattern, starting from the carried
        // residual. It writes count + 1 values to the series buffer. Reading zero values counts as
        // success with nothing written. A negative read result is returned after an error notice.
        int errorCode = 0, i;
        doubleArrayContainer dataSource = new doubleArrayContainer();
        if ((ordinateCount > 0) && (pattern != null)) {
            double[] tempResidual = new double[ordinateCount];
            BasinModel model = getBasinModel();
            HmsTimeSeries stageSeries = model.getStageSeriesRaw().getModelSeries().getSeries();
            stageSeries.resetArrayTime();
            // Initialize buffer and start
            getSeriesBuffer().setUnitSystem(2);
            getSeriesBuffer().setOutputUnits(getBasinModel().getUnitSystem());
            // Copy the loaded series into the buffer for processing.
            errorCode = stageSeries.read(dataSource);
            if (errorCode < 0) {
                Object[] info = new Object[3];
                info[0] = model.getElementName();
                info[1] = stageSeries.DSSFileName();
                info[2] = stageSeries.pathname();
                ErrorProcessor.notifyError(42401, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return errorCode;
            }
            if (errorCode > 0) {
                double[] storedDirect = null;
                // Copy stored results to array for conversion
                if (HecDataConversion.getUnitSystem(stageSeries.units()) != 2) {
                    // Values outside unit system 2 are converted in a new array, so dataSource
                    // keeps the values as read.
                    double[] inputData;
                    inputData = new double[errorCode];
                    for (i = 0; i < errorCode; ++i) {
                        inputData[i] = dataSource.array[i];
                    }
                    HecDataConversion.convertDoubleUnits(inputData, errorCode, 201, 101);
                    // Copy result to output array
                    storedDirect = inputData;
                }
                else {
                    storedDirect = new double[errorCode];
                    for (i = 0; i < errorCode; ++i) {
                        storedDirect[i] = dataSource.array[i];
                    }
                }
                // One extra slot holds the runoff past the last increment, as convolveOrdinates
                // requires.
                int resultCount = errorCode + 1;
                double[] result = new double[resultCount];
                // Reset residual storage to zero, copy to tempResidual
                for (i = 0; i < ordinateCount; ++i) {
                    tempResidual[i] = residualRunoff[i];
                    residualRunoff[i] = 0.;
                }
                // residualRunoff was moved to tempResidual and zeroed above because
                // convolveOrdinates adds the new residual into it.
                errorCode = convolveOrdinates(ordinateCount, pattern, tempResidual, residualRunoff, errorCode, storedDirect, resultCount, result);
                if (errorCode != 0) {
                    return -1;
                }
                // The next part of the run (after a state saved mid-run) goes on from this residual.
                storedResidual = residualRunoff.clone();
                residualCount = ordinateCount;
                // Flush the direct runoff to the output buffer
                getSeriesBuffer().setValues(result);
                getSeriesBuffer().flushBuffer(model.getUnitSystem());
            }
            return 0;
        }
        // No pattern to convolve
        Object[] info = new Object[1];
        info[0] = basinModel.getElementName();
        ErrorProcessor.notifyError(42410, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }

    /**
     * Validates a paired data reference; always succeeds by default
     */
    public int validatePaired(String aPart, String bPart, PairedDataType intendedType) {
        return 0;
    }

    /**
     * Validates a paired data series; always succeeds by default
     */
    public int validatePairedSeries(String dssFile, PairedDataType intendedType) {
        return 0;
    }

    /**
     * @param aPart
     * @param fPart
     * @param intendedType
     */
    public int validateGage(String aPart, String fPart, TimeSeriesGageType intendedType) {
        return 0;
    }

    /**
     * @param dssFile
     * @param intendedType
     */
    public int validateGageSeries(String dssFile, TimeSeriesGageType intendedType) {
        return 0;
    }

    /**
     * Performs a convolution of the runoff weights with the incremental values and accumulates the new residual.
     *
     * @param ordinates
     *            the number of ordinates or point runoff values to be computed
     * @param runoff
     *            the runoff weights as defined by the estimated unit hydrograph
     * @param residual
     *            the residual runoff from the last result
     * @param residualResult
     *            the resultant residual runoff array
     * @param stageCount
     *            the number of incremental values
     * @param stageIncrement
     *            the incremental values, must have a length of stageCount.
     * @param resultCount
     *            the length of result, at least one more than stageCount
     * @param result
     *            the array to hold the direct runoff calculations
     * @return
     *         <ul>
     *         <li>0 - successful
     *         <li>-1 - array sizes are invalid.
     *         </ul>
     */
    protected int convolveOrdinates(int ordinates, double[] runoff, double[] residual, double[] residualResult, int stageCount, double[] stageIncrement, int resultCount, double[] result) {
        // Convolves stageCount increments with the weights runoff[1..ordinates-1] and adds the
        // carried residual. runoff[0] is never read, so an increment at index k first shows up in
        // result[k+1]. If an increment equals the invalid-number marker, every output it reaches
        // becomes the marker, and the marker then stays.
        int errorCode = 0;
        int i;
        int w, y;
        // Test for data errors
        if (resultCount < stageCount + 1) {
            // result needs room for one value past the last increment. Otherwise the first element
            // of both outputs gets the marker, nothing else is touched, and -1 is returned.
            result[0] = -3.4028234663852886E38;
            residualResult[0] = -3.4028234663852886E38;
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42402, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // Convolve the hydrograph to produce new result
        result[0] = residual[0];
        // result[0] holds only carried-over runoff, since no increment has reached a weight yet.
        for (i = 1; i <= stageCount; ++i) {
            // Example: ordinates 3, runoff [_, 0.6, 0.4], increments [10, 5], residual [1, 2, 0]
            // give result[0] = 1, result[1] = 2 + 0.6*10 = 8, result[2] = 0 + 0.6*5 + 0.4*10 = 7.
            if (i < ordinates) { // range for residual < 0
                result[i] = residual[i];
                for (y = 1; y <= i; ++y) {
                    // Check for invalid numbers
                    if (result[i] == -3.4028234663852886E38) {
                        result[i] = -3.4028234663852886E38;
                    }
                    else if (stageIncrement[i - y] == -3.4028234663852886E38) {
                        result[i] = -3.4028234663852886E38;
                    }
                    else {
                        result[i] += runoff[y] * stageIncrement[i - y];
                    }
                }
            }
            else { // range for residual = 0
                // Past the residual's reach, only the last ordinates-1 increments can contribute,
                // so the sum starts from zero.
                result[i] = 0.;
                for (y = ordinates - 1; y > 0; --y) {
                    // Check for invalid numbers
                    if (result[i] == -3.4028234663852886E38) {
                        result[i] = -3.4028234663852886E38;
                    }
                    else if (stageIncrement[i - y] == -3.4028234663852886E38) {
                        result[i] = -3.4028234663852886E38;
                    }
                    else {
                        result[i] += runoff[y] * stageIncrement[i - y];
                    }
                }
            }
        } // next i
        // Accumulate residual to final result
        if (ordinates < stageCount) {
            // In this branch residualResult is added to, not assigned, so callers must pass it
            // zeroed; convolveSeries does so before calling.
            i = stageCount - 1;
            // Walks the increments backwards from the last one, and the tail of each weight lands
            // in residual slot w through runoff[y + w].
            for (y = 1; y < ordinates; ++y) {
                for (w = 0; w < ordinates; ++w) {
                    try {
                        if (residualResult[w] == -3.4028234663852886E38) {
                            residualResult[w] = -3.4028234663852886E38;
                        }
                        else if (runoff[y + w] == -3.4028234663852886E38) {
                            residualResult[w] = residualResult[w];
                        }
                        else if (stageIncrement[i] == -3.4028234663852886E38) {
                            residualResult[w] = residualResult[w];
                        }
                        else {
                            residualResult[w] += runoff[y + w] * stageIncrement[i];
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        // Running past the end of runoff ends the inner loop for this increment,
                        // and later slots get nothing from it.
                        break;
                    }
                }
                i--;
            }
        }
        else {
            // Shift the residual by the number of increments
            for (i = 0; i < residual.length - stageCount; ++i) {
                // The old residual moves forward by stageCount slots, because those slots have
                // already been emitted. Slots past residual.length - stageCount keep whatever the
                // caller passed in.
                residualResult[i] = residual[i + stageCount];
            }
            // Accumulate new residual
            i = stageCount - 1;
            for (y = 1; y <= stageCount; ++y) {
                for (w = 0; w < ordinates; ++w) {
                    try {
                        if (residualResult[w] == -3.4028234663852886E38) {
                            residualResult[w] = -3.4028234663852886E38;
                        }
                        else if (runoff[y + w] == -3.4028234663852886E38) {
                            residualResult[w] = residualResult[w];
                        }
                        else if (stageIncrement[i] == -3.4028234663852886E38) {
                            residualResult[w] = residualResult[w];
                        }
                        else {
                            residualResult[w] += runoff[y + w] * stageIncrement[i];
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e) {
                        break;
                    }
                }
                i--;
            }
        }
        return errorCode;
    }

    /**
     * Estimates the number of unit hydrograph ordinates from the time of concentration and the storage coefficient.
     *
     * @param timeInterval
     *            Time interval OF RUNOFF VOLUMES in minutes
     * @param to
     *            the time of concentration (hours)
     * @param ts
     *            the storage coefficient (hours)
     * @param ordinates
     *            Returns the number of ordinates to create in the hydrograph array, - Value ignored on entry
     * @return
     */
    protected int computeOrdinateCount(int timeInterval, double to, double ts, intContainer ordinates) {
        // Example: 60-minute interval, to 3 h, ts 2 h. Then needed = 4 and delta = 1 - 1/2.5 =
        // 0.6. log10(0.005)/log10(0.6) ≈ 10.37, truncated to 10, so the count is 4 + 10 + 2 = 16.
        ordinates.value = -1;
        double tc = timeInterval / 60.; // Actual number of hours per time interval
        // Number of intervals covered by the time of concentration
        int needed;
        needed = (int) (to / tc) + 1;
        // Non-positive storage is reported and -1 is returned, with ordinates left at -1.
        if (ts <= 0.) {
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(40226, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        // Use a minimum of .5 intervals for the storage coefficient
        double delta = 1. - (1. / (Math.max(ts / tc, .5) + .5));
        // delta is zero when ts is at most half an interval, and then only the concentration
        // intervals plus two are used.
        if (delta > 0.) {
            // Add the intervals needed for the recession to decay to 0.5%
            ordinates.value = needed + (int) (Math.log10(0.005) / Math.log10(delta)) + 2;
        }
        else {
            ordinates.value = needed + 2;
        }
        return 0;
    }

    /**
     * Computes the transform values for a given Tc and Ts.
     *
     * @param timeInterval
     *            Time interval of generated pattern in minutes
     * @param tc
     *            Time of concentration in hours
     * @param ts
     *            Storage coefficient in hours
     * @param pctLoss
     *            The depth used to scale the hydrograph volume
     * @param hasResidual
     *            If true, the S-curve ordinates before the time of concentration are not computed
     * @param suggested
     *            The number of ordinates used to create the transform, usually determined from computeOrdinateCount().
     * @param ordinates
     *            Returns the number of ordinates
     * @param hydrographPath
     *            The computed unit hydrograph
     * @return
     */
    protected int computeSCurveOrdinates(int timeInterval, double tc, double ts, double pctLoss, boolean hasResidual, int residualCount, double[] residual, int suggested, intContainer ordinates, doubleArrayContainer hydrographPath) {
        // Builds a unit hydrograph by differencing the S-curve up to the time of concentration and
        // routing the increments through a linear storage of ts intervals. Example with a
        // 30-minute interval: dt = 0.5 h, tc 2 h becomes 4 intervals and center 5, and ts 1 h
        // becomes 2 intervals.
        int errorCode = 0;
        double effective;
        double hydrographVolume, tcSum;
        int n, i, center;
        double beta, baseVal, gamma;
        // First compute the number of hours per interval, then convert tc and ts to intervals
        double dt = (timeInterval / 60.);
        tc = tc / dt;
        ts = ts / dt;
        center = (int) tc + 1;
        // A time of concentration under one interval is raised to one interval, so center is never
        // below 2.
        if (center < 2) {
            // Set to 1 ordinate time of concentration
            tc = 1.;
            center = (int) tc + 1;
            Object[] info = new Object[2];
            info[0] = String.valueOf(dt);
            info[1] = basinModel.getElementName();
            ErrorProcessor.notifyError(42403, info, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // Storage under half an interval is raised to half an interval, and the warning shows that
        // floor in hours (0.5 * dt).
        if (ts < .5) {
            ts = .5;
            Object[] info = new Object[2];
            // Show a pretty readable number
            NumberFormat formatter = NumberFormat.getNumberInstance(DataSettings.getLocale());
            formatter.setMaximumFractionDigits(3);
            info[0] = formatter.format(0.5 * dt);
            info[1] = basinModel.getElementName();
            ErrorProcessor.notifyError(42404, info, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // Check if the suggested array size is ample room
        if (center >= suggested) {
            // center is written below, so suggested must exceed it.
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42405, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        hydrographPath.setSize(suggested);
        // Compute the S-curve
        hydrographVolume = (pctLoss / (3.6 * dt));
        // Peak ordinate per unit depth. With pctLoss 1 and dt 0.5 this is 1 / 1.8 ≈ 0.556, the
        // value the cumulative curve holds at center.
        if (!hasResidual) {
            // With a residual, the entries before center keep whatever hydrographPath already
            // held.
            for (n = 0; n < center; ++n) {
                effective = sCurve(n / tc);
                hydrographPath.array[n] = hydrographVolume * effective;
            }
        }
        hydrographPath.array[center] = hydrographVolume;
        // Convert the S-curve to incremental values
        for (n = center; n > 0; --n) {
            // Runs downward so each slot subtracts a neighbour that is still cumulative. Running
            // upward would subtract values that were already differenced.
            hydrographPath.array[n] = hydrographPath.array[n] - hydrographPath.array[n - 1];
        }
        // Route the increments through linear storage
        double baseFlow = 0.;
        // Routing weights: with ts of 2 intervals, baseVal = 1/2.5 = 0.4 and beta = 0.6, so each
        // step passes 40% of the inflow and keeps 60% of the previous outflow.
        baseVal = 1. / (ts + 0.5);
        beta = (1. - baseVal);
        baseFlow = hydrographPath.array[0] / ts;
        hydrographPath.array[0] = baseFlow;
        // Stop once 99.5% of the hydrograph volume has been routed
        tcSum = hydrographPath.array[0];
        for (i = 1; i < suggested; i++) {
            if (i <= center) { // Using S-curve increments
                gamma = (hydrographPath.array[i] * baseVal) + (baseFlow * beta);
            }
            else { // Recession only
                gamma = (baseFlow * beta);
            }
            // The stored ordinate is the mean of the outflow at the start and at the end of the
            // interval.
            hydrographPath.array[i] = .5 * (baseFlow + gamma);
            tcSum += hydrographPath.array[i];
            // Terminate if exhausted channel storage
            if (tcSum > 0.995 * hydrographVolume) {
                // Once more than 99.5% of the volume has been routed, the next slot is zeroed if
                // it exists and routing stops.
                ordinates.value = i + 1;
                if (ordinates.value < suggested) {
                    hydrographPath.array[i + 1] = 0.;
                }
                break;
            }
            baseFlow = gamma;
        } // next i
        if (i >= suggested) {
            ordinates.value = suggested;
        }
        // Warn if too little of the volume was routed
        if ((tcSum / hydrographVolume) < 0.97) {
            // Less than 97% routed means the suggested length cut off the recession.
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42406, info, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        // Scale the hydrograph to the full volume
        double hgsCoefficient;
        // Scales so the routed total equals hydrographVolume. For example, a tcSum of 0.98 of the
        // volume gives a factor of about 1.0204. Marker entries become zero instead of being
        // scaled.
        hgsCoefficient = hydrographVolume / tcSum;
        for (i = 0; i < ordinates.value; i++) {
            if (hydrographPath.array[i] == -3.4028234663852886E38) {
                hydrographPath.array[i] = 0.;
            }
            else {
                hydrographPath.array[i] *= hgsCoefficient;
            }
        }
        return errorCode;
    }

    /**
     * Returns the dimensionless S-curve value, where <b>x</b> is the elapsed time divided by the time of concentration.
     *
     * @param x
     *            The number of ordinates from t=0 relative to the time of concentration
     * @return
     */
    protected double sCurve(double x) {
        // Cumulative dimensionless curve: 0 at x ≤ 0 and 1 at x ≥ 1. The two 1.5-power pieces meet
        // at x = 0.5 with y = 0.5, since 1.41421356 * 0.5^1.5 ≈ 0.5. Example: x = 0.25 gives about
        // 0.177, and x = 0.75 gives about 0.823.
        double y;
        final double a = 1.41421356;
        if (x <= 0.) { // first time interval only
            y = 0.;
        }
        else if (x < 0.5) { // initial rising
            y = a * Math.pow(x, 1.5);
        }
        else if (x < 1.) { // proceeding rising limb.
            y = 1. - a * Math.pow((1. - x), 1.5);
        }
        else { // flat line beyond 1
            y = 1.;
        }
        return y;
    }

    /**
     * Computes the number of ordinates that the optimizer can use to create a unit hydrograph.
     *
     * @param timeInterval
     *            Time interval of generated pattern in minutes
     * @param tc
     *            Travel time in hours
     * @param ts
     *            Shape coefficient
     * @param ordinates
     *            Returns the number of ordinates to create in the hydrograph array - Value ignored on entry
     * @return
     */
    protected int computeOrdinateLimit(int timeInterval, double tc, double ts, intContainer ordinates) {
        double lambda, dt;
        ordinates.value = -1;
        dt = timeInterval / 60.; // Actual number of hours per time interval
        // Example: 60-minute interval, tc 2 h, ts 0.5. lambda = 2.5, and max(8.5, 3.25) * 2.5 =
        // 21.25 beats 17.5 - 8.75 = 8.75, giving 21 + 2 = 23. lambda is never below one interval.
        lambda = Math.max((dt / 2.) + tc, dt);
        // Extra points to bracket zero for removal in optimization
        ordinates.value = (int) (Math.max(Math.max(18. - 19. * ts, 3.25) * lambda, 17.5 - 17.5 * ts) / dt) + 2;
        return 0;
    }

    /**
     * Method calibrateUnitHydrograph.
     *
     * @param timeInterval
     *            Time interval of generated pattern in minutes
     * @param peakTime
     *            Peak goal in hours.
     * @param peakValue
     *            Peak flow goal in metric
     * @param uhgDepth
     *            The effective depth in equivalent millimeters
     * @param hasResidual
     *            Passed to computeSCurveOrdinates
     * @param residualCount
     *            the number of ordinates in the optional residual rainfall series
     * @param residual
     *            The optional array containing residual rainfall
     * @param suggested
     *            The suggested number of ordinates
     * @param ordinates
     *            Indicates the number of ordinates of hydrograph detail
     * @param tempPath
     *            The resulting unit hydrograph
     * @param finalPeakTime
     *            The calibrated time parameter
     * @param finalPeakRate
     *            The calibrated storage parameter
     * @return -1 on error, 0 otherwise
     */
    protected int calibrateUnitHydrograph(int timeInterval, double peakTime, double peakValue, double uhgDepth, boolean hasResidual, int residualCount, double[] residual, int suggested, intContainer ordinates,
            doubleArrayContainer tempPath, doubleContainer finalPeakTime, doubleContainer finalPeakRate) {
        // Repeats compute-and-measure, scaling both parameters by the ratio of goal to measured
        // peak. It stops when peak rate and peak time are both within 0.5% of their goals, or
        // after 40 passes. Running out of passes only posts a warning, and 0 is still returned.
        double dt;
        double delta;
        int successCode, errorCode;
        doubleContainer peakTimeResult = null;
        doubleContainer peakRateResult = null;
        dt = timeInterval / 60.; // get hours per time interval
        int iterationCount = 0;
        peakTimeResult = new doubleContainer(peakTime);
        peakRateResult = new doubleContainer(peakValue);
        finalPeakTime.value = peakTime;
        finalPeakRate.value = peakTime; // set a rough guess
        do {
            successCode = 1; // assume we get lucky on the positive guess
            // Use results of last run to make a better guess
            errorCode = computeSCurveOrdinates(timeInterval, finalPeakTime.value, finalPeakRate.value,
                    uhgDepth, hasResidual, residualCount, residual, suggested, ordinates, tempPath);
            if (errorCode != 0) {
                Object[] info = new Object[1];
                info[0] = basinModel.getElementName();
                ErrorProcessor.notifyError(42408, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // Find the resulting peak time and peak rate
            errorCode = computePeakParameters(timeInterval, uhgDepth, ordinates.value, tempPath.array, peakTimeResult, peakRateResult);
            if (errorCode != 0) {
                Object[] info = new Object[1];
                info[0] = basinModel.getElementName();
                ErrorProcessor.notifyError(42408, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return -1;
            }
            // Error adjustments, if within .5% then we're good
            delta = peakValue / peakRateResult.value;
            if ((delta < 0.995) || (delta > 1.005)) {
                // Example: a goal of 100 with 80 measured gives delta 1.25, so storage is divided
                // by 1.25. The floor of half an interval matches the clamp in
                // computeSCurveOrdinates.
                finalPeakRate.value /= delta; // adjust by ratio
                if (finalPeakRate.value < .5 * dt) {
                    finalPeakRate.value = .5 * dt;
                }
                successCode = 0;
            }
            delta = peakTime / peakTimeResult.value;
            if ((delta < 0.995) || (delta > 1.005)) {
                // Time is multiplied by the ratio and never drops below one interval.
                finalPeakTime.value *= delta;
                if (finalPeakTime.value < dt) {
                    finalPeakTime.value = dt;
                }
                successCode = 0;
            }
            iterationCount++;
        } while (!((successCode == 1) || (iterationCount >= 40)));
        if (successCode == 0) {
            Object[] info = new Object[5];
            info[0] = basinModel.getElementName();
            // Uses Locale.US with five decimals, so the warning text does not depend on the user
            // locale.
            NumberFormat nf = NumberFormat.getInstance(Locale.US);
            nf.setMinimumFractionDigits(5);
            nf.setMaximumFractionDigits(5);
            info[1] = nf.format(peakTime);
            info[2] = nf.format(peakValue);
            info[3] = nf.format(peakTimeResult.value);
            info[4] = nf.format(peakRateResult.value);
            ErrorProcessor.notifyError(42409, info, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        return errorCode;
    }

    /**
     * Method computePeakParameters.
     *
     * @param timeInterval
     *            Time interval of generated pattern in minutes
     * @param hydrographVolume
     *            Depth used to compute the hydrograph
     * @param hydrographPath
     *            hydrograph ordinates
     * @return 0 on success, -1 invalid ordinate count, -2 no ordinates, -3 ordinates have no value
     */
    protected int computePeakParameters(int timeInterval, double hydrographVolume, int ordinateCount, double[] hydrographPath, doubleContainer filteredTimeToPeak, doubleContainer filteredPeakRate) {
        // Checks run in this order: too few ordinates (-1), no array (-2), any marker value (-3).
        // Each posts the same error before returning.
        int n;
        int peakFlowTime;
        double filteredTcTicks;
        double peakValue;
        // First test for problems
        if (ordinateCount <= 1) {
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42407, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        else if (hydrographPath == null) {
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42407, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -2;
        }
        else { // test data
            for (n = 0; n < ordinateCount; ++n) {
                if (hydrographPath[n] == -3.4028234663852886E38) {
                    Object[] info = new Object[1];
                    info[0] = basinModel.getElementName();
                    ErrorProcessor.notifyError(42407, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                    return -3;
                }
            }
        }
        // Find the time to and value of the maximum peakFlow
        peakValue = hydrographPath[0];
        peakFlowTime = 0;
        // The strict comparison keeps the first of several equal maxima.
        for (n = 1; n < ordinateCount; ++n) {
            if (hydrographPath[n] > peakValue) {
                peakValue = hydrographPath[n];
                peakFlowTime = n;
            }
        }
        // Interpolate the peak position between ordinates
        if (peakFlowTime <= 1) {
            filteredTcTicks = 1.5 - (((hydrographPath[1] - hydrographPath[2]) / .5) * (hydrographPath[1]));
        }
        else if (hydrographPath[peakFlowTime - 1] < hydrographPath[peakFlowTime + 1]) {
            // Shifts the peak position by up to half an interval toward the larger neighbour.
            // Example: values 8, 10, 9 around a peak at index 4 give 4.5 - 0.5 * (1/2) = 4.25.
            filteredTcTicks = peakFlowTime + .5 - (.5 * ((hydrographPath[peakFlowTime] - hydrographPath[peakFlowTime + 1]) / (hydrographPath[peakFlowTime] - hydrographPath[peakFlowTime - 1])));
        }
        else if (hydrographPath[peakFlowTime - 1] > hydrographPath[peakFlowTime + 1]) {
            filteredTcTicks = peakFlowTime - .5 + .5 * ((hydrographPath[peakFlowTime] - hydrographPath[peakFlowTime - 1]) / (hydrographPath[peakFlowTime] - hydrographPath[peakFlowTime + 1]));
        }
        else { // No preference, use the center
            filteredTcTicks = peakFlowTime;
        }
        double dt = timeInterval / 60.; // get hours per time interval
        // Divides by the same depth/(3.6 * dt) factor that computeSCurveOrdinates uses for its
        // volume. Example time to peak: ticks 4.25 and dt 0.5 give 3.5 * 0.5 * 1.048 ≈ 1.834 h.
        filteredPeakRate.value = peakValue * (filteredTcTicks - .5) / (hydrographVolume / (3.6 * dt));
        filteredTimeToPeak.value = (filteredTcTicks - .75) * dt * 1.048;
        return 0;
    }

    /*
     * The subbasin (BasinModel) reaches the members above under the names below.
     */

    public void release() {
        dispose();
    }

    public TransformMethod getMethod() {
        return getTransformMethod();
    }

    public TransformMethod getType() {
        return getTransformMethod();
    }

    public void setUnitSystem(int unitSystem) {
        getSeriesBuffer().setOutputUnits(unitSystem);
    }

    public void setTimeWindow(HecTime start, HecTime end, int timeInterval) {
        setTimeRange(start, end, timeInterval);
    }

    public void setOutputPaths(String aPart, String location, String fPart) {
        storeSeries(aPart, location, fPart);
    }

    /**
     * Makes the direct runoff ready: the unit hydrograph from the parameters, then the excess
     * convolved with it.
     *
     * @return 0 when the direct runoff is computed, else the failing step's status
     */
    public int getDataCount() {
        int result = computeTransform(true);
        if (result != 0) {
            Object[] info = new Object[1];
            info[0] = basinModel.getElementName();
            ErrorProcessor.notifyError(42400, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return result;
        }
        return getMethodCode();
    }

    /** The direct runoff series, as the subbasin and the baseflow methods read it. */
    public ModelTimeSeries getRunoffData() {
        return getSeriesBuffer();
    }

    public ModelTimeSeries getFlowSeries() {
        return getSeriesBuffer();
    }

    public ModelTimeSeries getBaseflowSeries() {
        return getSeriesBuffer();
    }

    public List getOutputTypes() {
        return getDirectRunoffDescriptors();
    }

    /**
     * Counts the parameters that have no value, reporting each.
     *
     * @return the number of parameters without a value
     */
    public int validate() {
        int errorCount = 0;
        for (Iterator it = getParameterList().iterator(); it.hasNext(); ) {
            ModelParameter parameter = (ModelParameter) it.next();
            if (!parameter.getValue().isDefined()) {
                Object[] info = new Object[2];
                info[0] = basinModel.getElementName();
                info[1] = parameter.getDisplayString(false);
                ErrorProcessor.notifyError(42411, info, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                errorCount++;
            }
        }
        return errorCount;
    }

    /**
     * Starts a run with the residual runoff of its start state (abandon is set when one was loaded),
     * else with none, reporting in the subbasin's units.
     */
    public int prepareRun(boolean abandon) {
        setSeriesStart(0);
        if (!abandon) {
            residualCount = 0;
        }
        return resetResidual(true);
    }

    public boolean needsCompute(HecTime time, String name) {
        return pattern == null;
    }

    /** The state of a transform is its summary: the method and its residual runoff. */
    public int writeState(PrintWriter writer) {
        return printSummary(writer);
    }

    public int readState(List records) {
        return parseRecords(records);
    }

    /** A transform that reads no gage or paired data refers to none; those that do add theirs. */
    public void collectReferences(DataIdentifierSet references) {
    }

    public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
        return 0;
    }

    public int removeGage(String name, TimeSeriesGageType type) {
        return 0;
    }

    public int renamePairedData(String oldName, String newName, PairedDataType type) {
        return 0;
    }

    public int removePairedData(String name, PairedDataType type) {
        return 0;
    }

    public ParameterValue getParameterValue(ModelParameter parameter) {
        return getElementParameters(parameter);
    }

    public int setParameterValue(ModelParameter parameter, HecDouble value) {
        return applyElementValue(parameter, value);
    }

    public DataSeries getParameterSeries(ModelParameter parameter) {
        return getElementResult(parameter);
    }

    public List getParameterItems() {
        return getParameterList();
    }

    public List getParameterTypes() {
        List result = new ArrayList();
        for (Iterator it = getParameterList().iterator(); it.hasNext(); ) {
            result.add(((ModelParameter) it.next()).getDescriptor());
        }
        return result;
    }

    /** The parameters of this transform when it is the given method. */
    public List getComputationItems(ComputationMethod method) {
        List result = new ArrayList();
        if (getTransformMethod().equals(method)) {
            result.addAll(getParameterList());
        }
        return result;
    }
}
