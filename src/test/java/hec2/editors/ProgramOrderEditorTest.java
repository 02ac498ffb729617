package hec2.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixnebex.io.FileManagerImpl;

import hec.supplemental.model.ProgramOrderItem;

import hec2.model.ProgramOrderManager;
import hec2.watershed.model.StudyProject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.swing.RmaJTable;

class ProgramOrderEditorTest
{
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
		SwingUtilities.invokeAndWait(editor::dispose);
	}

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
