/*
 * Exercises the DSS record layer against files in a temporary folder. It covers pathname parsing;
 * time-series, paired-data, text, grid and rating-series writes and reads; catalog and record
 * maintenance; and the helper that keeps only common times. Most tests write through one object
 * and read back through another, often after HecDataManager.closeAllFiles so that the read opens
 * the file again. The close test relies on the data manager holding changes that a close could not
 * write and writing them at a later close.
 */
package hec.heclib.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;
import hec.io.PairedDataContainer;
import hec.io.RatingValuesContainer;
import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DssRecordFileTest
{
	@TempDir
	File dir;

	@Test
	void parsesPathnames()
	{
		// Parts are stored upper-cased, so "run 1" comes back as "RUN 1" with its space kept.
		DSSPathname p = new DSSPathname("/basin/outlet/flow/01jan2000/1hour/run 1/");
		assertEquals("OUTLET", p.bPart());
		assertEquals("RUN 1", p.fPart());
		// A pathname with only three parts is refused with -1, and the earlier pathname stays in
		// place, as the next assertion shows.
		assertEquals(-1, p.setPathname("/A/B/C/"));
		// Each "X=value" item replaces only that part, here A and C.
		p.setPathnameParts("A=X C=STAGE");
		assertEquals("/X/OUTLET/STAGE/01JAN2000/1HOUR/RUN 1/", p.pathname());
		int[] at = new int[7];
		// Fills the seven slots with the one-based positions of the seven slashes: the second
		// slash is at zero-based index 2, so at[1] is 3, and the last slash, at index 13, gives
		// 14.
		DSSPathname.parsePathname("/A/BB/C/D/E/F/", at);
		assertEquals(3, at[1]);
		assertEquals(14, at[6]);
	}

	@Test
	void writesAndReadsBackTimeSeriesAcrossAWindow()
	{
		String file = new File(dir, "ts.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		// The D part is left empty on write, and the start time puts the first value at 0100 with
		// hourly spacing.
		ts.setPathname("/B/OUTLET/FLOW//1HOUR/RUN/");
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		assertEquals(0, ts.write(new double[] { 1, 2, 3 }, 3, true));

		// Closing all files first makes the read go through a newly opened file.
		HecDataManager.closeAllFiles();
		HecTimeSeries back = new HecTimeSeries(file);
		// On read, the D part names the block date, 01JAN2000.
		back.setPathname("/B/OUTLET/FLOW/01JAN2000/1HOUR/RUN/");
		// The window starts an hour before the first stored value, so four values come back: 0000
		// is missing, then 1, 2 and 3 at 0100 to 0300, which puts 2.0 at index 2.
		back.setTimeWindow(new HecTime("01Jan2000 0000"), new HecTime("01Jan2000 0300"));
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		assertEquals(4, back.read(tsc, false));
		assertEquals(4, tsc.numberValues);
		assertFalse(Heclib.isDefined(tsc.values[0]));
		assertEquals(2.0, tsc.values[2]);
		assertEquals("CFS", tsc.units);
		// recordType reports the type code of the stored record, expected here as 100.
		assertEquals(100, back.recordType());
	}

	@Test
	void aWriteWithoutQualityOrValuesKeepsWhatIsStored()
	{
		HecTimeSeries ts = new HecTimeSeries(new File(dir, "quality.dss").getPath());
		int first = new HecTime("01Jan2000 0100").value();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/B/OUTLET/FLOW/01JAN2000/1HOUR/OBS/";
		tsc.times = new int[] { first, first + 60, first + 120 };
		tsc.values = new double[] { 1, 2, 3 };
		// Every stored value starts with quality flag 3.
		tsc.quality = new int[] { 3, 3, 3 };
		tsc.numberValues = 3;
		assertEquals(0, ts.write(tsc));
		TimeSeriesContainer middle = new TimeSeriesContainer();
		middle.fullName = tsc.fullName;
		middle.times = new int[] { first + 60 };
		middle.values = new double[] { 9 };
		middle.numberValues = 1;
		// Rewrites only the middle time, with value 9 and no quality array, and the first and
		// third values and their flags must be left as stored.
		assertEquals(0, ts.write(middle));
		TimeSeriesContainer none = new TimeSeriesContainer();
		none.fullName = tsc.fullName;
		none.times = new int[0];
		none.values = new double[0];
		// A container with no times and no values still writes with status 0 and changes nothing,
		// as the read of three values shows.
		assertEquals(0, ts.write(none));

		ts.setPathname(tsc.fullName);
		ts.setTimeWindow(new HecTime("01Jan2000 0100"), new HecTime("01Jan2000 0300"));
		TimeSeriesContainer back = new TimeSeriesContainer();
		assertEquals(3, ts.read(back, false));
		assertEquals(9.0, back.values[1]);
		assertEquals(3, back.quality[0]);
		assertEquals(3, back.quality[2]);
	}

	@Test
	void closingKeepsChangesThatCouldNotBeWritten() throws IOException
	{
		File folder = new File(dir, "later");
		assertTrue(folder.mkdir());
		String file = new File(folder, "ts.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries(file);
		ts.setPathname("/B/OUTLET/FLOW//1HOUR/RUN/");
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		assertEquals(0, ts.write(new double[] { 1, 2, 3 }, 3, true));
		// Removes every file in the folder, so the later read can only find values that the data
		// manager still holds.
		for (File f : folder.listFiles()) {
			assertTrue(f.delete());
		}
		// a plain file where the folder was: the write fails
		assertTrue(folder.delete() && folder.createNewFile());
		// This close cannot write, yet the changes must be kept for the next close rather than
		// dropped.
		HecDataManager.close(file, false);
		// With the folder back, the second close writes the held values, and the read below finds
		// all three.
		assertTrue(folder.delete() && folder.mkdir());
		HecDataManager.close(file, false);

		HecTimeSeries back = new HecTimeSeries(file);
		back.setPathname("/B/OUTLET/FLOW/01JAN2000/1HOUR/RUN/");
		back.setTimeWindow(new HecTime("01Jan2000 0100"), new HecTime("01Jan2000 0300"));
		assertEquals(3, back.read(new TimeSeriesContainer(), false));
	}

	@Test
	void writesAndReadsBackPairedDataTextAndGrids()
	{
		String file = new File(dir, "pd.dss").getPath();
		HecPairedData pd = new HecPairedData(file);
		pd.setPathname("/B/RES/ELEV-STOR///TABLE/");
		pd.setXUnits("FT");
		pd.setYUnits("AC-FT");
		// Two ordinates, x of 1 and 2 with y of 10 and 20, so yOrdinates[0][1] is 20.
		assertEquals(0, pd.write(new double[] { 1, 2 }, new double[] { 10, 20 }, 2, true));
		PairedDataContainer pdc = new PairedDataContainer();
		// Read through a new object, with the pathname given in the container.
		assertEquals(0, new HecPairedData(file).read(withPath(pdc, "/B/RES/ELEV-STOR///TABLE/")));
		assertEquals(2, pdc.numberOrdinates);
		assertEquals(20.0, pdc.yOrdinates[0][1]);
		assertEquals("AC-FT", pdc.yunits);

		HecDssText text = new HecDssText();
		text.setDSSFileName(file);
		TextContainer tc = new TextContainer();
		tc.fullName = "/B/NOTE/TEXT///V/";
		tc.text = "hello";
		assertEquals(0, text.write(tc));
		TextContainer tcBack = new TextContainer();
		tcBack.fullName = tc.fullName;
		// The read returns 5 for the five-character text.
		assertEquals(5, readText(file, tcBack));
		assertEquals("hello", tcBack.text);

		GriddedData grids = new GriddedData();
		grids.setDSSFileName(file);
		// The gridded pathname is built from these four parts plus a start and an end time taken
		// from the window, which appear as the D and E parts in the check below.
		grids.setGriddedPathnameParts("SHG", "BASIN", "PRECIP", "RADAR");
		grids.setGriddedTimeWindow(new HecTime("01Jan2000 0100"), new HecTime("01Jan2000 0200"));
		GridInfo info = new GridInfo();
		info.setCellInfo(10, 20, 2, 2, 2000f);
		// The grid holds four cell values, 1 to 4.
		GridData grid = new GridData(new float[] { 1, 2, 3, 4 }, info);
		assertEquals(0, grids.storeGriddedData(info, grid));
		assertEquals("/SHG/BASIN/PRECIP/01JAN2000:0100/01JAN2000:0200/RADAR/", grids.pathname());
		GridData gridBack = new GridData();
		int[] status = new int[1];
		grids.retrieveGriddedData(true, gridBack, status);
		assertEquals(0, status[0]);
		// The third stored value, 3, is read at (1, 0), and the stored grid info reports the
		// maximum of 4.
		assertEquals(3.0, gridBack.getValueAt(1, 0));
		assertEquals(4.0f, gridBack.getGridInfo().getMaxDataValue());
	}

	private static PairedDataContainer withPath(PairedDataContainer pdc, String path)
	{
		pdc.fullName = path;
		return pdc;
	}

	private static int readText(String file, TextContainer tc)
	{
		HecDssText text = new HecDssText();
		text.setDSSFileName(file);
		return text.read(tc);
	}

	@Test
	void catalogSearchCopyRenameDeleteAndSqueeze()
	{
		String file = new File(dir, "cat.dss").getPath();
		String copyFile = new File(dir, "copy.dss").getPath();
		HecPairedData pd = new HecPairedData(file);
		// Two records that differ only in the B part, ONE and TWO.
		pd.setPathname("/A/ONE/C///F/");
		pd.write(new double[] { 1 }, new double[] { 2 }, 1, true);
		pd.setPathname("/A/TWO/C///F/");
		pd.write(new double[] { 1 }, new double[] { 2 }, 1, true);

		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(file);
		Vector found = new Vector();
		// The "B=T*" wildcard on the B part matches only TWO.
		assertEquals(1, util.searchDSSPaths("B=T*", found));
		assertEquals("/A/TWO/C///F/", found.get(0));
		// One catalog entry matches the lower-case text "tw".
		assertEquals(1, util.searchDSSCatalog("tw", new Vector()));

		HecDSSUtilities target = new HecDSSUtilities();
		target.setDSSFileName(copyFile);
		// Copies the one found pathname from the source file into copy.dss and returns the count
		// copied, 1.
		assertEquals(1, target.copyRecordsInto(util, found));
		assertTrue(target.recordExists("/A/TWO/C///F/"));

		Vector newName = new Vector();
		newName.add("/A/THREE/C///F/");
		// Renames pairwise, so the first old name in found takes the first new name.
		assertEquals(0, util.renameRecords(found, newName));
		assertFalse(util.recordExists("/A/TWO/C///F/"));
		assertEquals(0, util.delete(newName));
		// After the delete and squeeze, reopening the file must leave only the ONE record.
		assertEquals(0, util.squeeze());
		HecDataManager.closeAllFiles();
		HecDSSUtilities reopened = new HecDSSUtilities(file);
		assertEquals(1, reopened.getPathnameList(false).length);
		// Deleting a name that is no longer there returns -1.
		assertEquals(-1, reopened.delete(newName));
		// A utility object that has read no record has no record info.
		assertNull(reopened.getRecordInfo());
	}

	@Test
	void ratingSeriesReadsTheRatingsInEffectInTheWindow()
	{
		String file = new File(dir, "rating.dss").getPath();
		StreamRatingSeriesContainer srsc = new StreamRatingSeriesContainer();
		srsc.fullName = "/B/GAGE/STAGE-FLOW///USGS/";
		srsc.fileName = file;
		srsc.ratings = new StreamRatingContainer[3];
		// Effective times are stored out of order: 3000, 1000, 2000.
		long[] effective = { 3000L, 1000L, 2000L };
		for (int i = 0; i < 3; i++) {
			srsc.ratings[i] = new StreamRatingContainer();
			srsc.ratings[i].effectiveTime = effective[i];
			srsc.ratings[i].measuredUnits = "FT";
			srsc.ratings[i].measuredData = new RatingValuesContainer();
			srsc.ratings[i].measuredData.values = new double[] { 1.0, 2.0 };
		}
		assertEquals(0, new HecStreamRatingSeries().write(srsc));

		HecDataManager.closeAllFiles();
		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(file);
		HecStreamRatingSeries reader = (HecStreamRatingSeries)util.createStreamRatingSeriesObject("/B/GAGE/STAGE-FLOW///USGS/");
		StreamRatingSeriesContainer back = new StreamRatingSeriesContainer();
		// A window of 1500 to 2500 returns two ratings in time order: the one already in effect at
		// 1500 (effective 1000) and the one starting inside the window (2000). The rating at 3000
		// starts after the window, yet availableTimes still lists all three.
		back.startTime = 1500L;
		back.endTime = 2500L;
		assertEquals(2, reader.read(back));
		assertEquals(1000L, back.ratings[0].effectiveTime);
		assertEquals(2000L, back.ratings[1].effectiveTime);
		assertEquals(3, back.availableTimes.length);

		// Converting to SI changes FT to M, so the stage of 2.0 becomes 2.0 × 0.3048 = 0.6096.
		HecDataConversion.convertUnits(back, HecDataConversion.SI);
		assertEquals("M", back.measuredUnits);
		assertEquals(0.6096, back.ratings[1].measuredData.values[1], 1e-9);
	}

	@Test
	void coincidentTimesKeepOnlyTheTimesEverySeriesHolds()
	{
		TimeSeriesContainer a = new TimeSeriesContainer();
		a.set(new double[] { 1, 2, 3 }, new int[] { 60, 120, 180 });
		TimeSeriesContainer b = new TimeSeriesContainer();
		b.set(new double[] { 5, 6 }, new int[] { 120, 240 });
		Vector list = new Vector();
		list.add(a);
		list.add(b);
		// Only time 120 is in both series, so each is cut to its value there, 2 from a and 5 from
		// b, and the call returns 1 for the one common time.
		assertEquals(1, HecTimeSeries.getCoincidentTimes(list));
		assertEquals(2.0, a.values[0]);
		assertEquals(5.0, b.values[0]);
		assertEquals(1, b.numberValues);
	}
}
