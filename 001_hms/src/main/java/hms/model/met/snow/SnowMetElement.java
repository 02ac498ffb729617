package hms.model.met.snow;

import hms.ParameterValue;

/**
 * A subbasin's temperature index snow element as its editor reads and sets it: the subbasin,
 * the lapse rate, the index precipitation and the temperature gage. Editors hear of its changes
 * through a SnowMetElementAdapter.
 */
public interface SnowMetElement {
	String getSubbasinName();

	ParameterValue getLapseRate();

	ParameterValue getPrecipIndex();

	String getTemperatureGage();

	void setTemperatureGage(String gageName);

	/** Returns 0 when the text was taken. */
	int setLapseRate(String text);

	/** Returns 0 when the text was taken. */
	int setPrecipIndex(String text);
}
