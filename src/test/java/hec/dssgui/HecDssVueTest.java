/*
 * End-to-end tests of the DSS viewer. Each test writes small records with HecTimeSeries into its
 * temporary directory and closes the files, then starts the viewer's main window and drives it
 * through its menus, panels and dialogs, checking what it reads, tabulates, plots, edits and
 * saves. Most tests start the window on the event thread and fetch it with getMainWindow; others
 * start it as its main would, or in a separate JVM. Each test that starts a window calls
 * exitProgram in its finally block. Dialogs that would block are opened with invokeLater and then
 * found by polling the window list.
 */
package hec.dssgui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gfx2d.G2dDialog;
import hec.gfx2d.Viewport;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HecDssVueTest
{
	/**
	 * JUnit gives each test a fresh directory, so file names can repeat across tests.
	 */
	@TempDir
	File dir;

	@Test
	void opensAFileSelectsARecordTabulatesAndPlotsIt() throws Exception
	{
		String file = new File(dir, "vue.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		// Written with an empty D part; the selection below names the record with its block date
		// filled into that part.
		ts.setPathname("/B/OUTLET/FLOW//1HOUR/OBS/");
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		assertEquals(0, ts.write(new double[] { 5, 6, 7 }, 3, true));
		// Closing all files releases them before the viewer opens the same file.
		HecDataManager.closeAllFiles();

		SwingUtilities.invokeAndWait(() -> new HecDssVue(null, file));
		ListSelection vue = HecDssVue.getMainWindow();
		assertNotNull(vue);
		try {
			SwingUtilities.invokeAndWait(() -> vue.addToSelection("/B/OUTLET/FLOW/01JAN2000/1HOUR/OBS/"));
			// One list is expected, its first element the record read back with its three values.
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
			// The table was opened first, so index 1 of the object list is the plot, with one
			// viewport drawing the one selected record.
			G2dDialog plot = (G2dDialog)vue.getObjectList().get(1);
			assertEquals(1, plot.getViewports().size());
			assertEquals(1, ((Viewport)plot.getViewports().get(0)).getGlyphVector().size());

			File script = new File(dir, "count.py");
			File out = new File(dir, "count.txt");
			// The script uses the listSelection variable that the viewer gives its scripts and
			// writes the count of selected containers. The raw string keeps backslashes in the
			// path literal, and reading back 1 shows the script saw the test's selection.
			Files.write(script.toPath(), ("f = open(r'" + out.getPath() + "', 'w')\nf.write(str(len(listSelection.getSelectedDataContainers())))\nf.close()\n").getBytes());
			vue.runScript(script.getPath());
			assertEquals("1", new String(Files.readAllBytes(out.toPath())));
		}
		finally {
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}

	@Test
	void startedOnAFileFromItsMainThreadTheViewerListsTheFileBeforeItsWindowShows() throws Exception
	{
		String file = new File(dir, "start.dss").getPath();
		write(file, "/R/DAM/FLOW//1HOUR/OBS/");
		// a table changed from this thread while the event thread painted it broke its header
		String[] listedWhenShown = new String[1];
		// Built on this thread, as main builds it, not on the event thread. The overriding factory
		// records the file the data manager holds at the moment the window is made visible, so the
		// assertion checks that the file was listed before the window showed.
		new HecDssVue(new String[] {file}) {
			protected ListSelection createListSelection(String title, int type, boolean add, boolean local)
			{
				return new ListSelection(title, type, true, add, local) {
					public void setVisible(boolean visible)
					{
						listedWhenShown[0] = _dataManager.DSSFileName();
						super.setVisible(visible);
					}
				};
			}
		};
		try {
			assertEquals(file, listedWhenShown[0]);
		}
		finally {
			SwingUtilities.invokeAndWait(HecDssVue.getMainWindow()::exitProgram);
		}
	}

	@Test
	void aFileOpenedAfterPartsWereFilteredListsAllItsRecords() throws Exception
	{
		String[] files = {new File(dir, "one.dss").getPath(), new File(dir, "two.dss").getPath()};
		for (String file : files) {
			// Each file holds two records, one with B part DAM and one with B part GAGE.
			write(file, "/R/DAM/FLOW//1HOUR/OBS/");
			write(file, "/R/GAGE/FLOW//1HOUR/OBS/");
		}
		SwingUtilities.invokeAndWait(() -> new HecDssVue(null, files[0]));
		ListSelection vue = HecDssVue.getMainWindow();
		try {
			PathnamePanel list = vue._selectionAndFilterPanel._currentPathnamePanel;
			int[] shown = new int[2];
			SwingUtilities.invokeAndWait(() -> {
				// Index 1 of the parts boxes is the B-part filter. Choosing DAM leaves 1 of the 2
				// records shown, and after the second file opens, both of its records must be
				// shown.
				list._pathnameFilterPanel._partsComboBox[1].setSelectedItem("DAM");
				shown[0] = list.getPathnamesDisplayedSize();
				vue.openDSSFile(files[1]);
				shown[1] = list.getPathnamesDisplayedSize();
			});
			assertEquals(1, shown[0]);
			assertEquals(2, shown[1]);
		}
		finally {
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}

	@Test
	void dataEntryKeepsTheBPartAndPlotsADayWithReadableHourTics() throws Exception
	{
		// Started with no file, for data entry only.
		SwingUtilities.invokeAndWait(() -> new HecDssVue(null, null));
		ListSelection vue = HecDssVue.getMainWindow();
		try {
			TimeSeriesDataEntry[] entry = new TimeSeriesDataEntry[1];
			SwingUtilities.invokeAndWait(() -> {
				// The first item of the menu at index 3 opens data entry; the showing
				// TimeSeriesDataEntry is then picked from the main window's owned windows.
				javax.swing.JMenu tools = vue.getJMenuBar().getMenu(3);
				tools.getItem(0).doClick();
				for (java.awt.Window w : vue.getOwnedWindows()) {
					if (w instanceof TimeSeriesDataEntry && w.isShowing()) {
						entry[0] = (TimeSeriesDataEntry)w;
					}
				}
			});
			TimeSeriesDataEntryPanel panel = entry[0]._entryPanel;
			SwingUtilities.invokeAndWait(() -> {
				panel._pathnamePanel.BPartComboBox.setSelectedItem("Other Bpart");
				panel._pathnamePanel.EPartComboBox.setSelectedItem("1Hour");
				JTextField[] fields = {panel._startDateTextField, panel._startTimeTextField, panel._endDateTextField,
					panel._endTimeTextField};
				String[] texts = {"01Jan2000", "0100", "02Jan2000", "0000"};
				// setText fires no focus events, so focusLost is called for each field to make the
				// panel take up the typed date or time.
				for (int i = 0; i < 4; i++) {
					fields[i].setText(texts[i]);
					panel.focusLost(new FocusEvent(fields[i], FocusEvent.FOCUS_LOST));
				}
				panel._initialAutoValueTextField.setText("10");
				// Generates values starting from 10 over the hourly span, then opens their plot.
				panel._generateAutoButton.doClick();
				entry[0]._plotButton.doClick();
			});
			assertTrue(panel._pathnamePanel.BPartComboBox.isShowing());
			// The B part typed in mixed case comes back upper-cased in the container, and its box
			// must still be showing after the plot opened.
			assertEquals("OTHER BPART", panel.getContainer().location);

			G2dDialog plot = null;
			for (java.awt.Window w : vue.getOwnedWindows()) {
				if (w instanceof G2dDialog) {
					plot = (G2dDialog)w;
				}
			}
			Viewport vp = (Viewport)plot.getViewports().get(0);
			// The viewport is painted offscreen at 600 by 300. Every column of the plot area whose
			// pixel 2 below the top edge has colour 220,220,220 counts as an hour grid line, and a
			// one-day span must show between 2 and 8 of them.
			vp.setSize(600, 300);
			BufferedImage image = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
			vp.paintGfx(image.getGraphics());
			int gridLines = 0;
			for (int x = vp.getPlotRect().x + 1; x < vp.getPlotRect().x + vp.getPlotRect().width; x++) {
				if (image.getRGB(x, vp.getPlotRect().y + 2) == new Color(220, 220, 220).getRGB()) {
					gridLines++;
				}
			}
			assertTrue(gridLines >= 2 && gridLines <= 8, gridLines + " hour tics");
			SwingUtilities.invokeAndWait(plot::dispose);
			SwingUtilities.invokeAndWait(entry[0]::dispose);
		}
		finally {
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}

	@Test
	void aGraphicalEditOfEnteredValuesIsSavedToTheFileFromItsTableAndTheEntrysSaveKeepsThem() throws Exception
	{
		String file = new File(dir, "edit.dss").getPath();
		write(file, "/R/DAM/FLOW//1HOUR/OBS/");
		SwingUtilities.invokeAndWait(() -> new HecDssVue(null, file));
		ListSelection vue = HecDssVue.getMainWindow();
		try {
			hec.dataTable.HecDataTableFrame[] table = new hec.dataTable.HecDataTableFrame[1];
			TimeSeriesDataEntry[] entry = new TimeSeriesDataEntry[1];
			hec.heclib.dss.DSSPathname saved = new hec.heclib.dss.DSSPathname();
			SwingUtilities.invokeAndWait(() -> {
				vue.getJMenuBar().getMenu(3).getItem(0).doClick();
				for (java.awt.Window w : vue.getOwnedWindows()) {
					if (w instanceof TimeSeriesDataEntry && w.isShowing()) {
						entry[0] = (TimeSeriesDataEntry)w;
					}
				}
				TimeSeriesDataEntryPanel panel = entry[0]._entryPanel;
				panel._pathnamePanel.EPartComboBox.setSelectedItem("1Hour");
				JTextField[] fields = {panel._startDateTextField, panel._startTimeTextField, panel._endDateTextField,
					panel._endTimeTextField};
				// Four hourly values, each generated as 4.
				String[] texts = {"01Jan2000", "0100", "01Jan2000", "0400"};
				for (int i = 0; i < 4; i++) {
					fields[i].setText(texts[i]);
					panel.focusLost(new FocusEvent(fields[i], FocusEvent.FOCUS_LOST));
				}
				panel._initialAutoValueTextField.setText("4");
				panel._generateAutoButton.doClick();
				// Graphical edit opens a HecDataTableFrame, found among all showing frames.
				entry[0]._graphicalEditButton.doClick();
				for (java.awt.Frame f : java.awt.Frame.getFrames()) {
					if (f instanceof hec.dataTable.HecDataTableFrame && f.isShowing()) {
						table[0] = (hec.dataTable.HecDataTableFrame)f;
					}
				}
				// the second and third values, below the units and type rows
				javax.swing.JTable cells = table[0].getTable();
				String[] typed = {"20.0", "12.5"};
				for (int i = 0; i < 2; i++) {
					// editCellAt, typing into the editor and stopCellEditing together commit each
					// value as a user would; column 2 holds the values.
					cells.editCellAt(3 + i, 2);
					((JTextField)cells.getEditorComponent()).setText(typed[i]);
					cells.getCellEditor().stopCellEditing();
				}
				// The first item of the table frame's first menu writes the values to the file, as
				// the read below shows.
				table[0].getJMenuBar().getMenu(0).getItem(0).doClick();
				// The entry's pathname is kept here and given its block date in the D part
				// afterwards, so the full record can be read.
				saved.setPathname(panel.getContainer().fullName);
				table[0].dispose();
			});
			saved.setDPart("01JAN2000");
			assertEquals("[4.0, 20.0, 12.5, 4.0]", read(file, saved.pathname()));

			// The entry's table shows the saved values (it kept 4 in each row), and its own Save,
			// answered Yes to overwrite, writes them and not its old cells.
			javax.swing.JTable shown = entry[0]._entryPanel._table;
			assertEquals("20.0", shown.getValueAt(1, 2).toString());
			assertEquals("12.5", shown.getValueAt(2, 2).toString());
			// Clicked with invokeLater because Save shows blocking questions. answer then accepts
			// the overwrite question, which must name the pathname without its D part, and then
			// accepts the saved notice.
			SwingUtilities.invokeLater(entry[0]._saveButton::doClick);
			assertTrue(answer("These records already exist").contains(saved.pathname().replace("01JAN2000", "")));
			answer("Record saved");
			assertEquals("[4.0, 20.0, 12.5, 4.0]", read(file, saved.pathname()));
			SwingUtilities.invokeAndWait(entry[0]::dispose);
		}
		finally {
			// Releases the files still held before the viewer exits.
			HecDataManager.closeAllFiles();
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}

	/** Answers Yes to the question dialog that shows next, and returns its text. */
	private static String answer(String start) throws Exception
	{
		// Polls up to 50 times at 100 ms, about 5 s, for a showing dialog whose content pane
		// starts with a JOptionPane. Setting YES_OPTION before disposing lets the call that showed
		// the pane return Yes.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows()) {
				if (w instanceof javax.swing.JDialog && w.isShowing()
					&& ((javax.swing.JDialog)w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
					javax.swing.JOptionPane pane = (javax.swing.JOptionPane)((javax.swing.JDialog)w).getContentPane().getComponent(0);
					String text = pane.getMessage().toString();
					assertTrue(text.startsWith(start), text);
					SwingUtilities.invokeAndWait(() -> {
						pane.setValue(javax.swing.JOptionPane.YES_OPTION);
						w.dispose();
					});
					return text;
				}
			}
		}
		throw new AssertionError("no dialog: " + start);
	}

	/** The values of a record and their precision, as the record's table shows them. */
	private static String read(String file, String pathname)
	{
		// Both the edit's save and the entry's save must leave the record with a precision of 1.
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = pathname;
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		assertEquals(4, ts.read(tsc, true));
		assertEquals(1, tsc.precision);
		return java.util.Arrays.toString(tsc.values);
	}

	@Test
	void startedFromItsMainWithoutACommandFileTheViewerShowsItsMessagesInADialog() throws Exception
	{
		// Built on this thread as main does with no arguments, so no command file is given.
		new HecDssVue(new String[0]);
		ListSelection vue = HecDssVue.getMainWindow();
		try {
			// With nothing selected, the first item of the menu at index 2 reports in a dialog.
			// The item is clicked with invokeLater and the dialog is found by polling for about 5
			// s.
			SwingUtilities.invokeLater(vue.getJMenuBar().getMenu(2).getItem(0)::doClick);
			javax.swing.JOptionPane shown = null;
			for (int i = 0; i < 50 && shown == null; i++) {
				Thread.sleep(100);
				for (java.awt.Window w : java.awt.Window.getWindows()) {
					if (w instanceof javax.swing.JDialog && w.isShowing()
						&& ((javax.swing.JDialog)w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
						shown = (javax.swing.JOptionPane)((javax.swing.JDialog)w).getContentPane().getComponent(0);
					}
				}
			}
			assertNotNull(shown, "no dialog");
			assertEquals("No time series or paired data selected to plot", shown.getMessage());
			SwingUtilities.invokeAndWait(SwingUtilities.getWindowAncestor(shown)::dispose);
		}
		finally {
			SwingUtilities.invokeAndWait(vue::exitProgram);
		}
	}

	@Test
	void aCommandFileWithoutAFinishCommandEndsTheProgram() throws Exception
	{
		File commands = new File(dir, "commands.txt");
		Files.write(commands.toPath(), "# listing\n".getBytes());
		// Runs the viewer's main in a separate JVM on this classpath, with a command file holding
		// only a comment line. The program must end by itself within 60 s with status 0, and its
		// combined output must contain the comment's text. destroyForcibly runs either way, so a
		// viewer still running is ended.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), HecDssVue.class.getName(), commands.getPath())
			.redirectErrorStream(true).redirectOutput(new File(dir, "out.txt")).start();
		boolean ended = p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS);
		p.destroyForcibly();
		assertTrue(ended, "still running");
		assertEquals(0, p.exitValue());
		assertTrue(new String(Files.readAllBytes(new File(dir, "out.txt").toPath())).contains("listing"));
	}

	@Test
	void theRemoteManagersUpdatedRecordsKeepTheirDataTypes()
	{
		// The remote manager is replaced by an anonymous subclass that reports this one record as
		// updated. recordsUpdated must then return 0 and copy the record's type, 100, into the
		// types vector.
		hec.io.DSSIdentifier record = new hec.io.DSSIdentifier("vue.dss", "/B/OUTLET/FLOW/01JAN2000/1HOUR/OBS/");
		record.setRecordType(100);
		CombinedDataManager manager = new CombinedDataManager(true);
		// the server's list of the records written since the last load
		manager._dataManagerRemote = new hec.heclib.dss.HecDSSUtilitiesRemote() {
			public List<hec.io.DSSIdentifier> recordsUpdated(long sinceMillis)
			{
				return java.util.Collections.singletonList(record);
			}
		};
		java.util.Vector<Integer> types = new java.util.Vector<Integer>();
		assertEquals(0, manager.recordsUpdated(0, new java.util.Vector<String>(), new java.util.Vector<Long>(), types));
		assertEquals(java.util.Collections.singletonList(100), types);
	}

	/** Writes two hourly values from 01Jan2000 0100 under a pathname. */
	private static void write(String file, String pathname)
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		ts.setPathname(pathname);
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		assertEquals(0, ts.write(new double[] {1, 2}, 2, true));
		// Closing all files after each write leaves none open for the next write or for the
		// viewer.
		HecDataManager.closeAllFiles();
	}
}
