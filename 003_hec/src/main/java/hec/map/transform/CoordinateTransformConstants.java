package hec.map.transform;

/**
 * Codes of the unit system that lengths are converted to (see
 * CoordinateInfo.getLengthConvFactor): English lengths are in feet, SI lengths in metres.
 */
public interface CoordinateTransformConstants
{
	int SI_UNITS = 0;
	int ENGLISH_UNITS = 1;
}
