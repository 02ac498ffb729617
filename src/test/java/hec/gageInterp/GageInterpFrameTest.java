package hec.gageInterp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GageInterpFrameTest
{
	@TempDir
	File dir;

	@Test
	void savesReopensAndRunsTheProgramOnItsControlFile() throws Exception
	{
		File exe = new File(dir, "gageinterp.sh");
		Files.write(exe.toPath(), "#!/bin/sh\necho ran $1\n".getBytes());
		assertTrue(exe.setExecutable(true));
		Preferences prefs = Preferences.userNodeForPackage(GageInterpFrame.class);
		prefs.put("GageInterpExe", exe.getPath());
		String control = new File(dir, "basin.ginterp").getPath();
		GageInterpFrame[] frame = new GageInterpFrame[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				frame[0] = new GageInterpFrame();
				GIGrid grid = new GIGrid();
				grid.setName("Basin");
				grid.setOutDssPath("/SHG/BASIN/PRECIP///GAGEINTERP/");
				frame[0].fillForm(grid);
				frame[0].save(control);
				frame[0].openAction(new File(control));
				frame[0].runAction();
			});
			assertEquals("Basin", frame[0]._grid.getName());
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if ("GageInterpThread".equals(t.getName())) {
					t.join(30000);
				}
			}
			SwingUtilities.invokeAndWait(() -> { });
			RunWindow run = null;
			for (Window w : Window.getWindows()) {
				if (w instanceof RunWindow) {
					run = (RunWindow)w;
				}
			}
			assertNotNull(run);
			assertTrue(RunWindow.outputTextOf(run).getText().contains("ran CONTROL=\"" + control + "\""),
				RunWindow.outputTextOf(run).getText());
		}
		finally {
			prefs.remove("GageInterpExe");
			if (frame[0] != null) {
				SwingUtilities.invokeAndWait(frame[0]::dispose);
			}
		}
	}
}
