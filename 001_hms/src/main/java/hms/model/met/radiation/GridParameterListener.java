/*
 * Watches one parameter grid for a GridRadiation controller. An update, clear or replace event
 * calls owner.refreshGrid(), which drops the controller's cached grid. detach releases the owner
 * after the base detach.
 */
package hms.model.met.radiation;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class GridParameterListener extends DataSeriesListener {
	public GridParameterListener(GridRadiation radiation, GridRadiation owner, ParameterGrid grid) {
		super(grid);
		this.owner = owner;
	}
	
	public void detach() {
		super.detach();
		this.owner = null;
	}

	public void onUpdated(String previous) {
		owner.refreshGrid();
	}
	
	public void onCleared(String previous) {
		owner.refreshGrid();
	}
	
	public void onReplaced(String oldName, String newName) {
		owner.refreshGrid();
	}

	private GridRadiation owner;

}
