package hec.webedit.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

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
		WebEditTable table = (WebEditTable)tables[0].get(0);

		JButton customize = find(builder[0].m_propertyPanel, "Customize...");
		assertNotNull(customize);
		SwingUtilities.invokeLater(customize::doClick);
		CustomizerDialog dialog = null;
		for (int i = 0; i < 100 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof CustomizerDialog && w.isShowing()) {
					dialog = (CustomizerDialog)w;
				}
			}
		}
		assertNotNull(dialog);
		CustomizerDialog open = dialog;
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
