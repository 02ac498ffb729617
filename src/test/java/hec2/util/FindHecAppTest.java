/*
 * Checks that the app finder reads installs from registry uninstall entries and from an
 * install-info XML file. The helper writes a registry key with a display name, a version and an
 * optional location. The finder, given a name, collects the matching entries and answers location,
 * version and name queries by version string. A trailing plus is expected to accept that version
 * or a later one.
 */
package hec2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FindHecAppTest
{
	private static final String UNINSTALL = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall";

	private static void install(String key, String name, String version, String location)
	{
		RegistryKey k = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, UNINSTALL + "\\" + key);
		k.create();
		k.setValue(new RegistryValue("DisplayName", name));
		k.setValue(new RegistryValue("DisplayVersion", version));
		// InstallLocation is written only when one is given; the A3 entry has none, and the test
		// expects the finder to leave it out.
		if (location != null)
			k.setValue(new RegistryValue("InstallLocation", location));
	}

	@Test
	void listsAndFindsWhatTheRegistryHolds()
	{
		install("{A1}", "FloodSim 3.0", "3.0", "/opt/floodsim30");
		install("{A2}", "FloodSim 3.1", "3.1.2", "/opt/floodsim31");
		install("{A3}", "FloodSim 4.0", "4.0", null);
		install("{B1}", "Other Tool", "9.0", "/opt/other");

		// Only entries whose display name matches the given name are kept, so Other Tool must not
		// appear.
		FindHecApp app = new FindHecApp("FloodSim");
		app.findInfo();

		String all = app.getAll();
		assertTrue(all.contains("/opt/floodsim30") && all.contains("/opt/floodsim31"), all);
		assertTrue(!all.contains("/opt/other") && !all.contains("4.0"), all);
		assertEquals("/opt/floodsim31", app.getAppLocationFor("3.1.2.0"));
		assertEquals("3.1.2", app.getAppVersionFor("3.0+"));
		assertNull(app.getAppLocationFor("3.2+"));
		assertNull(app.getAppNameFor("4.0"));
	}

	@Test
	void installInfoFileTakesPrecedence(@TempDir Path dir) throws Exception
	{
		// The file is named after the searched app and sits in the folder that
		// InstallInfo.directory points to. When it exists, the registry's Gauge 1 is expected to
		// be ignored.
		Files.write(dir.resolve("Gauge.installInfo"), ("<Installs><InstallInformation>"
				+ "<DisplayName>Gauge 2</DisplayName><DisplayVersion>2.0</DisplayVersion>"
				+ "<InstallLocation>gauge2</InstallLocation></InstallInformation></Installs>").getBytes());
		install("{G1}", "Gauge 1", "1.0", "/opt/gauge1");
		System.setProperty("InstallInfo.directory", dir.toString());
		try {
			FindHecApp app = new FindHecApp("Gauge");
			app.findInfo();
			assertNull(app.getAppLocationFor("1.0"));
			// The relative location gauge2 is expected to resolve against the working directory.
			// Both sides pass through File.getPath so the separators match.
			assertEquals(new File(System.getProperty("user.dir"), "gauge2").getPath(),
					new File(app.getAppLocationFor("2.0")).getPath());
		} finally {
			// Cleared even on failure, since a system property is process-wide and would steer
			// later finders.
			System.clearProperty("InstallInfo.directory");
		}
	}
}
