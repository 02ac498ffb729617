/*
 * Writes a small grid-cell file into a temporary directory, reads it back through GridCellFile,
 * and checks that each subbasin block keeps its cells with their values taken in the column order
 * the first line names.
 */
package hec.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GridCellFileTest
{
	@Test
	void readsTheBasinsAndCellsInTheOrderTheParameterLineGives(@TempDir Path dir) throws IOException
	{
		File f = dir.resolve("cells.mod").toFile();
		try (FileWriter w = new FileWriter(f)) {
			// The second subbasin has no End: line, so the file ends inside its block; the last
			// assertion expects that block to be read anyway.
			w.write("Parameter Order: Area Xcoord Ycoord TravelLength\n"
					+ "Subbasin: 85\n  GridCell: 1.5 629 310 91.26\n  GridCell: 2.0 630 310 90.90\nEnd:\n"
					+ "Subbasin: 86\n  GridCell: 0.5 1 2 3.0\n");
		}
		GridCellFile file = new GridCellFile();
		assertTrue(file.readFile(new Identifier(f.getPath(), new HecFileImpl(f.getPath()))));
		assertEquals(2, file.size());
		GridCellFileEntry basin = file.getEntry("85");
		assertEquals(2, basin.getNumberOfCells());
		// The total area is the sum of the cell areas, 1.5 + 2.0 = 3.5.
		assertEquals(3.5, basin.getTotalArea(), 1e-9);
		GridCellFileEntry.GridCell cell = basin.getGridCells().get(1);
		// Area comes first in the parameter line, so 630, the second number of the second cell, is
		// its Xcoord.
		assertEquals(630, cell.x);
		assertEquals(90.90, cell.travelLength, 1e-9);
		assertEquals(1, file.getEntry("86").getNumberOfCells());
	}
}
