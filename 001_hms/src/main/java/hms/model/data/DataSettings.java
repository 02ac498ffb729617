/*
 * Holds model-wide settings as static state with static accessors. The state is a collator built
 * once from the default locale, the project directory plus per-key folder overrides, and two name
 * registries. Helpers format and parse HecTime values as text, and many accessors each return a
 * fixed DSS pathname part. Folder accessors either resolve straight against the project directory
 * or go through directory(), which prefers an override kept in the directories map.
 * setProjectDirectory empties that map, so overrides must be set after the project directory, not
 * before. The registries are read and written under the class lock; the project directory and the
 * override map are not.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Settings shared by the whole model: the name collator that compares component names (case and
 * accents ignored), the locale, the open project's directory and its folders, the time formats,
 * and the DSS pathname parts the model reads and writes its series under.
 */
public class DataSettings
{
	/**
	 * Built once when the class loads and shared by every accessor below that returns a Collator;
	 * changing the default locale later does not rebuild it.
	 */
	private static final Collator collator;
	static
	{
		collator = Collator.getInstance(Locale.getDefault());
		// SECONDARY strength makes accent differences count while tertiary differences, such as
		// letter case in most locales, are ignored: "river" and "River" compare equal, but a
		// letter with and without an accent does not.
		collator.setStrength(Collator.SECONDARY);
	}

	/**
	 * Starts as the JVM working directory and stays so until setProjectDirectory is called;
	 * project-relative paths are built from this value at call time, so a path computed earlier
	 * does not follow a later change.
	 */
	private static String projectDirectory = System.getProperty("user.dir");
	/**
	 * Maps a key such as "ForecastDirectory" to a folder the project chose; a key missing here
	 * falls back in directory() to a subfolder of the project directory.
	 */
	private static final Map directories = new HashMap();
	/**
	 * Holds names noted through registerName and registerBasinName; both sets are touched only
	 * inside synchronized methods, and nothing shown here clears them, not even a change of
	 * project directory.
	 */
	private static final Set registeredNames = new HashSet();
	private static final Set registeredBasinNames = new HashSet();

	private DataSettings()
	{
	}

