package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecDssVueTest
{
	@TempDir
	File dir;

	@Test
	void opensAFileSelectsARecordTabulatesAndPlotsIt() throws Exception
	{
		String file = new File(dir, "vue.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		ts.setPathname("/B/OUTLET/FLOW//1HOUR/OBS/");
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		assertEquals(0, ts.write(new double[] { 5, 6, 7 }, 3, true));
		HecDataManager.closeAllFiles();

		SwingUtilities.invokeAndWait(() -> new HecDssVue(null, file));
		ListSelection vue = HecDssVue.getMainWindow();
		assertNotNull(vue);
		try {
			SwingUtilities.invokeAndWait(() -> vue.addToSelection("/B/OUTLET/FLOW/01JAN2000/1HOUR/OBS/"));
			List[] read = vue.getSelectedDataContainers();
			assertEquals(1, read.length);
			TimeSeriesContainer tsc = (TimeSeriesContainer)read[0].get(0);
			assertEquals(3, tsc.numberValues);
			assertEquals(7.0, tsc.values[2]);
			JFrame[] table = new JFrame[1];
			SwingUtilities.invokeAndWait(() -> {
				table[0] = vue.tabulate(false, false);
				vue.plot();
			});
			assertNotNull(table[0]);
			assertEquals(2, vue.checkNumberOpenWindows());

			File script = new File(dir, "count.py");
			File out = new File(dir, "count.txt");
			Files.write(script.toPath(), ("f = open(r'" + out.getPath() + "', 'w')\nf.write(str(len(listSelection.getSelectedDataContainers())))\nf.close()\n").getBytes());
			vue.runScript(script.getPath());
			assertEquals("1", new String(Files.readAllBytes(out.toPath())));
		}
		finally {
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}
}
