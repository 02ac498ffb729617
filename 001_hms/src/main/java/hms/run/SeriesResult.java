package hms.run;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

/** Series result record for Runner interface.
 */
public class SeriesResult {
	/** Unit system of the series. */
	public int unitSystem = 0;

	/** Index to end in the series. */
	public int endIndex = -1;

	/** Array of the dates for the output series. */
	public HecTimeArray times = new HecTimeArray();
	
	/** Array of the outflow values. */
	public HecDoubleArray outflowValues = new HecDoubleArray();
	
	/** Indicates whether the observed flow array is valid. */
	public boolean hasObservedFlow = false;

	/** Array of the observed flow values. */
	public HecDoubleArray observedFlow = new HecDoubleArray();	
	
	/** Indicates whether the stage array is valid. */
	public boolean hasStage = false;

	/** Array of the stage values. */
	public HecDoubleArray stage = new HecDoubleArray();
	
	/** Indicates whether the observed stage array is valid. */
	public boolean hasObservedStage = false;
	
	/** Array of the observed stage values. */
	public HecDoubleArray observedStage = new HecDoubleArray();

	/** Unit system of the record, as the tables and summaries read it; set with unitSystem. */
	public int units = 0;

	/** hasObservedFlow and hasObservedStage, as the reach and sub-basin tables read them. */
	public boolean hasObsFlow = false;
	public boolean hasObsStage = false;

	/** The observed flow, stage and observed stage arrays under the names the tables read. */
	public HecDoubleArray observedFlows = observedFlow;
	public HecDoubleArray stages = stage;
	public HecDoubleArray observedStages = observedStage;
}
