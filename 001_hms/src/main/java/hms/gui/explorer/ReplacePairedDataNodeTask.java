/*
 * Runnable that moves a renamed paired data curve to its new name in the project tree. It finds
 * the type node for the PairedDataType by its localized label. It then removes the child under the
 * old name, and any child already carrying the new name. Finally it inserts a fresh
 * PAIRED_DATA_ITEM node at the slot that keeps the siblings ordered by the DataSettings name
 * comparator. When the explorer's first tab is current, the new node is scrolled into view, and it
 * is selected if either removed node had been selected.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

class ReplacePairedDataNodeTask implements Runnable {
	final ExplorerPanel explorer;
	/**
	 * Selects which type node's children are searched, and it is passed to findPairedDataChildNode
	 * so that only that type's items match.
	 */
	private final PairedDataType dataType;
	private final String oldName;
	private final String newName;

	/**
	 * Constructor
	 */
	ReplacePairedDataNodeTask(ExplorerPanel explorer, PairedDataType dataType, String oldName, String newName) {
		super();
		this.explorer = explorer;
		this.dataType = dataType;
		this.oldName = oldName;
		this.newName = newName;
	}

	/**
	 * When a paired data curve is renamed, replace its node in the Explorer
	 * tree by one with the new name at the sorted position, keeping the
	 * selection.
	 */
	@Override
	public void run() {
		final ProjectTreeModel pm = (ProjectTreeModel) this.explorer.projectTree.getModel();
		ProjectListTreeNode dataNode = null;

		// This uses the same type-to-label mapping as the task that adds these nodes, so the type
		// node is found by the label it was created with.
		if (this.dataType.equals(PairedDataType.ATI_COLD_RATE)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
		}
		else if (this.dataType.equals(PairedDataType.ATI_MELT_RATE)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
		}
		else if (this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
		}
		else if (this.dataType.equals(PairedDataType.DISTANCE_ELEVATION)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
		}
		else if (this.dataType.equals(PairedDataType.ELEVATION_AREA)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
		}
		else if (this.dataType.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
		}
		else if (this.dataType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
		}
		else if (this.dataType.equals(PairedDataType.ELEVATION_STORAGE)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
		}
		else if (this.dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
		}
		else if (this.dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
		}
		else if (this.dataType.equals(PairedDataType.INFLOW_DIVERSION)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
		}
		else if (this.dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
		}
		else if (this.dataType.equals(PairedDataType.PERCENT_PATTERN)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
		}
		else if (this.dataType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
		}
		else if (this.dataType.equals(PairedDataType.STAGE_FLOW)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
		}
		else if (this.dataType.equals(PairedDataType.STORAGE_OUTFLOW)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
		}
		else if (this.dataType.equals(PairedDataType.PERCENT_GRAPH)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
		}
		else if (this.dataType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
		}
		else if (this.dataType.equals(PairedDataType.UNIT_HYDROGRAPH)) {
			dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
		}

		// Set when either removed node was selected. The replacement is a new node, so its
		// selection has to be set explicitly.
		boolean wasSelected = false;
		final ProjectListTreeNode childNode1 = this.explorer.findPairedDataChildNode(this.oldName, this.dataType);
		if (null != childNode1) {
			// The path is built from the root so it can be compared with the tree's selection
			// paths.
			final TreePath path = new TreePath(pm.getPathToRoot(childNode1));
			if (this.explorer.projectTree.isPathSelected(path)) {
				wasSelected = true;
			}
			// remove the node in the location for the old name.
			pm.removeNodeFromParent(childNode1);
		}
		// This lookup runs after the first removal. An existing node under newName would otherwise
		// sit beside the inserted one as a duplicate.
		final ProjectListTreeNode childNode2 = this.explorer.findPairedDataChildNode(this.newName, this.dataType);
		if (null != childNode2) {
			final TreePath path = new TreePath(pm.getPathToRoot(childNode2));
			if (this.explorer.projectTree.isPathSelected(path)) {
				wasSelected = true;
			}
			// remove any node already carrying the new name.
			pm.removeNodeFromParent(childNode2);
		}

		// determine the index to insert at.
		int insertAt = dataNode.getChildCount();
		// The slot is computed after both removals, so indices refer only to the remaining
		// children. For example, with siblings "Curve1" and "Curve3" and newName "Curve2", under
		// an alphabetical comparator insertAt becomes 1. When no sibling sorts after newName, the
		// node is appended.
		for (int j = 0; j < dataNode.getChildCount(); j++) {
			final ProjectListTreeNode childNode = (ProjectListTreeNode) dataNode.getChildAt(j);
			final NodeData childData = (NodeData) childNode.getUserObject();
			if (DataSettings.getNameComparator().compare(this.newName, childData.getItem().getName()) < 0) {
				insertAt = j;
				break;
			}
		}

		final BasinRef ref = new BasinRef();
		ref.setName(this.newName);

		// A new node is built rather than the old one reused, so its item carries only the new
		// name.
		final NodeData nodeData = new NodeData(NodeType.PAIRED_DATA_ITEM, ref);
		final ProjectListTreeNode node = new ProjectListTreeNode(nodeData);
		pm.insertNodeInto(node, dataNode, insertAt);

		/*
		 * if the first tab is the selected one, restore the selection and
		 * scroll to the new node.
		 */
		if (this.explorer.selectedTabIndex == 0) {
			final TreePath path = new TreePath(pm.getPathToRoot(node));
			if (wasSelected) {
				this.explorer.projectTree.setSelectionPath(path);
			}
			this.explorer.projectTree.scrollPathToVisible(path);
		}
	}
}
