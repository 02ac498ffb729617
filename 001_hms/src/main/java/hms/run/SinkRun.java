/*
 * Builds a sink's results: createResult fills SinkResults from the record and the combined inflow,
 * and releaseListeners fills a SinkOutput with the input summary, its inflow and the record
 * series.
 */
package hms.run;

import hms.model.basin.BasinElement3;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;

public class SinkRun extends ElementResult {

    SinkRun(String runName, BasinElement3 element, String elementName) {
        super(runName, element, elementName);
    } // SinkRun ctor()

    @Override
    public PeakFlowResult createResult() {
        SinkResults results = new SinkResults();

        fillOutputRecord(results);

        ValueBuffer valueHolder = new ValueBuffer();

        HmsTimeSeries ts =
         getSeriesByType(
          TimeSeriesTypeItem.fromType(
           TimeSeriesTypeEnum.COMBINED_INFLOW));

        // Without a combined-inflow series, the inflow fields keep their constructed values.
        if (ts != null) {
            ts.setFPart(mode);

            fillSeriesValues(ts, valueHolder);

            results.inflow.set(valueHolder.value);
            results.time.set(valueHolder.time);
            results.inflowVolume.set(valueHolder.minValue);
            results.inflowDepth.set(valueHolder.maxValue);
            ts.clear();
        } // if

        return results;
    } // SinkRun.createResult

    public SeriesResult releaseListeners() {
        SinkOutput output = new SinkOutput();

        // The inflow copy below reads extraValues, so this call must come first.
        fillInputSummary(output);
        // The combined inflow is the sink's series.
        output.inflow.set(output.extraValues);

        fillSeriesRecord(output);

        return output;
    } // SinkRun.releaseListeners
} // class SinkRun
