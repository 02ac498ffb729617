package hms.model.data;

import hec.heclib.dss.HecDataConversion;

/**
 * The DSS record of a time pattern (a unit hydrograph): its values and the unit system its units
 * belong to.
 */
public class TimePatternRecord extends TimePattern2
{
	/** The unit system (ParameterValue.US or SI) of the record's units. */
	public int localUnitSystem()
	{
		return HecDataConversion.getUnitSystem(units());
	}
}
