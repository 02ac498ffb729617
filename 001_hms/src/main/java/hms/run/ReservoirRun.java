/*
 * Builds the summary and the time-series output for a reservoir element of a run. createResult
 * takes the combined inflow's peak, time and totals, fills the inherited record fields, and adds
 * the peaks of storage and elevation into a ReservoirResults. releaseListeners fills a
 * ReservoirOutput with the input summary, the inflow taken from it, the record series, storage and
 * elevation converted to the basin's unit system, and the observed elevation. Each series gets its
 * F part from mode before it is read.
 */
package hms.run;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.io.TimeSeriesContainer;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.HmsTimeSeries;
import hms.model.data.HydrographSummary;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

public class ReservoirRun extends ElementResult {

    ReservoirRun(String runName, BasinElement3 element, String elementName) {
        super(runName, element, elementName);
    } // ReservoirRun ctor()

    @Override
    public PeakFlowResult createResult() {
        ReservoirResults results = new ReservoirResults();

        ValueBuffer valueHolder = new ValueBuffer();

        // Get combined inflow data
        HmsTimeSeries ts = getSeriesByType(
                              TimeSeriesTypeItem.fromType(
                               TimeSeriesTypeEnum.COMBINED_INFLOW));
        ts.setFPart(mode);

        // The buffer's value, time, minValue and maxValue become inflow, time, inflowVolume and
        // inflowDepth.
        fillSeriesValues(ts, valueHolder);
        results.inflow.set(valueHolder.value);
        results.time.set(valueHolder.time);
        results.inflowVolume.set(valueHolder.minValue);
        results.inflowDepth.set(valueHolder.maxValue);

        fillOutputRecord(results);

        ts.clear();

        // Get storage data
        results.storage.setUndefined();
        // Storage was set undefined just above, so a missing series leaves it undefined; a present
        // one gives its peak, with value precision.
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STORAGE));
        if (ts != null) {
            ts.setFPart(mode);

            HydrographSummary source = new HydrographSummary(ts);
            results.storage.set(source.getPeak());
            results.storage.setPrecision(DataManager.getModel().getValuePrecision());

            ts.clear();
        }

        // Get elevation data
        results.elevation.setUndefined();
        // Elevation is the peak of the elevation series with elevation precision, or stays
        // undefined when the series is missing.
        ts = getSeriesByType(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
        if (ts != null) {
            ts.setFPart(mode);

            HydrographSummary source = new HydrographSummary(ts);
            results.elevation.set(source.getPeak());
            results.elevation.setPrecision(DataManager.getModel().getElevationPrecision());

            ts.clear();
        }

        return results;
    } // ReservoirRun.createResult

    public SeriesResult releaseListeners() {
        ReservoirOutput output = new ReservoirOutput();

        // The inflow array is copied from extraValues right after this call, so the copy gets what
        // fillInputSummary left there.
        fillInputSummary(output);

        // Copy the record's flow into the inflow array
        output.inflow.set(output.extraValues);
        output.inflow.setPrecision(DataManager.getModel().getFlowPrecision());

        fillSeriesRecord(output);

        // Get storage data
        HmsTimeSeries ts = getSeriesByType(
                            TimeSeriesTypeItem.fromType(
                             TimeSeriesTypeEnum.STORAGE));
        // Storage and elevation are read into new containers and converted to the basin's unit
        // system; a missing series leaves its array as constructed.
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.storage.set(container.values);
            output.storage.setPrecision(DataManager.getModel().getValuePrecision());
        } // if

        // Get elevation data
        ts = getSeriesByType(
              TimeSeriesTypeItem.fromType(
               TimeSeriesTypeEnum.RESERVOIR_ELEVATION));
        if (ts != null) {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.elevation.set(container.values);
            output.elevation.setPrecision(DataManager.getModel().getElevationPrecision());
        } // if

        // The observed elevation comes last and sets hasObserved.
        fillObservedInflow(output);

        return output;
    } // ReservoirRun.releaseListeners

    /**
     * The observed values are read from ts and converted to the basin's unit system. Without the
     * series, observedElevation is emptied and hasObserved is false.
     */
    public void fillObservedInflow(ReservoirOutput output) {
        HmsTimeSeries ts = getSeriesByType(
                            TimeSeriesTypeItem.fromType(
                             TimeSeriesTypeEnum.OBSERVED_RESERVOIR_ELEVATION));

        if (ts == null) {
            output.hasObserved = false;
            // setSize(0) leaves the array empty whatever it held before.
            output.observedElevation.setSize(0);
        }
        else {
            ts.setFPart(mode);
            TimeSeriesContainer container = new TimeSeriesContainer();
            ts.read(container, false);

            HecDataConversion.convertUnits(container, basin.getUnitSystem());

            output.observedElevation.set(container.values);
            output.observedElevation.setPrecision(DataManager.getModel().getElevationPrecision());
            output.hasObserved = true;

            ts.clear();
        } // if
    } // ReservoirRun.fillObservedInflow

    /**
     * Returns a new array filled by the element's readFlowInto; the element must be a
     * BasinElement2 for the cast to hold.
     */
    public HecDoubleArray getObservedInflows() {
        HecDoubleArray data = new HecDoubleArray();

        ((BasinElement2)basin).readFlowInto(data);

        return data;
    } // ReservoirRun.getObservedInflows
} // class ReservoirRun
