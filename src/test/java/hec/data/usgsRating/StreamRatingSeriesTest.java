/*
 * Tests stream ratings held in a series, each table taking effect at its own time: series() builds
 * a first table from time 0 carrying a constant shift of 0.5 and a second table from day 20. The
 * tests rate and reverse-rate through whichever applies, and check log interpolation with an
 * offset, stages outside the table, one-row tables and XML.
 */
package hec.data.usgsRating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.io.StreamRatingSeriesContainer;

import org.junit.jupiter.api.Test;

class StreamRatingSeriesTest
{
	/**
	 * Milliseconds in a day; every time in these tests is in milliseconds.
	 */
	private static final long DAY = 86400000L;

	private static StreamRatingSeries series() throws RatingException
	{
		StreamRatingSeries series = new StreamRatingSeries();
		StreamRating first = new StreamRating(0L, new double[]{1., 2., 4.}, new double[]{10., 30., 110.});
		first.insertConstantShift(10 * DAY, 10 * DAY, 0.5);
		series.addRating(first);
		series.addRating(new StreamRating(20 * DAY, new double[]{1., 2., 4.}, new double[]{20., 40., 120.}));
		return series;
	}

	@Test
	void ratesAndReverseRatesWithTheRatingAndShiftInEffect() throws RatingException
	{
		// Rebuilding from the container that getData returns means the assertions also check that
		// the container keeps both tables and the shift.
		StreamRatingSeries series = StreamRatingSeries.createStreamRatingSeriesFromContainer(series().getData());
		// On day 1 the first table applies unshifted, putting stage 1.5 halfway between 10 and 30.
		assertEquals(20., series.getFlowFromStage(1.5, DAY), 1e-9);
		// the shift of 0.5 rates stage 1.5 as 2.0
		assertEquals(30., series.getFlowFromStage(1.5, 15 * DAY), 1e-9);
		assertEquals(1.5, series.getStageFromFlow(30., 15 * DAY), 1e-9);
		// By day 25 the second table applies: stage 3 is halfway between 40 and 120, giving 80.
		assertEquals(80., series.getFlowFromStage(3., 25 * DAY), 1e-9);
		assertEquals(3., series.getStageFromFlow(80., 25 * DAY), 1e-9);
	}

	@Test
	void logarithmicRatingUsesTheOffsetAndReversesToTheSameStage() throws RatingException
	{
		StreamRating rating = new StreamRating(0L, new double[]{2., 4.}, new double[]{10., 90.});
		rating.setConstantOffset(1.);
		rating.setInterpolateBehavior(RatingBehavior.getBehavior("USGS"));
		// log Q is linear in log(stage - 1): Q = 10 * (h - 1)^2
		assertEquals(40., rating.getFlowFromStage(3., 0L), 1e-9);
		assertEquals(3., rating.getStageFromFlow(40., 0L), 1e-6);
	}

	@Test
	void stageOutsideTheTableIsAnErrorUnlessTheBehaviorAllowsIt() throws RatingException
	{
		StreamRatingSeries series = series();
		assertThrows(RatingException.class, () -> series.getFlowFromStage(5., 25 * DAY));
		// Slot 0 of the result holds the flows and slot 1 an exception per stage, so stage 3 still
		// rates to 80 while stage 5, above the top stage 4, gets an exception.
		Object[] result = series.getFlowsFromStages(new double[]{3., 5.}, new long[]{25 * DAY, 25 * DAY});
		assertEquals(80., ((double[])result[0])[0], 1e-9);
		assertEquals(RatingException.class, ((RatingException[])result[1])[1].getClass());
		// Index 1 is the second table; with CLOSEST, stage 5 takes its top flow of 120.
		series.streamRating(1).setOverflowBehavior(RatingBehavior.CLOSEST);
		assertEquals(120., series.getFlowFromStage(5., 25 * DAY), 1e-9);
		assertThrows(RatingException.class, () -> RatingBehavior.getBehavior("SIDEWAYS"));
	}

	@Test
	void oneRowTableIsAnErrorAwayFromItsStageUnlessTheBehaviorAllowsIt() throws RatingException
	{
		// A single row rates only its own stage 2.
		StreamRating rating = new StreamRating(0L, new double[]{2.}, new double[]{10.});
		assertEquals(10., rating.getFlowFromStage(2., 0L), 1e-9);
		assertThrows(RatingException.class, () -> rating.getFlowFromStage(3., 0L));
		rating.setOverflowBehavior(RatingBehavior.CLOSEST);
		assertEquals(10., rating.getFlowFromStage(3., 0L), 1e-9);
	}

	@Test
	void seriesReadsBackFromItsXml() throws RatingException
	{
		StreamRatingSeries series = series();
		series.setLocation("Gage");
		StreamRatingSeriesContainer rsc = StreamRatingSeries.createStreamRatingSeriesFromXML(series.toXMLString()).getData();
		assertEquals(2, rsc.ratingCount);
		assertEquals(1, rsc.ratings[0].shiftCount);
		assertEquals(series, StreamRatingSeries.createStreamRatingSeriesFromXML(series.toXMLString()));
	}
}
