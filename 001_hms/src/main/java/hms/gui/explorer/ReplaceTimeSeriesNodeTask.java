/*
 * Renames a gage in the project tree. It removes the node under oldName and any node already under
 * newName, then inserts a fresh node for newName at its sorted place in the group for the gage's
 * type. The new node is filled with the gage's data child nodes. If either removed node was
 * selected, the new node is selected instead. Selection and scrolling happen only when
 * selectedTabIndex is 0. The group is found through the localized label for the gage type, as in
 * the add and remove tasks.
 */
package hms.gui.explorer;

import hms.ResourceLoader;
import hms.NodeData;
import hms.NodeType;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.BasinRef;

import javax.swing.tree.TreePath;

/**
 * Replaces a gage's node in the Explorer tree with one under its new name.
 */
class ReplaceTimeSeriesNodeTask implements Runnable
{
	final ExplorerPanel explorer;
	/**
	 * Supplies the gage type used to find the group and the data for the new node's children.
	 */
	private final TimeSeriesGage timeSeries;
	private final String oldName;
	private final String newName;

	/**
	 * Instantiate a new ReplaceTimeSeriesNodeTask object.
	 */
	ReplaceTimeSeriesNodeTask(ExplorerPanel explorer_, TimeSeriesGage tSeries, String oName,
							  String nName)
	{
		explorer = explorer_;
		timeSeries = tSeries;
		oldName = oName;
		newName = nName;
	}

	public void run()
	{
		ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();
		ProjectListTreeNode groupNode = null;
		// groupNode is later used without a null check, so the group for this type must already be
		// in the tree.
		TimeSeriesGageType type = timeSeries.getGageType();

		if (type.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
		}
		else if (type.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
		}
		else if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
		}
		else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
		}
		else if (type.equals(TimeSeriesGageType.CROP_COEFFICIENT))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
		}
		else if (type.equals(TimeSeriesGageType.STAGE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
		}
		else if (type.equals(TimeSeriesGageType.SWE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
		}
		else if (type.equals(TimeSeriesGageType.WINDSPEED))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
		}
		else if (type.equals(TimeSeriesGageType.AIR_PRESSURE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
		}
		else if (type.equals(TimeSeriesGageType.HUMIDITY))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
		}
		else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
		}
		else if (type.equals(TimeSeriesGageType.CONCENTRATION))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
		}
		else if (type.equals(TimeSeriesGageType.ALTITUDE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
		}
		else if (type.equals(TimeSeriesGageType.PERCENT))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
		}
		else if (type.equals(TimeSeriesGageType.ET_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
		}

		// Set when either removed node was selected, so that the selection moves to the
		// replacement.
		boolean isSelected = false;

		// remove old node
		ProjectListTreeNode oldNode = explorer.findGageNode(oldName, type);

		if (oldNode != null)
		{
			// The path is built before the removal, because a detached node no longer has a path
			// up to the root.
			TreePath findme = new TreePath(model.getPathToRoot(oldNode));

			if (explorer.projectTree.isPathSelected(findme))
			{
				isSelected = true;
			}

			model.removeNodeFromParent(oldNode);
		}

		// remove any node that already has the new name
		ProjectListTreeNode neuNode = explorer.findGageNode(newName, type);

		// Removing a node that already has the new name keeps the group from holding two nodes
		// with the same name. When oldName equals newName, the first removal has already taken
		// that node and this lookup finds nothing.
		if (neuNode != null)
		{
			TreePath findMe = new TreePath(model.getPathToRoot(neuNode));

			if (explorer.projectTree.isPathSelected(findMe))
			{
				isSelected = true;
			}

			model.removeNodeFromParent(neuNode);
		}

		// Find the sorted position for the renamed gage
		int childCount = groupNode.getChildCount();
		// Without a greater name, the node is appended. No duplicate check is needed because the
		// node with newName was removed above.
		int insertIndex = childCount;

		for (int i = 0; i < childCount; i++)
		{
			ProjectListTreeNode gNode =
					(ProjectListTreeNode)groupNode.getChildAt(i);
			NodeData tsgData = (NodeData)gNode.getUserObject();

			// Example: the children are [Alpha, Gamma] and the new name is Beta. Gamma is the
			// first name greater than Beta, so insertIndex is 1.
			if (DataSettings.getNameComparator().compare(newName, tsgData.getItem().getName()) < 0)
			{
				insertIndex = i;
				break;
			}
		}

		BasinRef nData = new BasinRef();
		nData.setName(newName);
		NodeData taData = new NodeData(NodeType.GAGE, nData);
		// A fresh node is built instead of relabelling the old one. The child nodes come from
		// timeSeries and are added before the insert.
		neuNode = new ProjectListTreeNode(taData);
		// Give the new node the gage's time windows
		explorer.addDataChildNodes(timeSeries, neuNode);
		model.insertNodeInto(neuNode, groupNode, insertIndex);

		// On any other tab the node is inserted, but it is neither selected nor scrolled into
		// view.
		if (explorer.selectedTabIndex == 0)
		{
			TreePath targetPath = new TreePath(model.getPathToRoot(neuNode));

			if (isSelected)
			{
				explorer.projectTree.setSelectionPath(targetPath);
			}

			explorer.projectTree.scrollPathToVisible(targetPath);
		}
	}
}
