package hec.heclib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HecTimeTest
{
	@Test
	void parsesTheDateFormsCallersPass()
	{
		HecTime t = new HecTime();
		assertEquals(0, t.set("02Jan1985 1230"));
		HecTime iso = new HecTime("1985-01-02T12:30:00");
		HecTime parts = new HecTime("02JAN1985", "12:30");
		HecTime words = new HecTime("2 January 1985, 12:30");
		HecTime grid = new HecTime("02JAN1985:1230");
		assertTrue(t.equalTo(iso) && t.equalTo(parts) && t.equalTo(words) && t.equalTo(grid));
		// upper-case month names, as pathname dates write them, the T of OCT included
		assertEquals(new HecTime("15Oct1985 1230").value(), new HecTime("15OCT1985 1230").value());
		// 01Jan1900 0000 is the end of day 0, so it is 1440 minutes from the base date
		assertEquals(1440, new HecTime("01Jan1900 0000").value());
		// a Java date read as the clock of a zone five hours behind UTC, as the data tables do
		t.set(new java.util.Date(iso.getTimeInMillis()), -300);
		assertEquals(iso.value() - 300, t.value());
		assertEquals(-1, t.set("no date"));
		assertFalse(t.isDefined());
	}

	@Test
	void formatsMidnightAsTheEndOfTheDayBefore()
	{
		HecTime t = new HecTime("01Feb2000 0000");
		assertEquals("31Jan2000 2400", t.dateAndTime(4));
		assertEquals("31JAN2000", t.date(104));
		assertEquals(86400, t.secondsSinceMidnight());
		t.showTimeAsBeginningOfDay(true);
		assertEquals("01Feb2000 0000", t.dateAndTime(4));
	}

	@Test
	void addsAndCountsIntervalsFollowingTheCalendar()
	{
		HecTime start = new HecTime("31Jan2001 2400");
		HecTime t = new HecTime(start);
		t.increment(1, HecTime.MONTH_INCREMENT);
		assertEquals("28Feb2001 2400", t.dateAndTime(4));
		t.addMinutes(90);
		assertEquals("01Mar2001 0130", t.dateAndTime(4));
		assertEquals(2, start.computeNumberIntervals(new HecTime("31Mar2001 2400"), HecTime.MONTH_INCREMENT));
		assertEquals(4, new HecTime("01Jan2001 1000").computeNumberIntervals(new HecTime("01Jan2001 1100"), 15));
		assertTrue(start.lessThan(t));
	}

	@Test
	void readsATimeWindow()
	{
		HecTime start = new HecTime();
		HecTime end = new HecTime();
		assertEquals(0, HecTime.getTimeWindow("01Jan2000 0100 02Jan2000 2400", start, end));
		assertEquals(1440 + 1380, end.value() - start.value());
		assertEquals(-1, HecTime.getTimeWindow("01Jan2000", start, end));
	}
}
