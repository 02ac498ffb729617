package hec.heclib.util;

import hec.heclib.dss.HecDataConversion;

/**
 * The unit names of a unit system.
 */
public class Unit
{
	/** The unit names of "English" or "SI" (any other name gives none). */
	public static String[] getUnitsForSystem(String system)
	{
		String s = system == null ? "" : system.trim();
		if (s.equalsIgnoreCase("English")) {
			return HecDataConversion.getUnitNames(HecDataConversion.ENGLISH);
		}
		if (s.equalsIgnoreCase("SI") || s.equalsIgnoreCase("Metric")) {
			return HecDataConversion.getUnitNames(HecDataConversion.SI);
		}
		return new String[0];
	}
}
