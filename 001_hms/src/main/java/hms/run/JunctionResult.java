package hms.run;

import hms.model.basin.BasinElement3;

/** Result for junction components.
 */
public class JunctionResult extends ElementResult {
	//---------------------------------------------------------------------
	// Construction
	
	/** Constructs a result runner.
	 */
	JunctionResult (String analysisName, BasinElement3 model, String runnerName) {
		super(analysisName, model, runnerName);
	}
	
	//---------------------------------------------------------------------
	// ElementResult methods

	/** Respond to a request to read the component's results and record the values.
	 */
	@Override
	public PeakFlowResult createResult() {
		// JunctionResults adds no fields, so only the base record is filled.
		JunctionResults result = new JunctionResults();

		//	Write output to the PeakFlowResult
		fillOutputRecord(result);
		
		return result;
	}
	
	/** Creates the series result for the junction. */
	public SeriesResult releaseListeners() {
		JunctionSeries result = new JunctionSeries();

		// The extended record is filled before the series record, in the same order as the
		// diversion result.
		fillInputSummary(result);
		fillSeriesRecord((SeriesResult) result);

		return result;
	}
	
}
