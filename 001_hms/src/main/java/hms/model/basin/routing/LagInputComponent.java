/*
 * A route listener built on ModifiedPulsParameters whose setters for label, units, tables, enabled
 * state and current value all have empty bodies, so calls to them change nothing.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class LagInputComponent extends RouteListener {

	public LagInputComponent(ModifiedPulsParameters new_parameters) {
		super(new_parameters);
	}

	public void setLabel(String new_label) {
	}

	public void setUnit(String new_units) {
	}

	public void setTable(ParameterValue new_table) {
	}

	public void setFlowTable(ParameterValue new_table) {
	}

	public void setEnabled(boolean b) {
	}

	public void setCurrent(ParameterValue new_table) {
	}

}