	/** Orders objects by their text under the name collator. */
	public static Comparator seriesOrder()
	{
		// A new comparator is made on each call; it compares String.valueOf of each argument, so a
		// null element sorts as the text "null" and a non-string sorts by its toString text.
		return new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return collator.compare(String.valueOf(a), String.valueOf(b));
			}
		};
	}

	public static Locale getLocale()
	{
		// Reads the default locale on each call, so it can differ from the locale the collator was
		// built with if the default changes after class loading.
		return Locale.getDefault();
	}

	public static void setProjectDirectory(String directory)
	{
		projectDirectory = directory;
		// Clearing the overrides makes every overridable folder fall back to a subfolder of the
		// new project; a setForecastDirectory, setOptimizerDirectory, setMapsDirectory or
		// setBasinStatesDirectory call made before this one is lost.
		directories.clear();
	}

	/** A project folder set by the project, else the folder of that name in the project directory. */
	private static String directory(String key, String folder)
	{
		// Example: with project directory "work/alpha" and no "ForecastDirectory" override,
		// directory("ForecastDirectory", "forecast") yields "work/alpha/forecast" on a
		// slash-separated system; after setForecastDirectory("shared/fc") it yields "shared/fc" as
		// stored. With a null project directory, File uses the folder name alone.
		Object dir = directories.get(key);
		return dir != null ? (String) dir : new File(projectDirectory, folder).getPath();
	}

	/** Prefix of a DSS file name that the project has not set yet. */
	public static String unsetDssPrefix()
	{
		return "~unset~";
	}

	/** Date and time as "ddMMMyyyy, HH:mm"; with seconds when withSeconds is set. */
	public static String formatTime(HecTime time, boolean withSeconds)
	{
		// A null or undefined time gives an empty string instead of an exception, so callers can
		// show the result as it is.
		if (time == null || !time.isDefined())
			return "";
		// time(true) may hold the seconds already: hours and minutes are its first five letters
		String t = time.date(4) + ", " + time.time(true).substring(0, 5);
		// Seconds come from second() and are padded to two digits, so 7 becomes ":07". This relies
		// on time(true) returning at least five characters; a shorter result makes the substring
		// above throw.
		return withSeconds ? t + ":" + pad(time.second()) : t;
	}

	public static String formatTime(HecTime time)
	{
		// Minutes are the finest unit this overload shows.
		return formatTime(time, false);
	}

	public static String formatDateTime(HecTime time, boolean withSeconds)
	{
		// Another name for formatTime; both give the same text for the same arguments.
		return formatTime(time, withSeconds);
	}

	/** The date alone, or date and time when withTime is set. */
	public static String formatDate(HecTime time, boolean withTime)
	{
		if (time == null || !time.isDefined())
			return "";
		// Without withTime only the date is returned; with it the result matches formatTime
		// without seconds, never with seconds.
		return withTime ? formatTime(time, false) : time.date(4);
	}

	public static String formatDate(HecTime time)
	{
		return formatDate(time, false);
	}

	/** Reads what formatTime writes ("ddMMMyyyy, HH:mm[:ss]") or a date alone. */
	public static HecTime parseTime(String text)
	{
		HecTime time = new HecTime();
		// A null text returns a HecTime on which set was never called, instead of throwing.
		if (text == null)
			return time;
		String t = text.trim();
		// Only the first comma splits the date from the clock; text with no comma goes to set
		// whole, which covers the date-only text formatDate writes.
		int comma = t.indexOf(',');
		if (comma < 0)
			time.set(t);
		else
		{
			String clock = t.substring(comma + 1).trim();
			// Cutting the clock to five characters drops the seconds, so "13:45:30" is read as
			// "13:45"; a time written by formatTime with seconds loses them on the way back.
			if (clock.length() > 5)
				clock = clock.substring(0, 5);
			// Both halves are trimmed before set, so extra spaces around the date or the clock do
			// not reach HecTime.
			time.set(t.substring(0, comma).trim(), clock);
		}
		return time;
	}

	private static String pad(int value)
	{
		// Pads values below ten to two digits: 7 gives "07", while 42 stays "42".
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/** Notes a component name in use, so name checks can see it. */
	public static synchronized void registerName(String name)
	{
		// Adding a name already present leaves the set as it was, so registering twice is
		// harmless; names are matched exactly by equals, not through the collator.
		registeredNames.add(name);
	}

	public static synchronized void registerBasinName(String name)
	{
		// Basin names go to their own set, but isRegisteredName checks both, so for that check a
		// basin name and a component name are the same name.
		registeredBasinNames.add(name);
	}

	public static synchronized boolean isRegisteredName(String name)
	{
		// Exact, case-sensitive lookup in both sets: "Basin" and "basin" are different names here,
		// although the collator calls them equal.
		return registeredNames.contains(name) || registeredBasinNames.contains(name);
	}

	public static String airPressurePart()
	{
		return "AIR-PRESSURE";
	}

	public static String airTemperaturePart()
	{
		return "TEMPERATURE";
	}

	public static String altitudePart()
	{
		return "ALTITUDE";
	}

	public static String channelStageName()
	{
		return "CHANNEL-STAGE";
	}

	/**
	 * collator(), comparator(), current(), cv() and the other Collator accessors below all return
	 * this one shared instance, so a setStrength call through any of them changes name comparison
	 * everywhere.
	 */
	public static Collator collator()
	{
		return collator;
	}

	public static Collator comparator()
	{
		return collator;
	}

	public static String concentrationPart()
	{
		return "CONCENTRATION";
	}

	public static String cropPart()
	{
		return "CROP";
	}

	/**
	 * The words here are separated by spaces, not hyphens, so this part differs from
	 * getCumulativeLiquidWaterAtSoilSurface; getCumulativeLwassPart returns the same spaced text.
	 */
	public static String cumulativeLwassPart()
	{
		return "CUMULATIVE LIQUID WATER AT SURFACE";
	}

	public static Collator current()
	{
		return collator;
	}

	public static Collator cv()
	{
		return collator;
	}

	public static String dataDirectory()
	{
		// A fixed "data" subfolder of the project directory; unlike the overridable folders, it
		// has no key in the directories map.
		return new File(projectDirectory, "data").getPath();
	}

	public static String effectiveAlbedoPart()
	{
		return "EFFECTIVE-ALBEDO";
	}

	public static String etPart()
	{
		return "ET";
	}

	public static String flowPart()
	{
		return "FLOW";
	}

	public static String getAirTemperature()
	{
		return "TEMPERATURE";
	}

	/**
	 * The AVER suffix makes this a different part from the plain "TEMPERATURE" that the other air
	 * temperature accessors return.
	 */
	public static String getAirTemperatureAverPart()
	{
		return "AIR-TEMPERATURE-AVER";
	}

	public static String getAirTemperatureParameter()
	{
		return "TEMPERATURE";
	}

	public static String getAirTemperaturePart()
	{
		return "TEMPERATURE";
	}

	public static String getAlbedoParameter()
	{
		return "ALBEDO";
	}

	public static String getAmmoniaCPart()
	{
		return "AMMONIA";
	}

	public static String getAmmonium()
	{
		return "AMMONIUM";
	}

	public static String getAreaCPart()
	{
		return "AREA";
	}

	public static String getAuxiliaryFlow()
	{
		return "AUXILIARY-FLOW";
	}

	public static String getAuxiliarySedimentParameter()
	{
		return "AUXILIARY-SEDIMENT";
	}

	public static String getAuxiliaryTailwaterPart()
	{
		return "AUXILIARY-TAILWATER";
	}

	public static String getAuxiliaryTailwaterStage()
	{
		return "AUXILIARY-TAILWATER-STAGE";
	}

	public static String getBaseDirectory()
	{
		return projectDirectory;
	}

	public static String getBaseflow()
	{
		return "BASEFLOW";
	}

	public static String getBasinDirectory()
	{
		return projectDirectory;
	}

	public static String getBottomSedimentParameter()
	{
		return "BOTTOM-SEDIMENT";
	}

	/**
	 * flowPart, getCPart, getDefaultCPart, getDssCPart, getFlowCPart and getSeriesCPart all return
	 * "FLOW" as separate literals; changing one leaves the others as they are.
	 */
	public static String getCPart()
	{
		return "FLOW";
	}

	public static String getCanopyEt()
	{
		return "CANOPY-ET";
	}

	public static String getCanopyOverflow()
	{
		return "CANOPY-OVERFLOW";
	}

	public static String getCanopyStorage()
	{
		return "CANOPY-STORAGE";
	}

	public static String getCarbonBodCPart()
	{
		return "CARBON-BOD";
	}

	public static String getCbod()
	{
		return "CBOD";
	}

	public static String getChannelLoss()
	{
		return "CHANNEL-LOSS";
	}

	public static String getChannelStage()
	{
		return "CHANNEL-STAGE";
	}

	public static String getChannelStageParameter()
	{
		return "CHANNEL-STAGE";
	}

	public static String getChlorophyllA()
	{
		return "CHLOROPHYLL-A";
	}

	public static String getChlorophyllACPart()
	{
		return "CHLOROPHYLL-A";
	}

	public static String getChlorophyllCPart()
	{
		return "CHLOROPHYLL";
	}

	public static String getColdContent()
	{
		return "COLD-CONTENT";
	}

	public static String getColdContentAti()
	{
		return "COLD-CONTENT-ATI";
	}

	public static String getColdContentAtiPart()
	{
		return "COLD-CONTENT-ATI";
	}

	public static String getColdContentPart()
	{
		return "COLD-CONTENT";
	}

	public static Collator getCollator()
	{
		return collator;
	}

	public static String getCombinedAmmonium()
	{
		return "COMBINED-AMMONIUM";
	}

	public static String getCombinedCbod()
	{
		return "COMBINED-CBOD";
	}

	public static String getCombinedChlorophyllA()
	{
		return "COMBINED-CHLOROPHYLL-A";
	}

	public static String getCombinedDissolvedOxygen()
	{
		return "COMBINED-DISSOLVED-OXYGEN";
	}

	public static String getCombinedFlow()
	{
		return "COMBINED-FLOW";
	}

	public static String getCombinedInflow()
	{
		return "COMBINED-INFLOW";
	}

	public static String getCombinedInorganicPhosphorus()
	{
		return "COMBINED-INORGANIC-PHOSPHORUS";
	}

	public static String getCombinedNitrate()
	{
		return "COMBINED-NITRATE";
	}

	public static String getCombinedNitrite()
	{
		return "COMBINED-NITRITE";
	}

	public static String getCombinedOrganicNitrogen()
	{
		return "COMBINED-ORGANIC-NITROGEN";
	}

	public static String getCombinedOrganicPhosphorus()
	{
		return "COMBINED-ORGANIC-PHOSPHORUS";
	}

	public static Collator getComparator()
	{
		return collator;
	}

	public static String getComputedStage()
	{
		return "COMPUTED-STAGE";
	}

	public static String getCumulativeExcess()
	{
		return "CUMULATIVE-EXCESS";
	}

	public static String getCumulativeLiquidWaterAtSoilSurface()
	{
		return "CUMULATIVE-LIQUID-WATER-AT-SOIL-SURFACE";
	}

	public static String getCumulativeLoss()
	{
		return "CUMULATIVE-LOSS";
	}

	public static String getCumulativeLwassPart()
	{
		return "CUMULATIVE LIQUID WATER AT SURFACE";
	}

	public static String getCumulativePrecip()
	{
		return "PRECIP-CUM";
	}

	public static String getDPart()
	{
		return "";
	}

	public static String getDefaultCPart()
	{
		return "FLOW";
	}

	public static String getDefaultFPart()
	{
		// getFPart and getDssFPart return the same F part, while getImportFPart gives a different
		// one.
		return "RUN";
	}

	public static String getDefaultPathPart()
	{
		return "";
	}

	public static String getDefaultTypePart()
	{
		// getInstantPathPart returns the same type text; the cumulative types come from
		// getInstCumType and getPerCumType.
		return "INST-VAL";
	}

	public static String getDeficitPart()
	{
		return "DEFICIT";
	}

	public static String getDensityParameter()
	{
		return "DENSITY";
	}

	public static String getDirectRunoff()
	{
		return "DIRECT-RUNOFF";
	}

	public static Collator getDisplayComparator()
	{
		return collator;
	}

	public static String getDissolvedOxygen()
	{
		return "DISSOLVED-OXYGEN";
	}

	public static String getDissolvedOxygenCPart()
	{
		return "DISSOLVED-OXYGEN";
	}

	public static String getDivertedAmmonium()
	{
		return "DIVERTED-AMMONIUM";
	}

	public static String getDivertedCbod()
	{
		return "DIVERTED-CBOD";
	}

	public static String getDivertedChlorophyllA()
	{
		return "DIVERTED-CHLOROPHYLL-A";
	}

	public static String getDivertedDissolvedOxygen()
	{
		return "DIVERTED-DISSOLVED-OXYGEN";
	}

	public static String getDivertedFlow()
	{
		return "DIVERTED-FLOW";
	}

	public static String getDivertedInorganicPhosphorus()
	{
		return "DIVERTED-INORGANIC-PHOSPHORUS";
	}

	public static String getDivertedNitrate()
	{
		return "DIVERTED-NITRATE";
	}

	public static String getDivertedNitrite()
	{
		return "DIVERTED-NITRITE";
	}

	public static String getDivertedOrganicNitrogen()
	{
		return "DIVERTED-ORGANIC-NITROGEN";
	}

	public static String getDivertedOrganicPhosphorus()
	{
		return "DIVERTED-ORGANIC-PHOSPHORUS";
	}

	public static String getDssCPart()
	{
		return "FLOW";
	}

	/**
	 * Like the log, model, work and run directory accessors, this gives the bare project
	 * directory, with no subfolder and no override.
	 */
	public static String getDssDirectory()
	{
		return projectDirectory;
	}

	public static String getDssFPart()
	{
		return "RUN";
	}

	public static String getElevationAreaCPart()
	{
		return "ELEVATION-AREA";
	}

	public static String getElevationCPart()
	{
		return "ELEVATION";
	}

	public static String getElevationOutflowCPart()
	{
		return "ELEVATION-OUTFLOW";
	}

	public static String getElevationStorageCPart()
	{
		return "ELEVATION-STORAGE";
	}

	public static String getEnergyParameter()
	{
		return "ENERGY";
	}

	public static String getEvaporation()
	{
		return "EVAPORATION";
	}

	public static String getEvaporationParameter()
	{
		return "EVAPORATION";
	}

	public static String getFPart()
	{
		return "RUN";
	}

	public static String getFlowCPart()
	{
		return "FLOW";
	}

	public static String getFlowParameter()
	{
		return "FLOW";
	}

	public static String getFlowPatternCPart()
	{
		return "FLOW-PATTERN";
	}

	public static String getFlowVelocity()
	{
		return "FLOW-VELOCITY";
	}

	public static String getForecastDirectory()
	{
		// Read under the "ForecastDirectory" key, which getForecastLogDirectory shares and
		// getResultsDirectory reaches through this method, so one setForecastDirectory call moves
		// all three.
		return directory("ForecastDirectory", "forecast");
	}

	public static String getForecastLogDirectory()
	{
		return directory("ForecastDirectory", "forecast");
	}

	public static Collator getGageNameComparator()
	{
		return collator;
	}

	public static String getGridDirectory()
	{
		// A fixed "gridded" subfolder, not overridable through the directories map.
		return new File(projectDirectory, "gridded").getPath();
	}

	public static String getGroundParameter()
	{
		return "GROUND";
	}

	public static String getGroundwaterOutflow()
	{
		return "GROUNDWATER-OUTFLOW";
	}

	public static String getGroundwaterPercolation()
	{
		return "GROUNDWATER-PERCOLATION";
	}

	public static String getGroundwaterStorage()
	{
		return "GROUNDWATER-STORAGE";
	}

	public static String getImportFPart()
	{
		return "IMPORT";
	}

	/**
	 * getIntervalPart, getPrecipPart, getPrecipitationPart and precipIncrementalPart return the
	 * same text, each as its own literal except where it delegates.
	 */
	public static String getIncrementalPrecip()
	{
		return "PRECIP-INC";
	}

	public static String getInfiltrationPathPart()
	{
		return "INFILTRATION";
	}

	public static String getInorganicPhosphorus()
	{
		return "INORGANIC-PHOSPHORUS";
	}

	public static String getInorganicPhosphorusCPart()
	{
		return "INORGANIC-PHOSPHORUS";
	}

	public static String getInstCumType()
	{
		return "INST-CUM";
	}

	public static String getInstExcessPart()
	{
		return "INST-EXCESS";
	}

	public static String getInstInfiltrationPart()
	{
		return "INST-INFILTRATION";
	}

	public static String getInstPrecipitationPart()
	{
		return "INST-PRECIPITATION";
	}

	public static Collator getInstance()
	{
		return collator;
	}

	public static String getInstantPathPart()
	{
		return "INST-VAL";
	}

	/** The C part of a precipitation element's cumulative series. */
	public static String getInstantaneousPart()
	{
		return "PRECIP-CUM";
	}

	public static String getInterceptionPart()
	{
		return "INTERCEPTION";
	}

	/** The C part of a precipitation element's incremental (interval) series. */
	public static String getIntervalPart()
	{
		return "PRECIP-INC";
	}

	public static String getLatentParameter()
	{
		return "LATENT";
	}

	public static String getLiquidContentParameter()
	{
		return "LIQUID-CONTENT";
	}

	public static String getLiquidWater()
	{
		return "LIQUID-WATER";
	}

	public static String getLiquidWaterAtSoilSurface()
	{
		return "LIQUID-WATER-AT-SOIL-SURFACE";
	}

	public static String getLiquidWaterParameter()
	{
		return "LIQUID-WATER";
	}

	public static String getLiquidWaterPart()
	{
		return "LIQUID-WATER";
	}

	public static String getLocalFlow()
	{
		return "LOCAL-FLOW";
	}

	public static String getLocalFlowCPart()
	{
		return "LOCAL-FLOW";
	}

	public static String getLogDirectory()
	{
		return projectDirectory;
	}

	/**
	 * Spelled with a hyphen; getLongwaveParameter returns "LONGWAVE" without one, so the two name
	 * different records. The short wave pair differs the same way.
	 */
	public static String getLongWaveParameter()
	{
		return "LONG-WAVE";
	}

	public static String getLongWaveRadiation()
	{
		return "LONG-WAVE-RADIATION";
	}

	public static String getLongwaveParameter()
	{
		return "LONGWAVE";
	}

	public static String getLwassPart()
	{
		return "LIQUID WATER AT SURFACE";
	}

	public static String getMainTailwaterPart()
	{
		return "MAIN-TAILWATER";
	}

	public static String getMeltParameter()
	{
		return "MELT";
	}

	public static String getMeltRateAti()
	{
		return "MELT-RATE-ATI";
	}

	public static String getMeltRateAtiPart()
	{
		return "MELT-RATE-ATI";
	}

	public static String getModelDirectory()
	{
		return projectDirectory;
	}

	public static String getMoistureDeficit()
	{
		return "MOISTURE-DEFICIT";
	}

	public static Collator getNameCollator()
	{
		return collator;
	}

	public static Collator getNameComparator()
	{
		return collator;
	}

	public static Collator getNameComparer()
	{
		return collator;
	}

	public static Collator getNameMatcher()
	{
		return collator;
	}

	public static String getNetRadiation()
	{
		return "NET-RADIATION";
	}

	public static String getNitrate()
	{
		return "NITRATE";
	}

	public static String getNitrateCPart()
	{
		return "NITRATE";
	}

	public static String getNitrite()
	{
		return "NITRITE";
	}

	public static String getNitriteCPart()
	{
		return "NITRITE";
	}

	/**
	 * The observed and residual elevation, flow and stage parts put the qualifier after the base
	 * word, while the reservoir, sediment and snow variants put it first.
	 */
	public static String getObservedElevationCPart()
	{
		return "ELEVATION-OBSERVED";
	}

	public static String getObservedFlow()
	{
		return "FLOW-OBSERVED";
	}

	public static String getObservedFlowCPart()
	{
		return "FLOW-OBSERVED";
	}

	public static String getObservedReservoirElevation()
	{
		return "OBSERVED-RESERVOIR-ELEVATION";
	}

	public static String getObservedSediment()
	{
		return "OBSERVED-SEDIMENT";
	}

	public static String getObservedSedimentCPart()
	{
		return "OBSERVED-SEDIMENT";
	}

	public static String getObservedSnowWaterEquivalent()
	{
		return "OBSERVED-SNOW-WATER-EQUIVALENT";
	}

	public static String getObservedStage()
	{
		return "STAGE-OBSERVED";
	}

	public static String getObservedStageCPart()
	{
		return "STAGE-OBSERVED";
	}

	/**
	 * Shares the "OptimizerDirectory" key with trialDirectory, so both follow
	 * setOptimizerDirectory and otherwise give the "optimizer" subfolder.
	 */
	public static String getOptimizationLogDirectory()
	{
		return directory("OptimizerDirectory", "optimizer");
	}

	public static String getOrganicNitrogen()
	{
		return "ORGANIC-NITROGEN";
	}

	public static String getOrganicNitrogenCPart()
	{
		return "ORGANIC-NITROGEN";
	}

	public static String getOrganicPhosphorus()
	{
		return "ORGANIC-PHOSPHORUS";
	}

	public static String getOrganicPhosphorusCPart()
	{
		return "ORGANIC-PHOSPHORUS";
	}

	public static String getOutflow()
	{
		return "OUTFLOW";
	}

	public static String getOutflowCPart()
	{
		return "OUTFLOW";
	}

	public static String getOutflowParameter()
	{
		return "OUTFLOW";
	}

	public static String getOutputDirectory()
	{
		// A fixed "results" subfolder, the same path resultsDirectory builds; it is not the folder
		// getResultsDirectory returns, which is the forecast folder.
		return new File(projectDirectory, "results").getPath();
	}

	public static String getPackEnergyParameter()
	{
		return "PACK-ENERGY";
	}

	public static String getPackTemperatureParameter()
	{
		return "PACK-TEMPERATURE";
	}

	public static String getParameterName()
	{
		return "";
	}

	/** The C part of a blended element's unblended (simulated) flow, written beside its blend. */
	public static String getPathnamePart()
	{
		// Delegating instead of repeating the text means a change to getSimulatedFlow changes this
		// part as well.
		return getSimulatedFlow();
	}

	public static String getPatternCPart()
	{
		return "PATTERN";
	}

	public static String getPerCumType()
	{
		return "PER-CUM";
	}

	public static String getPercolationPathPart()
	{
		return "PERCOLATION";
	}

	public static String getPeriodExcessPart()
	{
		return "PERIOD-EXCESS";
	}

	public static String getPeriodInfiltrationPart()
	{
		return "PERIOD-INFILTRATION";
	}

	public static String getPeriodPrecipitationPart()
	{
		return "PERIOD-PRECIPITATION";
	}

	public static String getPoolAmmonium()
	{
		return "POOL-AMMONIUM";
	}

	public static String getPoolCbod()
	{
		return "POOL-CBOD";
	}

	public static String getPoolChlorophyllA()
	{
		return "POOL-CHLOROPHYLL-A";
	}

	public static String getPoolDissolvedOxygen()
	{
		return "POOL-DISSOLVED-OXYGEN";
	}

	public static String getPoolInorganicPhosphorus()
	{
		return "POOL-INORGANIC-PHOSPHORUS";
	}

	public static String getPoolNitrate()
	{
		return "POOL-NITRATE";
	}

	public static String getPoolNitrite()
	{
		return "POOL-NITRITE";
	}

	public static String getPoolOrganicNitrogen()
	{
		return "POOL-ORGANIC-NITROGEN";
	}

	public static String getPoolOrganicPhosphorus()
	{
		return "POOL-ORGANIC-PHOSPHORUS";
	}

	public static String getPotentialEt()
	{
		return "POTENTIAL-ET";
	}

	public static String getPrecipExcess()
	{
		return "PRECIP-EXCESS";
	}

	public static String getPrecipLoss()
	{
		return "PRECIP-LOSS";
	}

	public static String getPrecipPart()
	{
		return "PRECIP-INC";
	}

	public static String getPrecipStd()
	{
		return "PRECIP-STD";
	}

	public static String getPrecipitationPart()
	{
		return "PRECIP-INC";
	}

	/** The folder the analyses' record files are named relative to: the project's. */
	public static String pathRecordSource()
	{
		// Reads through getProjectDirectory, so it follows every setProjectDirectory call.
		return getProjectDirectory();
	}

	public static String getProjectDirectory()
	{
		return projectDirectory;
	}

	public static String getProjectFilePath()
	{
		// The file is named after the last element of the project folder: "work/alpha" gives
		// "work/alpha/alpha.hms" on a slash-separated system.
		return new File(projectDirectory, new File(projectDirectory).getName() + ".hms").getPath();
	}

	public static String getProjectFolder()
	{
		return projectDirectory;
	}

	public static String getProjectIndexPath()
	{
		// Uses the same naming rule as getProjectFilePath with an .idx extension;
		// getProjectPropertiesPath uses .properties.
		return new File(projectDirectory, new File(projectDirectory).getName() + ".idx").getPath();
	}

	public static String getProjectPropertiesPath()
	{
		return new File(projectDirectory, new File(projectDirectory).getName() + ".properties").getPath();
	}

	public static String getQualityParameter()
	{
		return "QUALITY";
	}

	public static String getRadiationParameter()
	{
		return "RADIATION";
	}

	public static String getRainParameter()
	{
		return "RAIN";
	}

	public static String getRatingVersion()
	{
		return "RATING";
	}

	public static String getRatioParameter()
	{
		return "RATIO";
	}

	public static String getRecoveredDeficit()
	{
		return "RECOVERED-DEFICIT";
	}

	public static String getReservoirArea()
	{
		return "RESERVOIR-AREA";
	}

	public static String getReservoirElevation()
	{
		return "RESERVOIR-ELEVATION";
	}

	public static String getResidualElevationCPart()
	{
		return "ELEVATION-RESIDUAL";
	}

	public static String getResidualFlow()
	{
		return "FLOW-RESIDUAL";
	}

	public static String getResidualFlowCPart()
	{
		return "FLOW-RESIDUAL";
	}

	public static String getResidualReservoirElevation()
	{
		return "RESIDUAL-RESERVOIR-ELEVATION";
	}

	public static String getResidualSediment()
	{
		return "RESIDUAL-SEDIMENT";
	}

	public static String getResidualSedimentCPart()
	{
		return "RESIDUAL-SEDIMENT";
	}

	public static String getResidualSnowWaterEquivalent()
	{
		return "RESIDUAL-SNOW-WATER-EQUIVALENT";
	}

	public static String getResidualStage()
	{
		return "STAGE-RESIDUAL";
	}

	public static String getResidualStageCPart()
	{
		return "STAGE-RESIDUAL";
	}

	public static String getResidualSweParameter()
	{
		return "RESIDUAL-SWE";
	}

	/** Where forecast alternatives keep their files and logs: the forecast folder, which the forecast manager reads. */
	public static String getResultsDirectory()
	{
		return getForecastDirectory();
	}

	public static String getSaturationFraction()
	{
		return "SATURATION-FRACTION";
	}

	public static String getSedimentCPart()
	{
		return "SEDIMENT";
	}

	public static String getSedimentLoad()
	{
		return "SEDIMENT-LOAD";
	}

	public static String getSedimentLoadCPart()
	{
		return "SEDIMENT-LOAD";
	}

	public static String getSedimentParameter()
	{
		return "SEDIMENT";
	}

	public static String getSensibleParameter()
	{
		return "SENSIBLE";
	}

	public static String getSeriesCPart()
	{
		return "FLOW";
	}

	public static String getShortWaveParameter()
	{
		return "SHORT-WAVE";
	}

	public static String getShortWaveRadiation()
	{
		return "SHORT-WAVE-RADIATION";
	}

	public static String getShortwaveParameter()
	{
		return "SHORTWAVE";
	}

	public static String getSimulatedFlow()
	{
		return "SIMULATED-FLOW";
	}

	/** The C part of a junction's simulated local flow (its subbasins' and sources' flow). */
	public static String getSimulatedFlowCPart()
	{
		// Delegating keeps this part equal to getSimulatedLocalFlow, not to getSimulatedFlow.
		return getSimulatedLocalFlow();
	}

	public static String getSimulatedLocalFlow()
	{
		return "SIMULATED-LOCAL-FLOW";
	}

	public static String getSimulatedStage()
	{
		return "SIMULATED-STAGE";
	}

	public static String getSnapshotDirectory()
	{
		// Shares the "BasinStatesDirectory" key with stateIndexDirectory; without an override,
		// both give the "basinStates" subfolder.
		return directory("BasinStatesDirectory", "basinStates");
	}

	public static String getSnowAlbedo()
	{
		return "SNOW-ALBEDO";
	}

	public static String getSnowDepth()
	{
		return "SNOW-DEPTH";
	}

	public static String getSnowDepthParameter()
	{
		return "SNOW-DEPTH";
	}

	public static String getSnowEffectiveAlbedo()
	{
		return "SNOW-EFFECTIVE-ALBEDO";
	}

	public static String getSnowLiquidPart()
	{
		return "SNOW-LIQUID";
	}

	public static String getSnowPackEnergy()
	{
		return "SNOW-PACK-ENERGY";
	}

	public static String getSnowPackTemperature()
	{
		return "SNOW-PACK-TEMPERATURE";
	}

	public static String getSnowSaturation()
	{
		return "SNOW-SATURATION";
	}

	public static String getSnowSurfaceTemperature()
	{
		return "SNOW-SURFACE-TEMPERATURE";
	}

	/**
	 * Snow water equivalent uses the short part SWE, the same text returned by getSweParameter,
	 * getSwePart, swePart and snowWaterEquivalentPart.
	 */
	public static String getSnowWaterEquivalent()
	{
		return "SWE";
	}

	public static String getSoilEt()
	{
		return "SOIL-ET";
	}

	public static String getSoilPercolation()
	{
		return "SOIL-PERCOLATION";
	}

	public static String getSoilStorage()
	{
		return "SOIL-STORAGE";
	}

	public static Collator getSortComparator()
	{
		return collator;
	}

	public static String getStage()
	{
		return "STAGE";
	}

	public static String getStageCPart()
	{
		return "STAGE";
	}

	public static String getStageFlowParameter()
	{
		return "STAGE-FLOW";
	}

	public static String getStageLabel()
	{
		return "STAGE";
	}

	public static String getStageParameterName()
	{
		return "STAGE";
	}

	public static String getStorage()
	{
		return "STORAGE";
	}

	public static String getStorageCPart()
	{
		return "STORAGE";
	}

	public static String getStorageOutflowCPart()
	{
		return "STORAGE-OUTFLOW";
	}

	public static Collator getStringComparator()
	{
		return collator;
	}

	public static String getSurfaceEt()
	{
		return "SURFACE-ET";
	}

	public static String getSurfaceEtParameter()
	{
		return "SURFACE-ET";
	}

	public static String getSurfaceInfiltration()
	{
		return "SURFACE-INFILTRATION";
	}

	public static String getSurfaceStorage()
	{
		return "SURFACE-STORAGE";
	}

	public static String getSurfaceStorageParameter()
	{
		return "SURFACE-STORAGE";
	}

	public static String getSurfaceTemperatureParameter()
	{
		return "SURFACE-TEMPERATURE";
	}

	public static String getSuspendedSedimentParameter()
	{
		return "SUSPENDED-SEDIMENT";
	}

	public static String getSweParameter()
	{
		return "SWE";
	}

	public static String getSwePart()
	{
		return "SWE";
	}

	public static String getTailwaterStage()
	{
		return "TAILWATER-STAGE";
	}

	public static String getTailwaterStageParameter()
	{
		return "TAILWATER-STAGE";
	}

	public static String getTempDirectory()
	{
		// The JVM temporary folder, which depends neither on the project nor on
		// setProjectDirectory.
		return System.getProperty("java.io.tmpdir");
	}

	public static String getTemperature()
	{
		return "TEMPERATURE";
	}

	public static String getTotalFlowCPart()
	{
		return "TOTAL-FLOW";
	}

	public static String getUnitHydrographParameter()
	{
		return "UNIT-HYDROGRAPH";
	}

	public static String getVelocityLabel()
	{
		return "VELOCITY";
	}

	public static String getVelocityParameter()
	{
		return "VELOCITY";
	}

	public static String getVelocityParameterName()
	{
		return "VELOCITY";
	}

	public static String getWorkDirectory()
	{
		return projectDirectory;
	}

	public static String getWorkingDirectory()
	{
		return projectDirectory;
	}

	public static String humidityPart()
	{
		return "HUMIDITY";
	}

	public static String liquidWaterPart()
	{
		return "LIQUID-WATER";
	}

	public static String lwassPart()
	{
		return "LIQUID WATER AT SURFACE";
	}

	public static String modelDirectory()
	{
		return projectDirectory;
	}

	public static Collator nameComparator()
	{
		return collator;
	}

	public static Collator nameMatcher()
	{
		return collator;
	}

	/**
	 * Same text as getPackEnergyParameter, while getSnowPackEnergy adds a SNOW prefix and so names
	 * a different part.
	 */
	public static String packEnergyPart()
	{
		return "PACK-ENERGY";
	}

	public static String packTemperaturePart()
	{
		return "PACK-TEMPERATURE";
	}

	public static String percentPart()
	{
		return "PERCENT";
	}

	public static String precipCumulativePart()
	{
		return "PRECIP-CUM";
	}

	public static String precipIncrementalPart()
	{
		return "PRECIP-INC";
	}

	public static String projectDirectory()
	{
		return projectDirectory;
	}

	public static String resultsDirectory()
	{
		// Builds the same "results" subfolder as getOutputDirectory.
		return new File(projectDirectory, "results").getPath();
	}

	/** Where a project's runs keep their files (run file, logs, DSS files): the project directory. */
	public static String runDirectory()
	{
		return projectDirectory;
	}

	public static String sedimentPart()
	{
		return "SEDIMENT";
	}

	public static void setBasinStatesDirectory(String directory)
	{
		// Lasts until the next setProjectDirectory, which clears it; a null stored here reads as
		// no override, because directory() tests the looked-up value for null.
		directories.put("BasinStatesDirectory", directory);
	}

	public static void setForecastDirectory(String directory)
	{
		directories.put("ForecastDirectory", directory);
	}

	public static void setMapsDirectory(String directory)
	{
		directories.put("MapsDirectory", directory);
	}

	public static void setOptimizerDirectory(String directory)
	{
		directories.put("OptimizerDirectory", directory);
	}

	public static String shapeFileDirectory()
	{
		// shapeFileDirectory and shapefileDirectory both read the "MapsDirectory" key and fall
		// back to the "maps" subfolder.
		return directory("MapsDirectory", "maps");
	}

	public static String shapefileDirectory()
	{
		return directory("MapsDirectory", "maps");
	}

	public static String snowDepthPart()
	{
		return "SNOW-DEPTH";
	}

	public static String snowWaterEquivalentPart()
	{
		return "SWE";
	}

	public static String solarPart()
	{
		return "SOLAR";
	}

	public static String stagePart()
	{
		return "STAGE";
	}

	public static String stateIndexDirectory()
	{
		return directory("BasinStatesDirectory", "basinStates");
	}

	public static Collator stringComparator()
	{
		return collator;
	}

	public static Collator stringHelper()
	{
		return collator;
	}

	public static String surfaceTemperaturePart()
	{
		return "SURFACE-TEMPERATURE";
	}

	public static String swePart()
	{
		return "SWE";
	}

	public static String tailwaterStageName()
	{
		return "TAILWATER-STAGE";
	}

	public static String temperaturePart()
	{
		return "TEMPERATURE";
	}

	public static String temperaturePathPart()
	{
		return "TEMPERATURE";
	}

	public static String trialDirectory()
	{
		// Gives the same folder as getOptimizationLogDirectory.
		return directory("OptimizerDirectory", "optimizer");
	}

	public static String windPart()
	{
		return "WIND";
	}

	public static String workingDirectory()
	{
		return projectDirectory;
	}

	/**
	 * These sediment parts are fixed strings; getAuxiliarySediment matches
	 * getAuxiliarySedimentParameter, getBottomSediment matches getBottomSedimentParameter, and
	 * getSuspendedSediment matches getSuspendedSedimentParameter.
	 */
	public static String getActiveBedSediment()
	{
		return "ACTIVE-BED-SEDIMENT";
	}

	public static String getAuxiliarySediment()
	{
		return "AUXILIARY-SEDIMENT";
	}

	public static String getBottomSediment()
	{
		return "BOTTOM-SEDIMENT";
	}

	public static String getCombinedSediment()
	{
		return "COMBINED-SEDIMENT";
	}

	public static String getDivertedSediment()
	{
		return "DIVERTED-SEDIMENT";
	}

	public static String getInactiveBedSediment()
	{
		return "INACTIVE-BED-SEDIMENT";
	}

	public static String getOutflowSedimentConcentration()
	{
		return "OUTFLOW-SEDIMENT-CONCENTRATION";
	}

	public static String getOutflowSedimentLoad()
	{
		return "OUTFLOW-SEDIMENT-LOAD";
	}

	public static String getRetainedSediment()
	{
		return "RETAINED-SEDIMENT";
	}

	public static String getSedimentConcentration()
	{
		return "SEDIMENT-CONCENTRATION";
	}

	public static String getSuspendedSediment()
	{
		return "SUSPENDED-SEDIMENT";
	}

	public static String getTotalBedSediment()
	{
		// A separate part from the active and inactive bed sediment parts above, not built from
		// them.
		return "TOTAL-BED-SEDIMENT";
	}
}
