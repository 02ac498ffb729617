package hms.model;

/**
 * A compute target of a project: a simulation run, an optimization trial, a depth-area or
 * frequency analysis, or a forecast alternative.
 */
public interface Simulation extends ModelObject
{
	/** The name the target is selected by. */
	String getName();

	/**
	 * The project's compute type of the target, as Project.setCompute takes it: 1 run,
	 * 2 optimization trial, 3 depth-area analysis, 4 forecast alternative, 5 frequency analysis.
	 */
	int getSimulationType();

	/** The compute type, as getSimulationType. */
	default int getType()
	{
		return getSimulationType();
	}
}
