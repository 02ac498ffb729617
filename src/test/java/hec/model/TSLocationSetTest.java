/*
 * Exercises TSLocationSet, a set of map icons (TsNode), each holding a list of TsDataSetName
 * entries that point at DSS records. The first test writes a set to a file and reads it back,
 * checking icon location, layers, active layers, icon type and threshold colors. The second writes
 * a DSS series and reads it through an icon for the set's time window. The third runs an icon's
 * program from a folder whose name has a space.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.ColorBase;
import hec.heclib.util.HecTime;
import hec.heclib.util.ObjectContainer;
import hec.io.Identifier;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TSLocationSetTest
{
	/**
	 * JUnit supplies a fresh temporary folder for each test, and the icon, DSS and script files go
	 * there.
	 */
	@TempDir
	File dir;

	@Test
	void iconsKeepTheirDataSetsLayersAndThresholdTablesThroughTheirFile()
	{
		TSLocationSet set = new TSLocationSet("Icons");
		// The first node added is named Icon 1, the name the test later looks it up by.
		TsNode node = (TsNode)set.addNode(new WorldPt(100, 200));
		// A DSS file name and a pathname joined by a colon; after reading, the two come back apart
		// as the file name and the display name.
		TsDataSetName flow = new TsDataSetName("C:/data/a.dss:/B/OUTLET/FLOW/01JAN2000/1HOUR/RUN/");
		flow.addLayer("Flow");
		flow.modules.add("Data Visualization");
		flow.iconTypes.add(Integer.valueOf(1));
		// The threshold name ties this entry to the color table given to the set below.
		flow.setThresholdName("p=FLOW");
		flow.setThumbnailScale("0,undef");
		TsDataSetName stage = new TsDataSetName("/B/OUTLET/STAGE/01JAN2000/1HOUR/RUN/");
		stage.addLayer("Stage");
		// The empty name in the middle does not count as valid after reading, so two of the three
		// entries remain.
		node.setDataSetNameList(new Vector(Arrays.asList(flow, new TsDataSetName(""), stage)));
		set.setThresholdColors("p=FLOW", "0,255;10,65280");
		// Deactivating Stage leaves Flow as the only active layer after the round trip.
		set.setActiveLayer("Stage", false);
		Identifier id = new Identifier(new File(dir, "icons.tsloc").getPath());
		assertTrue(set.writeFile(id));

		TSLocationSet back = new TSLocationSet();
		assertTrue(back.readFile(id));
		back.setCurrentModuleName("Data Visualization");
		TsNode n = back.findNode("Icon 1");
		assertEquals(100.0, n.getLocation().e);
		assertEquals(200.0, n.getLocation().n);
		assertEquals(2, n.getAllValidDataNameList().size());
		assertEquals(Arrays.asList("Flow", "Stage"), back.getAllLayers());
		assertEquals(Arrays.asList("Flow"), back.getActiveLayers());

		// Only Flow is active: it is tagged for the current module and its layer is active, while
		// Stage's layer is not.
		Vector active = n.getActiveDataNameList();
		assertEquals(1, active.size());
		TsDataSetName f = (TsDataSetName)active.get(0);
		assertEquals("C:/data/a.dss", f.getDssFileName());
		assertEquals("/B/OUTLET/FLOW/01JAN2000/1HOUR/RUN/", f.getDisplayName());
		assertEquals("FLOW", f.getParameter());
		assertEquals("OUTLET", n.getLocationId().getLocation());
		// Icon type 1 stored on the entry comes back as the ThumbnailPlot type name.
		assertEquals("ThumbnailPlot", n.getIconTypeName(false));
		assertEquals("0,255;10,65280", back.getThresholdColors(f, false));

		assertTrue(back.deleteNode("Icon 1"));
		assertNull(back.findNode("Icon 1"));
	}

	@Test
	void anIconReadsItsDssRecordsForTheSetsTimeWindow()
	{
		String file = new File(dir, "icons.dss").getPath();
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(file);
		ts.setPathname("/B/OUTLET/FLOW//1HOUR/RUN/");
		ts.setStartTime(new HecTime("01Jan2000 0100"));
		ts.setUnits("CFS");
		ts.setType("INST-VAL");
		// Writes three hourly values starting at 0100; write returns 0 here.
		assertEquals(0, ts.write(new double[] { 1, 2, 3 }, 3, true));
		// Closes the DSS file so the icon reads it afresh below.
		HecDataManager.closeAllFiles();

		TSLocationSet set = new TSLocationSet("Icons");
		set.setCurrentModuleName("Data Visualization");
		TsNode node = (TsNode)set.addNode(new WorldPt(0, 0));
		TsDataSetName flow = new TsDataSetName(file + ":/B/OUTLET/FLOW/01JAN2000/1HOUR/RUN/");
		flow.modules.add("Data Visualization");
		flow.iconTypes.add(Integer.valueOf(3));
		flow.setThresholdColors("black,0,yellow,2,red,3");
		// Only the TsDataSetName entry returns data; the plain string adds nothing to the result.
		node.setDataSetNameList(new Vector(Arrays.asList(flow, "LOCATION.Flow.Inst.1Hour.0.Rev")));
		// The window from 0100 to 0200 covers the first two of the three written values, 1 and 2.
		set.setTimeWindow(new HecTime("01Jan2000 0100"), new HecTime("01Jan2000 0200"));

		Vector data = node.readData(node.getActiveDataNameList());
		assertEquals(1, data.size());
		TimeSeriesContainer tsc = (TimeSeriesContainer)data.get(0);
		assertEquals(2, tsc.numberValues);
		assertEquals(2.0, tsc.values[1]);
		assertEquals("CFS", tsc.units);

		// the label takes the color of the threshold the latest value shown reaches
		assertEquals("ThresholdColorBar", node.getIconTypeName(false));
		assertTrue(node.getPlotIcon() != null);
		ObjectContainer label = new ObjectContainer();
		assertEquals("Icon 1", node.getLabelData(label));
		assertEquals(ColorBase.getColorFromName("yellow"), label.object);
	}

	@Test
	void anIconsProgramInAFolderWithASpaceRunsThereWithItsArguments() throws Exception
	{
		File folder = new File(dir, "my scripts");
		folder.mkdirs();
		File program = new File(folder, "note.sh");
		// The script writes its first argument to ran.txt in its working folder, so the file shows
		// up in that folder only if the program runs there.
		java.nio.file.Files.write(program.toPath(), "#!/bin/sh\necho \"$1\" > ran.txt\n".getBytes());
		program.setExecutable(true);
		hec.script.ScriptInfo info = new hec.script.ScriptInfo();
		info.script = program.getPath();
		info.arguments = "gage";
		TsNode node = (TsNode)new TSLocationSet("Icons").addNode(new WorldPt(0, 0));
		node.runScript(info);

		// the program runs in its own folder and gets the argument
		File ran = new File(folder, "ran.txt");
		// Waits up to 50 times 100 ms for the output, because the program may finish after
		// runScript returns.
		for (int i = 0; i < 50 && ran.length() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals("gage", new String(java.nio.file.Files.readAllBytes(ran.toPath())).trim());
	}
}
