/*
 * Deletes a gage's node from the project tree and then removes parents left empty. run maps the
 * gage type to its group node through the localized label. It finds the first child whose name
 * matches under the DataSettings comparator and removes it while the explorer lock is raised. If
 * that gage was the group's only child, the group is removed too, and the time-series category is
 * removed if it is then empty. run returns early when the type has no group mapping or the group
 * is not in the tree.
 */
package hms.gui.explorer;

import hms.ResourceLoader;
import hms.NodeData;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGageType;

/**
 * Removes a gage name from the explorer tree.
 */
class RemoveTimeSeriesGageTask implements Runnable
{
	final ExplorerPanel explorer;

	/**
	 * Chooses which group node is searched, one resource label per gage type.
	 */
	private final TimeSeriesGageType gageType;

	/**
	 * Matched against the child names with the DataSettings comparator, not with equals.
	 */
	private final String name;

	/**
	 * Instantiate a new RemoveTimeSeriesGageTask object.
	 */
	RemoveTimeSeriesGageTask(ExplorerPanel explorer_, TimeSeriesGageType type, String gName)
	{
		explorer = explorer_;
		gageType = type;
		name = gName;
	}

	public void run()
	{
		ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();

		ProjectListTreeNode gageTypeNode;
		ProjectListTreeNode deletedNode = null;

		// Any type not listed here falls through to null, and run ends without changes.
		if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
		}
		else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
		}
		else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
		}
		else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
		}
		else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
		}
		else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
		}
		else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
		}
		else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
		}
		else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
		}
		else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
		}
		else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
		}
		else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
		}
		else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
		}
		else if (gageType.equals(TimeSeriesGageType.PERCENT))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
		}
		else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
		{
			gageTypeNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
		}
		else
		{
			gageTypeNode = null;
		}

		if (gageTypeNode == null)
		{
			return;
		}

		// This is read before the removal, so later it still holds the count from before the
		// delete.
		int gageCount = gageTypeNode.getChildCount();
		ProjectListTreeNode enumNode;

		for (int k = 0; k < gageCount; k++)
		{
			enumNode = (ProjectListTreeNode)gageTypeNode.getChildAt(k);

			NodeData taData = (NodeData)enumNode.getUserObject();

			if (DataSettings.getNameComparator().compare(name, taData.getItem().getName()) == 0)
			{
				deletedNode = enumNode;
				break;
			}
		}

		if (deletedNode != null)
		{
			// Only the model removal runs between raising and lowering the lock.
			explorer.adjustLock(true);
			model.removeNodeFromParent(deletedNode);
			explorer.adjustLock(false);
		}

		// A count of 1 only means the group is empty when that one child was the gage removed
		// above; if no name matched, the group and its remaining gage are kept.
		if (gageCount == 1 && deletedNode != null)
		{
			model.removeNodeFromParent(gageTypeNode);

			// The category is found again by its label. Because the removed group was its child,
			// the category is expected to exist.
			gageTypeNode = explorer.findRootChild(ResourceLoader.getString("PE1_TS"));

			// Example: the category holds only the precipitation group, and that group's last gage
			// is removed. The group goes, the category has 0 children, and so it is removed as
			// well.
			if (gageTypeNode.getChildCount() == 0)
			{
				model.removeNodeFromParent(gageTypeNode);
			}
		}
	}
}
