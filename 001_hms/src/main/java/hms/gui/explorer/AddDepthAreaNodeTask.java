package hms.gui.explorer;

import hms.NodeType;

/**
 * Adds the node of a new depth-area analysis under the Depth-Area folder of the compute tree.
 */
class AddDepthAreaNodeTask extends AddRunTreeNodeTask {

    AddDepthAreaNodeTask(ExplorerPanel explorer, String name) {
        super(explorer, "PE2_DepthArea", NodeType.DEPTH_AREA_FOLDER, NodeType.DEPTH_AREA_ANALYSIS, name);
    }
}
