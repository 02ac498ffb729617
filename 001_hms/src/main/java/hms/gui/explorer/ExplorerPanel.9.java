package hms.gui.explorer;
import hms.IconResources;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.AuxiliaryPanel;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ConstantChannelLossPanel;
import hms.gui.cloud.DataView;
import hms.gui.cloud.EnergyBudgetPanel;
import hms.gui.cloud.EtForcingPanel;
import hms.gui.cloud.EventView;
import hms.gui.cloud.FischerSedimentRoutePanel;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.GridView;
import hms.gui.cloud.KinematicWaveRoutePanel;
import hms.gui.cloud.LagRoutePanel;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.LinearReservoirSedimentRoutePanel;
import hms.gui.cloud.MetricView;
import hms.gui.cloud.ModifiedPulsRoutePanel;
import hms.gui.cloud.MuskingumCungeRoutePanel;
import hms.gui.cloud.MuskingumRoutePanel;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.NoChannelLossPanel;
import hms.gui.cloud.NoReservoirSedimentPanel;
import hms.gui.cloud.NoRoutePanel;
import hms.gui.cloud.NoSedimentRoutePanel;
import hms.gui.cloud.NoWaterQualityPanel;
import hms.gui.cloud.ReservoirWaterQualityPanel;
import hms.gui.cloud.SpecifiedReleaseSedimentPanel;
import hms.gui.cloud.StraddleStaggerRoutePanel;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.SwatSedimentRoutePanel;
import hms.gui.cloud.UnspecifiedSedimentRoutePanel;
import hms.gui.cloud.VariableTrapSedimentPanel;
import hms.gui.cloud.WaterQualityView;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinElement2;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.basin.reservoir.ReservoirRouteMethod;
import hms.model.basin.reservoir.ReservoirSedimentMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.waterquality.WaterQualityElement;
import hms.model.data.NameMatcher;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane whose tab set is rebuilt from the selected tree node. Each add method stores its
 * newest panel and scroll pane in fields, and the select methods then find those tabs by component
 * identity through indexOfComponent.
 */
