/*
 * Starts the Browser on the Swing event thread against a project saved into a temporary folder,
 * then drives its frame. The View tabs menu hides and restores tabs, openProject loads the project
 * into the title and the tree, and a project's map node opens a map window that the Maps tab
 * lists. The node's popup removes the map, and saving leaves no map in the file. Each test
 * releases the project lock, clears the current project and disposes the frame in a finally block,
 * which runs even when an assertion fails.
 */
package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;
import com.ixnebex.ui.MapNode;

import hec.map.MapIdentifier;
import hec.map.MapObjectFactory;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BrowserStartTest
{
	@TempDir
	File dir;

	@Test
	void browserStartsWithItsTabsMenuAndOpensAProject() throws Exception
	{
		// The file comes from the shared file manager, and the project is saved to it before the
		// Browser starts, so openProject later reads an existing file.
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "river.prj").getPath());
		Project project = new Project(null, file);
		project.setName("River");
		assertTrue(project.saveProject());

		// start builds the frame, so it runs on the event thread through invokeAndWait, and
		// getBrowserFrame is read only after it returns.
		SwingUtilities.invokeAndWait(() -> Browser.getBrowser().start());
		BrowserFrame frame = Browser.getBrowserFrame();
		try
		{
			assertTrue(frame.isVisible());
			// the project tab, added while the frame was built, has its entry in the tabs menu
			assertEquals(frame.getTabbedPane().getTabCount(), frame.getViewTabsMenu().getItemCount());
			// Project and Maps hidden from the tabs menu come back in their places, Maps first
			javax.swing.JMenu tabs = frame.getViewTabsMenu();
			// Menu items keep fixed positions and toggle their tabs. Item 0 hides Project, then
			// item 2 hides Maps and restores it. With Project still hidden, Maps comes back at
			// index 1.
			SwingUtilities.invokeAndWait(() -> { tabs.getItem(0).doClick(); tabs.getItem(2).doClick(); tabs.getItem(2).doClick(); });
			assertEquals("Maps", frame.getTabbedPane().getTitleAt(1));
			// Restoring Project puts it at index 0, which shifts Maps to index 2.
			SwingUtilities.invokeAndWait(() -> tabs.getItem(0).doClick());
			assertEquals("Project", frame.getTabbedPane().getTitleAt(0));
			assertEquals("Maps", frame.getTabbedPane().getTitleAt(2));

			boolean[] opened = new boolean[1];
			// The result is passed out through a one-element array because a lambda cannot assign
			// a local variable.
			SwingUtilities.invokeAndWait(() -> opened[0] = frame.openProject(file));
			assertTrue(opened[0]);
			// Both the frame title and the tree root take the saved project name.
			assertTrue(frame.getTitle().endsWith(" - River"));
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.getProjectTree().getModel().getRoot();
			assertEquals("River", root.getUserObject());
		}
		finally
		{
			SwingUtilities.invokeAndWait(() -> {
				frame.getCurrentProject().unlockFile();
				Project.setCurrentProject(null);
				frame.dispose();
			});
		}
	}

	@Test
	void aProjectsMapIsListedAndOpensInAMapWindow() throws Exception
	{
		File dxf = new File(dir, "roads.dxf");
		// A minimal DXF with one LINE entity in its ENTITIES section. Group codes 10/20 give the
		// start point 0,0, and 11/21 give the end point 100,50.
		Files.write(dxf.toPath(), String.join("\n", "0", "SECTION", "2", "ENTITIES", "0", "LINE", "8", "0", "10", "0.0",
			"20", "0.0", "11", "100.0", "21", "50.0", "0", "ENDSEC", "0", "EOF", "").getBytes("US-ASCII"));
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "river.prj").getPath());
		Project project = new Project(null, file);
		project.setName("River");
		// The map is added before the save, so the project file already lists it when the frame
		// opens it.
		project.addMap(MapObjectFactory.newMapObject(null, new MapIdentifier(dxf.getPath())));
		assertTrue(project.saveProject());

		SwingUtilities.invokeAndWait(() -> Browser.getBrowser().start());
		BrowserFrame frame = Browser.getBrowserFrame();
		try
		{
			assertEquals(3, frame.getTabbedPane().getTabCount());
			SwingUtilities.invokeAndWait(() -> frame.openProject(file));
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.getProjectTree().getModel().getRoot();
			// The map node is taken as the root's last child.
			MapNode node = (MapNode) root.getChildAt(root.getChildCount() - 1);
			assertEquals("roads.dxf", node.toString());
			// a double click on the map node's row opens the map window
			java.awt.Rectangle row = frame.getProjectTree().getRowBounds(root.getChildCount());
			// Dispatched straight to the tree as a double click: click count 2, button 1, five
			// pixels inside the row.
			SwingUtilities.invokeAndWait(() -> frame.getProjectTree().dispatchEvent(new java.awt.event.MouseEvent(
				frame.getProjectTree(), java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 5, row.y + 5, 2, false,
				java.awt.event.MouseEvent.BUTTON1)));
			assertEquals(1, frame.getMapSchematicList().size());
			assertEquals(1, frame.getActiveMapWindow().getMapPanel().getVisibleMaps().size());
			// the window shows the whole map, the line from 0,0 to 100,50
			hec.map.WorldRect shown = frame.getActiveMapWindow().getMapPanel().scale().getRegionExtents();
			// The region extents must match the line's 100 by 50 bounds within one unit.
			assertEquals(100, shown.width(), 1);
			assertEquals(50, shown.height(), 1);
			// the Maps tab lists the new window
			javax.swing.JList maps = (javax.swing.JList) find((java.awt.Container) frame.getTabbedPane().getComponentAt(2),
				javax.swing.JList.class);
			// An empty task on the event thread returns only after the events queued before it
			// have run, so the list model is read after the window's updates.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(1, maps.getModel().getSize());
			// the list asks its scroll pane for room for its rows, so more maps than fit can be scrolled to
			assertTrue(maps.getPreferredSize().height >= maps.getCellBounds(0, 0).height);

			// the map node's popup takes the map out of the project
			java.awt.Rectangle at = frame.getProjectTree().getRowBounds(root.getChildCount());
			// A MOUSE_PRESSED with popupTrigger true and button 3 opens the node's popup menu.
			SwingUtilities.invokeAndWait(() -> frame.getProjectTree().dispatchEvent(new java.awt.event.MouseEvent(
				frame.getProjectTree(), java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, at.x + 5, at.y + 5, 1, true,
				java.awt.event.MouseEvent.BUTTON3)));
			// The open popup is read as the first element of the menu selection path.
			javax.swing.JPopupMenu popup = (javax.swing.JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
			javax.swing.JMenuItem remove = (javax.swing.JMenuItem) popup.getComponent(0);
			assertEquals("Remove from project", remove.getText());
			SwingUtilities.invokeAndWait(remove::doClick);
			assertTrue(frame.getCurrentProject().getMaps().isEmpty());
			// Exit asks to save the changed project; saved, the project file keeps no map
			assertTrue(frame.getCurrentProject().isModified());
			// Item 2 of the first menu is expected to be Save Project, and the text check confirms
			// the index.
			javax.swing.JMenuItem save = (javax.swing.JMenuItem) frame.getJMenuBar().getMenu(0).getMenuComponent(2);
			assertEquals("Save Project", save.getText());
			SwingUtilities.invokeAndWait(save::doClick);
			// The saved file, read as UTF-8, must hold no <Map> element.
			assertTrue(!new String(Files.readAllBytes(new File(dir, "river.prj").toPath()), "UTF-8").contains("<Map>"));
		}
		finally
		{
			// Map windows are disposed first, then the project lock is released, the current
			// project cleared and the frame disposed.
			SwingUtilities.invokeAndWait(() -> {
				for (MapSchematic map : frame.getMapSchematicList()) {
					map.dispose();
				}
				frame.getCurrentProject().unlockFile();
				Project.setCurrentProject(null);
				frame.dispose();
			});
		}
	}

	/**
	 * Depth-first search that returns the first component of the given type, or null if none
	 * matches. A child container whose subtree holds a match is searched a second time to return
	 * that match.
	 */
	private static java.awt.Component find(java.awt.Container c, Class<?> type)
	{
		for (java.awt.Component k : c.getComponents()) {
			if (type.isInstance(k)) {
				return k;
			}
			if (k instanceof java.awt.Container && find((java.awt.Container) k, type) != null) {
				return find((java.awt.Container) k, type);
			}
		}
		return null;
	}
}
