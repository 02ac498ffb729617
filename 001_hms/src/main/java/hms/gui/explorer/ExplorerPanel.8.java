package hms.gui.explorer;

import hms.IconResources;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.AuxiliaryPanel;
import hms.gui.cloud.BasinDoPanel;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinNitrogenPanel;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinSedimentPanel;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ExplorerPanelA;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.ScenarioView;
import hms.gui.cloud.SummaryPanel;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElement3;
import hms.model.basin.SinkElement;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.waterquality.WaterQualityElement;
import hms.model.data.DataSettings;
import hms.model.project.BasinRef;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane that pairs the project tree with a tab set of editors for the selected tree node. The
 * select and open methods rebuild their editor panels on every call and return false when the
 * node's path does not match what they expect.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

	// Class level declarations and initializations
	protected MainFrame2 host;
	protected Project project;
	protected JTabbedPane tabbedPane;
	protected DraggableProjectTree projectTree;
	protected ProjectTree runTree;
	protected int selectedTabIndex;
	protected int selectedIndex = -1;
	protected boolean updating = false;

	// Tabs
	protected ExplorerPanelA editorPanel2;
	protected JScrollPane treeScrollPane;

	protected JTabbedPane tabs;
	protected BasinPanel basinPanel5;
	protected JScrollPane basinScroll3;

	protected BasinSedimentPanel basinEditor;
	protected JScrollPane basinSedimentScroll;

	protected BasinNitrogenPanel basinNitrogenPanel;
	protected JScrollPane reachScroll;

	protected BasinPane basinModelPanel;
	protected JScrollPane basinPhosphorusScroll;

	protected BasinDoPanel basinDoPanel;
	protected JScrollPane basinDoScroll;

	protected BasinEditor basinCbodPanel;
	protected JScrollPane basinCbodScroll;

	protected SummaryPanel algaePanel;
	protected JScrollPane algaeScroll;

	protected ParameterPanel editorPanel;
	protected JScrollPane controlScroll;

	protected ComponentPanel dataPanel;
	protected JScrollPane dataPanelScroll;

	protected JScrollPane baseflowScroll;

	protected ExportView exportView;
	protected JScrollPane defaultScroll;

	protected ComponentPanel exportList;
	protected JScrollPane exportListScroll;

	protected ScenarioView conduitPanel;
	protected JScrollPane conduitScroll;

	protected RuleSelector hydrologyPanel;
	protected JScrollPane hydrologyScroll;

	protected RuleTab[] gageEditors;
	protected JScrollPane[] gateScrolls;

	protected CompareView2 compareView;
	protected JScrollPane compareScroll;

	protected JScrollPane pumpScroll;

	protected AuxiliaryPanel auxPanel;

	/**
	 * Appends child nodes under a reservoir node. Outlets, spillways, dam tops, pumps and the
	 * optional dam parts are added only for controlled outflow routing. Sediment and water quality
	 * nodes depend only on the basin flags, so they appear for any route method.
	 */
	protected void addReservoirNodes(ProjectListTreeNode node, Basin basin, BasinElement3 element) {
		ProjectTreeModel treeModel = (ProjectTreeModel) this.projectTree.getModel();
		// Without controlled outflow the reservoir model is never read, so the structure groups
		// are skipped entirely.
		if (((BasinElement2) element).getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			ReservoirModel reservoir = (ReservoirModel) ((BasinElement2) element).getReservoirModel();
			int outletCount = reservoir.getOutletCount();
			// A group node is added only when at least one item exists, so a reservoir with zero
			// outlets has no empty "outlets" folder.
			if (outletCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Outlets"));
				// Each new node goes at index getChildCount(), so children keep the order they are
				// inserted in: outlets, spillways, dam tops, pumps, then the single items.
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < outletCount; ++index) {
					BasinRef ref2 = new BasinRef();
					// The label is a prefix, a space and a 1-based number. The select methods
					// parse the number back out of this text, so the two formats must stay in
					// step. For example, with a six-character prefix, the label for index 2 is the
					// prefix plus " 3", and parsing from offset 7 gives 3.
					ref2.setName(ResourceLoader.getString("ElementReservoir_Outlet") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.OUTLET, ref2)), group, group.getChildCount());
				}
			}
			int spillwayCount = reservoir.getSpillwayCount();
			if (spillwayCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Spillways"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < spillwayCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_Spillway") + " " + Integer.toString(index + 1));
					ProjectListTreeNode spillwayNode = new ProjectListTreeNode(new NodeData(NodeType.SPILLWAY, ref2));
					treeModel.insertNodeInto(spillwayNode, group, group.getChildCount());
					// Spillways are numbered from 1 in the model, so loop index 0 asks for
					// spillway 1.
					AbstractSpillway spillway = reservoir.getSpillway(index + 1);
					// A spillway with no gates keeps its node but gets no gate children.
					if (spillway.getGateCount() <= 0) continue;
					int gateIndex = 0;
					while (gateIndex < spillway.getGateCount()) {
						BasinRef ref3 = new BasinRef();
						ref3.setName(ResourceLoader.getString("ElementReservoir_Gate_Tree") + " " + Integer.toString(gateIndex + 1));
						NodeData gateData = new NodeData(NodeType.GATE, ref3);
						// Gate nodes hang under their own spillway node rather than under the
						// group, so a gate's parent is a spillway node.
						treeModel.insertNodeInto(new ProjectListTreeNode(gateData), spillwayNode, spillwayNode.getChildCount());
						++gateIndex;
					}
				}
			}
			int damTopCount = reservoir.getDamTopCount();
			if (damTopCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamTops"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < damTopCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_DamTop") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_TOP, ref2)), group, group.getChildCount());
				}
			}
			int pumpCount = reservoir.getPumpCount();
			if (pumpCount > 0) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Pumps"));
				ProjectListTreeNode group = new ProjectListTreeNode(new NodeData(NodeType.GROUP, ref));
				treeModel.insertNodeInto(group, node, node.getChildCount());
				for (int index = 0; index < pumpCount; ++index) {
					BasinRef ref2 = new BasinRef();
					ref2.setName(ResourceLoader.getString("ElementReservoir_Pump") + " " + Integer.toString(index + 1));
					treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.PUMP, ref2)), group, group.getChildCount());
				}
			}
			if (reservoir.hasDamBreak()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamBreak"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_BREAK, ref)), node, node.getChildCount());
			}
			if (reservoir.hasDamSeepage()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_DamSeepage"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.DAM_SEEPAGE, ref)), node, node.getChildCount());
			}
			if (reservoir.hasAddRelease()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_AddRelease"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.ADD_RELEASE, ref)), node, node.getChildCount());
			}
			if (reservoir.hasEvaporation()) {
				BasinRef ref = new BasinRef();
				ref.setName(ResourceLoader.getString("ElementReservoir_Evaporation"));
				treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.EVAPORATION, ref)), node, node.getChildCount());
			}
		}
		if (basin.isSedimentEnabled()) {
			BasinRef ref = new BasinRef();
			String label = "";
			// The sediment label stays empty for any method not listed here.
			ReservoirSedimentMethod method = ((BasinElement2) element).getSedimentElement().getMethod();
			if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
				label = ResourceLoader.getString("RSZ_Name");
			} else if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
				label = ResourceLoader.getString("RSP_Name");
			} else if (method.equals(ReservoirSedimentMethod.ZERO)) {
				label = ResourceLoader.getString("RSC_Name");
			} else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
				label = ResourceLoader.getString("RSV_Name");
			}
			ref.setName(label);
			treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.SEDIMENT_METHOD, ref)), node, node.getChildCount());
		}
		if (basin.isWaterQualityEnabled()) {
			BasinRef ref = new BasinRef();
			String label = "";
			label = (WaterQualityElement) ((BasinElement2) element).getWaterQualityElement() == null ? ResourceLoader.getString("RWQ_Name") : ResourceLoader.getString("RNSM_Name");
			ref.setName(label);
			treeModel.insertNodeInto(new ProjectListTreeNode(new NodeData(NodeType.WATER_QUALITY, ref)), node, node.getChildCount());
		}
	}

	/**
	 * Rebuilds the project tab only when it is not already in the tab set, so reselecting the
	 * project keeps the existing panel.
	 */
	protected void showProjectTab() {
		if (this.tabs.indexOfComponent(this.treeScrollPane) == -1) {
			this.closeProject();
			this.editorPanel2 = new ExplorerPanelA(this.project);
			this.treeScrollPane = new JScrollPane(this.editorPanel2);
			this.treeScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.addTab(ResourceLoader.getString("Project_NN"), null, this.treeScrollPane, null);
			int position = this.tabs.indexOfComponent(this.treeScrollPane);
			this.tabs.setSelectedIndex(position);
		}
	}

	/**
	 * Returns false without touching the tabs if the basin cannot be loaded or its name does not
	 * match the node label under the configured name matcher.
	 */
	protected boolean selectBasin(ProjectListTreeNode node) {
		String basinName = ((NodeData) node.getUserObject()).getRef().getName();
		Basin basin = this.loadBasin(basinName);
		if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
			return false;
		}
		this.buildBasinNodes(node, basin);
		// If the basin tab is not present, the tab set is closed first. Otherwise only the extra
		// tabs are removed before a new basin panel replaces the old one.
		if (this.tabs.indexOfComponent(this.basinScroll3) == -1) {
			this.closeProject();
		} else {
			this.removeExtraTabs();
		}
		this.basinPanel5 = new BasinPanel(basin);
		this.basinScroll3 = new JScrollPane(this.basinPanel5);
		this.basinScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("Basin_Model_NN"), IconResources.getIcon("EX_Basin"), this.basinScroll3, null);
		// The sediment and algae tabs are inserted after the basin tab is added, at the indexes
		// their helper methods compute.
		this.addSedimentTab(basin);
		this.addAlgaeTabs(basin);
		// The basin tab is selected last, so the inserted tabs do not leave another tab selected.
		int position = this.tabs.indexOfComponent(this.basinScroll3);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Adds a tab only when sediment is enabled for this basin. Otherwise basinEditor keeps
	 * whatever it held before.
	 */
	protected void addSedimentTab(Basin basin) {
		if (basin.isSedimentEnabled()) {
			this.basinEditor = new BasinSedimentPanel(basin);
			this.basinSedimentScroll = new JScrollPane(this.basinEditor);
			this.basinSedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinSed_NN"), null, this.basinSedimentScroll, null, this.sedimentTabIndex());
		}
	}

	/**
	 * Inserts five tabs in a fixed order when water quality is enabled: algae, DO, CBOD, nitrogen
	 * and phosphorus. Each one goes at the index its own method returns.
	 */
	protected void addAlgaeTabs(Basin basin) {
		if (basin.isWaterQualityEnabled()) {
			this.algaePanel = new SummaryPanel(basin);
			this.algaeScroll = new JScrollPane(this.algaePanel);
			this.algaeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinAlgae_NN"), null, this.algaeScroll, ResourceLoader.getString("BasinAlgae_TT"), this.algaeTabIndex());
			this.basinDoPanel = new BasinDoPanel(basin);
			this.basinDoScroll = new JScrollPane(this.basinDoPanel);
			this.basinDoScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinDO_NN"), null, this.basinDoScroll, ResourceLoader.getString("BasinDO_TT"), this.doTabIndex());
			this.basinCbodPanel = new BasinEditor(basin);
			this.basinCbodScroll = new JScrollPane(this.basinCbodPanel);
			this.basinCbodScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinCBOD_NN"), null, this.basinCbodScroll, ResourceLoader.getString("BasinCBOD_TT"), this.cbodTabIndex());
			this.basinNitrogenPanel = new BasinNitrogenPanel(basin);
			this.reachScroll = new JScrollPane(this.basinNitrogenPanel);
			this.reachScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinNitrogen_NN"), null, this.reachScroll, ResourceLoader.getString("BasinNitrogen_TT"), this.nitrogenTabIndex());
			this.basinModelPanel = new BasinPane(basin);
			this.basinPhosphorusScroll = new JScrollPane(this.basinModelPanel);
			this.basinPhosphorusScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			this.tabs.insertTab(ResourceLoader.getString("BasinPhosphorus_NN"), null, this.basinPhosphorusScroll, ResourceLoader.getString("BasinPhosphorus_TT"), this.phosphorusTabIndex());
		}
	}

	/**
	 * The node's parent must be an element node. Its label is used as the basin name. The element
	 * found by the node's own label is cast to a sink, so it must be one.
	 */
	protected boolean openSinkTabs(ProjectListTreeNode node) {
		BasinElement3 element;
		Basin basin = null;
		String basinName = null;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData data = (NodeData) parent.getUserObject();
		basinName = data.getRef().getName();
		if (data.getType().matches(NodeType.ELEMENT)) {
			basin = this.loadBasin(basinName);
			if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
				return false;
			}
			element = basin.findComponent(((NodeData) node.getUserObject()).getRef().getName());
		} else {
			return false;
		}
		SinkElement sink = (SinkElement) element;
		// A missing sink tab means the tab set is closed. An existing one only has its time series
		// tabs removed before the panels are rebuilt.
		if (this.tabs.indexOfComponent(this.controlScroll) == -1) {
			this.closeProject();
		} else {
			this.removeTimeSeriesTabs();
		}
		this.editorPanel = new ParameterPanel(sink, basin);
		this.controlScroll = new JScrollPane(this.editorPanel);
		this.controlScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementSink_Tab"), IconResources.getIcon("EX_Sink"), this.controlScroll, null);
		this.dataPanel = new ComponentPanel(sink, basin);
		this.dataPanelScroll = new JScrollPane(this.dataPanel);
		this.dataPanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, this.dataPanelScroll, null);
		int position = this.tabs.indexOfComponent(this.controlScroll);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Same lookup as the sink case, but the element is cast to a reservoir and the reservoir and
	 * options tabs are rebuilt.
	 */
	protected boolean openReservoirTabs(ProjectListTreeNode node) {
		BasinElement3 element;
		Basin basin = null;
		String basinName = null;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		NodeData data = (NodeData) parent.getUserObject();
		basinName = data.getRef().getName();
		if (data.getType().matches(NodeType.ELEMENT)) {
			basin = this.loadBasin(basinName);
			if (basin == null || !DataSettings.getNameMatcher().equals(basin.name(), basinName)) {
				return false;
			}
			element = basin.findComponent(((NodeData) node.getUserObject()).getRef().getName());
		} else {
			return false;
		}
		BasinElement2 reservoir = (BasinElement2) element;
		if (this.tabs.indexOfComponent(this.defaultScroll) == -1) {
			this.closeProject();
		} else {
			this.closeSecondaryTabs();
		}
		this.exportView = new ExportView(reservoir, basin);
		this.defaultScroll = new JScrollPane(this.exportView);
		this.defaultScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementReservoir_Tab"), IconResources.getIcon("EX_Reservoir"), this.defaultScroll, null);
		this.exportList = new ComponentPanel(reservoir, basin);
		this.exportListScroll = new JScrollPane(this.exportList);
		this.exportListScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, this.exportListScroll, null);
		int position = this.tabs.indexOfComponent(this.defaultScroll);
		this.tabs.setSelectedIndex(position);
		return true;
	}

	/**
	 * Expects node, then group, then reservoir node. The reservoir tabs are reopened first, so the
	 * conduit tab can be inserted at position 1 of the rebuilt set.
	 */
	protected boolean selectOutletTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		// The reservoir is looked up in the project's current basin, not in a freshly loaded one.
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		// The node label is the outlet prefix, a space and the outlet number
		this.addConduitTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Outlet").length() + 1, ref.length())), 1);
		// Selects the conduit tab for outlet nodes and the main reservoir tab for any other node
		// type.
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.OUTLET)) {
			int position = this.tabs.indexOfComponent(this.conduitScroll);
			// No conduit tab is added unless the route method is controlled outflow. The -1 check
			// keeps the current selection when the tab is not in the set.
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The index is the 1-based outlet number. It is used both for the panel and for the tab title.
	 */
	protected void addConduitTab(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.conduitPanel = new ScenarioView(basin, reservoir, index);
			this.conduitScroll = new JScrollPane(this.conduitPanel);
			this.conduitScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_Conduit_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.conduitScroll, null, position);
		}
	}

	/**
	 * Same path rules as outlets: node, then group, then reservoir node. Spillway and gate tabs
	 * are inserted starting at position 1.
	 */
	protected boolean selectSpillwayTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addSpillwayTabs(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Spillway").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.SPILLWAY)) {
			int position = this.tabs.indexOfComponent(this.hydrologyScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The parent of a gate node is its spillway node, so that spillway's tabs are rebuilt first,
	 * including one tab per gate.
	 */
	protected boolean selectGateTab(ProjectListTreeNode node) {
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		boolean status = this.selectSpillwayTab(parent);
		if (status) {
			NodeData data = (NodeData) node.getUserObject();
			String ref = data.getRef().getName();
			int index = Integer.parseInt(ref.substring(ResourceLoader.getString("RXS_Gates_Tab").length() + 1));
			// Gate numbers are 1-based, so gate 1 is gateScrolls[0].
			int position = this.tabs.indexOfComponent(this.gateScrolls[index - 1]);
			this.tabs.setSelectedIndex(position);
		}
		return status;
	}

	/**
	 * The index is the 1-based spillway number and is passed straight to getSpillway. Nothing is
	 * added unless the route method is controlled outflow.
	 */
	protected void addSpillwayTabs(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.hydrologyPanel = new RuleSelector(basin, reservoir, index);
			this.hydrologyScroll = new JScrollPane(this.hydrologyPanel);
			this.hydrologyScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_Spillway_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.hydrologyScroll, null, position);
			AbstractSpillway spillway = ((ReservoirModel) reservoir.getReservoirModel()).getSpillway(index);
			int count = spillway.getGateCount();
			// The gate arrays are sized to this spillway's gate count when it is above zero.
			if (count > 0) {
				this.gageEditors = new RuleTab[count];
				this.gateScrolls = new JScrollPane[count];
				// One tab per gate, placed right after the spillway tab
				for (int i = 0; i < count; ++i) {
					this.gageEditors[i] = new RuleTab(basin, reservoir, index, i + 1);
					this.gateScrolls[i] = new JScrollPane(this.gageEditors[i]);
					this.gateScrolls[i].setBorder(new EmptyBorder(1, 1, 1, 1));
					tabName = String.valueOf(ResourceLoader.getString("RXS_Gates_Tab")) + " " + Integer.toString(i + 1);
					// With position 1 and two gates, the spillway tab lands at 1 and the gate tabs
					// at 2 and 3.
					this.tabs.insertTab(tabName, null, this.gateScrolls[i], null, position + i + 1);
				}
			}
		}
	}

	/**
	 * Same path and parsing rules as outlets, using the dam top prefix. The dam top tab is
	 * inserted at position 1.
	 */
	protected boolean selectDamTopTab(ProjectListTreeNode node) {
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		String reservoirName = null;
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addDamTopTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_DamTop").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.DAM_TOP)) {
			int position = this.tabs.indexOfComponent(this.compareScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}

	/**
	 * The index is the 1-based dam top number. No tab is added unless the route method is
	 * controlled outflow.
	 */
	protected void addDamTopTab(BasinElement2 reservoir, Basin basin, int index, int position) {
		if (reservoir.getRouteMethod().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
			this.compareView = new CompareView2(basin, reservoir, index);
			this.compareScroll = new JScrollPane(this.compareView);
			this.compareScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
			String tabName = String.valueOf(ResourceLoader.getString("ElementReservoir_DamTop_Tab")) + " " + Integer.toString(index);
			this.tabs.insertTab(tabName, null, this.compareScroll, null, position);
		}
	}

	/**
	 * Same path and parsing rules as outlets, using the pump prefix. The pump tab is inserted at
	 * position 1.
	 */
	protected boolean selectPumpTab(ProjectListTreeNode node) {
		String reservoirName;
		ProjectListTreeNode parent = (ProjectListTreeNode) node.getParent();
		ProjectListTreeNode grandParent = (ProjectListTreeNode) parent.getParent();
		NodeData data = (NodeData) grandParent.getUserObject();
		if (data.getType().matches(NodeType.RESERVOIR)) {
			reservoirName = data.getRef().getName();
			if (!this.openReservoirTabs(grandParent)) {
				return false;
			}
		} else {
			return false;
		}
		Basin basin = this.project.basin();
		BasinElement2 reservoir = (BasinElement2) basin.findComponent(reservoirName);
		String ref = ((NodeData) node.getUserObject()).getRef().getName();
		this.addPumpTab(reservoir, basin, Integer.parseInt(ref.substring(ResourceLoader.getString("ElementReservoir_Pump").length() + 1, ref.length())), 1);
		if (((NodeData) node.getUserObject()).getType().matches(NodeType.PUMP)) {
			// pumpScroll is not in the set when no pump tab was added, so the -1 check leaves the
			// current selection in place.
			int position = this.tabs.indexOfComponent(this.pumpScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		} else {
			int position = this.tabs.indexOfComponent(this.defaultScroll);
			if (position > -1) {
				this.tabs.setSelectedIndex(position);
			}
		}
		return true;
	}
}
