/*
 * Exercises the form viewer's data loading from a DSS file written in a temporary directory. A
 * saved form's table and plot are filled on opening. A table pathname holding a control character
 * is reloaded when the character's value changes. A time window shorter than the data's step still
 * gives a value. Two smaller checks cover a look-back setting that cannot be read and how
 * DbiConfig splits its RMI URL.
 */
package hec.webedit.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WebEditFrameTest
{
	@TempDir
	File dir;

	@Test
	void opensAFormAndShowsItsTableAndPlotOverDssData() throws Exception
	{
		String home = System.getProperty("user.home");
		// user.home is pointed at the temporary directory, where data.dss is written, and is
		// restored in finally; the form names the file only as data.dss.
		System.setProperty("user.home", dir.getPath());
		try {
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(new File(dir, "data.dss").getPath());
			ts.setPathname("/RIVER/GAGE/STAGE//1HOUR/OBS/");
			// The start is three days before now, with setTime keeping the date text from date(4)
			// and setting the time to 0100.
			HecTime start = new HecTime(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000), 0);
			start.setTime(start.date(4) + " 0100");
			ts.setStartTime(start);
			ts.setUnits("FT");
			ts.setType("INST-VAL");
			double[] values = new double[24];
			java.util.Arrays.fill(values, 4.25);
			assertEquals(0, ts.write(values, values.length, true));
			// The DSS files are closed after the write, before the viewer opens the file.
			HecDataManager.closeAllFiles();

			File form = new File(dir, "stage.xml");
			WebEditFrame[] frame = new WebEditFrame[1];
			List[] tables = new List[2];
			SwingUtilities.invokeAndWait(() -> {
				WebEditComponentPanel panel = new WebEditComponentPanel();
				WebEditTable table = new WebEditTable();
				TimeSeriesTableModel columns = (TimeSeriesTableModel)table.getModel();
				// The table's column 0 is removed so that the DSS column added next is the one
				// read at column 0 below.
				columns.removeTimeSeriesColumnTableModel(0);
				columns.addTimeSeriesColumnTableModel(new DssDataTable("data.dss", "/RIVER/GAGE/STAGE//1HOUR/OBS/"));
				panel.add(table.getScrollPane());
				WebEditPlot plot = new WebEditPlot();
				plot.addPlotData(new DssDataTable("data.dss", "/RIVER/GAGE/STAGE//1HOUR/OBS/"));
				panel.add(plot);
				try {
					panel.writeXmlFile(form);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
				frame[0] = new WebEditFrame();
				frame[0].openFile(form);
				tables[0] = ((WebEditInternalFrame)frame[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel().getComponents(WebEditTable.class);
				tables[1] = ((WebEditInternalFrame)frame[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel().getComponents(WebEditPlot.class);
			});
			try {
				assertEquals(1, tables[0].size());
				TimeSeriesTableModel model = (TimeSeriesTableModel)((WebEditTable)tables[0].get(0)).getModel();
				int found = 0;
				for (int row = 0; row < model.getRowCount(); row++) {
					Object value = model.getValueAt(row, 0);
					if (value instanceof Number && ((Number)value).doubleValue() == 4.25) {
						found++;
					}
				}
				// Each of the 24 written values, all 4.25, is expected in the table column and
				// again in the plot's container.
				assertEquals(24, found);
				assertEquals(1, tables[1].size());
				TimeSeriesColumnModel plotted = (TimeSeriesColumnModel)((WebEditPlot)tables[1].get(0)).getPlotDataList().get(0);
				found = 0;
				for (int i = 0; i < plotted.d.numberValues; i++) {
					if (plotted.d.values[i] == 4.25) {
						found++;
					}
				}
				assertEquals(24, found);
			}
			finally {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
		finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void aTableWhosePathHoldsAControlCharacterFollowsItsNewValueAndAWindowUnderOneStepStillLoads() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", dir.getPath());
		try {
			for (int gage = 1; gage <= 2; gage++) {
				HecTimeSeries ts = new HecTimeSeries();
				ts.setDSSFileName(new File(dir, "data.dss").getPath());
				ts.setPathname("/RIVER/GAGE" + gage + "/STAGE//1HOUR/OBS/");
				// A fixed start is used so that the time windows below land on the written data.
				ts.setStartTime(new HecTime("01Jan2020 0100"));
				ts.setUnits("FT");
				ts.setType("INST-VAL");
				double[] values = new double[24];
				// Gage 1 holds 1.25 and gage 2 holds 2.25, which tells the two records apart.
				java.util.Arrays.fill(values, gage + 0.25);
				assertEquals(0, ts.write(values, values.length, true));
			}
			HecDataManager.closeAllFiles();
			// The raw offset of the helper's time zone in minutes, passed to getJavaDate for each
			// window bound.
			int offset = TimeZoneHelper.getTimeZone().getRawOffset() / 60000;
			WebEditComponentPanel panel = new WebEditComponentPanel();
			WebEditTable table = new WebEditTable();
			TimeSeriesTableModel columns = (TimeSeriesTableModel)table.getModel();
			columns.removeTimeSeriesColumnTableModel(0);
			// The test expects this column to read the record of the gage that the map passed to
			// updateControlCharacters gives for ^G.
			DssDataTable column = new DssDataTable("data.dss", "/RIVER/^G/STAGE//1HOUR/OBS/");
			columns.addTimeSeriesColumnTableModel(column);
			panel.add(table.getScrollPane());
			Map characters = new HashMap();
			characters.put("^G", "GAGE1:5");
			panel.updateControlCharacters(characters);
			panel.setTimeWindow(new HecTime("01Jan2020 0100").getJavaDate(offset),
				new HecTime("01Jan2020 2400").getJavaDate(offset));
			panel.loadTimeSeriesData();
			assertEquals(1.25, column.getTimeSeriesContainer().values[0]);
			// Changing the value and calling updateControlCharacters again, without another
			// loadTimeSeriesData, is expected to reload the column from gage 2.
			characters.put("^G", "GAGE2:5");
			panel.updateControlCharacters(characters);
			assertEquals(2.25, column.getTimeSeriesContainer().values[0]);
			// 01:00 to 24:00 at one-hour steps covers all 24 values.
			assertEquals(24, column.getTimeSeriesContainer().values.length);

			// This pathname has no record, and the window is 40 minutes inside one hour; the
			// container is still expected to hold one value.
			column.setDssPath("/RIVER/NONE/STAGE//1HOUR/OBS/");
			column.setTimeWindow(new HecTime("02Feb2020 0110").getJavaDate(offset),
				new HecTime("02Feb2020 0150").getJavaDate(offset));
			assertEquals(1, column.getTimeSeriesContainer().values.length);
		}
		finally {
			System.setProperty("user.home", home);
		}
	}

	@Test
	void aLookBackThatCannotBeReadLeavesTheStartUndefinedAndTheFrameOpens() throws Exception
	{
		// The properties object is shared, so StartTime is removed and LookBack is set to text
		// that cannot be read, and both are put back as they were in finally.
		WebEditProperties props = WebEditProperties.getWebEditProperties();
		Object start = props.remove("StartTime");
		Object lookBack = props.put("LookBack", "often");
		try {
			String[] shown = new String[1];
			SwingUtilities.invokeAndWait(() -> {
				WebEditFrame frame = new WebEditFrame();
				shown[0] = startLabel(frame.getContentPane());
				frame.dispose();
			});
			// With no start time and no readable look-back, the frame is expected to open and
			// label the start as undefined.
			assertEquals("Start: Undefined", shown[0]);
		}
		finally {
			props.remove("LookBack");
			if (lookBack != null) {
				props.put("LookBack", lookBack);
			}
			if (start != null) {
				props.put("StartTime", start);
			}
		}
	}

	@Test
	void theDbiHostAndPortLeaveTheUrlTheFactoryConnectsTo() throws Exception
	{
		// dbiUrl is a static field, and it is reset to null afterwards so that later code sees it
		// unset.
		DbiConfig.dbiUrl = "rmi://dbhost:1099/DbiHandler";
		try {
			// Host and port are expected from the URL's authority part, and the factory's
			// connection keeps the full URL.
			assertEquals("dbhost", DbiConfig.getDbiHost());
			assertEquals(1099, DbiConfig.getDbiPort());
			assertEquals("rmi://dbhost:1099/DbiHandler",
				DbiConfig.getDbiDataAccessFactory().getDbConnection().getDatabaseUrl());
		}
		finally {
			DbiConfig.dbiUrl = null;
		}
	}

	private static String startLabel(java.awt.Container c)
	{
		// A depth-first search for the first JLabel whose text begins with "Start:", returning
		// null if there is none.
		for (java.awt.Component child : c.getComponents()) {
			String text = child instanceof javax.swing.JLabel ? ((javax.swing.JLabel)child).getText() : null;
			if (text != null && text.startsWith("Start:")) {
				return text;
			}
			text = child instanceof java.awt.Container ? startLabel((java.awt.Container)child) : null;
			if (text != null) {
				return text;
			}
		}
		return null;
	}
}
