package hec.map.inundation;

/**
 * The parameters and exceedence probabilities an inundation group is made of. A new group has a
 * layer of each required parameter for each default probability; the required probabilities can
 * not be removed from a group.
 */
public interface InundationConst
{
	/** water surface elevation */
	String WSE = "WSE";

	String[] REQUIRED_PARAMETERS = {WSE};

	double[] DEFAULT_EXCEEDENCE_PROBABILITIES = {0.5, 0.2, 0.1, 0.04, 0.02, 0.01, 0.004, 0.002};

	double[] REQUIRED_EXCEEDENCE_PROBABILITIES = {0.5, 0.1, 0.01, 0.002};
}
