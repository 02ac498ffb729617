/*
 * Adapts one result time series for plotting. The constructor hands the TimeSeriesContainer to the
 * TimeSeriesDataSet superclass and keeps a DataDisplayInfo, and setExpired sets a flag that
 * getName later adds to the legend. Both label methods read the inherited _timeSeries field and
 * compare its parameter string, ignoring case, against names from DataSettings, taking the first
 * branch that matches. getYAxisName turns that parameter into a localized axis label from
 * ResourceLoader. getName builds a legend entry from the version prefix and number, the location,
 * a localized result label, an optional sediment size class found by getSizeClass, and an expired
 * marker.
 */
package hms.model.data;

import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesContainer;

import hms.gui.results.DataDisplayInfo;
import hms.ResourceLoader;

/**
 * This is the data model class for time series result data.
 *
 * Time series result data contains date-time and value information.
 */
public class ResultSeriesDataSet extends TimeSeriesDataSet
{

	/**
	 * Starts false, so a newly built data set counts as current. Only setExpired changes it, and
	 * getName reads it last to append the expired marker after every other part of the legend
	 * text.
	 */
	private boolean expired = false;
	/**
	 * Held as given and returned unchanged by getDisplayInfo. Neither label method reads it, so
	 * axis and legend text depend only on the time series fields.
	 */
	private DataDisplayInfo displayInfo;

	/**
	 * Constructs a data set from the specified time series container.
	 *
	 * @param pTimeSeries
	 *            The time series container.
	 * @param pDisplayInfo
	 *            The display information for the data.
	 */
	public ResultSeriesDataSet(TimeSeriesContainer pTimeSeries, DataDisplayInfo pDisplayInfo)
	{
		// The container goes to the superclass before anything else, as Java requires of a super
		// call. getName and getYAxisName later call methods directly on parameter and version
		// through the inherited _timeSeries field, so those strings must be non-null whenever a
		// label is requested.
		super(pTimeSeries);

		// Stored as given, with no null check and no copy, so getDisplayInfo hands back this same
		// reference.
		displayInfo = pDisplayInfo;
	}

	/**
	 * This is used to indicate that the associated data is out-of-date.
	 *
	 * @param pExpired
	 *            Indicates if the data is out-of-date.
	 */
	public void setExpired(boolean pExpired)
	{
		// Only the flag is recorded; nothing is recomputed or redrawn here. The new state shows up
		// the next time getName builds the legend text: true appends the Graph_Legend_Expired
		// string and false leaves the name without it.
		expired = pExpired;
	}

	/**
	 * Retrieves display information for the data.
	 *
	 * @return Display information for the data.
	 */
	public DataDisplayInfo getDisplayInfo()
	{
		// Returns the reference passed to the constructor, which is null if the caller supplied
		// null.
		return displayInfo;
	}

