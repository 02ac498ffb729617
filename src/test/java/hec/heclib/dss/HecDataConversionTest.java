/*
 * Checks unit conversion of a time-series container between unit systems and the factors between
 * numeric unit codes, including an offset conversion on a float grid. Undefined values must stay
 * undefined through each conversion.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.heclib.util.Heclib;
import hec.io.TimeSeriesContainer;

import org.junit.jupiter.api.Test;

class HecDataConversionTest
{
	@Test
	void convertsSeriesBetweenUnitSystemsKeepingMissingValues()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.units = "CFS";
		tsc.values = new double[] { 100, Heclib.UNDEFINED_DOUBLE };
		tsc.numberValues = 2;
		assertEquals(0, HecDataConversion.convertUnits(tsc, HecDataConversion.SI));
		assertEquals("CMS", tsc.units);
		// CFS to CMS multiplies by 0.028316846592, so 100 becomes 2.8316846592.
		assertEquals(2.8316846592, tsc.values[0], 1e-9);
		assertFalse(Heclib.isDefined(tsc.values[1]));

		tsc.units = "FURLONGS";
		// An unknown unit such as "FURLONGS" gives -1.
		assertEquals(-1, HecDataConversion.convertUnits(tsc, HecDataConversion.ENGLISH));
		assertEquals(0.3048, HecDataConversion.conversionFactor(100, 200), 1e-12);
		assertEquals(1, HecDataConversion.getUnitSystem("in"));
	}

	@Test
	void unitCodesPairEachSizeAndConvertTemperaturesWithTheirOffset()
	{
		// reservoir areas: acre to thousands of square metres; snow energy: per square foot to per square metre
		assertEquals(4046.8564224, HecDataConversion.conversionFactor(111, 211) * 1000.0, 1e-6);
		assertEquals(11356.53, 1055.056 / HecDataConversion.conversionFactor(110, 210), 0.01);
		float[] grid = { 212f, 32f, Heclib.UNDEFINED_FLOAT };
		// Codes 230 to 130 turn 212 into 100 and 32 into 0, which a factor alone could not do, so
		// an offset is applied as well.
		HecDataConversion.convertUnits(grid, grid.length, 230, 130);
		assertEquals(100f, grid[0], 1e-4);
		assertEquals(0f, grid[1], 1e-4);
		assertFalse(Heclib.isDefined(grid[2]));
	}
}
