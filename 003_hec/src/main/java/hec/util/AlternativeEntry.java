package hec.util;

/**
 * An alternative (simulation or trial run) of a simulation in a compute test configuration.
 */
public class AlternativeEntry
{
	private final SimulationEntry _simulation;
	private String _name = "";

	public AlternativeEntry(SimulationEntry simulation)
	{
		_simulation = simulation;
	}

	public SimulationEntry getSimulation()
	{
		return _simulation;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name == null ? "" : name;
	}

	public String toString()
	{
		return _name;
	}
}
