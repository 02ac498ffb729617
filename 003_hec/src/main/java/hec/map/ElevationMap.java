package hec.map;

/**
 * A map of ground elevations (DEM, grid or TIN).
 */
public interface ElevationMap
{
	double getMinimumElevation();

	double getMaximumElevation();

	/** The value that marks a point without data. */
	double getNoDataValue();

	/** The elevation at pt, or the no-data value. */
	float getElevation(WorldPt pt);

	/** The elevations at the points given by northings and eastings. */
	float[] getElevation(double[] northings, double[] eastings);
}
