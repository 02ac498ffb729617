/*
 * Tests how a two-color contour maps values to colors, clamping and clipping them, and checks that
 * its settings survive a write and read through text. It also tests parsing relative time
 * intervals such as "1wk" and "3dy", stepping them forward and back, and rejecting an unknown
 * unit.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class ColorContourTest {

    @Test
    void contourScalesClampsAndReadsBack() throws Exception {
        TwoColorColorContour cc = new TwoColorColorContour();
        cc.setMinColor(Color.white);
        cc.setMaxColor(Color.blue);
        cc.setMinValue(0.0);
        cc.setMaxValue(10.0);
        // A value below the minimum clamps to the minimum color.
        assertEquals(Color.white, cc.getColor(-5.0));
        assertEquals(Color.blue, cc.getColor(10.0));
        // 5 lies halfway between 0 and 10, so red and green fall from 255 halfway towards 0
        // (127.5, rounded to 128) while blue stays 255.
        assertEquals(new Color(128, 128, 255), cc.getColor(5.0));
        // With the maximum clipped at 5 and scaled to clipping, 5 becomes the top of the scale and
        // gets the full max color, while the max value stays 10.
        cc.setMaxClipping(new Clipping(5.0, true));
        cc.setScaleToClipping(true);
        assertEquals(Color.blue, cc.getColor(5.0));

        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        cc.write(bw);
        // The test writes END_LINE itself after the contour's output; reading "Next=1" afterwards
        // shows that read consumes through the end marker and no further.
        bw.write(ColorContour.END_LINE);
        bw.newLine();
        bw.write("Next=1");
        bw.flush();
        TwoColorColorContour back = new TwoColorColorContour();
        BufferedReader br = new BufferedReader(new StringReader(sw.toString()));
        back.read(br);
        assertEquals("Next=1", br.readLine());
        assertEquals(Color.blue, back.getColor(5.0));
        assertEquals(10.0, back.getMaxValue(), 0.0);
    }

    @Test
    void relativeIntervalsMoveByTheirLength() throws Exception {
        RelativeTimeInterval week = new RelativeTimeInterval("1wk");
        // A week is 7 × 86,400,000 ms, so starting one week before 1000 ms, the next interval is
        // 1000.
        assertEquals(1000L, week.getNextInterval(1000L - 7 * 86400000L));
        RelativeTimeInterval days = new RelativeTimeInterval("3dy");
        assertEquals(3, days.getLength());
        // "3dy" has length 3, and the previous interval from 0 is three days earlier.
        assertEquals(-3 * 86400000L, days.getPreviousInterval(0L));
        boolean refused = false;
        try {
            new RelativeTimeInterval("2xx");
        } catch (IllegalTimeIntervalTypeException e) {
            refused = true;
        }
        assertTrue(refused);
    }
}
