/*
 * Puts a new gage node into the project tree. It creates the time-series category under the
 * project root and the group node for the gage type if either is missing. Each group is found
 * through the localized label of its gage type. A new group goes in at the index from
 * getTimeSeriesIndex. The gage node goes into the group in name order, using the DataSettings name
 * comparator, and its data child nodes come from DataManager. If the new node has no children and
 * the explorer is not locked, a TimeSeriesRangeTask is submitted to TaskExecutor. When the project
 * root was empty at the start, row 0 is expanded at the end.
 */
package hms.gui.explorer;

import hms.ResourceLoader;
import hms.NodeData;
import hms.NodeType;
import hms.util.TaskExecutor;
import hms.async.TimeSeriesRangeTask;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGageType;
import hms.model.project.BasinRef;

/**
 * Updates the Explorer tree after a new gage is added.
 */
class AddTimeSeriesGageTask implements Runnable
{
	/**
	 * The panel whose projectTree model and lookup helpers every step of run uses.
	 */
	final ExplorerPanel explorer;

	/**
	 * Selects the resource key, and so the group node, that the gage is filed under. It is also
	 * passed to DataManager and to the range task.
	 */
	private final TimeSeriesGageType gageType;

	/**
	 * Used as the node label, as the key for DataManager.getGage and as the name given to the
	 * range task.
	 */
	private final String gageName;

	/**
	 * Instantiate a new AddTimeSeriesGageTask object.
	 */
	AddTimeSeriesGageTask(ExplorerPanel explorer_, TimeSeriesGageType type, String gName)
	{
		explorer = explorer_;
		gageType = type;
		gageName = gName;
	}

