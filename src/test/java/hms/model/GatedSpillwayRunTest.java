/*
 * Tests a reservoir's gated spillway imported from a card deck. gated writes the deck, imports it,
 * saves, fills blank gate values in the basin file and reopens the project; runSeries then reads a
 * run's hourly results back from its DSS file. The first test checks each hour's outflow against
 * the weir, sluice and outlet formulas worked by hand. The second checks the gate's saved block,
 * and the third checks a second spillway placed after the gated one. Every test shares one
 * ProjectManager and the temporary folder, so each closes its project before the next opens one.
 */
package hms.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.dss.HecTimeSeries;
import hec.io.TimeSeriesContainer;

import hms.ErrorProcessor;
import hms.async.HecImportTask;
import hms.model.basin.BasinElement2;
import hms.model.basin.hydraulics.GateSide;
import hms.model.basin.hydraulics.GateStructure;
import hms.model.basin.reservoir.ReservoirModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A reservoir's gated spillway (card-deck SS and SG records) in feet, computed and saved. */
class GatedSpillwayRunTest
{
  /**
   * Static, so it is shared by all tests; each project takes its own name, and so its own
   * subfolder.
   */
  @TempDir
  static File dir;

  private static final ProjectManager manager = new ProjectManager(false);

  /**
   * Imports the deck of a reservoir with a 50 ft crest at 108 ft and the gate record, as File > Import Card-Deck File...
   * does, saves it, writes in the basin file the gate's values that neither the record nor an editor gives, and opens
   * it again as File > Open Project does; after is written after the spillway's block.
   */
  private static Project gated(String name, String gate, String gates, String after) throws Exception
  {
    // Set before the project is created so that settings are written inside the temporary folder.
    System.setProperty("hms.settings.dir", new File(dir, "settings").getPath());
    Project project = manager.createProject(name, dir.getPath(), "");
    manager.addProject();
    File deck = new File(new File(dir, name), "deck.ihc");
    Files.write(deck.toPath(), Arrays.asList("ID  GATED SPILLWAY", "IT    60 01JAN00    0000      48", "KK  SUB1", "BA    10",
        "PI   0.5     1.0     1.5     1.0     0.5     0.2", "LU     0       0", "UC     2       3", "KK   RES",
        "RS     1    ELEV     100", "SV     0     200     600    1200    2000", "SE   100     105     110     115     120",
        "SL   100     100     0.6", "SS   108      50     3.0", gate, "ZZ"));
    assertEquals(Integer.valueOf(0), new HecImportTask(deck.getPath(), "", "", "", "").compute());
    project.addRun("Run 1", "", "deck", "deck", "deck");
    project.saveAll();
    File basinFile = new File(new File(dir, name), "deck.basin");
    String text = new String(Files.readAllBytes(basinFile.toPath()));
    // String.replace changes every match and leaves the text as it is when nothing matches; the
    // deck has one spillway, so the after text lands once, right after its block.
    Files.write(basinFile.toPath(), text.replace("Gate Coefficient: \n", "Gate Coefficient: 1.00\n")
        .replace("     Orifice Coefficient: \n", "     Orifice Coefficient: 0.70\n")
        .replace("Number Gates: \n", "Number Gates: " + gates + "\n").replace("     End Spillway:\n", "     End Spillway:\n" + after)
        .getBytes());
    manager.closeProject();
    // Cleared here so that the messages checked later come only from reopening and computing.
    ErrorProcessor.clearMessageList();
    return manager.openProject(new File(new File(dir, name), name + ".hms"), null);
  }

  private static double[] runSeries(Project project, String type)
  {
    HecTimeSeries series = new HecTimeSeries(project.runLog().findRun("Run 1").getDssFileName());
    // Element RES, the given data type, a 1HOUR interval and the run name in upper case, as the
    // run writes them.
    series.setPathname("//RES/" + type + "//1HOUR/RUN:RUN 1/");
    TimeSeriesContainer values = new TimeSeriesContainer();
    series.read(values, false);
    return values.values;
  }

