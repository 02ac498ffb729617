package hms.model.data;

import java.text.Collator;
import java.util.Locale;

/**
 * Settings the data classes read: the name collator and locale of DataSettings, the folder data
 * files are kept in (the project directory), and the DSS C part each kind of paired data is
 * stored under.
 */
public class AppSettings
{
	private AppSettings()
	{
	}

	public static Collator nameComparator()
	{
		return DataSettings.nameComparator();
	}

	public static Collator getCollator()
	{
		return DataSettings.getCollator();
	}

	public static Locale getLocale()
	{
		return DataSettings.getLocale();
	}

	/** The folder the project's data files (.gage, .pdata) are kept in. */
	public static String dataDirectory()
	{
		return DataSettings.getProjectDirectory();
	}

	public static String getBaseDirectory()
	{
		return DataSettings.getProjectDirectory();
	}

	/** DSS C part of ati cold rate paired data. */
	public static String atiColdRateSource()
	{
		return "ATI-COLD-RATE";
	}

	/** DSS C part of ati melt rate paired data. */
	public static String atiMeltRateSource()
	{
		return "ATI-MELT-RATE";
	}

	/** DSS C part of diameter percent finer paired data. */
	public static String diameterPercentFinerSource()
	{
		return "DIAMETER-PERCENT-FINER";
	}

	/** DSS C part of distance elevation paired data. */
	public static String distanceElevationSource()
	{
		return "DISTANCE-ELEVATION";
	}

	/** DSS C part of elevation area paired data. */
	public static String elevationAreaSource()
	{
		return "ELEVATION-AREA";
	}

	/** DSS C part of elevation conveyance paired data. */
	public static String elevationConveyanceSource()
	{
		return "ELEVATION-CONVEYANCE";
	}

	/** DSS C part of elevation percent evaporation paired data. */
	public static String elevationPercentEvaporationSource()
	{
		return "ELEVATION-PERCENT-EVAPORATION";
	}

	/** DSS C part of elevation storage paired data. */
	public static String elevationStorageSource()
	{
		return "ELEVATION-STORAGE";
	}

	/** DSS C part of evaporation pattern paired data. */
	public static String evaporationPatternSource()
	{
		return "EVAPORATION-PATTERN";
	}

	/** DSS C part of groundmelt pattern paired data. */
	public static String groundmeltPatternSource()
	{
		return "GROUNDMELT-PATTERN";
	}

	/** DSS C part of inflow diversion paired data. */
	public static String inflowDiversionSource()
	{
		return "INFLOW-DIVERSION";
	}

	/** DSS C part of interception pattern paired data. */
	public static String interceptionPatternSource()
	{
		return "INTERCEPTION-PATTERN";
	}

	/** DSS C part of percent graph paired data. */
	public static String percentGraphSource()
	{
		return "PERCENT-GRAPH";
	}

	/** DSS C part of percent pattern paired data. */
	public static String percentPatternSource()
	{
		return "PERCENT-PATTERN";
	}

	/** DSS C part of precipitation percent evaporation paired data. */
	public static String precipitationPercentEvaporationSource()
	{
		return "PRECIPITATION-PERCENT-EVAPORATION";
	}

	/** DSS C part of stage flow paired data. */
	public static String stageFlowSource()
	{
		return "STAGE-FLOW";
	}

	/** DSS C part of storage outflow paired data. */
	public static String storageOutflowSource()
	{
		return "STORAGE-OUTFLOW";
	}

	/** DSS C part of temperature potential evaporation paired data. */
	public static String temperaturePotentialEvaporationSource()
	{
		return "TEMPERATURE-POTENTIAL-EVAPORATION";
	}

	/** DSS C part of unit hydrograph paired data. */
	public static String unitHydrographSource()
	{
		return "UNIT-HYDROGRAPH";
	}
}
