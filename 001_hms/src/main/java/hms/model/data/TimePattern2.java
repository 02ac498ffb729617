/*
 * A DSS time pattern whose values are read once and cached.
 */
package hms.model.data;

import hec.heclib.dss.HecTimePattern;
import hec.heclib.util.doubleArrayContainer;

public class TimePattern2 extends HecTimePattern
{
	protected double[] values;

	public TimePattern2()
	{
	}

	public double[] getValues()
	{
		// If the read leaves the array null, the next call reads again.
		if(values == null)
		{
			doubleArrayContainer darray = new doubleArrayContainer();

			read(darray);
			values = darray.array;
		}

		return values;
	}

	public String DSSFileName()
	{
		return super.DSSFileName(false);
	}
}
