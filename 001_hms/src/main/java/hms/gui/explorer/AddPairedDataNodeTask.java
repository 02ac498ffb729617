/*
 * Runnable that adds one paired data item node to the project tree, under the node for its paired
 * data type, and builds any missing levels first. The run works downward from the root. It finds
 * or inserts the top-level paired data group. It finds or creates the type node beneath that group
 * by mapping the PairedDataType to a localized resource label. It then inserts the item node at
 * the slot that keeps its siblings ordered by the DataSettings name comparator. All tree changes
 * go through the ProjectTreeModel's insertNodeInto. The lookups depend on ExplorerPanel finding
 * nodes by the same labels used here to create them, so the two must stay in step.
 */
package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.project.BasinRef;

/**
 * The task is built with its inputs and does all of its tree work inside run.
 */
class AddPairedDataNodeTask implements Runnable {
	/**
	 * Panel whose projectTree is changed and whose find methods locate the group and type nodes;
	 * it is package-visible, unlike the other fields.
	 */
	final ExplorerPanel explorer;
	/**
	 * Decides which type node under the paired data group receives the item, and which NodeType
	 * and label a newly created type node gets.
	 */
	private final PairedDataType dataType;
	/**
	 * Display name of the new item node, and also the key for its sorted position among the
	 * children of the type node.
	 */
	private final String name;

	/**
	 * Constructor
	 */
	AddPairedDataNodeTask(ExplorerPanel explorer, PairedDataType dataType, String name) {
		super();
		this.explorer = explorer;
		this.dataType = dataType;
		this.name = name;
	}

