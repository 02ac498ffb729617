package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * This class specifies the specific types of the parameters that are used in a
 * Temperature Index method snow subbasin computation element.
 */
public enum TemperatureIndexParameterType implements ParameterType
{
	///////////////////////////////////////////////////////////////////////
	// Keys look up the display strings

	/** base temperature */
	BASE_TEMPERATURE ( "Base Temperature", "TIBaseTemperature" ),
	/** Cold Content ATI Decay Factor */
	CC_ATI_DECAY_FACTOR ( "Cold Content ATI Decay Factor", "TICcAtiDecayFactor" ),
	/** Cold Content ATI Snow Rate Limit */
	CC_ATI_SNOW_LIMIT ( "Cold Content ATI Snow Rate Limit", "TICcAtiSnowLimit" ),
	/** Dry melt limit */
	DRY_MELT_PRECIP_LIMIT ( "Dry Melt Rain Rate Limit", "TIDryMeltPrecipLimit" ),
	/** elevation evaporation lookup table name */
	ELEVATION_EVAPORATION_TABLE ( "Elevation-Pecent Evaporation Table Name",
			"TIElevationEvaporationTable" ),
	/** evaporation pattern name */
	EVAPORATION_PATTERN ( "Percent Evaporation Pattern Name", "TIEvaporationPattern" ),
	/** ground melt method */
	GROUND_MELT_METHOD ( "Ground Melt Method", "TIGroundMeltMethod" ),
	/** ground melt pattern name */
	GROUND_MELT_PATTERN ( "Ground Melt Pattern Name", "TIGroundMeltPattern" ),
	/** ground melt rate */
	GROUND_MELT_RATE ( "Ground Melt Rate", "TIGroundMeltRate" ),
	/** interception capacity */
	INTERCEPTION_CAPACITY ( "Interception Capacity", "TIInterceptionCapacity" ),
	/** interception capacity pattern name */
	INTERCEPTION_CAPACITY_PATTERN ( "Interception Capacity Pattern Name",
			"TIInterceptionCapacityPattern" ),
	/** snow elevation lapse rate */
	LAPSE_RATE ( "Lapse Rate", "TILapseRate" ),
	/** Liquid Water Holding Capacity */
	LIQUID_WATER_CAPACITY ( "Liquid Water Holding Capacity", "TILiquidWaterCapacity" ),
	/** Melt Rate Pattern Name */
	MELT_RATE_PATTERN ( "Percent Melt Rate Pattern Name", "TIMeltRatePattern" ),
	/** Melt Rate ATI - Cold Rate curve name */
	MR_ATI_COLD_RATE_TABLE ( "Melt Rate ATI-Cold Rate Table Name", "TIMrAtiColdRateTable" ),
	/** Melt Rate ATI Decay Factor */
	MR_ATI_DECAY_FACTOR ( "Melt Rate ATI Decay Factor", "TIMrAtiDecayFactor" ),
	/** Melt Rate ATI - Melt Rate curve name */
	MR_ATI_MELT_RATE_TABLE ( "Melt Rate ATI-Melt Rate Table Name", "TIMrAtiMeltRateTable" ),
	/** precipitation percent evaporation lookup table name */
	PRECIP_EVAPORATION_TABLE ( "Precip-Percent Evaporation Table Name",
			"TIPrecipEvaporationTable" ),
	/** precipitation temperature */
	PX_TEMPERATURE ( "Snow vs Rain Temperature", "TIPxTemperature" ),
	/** rain melt rate */
	RAIN_MELT_RATE ( "Rain Melt Rate", "TIRainMeltRate" ),
	/** Temperature Evaporation Table Name */
	TEMPERATURE_EVAPORATION_TABLE ( "Temperature-Potential Evaporation Table Name",
			"TITemperatureEvaporationTable" ),
	/** Tree line elevation **/
	TREE_LINE_ELEV ( "Tree Line Elevation", "TITreeLineElev" ),
	/**
	 * This is the undefined enumeration
	 */
	UNDEFINED ( "Undefined", "UndefinedParameterKey" );

	/**
	 * Set once in the constructor. noBlanksName is derived from the name text, spelling included,
	 * so editing that text changes which stored names fromNoBlanksString resolves.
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
	TemperatureIndexParameterType( String name, String key )
	{
		internalNameText = name;
		lookupKey = key;
		// The blank-free form is computed once here and never refreshed.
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
	 * Both forms look up the display text by lookupKey. includePrefix only adds the "TI_Name"
	 * string and " - " in front.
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
		// Every constant, UNDEFINED included, reports the temperature index method.
		return SnowMethod.TEMPERATURE_INDEX;
	}

	/**
	 * Scans values() in declaration order and returns the first case-insensitive match.
	 * equalsIgnoreCase returns false for null, so null and unknown names both give UNDEFINED. A
	 * name matching "Undefined" also gives UNDEFINED.
	 */
	public static TemperatureIndexParameterType fromNoBlanksString( String name )
	{
		for ( TemperatureIndexParameterType type : values() )
		{
			if ( type.noBlanksName().equalsIgnoreCase( name ) )
			{
				return type;
			}
		}
		return UNDEFINED;
	}
}
