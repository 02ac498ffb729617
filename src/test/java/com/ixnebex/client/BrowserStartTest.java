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
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "river.prj").getPath());
		Project project = new Project(null, file);
		project.setName("River");
		assertTrue(project.saveProject());

		SwingUtilities.invokeAndWait(() -> Browser.getBrowser().start());
		BrowserFrame frame = Browser.getBrowserFrame();
		try
		{
			assertTrue(frame.isVisible());
			// the project tab, added while the frame was built, has its entry in the tabs menu
			assertEquals(frame.getTabbedPane().getTabCount(), frame.getViewTabsMenu().getItemCount());

			boolean[] opened = new boolean[1];
			SwingUtilities.invokeAndWait(() -> opened[0] = frame.openProject(file));
			assertTrue(opened[0]);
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
		Files.write(dxf.toPath(), String.join("\n", "0", "SECTION", "2", "ENTITIES", "0", "LINE", "8", "0", "10", "0.0",
			"20", "0.0", "11", "100.0", "21", "50.0", "0", "ENDSEC", "0", "EOF", "").getBytes("US-ASCII"));
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "river.prj").getPath());
		Project project = new Project(null, file);
		project.setName("River");
		project.addMap(MapObjectFactory.newMapObject(null, new MapIdentifier(dxf.getPath())));
		assertTrue(project.saveProject());

		SwingUtilities.invokeAndWait(() -> Browser.getBrowser().start());
		BrowserFrame frame = Browser.getBrowserFrame();
		try
		{
			assertEquals(3, frame.getTabbedPane().getTabCount());
			SwingUtilities.invokeAndWait(() -> frame.openProject(file));
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.getProjectTree().getModel().getRoot();
			MapNode node = (MapNode) root.getChildAt(root.getChildCount() - 1);
			assertEquals("roads.dxf", node.toString());
			SwingUtilities.invokeAndWait(node::doubleClicked);
			assertEquals(1, frame.getMapSchematicList().size());
			assertEquals(1, frame.getActiveMapWindow().getMapPanel().getVisibleMaps().size());
		}
		finally
		{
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
}
