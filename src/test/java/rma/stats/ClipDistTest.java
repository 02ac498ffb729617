/*
 * Tests clipped distributions, the inverse CDFs of several distributions, and DiscreteDist. A
 * clipped distribution's min and max values are turned into probabilities from its underlying
 * distribution, and its CDF is rescaled to run from 0 at the min to 1 at the max. The clone test
 * checks that those probabilities follow parameters changed after cloning.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class ClipDistTest {

    @Test
    void clippedNormalKeepsItsRangeAndReadsBack() throws Exception {
        NormalClipDist d = new NormalClipDist(10.0, 2.0);
        d.getClipData().setMinVal(8.0);
        d.getClipData().setMaxVal(14.0);
        // The min probability equals the unclipped normal's CDF at 8, which is one standard
        // deviation below the mean, about 0.159.
        assertEquals(new NormalDist(10.0, 2.0).getCDF(8.0), d.getClipData().getMinProb(), 1e-12);
        assertEquals(0.0, d.getCDF(8.0), 1e-9);
        assertEquals(1.0, d.getCDF(14.0), 1e-9);
        double x = d.invCDF(0.5);
        assertTrue(x > 8.0 && x < 14.0);
        assertEquals(0.5, d.getCDF(x), 1e-6);
        // Both bounds are printed with the format passed in.
        assertEquals("Min=8.0,Max=14.0", d.getSummaryClip("%.1f"));

        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        d.write(bw);
        bw.flush();
        NormalClipDist back = new NormalClipDist();
        BufferedReader br = new BufferedReader(new StringReader(sw.toString()));
        // The first line written is skipped before read() takes the rest.
        br.readLine();
        back.read(br);
        assertEquals(10.0, back.getMean(), 0.0);
        assertTrue(back.getClipData().hasMinClip() && back.getClipData().hasMaxClip());
        // The max probability of the read-back distribution matches the original's to 1e-12.
        assertEquals(d.getClipData().getMaxProb(), back.getClipData().getMaxProb(), 1e-12);
    }

    @Test
    void aCloneDerivesItsClipBoundsFromItsOwnParameters() {
        UnifClipDist u = (UnifClipDist) new UnifClipDist(0.0, 10.0).clone();
        // With the uniform range now 0 to 20, a min of 5 is at (5 − 0) / 20 = 0.25, and invCDF(0)
        // returns the clip bound 5.
        u.setRight(20.0);
        u.getClipData().setMinVal(5.0);
        assertEquals(0.25, u.getClipData().getMinProb(), 1e-12);
        assertEquals(5.0, u.invCDF(0.0), 1e-12);
        TriangClipDist t = (TriangClipDist) new TriangClipDist(0.0, 5.0, 10.0).clone();
        // With left 0, peak 10 and right 20 the triangle is symmetric, so a min at the peak 10 is
        // at probability 0.5.
        t.setPeak(10.0);
        t.setRight(20.0);
        t.getClipData().setMinVal(10.0);
        assertEquals(0.5, t.getClipData().getMinProb(), 1e-12);
        NormalClipDist n = (NormalClipDist) new NormalClipDist(10.0, 2.0).clone();
        // A min at the new mean of 20 is at probability 0.5.
        n.setMean(20.0);
        n.getClipData().setMinVal(20.0);
        assertEquals(0.5, n.getClipData().getMinProb(), 1e-6);
        LogNormalClipDist l = (LogNormalClipDist) new LogNormalClipDist(0.0, 1.0).clone();
        // With a mean of ln equal to 1, the median is e, so a min of e is at probability 0.5.
        l.setMeanOfLn(1.0);
        l.getClipData().setMinVal(Math.E);
        assertEquals(0.5, l.getClipData().getMinProb(), 1e-6);
    }

    @Test
    void inverseCdfsFindTheQuantileOfLargeMeansSmallRatesAndTables() {
        // At a mean of 1e8 the median must still come back within 1e-6.
        assertEquals(1e8, new NormalDist(1e8, 1.0).invCDF(0.5), 1e-6);
        // For mean 0.1, P(0) = e^−0.1 ≈ 0.905, which is below 0.95, and P(≤1) ≈ 0.995, so the 0.95
        // quantile is 1.
        assertEquals(1, new PoissonDist(0.1).invCDF(0.95));
        // Values 0 and 10 have cumulative probabilities 0.2 and 1.0. 0.4 lies (0.4 − 0.2) / 0.8 =
        // 0.25 of the way between them, giving 2.5.
        TableDist t = new TableDist(new double[] {0.0, 10.0}, new double[] {0.2, 1.0});
        assertEquals(2.5, t.invCDF(0.4), 1e-12);
    }

    @Test
    void discreteDistPicksItemsByCumulativeWeight() {
        DiscreteDist<String> d = new DiscreteDist<String>();
        // An empty distribution gives index −1.
        assertEquals(-1, d.invCDFidx(0.5));
        d.add("low", 1.0);
        d.add("mid", 2.0);
        d.add("high", 1.0);
        // Weights 1, 2, 1 sum to 4, so the cumulative bounds are 0.25, 0.75 and 1.0. A probability
        // of exactly 0.25 stays on the first item, and 0.26 moves to the second.
        assertEquals(0, d.invCDFidx(0.25));
        assertEquals(1, d.invCDFidx(0.26));
        assertEquals("high", d.invCDF(0.99));
        assertEquals(0.5, d.getProb(1), 1e-12);
    }
}
