package hms.run;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

/** Observed streamflow hydrograph result class for Runner interface.
 */
public class ObservedHydrograph {
	/** The name of the source of the hydrograph. */
	public String name = "";

	/** How many time steps the are recorded for this run. */
	public int count = 0;
	
	/** Minimum flow in the Outflow series during the window. */
	public HecDouble flowMin = new HecDouble();

	/** Time that corresponds to the minimum flow in the Outflow series. 	 */	
	public HecTime flowMinTime = new HecTime(HecTime.MINUTE_GRANULARITY);

	/** Maximum flow in the Outflow series during the window. */
	public HecDouble flowMax = new HecDouble();

	/** Mean flow for the Outflow hydrograph for the window. */	
	public HecDouble flowMean = new HecDouble();

	/** Time that corresponds to the maximum flow in the Outflow series. */
	public HecTime flowMaxTime = new HecTime(HecTime.MINUTE_GRANULARITY);
	
	/** Total volume in Outflow hydrograph in the window. */
	public HecDouble flowVolume = new HecDouble();	

	/** Standard deviation of the outflow hydrograph in the window. */
	public HecDouble flowStdDev = new HecDouble();

	/** Average of the outflow hydrograph in the window.	 */	
	public HecDouble flowAverage = new HecDouble();
	
	/** Range of values in the outflow hydrograph in the window. */
	public HecDouble flowRange = new HecDouble();
	
	/** Total of the outflow hydrograph in the window. */
	public HecDouble flowTotal = new HecDouble();

	/** The names the summaries read for the slots that ElementResult.fillSummary fills. */
	public HecDouble peakFlow = flowMin;
	public HecTime peakTime = flowMinTime;
	public HecDouble observedDepth = flowMean;
	public HecDouble depth = flowMean;
	public HecDouble observedVolume = flowMax;
	public HecDouble volume = flowMax;
	public HecTime centerOfMassTime = flowMaxTime;
	public HecDouble residualVolume = flowVolume;
	public HecDouble residualDepth = flowStdDev;
	public HecDouble averageResidual = flowAverage;
	public HecDouble rmsError = flowRange;
	public HecDouble nashSutcliffe = flowTotal;
}
