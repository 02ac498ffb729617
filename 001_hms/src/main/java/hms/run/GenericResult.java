package hms.run;

import hms.model.basin.BasinElement3;

/** A result for generic components.
 */
public class GenericResult extends ElementResult {
	//---------------------------------------------------------------------
	// Construction
	
	/** Constructs a result run object. */
	public GenericResult(String analysisName, BasinElement3 model, String runnerName) {
		super(analysisName, model, runnerName);
	}
	
	//---------------------------------------------------------------------
	//	ElementResult methods
		
	/** Respond to a request to read the component's results and record the values.
	 */
	@Override
	public PeakFlowResult createResult() {
		// Only the base PeakFlowResult fields are filled, and no type-specific series are read.
		PeakFlowResult result = new PeakFlowResult();

		fillOutputRecord(result);

		return result; 
	}	
}
