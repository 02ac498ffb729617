package ralmeZo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import org.junit.jupiter.api.Test;

class ComputeRoutinesTest
{
  /** A flood wave through a trapezoidal reach keeps its volume and arrives later and lower. */
  @Test
  void kinematicWaveConservesVolumeAndDelaysThePeak()
  {
    int n = 48;
    double[] inflow = new double[n];
    for (int j = 0; j < n; j++)
      inflow[j] = j < 10 ? 10 + j * 20 : Math.max(10, 210 - (j - 10) * 10);
    double[] nodes = {10, 10, 10, 10, 10, 10};
    double[] outflow = new double[n];
    doubleContainer[] c = new doubleContainer[9];
    for (int i = 0; i < 9; i++)
      c[i] = new doubleContainer();
    int[] status = new int[1];
    RouteKinematicWave.a(0, 0.0, 0.0);
    RouteKinematicWave.a(60, 10000, 0.001, 0.04, "TRAP", 20, 2, 5, 6, false, nodes, new double[6],
        n, inflow, new double[n], outflow, new double[n], c[0], c[1], c[2], c[3], c[4], c[5], c[6],
        c[7], c[8], new StringBuffer(), status);
    assertEquals(0, status[0]);
    double balance = c[7].value + c[5].value - c[8].value - c[6].value;
    assertTrue(Math.abs(balance) / c[5].value < 0.01);
    assertTrue(outflow[10] < inflow[10]);
    assertTrue(outflow[11] > outflow[9]);
  }

  /** The frequency storm holds the area-reduced depth of its duration, peaking where asked. */
  @Test
  void frequencyStormTotalAndPeak()
  {
    double[] depths = {10, 20, 40, 50, 55, 65, 75, 90, 100, 120, 140, 150};
    double[] precip = new double[30];
    intContainer count = new intContainer();
    int status = FreqBasedHypStorm.a(60, 0, 0.0, 8, depths, 50, 30, count, precip,
        new StringBuffer());
    assertEquals(0, status);
    assertEquals(25, count.value);
    double sum = 0.0;
    double peak = 0.0;
    int at = 0;
    for (int i = 0; i < count.value; i++) {
      sum += precip[i];
      if (precip[i] > peak) {
        peak = precip[i];
        at = i;
      }
    }
    assertEquals(90.0, sum, 1e-6);
    assertEquals(40.0, peak, 1e-6);
    assertEquals(13, at);
  }

  /** A 12-hour step of the standard project storm takes both 6-hour periods of the largest day it spans. */
  @Test
  void standardProjectStormKeepsItsTotalAtTwelveHourSteps()
  {
    double[] values = new double[9];
    intContainer count = new intContainer();
    assertEquals(0, StandardProjectStorm.a(720, 10.0, 1.0, 100.0, false, 9, count, values,
        new StringBuffer()));
    double sum = 0.0;
    for (int i = 1; i < count.value; i++)
      sum += values[i];
    assertEquals(10.0, sum, 1e-9);
    assertEquals(6.5 * (0.12 + 0.18), values[5], 1e-9);
  }

  /** Gage distances for the inverse-distance weights are great-circle kilometres. */
  @Test
  void gageDistanceIsGreatCircleKilometres()
  {
    double[] km = new double[1];
    Util.a(40.0, -105.0, 41.0, -105.0, km);
    assertEquals(111.2, km[0], 0.1);
    Util.a(0.0, 10.0, 0.0, 11.0, km);
    assertEquals(111.2, km[0], 0.1);
  }

  /**
   * A prepared card carries the identifier of the card after it (which closes an element's group
   * of cards) and its fields at the columns the importer reads: field i at 9 + 8i.
   */
  @Test
  void preparedCardsNameTheirSuccessorAndAlignTheirFields() throws Exception
  {
    java.io.File dir = java.nio.file.Files.createTempDirectory("deck").toFile();
    java.io.File deck = new java.io.File(dir, "deck.ihc");
    java.io.File out = new java.io.File(dir, "deck.tmp");
    java.nio.file.Files.write(deck.toPath(), java.util.Arrays.asList(
        "ID  Upper Creek", "* a comment", "it    60 01JAN00    0000", "KK  SUB1", "BA    10", "ZZ"));
    assertEquals(0, Hec1Preprocessor.preprocess(deck.getPath(), out.getPath()));
    java.util.List cards = java.nio.file.Files.readAllLines(out.toPath());
    assertEquals(5, cards.size());
    String it = (String) cards.get(1);
    assertEquals("KKIT", it.substring(5, 9));
    assertEquals("60", it.substring(9, 17).trim());
    assertEquals("01JAN00", it.substring(17, 25).trim());
    assertEquals("ZZBA", ((String) cards.get(3)).substring(5, 9));
    assertEquals("  ZZ", ((String) cards.get(4)).substring(5, 9));
  }
}
