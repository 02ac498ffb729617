/*
 * Drives the sample map application through its Swing frame. One test clicks the File menu item
 * that adds and then removes the manager map. Another writes a two-line polyline shapefile with
 * the shape writer and loads it through the Add Map file chooser. A third checks line picking
 * directly on the manager. Frame creation, menu clicks and reads of the map panel run inside
 * invokeAndWait on the event thread, and each frame is disposed in a finally block.
 */
package hec.examples.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.WorldLine;
import hec.map.WorldPt;
import hec.map.aishape.AiShapeArc;
import hec.map.aishape.AiShapeConst;
import hec.map.aishape.AiShapeFieldDescriptor;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeWriter;
import hec.map.aishape.Attribute;
import hec.map.aishape.Field;

import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimpleApplicationTest
{
	@Test
	void addsItsManagerMapAndRemovesItThroughTheFileMenu() throws Exception
	{
		// Single-element arrays let the lambda, which runs on the event thread, hand results back
		// to the test thread, since a lambda can only capture effectively final locals.
		SimpleApplicationFrame[] frame = new SimpleApplicationFrame[1];
		// Slot 0 records the manager glyph list right after the first click and slot 1 right after
		// the second, so both states can be checked later.
		List[] shown = new List[2];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = (SimpleApplicationFrame)new SimpleApplication().getFrame();
			frame[0].setVisible(true);
			JMenu file = frame[0].getJMenuBar().getMenu(0);
			// Item 2 of the File menu toggles the manager map: this click adds it and the
			// identical click two lines down removes it again.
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
			// Disposed on the event thread even when an assertion fails, so no frame stays open
			// for later tests.
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	void aPolylineShapefileAddedThroughTheFileMenuReadsItsTwoLines(@TempDir File dir) throws Exception
	{
		SimpleApplicationFrame[] frame = new SimpleApplicationFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = (SimpleApplicationFrame)new SimpleApplication().getFrame();
			frame[0].setVisible(true);
		});
		try {
			File shp = new File(dir, "streams.shp");
			// A character field named NAME, 12 wide with no decimals, is the only attribute column
			// each record carries.
			AiShapeFieldDescriptor name = new AiShapeFieldDescriptor("NAME", 'C', 12, 0);
			AiShapeWriter writer = new AiShapeWriter();
			// The writer opens its files through the application's workspace.
			writer.setFileOpener(AppDaddy.getWorkspace());
			writer.setShapeType(AiShapeConst.ARC);
			writer.setIdentifier(new Identifier(shp.getPath()));
			writer.init(Collections.singletonList(name));
			// Two polylines share the point (1000, 500); the second has just two vertices ending
			// at (1200, 1000), which the last assertions read back.
			double[][][] lines = {{{0, 0}, {500, 400}, {1000, 500}}, {{1000, 500}, {1200, 1000}}};
			for (int i = 0; i < 2; i++) {
				WorldLine line = new WorldLine();
				for (double[] pt : lines[i]) {
					line.pts.add(new WorldPt(pt[0], pt[1]));
				}
				// Record and attribute numbers are 1-based (i + 1); each arc holds one line and
				// one NAME value, "Reach 0" or "Reach 1".
				writer.appendShape(new AiShapeArc(i + 1, new Vector<WorldLine>(Collections.singletonList(line))),
					new Attribute(i + 1, new Field[] {new Field("Reach " + i, name, i + 1)}));
			}
			// The shapefile must be closed before the frame's chooser loads it.
			writer.closeFiles();

			// files highlighted and then cancelled are not added
			addMap(frame[0], shp, false);
			assertEquals(0, frame[0].getMapPanel().getVisibleMaps().size());
			addMap(frame[0], shp, true);
			List maps = frame[0].getMapPanel().getVisibleMaps();
			assertEquals(1, maps.size());
			List shapes = ((AiShapeMap)maps.get(0)).getShapes();
			assertEquals(2, shapes.size());
			// Index 1 is the second arc written; its only line is taken.
			WorldLine second = ((AiShapeArc)shapes.get(1)).getArcLines().get(0);
			assertEquals(2, second.pts.size());
			assertEquals(new WorldPt(1200, 1000), second.pts.get(1));
		}
		finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}

	@Test
	void aClickBetweenTwoLinesFindsTheNearerOne()
	{
		SimpleManager manager = new SimpleManager();
		SimpleLine[] lines = new SimpleLine[2];
		// Both lines are horizontal, spanning x 0 to 10, so the click's x of 5 lies over the
		// middle of each and only the vertical distance tells them apart.
		double[] north = {0, 1.5};
		for (int i = 0; i < 2; i++) {
			WorldLine line = new WorldLine();
			line.pts.add(new WorldPt(0, north[i]));
			line.pts.add(new WorldPt(10, north[i]));
			lines[i] = manager.createSimpleLine(line);
		}
		// one unit above the first line, half a unit below the second
		assertEquals(lines[1], manager.findLine(new WorldPt(5, 1), 5));
	}

	/** Chooses the file in the frame's Add Map dialog and approves or cancels it. */
	private static void addMap(SimpleApplicationFrame frame, File file, boolean approve) throws Exception
	{
		// Item 1 of the File menu opens Add Map; clicking it with invokeLater keeps the test
		// thread free to find and answer the chooser's dialog.
		SwingUtilities.invokeLater(frame.getJMenuBar().getMenu(0).getItem(1)::doClick);
		JFileChooser chooser = null;
		// Polls every 100 ms, at most 50 times (about five seconds), for a showing dialog whose
		// first content component is a JFileChooser.
		for (int i = 0; i < 50 && chooser == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog)w).getContentPane().getComponent(0) instanceof JFileChooser) {
					chooser = (JFileChooser)((JDialog)w).getContentPane().getComponent(0);
				}
			}
		}
		// Copied into an effectively final local so the lambda below can use it.
		JFileChooser open = chooser;
		SwingUtilities.invokeAndWait(() -> {
			open.setSelectedFiles(new File[] {file});
			if (approve) {
				open.approveSelection();
			}
			else {
				open.cancelSelection();
			}
		});
		// Waits until events that approving or cancelling posted to the queue have run, so the
		// caller sees the map panel after the choice took effect.
		SwingUtilities.invokeAndWait(() -> { });
	}
}
