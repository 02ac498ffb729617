/*
 * Checks that the stream alignment drawing settings survive a write and a read inside a larger
 * alignment text. It also checks that the settings handed out for a map scale leave out tics past
 * their limit. The write emits its own begin and end lines. The caller reads the begin line, and
 * read then consumes through the end line, so the reader is left on the next record.
 */
package hec.map.streamAlignment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

class StreamAlignmentDrwProTest {

    @Test
    void drawingSettingsReadBackFromTheAlignmentFileAndFollowTheMapScale() throws Exception {
        StreamAlignmentDrwPro props = new StreamAlignmentDrwPro();
        props.streamColor = new Color(10, 20, 30);
        props.nameFont = new Font("Serif", Font.ITALIC, 14);
        props.drawNodes = false;
        props.ticsMaxScale = 1000;
        StringWriter text = new StringWriter();
        BufferedWriter writer = new BufferedWriter(text);
        // A line before the block plays the part of the surrounding alignment file, so the test
        // can show the block stays framed and leaves its neighbours alone.
        writer.write("Alingment Name=Main");
        writer.newLine();
        props.write(writer);
        writer.write("StreamNode=3");
        writer.newLine();
        writer.flush();

        BufferedReader reader = new BufferedReader(new StringReader(text.toString()));
        assertEquals("Alingment Name=Main", reader.readLine());
        // read expects its begin line to be taken already by the caller's loop, so it is consumed
        // here before read is called.
        assertEquals("StreamAlignDrawPropBegin", reader.readLine(), "the file's loop reads the begin line");
        StreamAlignmentDrwPro read = new StreamAlignmentDrwPro();
        read.read(reader);
        assertEquals("StreamNode=3", reader.readLine(), "reading stops after the end line");

        assertEquals(new Color(10, 20, 30), read.streamColor);
        assertEquals(new Font("Serif", Font.ITALIC, 14), read.nameFont);
        // With ticsMaxScale 1000, scale 500 is within the limit and scale 5000 is past it, so only
        // the near settings draw tics.
        StreamAlignmentDPData near = read.getDrawingProperties(500);
        StreamAlignmentDPData far = read.getDrawingProperties(5000);
        // drawNodes set to false carries over at every scale.
        assertFalse(near.isDrawNodes());
        assertTrue(near.isDrawTics());
        assertFalse(far.isDrawTics(), "tics are left out beyond their map scale");
        assertFalse(far.isDrawTicLabels(), "no tic labels without tics");
        assertTrue(far.isDrawJunctions());
    }
}
