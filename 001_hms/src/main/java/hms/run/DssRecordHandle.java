package hms.run;

/**
 * Base of the result records that carry a time series together with its peak-flow summary.
 */
public class DssRecordHandle extends PeakFlowResult {

	public DssRecordHandle() {
		super();
	}
}
