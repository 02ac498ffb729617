package hms.gui.explorer;
import hec.heclib.util.booleanContainer;
import hms.ResourceLoader;
import hms.NodeData;
import hms.NodeType;
import hms.util.UnsavedChangesPrompt;
import app.gui.MainFrame2;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.model.forecast.ForecastAlternative;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.freqhypstorm.StormParameters;
import hms.model.project.ComponentType;
import hms.model.project.optimizer.OptimizerTrial;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Vector;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Split pane holding the project, run and basin trees and the editor tabs. Tree and tab updates
 * triggered by model changes are queued with invokeLater rather than done inside the listener
 * call.
 */
public class ExplorerPanel
		extends javax.swing.JSplitPane
		implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener
{

	protected MainFrame2 host;
	protected Project project;

	protected javax.swing.JTabbedPane tabbedPane;
	protected EditableTable projectTree;
	protected EditableTree runTree;
	protected ExplorerTree basinTree;
	/**
	 * The last mode passed to setExplorerMode.
	 */
	protected int selectedTabIndex;

	MetStationListener metController;
	BasinEventListener basinController;
	BasinSimulationListener basinListController;
	ExplorerSelectionHandler metAuxController;
	/**
	 * Created on first use by ensureBasinControllers.
	 */
	Vector basinEntries;

	protected javax.swing.JScrollPane treeScrollPane;

	protected javax.swing.JTabbedPane tabs;

	protected hms.gui.cloud.SummaryPanel aPanel;
	protected javax.swing.JScrollPane bScrollPane;

	protected javax.swing.JScrollPane centerScroll;

	protected javax.swing.JScrollPane divertScroll;

	protected hms.gui.cloud.ComponentPanel gPanel;
	protected javax.swing.JScrollPane gageScroll;
	protected hms.gui.cloud.ParameterPanel editorPanel;

	protected hms.gui.cloud.ComponentPanel dataPanel;
	protected hms.gui.cloud.DataView dataView;
	protected javax.swing.JScrollPane pumpScroll;

	protected hms.gui.cloud.MetricView climatePanel;

	protected javax.swing.JScrollPane gridScrollPane;
	protected javax.swing.JScrollPane controlScrollPane;

	protected hms.gui.cloud.AlarmView alarmView;
	protected javax.swing.JScrollPane alarmScroll;

	protected hms.gui.cloud.GridView gridEditorPanel;
	protected javax.swing.JScrollPane gagePanelScroll;
	protected javax.swing.JScrollPane bridgeScroll;
	protected hms.gui.cloud.TimeSeriesData damPanel;
	protected javax.swing.JScrollPane damScroll;
	protected hms.gui.cloud.GageTablePanel basinOptimizerEditor;
	protected hms.gui.cloud.GridPanel2 breachHandler;
	protected hms.gui.cloud.AuxiliaryPanel auxPanel;
	protected hms.gui.cloud.TableView basinPanel2;
	protected hms.gui.cloud.GridTabPanel gridTab;
	protected javax.swing.JScrollPane bookmarkScroll;
	protected hms.gui.cloud.MetTabPanel infiltrationPanel;
	protected javax.swing.JScrollPane infiltrationScroll;
	protected javax.swing.JScrollPane dataScroll;
	protected hms.gui.cloud.GriddedBristowPanel channelEditor2;
	protected javax.swing.JScrollPane channelScroll3;

