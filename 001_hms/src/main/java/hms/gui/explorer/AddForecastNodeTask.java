package hms.gui.explorer;

import hms.NodeType;

/**
 * Adds the node of a new forecast alternative under the Forecasts folder of the compute tree.
 */
class AddForecastNodeTask extends AddRunTreeNodeTask {

    AddForecastNodeTask(ExplorerPanel explorer, String name) {
        super(explorer, "PE2_Forecasts", NodeType.FOLDER, NodeType.FORECAST, name);
    }
}
