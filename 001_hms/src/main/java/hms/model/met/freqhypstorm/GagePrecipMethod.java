package hms.model.met.freqhypstorm;

import hec.heclib.util.HecDouble;

import hms.ParameterValue;
import hms.model.data.DataStore;

/**
 * A precipitation element that takes its hyetograph from one precipitation gage,
 * optionally scaled to a total storm depth.
 */
public interface GagePrecipMethod
{
	String getGageName();

	void setGageName(String name);

	/** The gage, by the name it is stored under. */
	String getGageId();

	ParameterValue getPrecipParams();

	int setPrecipValue(HecDouble value);

	int setPrecipValue(String value);

	void setDataStore(DataStore store);
}