  @Test
  void twoGatesEachPassTheirWidthsShareOfTheCrestAndTheirSluiceFlowAboveCrestPlusOneAndAQuarterOpenings() throws Exception
  {
    // Two gates of 25 ft open 2 ft on the 50 ft crest.
    Project project = gated("Two Gates", "SG    10                               0       2     106      25     108      10", "2", "");
    assertEquals(0, project.setCompute("Run 1", 1));
    assertEquals(0, project.compute(false));
    String messages = ErrorProcessor.messageList().toString();
    assertTrue(!messages.contains("ERROR"), messages);
    double[] outflow = runSeries(project, "OUTFLOW");
    double[] pool = runSeries(project, "ELEVATION");
    int above = 0, between = 0;
    for (int t = 0; t < outflow.length; t++)
    {
      // Each gate: up to the opening C w H^1.5 of its width w, from 1.25 openings its sluice flow Cg w h sqrt(2 g H),
      // blended between; beside it the outlet's C A sqrt(2 g H).
      double head = pool[t] - 108, ratio = head / 2;
      // For example, pool 110.25 gives head 2.25 and ratio 1.125. The crest flow is 75 × 3.375 =
      // 253.1 and the sluice flow is 50 × sqrt(144.78) = 601.6, so the blend is halfway at 427.4
      // cfs per gate.
      double crest = head > 0 ? 3.0 * 25 * Math.pow(head, 1.5) : 0, sluice = 1.0 * 25 * 2 * Math.sqrt(2 * 32.174 * head);
      double gate = ratio < 1 ? crest : ratio < 1.25 ? crest + (ratio - 1) / 0.25 * (sluice - crest) : sluice;
      above += ratio >= 1.25 ? 1 : 0;
      between += ratio > 1 && ratio < 1.25 ? 1 : 0;
      // The SL record's outlet (invert 100 ft, area 100 ft2, coefficient 0.6) plus both gates. The
      // absolute 1e-3 in the tolerance covers hours of near-zero flow.
      double byHand = 0.6 * 100 * Math.sqrt(2 * 32.174 * (pool[t] - 100)) + 2 * gate;
      assertEquals(byHand, outflow[t], byHand * 1e-4 + 1e-3, "outflow at hour " + t + ", pool " + pool[t]);
    }
    // Both counters must be positive, so the sluice branch and the blended branch are each reached
    // at least once.
    assertTrue(above > 0 && between > 0, "the pool rises over crest plus 1.25 openings and falls back: " + Arrays.toString(pool));
    manager.closeProject();
  }

  @Test
  void theGatesValuesAreWrittenInItsOwnBlockInFeetAndReadBackOnOpen() throws Exception
  {
    // The gate on the right (10 would be left), open 2 ft, invert 106 ft, 50 ft wide, 10 ft high.
    Project project = gated("Saved Gate", "SG    20                               0       2     106      50     108      10", "1", "");
    GateStructure gate = (GateStructure) ((ReservoirModel) ((BasinElement2) project.openBasin("deck").findElement("RES")).getRouteElement()).getSpillway(1);
    assertEquals(GateSide.RIGHT, gate.getSide());
    // Values are held in SI: 106 ft × 0.3048 = 32.3088 m.
    assertEquals(106 * 0.3048, gate.getGateInvertData().getSiValue().value(), 1e-9);
    assertEquals(10 * 0.3048, gate.getGateHeightData().getSiValue().value(), 1e-9);
    project.saveAll();
    String text = new String(Files.readAllBytes(new File(new File(dir, "Saved Gate"), "deck.basin").toPath()));
    // The gate's block runs from Spillway Gate up to Spillway Coefficient, which the writer puts
    // right after End Gate.
    String block = text.substring(text.indexOf("     Spillway Gate:"), text.indexOf("     Spillway Coefficient:"));
    assertEquals(String.join("\n", "     Spillway Gate: Sluice", "     Gate Control: Specified", "     Gate Opening: 2.00",
        "     Gate Coefficient: 1.00", "     Orifice Coefficient: 0.70", "     Gate Width: 50.00", "     Number Gates: 1",
        "     Flow Coefficient: 1.00", "     Coefficient Exponent: 1.00", "     Height Exponent: 1.00", "     Width Exponent: 0.50",
        "     Gate Side: RIGHT", "     Gate Invert: 106.00", "     Gate Height: 10.00", "     End Gate:", ""), block);
    manager.closeProject();
  }

  @Test
  void aSpillwayAfterTheGatedOneKeepsItsOwnCrestOnOpen() throws Exception
  {
    // The second spillway's text goes after the gated spillway's End Spillway line, so it is read
    // as spillway 2.
    Project project = gated("Two Spillways", "SG    10                               0       2     106      50     108      10", "1",
        "\n     Spillway: Broad-Crested Spillway\n     Spillway Crest Length: 20.00\n     Spillway Crest Elevation: 112.00\n"
        + "     Spillway Coefficient: 2.50\n     End Spillway:\n");
    ReservoirModel reservoir = (ReservoirModel) ((BasinElement2) project.openBasin("deck").findElement("RES")).getRouteElement();
    assertEquals("108.00 50.00 1", reservoir.getSpillway(1).getCrestElevationValue().format(2) + " "
        + reservoir.getSpillway(1).getCrestLengthValue().format(2) + " " + reservoir.getSpillway(1).getGateCount());
    // A gate count of 0 and its own 112 ft crest show that none of the first spillway's gate
    // values carried over.
    assertEquals("112.00 20.00 0", reservoir.getSpillway(2).getCrestElevationValue().format(2) + " "
        + reservoir.getSpillway(2).getCrestLengthValue().format(2) + " " + reservoir.getSpillway(2).getGateCount());
    manager.closeProject();
  }
}
