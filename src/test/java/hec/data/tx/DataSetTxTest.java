/*
 * Round-trips a CWMS-style description through a default DSS pathname and back. Derives an hourly
 * series in cfs from a 15-minute series in cms.
 */
package hec.data.tx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.Units;

import org.junit.jupiter.api.Test;

class DataSetTxTest
{
	@Test
	void descriptionAndPathnameRoundTrip()
	{
		DescriptionTx desc = new DescriptionTxCWMS("Town.Flow.Ave.1Hour.1Hour.raw");
		String path = DSSTimeSeries.getDefaultPathname(desc);
		// Town goes in the B part, Flow in C, 1HOUR in E and raw in F.
		assertEquals("//Town/Flow//1HOUR/raw/", path);
		assertEquals("PER-AVER", DSSTimeSeries.getDSSType(desc));
		DescriptionTx back = DSSTimeSeries.getDefaultDescription(path, "PER-AVER", desc);
		assertTrue(desc.describesSameDataAs(back));
		DescriptionTx fromPath = new DescriptionTxCWMS(path);
		// A description parsed from the pathname alone comes back as Inst with duration 0, so it
		// differs from the Ave original in its Type.
		assertEquals("Town.Flow.Inst.1HOUR.0.raw", fromPath.toString());
		assertTrue(DSSTimeSeries.getDescriptionDifferences(desc, fromPath, null).toString().contains("Type"));
	}

	@Test
	void deriveConvertsUnitsWindowAndInterval() throws Exception
	{
		DataSetTx data = new DataSetTx(new DescriptionTx("Town.Flow.Inst.15MIN.0.raw"), new Units("cms"));
		data.combine(0L, 1.0, null, 0, false);
		data.combine(15 * 60000L, 2.0, null, 0, false);
		data.combine(3600000L, 3.0, null, 0, false);
		// A second value for the same hour. The derived value below comes from 3.0, so the earlier
		// value is kept.
		data.combine(3600000L, 9.0, null, 0, false);
		// Marked missing, at two hours, after the template's end time.
		data.combine(7200000L, 4.0, null, QualityTx.MISSING, false);
		DataSetTxTemplate hourly = new DataSetTxTemplate(new DescriptionTx("Town.Flow.Inst.1Hour.0.rev"), new Units("cfs"));
		// The end time of one hour limits the derived series to 0 and 3600000 ms, and the
		// 15-minute point is not kept.
		hourly.setEndTime(3600000L);
		DataSetTx derived = data.derive(hourly);
		assertArrayEquals(new long[] { 0L, 3600000L }, derived.getTimes());
		// 3.0 cms divided by 0.028316846592 gives about 105.94 cfs.
		assertEquals(3.0 / 0.028316846592, derived.getValues()[1], 1e-9);
		DataSetTxTemplate stage = new DataSetTxTemplate(new DescriptionTx("Town.Stage.Inst.1Hour.0.rev"));
		// Stage cannot be derived from Flow, so derive throws.
		assertThrows(DataSetTxException.class, () -> data.derive(stage));
	}
}
