/*
 * Serializes a GIGrid and its gages to the keyword text that GIGridReader parses. write emits the
 * grid sections in a fixed order, each preceded by its comment list, then one block per gage from
 * "Gage:" to "End Gage:", and flushes. line drops null values, so unset settings disappear from
 * the output, and time turns HecTime settings into text or null. The order of calls inside write
 * fixes the layout the reader relies on to attach comments.
 */
package hec.gageInterp;

import hec.heclib.util.HecTime;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import rma.util.RMAConst;

/**
 * Writes a gage interpolation grid as the control file of the interpolation program: one
 * "Keyword: value" line per setting, each section after its comment lines, then one block per
 * gage from "Gage:" to "End Gage:". GIGridReader reads it back.
 */
public class GIGridWriter
{
	private GIGridWriter()
	{
	}

	public static void write(BufferedWriter out, GIGrid grid) throws IOException
	{
		// Each comment list goes just before the keyword the reader uses to pick its section, so
		// moving a line away from its comments changes where they are read back.
		comments(out, grid.getProjectComments());
		line(out, "Project", grid.getName());
		line(out, "Description", grid.getDescription());
		line(out, "Start Time", time(grid.getStartTime()));
		line(out, "End Time", time(grid.getEndTime()));
		line(out, "Time Step", Integer.toString(grid.getTimeStep()));
		line(out, "Interp Method", grid.getInterpMethod());
		comments(out, grid.getRangeComments());
		// Integer.MIN_VALUE marks an unset range, which is left out rather than written as a
		// number.
		if (grid.getRange() != Integer.MIN_VALUE) {
			line(out, "Range", Integer.toString(grid.getRange()));
		}
		comments(out, grid.getAdjustmentComments());
		line(out, "Adjust Method", grid.getAdjustMethod());
		line(out, "Lapse Method", grid.getLapseMethod());
		line(out, "Lapse Rate", Double.toString(grid.getLapseRate()));
		comments(out, grid.getInputDSSComments());
		line(out, "Station DSS File", grid.getDssFile());
		line(out, "Station DSS Path", grid.getDssPath());
		comments(out, grid.getGridExtentComment());
		line(out, "Grid Type", grid.getGridType());
		line(out, "Cell Size", Integer.toString(grid.getCellSize()));
		line(out, "Extent Type", Integer.toString(grid.getExtentType()));
		// Only the fields of the chosen extent type are written: origin and size for
		// GRID_EXTENT_TYPE, latitude and longitude bounds for BOUNDS_EXTENT_TYPE, and neither for
		// any other type.
		if (grid.getExtentType() == GIGrid.GRID_EXTENT_TYPE) {
			line(out, "Origin X", Integer.toString(grid.getOriginX()));
			line(out, "Origin Y", Integer.toString(grid.getOriginY()));
			line(out, "Grid Rows", Integer.toString(grid.getGridRows()));
			line(out, "Grid Cols", Integer.toString(grid.getGridCols()));
		}
		else if (grid.getExtentType() == GIGrid.BOUNDS_EXTENT_TYPE) {
			line(out, "Lat Bounds Min", grid.getLatBoundsMin());
			line(out, "Lat Bounds Max", grid.getLatBoundsMax());
			line(out, "Long Bounds Min", grid.getLongBoundsMin());
			line(out, "Long Bounds Max", grid.getLongBoundsMax());
		}
		comments(out, grid.getOutputComments());
		line(out, "Output Units", grid.getOutUnits());
		line(out, "Output Data Type", grid.getOutDataType());
		line(out, "Output Parameter", grid.getOutParam());
		line(out, "Output DSS File", grid.getOutDssFile());
		line(out, "Output DSS Path", grid.getOutDssPath());
		// Gages come after every grid setting, since inside a block the reader sends all keys to
		// the gage.
		List gages = grid.getGages();
		for (int i = 0; i < gages.size(); i++) {
			GIGage gage = (GIGage)gages.get(i);
			line(out, "Gage", gage.getName());
			line(out, "Description", gage.getDescription());
			line(out, "Latitude", gage.getLatitude());
			line(out, "Longitude", gage.getLongitude());
			// Elevation and radius are written only when RMAConst.isValidValue accepts them.
			if (RMAConst.isValidValue(gage.getElevation())) {
				line(out, "Elevation", Double.toString(gage.getElevation()));
			}
			line(out, "DSS File", gage.getDssFile());
			line(out, "DSS Path", gage.getDssPath());
			line(out, "Time Zone", gage.getTimezone());
			line(out, "Daylight Savings", Boolean.toString(gage.usesDaylightSavings()));
			if (RMAConst.isValidValue(gage.getRadius())) {
				line(out, "Radius", Integer.toString(gage.getRadius()));
			}
			line(out, "Datum", gage.getDatum());
			line(out, "Disabled", Boolean.toString(gage.isDisabled()));
			// The closing marker carries no value; the reader matches its key "End Gage" and adds
			// the gage then.
			out.write("End Gage:");
			out.newLine();
		}
		out.flush();
	}

	private static String time(HecTime t)
	{
		// A missing or undefined time gives null, so line leaves the setting out; otherwise
		// date(4) and hourMinutes are joined by a space.
		return t == null || !t.isDefined() ? null : t.date(4) + " " + t.hourMinutes();
	}

	private static void comments(BufferedWriter out, List comments) throws IOException
	{
		// A null list writes nothing.
		for (int i = 0; comments != null && i < comments.size(); i++) {
			out.write("# " + comments.get(i));
			out.newLine();
		}
	}

	/** Writes "Keyword: value"; a null value (an unset setting) is left out. */
	private static void line(BufferedWriter out, String keyword, String value) throws IOException
	{
		if (value == null) {
			return;
		}
		// Newlines become spaces so each value stays on the single line the reader parses, e.g. a
		// two-line description becomes one line.
		out.write(keyword + ": " + value.replace('\n', ' '));
		out.newLine();
	}
}
