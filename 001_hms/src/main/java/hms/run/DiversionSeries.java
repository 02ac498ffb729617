package hms.run;

import hec.heclib.util.HecDoubleArray;

/** DiversionSeries extends ExtendedSeries to add
 *	the diversion ordinates and diverted flows.
 */
public class DiversionSeries extends ExtendedSeries {
	//	Diversion flow ordinates
	public HecDoubleArray ordinates = new HecDoubleArray();
	
	//	Diverted flow values
	public HecDoubleArray divertedFlows = new HecDoubleArray();
}
