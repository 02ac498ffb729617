/*
 * Drives a program order editor window through Swing the way a user would. Each test builds a
 * study project in a temporary folder, fills its program order manager, opens the editor on the
 * event thread with invokeLater, then polls the open windows until the editor shows. Menu items
 * are found by their localized text, confirmation dialogs are answered by setting their option
 * pane's value, and table cells are read by running the renderer on the event thread. Tests that
 * use the editing menus set the static current project first and clear it again at the end.
 */
package hec2.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.model.Project;

import hec.supplemental.model.ProgramOrderItem;

import hec2.model.ProgramOrderManager;
import hec2.util.Hec2I18n;
import hec2.watershed.model.StudyProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJTable;

class ProgramOrderEditorTest
{
	/**
	 * JUnit gives each test a fresh temporary folder, so each test's study.prj is separate.
	 */
	@TempDir
	File dir;

	@Test
	void theEditorNumbersTheRowsBesideTheProgramsOfTheOrder() throws Exception
	{
		StudyProject project = new StudyProject(null,
			FileManagerImpl.getFileManager().getFile(new File(dir, "study.prj").getPath()));
		ProgramOrderManager manager = project.getProgramOrderManager();
		manager.createProgramOrder("Flood", "").setPrograms(
			Arrays.asList(ProgramOrderItem.HFP_MODEL, ProgramOrderItem.RAS_MODEL));
		SwingUtilities.invokeLater(() -> new ProgramOrderEditor(project, false));
		ProgramOrderEditor editor = null;
		// Polls up to 100 times at 100 ms, about ten seconds, because invokeLater returns before
		// the editor is built and shown. The loop stops as soon as a showing editor is found.
		for (int i = 0; i < 100 && editor == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof ProgramOrderEditor && w.isShowing()) {
					editor = (ProgramOrderEditor)w;
				}
			}
		}
		assertNotNull(editor);
		RmaJTable table = find(editor);
		String[][] shown = new String[2][2];
		// Renderers are Swing components, so cells are read on the event thread. prepareRenderer
		// gives the text the table would paint; here column 0 holds the row number and column 1
		// the program.
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < 2; r++) {
				for (int c = 0; c < 2; c++) {
					shown[r][c] = ((JLabel)table.prepareRenderer(table.getCellRenderer(r, c), r, c)).getText();
				}
			}
		});
		assertEquals("1", shown[0][0]);
		assertEquals("2", shown[1][0]);
		assertEquals(ProgramOrderItem.HFP_MODEL.toString(), shown[0][1]);
		assertEquals(ProgramOrderItem.RAS_MODEL.toString(), shown[1][1]);
		// Disposing the window keeps it out of the window lists that later tests search.
		SwingUtilities.invokeAndWait(editor::dispose);
	}

	@Test
	void removingAModelKeepsTheInputsOnTheirModelsAndTheSaveMenuStoresThem() throws Exception
	{
		StudyProject project = new StudyProject(null,
			FileManagerImpl.getFileManager().getFile(new File(dir, "study.prj").getPath()));
		// The test expects that after A, the first row, is removed, B's last number becomes -1 and
		// C's drops from 2 to 1. So these numbers follow the models that remain.
		ProgramOrderItem a = new ProgramOrderItem("A", "", false, -1);
		ProgramOrderItem b = new ProgramOrderItem("B", "", false, 1);
		ProgramOrderItem c = new ProgramOrderItem("C", "", false, 2);
		project.getProgramOrderManager().createProgramOrder("Flood", "").setPrograms(Arrays.asList(a, b, c));
		// the menus that edit are there only with a project open
		Project.setCurrentProject(project);
		SwingUtilities.invokeLater(() -> new ProgramOrderEditor(project, false));
		ProgramOrderEditor editor = (ProgramOrderEditor)waitFor(ProgramOrderEditor.class, null);
		RmaJTable table = find(editor);
		// The remove menu acts on the selected row, here A.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));

		// closing the confirmation keeps the row, Yes removes it
		SwingUtilities.invokeLater(item(editor, 1, "ProgramOrderEditor.RemoveProgramMenu")::doClick);
		answer("Confirm Removal", JOptionPane.CLOSED_OPTION);
		assertEquals(3, table.getRowCount());
		SwingUtilities.invokeLater(item(editor, 1, "ProgramOrderEditor.RemoveProgramMenu")::doClick);
		answer("Confirm Removal", JOptionPane.YES_OPTION);
		// Save uses invokeAndWait, so the file is written before it is read back. Remove uses
		// invokeLater because its modal confirmation would block this thread before answer could
		// reply.
		SwingUtilities.invokeAndWait(item(editor, 0, "ProgramOrderEditor.SaveMenu")::doClick);
		SwingUtilities.invokeAndWait(editor::dispose);
		Project.setCurrentProject(null);

		// A new manager on the same file reads what Save wrote, so the checks see the stored order
		// rather than the editor's copy in memory.
		ProgramOrderManager back = new ProgramOrderManager();
		back.setFile(project.getProgramOrderManager().getFile());
		assertTrue(back.readData());
		List<ProgramOrderItem> items = back.getProgramOrder("Flood").getProgramOrderItemList();
		assertEquals("B", items.get(0).getName());
		assertEquals(-1, items.get(0).getInputModelNumber());
		assertEquals(1, items.get(1).getInputModelNumber());
	}

	@Test
	void withNoOrderInsertWaitsForANewOrder() throws Exception
	{
		StudyProject project = new StudyProject(null,
			FileManagerImpl.getFileManager().getFile(new File(dir, "study.prj").getPath()));
		Project.setCurrentProject(project);
		SwingUtilities.invokeLater(() -> new ProgramOrderEditor(project, false));
		ProgramOrderEditor editor = (ProgramOrderEditor)waitFor(ProgramOrderEditor.class, null);
		// a program inserted with no order had nowhere to go, and OK then threw
		JMenuItem insert = item(editor, 1, "ProgramOrderEditor.InsertBeforeMenu");
		assertFalse(insert.isEnabled());
		SwingUtilities.invokeLater(item(editor, 0, "ProgramOrderEditor.NewMenu")::doClick);
		JDialog named = (JDialog)waitFor(JDialog.class, Hec2I18n.getI18n("NewProgramOrderEditor.Title").getText());
		// Sets the name in the content pane's third component and clicks the default button, as
		// the user would. The index 2 ties the test to that dialog's layout.
		SwingUtilities.invokeAndWait(() -> {
			((JTextField)named.getContentPane().getComponent(2)).setText("Flood");
			named.getRootPane().getDefaultButton().doClick();
		});
		// An empty invokeAndWait lets events queued by the dialog's OK run before the enabled
		// state is checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(insert.isEnabled());
		SwingUtilities.invokeAndWait(editor::dispose);
		Project.setCurrentProject(null);
	}

	/**
	 * Searches the menu at the given bar index (0 holds New and Save, 1 the row edits) for the
	 * item whose text equals the key's localized text. getItem gives null for separators, which
	 * are skipped. Fails the test when no item matches.
	 */
	private static JMenuItem item(ProgramOrderEditor editor, int menu, String key)
	{
		JMenu m = editor.getJMenuBar().getMenu(menu);
		for (int i = 0; i < m.getItemCount(); i++) {
			if (m.getItem(i) != null && m.getItem(i).getText().equals(Hec2I18n.getI18n(key).getText())) {
				return m.getItem(i);
			}
		}
		throw new AssertionError(key + " is not in the menu");
	}

	/**
	 * Answers a modal option dialog by setting the value of its option pane, taken to be the
	 * content pane's first child, as a button click would. The empty invokeAndWait then lets the
	 * close and the menu action's remaining work run.
	 */
	private static void answer(String title, int option) throws Exception
	{
		JDialog dialog = (JDialog)waitFor(JDialog.class, title);
		JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(option)));
		SwingUtilities.invokeAndWait(() -> { });
	}

	/**
	 * Checks all windows before each 100 ms sleep, so a window already up returns at once; gives
	 * up after about ten seconds. With a title, the window must be a JDialog, since the cast
	 * assumes one.
	 */
	private static Window waitFor(Class<?> type, String title) throws Exception
	{
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()
					&& (title == null || title.equals(((JDialog)w).getTitle()))) {
					return w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + (title == null ? type.getSimpleName() : title));
	}

	/**
	 * Depth-first search for the first RmaJTable; a subtree that holds one is searched twice, once
	 * to test and once to return it. Returns null when none exists.
	 */
	private static RmaJTable find(Container c)
	{
		for (Component child : c.getComponents()) {
			if (child instanceof RmaJTable) {
				return (RmaJTable)child;
			}
			if (child instanceof Container && find((Container)child) != null) {
				return find((Container)child);
			}
		}
		return null;
	}
}
