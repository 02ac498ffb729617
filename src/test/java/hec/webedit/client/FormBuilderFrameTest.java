/*
 * Drives the form builder and viewer through their Swing windows. Tests place labels, tables and
 * plots on a new form, fill their data through the customizer, property and browse dialogs, and
 * save the form. They then reopen it in the builder or in a WebEditFrame to check what came back.
 * Work on components runs on the event thread through invokeAndWait. An action that opens a dialog
 * is started with invokeLater instead, and the test thread then polls with waitFor until the
 * dialog shows. Results leave lambdas through one-element arrays.
 */
package hec.webedit.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FormBuilderFrameTest
{
	@TempDir
	File dir;

	@Test
	void aTablePlacedAfterAToolSwitchGetsItsDataFromItsCustomizerAndReopensWithItsColumns() throws Exception
	{
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		// placeTable selects the label tool and then the table tool before pressing on the form,
		// so this table is one placed after a tool switch.
		WebEditTable table = placeTable(builder);
		CustomizerDialog open = customize(builder[0]);
		File form = new File(dir, "two.xml");
		int[] columns = new int[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				TimeSeriesTableModel model = (TimeSeriesTableModel)table.getModel();
				model.addTimeSeriesColumnTableModel(new DssDataTable("data.dss", "/RIVER/GAGE/FLOW//1HOUR/OBS/"));
				// Pressing OK applies the customizer before the panel is written to XML.
				find(open, "OK").doClick();
				WebEditComponentPanel panel = ((WebEditInternalFrame)builder[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel();
				try {
					panel.writeXmlFile(form);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
				// The form just opened is read back as the desktop's selected frame.
				builder[0].openFile(form);
				WebEditInternalFrame reopened = (WebEditInternalFrame)builder[0].getDesktopPane().getSelectedFrame();
				columns[0] = ((WebEditTable)reopened.getWebEditComponentPanel().getComponents(WebEditTable.class).get(0))
					.getColumnCount();
			});
			// This is checked after invokeAndWait has returned, by which point the event thread
			// has stored the reopened table's column count.
			assertEquals(2, columns[0]);
		}
		finally {
			SwingUtilities.invokeAndWait(() -> {
				open.dispose();
				builder[0].dispose();
			});
		}
	}

	@Test
	void aTableGivenItsDssDataInTheTableEditorSavesWithoutWarningAndTheViewerShowsItsValues() throws Exception
	{
		String home = System.getProperty("user.home");
		// user.home is pointed at the temporary directory, where data.dss is written, and is
		// restored in finally; the form names its source only as data.dss.
		System.setProperty("user.home", dir.getPath());
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		WebEditFrame[] viewer = new WebEditFrame[1];
		try {
			writeFlow(new File(dir, "data.dss"));
			placeTable(builder);
			CustomizerDialog editor = customize(builder[0]);
			SwingUtilities.invokeAndWait(() -> {
				// Each call fills the field that follows the given label and presses Enter in it.
				type(editor, "Source:", "data.dss");
				type(editor, "DSS Path:", "/RIVER/GAGE/FLOW//1HOUR/OBS/");
				type(editor, "DSS Units:", "CFS");
				type(editor, "DSS Type:", "INST-VAL");
				find(editor, "OK").doClick();
			});
			File form = new File(dir, "flow.xml");
			// actionSave is queued with invokeLater because it opens a file chooser, which the
			// test thread must then find and approve.
			SwingUtilities.invokeLater(builder[0]::actionSave);
			JFileChooser chooser = (JFileChooser)waitFor(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(form);
				chooser.approveSelection();
			});
			// waitFor polls for two seconds, and any JDialog showing in that time counts as a
			// warning.
			assertNull(waitFor(JDialog.class), "saving warned");
			assertTrue(form.isFile());

			// reopened and saved again, the table keeps its units and type: no "not fully defined"
			SwingUtilities.invokeAndWait(() -> {
				builder[0].dispose();
				builder[0] = new FormBuilderFrame();
				builder[0].setVisible(true);
				builder[0].openFile(form);
			});
			// The reopened form already has a file, so no chooser is approved; the assertion only
			// checks that no dialog shows.
			SwingUtilities.invokeLater(builder[0]::actionSave);
			assertNull(waitFor(JDialog.class), "saving the reopened form warned");

			int[] found = new int[1];
			SwingUtilities.invokeAndWait(() -> {
				viewer[0] = new WebEditFrame();
				viewer[0].openFile(form);
				List tables = ((WebEditInternalFrame)viewer[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel().getComponents(WebEditTable.class);
				TableModel model = ((WebEditTable)tables.get(0)).getModel();
				// found grows only when a row holds 100 + found, so it counts the run 100, 101,
				// 102, ... in order; 48 means all values written by writeFlow came back in
				// sequence.
				for (int row = 0; row < model.getRowCount(); row++) {
					Object value = model.getValueAt(row, 0);
					if (value instanceof Number && ((Number)value).doubleValue() == 100 + found[0]) {
						found[0]++;
					}
				}
			});
			assertEquals(48, found[0]);
		}
		finally {
			System.setProperty("user.home", home);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			});
		}
	}

	@Test
	void aTableGivenARecordPickedInTheBrowseWindowShowsItsValuesInTheViewer() throws Exception
	{
		File dss = writeFlow(new File(dir, "data.dss"));
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		try {
			CustomizerDialog editor = customize(builder, false);
			// Browse opens the BrowseDSS window, and its first menu's first item is clicked with
			// invokeLater because it opens a file chooser.
			SwingUtilities.invokeAndWait(find(editor, "Browse")::doClick);
			hec.dssgui.BrowseDSS browse = (hec.dssgui.BrowseDSS)waitFor(hec.dssgui.BrowseDSS.class);
			SwingUtilities.invokeLater(browse.getJMenuBar().getMenu(0).getItem(0)::doClick);
			approve((JFileChooser)waitFor(JFileChooser.class), dss);
			// Selecting the first record and pressing Add Pathnames hands it to the customizer,
			// whose OK then applies it.
			SwingUtilities.invokeAndWait(() -> {
				((javax.swing.JTable)findType(browse, javax.swing.JTable.class)).setRowSelectionInterval(0, 0);
				find(browse, "Add Pathnames").doClick();
				find(editor, "OK").doClick();
			});
			assertEquals(48, valuesInTheViewer(builder[0], WebEditTable.class));
		}
		finally {
			disposeAll();
		}
	}

	@Test
	void aPlotGivenAFileAndPathnameInItsDataBrowserShowsTheSeriesInTheViewer() throws Exception
	{
		File dss = writeFlow(new File(dir, "data.dss"));
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		try {
			CustomizerDialog editor = customize(builder, true);
			javax.swing.JTree tree = (javax.swing.JTree)findType(editor, javax.swing.JTree.class);
			// A right-click near the bottom of the data tree offers Add Local DSS Data, which
			// opens a file chooser.
			rightClick(tree, 20, tree.getHeight() - 5, "Add Local DSS Data");
			approve((JFileChooser)waitFor(JFileChooser.class), dss);
			// Waits up to two seconds, in 100 ms steps, for the tree to have a second row, which
			// is then right-clicked.
			for (int i = 0; i < 20 && tree.getRowCount() < 2; i++) {
				Thread.sleep(100);
			}
			java.awt.Rectangle row = tree.getRowBounds(1);
			rightClick(tree, row.x + 5, row.y + row.height / 2, "Add Pathname");
			// Add Pathname asks for the pathname in a JOptionPane, which waitFor finds like any
			// other window content.
			javax.swing.JOptionPane input = (javax.swing.JOptionPane)waitFor(javax.swing.JOptionPane.class);
			SwingUtilities.invokeAndWait(() -> {
				((JTextField)findType(input, JTextField.class)).setText("/RIVER/GAGE/FLOW//1HOUR/OBS/");
				find(input, "OK").doClick();
			});
			SwingUtilities.invokeAndWait(find(editor, "OK")::doClick);
			assertEquals(48, valuesInTheViewer(builder[0], WebEditPlot.class));
		}
		finally {
			disposeAll();
		}
	}

	@Test
	void aDropDownTableGetsTheRecordTypedInItsOwnFieldsAndATextTableOpensItsSettings() throws Exception
	{
		File dss = writeFlow(new File(dir, "data.dss"));
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		try {
			WebEditTable table = placeTable(builder);
			CustomizerDialog editor = customize(builder[0]);
			SwingUtilities.invokeAndWait(() -> {
				// The radio buttons switch the table's model class, and Drop-down Table is
				// expected to give a QualTimeSeriesTableModel.
				walk(editor, c -> {
					if (c instanceof javax.swing.JRadioButton && "Drop-down Table".equals(((javax.swing.JRadioButton)c).getText())) {
						((javax.swing.JRadioButton)c).doClick();
					}
				});
				type(editor, "Source:", dss.getPath());
				type(editor, "DSS Path:", "/RIVER/GAGE/FLOW//1HOUR/OBS/");
			});
			// The pathname typed into the editor's own fields is expected on the new model's first
			// column.
			BaseDataTableModel column = ((TimeSeriesTableModel)table.getModel()).getTimeSeriesColumnTableModel(0);
			assertTrue(table.getModel() instanceof QualTimeSeriesTableModel);
			assertEquals("/RIVER/GAGE/FLOW//1HOUR/OBS/", column.getTimeSeriesIdentifier());
			SwingUtilities.invokeAndWait(() -> walk(editor, c -> {
				if (c instanceof javax.swing.JRadioButton && "Text Table".equals(((javax.swing.JRadioButton)c).getText())) {
					((javax.swing.JRadioButton)c).doClick();
				}
			}));
			// Text Table is expected to swap in a TextTableModel on the same table.
			assertTrue(table.getModel() instanceof TextTableModel);
		}
		finally {
			disposeAll();
		}
	}

	@Test
	void aLabelGetsItsTextAndBoundsInItsEditorsAndTheReopenedFormResizesToFitIt() throws Exception
	{
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		Throwable[] thrown = new Throwable[1];
		Thread.UncaughtExceptionHandler[] handler = new Thread.UncaughtExceptionHandler[1];
		try {
			// With no tool switch the label tool stays selected, so pressing the form places a
			// label.
			WebEditLabel label = (WebEditLabel)placeLabel(builder);
			edit(builder[0], "Text", editor -> {
				javax.swing.JTextArea area = (javax.swing.JTextArea)findType(editor, javax.swing.JTextArea.class);
				area.setText("River Gage");
				// The text is committed by calling the area's last focus listener directly with a
				// FOCUS_LOST event, without moving focus.
				area.getFocusListeners()[area.getFocusListeners().length - 1].focusLost(
					new java.awt.event.FocusEvent(area, java.awt.event.FocusEvent.FOCUS_LOST));
			});
			// wider than the form, so the form grows to fit it when resized
			edit(builder[0], "Bounds", editor -> type(editor, "Width:", "600"));
			assertEquals("River Gage", label.getText());
			assertEquals(600, label.getWidth());
			SwingUtilities.invokeAndWait(() -> {
				// a second label below the first
				Component glass = builder[0].getDesktopPane().getAllFrames()[0].getGlassPane();
				for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
					glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), 0, 40, 120, 1, false,
						MouseEvent.BUTTON1));
				}
			});

			File form = new File(dir, "label.xml");
			SwingUtilities.invokeLater(builder[0]::actionSave);
			approve((JFileChooser)waitFor(JFileChooser.class), form);
			SwingUtilities.invokeAndWait(() -> {
				// The event thread's handler is swapped for one that records the throwable. An
				// exception from reopening or maximizing then fails the assertion below instead of
				// only being printed. The old handler is restored in finally.
				handler[0] = Thread.currentThread().getUncaughtExceptionHandler();
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
				builder[0].dispose();
				builder[0] = new FormBuilderFrame();
				builder[0].setSize(900, 600);
				builder[0].setVisible(true);
				builder[0].openFile(form);
			});
			WebEditInternalFrame reopened = (WebEditInternalFrame)builder[0].getDesktopPane().getSelectedFrame();
			SwingUtilities.invokeAndWait(() -> {
				try {
					reopened.setMaximum(true);
				}
				catch (java.beans.PropertyVetoException e) {
					throw new RuntimeException(e);
				}
			});
			// An empty invokeAndWait lets events queued by maximizing run before thrown is
			// checked.
			SwingUtilities.invokeAndWait(() -> { });
			assertNull(thrown[0], "maximizing threw");
			// the form keeps the room of its widest label
			WebEditComponentPanel panel = reopened.getWebEditComponentPanel();
			// 40 + 600 is the first label's x, where place pressed the form, plus the width set in
			// the Bounds editor.
			assertTrue(panel.getWidth() >= 40 + 600, panel.getWidth() + " wide");
			List labels = panel.getComponents(WebEditLabel.class);
			assertEquals(2, labels.size());
			assertTrue(labels.stream().anyMatch(l -> "River Gage".equals(((WebEditLabel)l).getText())));
		}
		finally {
			SwingUtilities.invokeAndWait(() -> Thread.currentThread().setUncaughtExceptionHandler(handler[0]));
			disposeAll();
		}
	}

	@Test
	void theBorderEditorTakesBackATitledBorderItMade() throws Exception
	{
		// The editor is driven on the event thread, and the value taken back is expected to be a
		// TitledBorder that keeps both its title and its etched inner border.
		Object[] back = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			BorderEditor editor = new BorderEditor();
			editor.setValue(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), "Flow"));
			back[0] = editor.getValue();
		});
		javax.swing.border.TitledBorder titled = (javax.swing.border.TitledBorder)back[0];
		assertEquals("Flow", titled.getTitle());
		assertTrue(titled.getBorder() instanceof javax.swing.border.EtchedBorder);
	}

	/** Clicks a property's row in the sheet, edits in the editor that opens and presses its OK. */
	private static void edit(FormBuilderFrame builder, String property,
		java.util.function.Consumer<Container> typing) throws Exception
	{
		// The value cell is taken as the first component after the property's label in depth-first
		// order.
		Component[] row = new Component[1];
		boolean[] after = new boolean[1];
		walk(builder.m_propertyPanel, c -> {
			if (c instanceof JLabel && property.equals(((JLabel)c).getText())) {
				after[0] = true;
			}
			else if (after[0] && row[0] == null) {
				row[0] = c;
			}
		});
		// The click is queued with invokeLater because it opens the PropertyDialog that waitFor
		// then picks up.
		SwingUtilities.invokeLater(() -> row[0].dispatchEvent(new MouseEvent(row[0], MouseEvent.MOUSE_CLICKED,
			System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
		PropertyDialog dialog = (PropertyDialog)waitFor(PropertyDialog.class);
		assertNotNull(dialog, property + " opened no editor");
		SwingUtilities.invokeAndWait(() -> {
			typing.accept(dialog);
			find(dialog, "OK").doClick();
		});
	}

	/** Saves the form as a new file (no warning) and counts the values its first component of a kind shows in the viewer. */
	private int valuesInTheViewer(FormBuilderFrame builder, Class kind) throws Exception
	{
		// Every call saves to the same form.xml in the temporary directory.
		File form = new File(dir, "form.xml");
		SwingUtilities.invokeLater(builder::actionSave);
		approve((JFileChooser)waitFor(JFileChooser.class), form);
		assertNull(waitFor(JDialog.class), "saving warned");
		Component[] shown = new Component[1];
		SwingUtilities.invokeAndWait(() -> {
			WebEditFrame frame = new WebEditFrame();
			frame.setSize(900, 600);
			frame.setVisible(true);
			frame.openFile(form);
			shown[0] = (Component)((WebEditInternalFrame)frame.getDesktopPane().getAllFrames()[0])
				.getWebEditComponentPanel().getComponents(kind).get(0);
		});
		int[] found = new int[1];
		// The one-second pause comes before the count, and values not loaded by then are not
		// counted.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(() -> {
			// A table is read from its model's first column. Anything else is taken as a
			// WebEditPlot and read from the TimeSeriesContainer of its first plot data.
			TableModel model = shown[0] instanceof WebEditTable ? ((WebEditTable)shown[0]).getModel() : null;
			hec.io.TimeSeriesContainer plotted = model == null
				? ((BaseDataTableModel)((WebEditPlot)shown[0]).getPlotDataList().get(0)).d : null;
			int rows = model == null ? plotted.numberValues : model.getRowCount();
			for (int row = 0; row < rows; row++) {
				Object value = model == null ? (Object)plotted.values[row] : model.getValueAt(row, 0);
				// found advances only on 100 + found, so the result is the length of the in-order
				// run that starts at 100.
				if (value instanceof Number && ((Number)value).doubleValue() == 100 + found[0]) {
					found[0]++;
				}
			}
		});
		return found[0];
	}

	/** An hourly flow of 48 values 100, 101, ... from 01:00 three days ago. */
	private static File writeFlow(File dss)
	{
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(dss.getPath());
		ts.setPathname("/RIVER/GAGE/FLOW//1HOUR/OBS/");
		// Starts three days before now (3 × 24 × 3600 × 1000 ms), then setTime keeps the date text
		// from date(4) and sets the time to 0100.
		HecTime start = new HecTime(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000), 0);
		start.setTime(start.date(4) + " 0100");
		ts.setStartTime(start);
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		double[] values = new double[48];
		for (int i = 0; i < values.length; i++) {
			values[i] = 100 + i;
		}
		// write is expected to return 0, and closeAllFiles then releases the DSS file before the
		// GUI opens it.
		assertEquals(0, ts.write(values, values.length, true));
		HecDataManager.closeAllFiles();
		return dss;
	}

	private static void approve(JFileChooser chooser, File file) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** Right-clicks the tree at a point and chooses an item of the popup menu that opens. */
	private static void rightClick(javax.swing.JTree tree, int x, int y, String item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Sends a press and a release with button 3, marking the release as the popup trigger.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK,
					x, y, 1, id == MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3));
			}
		});
		javax.swing.JMenuItem[] found = new javax.swing.JMenuItem[1];
		// Polls for up to two seconds for a showing menu item with that text in any window.
		for (int i = 0; i < 20 && found[0] == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				walk(w, c -> {
					if (c instanceof javax.swing.JMenuItem && c.isShowing() && item.equals(((javax.swing.JMenuItem)c).getText())) {
						found[0] = (javax.swing.JMenuItem)c;
					}
				});
			}
		}
		// Clicked with invokeLater, since the items chosen here open dialogs the caller then waits
		// for.
		SwingUtilities.invokeLater(found[0]::doClick);
	}

	private static void disposeAll() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	private static WebEditTable placeTable(FormBuilderFrame[] builder) throws Exception
	{
		return (WebEditTable)place(builder, false);
	}

	private static Component placeLabel(FormBuilderFrame[] builder) throws Exception
	{
		return place(builder, null);
	}

	/** Opens a form, switches from the label tool to the table (or plot; null: stays) tool and presses on the form. */
	private static Component place(FormBuilderFrame[] builder, Boolean plot) throws Exception
	{
		List[] tables = new List[1];
		SwingUtilities.invokeAndWait(() -> {
			builder[0] = new FormBuilderFrame();
			builder[0].setSize(900, 600);
			builder[0].setVisible(true);
			builder[0].actionNewFile();
			WebEditDesktopPane desktop = builder[0].getDesktopPane();
			// The label tool is always selected first, and the plot or table tool then replaces
			// it, so placing a table or plot involves a tool switch.
			desktop.labelToolSelected();
			if (Boolean.TRUE.equals(plot)) {
				desktop.plotToolSelected();
			}
			else if (plot != null) {
				desktop.tableToolSelected();
			}
			WebEditInternalFrame form = (WebEditInternalFrame)desktop.getAllFrames()[0];
			Component glass = form.getGlassPane();
			// A press and release at (40, 40) on the form's glass pane places one component of the
			// selected tool.
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), 0, 40, 40, 1, false,
					MouseEvent.BUTTON1));
			}
			tables[0] = form.getWebEditComponentPanel().getComponents(plot == null ? WebEditLabel.class
				: plot ? WebEditPlot.class : WebEditTable.class);
		});
		// Exactly one component of the tool's class is expected on the form.
		assertEquals(1, tables[0].size());
		return (Component)tables[0].get(0);
	}

	/** Places a table (or plot) on a new form and opens its data editor. */
	private static CustomizerDialog customize(FormBuilderFrame[] builder, boolean plot) throws Exception
	{
		place(builder, plot);
		return customize(builder[0]);
	}

	/** Presses the property sheet's Customize... and returns the data editor's dialog. */
	private static CustomizerDialog customize(FormBuilderFrame builder) throws Exception
	{
		JButton customize = find(builder.m_propertyPanel, "Customize...");
		assertNotNull(customize);
		// invokeLater is used because the button opens the CustomizerDialog, which waitFor then
		// picks up.
		SwingUtilities.invokeLater(customize::doClick);
		CustomizerDialog dialog = (CustomizerDialog)waitFor(CustomizerDialog.class);
		assertNotNull(dialog);
		return dialog;
	}

	/** The showing window holding a component of a class, after up to two seconds; null if none. */
	private static Component waitFor(Class type) throws Exception
	{
		// Sleeps before each of 20 checks, so it never returns in under 100 ms. A showing window
		// of the class is returned itself; otherwise the first matching component inside any
		// showing window is returned.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && type.isInstance(w)) {
					return w;
				}
				Component c = w.isShowing() ? findType(w, type) : null;
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/** Types text into the editor's field after a label and presses Enter in it. */
	private static void type(Container editor, String label, String text)
	{
		// The field is the first JTextField after the label in depth-first order. The label must
		// be showing, so labels on hidden panels are passed over.
		Component[] found = new Component[1];
		boolean[] after = new boolean[1];
		walk(editor, c -> {
			if (c instanceof JLabel && label.equals(((JLabel)c).getText()) && c.isShowing()) {
				after[0] = true;
			}
			else if (after[0] && found[0] == null && c instanceof JTextField) {
				found[0] = c;
			}
		});
		JTextField field = (JTextField)found[0];
		field.setText(text);
		// An Enter key press is dispatched straight to the field to commit the text.
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
			'\n'));
	}

	private static void walk(Container c, java.util.function.Consumer<Component> visit)
	{
		// A depth-first, pre-order walk; the "after the label" searches in type and edit rely on
		// this order.
		for (Component child : c.getComponents()) {
			visit.accept(child);
			if (child instanceof Container) {
				walk((Container)child, visit);
			}
		}
	}

	private static Component findType(Container c, Class type)
	{
		Component[] found = new Component[1];
		walk(c, child -> {
			// Keeps the first match in walk order.
			if (found[0] == null && type.isInstance(child)) {
				found[0] = child;
			}
		});
		return found[0];
	}

	private static JButton find(Container c, String text)
	{
		// Returns the first button whose text matches exactly, searching depth-first, or null if
		// there is none.
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton)child).getText())) {
				return (JButton)child;
			}
			if (child instanceof Container && find((Container)child, text) != null) {
				return find((Container)child, text);
			}
		}
		return null;
	}
}
