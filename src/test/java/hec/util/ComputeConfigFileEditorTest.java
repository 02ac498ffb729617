/*
 * Saves a compute test configuration holding one watershed, simulation and alternative, opens it
 * in ComputeConfigFileEditor, and saves it again from the editor. The file is deleted before the
 * editor saves, so reading it back shows that the editor wrote the whole tree itself.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ComputeConfigFileEditorTest
{
	@TempDir
	File dir;

	@Test
	void opensAConfigFileInATabAndSavesItsTreeBack() throws Exception
	{
		WatershedEntry watershed = new WatershedEntry(dir.getAbsolutePath());
		// The watershed path is absolute, and reading the file back must give the same string.
		watershed.setPath(new File(dir, "ws" + File.separator + "ws.wksp").getAbsolutePath());
		SimulationEntry sim = new SimulationEntry(watershed);
		sim.setPath("rss" + File.separator + "run.simperiod");
		watershed.addSimulation(sim);
		AlternativeEntry alt = new AlternativeEntry(sim);
		alt.setName("Base");
		sim.addAlternative(alt);
		List<WatershedEntry> list = new ArrayList<WatershedEntry>();
		list.add(watershed);
		File file = new File(dir, "tests.xml");
		SimTestConfigFile config = new SimTestConfigFile(file.getPath());
		config.setBaseDirectory(dir.getAbsolutePath());
		config.setWatersheds(list);
		assertTrue(config.saveFile(null));

		ComputeConfigFileEditor[] editor = new ComputeConfigFileEditor[1];
		String[] title = new String[1];
		// The editor is built and used on the event dispatch thread, and invokeAndWait blocks
		// until that work is done.
		SwingUtilities.invokeAndWait(() -> {
			editor[0] = new ComputeConfigFileEditor();
			editor[0].loadFile(file.getPath());
			title[0] = ComputeConfigFileEditor.getTabbedPane(editor[0]).getTitleAt(0);
			assertTrue(file.delete());
			editor[0].saveForm();
		});
		try {
			// The tab title is the bare file name, without its folder.
			assertEquals("tests.xml", title[0]);
			SimTestConfigFile back = new SimTestConfigFile(file.getPath());
			assertTrue(back.loadFile());
			WatershedEntry read = back.getWatersheds().get(0);
			assertEquals(watershed.getPath(), read.getPath());
			assertEquals("Base", read.getSimulations().get(0).getAlternatives().get(0).getName());
		}
		finally {
			// The editor is disposed on the event thread even when an assertion fails.
			SwingUtilities.invokeAndWait(editor[0]::dispose);
		}
	}
}
