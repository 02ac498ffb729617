/*
 * Saves a new project with a name, description, creation date and unit system, locks it, and reads
 * it back into a second Project on the same file. Then checks that a lock file held by another
 * user makes lockFile fail and leaves the project read-only.
 */
package com.ixnebex.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixnebex.io.FileManagerImpl;
import com.ixnebex.io.RmaFile;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProjectFileTest
{
	@TempDir
	File dir;

	@Test
	void newProjectIsSavedLockedAndReadBackWhileAnotherUsersLockMakesItReadOnly() throws Exception
	{
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(dir, "river.prj").getPath());
		Project project = new Project(null, file);
		project.setName("River");
		project.setDescription("Upper basin study");
		project.setCreationDate(new Date(1000L));
		project.setUnitSystem(2);
		assertTrue(project.saveProject());
		assertTrue(project.lockFile());

		Project back = new Project(null, file);
		assertTrue(back.readProject());
		assertEquals("River", back.getName());
		assertEquals("Upper basin study", back.getDescription());
		assertEquals(2, back.getUnitSystem());
		// The creation date round-trips to the millisecond, 1000 ms after the epoch.
		assertEquals(1000L, back.getCreationDate().getTime());

		project.unlockFile();
		// After this project's own lock is released, a river.prj.lock naming another user is
		// written beside the project file.
		Files.write(new File(dir, "river.prj.lock").toPath(), "someone-else\n".getBytes("UTF-8"));
		assertFalse(back.lockFile());
		assertTrue(back.isReadOnly());
	}
}
