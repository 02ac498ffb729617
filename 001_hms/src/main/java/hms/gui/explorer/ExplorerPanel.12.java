package hms.gui.explorer;

import hms.IconResources;
import hms.NodeData;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.FilterPanel;
import hms.gui.cloud.TempIndexPanel;
import hms.gui.cloud.ProfileView;
import hms.gui.cloud.JunctionPanel;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.SnowPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.TotalStormPanel;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.TimeSeriesData;
import hms.gui.cloud.GageWeightsPanel;
import hms.gui.cloud.InverseGagePanel;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.PairedDataPanel;
import hms.gui.cloud.TableView;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.DataStore;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowValue;
import hms.model.met.MeteorologyManager;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.precip.WeightedGagesPrecip;
import hms.model.met.snow.SnowMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane whose tabs show the editor for the selected tree node. The panel and scroll fields
 * keep the panes of the tabs now shown, so later calls can find them again with indexOfComponent.
 * Go by each field's declared type, not its name.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, 
  MouseListener, ChangeListener, TreeSelectionListener {
	protected MainFrame2 host;
	protected JScrollPane treeScrollPane;
	protected JTabbedPane tabs;

	protected JScrollPane basinScroll3;
	protected BasinPane basinModelPanel;

	protected ProfileView flowPanel;
	protected JScrollPane flowPanelScroll;
	protected ProfileView diversionEditor;
	protected JScrollPane flowTableScroll;

	protected JunctionPanel baseflowPanel;
	protected JScrollPane baseflowScroll;
	protected JunctionPanel canopyTab2;
	protected JScrollPane depthScroll;

	protected ComponentPanel diversionOptions;
	protected JScrollPane diversionOptionsScroll;

	protected GageEditor bridgePanel;
	protected JScrollPane bridgeScroll;
	protected TimeSeriesData damPanel;
	protected JScrollPane damScroll;
	protected GageTablePanel basinOptimizerEditor;
	protected GridPanel2 breachHandler;

	protected PairedDataPanel auxPanel;
	protected JScrollPane browserScroll;
	protected TableView basinPanel2;
	protected GraphView controlDataPanel;

	protected InverseGagePanel inverseGagePanel;
	protected JScrollPane inverseGageScrollPane;
	protected GageWeightsPanel flowPanel2;
	protected JScrollPane flowScroll;
	protected TotalStormPanel massPanel;
	protected JScrollPane massScroll;

	protected TempIndexPanel snowTempIndexPanel;
	protected JScrollPane snowTempIndexScrollPane;
	protected FilterPanel peakPanel;
	protected JScrollPane peakScroll;
	protected EnergyBudgetPanel lagPanel;
	protected JScrollPane lagScroll;
	protected SnowPanel snowEnergyBudgetGagePanel;
	protected JScrollPane snowEnergyBudgetGageScrollPane;

	/**
	 * Shows the tab for the snow method of the meteorologic model above the
	 * given node.
	 * 
	 * @param node
	 *            the selected snow method node
	 * @return false if the meteorologic model is not the current one
	 */
	protected boolean showSnowTab(ProjectListTreeNode node) {
		// The selected node sits directly under the met model node, and that node sits under the
		// node whose name is passed to loadMet.
		ProjectListTreeNode metNode = (ProjectListTreeNode) node.getParent();
		String metName = ((NodeData) metNode.getUserObject()).getItem().getName();
		ProjectListTreeNode basinNode = (ProjectListTreeNode) metNode.getParent();
		String basinName = ((NodeData) basinNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(basinName);
		// Only the model that DataSettings marks as current is shown. Otherwise the caller gets
		// false and no tab is touched.
		if (met == null || !DataSettings.current().equals(met.name(), basinName))
			return false;

		// The met child nodes are rebuilt from the loaded manager before any tab is added.
		buildMetNodes(basinNode, met, false);

		// When the name is not found in the manager, no tab is added. The name update is scheduled
		// instead, and the method still returns true.
		if (met.findElement(metName) == null) {
			scheduleMetNameUpdate(basinName, metName);
		} else {
			SnowMethod method = met.getSnowMethod();

			// Only temperature index and energy budget get a tab. Any other snow method adds
			// nothing and still returns true.
			if (method.equals(SnowMethod.TEMPERATURE_INDEX)) {
				snowTempIndexPanel = new TempIndexPanel(met, metName);
				snowTempIndexScrollPane = new JScrollPane(snowTempIndexPanel);
				snowTempIndexScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("TempIndex_SnowTab_L"),
						null, snowTempIndexScrollPane, null);
				// addTab appends after the tabs already shown, so the new tab's index is looked up
				// before it is selected.
				int tabNo = tabs.indexOfComponent(snowTempIndexScrollPane);
				tabs.setSelectedIndex(tabNo);
			} else if (method.equals(SnowMethod.ENERGY_BUDGET)) {
				lagPanel = new EnergyBudgetPanel(met, metName);
				lagScroll = new JScrollPane(lagPanel);
				lagScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("EnergyBudget_SnowTab_L"),
						null, lagScroll, null);
				int tabNo = tabs.indexOfComponent(lagScroll);
				tabs.setSelectedIndex(tabNo);
			}
		}
		return true;
	}

	/**
	 * Shows the snow method tab and then the tab for the selected snow gage. The gage node sits
	 * under a manager node, then the model node, then the node whose name is passed to loadMet.
	 * Returns false when that model is not the current one.
	 */
	protected boolean showSnowGageTab(ProjectListTreeNode node) {
		String gageName = ((NodeData) node.getUserObject()).getItem().getName();
		ProjectListTreeNode mgrNode = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode modelNameNode = (ProjectListTreeNode) mgrNode.getParent();
		String metName = ((NodeData) modelNameNode.getUserObject()).getItem().getName();
		ProjectListTreeNode metNode = (ProjectListTreeNode) modelNameNode.getParent();
		String projectName = ((NodeData) metNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(projectName);
		if (met == null
				|| !DataSettings.current().equals(met.name(), projectName))
			return false;
		// The method tab is added first, so the gage tab lands after it and ends up selected. Its
		// return value can be ignored because showSnowTab repeats the current-model check that
		// just passed. If it scheduled a name update instead, the gage tab is still added.
		showSnowTab(mgrNode); // set snow method

		// show gage tab
		if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
			peakPanel = new FilterPanel(met, metName, gageName);
			peakScroll = new JScrollPane(peakPanel);
			peakScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(gageName, null, peakScroll, null);
			int tabNo = tabs.indexOfComponent(peakScroll);
			tabs.setSelectedIndex(tabNo);
		} else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
			snowEnergyBudgetGagePanel = new SnowPanel(
					met, metName, gageName);
			snowEnergyBudgetGageScrollPane = new JScrollPane(
					snowEnergyBudgetGagePanel);
			snowEnergyBudgetGageScrollPane.setBorder(new EmptyBorder(1, 1,
					1, 1));
			tabs.addTab(gageName, null, snowEnergyBudgetGageScrollPane, null);
			int tabNo = tabs.indexOfComponent(snowEnergyBudgetGageScrollPane);
			tabs.setSelectedIndex(tabNo);
		}
		return true;
	}

	/**
	 * Shows the tabs for the precipitation method of the meteorologic model
	 * above the given node.
	 * 
	 * @param node
	 *            the selected precipitation method node
	 * @return false if the meteorologic model is not the current one
	 */
	protected boolean showMetTab(ProjectListTreeNode node) {
		// Here the parent node's name is both the loadMet key and the name checked against
		// DataSettings.
		ProjectListTreeNode eleNode = (ProjectListTreeNode) node.getParent();
		String metName = ((NodeData) eleNode.getUserObject()).getItem().getName();

		MeteorologyManager met = loadMet(metName);
		if (met == null || !DataSettings.current().equals(met.name(), metName))
			return false;

		buildMetNodes(eleNode, met, false);

		// Only these two precipitation methods get tabs. Other methods leave the tabs unchanged
		// and still return true.
		if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
			inverseGagePanel = new InverseGagePanel(met);
			inverseGageScrollPane = new JScrollPane(inverseGagePanel);
			inverseGageScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(ResourceLoader.getString("Inverse_GageTab_L"), null,
					inverseGageScrollPane, null);
			int tabNo = tabs.indexOfComponent(inverseGageScrollPane);
			tabs.setSelectedIndex(tabNo);
		} else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
			// This cast holds only while WEIGHTED_GAGES always comes with a WeightedGagesPrecip
			// controller. Any other controller throws ClassCastException here.
			WeightedGagesPrecip wp = (WeightedGagesPrecip) met.getPrecipController();
			// The gage weights tab is added only when depth override or indexing is on. The total
			// storm tab is always added.
			if (wp.isDepthOverride() || wp.isIndexing()) {
				flowPanel2 = new GageWeightsPanel(met);
				flowScroll = new JScrollPane(flowPanel2);
				flowScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
				tabs.addTab(ResourceLoader.getString("Gages_Gage_Tab_L"), null,
						flowScroll, null);
			}
			massPanel = new TotalStormPanel(met);
			massScroll = new JScrollPane(massPanel);
			massScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			tabs.addTab(ResourceLoader.getString("Gages_TotalStorm_Tab_L"),
					null, massScroll, null);
			// The gage weights pane is preferred for selection when flowScroll holds one.
			// Otherwise the total storm tab is selected.
			if (flowScroll != null) {
				int tabNo = tabs.indexOfComponent(flowScroll);
				tabs.setSelectedIndex(tabNo);
			} else {
				int tabNo = tabs.indexOfComponent(massScroll);
				tabs.setSelectedIndex(tabNo);
			}
		}
		return true;
	}

	protected void clearTab(ProjectListTreeNode node) {
	}

	/**
	 * The parent node's label is compared with localized resource strings to pick the gage type.
	 * compareTo is zero only for identical strings, so the tree labels must come from the same
	 * resources. An unknown label returns before any tab is touched.
	 */
	protected void showGage(ProjectListTreeNode node) {
		String name = ((NodeData) node.getUserObject()).getItem().getName();
		DataStore tsm = DataManager.getTimeSeriesGageManager();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData nodeData = (NodeData) parent.getUserObject();
		TimeSeriesGage tsg = null;
		String compareString = nodeData.getItem().getName();
		if (compareString.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Discharge")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.FLOW_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Precip")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.PRECIP_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Radiation")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SOLAR_RADIATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Crop")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Stage")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.STAGE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Swe")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SWE_GAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Wind")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.WINDSPEED);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AirPressure")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.AIR_PRESSURE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Humidity")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.HUMIDITY);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Sediment")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.SEDIMENT_LOAD);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Concentration")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.CONCENTRATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Altitude")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.ALTITUDE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Percent")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.PERCENT);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Evapotrans")) == 0) {
			tsg = tsm.getGage(name, TimeSeriesGageType.ET_GAGE);
		} else {
			return;
		}
		// If no gage tab is showing, the whole project view is closed. Otherwise only the basin
		// tabs are removed before the new gage tab goes in.
		if (tabs.indexOfComponent(bridgeScroll) == -1) {
			closeProject();
		} else {
			removeBasinTabs();
		}
		bridgePanel = new GageEditor(tsg, tsm);
		bridgeScroll = new JScrollPane(bridgePanel);
		bridgeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("Gage_NN"), IconResources
				.getIcon("EX_Gage"), bridgeScroll, null);
		int tabNo = tabs.indexOfComponent(bridgeScroll);
		tabs.setSelectedIndex(tabNo);
	}

	/**
	 * The node holds a TimeWindowValue. Its parent is the gage node, and the grandparent carries
	 * the gage-type label. showGage runs before any window tab is added, because it may close the
	 * project or remove tabs, which would drop tabs added earlier.
	 */
	protected void showGageTables(ProjectListTreeNode node) {
		TimeWindowValue twv = (TimeWindowValue) ((NodeData) node.getUserObject())
				.getItem().getValue();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		String name = ((NodeData) parent.getUserObject()).getItem().getName();
		showGage(parent);

		ProjectListTreeNode streamNode = (ProjectListTreeNode) parent
				.getParent();
		NodeData twvNodeData = (NodeData) streamNode.getUserObject();
		String twvLongName = twvNodeData.getItem().getName();
		DataStore tsm = DataManager.getTimeSeriesGageManager();
		TimeSeriesGage dtsg = null;
		// Same label-to-type mapping as in showGage, read one level higher in the tree.
		if (twvLongName.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.TEMPERATURE_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Discharge")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.FLOW_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Precip")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.PRECIP_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Radiation")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SOLAR_RADIATION);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Crop")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.CROP_COEFFICIENT);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Stage")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.STAGE_GAGE);
		} else if (twvLongName
				.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SWE_GAGE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Wind")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.WINDSPEED);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_AirPressure")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.AIR_PRESSURE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Humidity")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.HUMIDITY);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Sediment")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.SEDIMENT_LOAD);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Concentration")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.CONCENTRATION);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Altitude")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.ALTITUDE);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Percent")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.PERCENT);
		} else if (twvLongName.compareTo(ResourceLoader
				.getString("PE1_Evapotrans")) == 0) {
			dtsg = tsm.getGage(name, TimeSeriesGageType.ET_GAGE);
		}
		TimeWindow tw = dtsg.getIntervalFor(twv);
		// removeBasinTabsExtra runs only when a window data tab is already showing. The first
		// window opened after showGage is added straight after the gage tab.
		if (tabs.indexOfComponent(damScroll) >= 0) {
			removeBasinTabsExtra();
		}
		damPanel = new TimeSeriesData(tsm, dtsg, tw);
		damScroll = new JScrollPane(damPanel);
		damScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("GTW_Name"), null, damScroll, null);

		// The table and graph tabs share dtsg, tw and tsm with the data panel, and they are added
		// without a scroll pane.
		basinOptimizerEditor = new GageTablePanel(dtsg, tw, tsm);
		tabs.addTab(ResourceLoader.getString("GageTable_TableTab"), null,
				basinOptimizerEditor, null);
		breachHandler = new GridPanel2(dtsg, tw, tsm);
		tabs.addTab(ResourceLoader.getString("GageTable_GraphTab"), null,
				breachHandler, null);
		// The data tab is selected, not the last tab added.
		int tabNo = tabs.indexOfComponent(damScroll);
		tabs.setSelectedIndex(tabNo);
	}

	/**
	 * The parent node's label picks the PairedDataType, matched exactly against localized resource
	 * strings. An unknown label returns before any tab is touched.
	 */
	protected void showPairedData(ProjectListTreeNode node) {
		String name = ((NodeData) node.getUserObject()).getItem().getName();
		PairedDataStore pdm = DataManager.getPairedDataManager();
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData nodeData = (NodeData) parent.getUserObject();
		DataSource pd = null;
		String compareString = nodeData.getItem().getName();
		if (compareString.compareTo(ResourceLoader
				.getString("PE1_Hydrographs")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.UNIT_HYDROGRAPH);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_PercentGraph")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.PERCENT_GRAPH);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_DiamPercent")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.DIAMETER_PERCENT_FINER);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_StorDis")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.STORAGE_OUTFLOW);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevStor")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_STORAGE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevArea")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_AREA);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevDis")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.STAGE_FLOW);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_InfDiv")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.INFLOW_DIVERSION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_Xsect")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.DISTANCE_ELEVATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevConvey")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ELEVATION_CONVEYANCE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_ElevEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.ELEVATION_PERCENT_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_TempEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.TEMPERATURE_POTENTIAL_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_PrecipEvap")) == 0) {
			pd = pdm.findPairedData(name,
					PairedDataType.PRECIPITATION_PERCENT_EVAPORATION);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AtiMelt")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ATI_MELT_RATE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_AtiCold")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.ATI_COLD_RATE);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_GroundPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.GROUNDMELT_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_IntercptPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.INTERCEPTION_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_EvapPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.EVAPORATION_PATTERN);
		} else if (compareString.compareTo(ResourceLoader
				.getString("PE1_MeltPattn")) == 0) {
			pd = pdm.findPairedData(name, PairedDataType.PERCENT_PATTERN);
		} else {
			return;
		}
		// If no paired data tab is showing, the whole project view is closed. Otherwise only the
		// model tabs are removed before the new tabs are added.
		if (tabs.indexOfComponent(browserScroll) == -1) {
			closeProject();
		} else {
			removeModelTabs();
		}
		auxPanel = new PairedDataPanel(pd, pdm);
		browserScroll = new JScrollPane(auxPanel);
		browserScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		tabs.addTab(ResourceLoader.getString("PD_NN"), IconResources
				.getIcon("EX_PairedData"), browserScroll, null);
		// The table and graph tabs share pd and pdm with the paired data panel. Selection goes
		// back to that first tab below.
		basinPanel2 = new TableView(pd, pdm);
		tabs.addTab(ResourceLoader.getString("PDTE_TableTab"), null, basinPanel2,
				null);
		controlDataPanel = new GraphView(pd, pdm);
		tabs.addTab(ResourceLoader.getString("PDTE_GraphTab"), null,
				controlDataPanel, null);
		int tabNo = tabs.indexOfComponent(browserScroll);
		tabs.setSelectedIndex(tabNo);
	}
}
