package hec.examples.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.map.MapGlyph;

import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SimpleApplicationTest
{
	@Test
	void addsItsManagerMapAndRemovesItThroughTheFileMenu() throws Exception
	{
		SimpleApplicationFrame[] frame = new SimpleApplicationFrame[1];
		List[] shown = new List[2];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = (SimpleApplicationFrame)new SimpleApplication().getFrame();
			frame[0].setVisible(true);
			JMenu file = frame[0].getJMenuBar().getMenu(0);
			file.getItem(2).doClick();
			shown[0] = frame[0].getMapPanel().cloneManagerGlyphList();
			file.getItem(2).doClick();
			shown[1] = frame[0].getMapPanel().cloneManagerGlyphList();
		});
		try {
			assertEquals(1, shown[0].size());
			MapGlyph glyph = (MapGlyph)shown[0].get(0);
			assertTrue(glyph instanceof SimpleManagerGlyph);
			assertEquals("SimpleManager", glyph.getName());
			assertEquals(0, shown[1].size());
		}
		finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}
