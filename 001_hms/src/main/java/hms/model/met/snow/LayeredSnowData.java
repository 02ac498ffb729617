package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Snow input data kept by layers for a subbasin, as the snow layer editor reads and sets it:
 * three layer values, the percent of ground, the estimated and percent area, and the coefficient
 * and exponent. Each setter takes the text of a value and returns 0 when it was taken; the data
 * tells its LayeredSnowDataAdapter listeners of each change.
 */
public interface LayeredSnowData {
	ParameterValue getLayerA();
	ParameterValue getLayerB();
	ParameterValue getLayerC();
	ParameterValue getPercentGround();
	ParameterValue getEstimatedArea();
	ParameterValue getPercentArea();
	ParameterValue getCoefficient();
	ParameterValue getExponent();

	int setLayerA(String text);
	int setLayerB(String text);
	int setLayerC(String text);
	int setPercentGround(String text);
	int setEstimatedArea(String text);
	int setPercentArea(String text);
	int setCoefficient(String text);
	int setExponent(String text);

	void addListener(LayeredSnowDataAdapter listener);
	void removeListener(LayeredSnowDataAdapter listener);
}
