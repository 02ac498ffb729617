package hms.model.project.optimizer;

/**
 * Settings bundle for one optimizer run; all fields are public and shared by reference.
 */
public class OptimizerSettings
{
	public hms.algorithm.SearchRange range;
	public hms.algorithm.ObservedHydrograph limits;
	/**
	 * Weight defaults to 0 until set by the caller.
	 */
	public double weight;

	public OptimizerSettings()
	{
		range = new hms.algorithm.SearchRange();
		limits = new hms.algorithm.ObservedHydrograph();
	}
}
