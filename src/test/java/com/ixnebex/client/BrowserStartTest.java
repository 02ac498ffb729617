package com.ixnebex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

import java.io.File;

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
}