public class ExplorerPanel
        extends JSplitPane

        implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    protected MainFrame2 host;

    protected Project project;
    protected JTabbedPane tabbedPane;
    protected EditableTable projectTree;
    protected EditableTree runTree;
    protected JScrollPane treeScrollPane;


    protected JTabbedPane tabs;

    /**
     * Each scroll-pane field holds only the one its add method made most recently. If an add
     * method builds one without inserting it, or builds none, indexOfComponent returns -1 for that
     * field and the caller falls back to another tab.
     */
    protected JScrollPane evapScroll;
    protected BasinEditor basinEditor;
    protected NitrogenPanel basinNitrogenPanel;
    protected JScrollPane gridScroll;
    protected BasinPane basinModelPanel;
    protected ComponentPanel gPanel;
    protected GraphView2 dataPanel2;
    protected JScrollPane channelScroll2;
    protected JScrollPane alarmScroll;
    protected JScrollPane defaultScroll;
    protected DataView dataView;
    protected JScrollPane pumpScroll;

    protected MetricView climatePanel;
    protected JScrollPane basinScroll;
    protected SummaryListView analysisEditor;
    protected JScrollPane aquiferScroll;

    protected EventView eventView;
    protected JScrollPane eventScroll;
    protected FlowChartView evaporationPanel;
    protected JScrollPane gridScrollPane;

    protected GridPanel basinPanel3;
    protected JScrollPane basinScroll2;
    protected WaterQualityView waterQualityView;
    protected JScrollPane basinScroll3;

    protected GridView gridEditorPanel;
    protected JScrollPane reachScroll;
    protected ComponentPanel basinPanel4;
    protected JScrollPane gagePanelScroll;

    protected CodeView codeView;
    protected JScrollPane codeScroll;
    protected LegendView channelLossPanel;
    protected JScrollPane channelLossScroll;

    protected ColorView colorView;
    protected JScrollPane analysisScroll;
    protected AuxiliaryPanel auxPanel;
    protected EnergyBudgetPanel lagPanel;

    protected void addPumpTab(BasinElement2 element, Basin basin, int r, int k) {
        // A tab is added only for CONTROLLED_OUTFLOW. Otherwise dataView and pumpScroll keep their
        // earlier values.
        if (element.getSedimentOutSeries().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            dataView= new DataView(basin, element, r);
            pumpScroll = new JScrollPane(dataView);
            // One-pixel empty inset on each side. The other tab scroll panes use the same border.
            pumpScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // The title is the label, a space, then r. For example, r = 3 gives the label followed
            // by " 3".
            String reservoirDamTab = ResourceLoader.getString("ElementReservoir_Pump_Tab") + " " + Integer.toString(r);
            // k must be between 0 and the tab count. At k = 1 the tab lands right after the first
            // tab.
            tabs.insertTab(reservoirDamTab, null, pumpScroll, null, k);

        }
    }
    protected boolean selectPumpNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        // selectedNode must have a parent whose user object is NodeData. A root node has a null
        // parent and this line would throw.
        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        // Only children of a reservoir node are handled. Any other parent type returns false
        // before the tabs are touched.
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        // The reservoir tabs must open first, because the extra tab is inserted at index 1. That
        // insert needs at least one tab already present, or insertTab throws.
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        // The cast assumes reservoirName names an element of the project basin. A missing name
        // gives null, which fails in the add method.
        addDamBreakTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        // The matching node type selects the tab stored in the field. If that tab was not added,
        // the index is -1 and the default tab is chosen instead.
        if (actualNodeInfo.getType().is(NodeType.DAM_BREAK)) {
            int n = tabs.indexOfComponent(basinScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has a
     * dam break. The other reservoir add methods follow the same two-step test.
     */
    protected void addDamBreakTab(BasinElement2 element, Basin basin, int k) {

        if (element.getSedimentOutSeries().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            // The cast runs only after the controlled-outflow check has passed.
            ReservoirModel reservoirModel = (ReservoirModel) element.getTonnesSeries();
            if (reservoirModel.hasDamBreak()) {
                climatePanel = new MetricView(basin, element);
                basinScroll = new JScrollPane(climatePanel);
                basinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_DamBreak_Tab"), null, basinScroll, null, k);
            }
        }
    }

    protected boolean selectDamBreakNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addSeepageTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.DAM_SEEPAGE)) {
            int n = tabs.indexOfComponent(eventScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }

    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has
     * dam seepage. Otherwise eventScroll keeps its earlier value.
     */
    protected void addSeepageTab(BasinElement2 element, Basin basin, int k) {

        if (element.getSedimentOutSeries().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getTonnesSeries();
            if (reservoirModel.hasDamSeepage()) {
                eventView = new EventView(basin, element);
                eventScroll = new JScrollPane(eventView);
                eventScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_DamSeepage_Tab"), null, eventScroll, null, k);
            }
        }
    }

    protected boolean selectEvaporationNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addEvaporationTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.EVAPORATION)) {
            int n = tabs.indexOfComponent(gridScrollPane);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has
     * evaporation. Otherwise gridScrollPane keeps its earlier value.
     */
    protected void addEvaporationTab(BasinElement2 element, Basin basin, int k) {

        if (element.getSedimentOutSeries().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getTonnesSeries();
            if (reservoirModel.hasEvaporation()) {
                evaporationPanel = new FlowChartView(basin, element);
                gridScrollPane = new JScrollPane(evaporationPanel);
                gridScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_Evaporation_Tab"), null, gridScrollPane, null, k);
            }
        }
    }

    protected boolean selectReleaseNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addReleaseTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.ADDITIONAL_RELEASE)) {
            int n = tabs.indexOfComponent(aquiferScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * Inserts the tab at k only when the outflow method is CONTROLLED_OUTFLOW and the model has an
     * additional release. Otherwise aquiferScroll keeps its earlier value.
     */
    protected void addReleaseTab(BasinElement2 element, Basin basin, int k) {

        if (element.getSedimentOutSeries().equals(ReservoirRouteMethod.CONTROLLED_OUTFLOW)) {
            ReservoirModel reservoirModel = (ReservoirModel) element.getTonnesSeries();
            if (reservoirModel.hasAdditionalRelease()) {
                analysisEditor = new SummaryListView(basin, element);
                aquiferScroll = new JScrollPane(analysisEditor);
                aquiferScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.insertTab(ResourceLoader.getString("ElementReservoir_AddRelease_Tab"), null, aquiferScroll, null, k);
            }
        }
    }


    protected boolean selectWaterQualityNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();

        addReservoirSedimentTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.RESERVOIR_SEDIMENT)) {
            int n = tabs.indexOfComponent(basinScroll2);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }


    /**
     * Inserts a sediment tab at k only for SPECIFIED_RELEASE and STEADY_STATE_VARIABLE_TRAP. Any
     * other method leaves the tabs unchanged.
     */
    protected void addReservoirSedimentTab(BasinElement2 element, Basin basin, int k) {

        ReservoirSedimentMethod method = element.getSedimentElement().getMethod();
        if (method.equals(ReservoirSedimentMethod.SPECIFIED_RELEASE)) {
            basinPanel3 = new SpecifiedReleaseSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
            basinScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
            tabs.insertTab(ResourceLoader.getString("ElementReservoir_Sediment_Tab"), null, basinScroll2, null, k);
        } else if (method.equals(ReservoirSedimentMethod.PASS_THROUGH)) {
            basinPanel3 = new NoReservoirSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
        } else if (method.equals(ReservoirSedimentMethod.ZERO)) {
            basinPanel3 = new NoReservoirSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
        } else if (method.equals(ReservoirSedimentMethod.STEADY_STATE_VARIABLE_TRAP)) {
            basinPanel3 = new VariableTrapSedimentPanel(element, basin);
            basinScroll2 = new JScrollPane(basinPanel3);
            basinScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
            tabs.insertTab(ResourceLoader.getString("ElementReservoir_Sediment_Tab"), null, basinScroll2, null, k);
        }

    }


    protected boolean selectSedimentRouteNode(ProjectListTreeNode selectedNode) {

        String routeName = new String();

        ProjectListTreeNode selectedParent =  (ProjectListTreeNode)selectedNode.getParent();
        NodeData nodeData = (NodeData)selectedParent.getUserObject();
        if (!nodeData.getType().is(NodeType.RESERVOIR)) return false;
 
        String reservoirName = nodeData.getItem().getName();
        boolean ready = openReservoirTabs(selectedParent);
        if (!ready) return false;

        Basin basin = project.basin();
        addWaterQualityTab((BasinElement2)basin.findComponent(reservoirName), basin, 1);
        NodeData actualNodeInfo = (NodeData)selectedNode.getUserObject();


        if (actualNodeInfo.getType().is(NodeType.RESERVOIR_WATER_QUALITY)) {
            int n = tabs.indexOfComponent(basinScroll3);
            if (n > -1) tabs.setSelectedIndex(n);
        } else {
            int n = tabs.indexOfComponent(defaultScroll);
            if (n > -1) tabs.setSelectedIndex(n);
        }
        return true;
    }



    /**
     * The cast requires any water-quality object on this element to be a WaterQualityElement.
     */
    protected void addWaterQualityTab(BasinElement2 element, Basin basin, int k) {

        WaterQualityElement wqEle = (WaterQualityElement)element.getWaterQuality();
        // With no water-quality element, the panel and scroll pane are built but no tab is added,
        // so selection falls back to the default tab.
        if (wqEle == null) {
           waterQualityView = new NoWaterQualityPanel(element, basin);
           basinScroll3 = new JScrollPane(waterQualityView);
        } else {
           waterQualityView = new ReservoirWaterQualityPanel(element, basin);
           basinScroll3 = new JScrollPane(waterQualityView);
           basinScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
           tabs.insertTab(ResourceLoader.getString("ElementReservoir_WaterQuality_Tab"), null, basinScroll3, null, k);
        }
    }


    protected boolean selectReachNode(ProjectListTreeNode selectedNode) {

        String basinFileName = null;

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        NodeData modelNode = (NodeData)parent.getUserObject();
        basinFileName = modelNode.getItem().getName();

        

        // Only children of a basin node are handled here. Any other parent type returns false.
        if (!modelNode.getType().is(NodeType.BASIN)) return false;

        // A basin that fails to load returns false with the current tabs left as they are.
        Basin basin = loadBasin(basinFileName);
        if (basin == null) {
            return false;
        }

        String selectedBasinName = basin.name();
        // NameMatcher decides whether the loaded basin belongs to this node. On a mismatch the
        // method returns false before any tab is closed.
        if (!NameMatcher.getDefault().equals(selectedBasinName,basinFileName)) {
            return false;
        }

        String selectedReachName = ((NodeData)selectedNode.getUserObject()).getItem().getName();
        // The name must resolve to a reach in this basin. A null result would reach GridView and
        // the add methods.
        ReachComponent thisReach = (ReachComponent)basin.findComponent(selectedReachName);

        int n = tabs.indexOfComponent(reachScroll);

        // If the reach tab from an earlier selection is still in tabs, only closeTrendTabs runs.
        // Otherwise closeProject runs. In both cases, nothing is closed until the basin has loaded
        // and its name has matched.
        if (n == -1) closeProject();
        else closeTrendTabs();
 
        gridEditorPanel = new GridView(thisReach, basin);
        reachScroll = new JScrollPane(gridEditorPanel);
        reachScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.addTab(ResourceLoader.getString("ElementReach_Tab"),
           IconResources.getIcon("EX_Reach"), reachScroll, null);
        // These helpers append when m is not positive, so the order is reach tab, then route,
        // channel loss and sediment tabs where their method adds one, then the options tab last.
        addRouteTab(thisReach, basin, -1);
        addChannelLossTab(thisReach, basin, -1);
        addSedimentRouteTab(thisReach, basin, -1);
        addReleaseTab(thisReach, basin, -1);
        
        basinPanel4 = new ComponentPanel(thisReach, basin);
        gagePanelScroll = new JScrollPane(basinPanel4);
        gagePanelScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
        tabs.addTab(ResourceLoader.getString("ElementOptions_Tab"), null, gagePanelScroll, null);
        // The reach tab is selected last, so the reach tab is shown rather than the last tab
        // added.
        n = tabs.indexOfComponent(reachScroll);
        tabs.setSelectedIndex(n);
        return true;

    }

    /**
     * Rebuilds the tabs for the parent reach, then selects the route tab if one exists. Returns
     * false when the reach could not be shown.
     */
    protected boolean selectRouteNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // When the route method added no tab, the index is -1 and the reach tab chosen by
           // selectReachNode stays selected.
           int n = tabs.indexOfComponent(codeScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    protected void addRouteTab(ReachComponent reachElement, Basin basin, int m) {

        RouteMethod method = reachElement.isSedimentValid();
        // For ROUTE_NONE the panel is built but no scroll pane or tab is made, so codeScroll keeps
        // its earlier value. A method matching no branch changes nothing.
        if (method.equals(RouteMethod.ROUTE_NONE)) {
            codeView = new NoRoutePanel(reachElement, basin);
        } else if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
            codeView = new KinematicWaveRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            // A positive m inserts at that index, which must not exceed the tab count or
            // JTabbedPane throws IndexOutOfBoundsException. An m of zero or below appends. The
            // last argument is the tooltip text taken from the resources.
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HKW_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HKW_Name"));
        } else if (method.equals(RouteMethod.LAG)) {
            codeView = new LagRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HLG_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HLG_Name"));
        } else if (method.equals(RouteMethod.MODIFIED_PULS)) {
            codeView = new ModifiedPulsRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMP_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMP_Name"));
        } else if (method.equals(RouteMethod.MUSKINGUM)) {
            codeView = new MuskingumRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMU_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMU_Name"));
        } else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
            codeView = new MuskingumCungeRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMC_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HMC_Name"));
        } else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
            codeView = new StraddleStaggerRoutePanel(reachElement, basin);
            codeScroll = new JScrollPane(codeView);
            codeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HSS_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Route_Tab"), null, codeScroll,
                   ResourceLoader.getString("HSS_Name"));
        }
    }

    protected boolean selectChannelLossNode(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // Falls back to the reach tab when no channel-loss tab was added.
           int n = tabs.indexOfComponent(channelLossScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    protected void addChannelLossTab(ReachComponent reachElement, Basin basin, int m) {

        ChannelLossMethod method = reachElement.getSedimentOutSeries();

        // For NONE the panel is built but no tab is added, and channelLossScroll keeps its earlier
        // value.
        if (method.equals(ChannelLossMethod.NONE)) {
            channelLossPanel = new NoChannelLossPanel(reachElement, basin);

        } else if (method.equals(ChannelLossMethod.CONSTANT)) {
            channelLossPanel = new ConstantChannelLossPanel(reachElement, basin);
            channelLossScroll = new JScrollPane(channelLossPanel);
            channelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HCC_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HCC_Name"));
        } else if (method.equals(ChannelLossMethod.PERCOLATION)) {
            channelLossPanel = new EtForcingPanel(reachElement, basin);
            channelLossScroll = new JScrollPane(channelLossPanel);
            channelLossScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HPL_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"), null, channelLossScroll,
                   ResourceLoader.getString("HPL_Name"));
        }

    }

    protected boolean selectSedimentRouteNodeFor(ProjectListTreeNode selectedNode) {

        ProjectListTreeNode parent = (ProjectListTreeNode)selectedNode.getParent();
        boolean ready = selectReachNode(parent);
        if (ready) {
           // Falls back to the reach tab when no sediment tab was added.
           int n = tabs.indexOfComponent(analysisScroll);
           if (n > -1) tabs.setSelectedIndex(n);
        }
        return ready;
    }

    /**
     * Chooses the sediment panel from the reach's sediment route method and adds a tab for every
     * method except UNSPECIFIED.
     */
    protected void addSedimentRouteTab(ReachComponent reachElement, Basin basin, int m) {

        SedimentRouteMethod defaultMethod = SedimentRouteMethod.UNSPECIFIED;
        SedimentRouteMethod method;

        // The whole call chain is inside the try, so a null at any step yields UNSPECIFIED.
        try {
            method = reachElement.detachComputationSet().getSedimentRoute().getMethod();
        } catch (java.lang.NullPointerException ex) {
            // a missing computation set or sediment route counts as unspecified
            method = SedimentRouteMethod.UNSPECIFIED;
        }

        // UNSPECIFIED builds a panel only. No scroll pane or tab is added, and analysisScroll
        // keeps its earlier value.
        if (method.equals(SedimentRouteMethod.UNSPECIFIED)) {
            colorView = new UnspecifiedSedimentRoutePanel(reachElement, basin);
        } else if (method.equals(SedimentRouteMethod.FISCHER)) {
            colorView = new FischerSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0) 
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HFD_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HFD_Name"));
        } else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
            colorView = new LinearReservoirSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HLR_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HLR_Name"));
        } else if (method.equals(SedimentRouteMethod.SWAT)) {
            colorView = new SwatSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HVR_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HVR_Name"));
        } else if (method.equals(SedimentRouteMethod.NONE)) {
            colorView = new NoSedimentRoutePanel(reachElement, basin);
            analysisScroll = new JScrollPane(colorView);
            analysisScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
            if (m > 0)
                tabs.insertTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HUE_Name"), m);
            else
                tabs.addTab(ResourceLoader.getString("ElementReach_Sediment_Tab"), null, analysisScroll,
                   ResourceLoader.getString("HUE_Name"));
        }
    }
}
