/*
 * Saves program orders to an XML file in a temporary folder and reads them back with a second
 * manager. It checks that both the default order and a named one return, that lookup by name
 * ignores case, and that the description and item order survive.
 */
package hec2.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import hec.supplemental.model.ProgramOrderItem;

import java.io.File;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgramOrderManagerTest
{
	@TempDir
	File dir;

	@Test
	void programOrdersAreSavedAndReadBackInTheirOrder()
	{
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "programorders.xml").getPath());
		ProgramOrderManager manager = new ProgramOrderManager();
		manager.setFile(file);
		manager.createDefaultProgramOrder();
		ProgramOrder order = manager.createProgramOrder("Flood", "hydrology then hydraulics");
		order.setPrograms(Arrays.asList(ProgramOrderItem.HFP_MODEL, ProgramOrderItem.RAS_MODEL));
		// a second order of the same name (any case) is refused
		assertNull(manager.createProgramOrder("FLOOD", ""));
		assertTrue(manager.saveData(file));

		// A new manager on the same file, so the checks see only what was written.
		ProgramOrderManager back = new ProgramOrderManager();
		back.setFile(file);
		assertTrue(back.readData());
		// Two orders: the default and Flood; the refused FLOOD added none.
		assertEquals(2, back.getProgramOrderList().size());
		ProgramOrder flood = back.getProgramOrder("flood");
		assertEquals("hydrology then hydraulics", flood.getDescription());
		assertEquals(2, flood.getProgramOrderItemList().size());
		assertEquals("HFP", flood.getProgramOrderItemList().get(0).getName());
		assertEquals("RAS", flood.getProgramOrderItemList().get(1).getName());
	}
}
