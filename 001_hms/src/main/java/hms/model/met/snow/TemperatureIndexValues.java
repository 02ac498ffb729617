package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;

/**
 * Access to temperature index snow patterns, tables and initial values.
 */
interface TemperatureIndexValues 
{
	/**
	 * Gets the evaporation pattern.
	 * @return the evaporation pattern
	 */
	AnnualPattern getEvaporationPattern();

	/**
	 * Gets the interception pattern.
	 * @return the interception pattern
	 */
	AnnualPattern getInterceptionPattern();

	/**
	 * Gets the ground melt pattern.
	 * @return the ground melt pattern
	 */
	AnnualPattern getGroundMeltPattern();

	/**
	 * Gets the percent pattern.
	 * @return the percent pattern
	 */
	AnnualPattern getPercentPattern();

	/**
	 * Gets the elevation area table.
	 * @return the elevation area table
	 */
	PairedDataTable getElevationAreaTable();

	/**
	 * Gets the melt rate table.
	 * @return the melt rate table
	 */
	PairedDataTable getMeltRateTable();

	/**
	 * Gets the cold rate table.
	 * @return the cold rate table
	 */
	PairedDataTable getColdRateTable();

	/**
	 * Gets the elevation storage table.
	 * @return the elevation storage table
	 */
	PairedDataTable getElevationStorageTable();

	/**
	 * Gets the temperature table.
	 * @return the temperature table
	 */
	PairedDataTable getTemperatureTable();

	/**
	 * Gets the initial swe.
	 * @return the initial swe
	 */
	ParameterValue getInitialSwe();

	/**
	 * Gets the initial water.
	 * @return the initial water
	 */
	ParameterValue getInitialWater();

	/**
	 * Gets the initial depth.
	 * @return the initial depth
	 */
	ParameterValue getInitialDepth();

	/**
	 * Gets the initial temperature.
	 * @return the initial temperature
	 */
	ParameterValue getInitialTemperature();

	/**
	 * Gets the initial cold content.
	 * @return the initial cold content
	 */
	ParameterValue getInitialColdContent();

	/**
	 * Gets the initial liquid.
	 * @return the initial liquid
	 */
	ParameterValue getInitialLiquid();

	/**
	 * Gets the initial air temperature.
	 * @return the initial air temperature
	 */
	ParameterValue getInitialAirTemperature();

	/**
	 * Gets the initial melt rate.
	 * @return the initial melt rate
	 */
	ParameterValue getInitialMeltRate();

	/**
	 * Gets the pattern name.
	 * @return the pattern name
	 */
	ParameterValue getPatternName();

	/**
	 * Gets the initial cumulative.
	 * @return the initial cumulative
	 */
	ParameterValue getInitialCumulative();

	/**
	 * Gets the initial lwass.
	 * @return the initial lwass
	 */
	ParameterValue getInitialLwass();

	/**
	 * Gets the initial step.
	 * @return the initial step
	 */
	int getInitialStep();

	/**
	 * Gets the interception capacity.
	 * @return the interception capacity
	 */
	ParameterValue getInitialInterception();

	/**
	 * Gets the dry melt rate.
	 * @return the dry melt rate
	 */
	ParameterValue getInitialAlbedo();

	/**
	 * Gets the ground melt method: 1 by annual pattern, 2 a fixed rate, 0 none.
	 * @return the data mode
	 */
	int getDataMode();

	/**
	 * Gets the melt rate ATI a pack starts with.
	 * @return the default melt rate ATI
	 */
	double getDefaultMeltRate();

	/**
	 * Gets the cold content ATI a pack starts with.
	 * @return the default cold content ATI
	 */
	double getDefaultColdContentAti();

	/**
	 * Gets the cold content a pack starts with.
	 * @return the default cold content
	 */
	double getDefaultColdContent();

	/**
	 * Gets the interception a pack starts with.
	 * @return the default interception
	 */
	double getDefaultInterception();

	/**
	 * Gets the snow water equivalent a pack starts with.
	 * @return the default snow water equivalent
	 */
	double getDefaultSwe();
}
