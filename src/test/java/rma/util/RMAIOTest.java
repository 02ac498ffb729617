/*
 * Tests the text helpers: key/value splitting, number parsing with fallbacks, number formatting,
 * color strings, writing a line, and path splitting, joining and relating, using paths under the
 * temp folder with the platform separator.
 */
package rma.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.io.StringWriter;
import java.io.BufferedWriter;

import org.junit.jupiter.api.Test;

class RMAIOTest {

    @Test
    void keyValueLinesAndNumbersParseWithFallbacks() throws Exception {
        // Splits at the delimiter and trims both parts; a line without the delimiter gives an
        // empty parameter.
        assertEquals("Mean", RMAIO.getType("Mean: 2.5", ":"));
        assertEquals("2.5", RMAIO.getParam("Mean: 2.5", ":"));
        assertEquals("", RMAIO.getParam("NoDelimiter", "="));
        // With no default, a failed parse gives Integer.MIN_VALUE; with a default, surrounding
        // spaces are trimmed and " 7 " gives 7.
        assertEquals(Integer.MIN_VALUE, RMAIO.parseInt("x"));
        assertEquals(7, RMAIO.parseInt(" 7 ", 0));
        assertEquals(-1.0, RMAIO.parseDouble("bad", -1.0));
        // An empty string parses to a value that isValidValue rejects.
        assertFalse(RMAConst.isValidValue(RMAIO.parseDouble("")));
        // Trailing zeros are dropped: 2.50 to 3 places gives "2.5", and 3.0 gives "3".
        assertEquals("2.5", RMAIO.setPrecision2(2.50, 3));
        assertEquals("3", RMAIO.setPrecision2(3.0, 2));
        assertEquals(new Color(1, 2, 3), RMAIO.parseRGBString(RMAIO.getRGBString(new Color(1, 2, 3))));
        StringWriter sw = new StringWriter();
        BufferedWriter bw = new BufferedWriter(sw);
        // fout writes the text plus the platform line separator and reports success.
        assertTrue(RMAIO.fout(bw, "a=1"));
        bw.flush();
        assertEquals("a=1" + System.lineSeparator(), sw.toString());
    }

    @Test
    void pathsSplitJoinAndRelate() {
        String dir = new File(System.getProperty("java.io.tmpdir"), "proj").getAbsolutePath();
        String file = dir + File.separator + "maps" + File.separator + "basin.shp";
        assertEquals("basin.shp", RMAIO.getFileFromPath(file));
        assertEquals("basin", RMAIO.getFileNameNoExtension(file));
        assertEquals(".shp", RMAIO.getFileExtension(file));
        // The relative path uses the platform separator, while makeAbsolutePath also accepts
        // forward slashes.
        assertEquals("maps" + File.separator + "basin.shp", RMAIO.getRelativePath(dir, file));
        assertTrue(RMAIO.isRelativePathTo(dir, file));
        assertTrue(RMAIO.pathsEqual(file, RMAIO.makeAbsolutePath(dir, "maps/basin.shp")));
        // The space becomes an underscore.
        assertEquals("My_Project", RMAIO.userNameToFileName("My Project"));
    }
}
