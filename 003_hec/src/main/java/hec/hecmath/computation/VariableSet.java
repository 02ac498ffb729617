/*
 * Keeps a registry of Variable objects by name and, optionally, by the TimeSeriesContainer that
 * supplies their data, plus a per-name flag saying a value must come from a container. Callers add
 * variables, optionally bind containers, then either set scalar values by name or copy one element
 * of a bound container into its variable through setData. Reads go through getValue and
 * getQuality. Every public method is synchronized on the set, so updates to the related maps do
 * not interleave with other calls.
 */
package hec.hecmath.computation;

import hec.io.TimeSeriesContainer;
import hec.io.TimeSeriesContainerAligner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class VariableSet {
	// ////////////////////////////////////////////////////////////////////////////
	// Data
	// ////////////////////////////////////////////////////////////////////////////
	protected Set<Variable> variables = new HashSet();
	protected Map<String, Variable> varByName = new HashMap();
	/**
	 * Keyed by the container object; binding the same container again points it at the newer
	 * variable.
	 */
	protected Map<TimeSeriesContainer, Variable> varByTsc = new HashMap();
	protected Map<String, TimeSeriesContainer> tscByName = new HashMap();
	protected Map<String, Boolean> requiresTscByName = new HashMap();

	// ////////////////////////////////////////////////////////////////////////////
	// Public Implementation
	// ////////////////////////////////////////////////////////////////////////////
	public synchronized void addVariable(Variable variable) {
		// Variable does not override equals, so the set compares by identity: re-adding the same
		// object changes nothing, while a different object with an existing name is added and
		// replaces that name's entries.
		if (variables.add(variable)) {
			String name = variable.getName();
			varByName.put(name, variable);
			// Each new name starts as not requiring a container, so requiresTscByName.get returns
			// non-null for any name in varByName.
			requiresTscByName.put(name, false);
		}
	}

	public synchronized void addVariable(Variable variable, boolean requiresTsc) throws ComputationException {
		addVariable(variable);
		if (requiresTsc) {
			setRequiresTsc(variable.getName());
		}
	}

	public synchronized void addVariable(Variable variable, TimeSeriesContainer tsc, boolean requiresTsc) throws ComputationException {
		addVariable(variable);
		// The container is bound even when the variable was already in the set.
		varByTsc.put(tsc, variable);
		tscByName.put(variable.getName(), tsc);
		if (requiresTsc) {
			setRequiresTsc(variable.getName());
		}
	}

	public synchronized Variable addVariable(String name) throws ComputationException {
		Variable variable = new Variable(name);
		if (!varByName.containsKey(name)) {
			addVariable(variable);
		}
		return (variable);
	}

	public synchronized Variable addVariable(String name, boolean requiresTsc) throws ComputationException {
		Variable variable = new Variable(name);
		if (!varByName.containsKey(name)) {
			addVariable(variable, requiresTsc);
		}
		return (variable);
	}

	public synchronized Variable addVariable(String name, TimeSeriesContainer tsc, boolean requiresTsc) throws ComputationException {
		Variable variable = new Variable(name);
		if (!varByName.containsKey(name)) {
			addVariable(variable, tsc, requiresTsc);
		}
		return (variable);
	}

	public synchronized int getVariableCount() {
		return (variables.size());
	}

	public synchronized Set<String> getVariableNames() {
		// Returns the map's live key view rather than a copy, so it reflects later additions and
		// removals.
		return (varByName.keySet());
	}

	public synchronized Variable getVariable(String name) throws ComputationException {
		return (getVariable(name, false));
	}

	public synchronized Variable getVariable(String name, boolean create) throws ComputationException {
		Variable variable = varByName.get(name);
		// With create true an unknown name is registered as a variable that does not require a
		// container; with create false the result may be null.
		if (variable == null && create) {
			variable = addVariable(name);
		}
		return (variable);
	}

	public synchronized void setRequiresTsc(String name) throws ComputationException {
		if (varByName.containsKey(name)) {
			requiresTscByName.put(name, true);
		} else {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
	}

	public synchronized boolean requiresTsc(String name) throws ComputationException {
		if (varByName.containsKey(name)) {
			return (requiresTscByName.get(name).booleanValue());
		} else {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
	}

	/**
	 * Binding a container leaves the requires-container flag unchanged, so the variable can still
	 * be set by name unless setRequiresTsc was called.
	 */
	public synchronized void setTimeSeriesContainer(String name, TimeSeriesContainer tsc) throws ComputationException {
		Variable var = varByName.get(name);
		if (var != null) {
			varByTsc.put(tsc, var);
			tscByName.put(name, tsc);
		} else {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
	}

	public synchronized void setValue(String name, double value) throws ComputationException {
		Variable var = varByName.get(name);
		if (var == null) {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
		// Variables flagged as needing a container refuse scalar values, so their data can only
		// arrive through setData.
		if (requiresTscByName.get(name).booleanValue()) {
			throw new ComputationException("Variable \"" + name + "\" requires a TimeSeriesContainer.");
		}
		var.setValue(value);
	}

	public synchronized void setValue(String name, int value) throws ComputationException {
		Variable var = varByName.get(name);
		if (var == null) {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
		if (requiresTscByName.get(name).booleanValue()) {
			throw new ComputationException("Variable \"" + name + "\" requires a TimeSeriesContainer.");
		}
		var.setValue(value);
	}

	public synchronized void setValue(String name, String value) throws ComputationException {
		Variable var = varByName.get(name);
		if (var == null) {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
		if (requiresTscByName.get(name).booleanValue()) {
			throw new ComputationException("Variable \"" + name + "\" requires a TimeSeriesContainer.");
		}
		var.setValue(value);
	}

	public synchronized double getValue(String name) throws ComputationException {
		Variable var = varByName.get(name);
		if (var == null) {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
		return (var.evaluate());
	}

	public synchronized void setData(TimeSeriesContainer tsc, int tscIndex) throws ComputationException {
		Variable var = varByTsc.get(tsc);
		if (var != null) {
			// Copies element tscIndex of the container into the bound variable; a container with
			// no quality array supplies quality 0, so the variable always has quality after this
			// call, and an index outside the values array throws ArrayIndexOutOfBoundsException.
			var.setData(tsc.values[tscIndex], tsc.quality == null ? 0 : tsc.quality[tscIndex]);
		} else {
			throw new ComputationException("No variable is associated with the TimeSeriesContainer");
		}
	}

	public synchronized void setData(TimeSeriesContainerAligner aligner, int tscIndex) throws ComputationException {
		// Takes the container and element index the aligner gives for tscIndex and delegates to
		// the container form, so that container must already be bound in this set.
		setData(aligner.getTsc(tscIndex), aligner.getIndex(tscIndex));
	}

	public synchronized int getQuality(String name) throws ComputationException {
		Variable var = varByName.get(name);
		if (var == null) {
			throw new ComputationException("Variable \"" + name + "\" does not exist in variable set.");
		}
		return (var.getQuality());
	}
}
