/*
 * Round-trips a gage interpolation control file: a grid with timing, range, extent and output
 * settings, a range comment and one disabled gage is written by GIGridWriter into an in-memory
 * string, then read back by GIGridReader and compared field by field.
 */
package hec.gageInterp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class GIGridReaderTest {

    @Test
    void controlFileReadsBackAsWritten() throws Exception {
        GIGrid grid = new GIGrid();
        grid.setName("Basin");
        grid.setStartTime("01Jan2005 0100");
        grid.setInterpMethod("ID2W");
        grid.setRange(40000);
        grid.setExtentType(GIGrid.GRID_EXTENT_TYPE);
        grid.setOriginX(-20);
        grid.setGridRows(12);
        grid.setOutDssPath("/SHG/BASIN/PRECIP///GAGEINTERP/");
        // The comment list must read back equal to this one-element list.
        grid.addRangeComments(Arrays.asList("search radius in meters"));
        GIGage gage = new GIGage(grid);
        gage.setName("G1");
        gage.setLatitude("38.5");
        gage.setElevation(120.5);
        gage.setDisabled(true);
        grid.addGage(gage);

        StringWriter text = new StringWriter();
        GIGridWriter.write(new BufferedWriter(text), grid);
        // The reader parses exactly the text the writer produced, with no file on disk.
        GIGrid read = GIGridReader.read(new BufferedReader(new StringReader(text.toString())));

        assertEquals("Basin", read.getName());
        // Compares the value() of each start time rather than the time objects themselves.
        assertEquals(grid.getStartTime().value(), read.getStartTime().value());
        assertEquals(40000, read.getRange());
        assertEquals(GIGrid.GRID_EXTENT_TYPE, read.getExtentType());
        assertEquals(-20, read.getOriginX());
        assertEquals(12, read.getGridRows());
        assertEquals("/SHG/BASIN/PRECIP///GAGEINTERP/", read.getOutDssPath());
        assertEquals(Arrays.asList("search radius in meters"), read.getRangeComments());
        assertEquals(1, read.getGages().size());
        GIGage g = (GIGage) read.getGages().get(0);
        assertEquals("G1", g.getName());
        assertEquals("38.5", g.getLatitude());
        assertEquals(120.5, g.getElevation(), 0.0);
        assertTrue(g.isDisabled());
        // The read gage must point to the grid the reader returned, not the original one.
        assertEquals(read, g.getGrid());
    }
}
