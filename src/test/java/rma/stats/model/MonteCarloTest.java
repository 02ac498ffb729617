/*
 * Tests Monte Carlo realization tables kept in a DSS file. Input variates are drawn, saved and
 * read back by realization number, and a reopened output record writes its flag record. The
 * in-memory map and sequence tables are checked on their own. Each test that touches DSS gets its
 * own temporary folder.
 */
package rma.stats.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import hec.io.DSSIdentifier;
import rma.stats.NormalDist;

class MonteCarloTest {

    @Test
    void realizationsAreDrawnSavedAndReadBack(@TempDir File dir) {
        String file = new File(dir, "mc.dss").getAbsolutePath();
        // Every object below that reads or writes this record is built from this same file and
        // pathname.
        DSSIdentifier id = new DSSIdentifier(file, "/BASIN/OUTLET/FLOW//IR-YEAR/MC/");
        MCInputVarRealizations in = new MCInputVarRealizations("flow", id, MCVarRealizations.TBL_TYPE_SEQUENCE, false);
        NormalDist dist = new NormalDist(100.0, 10.0);
        double[] drawn = new double[200];
        // Realizations are numbered from 1, so realization r lands in drawn[r − 1].
        for (int r = 1; r <= drawn.length; r++) {
            drawn[r - 1] = in.generateVariate(r, dist);
            // Each saveVariate call stores the value just returned by generateVariate.
            in.saveVariate();
        }
        DoubleRandomTable table = in.getRandomTable();
        assertEquals(200, table.size());
        // With 200 draws, the mean of 100 and the standard deviation of 10 are each checked only
        // to within 3.
        assertEquals(100.0, table.getMean(200), 3.0);
        assertEquals(10.0, table.getStdv(200), 3.0);
        assertTrue(table.getBoundRelErrorOfMean(0.95) < 0.05);

        // A new identifier built from the same file and pathname reads the stored table back
        // without the input object.
        MCVarRealizations back = new MCVarRealizations("flow", new DSSIdentifier(file, id.getDSSPath()),
                MCVarRealizations.TBL_TYPE_SEQUENCE, true);
        assertEquals(200, back.getRandomTable().size());
        // Index 57 holds realization 58, and it matches the value drawn for it.
        assertEquals(drawn[57], back.getRandomTable().getValues()[57], 1e-9);

        MCInputVarRealizations again = new MCInputVarRealizations("flow", id, MCVarRealizations.TBL_TYPE_SEQUENCE, false);
        // A new input object on the same record returns exactly the stored value for realization
        // 4, drawn[3].
        assertEquals(drawn[3], again.generateVariate(4, dist), 0.0);
    }

    @Test
    void reopenedOutputSavesItsFlagAtTheResumedRealization(@TempDir File dir) {
        DSSIdentifier id = new DSSIdentifier(new File(dir, "mc.dss").getAbsolutePath(), "/BASIN/OUTLET/FLOW//IR-YEAR/MC/");
        MCOutputVarRealizations out = new MCOutputVarRealizations("flow", id, true, MCOutputVarRealizations.TEST_LT, 10.0, false, 0.95, 0.01);
        out.saveVariate(1, 20.0);
        out.saveVariate(2, 20.0);
        // The output record is reopened in map form. The later no-argument setVariate and
        // saveVariate calls rely on it resuming after the realizations already saved.
        MCOutputVarRealizations again = new MCOutputVarRealizations("flow", id, MCVarRealizations.TBL_TYPE_MAP, true,
                true, MCOutputVarRealizations.TEST_LT, 10.0, false, 0.95, 0.01);
        again.setVariate(5.0);
        again.saveVariate();
        // The flag record's path is the output path with " - FLAG" added to its E part.
        DSSIdentifier flagId = new DSSIdentifier(id.getFileName(), "/BASIN/OUTLET/FLOW//IR-YEAR - FLAG/MC/");
        DoubleRandomTable flags = new MCVarRealizations("flag", flagId, MCVarRealizations.TBL_TYPE_MAP, true).getRandomTable();
        assertEquals(2, flags.size());
        // The map holds two flags, and the second, at the resumed realization, is 1.0.
        assertEquals(1.0, flags.getValues()[1], 0.0);
    }

    @Test
    void mapReplacesAndSequenceFillsGaps() {
        DoubleRandomMap map = new DoubleRandomMap();
        map.add(3, 1.0);
        map.add(1, 2.0);
        // A second add at key 3 replaces 1.0 with 5.0. Values come out in key order, giving [2.0,
        // 5.0].
        map.add(3, 5.0);
        assertEquals(2, map.size());
        assertEquals(5.0, map.getValues()[1], 0.0);
        DoubleRandomSequence seq = new DoubleRandomSequence();
        // Adding at position 3 fills the earlier positions with NaN, so the size is 3.
        seq.add(3, 4.0);
        assertEquals(3, seq.size());
        assertTrue(Double.isNaN(seq.getValues()[0]));
        // 1.96 is the standard normal value that leaves 2.5% in each tail.
        assertEquals(1.96, DoubleRandomTable.zOf(0.95), 1e-3);
    }
}
