/*
 * Parses the keyword text that GIGridWriter produces, rebuilding a GIGrid and its GIGage list in
 * one pass. read walks the lines: while a gage block is open, each "Keyword: value" pair goes to
 * readGage, otherwise to readGrid. Comment lines pile up until the next grid keyword, and
 * attachComments then files them under the section that keyword opens. Keyword matching ignores
 * case, and unknown keywords change nothing.
 */
package hec.gageInterp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * Reads a gage interpolation control file written by GIGridWriter into a grid and its gages.
 * Comment lines ("#") are kept with the section that follows them; unknown keywords are skipped.
 */
public class GIGridReader
{
	private GIGridReader()
	{
	}

	public static GIGrid read(BufferedReader in) throws IOException
	{
		GIGrid grid = new GIGrid();
		GIGage gage = null;
		// Comment lines seen since the last grid keyword; after being handed over it is replaced
		// by a new list rather than cleared, so the list given to the grid is left untouched.
		List comments = new ArrayList();
		String line;
		while ((line = in.readLine()) != null) {
			// Trimming first means indented lines are handled like the rest and lines of only
			// spaces count as blank.
			String text = line.trim();
			if (text.length() == 0) {
				continue;
			}
			if (text.startsWith("#")) {
				// The "#" and the spaces around it are dropped, so the writer's "# text" comes
				// back as "text".
				comments.add(text.substring(1).trim());
				continue;
			}
			// Key and value come from splitting on the ":" the writer puts after each keyword,
			// both trimmed.
			String key = RMAIO.getType(text, ":").trim();
			String value = RMAIO.getParam(text, ":").trim();
			// While a gage block is open every line belongs to it, so keys that the grid also
			// uses, such as "Description", go to the gage; this test must stay ahead of the grid
			// handling.
			if (gage != null) {
				if (key.equalsIgnoreCase("End Gage")) {
					// The gage joins the grid only when its block closes, after all its fields are
					// set.
					grid.addGage(gage);
					gage = null;
				}
				else {
					readGage(gage, key, value);
				}
				continue;
			}
			// A "Gage" line opens a block, and its value is the gage name; pending comments stay
			// pending.
			if (key.equalsIgnoreCase("Gage")) {
				gage = new GIGage(grid);
				gage.setName(value);
				continue;
			}
			// Pending comments go to the section this key opens; comments seen before or inside a
			// gage block wait for the next grid key, and any still pending at the end of input are
			// dropped.
			if (comments.size() > 0) {
				attachComments(grid, key, comments);
				comments = new ArrayList();
			}
			readGrid(grid, key, value);
		}
		// A block that the input ends inside is still kept.
		if (gage != null) {
			grid.addGage(gage);
		}
		return grid;
	}

	/**
	 * Only the keyword that opens each commented section is matched; any other key, such as
	 * "Project", files the comments as project comments.
	 */
	private static void attachComments(GIGrid grid, String key, List comments)
	{
		if (key.equalsIgnoreCase("Range")) {
			grid.addRangeComments(comments);
		}
		else if (key.equalsIgnoreCase("Adjust Method")) {
			grid.addAdjustmentComments(comments);
		}
		else if (key.equalsIgnoreCase("Station DSS File")) {
			grid.addInputDSSComments(comments);
		}
		else if (key.equalsIgnoreCase("Grid Type")) {
			grid.addGridExtentComment(comments);
		}
		else if (key.equalsIgnoreCase("Output Units")) {
			grid.addOutputComments(comments);
		}
		else {
			grid.addProjectComments(comments);
		}
	}

	/**
	 * Numeric settings go through RMAIO.parseInt or parseDouble; text settings, including times
	 * and bounds, are stored as read.
	 */
	private static void readGrid(GIGrid grid, String key, String value)
	{
		if (key.equalsIgnoreCase("Project")) grid.setName(value);
		else if (key.equalsIgnoreCase("Description")) grid.setDescription(value);
		else if (key.equalsIgnoreCase("Start Time")) grid.setStartTime(value);
		else if (key.equalsIgnoreCase("End Time")) grid.setEndTime(value);
		else if (key.equalsIgnoreCase("Time Step")) grid.setTimeStep(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Interp Method")) grid.setInterpMethod(value);
		else if (key.equalsIgnoreCase("Range")) grid.setRange(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Adjust Method")) grid.setAdjustMethod(value);
		else if (key.equalsIgnoreCase("Lapse Method")) grid.setLapseMethod(value);
		else if (key.equalsIgnoreCase("Lapse Rate")) grid.setLapseRate(RMAIO.parseDouble(value));
		else if (key.equalsIgnoreCase("Station DSS File")) grid.setDssFile(value);
		else if (key.equalsIgnoreCase("Station DSS Path")) grid.setDssPath(value);
		else if (key.equalsIgnoreCase("Grid Type")) grid.setGridType(value);
		else if (key.equalsIgnoreCase("Cell Size")) grid.setCellSize(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Extent Type")) grid.setExtentType(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Origin X")) grid.setOriginX(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Origin Y")) grid.setOriginY(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Grid Rows")) grid.setGridRows(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Grid Cols")) grid.setGridCols(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Lat Bounds Min")) grid.setLatBoundsMin(value);
		else if (key.equalsIgnoreCase("Lat Bounds Max")) grid.setLatBoundsMax(value);
		else if (key.equalsIgnoreCase("Long Bounds Min")) grid.setLongBoundsMin(value);
		else if (key.equalsIgnoreCase("Long Bounds Max")) grid.setLongBoundsMax(value);
		else if (key.equalsIgnoreCase("Output Units")) grid.setOutUnits(value);
		else if (key.equalsIgnoreCase("Output Data Type")) grid.setOutDataType(value);
		else if (key.equalsIgnoreCase("Output Parameter")) grid.setOutParam(value);
		else if (key.equalsIgnoreCase("Output DSS File")) grid.setOutDssFile(value);
		else if (key.equalsIgnoreCase("Output DSS Path")) grid.setOutDssPath(value);
	}

	private static void readGage(GIGage gage, String key, String value)
	{
		// A flag is true only for "true" in any letter case; any other value, such as "yes", reads
		// as false.
		if (key.equalsIgnoreCase("Description")) gage.setDescription(value);
		else if (key.equalsIgnoreCase("Latitude")) gage.setLatitude(value);
		else if (key.equalsIgnoreCase("Longitude")) gage.setLongitude(value);
		else if (key.equalsIgnoreCase("Elevation")) gage.setElevation(RMAIO.parseDouble(value));
		else if (key.equalsIgnoreCase("DSS File")) gage.setDssFile(value);
		else if (key.equalsIgnoreCase("DSS Path")) gage.setDssPath(value);
		else if (key.equalsIgnoreCase("Time Zone")) gage.setTimezone(value);
		else if (key.equalsIgnoreCase("Daylight Savings")) gage.setUsesDaylightSavings("true".equalsIgnoreCase(value));
		else if (key.equalsIgnoreCase("Radius")) gage.setRadius(RMAIO.parseInt(value));
		else if (key.equalsIgnoreCase("Datum")) gage.setDatum(value);
		else if (key.equalsIgnoreCase("Disabled")) gage.setDisabled("true".equalsIgnoreCase(value));
	}
}
