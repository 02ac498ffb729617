/*
 * Checks time-series math on small hand-built series: transforms onto another series' times or
 * onto a regular interval, period functions, snapping, smoothing, and refusal of data that is not
 * a time series. The series helper sets times in minutes, values, the data type and an interval of
 * 60. Each operation returns a new math object whose container is read back.
 */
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
		// Flow rises linearly through 0, 10, 20 and 30 at minutes 0 to 180.
		TimeSeriesMath flow = new TimeSeriesMath(series("INST-VAL", new int[] { 0, 60, 120, 180 }, new double[] { 0, 10, 20, 30 }));
		TimeSeriesMath target = new TimeSeriesMath(series("INST-VAL", new int[] { 60, 150 }, new double[2]));
		TimeSeriesContainer at = (TimeSeriesContainer)flow.transformTimeSeries(target, "INT", true).getData();
		// Interpolating at minute 150, halfway between 20 and 30, gives 25.
		assertEquals(25.0, at.values[1], 1e-9);
		TimeSeriesContainer average = (TimeSeriesContainer)flow.transformTimeSeries(target, "AVE", true).getData();
		// The average over 60 to 150 weighs the line by time: 15 × 60 plus 22.5 × 30 is 1575,
		// which over 90 minutes gives 17.5. The first target has no period before it, so it is
		// missing.
		assertEquals(17.5, average.values[1], 1e-9);
		assertTrue(HecMath.isMissing(average.values[0]));

		TimeSeriesMath precip = new TimeSeriesMath(series("PER-CUM", new int[] { 60, 120, 180 }, new double[] { 1, 2, 4 }));
		TimeSeriesContainer total = (TimeSeriesContainer)precip.transformTimeSeries(target, "ACC", true).getData();
		// Accumulating per-cum data over 60 to 150 takes the whole interval ending at 120 (2) and
		// half of the one ending at 180 (4 × 0.5).
		assertEquals(2 + 4 * 0.5, total.values[1], 1e-9);

		TimeSeriesContainer diff = (TimeSeriesContainer)flow.successiveDifferences().getData();
		// The last difference is 30 − 20.
		assertEquals(10.0, diff.values[3], 1e-9);
	}

	@Test
	void newPeriodFunctionsCoverWholePeriods() throws HecMathException
	{
		// hourly instantaneous values 0..6 from 01:00 (minute 60) to 07:00, read at 3 hours
		int[] times = new int[7];
		double[] values = new double[7];
		for (int i = 0; i < 7; i++) {
			times[i] = 60 * (i + 1);
			values[i] = i;
		}
		TimeSeriesMath flow = new TimeSeriesMath(series("INST-VAL", times, values));
		TimeSeriesContainer max = (TimeSeriesContainer)flow.transformTimeSeries("3HOUR", "", "MAX", false).getData();
		// only the period 03:00-06:00 lies whole inside the data
		assertEquals(1, max.numberValues);
		assertEquals(360, max.times[0]);
		// The period ends at 360 and holds values 2 to 5, so the maximum is 5, and the result is
		// typed as a period maximum.
		assertEquals(5.0, max.values[0], 1e-9);
		assertEquals("PER-MAX", max.type);
		TimeSeriesContainer average = (TimeSeriesContainer)flow.transformTimeSeries("3HOUR", "1Hour", "AVE", false).getData();
		// With the 1Hour offset the periods end at 240 and 420. The second spans values 3 to 6 on
		// a straight line, averaging 4.5, and the interval is three hours, or 180 minutes.
		assertEquals(420, average.times[1]);
		assertEquals(4.5, average.values[1], 1e-9);
		assertEquals(180, average.interval);

		TimeSeriesContainer snapped = (TimeSeriesContainer)new TimeSeriesMath(series("INST-VAL", new int[] { 50, 185 },
				new double[] { 1, 2 })).snapToRegularInterval("1HOUR", "", "15MIN", "10MIN").getData();
		// Minute 50 is 10 minutes before 60 and minute 185 is 5 minutes after 180, both inside the
		// tolerances given. They land on the first and third hourly times, and 120 is missing.
		assertEquals(1.0, snapped.values[0], 1e-9);
		assertTrue(HecMath.isMissing(snapped.values[1]));
		assertEquals(2.0, snapped.values[2], 1e-9);
	}

	@Test
	void periodAveragesStartingInsideANewIntervalAverageTheTimeWithData() throws HecMathException
	{
		// hourly averages of 6 from noon of day 1 (minute 720) to the end of day 2, resampled daily
		int[] times = new int[37];
		double[] values = new double[37];
		for (int i = 0; i < 37; i++) {
			times[i] = 720 + 60 * i;
			values[i] = 6;
		}
		TimeSeriesContainer daily = (TimeSeriesContainer)new TimeSeriesMath(series("PER-AVER", times, values))
				.interpolateDataAtRegularInterval("1DAY", "").getData();
		// The first day ends at 1440 and holds data only from 720, yet the average of that half
		// day is 6, not diluted by the empty half.
		assertEquals(1440, daily.times[0]);
		assertEquals(6.0, daily.values[0], 1e-9);
	}

	@Test
	void smoothingWindowsAndEnds() throws HecMathException
	{
		TimeSeriesMath data = new TimeSeriesMath(series("INST-VAL", new int[] { 60, 120, 180, 240, 300 },
				new double[] { 1, 2, 30, 4, 5 }));
		TimeSeriesContainer centered = (TimeSeriesContainer)data.centeredMovingAverage(3, false, false).getData();
		assertTrue(HecMath.isMissing(centered.values[0]));
		// A 3-wide centered window has no left neighbour at the first point, so that point is
		// missing; at the second point it averages 1, 2 and 30 to 11.
		assertEquals(11.0, centered.values[1], 1e-9);
		TimeSeriesContainer reduced = (TimeSeriesContainer)data.centeredMovingAverage(3, false, true).getData();
		// With reduced ends the first point keeps its own value of 1, so the window shrinks on
		// both sides.
		assertEquals(1.0, reduced.values[0], 1e-9);
		TimeSeriesContainer olympic = (TimeSeriesContainer)data.olympicSmoothing(5, false, false).getData();
		// The 5-wide olympic window drops the highest value, 30, and the lowest, 1, and averages
		// 2, 4 and 5.
		assertEquals((2 + 4 + 5) / 3.0, olympic.values[2], 1e-9);
		TimeSeriesContainer forward = (TimeSeriesContainer)data.forwardMovingAverage(2).getData();
		// The 2-wide forward average at index 2 takes that value and the one before it: (2 + 30) /
		// 2 = 16.
		assertEquals(16.0, forward.values[2], 1e-9);
		// An even width has no centre and is refused.
		assertThrows(HecMathException.class, () -> data.centeredMovingAverage(4, false, false));
	}

	@Test
	void refusesOtherData()
	{
		assertThrows(HecMathException.class, () -> new TimeSeriesMath().setData(new hec.io.PairedDataContainer()));
	}
}
