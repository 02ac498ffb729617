/*
 * Round-trips a one-watershed configuration through an XML file. A watershed holding one
 * simulation holding one alternative is saved, read back by a second SimTestConfigFile on the same
 * path, and compared field by field.
 */
package hec.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimTestConfigFileTest
{
	@TempDir
	File dir;

	@Test
	void savesAndReloadsWatershedsSimulationsAndAlternatives()
	{
		String base = dir.getAbsolutePath();
		WatershedEntry watershed = new WatershedEntry(base);
		// The watershed path is absolute and lies under the base directory, while the simulation
		// path below is relative; both must come back unchanged.
		watershed.setPath(new File(dir, "ws" + File.separator + "ws.wksp").getAbsolutePath());
		SimulationEntry sim = new SimulationEntry(watershed);
		sim.setPath("rss" + File.separator + "run.simperiod");
		watershed.addSimulation(sim);
		AlternativeEntry alt = new AlternativeEntry(sim);
		alt.setName("Base");
		sim.addAlternative(alt);
		List<WatershedEntry> list = new ArrayList<WatershedEntry>();
		list.add(watershed);

		String path = new File(dir, "test.xml").getPath();
		SimTestConfigFile file = new SimTestConfigFile(path);
		file.setBaseDirectory(base);
		file.setWatersheds(list);
		assertTrue(file.saveFile(null));

		// A fresh instance is used, so everything asserted below comes from the file, not from
		// objects already in memory.
		SimTestConfigFile back = new SimTestConfigFile(path);
		assertTrue(back.loadFile());
		WatershedEntry read = back.getWatersheds().get(0);
		assertEquals(watershed.getPath(), read.getPath());
		assertEquals(sim.getPath(), read.getSimulations().get(0).getPath());
		assertEquals("Base", read.getSimulations().get(0).getAlternatives().get(0).getName());
	}
}
