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
		WebEditTable table = placeTable(builder);
		CustomizerDialog open = customize(builder[0]);
		File form = new File(dir, "two.xml");
		int[] columns = new int[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				TimeSeriesTableModel model = (TimeSeriesTableModel)table.getModel();
				model.addTimeSeriesColumnTableModel(new DssDataTable("data.dss", "/RIVER/GAGE/FLOW//1HOUR/OBS/"));
				find(open, "OK").doClick();
				WebEditComponentPanel panel = ((WebEditInternalFrame)builder[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel();
				try {
					panel.writeXmlFile(form);
				}
				catch (Exception e) {
					throw new RuntimeException(e);
				}
				builder[0].openFile(form);
				WebEditInternalFrame reopened = (WebEditInternalFrame)builder[0].getDesktopPane().getSelectedFrame();
				columns[0] = ((WebEditTable)reopened.getWebEditComponentPanel().getComponents(WebEditTable.class).get(0))
					.getColumnCount();
			});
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
		System.setProperty("user.home", dir.getPath());
		FormBuilderFrame[] builder = new FormBuilderFrame[1];
		WebEditFrame[] viewer = new WebEditFrame[1];
		try {
			HecTimeSeries ts = new HecTimeSeries();
			ts.setDSSFileName(new File(dir, "data.dss").getPath());
			ts.setPathname("/RIVER/GAGE/FLOW//1HOUR/OBS/");
			HecTime start = new HecTime(new Date(System.currentTimeMillis() - 3L * 24 * 3600 * 1000), 0);
			start.setTime(start.date(4) + " 0100");
			ts.setStartTime(start);
			ts.setUnits("CFS");
			ts.setType("INST-VAL");
			double[] values = new double[48];
			for (int i = 0; i < values.length; i++) {
				values[i] = 100 + i;
			}
			assertEquals(0, ts.write(values, values.length, true));
			HecDataManager.closeAllFiles();

			placeTable(builder);
			CustomizerDialog editor = customize(builder[0]);
			SwingUtilities.invokeAndWait(() -> {
				type(editor, "Source:", "data.dss");
				type(editor, "DSS Path:", "/RIVER/GAGE/FLOW//1HOUR/OBS/");
				type(editor, "DSS Units:", "CFS");
				type(editor, "DSS Type:", "INST-VAL");
				find(editor, "OK").doClick();
			});
			File form = new File(dir, "flow.xml");
			SwingUtilities.invokeLater(builder[0]::actionSave);
			JFileChooser chooser = (JFileChooser)waitFor(JFileChooser.class);
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(form);
				chooser.approveSelection();
			});
			assertNull(waitFor(JDialog.class), "saving warned");
			assertTrue(form.isFile());

			// reopened and saved again, the table keeps its units and type: no "not fully defined"
			SwingUtilities.invokeAndWait(() -> {
				builder[0].dispose();
				builder[0] = new FormBuilderFrame();
				builder[0].setVisible(true);
				builder[0].openFile(form);
			});
			SwingUtilities.invokeLater(builder[0]::actionSave);
			assertNull(waitFor(JDialog.class), "saving the reopened form warned");

			int[] found = new int[1];
			SwingUtilities.invokeAndWait(() -> {
				viewer[0] = new WebEditFrame();
				viewer[0].openFile(form);
				List tables = ((WebEditInternalFrame)viewer[0].getDesktopPane().getAllFrames()[0])
					.getWebEditComponentPanel().getComponents(WebEditTable.class);
				TableModel model = ((WebEditTable)tables.get(0)).getModel();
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

	/** Opens a form, switches from the label tool to the table tool and presses on the form. */
	private static WebEditTable placeTable(FormBuilderFrame[] builder) throws Exception
	{
		List[] tables = new List[1];
		SwingUtilities.invokeAndWait(() -> {
			builder[0] = new FormBuilderFrame();
			builder[0].setSize(900, 600);
			builder[0].setVisible(true);
			builder[0].actionNewFile();
			WebEditDesktopPane desktop = builder[0].getDesktopPane();
			desktop.labelToolSelected();
			desktop.tableToolSelected();
			WebEditInternalFrame form = (WebEditInternalFrame)desktop.getAllFrames()[0];
			Component glass = form.getGlassPane();
			for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
				glass.dispatchEvent(new MouseEvent(glass, id, System.currentTimeMillis(), 0, 40, 40, 1, false,
					MouseEvent.BUTTON1));
			}
			tables[0] = form.getWebEditComponentPanel().getComponents(WebEditTable.class);
		});
		assertEquals(1, tables[0].size());
		return (WebEditTable)tables[0].get(0);
	}

	/** Presses the property sheet's Customize... and returns the data editor's dialog. */
	private static CustomizerDialog customize(FormBuilderFrame builder) throws Exception
	{
		JButton customize = find(builder.m_propertyPanel, "Customize...");
		assertNotNull(customize);
		SwingUtilities.invokeLater(customize::doClick);
		CustomizerDialog dialog = (CustomizerDialog)waitFor(CustomizerDialog.class);
		assertNotNull(dialog);
		return dialog;
	}

	/** The showing window holding a component of a class, after up to two seconds; null if none. */
	private static Component waitFor(Class type) throws Exception
	{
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
		field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER,
			'\n'));
	}

	private static void walk(Container c, java.util.function.Consumer<Component> visit)
	{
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
			if (found[0] == null && type.isInstance(child)) {
				found[0] = child;
			}
		});
		return found[0];
	}

	private static JButton find(Container c, String text)
	{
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