	/**
	 * Returns the position at which the section named arg belongs among the root's children, so
	 * the sections stay in the order Runs, OptTrial, Forecasts, DepthArea. The index is one past
	 * the nearest earlier section that findPe3Node finds, or 0 when none is found. A name matching
	 * none of the four returns -1. Example: for Forecasts, with the OptTrial node at index 1, the
	 * result is 2.
	 */
	final int findSectionIndex(String arg)
	{
		int index = -1;

		ExplorerNode root = (ExplorerNode) ((ExplorerTreeModel)basinTree.getModel()).getRoot();
		if (arg.compareTo(ResourceLoader.getString("PE3_Runs")) == 0)
		{
			index = 0;
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_OptTrial")) == 0)
		{
			ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
			if (rd == null)
			{
				index = 0;
			}
			else
			{
				// Runs is taken to sit at index 0 here, so OptTrial goes directly after it.
				index = 1;
			}
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_Forecasts")) == 0)
		{
			ExplorerNode tn = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
			if (tn == null)
			{
				ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
				if (rd == null)
				{
					index = 0;
				}
				else
				{
					index = 1;
				}
			}
			else
			{
				// Uses the real position of the OptTrial node rather than assuming Runs precedes
				// it at 0.
				index = root.getIndex(tn) + 1;
			}
		}
		else if (arg.compareTo(ResourceLoader.getString("PE3_DepthArea")) == 0)
		{
			ExplorerNode fn = findPe3Node(ResourceLoader.getString("PE3_Forecasts"));
			if (fn == null)
			{
				ExplorerNode tn = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
				if (tn == null)
				{
					ExplorerNode rd = findPe3Node(ResourceLoader.getString("PE3_Runs"));
					if (rd == null)
					{
						index = 0;
					}
					else
					{
						index = 1;
					}
				}
				else
				{
					index = root.getIndex(tn) + 1;
				}
			}
			else
			{
				index = root.getIndex(fn) + 1;
			}
		}

		return index;
	}

	/**
	 * Returns the first child of the station's met node whose name equals gageName under the
	 * DataSettings collator, or null if none does. Collator equality can differ from
	 * String.equals.
	 */
	final ProjectListTreeNode findChildNode(String stationName, String gageName)
	{
		ProjectListTreeNode den = null;
		ProjectListTreeNode met = findMetNode(stationName);
		int size = met.getChildCount();
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) met.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					gageName);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * stationName is looked up as a child of the open met's node, not of a met of that name. The
	 * gage is then searched under the first child named TempIndex_Name or EnergyBudget_Name,
	 * whichever comes first in child order. Returns null if the station, the budget node or the
	 * gage is absent.
	 */
	final ProjectListTreeNode findBudgetChildNode(String stationName, String gageName)
	{
		ProjectListTreeNode den = null;
		ProjectListTreeNode met = findChildNode(project.met().name(), stationName);
		ProjectListTreeNode budget = null;
		if (met != null)
		{
			int size = met.getChildCount();
			for (int i = 0; i < size; ++i)
			{
				ProjectListTreeNode node = (ProjectListTreeNode) met.getChildAt(i);
				NodeData data = (NodeData) node.getUserObject();
				// The budget names are matched exactly and case-sensitively, while station and
				// gage names go through the collator.
				if (data.getItem().getName().compareTo(ResourceLoader.getString("TempIndex_Name")) == 0)
				{
					budget = node;
					break;
				}
				if (data.getItem().getName().compareTo(ResourceLoader.getString("EnergyBudget_Name")) == 0)
				{
					budget = node;
					break;
				}
			}

			if (budget != null)
			{
				size = budget.getChildCount();
				for (int i = 0; i < size; ++i)
				{
					ProjectListTreeNode node = (ProjectListTreeNode) budget.getChildAt(i);
					NodeData data = (NodeData) node.getUserObject();
					int result = DataSettings.getCollator().compare(data.getItem().getName(),
							gageName);
					if (result == 0)
					{
						den = node;
						break;
					}
				}
			}
		}

		return den;
	}

	/**
	 * Searches only the direct children of the PE1_TS root node. The first collator match wins.
	 */
	final ProjectListTreeNode findTimeSeriesNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_TS"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * Maps the gage type to its category node. Returns null without searching when the type has no
	 * mapping or the category node is missing.
	 */
	private ProjectListTreeNode findGageNode(String name, TimeSeriesGageType gageType)
	{
		ProjectListTreeNode pirn = null;
		if (gageType.equals(TimeSeriesGageType.PRECIP_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
		}
		else if (gageType.equals(TimeSeriesGageType.FLOW_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
		}
		else if (gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
		}
		else if (gageType.equals(TimeSeriesGageType.SOLAR_RADIATION))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
		}
		else if (gageType.equals(TimeSeriesGageType.CROP_COEFFICIENT))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
		}
		else if (gageType.equals(TimeSeriesGageType.STAGE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
		}
		else if (gageType.equals(TimeSeriesGageType.SWE_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
		}
		else if (gageType.equals(TimeSeriesGageType.WINDSPEED))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
		}
		else if (gageType.equals(TimeSeriesGageType.AIR_PRESSURE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
		}
		else if (gageType.equals(TimeSeriesGageType.HUMIDITY))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
		}
		else if (gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
		}
		else if (gageType.equals(TimeSeriesGageType.CONCENTRATION))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
		}
		else if (gageType.equals(TimeSeriesGageType.ALTITUDE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
		}
		else if (gageType.equals(TimeSeriesGageType.PERCENT))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
		}
		else if (gageType.equals(TimeSeriesGageType.ET_GAGE))
		{
			pirn = findTimeSeriesNode(ResourceLoader.getString("PE1_Evapotrans"));
		}

		ProjectListTreeNode den = null;
		if (pirn != null)
		{
			int size = pirn.getChildCount();
			for (int i = 0; i < size; ++i)
			{
				ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
				NodeData data = (NodeData) node.getUserObject();
				int result = DataSettings.getCollator().compare(data.getItem().getName(), name);
				if (result == 0)
				{
					den = node;
					break;
				}
			}
		}

		return den;
	}

	final ProjectListTreeNode findPairedDataNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_PD"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(), name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * Child names here are matched with equalsIgnoreCase, not with the collator used by the
	 * category lookup.
	 */
	private ProjectListTreeNode findPairedDataChildNode(String name, PairedDataType pairedType)
	{
		ProjectListTreeNode pirn = null;
		if (pairedType.equals(PairedDataType.ATI_COLD))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
		}
		else if (pairedType.equals(PairedDataType.ATI_MELT))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
		}
		else if (pairedType.equals(PairedDataType.DIAMETER_PERCENT))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
		}
		else if (pairedType.equals(PairedDataType.CROSS_SECTION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_AREA))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_CONVEYANCE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_STORAGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
		}
		else if (pairedType.equals(PairedDataType.EVAPORATION_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
		}
		else if (pairedType.equals(PairedDataType.GROUNDWATER_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
		}
		else if (pairedType.equals(PairedDataType.INFLOW_DIVERSION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
		}
		else if (pairedType.equals(PairedDataType.INTERCEPTION_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
		}
		else if (pairedType.equals(PairedDataType.MELT_PATTERN))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_MeltPattn"));
		}
		else if (pairedType.equals(PairedDataType.PRECIP_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
		}
		else if (pairedType.equals(PairedDataType.ELEVATION_DISCHARGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
		}
		else if (pairedType.equals(PairedDataType.STORAGE_DISCHARGE))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
		}
		else if (pairedType.equals(PairedDataType.PERCENT_GRAPH))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
		}
		else if (pairedType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
		}
		else if (pairedType.equals(PairedDataType.HYDROGRAPHS))
		{
			pirn = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
		}

		ProjectListTreeNode den = null;
		for (int i = 0; i < pirn.getChildCount(); ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			if (data.getItem().getName().equalsIgnoreCase(name))
			{
				den = node;
				break;
			}
		}

		return den;
	}

	final ProjectListTreeNode findParameterGridNode(String name)
	{
		ProjectListTreeNode prn = findRootChild(ResourceLoader.getString("PE1_GRID"));
		int size = prn.getChildCount();
		ProjectListTreeNode den = null;
		for (int i = 0; i < size; ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) prn.getChildAt(i);
			NodeData data = (NodeData) node.getUserObject();
			int result = DataSettings.getCollator().compare(data.getItem().getName(),
					name);
			if (result == 0)
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * As with paired data, the category is found with the collator and the child with
	 * equalsIgnoreCase.
	 */
	private ProjectListTreeNode findParameterGridChildNode(String name, ParameterGridType parameterGridType)
	{
		ProjectListTreeNode pirn = null;
		if (parameterGridType.equals(ParameterGridType.PRECIPITATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Precip"));
		}
		else if (parameterGridType.equals(ParameterGridType.TEMPERATURE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Temp"));
		}
		else if (parameterGridType.equals(ParameterGridType.SOLAR_RADIATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Radiation"));
		}
		else if (parameterGridType.equals(ParameterGridType.CROP_COEFFICIENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Crops"));
		}
		else if (parameterGridType.equals(ParameterGridType.STORAGE_CAPACITY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCapacity"));
		}
		else if (parameterGridType.equals(ParameterGridType.PERCOLATION_RATE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_PercRate"));
		}
		else if (parameterGridType.equals(ParameterGridType.STORAGE_COEFFICIENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_StorageCoef"));
		}
		else if (parameterGridType.equals(ParameterGridType.SCS_CURVE_NUMBER))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ScsCurve"));
		}
		else if (parameterGridType.equals(ParameterGridType.MOISTURE_DEFICIT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MoistureDef"));
		}
		else if (parameterGridType.equals(ParameterGridType.IMPERVIOUS_AREA))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Impervious"));
		}
		else if (parameterGridType.equals(ParameterGridType.ELEVATION))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Elev"));
		}
		else if (parameterGridType.equals(ParameterGridType.COLD_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Cold"));
		}
		else if (parameterGridType.equals(ParameterGridType.COLD_CONTENT_ATI))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_ColdAti"));
		}
		else if (parameterGridType.equals(ParameterGridType.MELT_RATE_ATI))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_MeltAti"));
		}
		else if (parameterGridType.equals(ParameterGridType.LIQUID_WATER_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_LiquidWater"));
		}
		else if (parameterGridType.equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowWater"));
		}
		else if (parameterGridType.equals(ParameterGridType.WATER_CONTENT))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterContent"));
		}
		else if (parameterGridType.equals(ParameterGridType.WATER_POTENTIAL))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_WaterPotential"));
		}
		else if (parameterGridType.equals(ParameterGridType.AIR_PRESSURE))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_AirPressure"));
		}
		else if (parameterGridType.equals(ParameterGridType.HUMIDITY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Humidity"));
		}
		else if (parameterGridType.equals(ParameterGridType.WIND_SPEED))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Windspeed"));
		}
		else if (parameterGridType.equals(ParameterGridType.ENERGY))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Energy"));
		}
		else if (parameterGridType.equals(ParameterGridType.ALBEDO))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_Albedo"));
		}
		else if (parameterGridType.equals(ParameterGridType.SNOW_DEPTH))
		{
			pirn = findParameterGridNode(ResourceLoader.getString("PE1_Grid_SnowDepth"));
		}

		ProjectListTreeNode den = null;
		for (int i = 0; i < pirn.getChildCount(); ++i)
		{
			ProjectListTreeNode node = (ProjectListTreeNode) pirn.getChildAt(i);
			NodeData dModel = (NodeData) node.getUserObject();
			if (dModel.getItem().getName().equalsIgnoreCase(name))
			{
				den = node;
				break;
			}
		}

		return den;
	}

	/**
	 * With forInfil true, the infiltration tab is always removed when present. Otherwise it is
	 * kept while the panel's own met uses a hypothetical, frequency or standard storm.
	 */
	protected void refreshTab(boolean forInfil)
	{
		if (forInfil)
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			// The tab is removed before the panel is disposed, and both fields are then nulled so
			// later calls do not reach the disposed panel.
			tabs.removeTabAt(index);
			infiltrationPanel.dispose();
			infiltrationPanel = null;
			infiltrationScroll = null;
		}
		else
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			boolean remove = true;
			PrecipMethod method = infiltrationPanel.getMet().getPrecipMethod();
			if (method.equals(PrecipMethod.HYPOTHETICAL_STORM) || method.equals(PrecipMethod.FREQUENCY_STORM) || method.equals(PrecipMethod.STANDARD_STORM))
			{
				remove = false;
			}
			if (remove)
			{
				tabs.removeTabAt(index);
				infiltrationPanel.dispose();
				infiltrationPanel = null;
				infiltrationScroll = null;
			}
		}
	}

	/**
	 * Acts only when the infiltration panel belongs to the met named name, compared ignoring case.
	 * In the non-infil branch, the storm check reads project.met(), not the panel's met.
	 */
	protected void refreshTabFor(String name, boolean forInfil)
	{
		if (forInfil)
		{
			int index = tabs.indexOfComponent(infiltrationScroll);
			if (index == -1)
			{
				return;
			}
			if (infiltrationPanel.getMetName().equalsIgnoreCase(name))
			{
				tabs.removeTabAt(index);
				infiltrationPanel.dispose();
				infiltrationPanel = null;
				infiltrationScroll = null;
			}
		}
		else
		{
			boolean remove = true;
			PrecipMethod method = project.met().getPrecipMethod();
			if (method.equals(PrecipMethod.HYPOTHETICAL_STORM) || method.equals(PrecipMethod.FREQUENCY_STORM) || method.equals(PrecipMethod.STANDARD_STORM))
			{
				remove = false;
			}
			if (remove)
			{
				int index = tabs.indexOfComponent(infiltrationScroll);
				if (index == -1)
				{
					return;
				}
				if (infiltrationPanel.getMetName().equalsIgnoreCase(name))
				{
					tabs.removeTabAt(index);
					infiltrationPanel.dispose();
					infiltrationPanel = null;
					infiltrationScroll = null;
				}
			}
		}
	}

	/**
	 * The argument is not used. The reload is queued with invokeLater so it runs after the current
	 * event has finished.
	 */
	protected void metChanged(MeteorologyManager met)
	{
		javax.swing.SwingUtilities.invokeLater(new ReloadNodeTask(this));
	}

	/**
	 * If the requested met is already open, it is returned without a save prompt. Its listeners
	 * are rebuilt only when they are bound to no name or to another name.
	 */
	private MeteorologyManager loadMet(String name)
	{
		MeteorologyManager open = project.met();
		// Starts true, so going ahead is the default unless confirmSaveMet clears it.
		booleanContainer cd = new booleanContainer(true);
		if (open != null && DataSettings.getCollator().equals(open.name(), name))
		{
			if (metController != null && (metController.getMetName() == null || !DataSettings.getCollator().equals(metController.getMetName(), name)))
			{
				disposeMetControllers();
			}
			ensureMetControllers();
			return open;
		}

		UnsavedChangesPrompt.confirmSaveMet(host, cd);
		// When cd.value is false, the current met stays open and is returned unchanged.
		if (cd.value)
		{
			// The old listeners are disposed before openMet, and new ones are built after it, so
			// they attach to whatever project.met() now returns.
			disposeMetControllers();
			MeteorologyManager m = project.openMet(name);
			open = m;
			ensureMetControllers();
		}
		return open;
	}

	/**
	 * Does nothing while metController exists. The aux handler is added only for the
	 * frequency-storm method and only if none is present.
	 */
	private void ensureMetControllers()
	{
		if (metController == null)
		{
			MeteorologyManager m = project.met();
			if (m != null)
			{
				metController = new MetStationListener(m, this);
				if (m.getPrecipMethod().equals(PrecipMethod.FREQUENCY_STORM) && metAuxController == null)
				{
					// The cast relies on the frequency-storm check above.
					StormParameters fhm = (StormParameters) m.getMethodParameters();
					metAuxController = new ExplorerSelectionHandler(fhm, this);
				}
			}
		}
	}

	/**
	 * Both fields are nulled after dispose so ensureMetControllers will build fresh ones and a
	 * second call is a no-op.
	 */
	private void disposeMetControllers()
	{
		if (metController != null)
		{
			metController.dispose();
			metController = null;
		}

		if (metAuxController != null)
		{
			metAuxController.dispose();
			metAuxController = null;
		}
	}

	/**
	 * Same pattern as loadMet, but the desktop is also pointed at the basin. On the already-open
	 * path this happens every call.
	 */
	final Basin loadBasin(String name)
	{
		Basin open = project.basin();
		booleanContainer cd = new booleanContainer(true);
		if (open != null && DataSettings.getCollator().equals(open.name(), name))
		{
			if (basinController != null && (basinController.getBasinName() == null || !DataSettings.getCollator().equals(basinController.getBasinName(), name)))
			{
				disposeBasinControllers();
			}
			ensureBasinControllers();
			showBasin(open);
			return open;
		}

		UnsavedChangesPrompt.confirmSaveBasin(host, cd);
		if (cd.value)
		{
			disposeBasinControllers();
			Basin b = project.openBasin(name);
			open = b;
			// Runs even when openBasin returned null, so the desktop receives null. Listeners are
			// built only for a non-null basin.
			showBasin(open);
			if(open != null)
				ensureBasinControllers();
		}

		return open;
	}

	/**
	 * basinEntries is created lazily so addBasinEntry always has a list. Listeners and entries are
	 * built only while basinController is null. Each reservoir element of the open basin gets one
	 * entry.
	 */
	private void ensureBasinControllers()
	{
		if (basinEntries == null)
		{
			basinEntries = new Vector();
		}

		if (basinController == null)
		{
			Basin b = project.basin();
			if (b != null)
			{
				basinController = new BasinEventListener(b, this);
				basinListController = new BasinSimulationListener(b.getNetwork(), this);
				List<BasinElement2> list = b.getElements(ComponentType.RESERVOIR);
				for (BasinElement2 bediv : list)
				{
					addBasinEntry(b, bediv);
				}
			}
		}
	}

	private void showBasin(Basin b)
	{
		host.getDesktop().setBasin(b);
	}

	/**
	 * Entries are cleared together with the listeners, so they are rebuilt from the next basin's
	 * reservoirs.
	 */
	private void disposeBasinControllers()
	{
		if (basinController != null)
		{
			basinController.dispose();
			basinController = null;
		}

		if (basinListController != null)
		{
			basinListController.dispose();
			basinListController = null;
		}

		clearBasinEntries();
	}

	/**
	 * Deferred with invokeLater so the task runs after the current listener returns. The same
	 * applies to the two methods below.
	 */
	protected void notifyTabChanged(String name, boolean selectionOnly)
	{
		javax.swing.SwingUtilities.invokeLater(new RemoveNodeTask(this, selectionOnly, name));
	}

	protected void scheduleRunRefresh(String name)
	{
		javax.swing.SwingUtilities.invokeLater(new ClearSelectionTask(this, name));
	}

	protected void scheduleBasinRefresh(String name)
	{
		javax.swing.SwingUtilities.invokeLater(new ClearSelectionOnRemoveTask(this, name));
	}

	/**
	 * mode is the explorer tab index. For 0, 1 and 2 the other trees' selections are cleared so
	 * only one tree holds a selection. Modes 1 and 2 also pass null to DataManager.setBasins. Any
	 * other value is only stored.
	 */
	protected void setExplorerMode(int mode)
	{
		selectedTabIndex = mode;
		if (selectedTabIndex == 0)
		{
			runTree.clearSelection();
			basinTree.clearSelection();
		}
		else if (selectedTabIndex == 1)
		{
			projectTree.clearSelection();
			DataManager.setBasins(null, ExplorerPanel.class);
			basinTree.clearSelection();
		}
		else if (selectedTabIndex == 2)
		{
			projectTree.clearSelection();
			DataManager.setBasins(null, ExplorerPanel.class);
			runTree.clearSelection();
		}
	}

	/**
	 * Walks up to the topmost ancestor. Returns true only if that node's NodeData type matches
	 * ROOT. Every node on the path must carry a NodeData user object.
	 */
	private boolean hasRootType(DefaultMutableTreeNode node)
	{
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
		if (parent == null)
		{
			if (((NodeData) node.getUserObject()).getType().matches(NodeType.ROOT))
			{
				return true;
			}
			return false;
		}
		else
		{
			return hasRootType(parent);
		}
	}

	/**
	 * Schedules a {@link SelectNodeTask} for the topic unless the explorer is busy.
	 *
	 * @param topic the topic name
	 */
	public void scheduleSelectPath(String topic)
	{
		if (isBusy())
		{
			return;
		}

		javax.swing.SwingUtilities.invokeLater(new SelectNodeTask(this, topic));
	}

	/**
	 * Ignored while busy. Otherwise the trial's name becomes the topic of a task queued on the
	 * event thread.
	 */
	public void onOptimizerEdited(OptimizerTrial trial)
	{
		if (isBusy())
		{
			return;
		}

		String topic = trial.getName();
		javax.swing.SwingUtilities.invokeLater(new SelectNodeAfterRenameTask(this, topic));
	}

	/**
	 * Ignored while busy. Otherwise the alternative's name is passed to a ShowBasinNode task
	 * queued on the event thread.
	 */
	public void onForecastEdited(ForecastAlternative alternative)
	{
		if (isBusy())
		{
			return;
		}

		String topic = alternative.getName();
		javax.swing.SwingUtilities.invokeLater(new ShowBasinNode(this, topic));
	}

}
