package hec.gfx2d;

import java.io.BufferedWriter;
import java.util.Map;

/**
 * The plot property defaults a program uses: a table of default values by key, and where each
 * plot component's defaults file is written and read.
 */
public interface PlotDefaults
{
	Map getDefaultsTable();

	/** A writer for the defaults file of plotClass, or null. */
	BufferedWriter getBufferedWriter(Class plotClass);

	/** Reads the defaults file of plotClass into the table; false where there is none. */
	boolean loadPlotComponentDefaults(Class plotClass);
}
