package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Snow input data of an elevation band, as the snow layer editor reads and sets it: the band's
 * elevation (layer A), percent of the subbasin (layer B), starting snow water equivalent (layer
 * C), liquid water (percent ground), cold content (estimated area), cold content ATI (percent
 * area), melt rate ATI (coefficient) and index precipitation (exponent). Each setter takes the
 * text of a value and returns 0 when it was taken; the data tells its LayeredSnowDataAdapter
 * listeners of each change.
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
