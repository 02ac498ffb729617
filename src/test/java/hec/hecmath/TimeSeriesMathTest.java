package hec.hecmath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class TimeSeriesMathTest
{
	private static TimeSeriesContainer series(String type, int[] times, double[] values)
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.type = type;
		tsc.times = times;
		tsc.values = values;
		tsc.numberValues = values.length;
		tsc.interval = 60;
		return tsc;
	}

	@Test
	void transformsOntoTargetTimes() throws HecMathException
	{
		TimeSeriesMath flow = new TimeSeriesMath(series("INST-VAL", new int[] { 0, 60, 120, 180 }, new double[] { 0, 10, 20, 30 }));
		TimeSeriesMath target = new TimeSeriesMath(series("INST-VAL", new int[] { 60, 150 }, new double[2]));
		TimeSeriesContainer at = (TimeSeriesContainer)flow.transformTimeSeries(target, "INT", true).getData();
		assertEquals(25.0, at.values[1], 1e-9);
		TimeSeriesContainer average = (TimeSeriesContainer)flow.transformTimeSeries(target, "AVE", true).getData();
		assertEquals(17.5, average.values[1], 1e-9);
		assertTrue(HecMath.isMissing(average.values[0]));

		TimeSeriesMath precip = new TimeSeriesMath(series("PER-CUM", new int[] { 60, 120, 180 }, new double[] { 1, 2, 4 }));
		TimeSeriesContainer total = (TimeSeriesContainer)precip.transformTimeSeries(target, "ACC", true).getData();
		assertEquals(2 + 4 * 0.5, total.values[1], 1e-9);

		TimeSeriesContainer diff = (TimeSeriesContainer)flow.successiveDifferences().getData();
		assertEquals(10.0, diff.values[3], 1e-9);
	}

	@Test
	void refusesOtherData()
	{
		assertThrows(HecMathException.class, () -> new TimeSeriesMath().setData(new hec.io.PairedDataContainer()));
	}
}
