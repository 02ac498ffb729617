/*
 * Result for source elements: the summary is a FlowSummary filled only by fillOutputRecord, and
 * the series is a SeriesData filled only by fillSeriesRecord.
 */
package hms.run;

import hms.model.basin.BasinElement3;

public class ResultSet extends ElementResult {

    ResultSet(String runName, BasinElement3 element, String elementName) {
        super(runName, element, elementName);
    } // ResultSet ctor()

    @Override
    public PeakFlowResult createResult() {
        FlowSummary summary = new FlowSummary();
        fillOutputRecord(summary);

        return summary;
    } // ResultSet.createResult

    public SeriesResult releaseListeners() {
        SeriesData data = new SeriesData();
        fillSeriesRecord(data);

        return data;
    } // ResultSet.releaseListeners

} // class ResultSet
