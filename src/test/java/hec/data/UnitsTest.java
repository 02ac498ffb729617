/*
 * Checks Units conversions by unit name and by parameter id, and the errors raised for
 * incompatible or unknown units and parameters. Checks how Interval rounds epoch milliseconds to
 * interval boundaries in a time zone, including week boundaries under a Monday-first locale and a
 * null zone.
 */
package hec.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class UnitsTest {

    @Test
    void convertsBetweenUnitsOfOneQuantity() {
        // 1000 cfs times 0.028316846592 cubic metres per cubic foot gives 28.316846592 CMS. Unit
        // names match regardless of case.
        assertEquals(28.316846592, Units.convertUnits(1000.0, "cfs", "CMS"), 1e-9);
        // 212 degrees F, water's boiling point, is 100 C.
        assertEquals(100.0, Units.convertUnits(212.0, "DEG F", "C"), 1e-9);
        // The converted distance times 1000 must be 1609.344, the metres in one mile.
        assertEquals(1609.344, Units.convertUnits(1.0, Parameter.PARAMID_DISTANCE, 1, 2) * 1000.0, 1e-9);
        double[] values = {1.0, 2.0};
        // The array form converts in place, so 2 ft becomes 24 in.
        Units.convertUnits(values, "ft", "in");
        assertEquals(24.0, values[1], 1e-12);
        assertEquals(2, Units.getUnitSystemForUnits("meters"));
        assertEquals("ac-ft", Units.getUnitsForAlias("ACRE-FT"));
    }

    @Test
    void refusesUnknownUnitsAndOtherQuantities() {
        // Flow and length are different quantities, so no conversion exists and convertUnits
        // throws.
        assertFalse(Units.canConvertBetweenUnits("cfs", "ft"));
        assertThrows(UnitsConversionException.class, () -> Units.convertUnits(1.0, "cfs", "ft"));
        assertThrows(UnitsConversionException.class, () -> Units.convertUnits(1.0, "furlong", "m"));
        assertThrows(DataSetIllegalArgumentException.class, () -> new Parameter("Nonsense"));
        Parameter p = new Parameter("Stage-Pool");
        // A name with a dash keeps the part before it as its base, so Stage-Pool's base is Stage,
        // with m as its units.
        assertEquals("Stage", p.getBaseParameter());
        assertEquals("m", p.getUnitsString());
        assertTrue(Parameter.isValid("flow-in"));
    }

    @Test
    void intervalBoundariesFallOnTheZonesClock() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // 10 hours 20 minutes after the epoch, in milliseconds.
        long t = 3600000L * 10 + 20 * 60000L; // 01Jan1970 10:20
        // Rounding 10:20 up to 1HOUR gives 11:00, and rounding it down to 60 minutes gives 10:00.
        // Rounding it up to 1440 minutes gives the next midnight, 86400000 ms.
        assertEquals(3600000L * 11, Interval.getTimeAtTopOfIntervalOnOrAfter(t, "1HOUR", utc));
        assertEquals(3600000L * 10, Interval.getTimeAtTopOfIntervalOnOrBefore(t, 60, utc));
        assertEquals(86400000L, Interval.getTimeAtTopOfIntervalOnOrAfter(t, 1440, utc));
        // A time already on a boundary, 10:00, is returned unchanged.
        assertEquals(t - 20 * 60000L, Interval.getTimeAtTopOfIntervalOnOrAfter(t - 20 * 60000L, 60, utc));
        // Unknown interval names and irregular intervals such as IR-DAY are refused.
        assertThrows(DataSetIllegalArgumentException.class, () -> new Interval("FORTNIGHT"));
        assertThrows(DataSetIllegalArgumentException.class,
            () -> Interval.getTimeAtTopOfIntervalOnOrBefore(t, "IR-DAY", utc));
    }

    @Test
    void weeksStartOnTheSundayBeforeInAnyLocaleAndNoZoneIsTheDefaultZone() {
        // The epoch day was a Thursday.
        long t = 3600000L * 10; // Thursday 01Jan1970 10:00 UTC
        Locale locale = Locale.getDefault(Locale.Category.FORMAT);
        Locale.setDefault(Locale.Category.FORMAT, Locale.FRANCE); // weeks start on Monday
        try {
            // 10080 minutes is one week. Four days before Thursday gives Sunday 28Dec1969 00:00
            // UTC, or -4 times 86400000 ms, even though the locale's weeks start on Monday.
            assertEquals(-4 * 86400000L, Interval.getTimeAtTopOfIntervalOnOrBefore(t, 10080, TimeZone.getTimeZone("UTC")));
        } finally {
            // Restored in finally so later tests see the original locale.
            Locale.setDefault(Locale.Category.FORMAT, locale);
        }
        // With a null zone, the boundaries before and after a time one ms past 10:00 must be one
        // hour apart.
        assertEquals(Interval.getTimeAtTopOfIntervalOnOrBefore(t + 1, 60, null) + 3600000L,
            Interval.getTimeAtTopOfIntervalOnOrAfter(t + 1, 60, null));
    }
}
