package hms.model.met.freqhypstorm;

/**
 * A precipitation method that weights gages over each subbasin.
 */
public interface WeightingMethod
{
	/** True when the weights follow the card-deck weighting scheme. */
	boolean isHec1Weighting();
}