	/**
	 * Retrieves the name of the y axis.
	 *
	 * @return the name of the y axis.
	 */
	@Override
	public String getYAxisName()
	{
		// Starts empty and stays the result when no branch below matches, so an unrecognized
		// parameter yields an empty axis label rather than an error. The chain is ordered and
		// stops at the first hit. Most tests are exact case-insensitive matches, but sediment
		// names use prefix tests, so where a new entry is placed relative to those matters. Each
		// test calls equalsIgnoreCase or toLowerCase on the parameter, which throws
		// NullPointerException if parameter is null.
		String units = "";

		// Outflow opens a run of thirteen flow parameters, from outflow through channel loss, that
		// all resolve to the same Graph_Axis_Flow key. Each is a separate comparison against its
		// own DataSettings name.
		if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOutflow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getBaseflow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDirectRunoff()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAuxiliaryFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLocalFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedLocalFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedInflow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualFlow()))
		{
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChannelLoss()))
		{
			// Channel loss shares the flow axis label, so a loss series plots against the same
			// kind of axis as the flows above it.
			units = ResourceLoader.getString("Graph_Axis_Flow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getFlowVelocity()))
		{
			// Velocity gets its own key, Graph_Axis_FlowVelocity, so it is not grouped with the
			// flow parameters even though it follows them in the chain.
			units = ResourceLoader.getString("Graph_Axis_FlowVelocity");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyEt()))
		{
			// The four evapotranspiration parameters (canopy, surface, soil and potential) all
			// resolve to Graph_Axis_Evap.
			units = ResourceLoader.getString("Graph_Axis_Evap");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceEt()))
		{
			units = ResourceLoader.getString("Graph_Axis_Evap");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilEt()))
		{
			units = ResourceLoader.getString("Graph_Axis_Evap");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPotentialEt()))
		{
			units = ResourceLoader.getString("Graph_Axis_Evap");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterPercolation() + "-1"))
		{
			// The groundwater names are compared with a layer suffix appended, so only a parameter
			// equal to the DataSettings name plus "-1" or "-2" matches. The bare name is not
			// tested by these six branches. Percolation, outflow and storage map to
			// Graph_Axis_SmaPerc, Graph_Axis_SmaOutflow and Graph_Axis_SmaStore.
			units = ResourceLoader.getString("Graph_Axis_SmaPerc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterOutflow() + "-1"))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaOutflow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterStorage() + "-1"))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaStore");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterPercolation() + "-2"))
		{
			// Layer 2 repeats the layer 1 mapping, and only the suffix in the compared string
			// differs. A parameter ending in "-3" is not matched by any of these six tests.
			units = ResourceLoader.getString("Graph_Axis_SmaPerc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterOutflow() + "-2"))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaOutflow");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterStorage() + "-2"))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaStore");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyStorage()))
		{
			// Canopy, surface and soil storage share Graph_Axis_SmaStore with the groundwater
			// storage branches above.
			units = ResourceLoader.getString("Graph_Axis_SmaStore");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceStorage()))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaStore");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilStorage()))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaStore");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilPercolation()))
		{
			// Soil percolation, surface infiltration and canopy overflow are all labelled with
			// Graph_Axis_SmaPerc, the same key as groundwater percolation.
			units = ResourceLoader.getString("Graph_Axis_SmaPerc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceInfiltration()))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaPerc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyOverflow()))
		{
			units = ResourceLoader.getString("Graph_Axis_SmaPerc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getIncrementalPrecip()))
		{
			// Nine precipitation-related parameters resolve to Graph_Axis_Precip. They are
			// incremental and cumulative precipitation, excess and loss in incremental and
			// cumulative forms, liquid water at the soil surface and its cumulative form, and the
			// precipitation standard deviation.
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativePrecip()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipExcess()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeExcess()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipLoss()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeLoss()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLiquidWaterAtSoilSurface()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeLiquidWaterAtSoilSurface()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipStd()))
		{
			units = ResourceLoader.getString("Graph_Axis_Precip");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getReservoirElevation()))
		{
			// Computed, observed and residual reservoir elevation all use Graph_Axis_ResElev.
			units = ResourceLoader.getString("Graph_Axis_ResElev");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedReservoirElevation()))
		{
			units = ResourceLoader.getString("Graph_Axis_ResElev");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualReservoirElevation()))
		{
			units = ResourceLoader.getString("Graph_Axis_ResElev");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getReservoirArea()))
		{
			// Reservoir area is the only parameter in this method mapped to Graph_Axis_ResArea.
			units = ResourceLoader.getString("Graph_Axis_ResArea");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getComputedStage()))
		{
			// Seven stage parameters share Graph_Axis_Stage: computed, simulated, tailwater,
			// channel, auxiliary tailwater, observed and residual.
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getTailwaterStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChannelStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAuxiliaryTailwaterStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualStage()))
		{
			units = ResourceLoader.getString("Graph_Axis_Stage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getStorage()))
		{
			// The plain DataSettings storage name gets Graph_Axis_ResStorage. This is a different
			// key from the Sma storage key used for canopy, surface, soil and groundwater storage.
			units = ResourceLoader.getString("Graph_Axis_ResStorage");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getColdContent()))
		{
			// Cold content is labelled with the snow depth key, while cold content ATI just below
			// uses the temperature key. The two are separate entries and take different axes.
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getColdContentAti()))
		{
			units = ResourceLoader.getString("Graph_Axis_Temperature");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getMeltRateAti()))
		{
			// Melt rate ATI is the only parameter mapped to Graph_Axis_DegDay.
			units = ResourceLoader.getString("Graph_Axis_DegDay");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLiquidWater()))
		{
			// Five parameters use Graph_Axis_SnowDepth, as does cold content above: liquid water,
			// snow water equivalent in its computed, observed and residual forms, and snow depth.
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowWaterEquivalent()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedSnowWaterEquivalent()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualSnowWaterEquivalent()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowDepth()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowDepth");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowPackEnergy()))
		{
			// Snow pack energy alone maps to Graph_Axis_Energy, and the two albedo parameters that
			// follow share Graph_Axis_SnowAlbedo.
			units = ResourceLoader.getString("Graph_Axis_Energy");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowAlbedo()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowAlbedo");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowEffectiveAlbedo()))
		{
			units = ResourceLoader.getString("Graph_Axis_SnowAlbedo");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowSaturation()))
		{
			// Snow saturation has its own key, Graph_Axis_SnowSat. The saturation fraction branch
			// further down is separate and uses Graph_Axis_Fraction.
			units = ResourceLoader.getString("Graph_Axis_SnowSat");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNetRadiation()))
		{
			// Net, short wave and long wave radiation all resolve to Graph_Axis_Radiation.
			units = ResourceLoader.getString("Graph_Axis_Radiation");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getShortWaveRadiation()))
		{
			units = ResourceLoader.getString("Graph_Axis_Radiation");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLongWaveRadiation()))
		{
			units = ResourceLoader.getString("Graph_Axis_Radiation");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getMoistureDeficit()))
		{
			// Moisture deficit and recovered deficit share Graph_Axis_MoistDef.
			units = ResourceLoader.getString("Graph_Axis_MoistDef");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getRecoveredDeficit()))
		{
			units = ResourceLoader.getString("Graph_Axis_MoistDef");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getTemperature()))
		{
			// Temperature, snow pack temperature, snow surface temperature and air temperature
			// share Graph_Axis_Temperature with cold content ATI above.
			units = ResourceLoader.getString("Graph_Axis_Temperature");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowPackTemperature()))
		{
			units = ResourceLoader.getString("Graph_Axis_Temperature");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowSurfaceTemperature()))
		{
			units = ResourceLoader.getString("Graph_Axis_Temperature");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAirTemperature()))
		{
			units = ResourceLoader.getString("Graph_Axis_Temperature");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getEvaporation()))
		{
			// Evaporation uses Graph_Axis_ResEvap, a different key from the evapotranspiration
			// branches that use Graph_Axis_Evap.
			units = ResourceLoader.getString("Graph_Axis_ResEvap");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSaturationFraction()))
		{
			// Saturation fraction is the last exact-match test before the sediment block and the
			// only user of Graph_Axis_Fraction.
			units = ResourceLoader.getString("Graph_Axis_Fraction");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings.getSedimentLoad())
				.toLowerCase()))
		{
			// From here, sediment names are matched by prefix after lower-casing both sides, so a
			// parameter that carries a trailing size class after a dash still lands in its branch.
			// This prefix test comes before the exact observed and residual sediment tests. Any
			// parameter starting with the sediment load name is therefore labelled here first.
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedSediment()))
		{
			// Observed and residual sediment are exact case-insensitive matches and get the same
			// Graph_Axis_SedLoad key as the prefix branches around them.
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualSediment()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getActiveBedSediment()).toLowerCase()))
		{
			// Active, inactive and total bed sediment are followed by outflow load, suspended,
			// combined, bottom, auxiliary, diverted and retained sediment. Each is a prefix test
			// that yields Graph_Axis_SedLoad, so reordering among them does not change the result.
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getInactiveBedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getTotalBedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getOutflowSedimentLoad()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getSuspendedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getCombinedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getBottomSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getAuxiliarySediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getDivertedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getRetainedSediment()).toLowerCase()))
		{
			units = ResourceLoader.getString("Graph_Axis_SedLoad");
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getOutflowSedimentConcentration()).toLowerCase()))
		{
			// Outflow sediment concentration is the only prefix test mapped to Graph_Axis_SedConc.
			// It comes after all the load prefixes, so a name that also began with one of those
			// prefixes would be labelled as a load instead.
			units = ResourceLoader.getString("Graph_Axis_SedConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNitrite()))
		{
			// The water quality block tests nine constituents, each in plain, combined, pool and
			// diverted form. All thirty-six exact matches return Graph_Axis_WQConc.
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedNitrite()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolNitrite()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedNitrite()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNitrate()))
		{
			// Nitrate follows the same four-form pattern as nitrite. The blank lines between
			// constituent groups do not break the chain, which continues as one else-if sequence.
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedNitrate()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolNitrate()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedNitrate()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAmmonium()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedAmmonium()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolAmmonium()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedAmmonium()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOrganicNitrogen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedOrganicNitrogen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolOrganicNitrogen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedOrganicNitrogen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOrganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedOrganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolOrganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedOrganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getInorganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedInorganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolInorganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedInorganicPhosphorus()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDissolvedOxygen()))
		{
			// Dissolved oxygen uses the same Graph_Axis_WQConc key as every other water quality
			// constituent here.
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedDissolvedOxygen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolDissolvedOxygen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedDissolvedOxygen()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCbod()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedCbod()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolCbod()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedCbod()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChlorophyllA()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedChlorophyllA()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolChlorophyllA()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedChlorophyllA()))
		{
			units = ResourceLoader.getString("Graph_Axis_WQConc");
		}

		// When no branch matched, this is still the empty string from the start. An unknown
		// parameter therefore produces a blank axis name without any error or log.
		return units;
	}

	/**
	 * Retrieves the name of the data set.
	 *
	 * @return The name of the data set.
	 */
	public String getName()
	{
		// The name is built up by appending: run type and number first, then element location,
		// then the result label with an optional size class, and finally the expired marker. Each
		// step concatenates onto the current value. An unrecognized prefix therefore leaves the
		// text starting with the space before the element label.
		String name = "";

		// version has the following form
		// 	run:2
		// or opt:1
		// or for:1

		int index = _timeSeries.version.indexOf(":");

		// indexOf finds the first colon, so for "run:2" index is 3, which is "run" and version is
		// "2"; "opt:1:b" gives "opt" and "1:b". With no colon, index is -1 and substring(0, -1)
		// throws StringIndexOutOfBoundsException, so the version string must contain a colon.
		String which = _timeSeries.version.substring(0, index);
		// Everything after the first colon is kept as unparsed text and shown exactly as stored.
		String version = _timeSeries.version.substring(index + 1);

		// The prefix is compared, ignoring case, against four fixed codes: run, opt, for and daa.
		// Each selects its own legend resource. The result is that resource text, a colon and the
		// version part, so "RUN:2" gives the run legend text followed by ":2".
		if (which.equalsIgnoreCase("run"))
		{
			name = ResourceLoader.getString("Graph_Legend_Run") + ":" + version;
		}
		else if (which.equalsIgnoreCase("opt"))
		{
			name = ResourceLoader.getString("Graph_Legend_Opt") + ":" + version;
		}
		else if (which.equalsIgnoreCase("for"))
		{
			name = ResourceLoader.getString("Graph_Legend_For") + ":" + version;
		}
		else if (which.equalsIgnoreCase("daa"))
		{
			// Any other prefix matches none of the four branches and adds nothing, so the version
			// number is left out of the name as well.
			name = ResourceLoader.getString("Graph_Legend_Daa") + ":" + version;
		}

		// The element part is added in every case: a space, the Graph_Legend_Element text, a colon
		// and the location string. A null location would be appended as the text null by string
		// concatenation rather than failing.
		name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Element") + ":"
				+ _timeSeries.location);

		// This chain follows the same pattern as getYAxisName but maps each parameter to its own
		// PE3_D resource key instead of a shared axis key. It is again first-match and
		// case-insensitive. When nothing matches, the name simply has no result part. Every branch
		// appends a space, the Graph_Legend_Result text, a colon and the localized parameter
		// label.
		if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOutflow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Outflow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAuxiliaryFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_AuxiliaryFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getBaseflow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Baseflow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedInflow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedInflow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDirectRunoff()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DirectRunoff"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLocalFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_LocalFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedLocalFlow()))
		{
			// Simulated local flow and simulated flow use the keys PE3_D_FlowLocalSim and
			// PE3_D_FlowSim, which do not follow the DataSettings method names. A search by
			// parameter name alone will not find them.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_FlowLocalSim"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_FlowSim"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChannelLoss()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ChannelLoss"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ObservedFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualFlow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ResidualFlow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getFlowVelocity()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_FlowVelocity"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilEt()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SoilET"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceEt()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SurfaceET"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyEt()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CanopyET"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPotentialEt()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PotentialEt"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterPercolation() + "-1"))
		{
			// As in getYAxisName, groundwater names only match with a "-1" or "-2" suffix. Each
			// layer and quantity has its own key, so the two layers differ in the legend even
			// though they share an axis label.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW1Perc"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterOutflow() + "-1"))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW1Release"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterStorage() + "-1"))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW1Storage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterPercolation() + "-2"))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW2Perc"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterOutflow() + "-2"))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW2Release"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getGroundwaterStorage() + "-2"))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_GW2Storage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyStorage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CanopyStorage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceStorage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SurfaceStorage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSurfaceInfiltration()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SurfaceInfil"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilStorage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SoilStorage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSoilPercolation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SoilPerc"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getIncrementalPrecip()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_IncrementalPrecip"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativePrecip()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CumulativePrecip"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeLoss()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CumulativeLoss"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeExcess()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CumulativeExcess"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipExcess()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PrecipExcess"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipLoss()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PrecipLoss"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLiquidWaterAtSoilSurface()))
		{
			// Liquid water at the soil surface uses the key PE3_D_LWASS, and its cumulative form
			// uses PE3_D_CumulativeLWASS.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_LWASS"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCumulativeLiquidWaterAtSoilSurface()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CumulativeLWASS"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCanopyOverflow()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CanopyOverflow"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPrecipStd()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PrecipSTD"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowAlbedo()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowAlbedo"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowDepth()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowDepth"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowPackEnergy()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowPackEnergy"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowSaturation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowSaturation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowEffectiveAlbedo()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowEffectiveAlbedo"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNetRadiation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_NetRadiation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLongWaveRadiation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_LongWaveRadiation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getShortWaveRadiation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ShortWaveRadiation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getReservoirElevation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ReservoirElevation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedReservoirElevation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ObservedReservoirElevation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualReservoirElevation()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ResidualReservoirElevation"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getReservoirArea()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ReservoirArea"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getStage()))
		{
			// This branch tests the DataSettings.getStage name. The simulated, tailwater, channel,
			// observed, residual and auxiliary tailwater stages follow, each with its own key.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Stage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSimulatedStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_StageSim"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getTailwaterStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_TailwaterStage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChannelStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ChannelStage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ObservedStage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ResidualStage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAuxiliaryTailwaterStage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_AuxTailwaterStage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getStorage()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Storage"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getColdContent()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ColdContent"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getMeltRateAti()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_MeltRateATI"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getColdContentAti()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ColdContentATI"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getLiquidWater()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_LiquidWater"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowWaterEquivalent()))
		{
			// The three snow water equivalent forms use PE3_D_SWE, PE3_D_ObservedSwe and
			// PE3_D_ResidualSwe.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SWE"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedSnowWaterEquivalent()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ObservedSwe"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualSnowWaterEquivalent()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ResidualSwe"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getMoistureDeficit()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_MoistureDeficit"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getRecoveredDeficit()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_RecoveredDeficit"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getTemperature()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Temperature"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAirTemperature()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_AirTemperature"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowPackTemperature()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowPackTemperature"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSnowSurfaceTemperature()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SnowSurfaceTemperature"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getSaturationFraction()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SaturationFraction"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getObservedSediment()))
		{
			// Here observed and residual sediment are checked exactly before the sediment prefix
			// tests, the reverse of their order in getYAxisName. A parameter equal to either name
			// therefore gets its own label even if it also starts with the sediment load name.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ObservedSediment"));
		}
		else if (_timeSeries.parameter.equalsIgnoreCase(DataSettings.getResidualSediment()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ResidualSediment"));
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings.getSedimentLoad())
				.toLowerCase()))
		{
			// For sediment load, getSizeClass then examines the text after the last dash. A
			// recognized class is appended after a dash, so the legend ends in the load label, a
			// dash and that class.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SedimentLoad"));
			// getSizeClass returns an empty string for an unrecognized or absent suffix, and the
			// length check then skips the dash. A parameter with no size class therefore ends at
			// the load label.
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}

		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getSedimentConcentration()).toLowerCase()))
		{
			// Sediment concentration follows the same pattern: a prefix test, the
			// PE3_D_SedimentConcentration label, then an optional size class.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SedimentConcentration"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getActiveBedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ActiveBedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getInactiveBedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_InactiveBedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getTotalBedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_TotalBedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getSuspendedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SuspendedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getCombinedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}

		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getOutflowSedimentLoad()).toLowerCase()))
		{
			// Outflow sediment load reuses the PE3_D_SedimentLoad key, so its result text matches
			// the sediment load branch. Series with the same version, location and size class
			// would get the same legend.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_SedimentLoad"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getBottomSediment()).toLowerCase()))
		{
			// Bottom, auxiliary, retained and diverted sediment repeat the same prefix and size
			// class steps with their own label keys. Because these are prefix tests, a parameter
			// that also starts with a name tested earlier in the chain is captured by that earlier
			// branch.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_BottomSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getAuxiliarySediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_AuxiliarySediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getRetainedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_RetainedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.toLowerCase()).startsWith((DataSettings
				.getDivertedSediment()).toLowerCase()))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedSediment"));
			String size = getSizeClass(_timeSeries.parameter);
			if (size.length() > 0)
			{
				name = name.concat("-" + size);
			}
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getEvaporation())))
		{
			// Evaporation and the water quality constituents below are exact matches with no size
			// class. The plain constituents come first, then the combined, pool and diverted
			// groups, each with its own concentration key.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_Evaporation"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNitrite())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_NitriteConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getNitrate())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_NitrateConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOrganicNitrogen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_OrganicNitrogenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getAmmonium())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_AmmoniumConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getOrganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_OrganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getInorganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_InorganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDissolvedOxygen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DissolvedOxygenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCbod())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CBODConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getChlorophyllA())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_ChlorophyllAConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedNitrite())))
		{
			// Combined constituents are tested after all plain ones. Since these are exact
			// matches, their order only matters if two DataSettings names compare equal ignoring
			// case.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedNitriteConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedNitrate())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedNitrateConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedOrganicNitrogen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedOrganicNitrogenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedAmmonium())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedAmmoniumConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedOrganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedOrganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedInorganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedInorganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedCbod())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedCBODConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedChlorophyllA())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedChlorophyllAConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getCombinedDissolvedOxygen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_CombinedDissolvedOxygenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolNitrite())))
		{
			// The pool group gives each constituent its own PE3_D_Pool key. Pool and non-pool
			// series of the same constituent carry different legend text but share the axis label
			// from getYAxisName.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolNitriteConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolNitrate())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolNitrateConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolOrganicNitrogen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolOrganicNitrogenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolAmmonium())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolAmmoniumConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolOrganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolOrganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolInorganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolInorganicPhosphorusConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolCbod())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolCBODConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolChlorophyllA())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolChlorophyllAConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getPoolDissolvedOxygen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_PoolDissolvedOxygenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedNitrite())))
		{
			// The diverted group is the last set of tests, so a parameter not matched by it or any
			// earlier branch gets a legend with no result part.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedNitriteConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedNitrate())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedNitrateConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedOrganicNitrogen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedOrganicNitrogenConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedAmmonium())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedAmmoniumConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedOrganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedOrganicPhosphorusConcentration"));
		}

		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedInorganicPhosphorus())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedInorganicPhosphorusConcentration"));
		}

		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedCbod())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedCBODConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedChlorophyllA())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedChlorophyllAConcentration"));
		}
		else if ((_timeSeries.parameter.equalsIgnoreCase(DataSettings.getDivertedDissolvedOxygen())))
		{
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Result") + ":"
					+ ResourceLoader.getString("PE3_D_DivertedDissolvedOxygenConcentration"));
		}

		// If the data is out of date, indicate this in the name.

		if (expired)
		{
			// The expired marker is appended last, after a space, so it follows the run, element
			// and result parts. With expired false, no marker is added.
			name = name.concat(" " + ResourceLoader.getString("Graph_Legend_Expired"));
		}

		// Never null: the element part is appended unconditionally, so the name always contains at
		// least that.
		return name;
	}

	/**
	 * Returns the text after the last dash of a parameter name when it equals, ignoring case, one
	 * of the localized size class names from ResourceLoader, and an empty string otherwise. The
	 * returned text is taken from the parameter itself, so it keeps the parameter's casing rather
	 * than the resource's.
	 */
	private String getSizeClass(String parmName)
	{
		// Scanning starts at the last character. For an empty parameter, nChar starts at -1 and
		// the loop below does not run.
		int nChar = parmName.length() - 1;

		// get last part of String
		while ((nChar >= 0) && !(parmName.substring(nChar, nChar + 1).equals("-")))
			nChar--;

		// After the loop, nChar is the index of the last dash, or -1 when there is none, so nChar
		// + 1 is where the trailing part starts. For "abc-XYZ" the scan stops at index 3 and code
		// is "XYZ". A name without a dash yields the whole name as code, and a name ending in a
		// dash yields an empty code.
		String code = parmName.substring(nChar + 1);
		// Stays empty unless one of the twenty-three comparisons below succeeds.
		String size = "";

		// Each test looks up a resource string and compares it with the code, ignoring case. Every
		// branch assigns the same substring as code, so the chain acts only as a membership check
		// against the size class names, and the order of tests has no effect on the result.
		if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_Clay"))) // clay
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_Silt"))) // silt
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_Sand"))) // sand
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_Gravel"))) // gravel
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_VFM"))) // VFM
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_FM"))) // FM
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_MM"))) // MM
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_CM"))) // CM
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_VFS"))) // VFS
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_FS"))) // FS
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_MS"))) // MS
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_CS"))) // CS
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_VCS"))) // VCS
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_SC"))) // SC
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_LC"))) // LC
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_SB"))) // SB
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_MB"))) // MB
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_LB"))) // LB
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_VFG"))) // VFG
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_FG"))) // FG
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_MG"))) // MG
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_CG"))) // CG
			size = parmName.substring(nChar + 1);
		else if (code.equalsIgnoreCase(ResourceLoader.getString("PE3_D_VCG"))) // VCG
			size = parmName.substring(nChar + 1);
		// getName appends this after a dash only when it is non-empty, so returning an empty
		// string is how an unrecognized suffix is left out.
		return size;
	}
}
