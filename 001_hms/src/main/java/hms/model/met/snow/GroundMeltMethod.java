package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.InternalValue;

/**
 * An enumeration class for Ground Melt Method
 */
public enum GroundMeltMethod implements InternalValue
{
	/**
	 * An annual pattern.
	 */
	ANNUAL_PATTERN		("Annual Pattern", "GMAnnualPatternKey"),

	/**
	 * A fixed value
	 */
	FIXED_VALUE			("Fixed Value", "GMFixedValueKey"),

	/**
	 * Represents an undefined value.
	 * This can be used when a flag is needed or
	 * the value hasn't been set.
	 */
	UNDEFINED			("Undefined", "UndefinedValueKey");

	/**
	 * Both values are fixed per constant; only the display key goes through the resource lookup.
	 */
	private String internalString;
	private String displayKey;

	/**
	 * Constructor.  Must specify the internal and display string values.
	 * @param internalString The internal string value.
	 * @param displayKey The display string key
	 */
	private GroundMeltMethod(String internalString, String displayKey)
	{
		this.internalString = internalString;
		this.displayKey = displayKey;
	}

	public String getDisplayString()
	{
		return ResourceLoader.getString(displayKey);
	}

	@Override
	public String getInternalString()
	{
		return internalString;
	}

	/**
	 * Boolean function return true (default) unless this object represents an undefined value.
	 * @return boolean Return false only if this represents "Undefined".
	 */
	@Override
	public boolean isDefined()
	{
		// UNDEFINED is the only constant that reports itself as not defined.
		if(this != UNDEFINED)
			return true;
		return false;

	}

	/**
	 * Matching ignores case. An unknown or null string returns UNDEFINED, never null.
	 */
	public static GroundMeltMethod fromInternalString(String internalString)
	{
		for(GroundMeltMethod method : values())
		{
			if(method.getInternalString().equalsIgnoreCase(internalString))
				return method;
		}
		return UNDEFINED;
	}

	/**
	 * Compares against the resource text for the current display key, so a match depends on the
	 * loaded resources. No match returns UNDEFINED.
	 */
	public static GroundMeltMethod fromDisplayString(String displayString)
	{
		for(GroundMeltMethod method : values())
		{
			if(method.getDisplayString().equalsIgnoreCase(displayString))
				return method;
		}
		return UNDEFINED;
	}
}
