package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * This class specifies the specific types of the parameters that are used in a
 * Temperature Index Elevation Band method snow subbasin computation element.
 */
public enum TemperatureIndexElevationBandParameterType implements ParameterType
{
	// initial cold content
	INITIAL_COLD_CONTENT ( "Initial Cold Content", "TIInitialColdContent" ),
	// cold content ati
	COLD_CONTENT_ATI ( "Cold Content ATI", "TIColdContentATI" ),
	// liquid water content
	LIQUID_WATER_CONTENT ( "Liquid Water Content", "TILiquidWaterContent" ),
	// melt rate ati
	MELT_RATE_ATI ( "Melt Rate ATI", "TIMeltRateATI" ),
	// snow water equivalent
	SWE ( "Snow Water Equivalent", "TISnowWaterEquivalent" ),
	/**
	 * This is the undefined enumeration
	 */
	UNDEFINED ( "Undefined", "UndefinedParameterKey" );

	/**
	 * Set once in the constructor. internalNameText also feeds noBlanksNameText, so editing a
	 * constant's name changes what fromNoBlanksString accepts.
	 */
	private String internalNameText;
	private String noBlanksNameText;
	private String lookupKey;

	/**
	 * The constructor that initializes the string name for the enumeration
	 * 
	 * @param name
	 *         the name for the enumeration
	 * @param key
	 *         the lookup key of the display string
	 */
	TemperatureIndexElevationBandParameterType( String name, String key )
	{
		internalNameText = name;
		lookupKey = key;
		noBlanksNameText = NameUtil.removeBlanks( name );
	}

	/**
	 * The name for the internal identifier of the parameter type
	 * 
	 * @return the name of the parameter type
	 */
	@Override
	public String internalName()
	{
		return internalNameText;
	}

	public String noBlanksName()
	{
		return noBlanksNameText;
	}

	/**
	 * With the prefix, the result is the "TI_Name" string, then " - ", then this type's string.
	 * Without it, only this type's string is returned.
	 */
	@Override
	public String getDisplayString( boolean includePrefix )
	{
		String displayString;
		if ( includePrefix )
			displayString = ResourceLoader.getString( "TI_Name" ) + " - ";
		else
			displayString = "";
		return displayString.concat( ResourceLoader.getString( lookupKey ) );
	}

	/**
	 * The method for the parameter data type
	 * 
	 * @return the method for the parameter data type
	 */
	@Override
	public ComputationMethod method()
	{
		// Reports the temperature index method, the same value TemperatureIndexParameterType
		// reports.
		return SnowMethod.TEMPERATURE_INDEX;
	}

	/**
	 * Matching ignores case. A null or unmatched name gives UNDEFINED rather than an exception.
	 */
	public static TemperatureIndexElevationBandParameterType fromNoBlanksString( String name )
	{
		for ( TemperatureIndexElevationBandParameterType type : values() )
		{
			if ( type.noBlanksName().equalsIgnoreCase( name ) )
			{
				return type;
			}
		}
		return UNDEFINED;
	}
}
