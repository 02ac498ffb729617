package hec.lang;

import hec.heclib.dss.DSSPathname;

import java.util.Vector;

/**
 * Pathname text helpers.
 */
public class DSSPathString
{
	/** The six parts (A to F) of a pathname, or null when the text is no pathname. */
	public static String[] parsePathname(String pathname)
	{
		Vector parts = DSSPathname.parseDssPath(pathname);
		return parts == null ? null : (String[])parts.toArray(new String[6]);
	}
}
