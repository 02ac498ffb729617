/*
 * Math object for paired data; its setData refuses any container that is not paired data before
 * the base class copies it.
 */
package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

/**
 * Math on paired data.
 */
public class PairedDataMath extends HecMath
{
	public PairedDataMath()
	{
	}

	public PairedDataMath(PairedDataContainer pdc) throws HecMathException
	{
		setData(pdc);
	}

	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer)) {
			throw new HecMathException("Data container must be a PairedDataContainer.");
		}
		super.setData(dc);
	}
}
