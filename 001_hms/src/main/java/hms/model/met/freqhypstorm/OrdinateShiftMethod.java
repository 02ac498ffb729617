package hms.model.met.freqhypstorm;

import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;

public class OrdinateShiftMethod extends PrecipElement
{
	public OrdinateShiftMethod(int eventPos, MetSubbasin subbasin)
	{
		super(eventPos, subbasin);
	}

	public OrdinateShiftMethod(OrdinateShiftMethod example, MetSubbasin subbasin)
	{
		super(example, subbasin);
	}

	@Override
	public ComponentKind getType()
	{
		return ComponentKind.ORDINATE_SHIFT;
	}

	/**
	 * Shift the ordinates forward one spot.  The first ordinate is dropped, the
	 * remaining ordinates fill the result and any ordinates left over are set to zero.
	 * @param ordinates The array containing the ordinates to shift.
	 * @param size The size of the ordinates array.
	 * @return An integer indicating whether the operation was successful.  A negative
	 * value means the operation failed.
	 */
	public int shiftOrdinates(double[] ordinates, int size)
	{
		getIncrementalSeries().clear();

		// Results are cleared and reallocated before copying, so the result count is the output
		// length and is independent of size.
		int value = checkTimeSteps();
		if (value < 0)
			return value;

		int resultSize = getIncrementalSeries().getCount();
		double[] valueAry = new double[resultSize];
		// Copies at most size - 1 values, because the first input ordinate is dropped. For
		// example, size 5 with a result count of 10 copies ordinates[1..4] into slots 0..3.
		int copyEnd = Math.max(size - 1, 0);
		// Caps the copy at the result length so valueAry is never written past its end. The input
		// must still hold at least copyEnd + 1 values.
		if (resultSize < copyEnd)
			copyEnd = resultSize;

		//Copy the values shifted forward by one, dropping the first.
		int i = 0;
		for (i = 0; i < copyEnd; ++i)
			valueAry[i] = ordinates[i + 1];

		//If the result is larger than the copy, zero the ordinates after the copy.
		if (resultSize > copyEnd)
		{
			for (i = copyEnd; i < resultSize; ++i)
				valueAry[i] = 0.0;
		}

		getIncrementalSeries().setValues(valueAry);
		// Results are marked computed only after the values are stored; a failed allocation
		// returns early and leaves the results cleared.
		value = super.finishCompute();
		if (value < 0)
			return value;
		return 0;
	}

	/**
	 * Computing from a single depth is not supported by this element; shiftOrdinates fills it.
	 * @param value The precipitation value to set.
	 * @return Always -1.
	 */
	@Override
	public int computePrecipitation(double value)
	{
		return -1;
	}

	/**
	 * Write the data to the given print writer.
	 * @param out The print writer to write the data to.
	 * @return An integer indicating whether the operation was successful.  A nonzero
	 * value means the operation failed.
	 */
	@Override
	public synchronized int writeSummary(PrintWriter out)
	{
		int ival = super.writeSummary(out);
		if (ival != 0)
			return ival;
		return 0;
	}
}
