package hms.model.project.optimizer;

/**
 * Settings bundle for one optimizer run, the simulated and observed hydrographs at the location
 * and the objective function value; all fields are public and shared by reference.
 */
public class OptimizerSettings
{
	public hms.run.ObservedHydrograph simulated;
	public hms.run.ObservedHydrograph observed;
	/**
	 * The objective function value defaults to 0 until set by the caller.
	 */
	public double objectiveValue;

	public OptimizerSettings()
	{
		simulated = new hms.run.ObservedHydrograph();
		observed = new hms.run.ObservedHydrograph();
	}
}
