package hec.heclib.dss;

/**
 * How the values of a time series relate to time: instantaneous values, instantaneous
 * cumulative values, period averages and period cumulative totals.
 */
public enum DssDataType
{
	INST_VAL(0, "INST-VAL"),
	INST_CUM(1, "INST-CUM"),
	PER_AVER(2, "PER-AVER"),
	PER_CUM(3, "PER-CUM"),
	PER_MAX(4, "PER-MAX"),
	PER_MIN(5, "PER-MIN");

	private final int _value;
	private final String _name;

	DssDataType(int value, String name)
	{
		_value = value;
		_name = name;
	}

	public int value()
	{
		return _value;
	}

	public String toString()
	{
		return _name;
	}

	public static DssDataType fromInt(int value)
	{
		for (DssDataType t : values()) {
			if (t._value == value) {
				return t;
			}
		}
		return null;
	}

	/** Reads "INST-VAL", "PER-AVER" and the like, case and separator aside; null if unknown. */
	public static DssDataType fromString(String text)
	{
		if (text == null) {
			return null;
		}
		String s = text.trim().toUpperCase().replace('_', '-');
		for (DssDataType t : values()) {
			if (t._name.equals(s)) {
				return t;
			}
		}
		return null;
	}
}
