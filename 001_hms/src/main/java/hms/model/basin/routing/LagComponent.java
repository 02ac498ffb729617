/*
 * A route listener tied to LagParameters whose updateTable callback, called from
 * LagParameters.applyValue, changes nothing.
 */
package hms.model.basin.routing;

import hms.ParameterValue;

public class LagComponent extends RouteListener {

	public LagComponent(LagParameters table) {
		super(table);
	}

	public void updateTable(ParameterValue new_table) {
	}
}
