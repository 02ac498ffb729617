package hms.run;

import hec.heclib.util.HecDoubleArray;

import java.util.Vector;

/** ExtendedSeries extends SeriesResult to add
 *	a container of records to the object.
 */
public class ExtendedSeries extends SeriesResult {
	/** The accumulated records. */
	public Vector records = new Vector();

	/** Additional series values. */
	public HecDoubleArray extraValues = new HecDoubleArray();	
}
