/*
 * Tests a rating with two independent parameters, built from one table per value of the second
 * parameter: it interpolates between those tables, refuses values beyond them, survives an XML
 * round trip and refuses XML that declares an unknown newer version.
 */
package hec.data.usgsRating;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GeneralizedRatingTest
{
	private static RatingValues values(double... v) throws RatingException
	{
		return new RatingValues(v, null, null);
	}

	@Test
	void compoundRatingInterpolatesBetweenTheTablesOfTheSecondParameterAndReadsBack() throws RatingException
	{
		// flow from gate opening (measured 1) at two pool elevations (measured 2)
		RatingValues[][] grids = {{values(0., 2.), values(0., 100.)}, {values(0., 2.), values(0., 200.)}};
		// At opening 1 the elevation-100 table gives 50 and the elevation-110 table gives 100, so
		// elevation 105, halfway between, gives the 75 asserted.
		GeneralizedRating rating = new GeneralizedRating("Dam", 0L, Long.MIN_VALUE, 1, "", "Opening", "ft", grids,
			"Elev", "ft", new RatingValues[]{values(100., 110.)}, "Flow", "cfs", null, null, null);
		assertEquals(75., rating.getRatedValue(1., 105., 0L), 1e-9);
		assertThrows(RatingException.class, () -> rating.getRatedValue(1., 120., 0L));
		GeneralizedRating copy = new GeneralizedRating(rating.toXMLString());
		assertEquals(75., copy.getRatedValue(1., 105., 0L), 1e-9);
		assertEquals("1.0.0", copy.getVersion());
	}

	@Test
	void ratingOfAnUnknownNewerVersionIsRefused()
	{
		String xml = "<generalizedRating version=\"9.0.0\"><values>1 2</values><values>3 4</values></generalizedRating>";
		assertThrows(RatingException.class, () -> new GeneralizedRating(xml));
	}
}
