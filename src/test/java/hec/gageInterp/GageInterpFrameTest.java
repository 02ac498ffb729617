/*
 * Exercises the gage interpolation editor frame on the event thread: saving and reopening control
 * files, running the external program, adding and removing gages through its panels, and the
 * recent-files menu. Each test loads a GIGrid with fillForm, then calls save and openAction in
 * that order, so the state checked afterwards comes from the written file. Dialogs opened by
 * buttons are clicked with invokeLater and found by polling Window.getWindows. The find helper
 * searches the component tree depth-first, and every frame is disposed in finally.
 */
package hec.gageInterp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.gui.NameDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import rma.swing.RmaJTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GageInterpFrameTest
{
	@TempDir
	File dir;

	@Test
	void savesReopensAndRunsTheProgramOnItsControlFile() throws Exception
	{
		// A shell script that echoes its first argument, so the run output shows what the frame
		// passed to the program.
		File exe = new File(dir, "gageinterp.sh");
		Files.write(exe.toPath(), "#!/bin/sh\necho ran $1\n".getBytes());
		assertTrue(exe.setExecutable(true));
		// The frame takes the program path from the GageInterpExe preference in its package node;
		// the key is removed in finally so the user's preferences are left as they were.
		Preferences prefs = Preferences.userNodeForPackage(GageInterpFrame.class);
		prefs.put("GageInterpExe", exe.getPath());
		String control = new File(dir, "basin.ginterp").getPath();
		GageInterpFrame[] frame = new GageInterpFrame[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new GageInterpFrame();
				GIGrid grid = new GIGrid();
				grid.setName("Basin");
				grid.setOutDssPath("/SHG/BASIN/PRECIP///GAGEINTERP/");
				frame[0].fillForm(grid);
				frame[0].save(control);
				frame[0].openAction(new File(control));
				frame[0].runAction();
			});
			assertEquals("Basin", frame[0]._grid.getName());
			// The run happens on a thread named GageInterpThread; each such thread is joined for
			// up to 30 seconds so the output is complete before it is checked.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("GageInterpThread".equals(t.getName())) {
					t.join(30000);
				}
			}
			// Lets any updates posted to the event queue during the run be applied before the
			// windows are searched.
			SwingUtilities.invokeAndWait(() -> { });
			RunWindow run = null;
			for (Window w : Window.getWindows()) {
				if (w instanceof RunWindow) {
					run = (RunWindow)w;
				}
			}
			assertNotNull(run);
			// Expects the script's "ran" followed by CONTROL="<path>", the argument the frame
			// built from the saved file.
			assertTrue(RunWindow.outputTextOf(run).getText().contains("ran CONTROL=\"" + control + "\""),
				RunWindow.outputTextOf(run).getText());
		}
		finally {
			prefs.remove("GageInterpExe");
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}

	@Test
	void aGageAddedInTheEditorIsSavedAndItsTablePaints() throws Exception
	{
		String control = new File(dir, "basin.ginterp").getPath();
		GageInterpFrame[] frame = new GageInterpFrame[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new GageInterpFrame();
				GIGrid grid = new GIGrid();
				grid.setName("Basin");
				frame[0].fillForm(grid);
				frame[0].setVisible(true);
			});
			JButton add = find(frame[0], JButton.class, "Add Gage");
			// Clicked later so this thread can poll for the name dialog and fill it in while the
			// click is still showing it.
			SwingUtilities.invokeLater(add::doClick);
			NameDialog dialog = null;
			// Polls every 100 ms, at most 100 times, for a showing NameDialog.
			for (int i = 0; i < 100 && dialog == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					if (w instanceof NameDialog && w.isShowing()) {
						dialog = (NameDialog)w;
					}
				}
			}
			NameDialog named = dialog;
			SwingUtilities.invokeAndWait(() -> {
				named.setName("Gage1");
				find(named, JButton.class, "OK").doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				RmaJTable table = find(frame[0], RmaJTable.class, null);
				// Painting into an offscreen image runs the table's renderers over the new gage
				// row without needing a screen.
				table.paint(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
				frame[0].save(control);
				frame[0].openAction(new File(control));
			});
			assertEquals(1, frame[0]._grid.getGages().size());
			assertEquals("Gage1", frame[0]._grid.getGages().get(0).toString());
			// the new gage's radius and elevation are unset: left out of the file, empty in the table
			String text = new String(Files.readAllBytes(new File(control).toPath()));
			assertFalse(text.contains("Radius") || text.contains("Elevation"), text);
			// Column 9 is the radius column, empty for an unset value.
			assertEquals("", find(frame[0], RmaJTable.class, null).getValueAt(0, 9));
		}
		finally {
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}

	@Test
	void aFractionalRadiusIsKeptAndRemovingAGageRenumbersTheRows() throws Exception
	{
		String control = new File(dir, "basin.ginterp").getPath();
		GageInterpFrame[] frame = new GageInterpFrame[1];
		Object[] cells = new Object[2];
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new GageInterpFrame();
				GIGrid grid = new GIGrid();
				grid.setName("Basin");
				for (String name : new String[] {"Gage1", "Gage2"}) {
					GIGage gage = new GIGage(grid);
					gage.setName(name);
					grid.addGage(gage);
				}
				frame[0].fillForm(grid);
				GIGagesPanel gages = find(frame[0], GIGagesPanel.class, null);
				GITSPanel series = find(frame[0], GITSPanel.class, null);
				// Column 9 takes "2.5" for Gage2 in row 1, and the file then stores Radius: 2500,
				// so the table value is multiplied by 1000 when written.
				find(gages, RmaJTable.class, null).setValueAt("2.5", 1, 9);
				List first = Collections.singletonList(grid.getGages().get(0));
				gages.removeGages(first);
				series.removeGages(first);
				// After Gage1 is removed, the remaining gage's first cell in the time-series table
				// must read "1", showing the rows were renumbered.
				cells[0] = GITSPanel.getTsTable(series).getValueAt(0, 0);
				frame[0].save(control);
				frame[0].openAction(new File(control));
				cells[1] = find(find(frame[0], GIGagesPanel.class, null), RmaJTable.class, null).getValueAt(0, 9);
			});
			String text = new String(Files.readAllBytes(new File(control).toPath()));
			assertTrue(text.contains("Radius: 2500"), text);
			assertEquals("2.5", cells[1]);
			assertEquals("1", cells[0]);
		}
		finally {
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}

	@Test
	void theRecentFilesMenuKeepsTheFiveLastOpenedNewestFirst() throws Exception
	{
		GageInterpFrame[] frame = new GageInterpFrame[1];
		String[] first = new String[1];
		int[] count = new int[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new GageInterpFrame();
				GIGrid grid = new GIGrid();
				grid.setName("Basin");
				frame[0].fillForm(grid);
				// Six save and open cycles, basin0 through basin5; the menu keeps only five,
				// newest first, each with its absolute path as tooltip.
				for (int i = 0; i < 6; i++) {
					File control = new File(dir, "basin" + i + ".ginterp");
					frame[0].save(control.getPath());
					frame[0].openAction(control);
				}
				first[0] = frame[0]._recentMenu.getItem(0).getToolTipText();
				count[0] = frame[0]._recentMenu.getMenuComponentCount();
			});
			assertEquals(new File(dir, "basin5.ginterp").getAbsolutePath(), first[0]);
			assertEquals(5, count[0]);
		}
		finally {
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}

	/**
	 * Returns the first descendant of the given type, depth-first; when text is given the match is
	 * cast to AbstractButton and compared by its text, so a text filter only suits button types.
	 */
	private static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton)child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container)child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