	public void run()
	{
		ProjectTreeModel model = (ProjectTreeModel)explorer.projectTree.getModel();
		ProjectListTreeNode groupNode = null;
		ProjectListTreeNode tsRootNode =
				explorer.findRootChild(ResourceLoader.getString("PE1_TS"));
		BasinRef nData;
		// True only when this run adds the root's first child; it triggers the expansion at the
		// end.
		boolean tsGroupRequired = false;

		if (tsRootNode == null)
		{
			ProjectListTreeNode projRoot = 
					(ProjectListTreeNode)model.getRoot();

			if (projRoot.getChildCount() == 0)
			{
				tsGroupRequired = true;
			}

			nData = new BasinRef();
			nData.setName(ResourceLoader.getString("PE1_TS"));

			// Places the category among the root's children according to its name.
			int projIndex = explorer.findProjectNodeInsertIndex(nData.getName());
			model.insertNodeInto(
				new ProjectListTreeNode(new NodeData(NodeType.TIME_SERIES_CATEGORY, nData)),
				projRoot, projIndex);
		}

		// Looked up again so that tsRootNode refers to the node just inserted; otherwise the group
		// insert below would have a null parent.
		tsRootNode = explorer.findRootChild(ResourceLoader.getString("PE1_TS"));

		// Each branch uses the same resource key that the creation branch below gives the new
		// group, so a later lookup finds the group made here.
		if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
		}
		else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
		}
		else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
		}
		else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
		}
		else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
		}
		else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
		}
		else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
		}
		else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
		}
		else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
		}
		else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
		}
		else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
		}
		else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
		}
		else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
		}
		else if (gageType.equals(TimeSeriesGageType.PERCENT))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
		}
		else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
		{
			groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
		}

		if (groupNode == null)
		{
			// The group's NodeType matches the gage type, for example FLOW_GAGE becomes
			// DISCHARGE_GAGES under the PE1_Discharge label.
			nData = new BasinRef();

			if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Discharge"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.DISCHARGE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Precip"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.PRECIP_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Temp"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.TEMPERATURE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Swe"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.SWE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
			{
				nData.setName(ResourceLoader.getString("PE1_Radiation"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.RADIATION_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
			{
				nData.setName(ResourceLoader.getString("PE1_Crop"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.CROP_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Stage"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.STAGE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
			{
				nData.setName(ResourceLoader.getString("PE1_Wind"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.WIND_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
			{
				nData.setName(ResourceLoader.getString("PE1_AirPressure"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.AIR_PRESSURE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
			{
				nData.setName(ResourceLoader.getString("PE1_Humidity"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.HUMIDITY_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
			{
				nData.setName(ResourceLoader.getString("PE1_Sediment"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.SEDIMENT_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
			{
				nData.setName(ResourceLoader.getString("PE1_Concentration"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.CONCENTRATION_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
			{
				nData.setName(ResourceLoader.getString("PE1_Altitude"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.ALTITUDE_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.PERCENT))
			{
				nData.setName(ResourceLoader.getString("PE1_Percent"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.PERCENT_GAGES, nData));
			}
			else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
			{
				nData.setName(ResourceLoader.getString("PE1_Evapotrans"));
				groupNode =
						new ProjectListTreeNode(new NodeData(NodeType.EVAPOTRANS_GAGES, nData));
			}

			// The group's position among the category's children is chosen from its label.
			int groupIndex = explorer.getTimeSeriesIndex(nData.getName());
			model.insertNodeInto(groupNode, tsRootNode, groupIndex);
		}

		if (groupNode == null)
		{
			if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
			}
			else if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
			}
			else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
			}
			else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
			}
			else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
			}
			else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
			}
			else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
			}
			else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
			}
			else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
			}
			else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
			}
			else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
			}
			else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
			}
			else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
			}
			else if (gageType.equals(TimeSeriesGageType.PERCENT))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
			}
			else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
			{
				groupNode = explorer.findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
			}
		}

		ProjectListTreeNode neuNode;

		// Find the sorted position for the new gage; -1 if the name is already present.
		int childCount = groupNode.getChildCount();
		// When no existing name sorts after gageName, the node is appended at the end.
		int insertIndex = childCount;

		for (int i = 0; i < childCount; i++)
		{
			ProjectListTreeNode gNode = (ProjectListTreeNode)groupNode.getChildAt(
					i);
			NodeData tsgData = (NodeData)gNode.getUserObject();

			if (DataSettings.getNameComparator().compare(gageName, tsgData.getItem().getName()) == 0)
			{
				insertIndex = -1;
				break;
			}

			// Example: the children are [Alpha, Gamma] and the gage is Beta. Beta sorts after
			// Alpha and before Gamma, so insertIndex is 1.
			if (DataSettings.getNameComparator().compare(gageName, tsgData.getItem().getName())
					< 0)
			{
				insertIndex = i;
				break;
			}
		}

		// The BasinRef carries only the name; the gage data comes in through the child nodes.
		nData = new BasinRef();
		nData.setName(gageName);
		NodeData taData = new NodeData(NodeType.GAGE, nData);
		neuNode = new ProjectListTreeNode(taData);
		// Give the new node the gage's time windows
		explorer.addDataChildNodes(DataManager.getGage(gageName, gageType),
							   neuNode);
		// The children are added before the insert, so the model reports a node that is already
		// populated.
		model.insertNodeInto(neuNode, groupNode, insertIndex);

		// Request the gage's time range if the node has no children yet
		if ((neuNode.getChildCount() < 1) && (!explorer.isLocked()))
		{
			// The range task is given the gage's name and type plus the fixed start and end
			// strings below. It is queued only while the explorer is not locked.
			TimeSeriesRangeTask task = new TimeSeriesRangeTask(
					gageName, gageType);
			task.setStartTime("01Jan2000", "00:00");
			task.setEndTime("01Jan2000", "24:00");
			TaskExecutor.execute(task);
		}

		if (tsGroupRequired)
		{
			// Expands the first row so that the category created in this run is open.
			explorer.projectTree.expandRow(0);
		}
	}
}