	/**
	 * Add a node for the named paired data item under the group of its type,
	 * creating the paired data node and the type group node when they are
	 * missing.
	 */
	@Override
	public void run() {
		// Set only when the tree root had no children before the group node was inserted. In that
		// case row 0 is expanded at the end.
		boolean insertNewRoot = false;

		// The cast assumes the explorer's tree always uses a ProjectTreeModel.
		final ProjectTreeModel pm = (ProjectTreeModel) this.explorer.projectTree.getModel();
		ProjectListTreeNode dataNode = null;

		// The group is found by the same localized label that is given to the group node created
		// below, so a group made by one run is found by the next.
		ProjectListTreeNode pairedDataRootNode = this.explorer.findRootChild(ResourceLoader
				.getString("PE1_PD"));

		if (null == pairedDataRootNode) {
			final ProjectListTreeNode root = (ProjectListTreeNode) pm.getRoot();
			// the first row is expanded at the end when the tree was empty
			if (root.getChildCount() == 0) {
				insertNewRoot = true;
			}

			// insert a new node
			final BasinRef projectRef = new BasinRef();
			projectRef.setName(ResourceLoader.getString("PE1_PD"));

			final NodeData projectData = new NodeData(NodeType.PAIRED_DATA_GROUP, projectRef);
			final ProjectListTreeNode projectNode = new ProjectListTreeNode(projectData);

			// findProjectNodeInsertIndex picks the group's slot among the root's children from its
			// name.
			pm.insertNodeInto(projectNode, root, this.explorer.findProjectNodeInsertIndex(projectRef.getName()));
		}

		// Looked up again so that pairedDataRootNode refers to the inserted node when the group
		// was missing. The type node may be inserted under it below.
		pairedDataRootNode = this.explorer.findRootChild(ResourceLoader.getString("PE1_PD"));
		// Each data type maps to exactly one resource key, and the creation chain below uses the
		// same key. A type node made on one run is therefore found by label on later runs.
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

		// The type node does not exist yet. It is built with the NodeType matching the data type
		// and a BasinRef named with the same label, then inserted under the group.
		if (null == dataNode) {
			final BasinRef dataRef = new BasinRef();

			if (this.dataType.equals(PairedDataType.ATI_COLD_RATE)) {
				dataRef.setName(ResourceLoader.getString("PE1_AtiCold"));
				final NodeData dataData = new NodeData(NodeType.ATI_COLD, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.ATI_MELT_RATE)) {
				dataRef.setName(ResourceLoader.getString("PE1_AtiMelt"));
				final NodeData dataData = new NodeData(NodeType.ATI_MELT, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.DISTANCE_ELEVATION)) {
				dataRef.setName(ResourceLoader.getString("PE1_Xsect"));
				final NodeData dataData = new NodeData(NodeType.DISTANCE_ELEVATION, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
				dataRef.setName(ResourceLoader.getString("PE1_DiamPercent"));
				final NodeData dataData = new NodeData(NodeType.DIAMETER_PERCENT_FINER, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.ELEVATION_AREA)) {
				dataRef.setName(ResourceLoader.getString("PE1_ElevArea"));
				final NodeData dataData = new NodeData(NodeType.ELEVATION_AREA, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.ELEVATION_CONVEYANCE)) {
				dataRef.setName(ResourceLoader.getString("PE1_ElevConvey"));
				final NodeData dataData = new NodeData(NodeType.ELEVATION_CONVEYANCE, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.ELEVATION_PERCENT_EVAPORATION)) {
				dataRef.setName(ResourceLoader.getString("PE1_ElevEvap"));
				final NodeData dataData = new NodeData(NodeType.ELEVATION_PERCENT_EVAPORATION, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.ELEVATION_STORAGE)) {
				dataRef.setName(ResourceLoader.getString("PE1_ElevStor"));
				final NodeData dataData = new NodeData(NodeType.ELEVATION_STORAGE, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.EVAPORATION_PATTERN)) {
				dataRef.setName(ResourceLoader.getString("PE1_EvapPattn"));
				final NodeData dataData = new NodeData(NodeType.EVAPORATION_PATTERN, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.GROUNDMELT_PATTERN)) {
				dataRef.setName(ResourceLoader.getString("PE1_GroundPattn"));
				final NodeData dataData = new NodeData(NodeType.GROUNDMELT_PATTERN, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.INFLOW_DIVERSION)) {
				dataRef.setName(ResourceLoader.getString("PE1_InfDiv"));
				final NodeData dataData = new NodeData(NodeType.INFLOW_DIVERSION, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.DIAMETER_PERCENT_FINER)) {
				dataRef.setName(ResourceLoader.getString("PE1_DiamPercent"));
				final NodeData dataData = new NodeData(NodeType.DIAMETER_PERCENT_FINER, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.INTERCEPTION_PATTERN)) {
				dataRef.setName(ResourceLoader.getString("PE1_IntercptPattn"));
				final NodeData dataData = new NodeData(NodeType.INTERCEPTION_PATTERN, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.PERCENT_PATTERN)) {
				dataRef.setName(ResourceLoader.getString("PE1_MeltPattn"));
				final NodeData dataData = new NodeData(NodeType.PERCENT_PATTERN, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.PRECIPITATION_PERCENT_EVAPORATION)) {
				dataRef.setName(ResourceLoader.getString("PE1_PrecipEvap"));
				final NodeData dataData = new NodeData(NodeType.PRECIPITATION_PERCENT_EVAPORATION, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.STAGE_FLOW)) {
				dataRef.setName(ResourceLoader.getString("PE1_ElevDis"));
				final NodeData dataData = new NodeData(NodeType.STAGE_FLOW, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.STORAGE_OUTFLOW)) {
				dataRef.setName(ResourceLoader.getString("PE1_StorDis"));
				final NodeData dataData = new NodeData(NodeType.STORAGE_OUTFLOW, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.PERCENT_GRAPH)) {
				dataRef.setName(ResourceLoader.getString("PE1_PercentGraph"));
				final NodeData dataData = new NodeData(NodeType.PERCENT_GRAPH, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION)) {
				dataRef.setName(ResourceLoader.getString("PE1_TempEvap"));
				final NodeData dataData = new NodeData(NodeType.TEMPERATURE_POTENTIAL_EVAPORATION, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}
			else if (this.dataType.equals(PairedDataType.UNIT_HYDROGRAPH)) {
				dataRef.setName(ResourceLoader.getString("PE1_Hydrographs"));
				final NodeData dataData = new NodeData(NodeType.UNIT_HYDROGRAPH, dataRef);
				dataNode = new ProjectListTreeNode(dataData);
			}

			// getPondIndex gives the type node's slot among the group's children, computed from
			// its label.
			pm.insertNodeInto(dataNode, pairedDataRootNode, this.explorer.getPondIndex(dataRef.getName()));
		}

		// This is reached with dataNode still null only when the data type matched none of the
		// creation branches above. In that case the lookup by label is repeated.
		if (null == dataNode) {
			if (this.dataType.equals(PairedDataType.ATI_COLD_RATE)) {
				dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
			}
			else if (this.dataType.equals(PairedDataType.ATI_MELT_RATE)) {
				dataNode = this.explorer.findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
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
		}

		// search for the sorted insertion point of the name among the
		// sibling names
		int insertAt = dataNode.getChildCount();
		// The default is to append. The loop stops at the first sibling that sorts after the name.
		// For example, with siblings "Alpha" and "Gamma" and the name "Beta", under an
		// alphabetical comparator "Beta" against "Alpha" is not below zero but against "Gamma" it
		// is, so insertAt becomes 1. An equal name compares as zero, so a duplicate lands after
		// its match. The order is kept only if the siblings are already sorted.
		for (int j = 0; j < dataNode.getChildCount(); j++) {
			final ProjectListTreeNode childNode = (ProjectListTreeNode) dataNode.getChildAt(j);
			// Each child's user object is a NodeData, and its item supplies the name that is
			// compared.
			final NodeData childData = (NodeData) childNode.getUserObject();
			if (DataSettings.getNameComparator().compare(this.name, childData.getItem().getName()) < 0) {
				insertAt = j;
				break;
			}
		}
		// The item node carries a BasinRef that holds just the name and is typed PAIRED_DATA_ITEM,
		// matching what other tasks create for paired data items.
		final BasinRef ref = new BasinRef();
		ref.setName(this.name);

		final NodeData nodeData = new NodeData(NodeType.PAIRED_DATA_ITEM, ref);
		final ProjectListTreeNode node = new ProjectListTreeNode(nodeData);
		// The node is inserted at the computed slot under the type node, found or created above.
		pm.insertNodeInto(node, dataNode, insertAt);

		// The expansion is limited to the case flagged at the start, when the root had no children
		// before this run.
		if (insertNewRoot) {
			this.explorer.projectTree.expandRow(0);
		}
	}
}
