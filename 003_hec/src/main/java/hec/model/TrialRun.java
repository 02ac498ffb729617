package hec.model;

/**
 * A trial run: a copy of a simulation run, kept beside its parent run under a key of its own.
 */
public interface TrialRun
{
	/** the run the trial was made from; null clears it */
	void setRunParent(SimulationRun parentRun);

	/** the run the trial was made from, or null */
	SimulationRun getRunParent();

	/** the class name of the trial, by which it is opened again */
	String getTrialRunClassName();

	/** the key that names the trial's alternatives */
	String getTrialKey();

	/** the trial's place among its parent's trials, or -1 */
	int getTrialPosition();
}
