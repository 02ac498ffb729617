/*
 * Writes a two-value daily time series to a temporary DSS file and points the cwms.database
 * property at it. Starts CwmsVueApp on the event thread, finds its CwmsListSelection frame, opens
 * the database and reads the record back through a selection.
 */
package hec.cwmsVue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CwmsVueAppTest
{
	@TempDir
	File dir;

	@Test
	void opensTheDatabaseAndReadsASelectedRecordFromIt() throws Exception
	{
		String database = new File(dir, "cwms.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(database);
		ts.setPathname("/CWMS/DAM/ELEV//1DAY/RAW/");
		// The two values start at 01Jan2001 2400. The date part of the pathname is left empty, and
		// the selection below names the record with 01JAN2001 there.
		ts.setStartTime(new HecTime("01Jan2001 2400"));
		ts.setUnits("FT");
		ts.setType("INST-VAL");
		assertEquals(0, ts.write(new double[] { 101, 102 }, 2, true));
		// Closes all DSS files before the app starts, so the app opens the file itself.
		HecDataManager.closeAllFiles();
		System.setProperty("cwms.database", database);

		SwingUtilities.invokeAndWait(() -> new CwmsVueApp(new String[0]));
		CwmsListSelection vue = null;
		// Searches all frames, and the last displayable CwmsListSelection found is kept.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof CwmsListSelection && frame.isDisplayable()) {
				vue = (CwmsListSelection)frame;
			}
		}
		assertNotNull(vue);
		// Copied into an effectively final local so the lambdas below can use it.
		CwmsListSelection cwms = vue;
		try {
			SwingUtilities.invokeAndWait(cwms::openCwms);
			assertTrue(cwms._cwmsDataManager.isCwmsDb());
			assertTrue(cwms.getTitle().startsWith(CwmsListSelection._programName));
			// The second value read back must be 102, as written.
			SwingUtilities.invokeAndWait(() -> cwms.addToSelection("/CWMS/DAM/ELEV/01JAN2001/1DAY/RAW/"));
			List[] read = cwms.getSelectedDataContainers();
			assertEquals(1, read.length);
			TimeSeriesContainer tsc = (TimeSeriesContainer)read[0].get(0);
			assertEquals(2, tsc.numberValues);
			assertEquals(102.0, tsc.values[1]);
		}
		finally {
			// exitProgram runs in finally, so the app closes even when an assertion fails.
			SwingUtilities.invokeAndWait(cwms::exitProgram);
		}
	}
}
