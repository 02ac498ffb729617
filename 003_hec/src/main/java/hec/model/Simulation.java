package hec.model;

import hec.io.Identifier;

/**
 * A simulation: a manager that holds simulation runs of model alternatives over a time window.
 */
public interface Simulation
{
	String getName();

	Identifier getIdentifier();

	void setModified(boolean modified);

	boolean isModified();

	/** the simulation's own list of the managers (runs, model alternatives) it holds */
	ManagerProxyList getProxyList();
}
