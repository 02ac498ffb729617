package hms.gui.explorer;
import hms.NodeData;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.ReportTable;
import hms.gui.cloud.DataTable;
import hms.gui.cloud.ChartView;
import hms.gui.cloud.LogView2;
import hms.gui.cloud.SpecifiedEtPanel;
import hms.gui.cloud.MapView;
import hms.gui.cloud.GraphView3;
import hms.gui.cloud.SpsSubbasinsPanel;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.gui.cloud.ScatterView;
import hms.gui.cloud.EnergyBudgetPanel2;
import hms.gui.cloud.SubbasinFrequencyPanel;
import hms.gui.cloud.SubbasinMetPanel;
import hms.gui.cloud.FrequencyPanel;
import hms.gui.cloud.CompareView;
import hms.gui.cloud.FindView;
import hms.gui.cloud.GagesWeightsPanel;
import hms.gui.cloud.ErrorView;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.ConfigView;
import hms.gui.cloud.GridTempIndexPanel;
import hms.gui.cloud.GridLongwavePanel;
import hms.gui.cloud.GridPenmanEtPanel;
import hms.gui.cloud.BarView;
import hms.gui.cloud.GridPriestleyEtPanel;
import hms.gui.cloud.GridShortwavePanel;
import hms.gui.cloud.AreaView;
import hms.gui.cloud.InverseLatPanel;
import hms.gui.cloud.FlowView;
import hms.gui.cloud.CallView;
import hms.gui.cloud.PenmanMonteithEtPanel;
import hms.gui.cloud.PriestTaylorEtEditor;
import hms.model.data.DataSettings;
import hms.model.met.MetSubbasin;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that pairs the project tree with a tabbed editor area. Each add method below takes a
 * tree node, finds the meteorologic model it belongs to, loads it and rebuilds its child nodes. It
 * then appends the editor tab that matches the model's current method.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    protected MainFrame2 host;
    protected DraggableProjectTree projectTree;

    /**
     * Read by addPrecipTab: the tree selection is moved there only while this is 0.
     */
    protected int selectedTabIndex;
    protected boolean updating = false;
    protected JScrollPane treeScrollPane;
    /**
     * Editor tabs. Every builder below appends to this pane, and none of them removes a tab.
     */
    protected javax.swing.JTabbedPane tabs;

    /**
     * Each editor is held together with the scroll pane that wraps it. Every builder call
     * overwrites both references, so a field refers only to the most recently built instance.
     */
    protected hms.gui.cloud.BasinPane basinModelPanel;
    protected javax.swing.JScrollPane basinModelScroll;

    protected hms.gui.cloud.ParameterPanel parameterPanel;
    protected javax.swing.JScrollPane parameterScroll;

    protected hms.gui.cloud.PropertyPanel propertyPanel;
    protected javax.swing.JScrollPane propertyScroll;

    protected hms.gui.cloud.GraphView2 dataPanel2;
    protected javax.swing.JScrollPane dataPanelScroll;

    protected javax.swing.JScrollPane gridScroll;
    protected hms.gui.cloud.GridPanel2 gridPanel;

    protected javax.swing.JScrollPane dataScroll;
    protected hms.gui.cloud.MapView depressionPanel;
    protected hms.gui.cloud.GriddedBristowPanel channelEditor2;
    protected javax.swing.JScrollPane channelScroll3;
    protected javax.swing.JScrollPane frostScroll2;
    protected hms.gui.cloud.GridShortwavePanel frostEditor;

    protected javax.swing.JScrollPane alertScroll;
    protected hms.gui.cloud.LogView2 alertEditor;
    
    protected javax.swing.JScrollPane brisCampScroll;
    protected hms.gui.cloud.SubbasinMetPanel brisCampPanel;

    protected javax.swing.JScrollPane reportScroll;
    protected hms.gui.cloud.DataTable scsPrecipPanel;

    protected javax.swing.JScrollPane satterlundScroll;
    protected hms.gui.cloud.ReportTable satterlundPanel;

    protected javax.swing.JScrollPane curveScroll;
    protected hms.gui.cloud.ConfigView curvePanel;
    
    protected javax.swing.JScrollPane inverseNodeScroll;
    protected hms.gui.cloud.AreaView inverseNodePanel;
    
    protected javax.swing.JScrollPane fourthTabScroll;
    protected hms.gui.cloud.GridLongwavePanel fifthTabComponent;
    
    protected javax.swing.JScrollPane controlScroll4;
    protected hms.gui.cloud.ThreeLayerCloudPanel controlEditor;
    
    protected javax.swing.JScrollPane freqSubbasinScroll;
    protected hms.gui.cloud.SubbasinFrequencyPanel freqSubbasinPanel;
    
    protected javax.swing.JScrollPane inverseLatScroll;
    protected hms.gui.cloud.InverseLatPanel inverseLatPanel;
    
    protected javax.swing.JScrollPane inverseLonScroll;
    protected hms.gui.cloud.FlowView inverseLonPanel;
    
    protected javax.swing.JScrollPane chartScroll;
    protected hms.gui.cloud.ChartView chartPanel;
    
    protected javax.swing.JScrollPane graphScroll;
    protected hms.gui.cloud.GraphView3 graphPanel;
    
    protected javax.swing.JScrollPane spsScroll;
    protected hms.gui.cloud.SpsSubbasinsPanel spsPanel;
    
    protected javax.swing.JScrollPane findScroll;
    protected hms.gui.cloud.FindView findPanel;
    
    protected javax.swing.JScrollPane gagesSelectionScroll;
    protected hms.gui.cloud.CompareView gagesSelectionPanel;
    
    protected javax.swing.JScrollPane gagesWeightsScroll;
    protected hms.gui.cloud.GagesWeightsPanel gagesWeightsPanel;

    protected javax.swing.JScrollPane gridPrecipScroll;
    protected hms.gui.cloud.BarView gridPrecipPanel;
    
    protected javax.swing.JScrollPane eighthTabScroll;
    protected hms.gui.cloud.FrequencyPanel eighthTabComponent;
    
    protected javax.swing.JScrollPane specifiedEtScroll;
    protected hms.gui.cloud.SpecifiedEtPanel specifiedEtPanel;
    
    protected javax.swing.JScrollPane gridPriestleyScroll;
    protected hms.gui.cloud.GridPriestleyEtPanel gridPriestleyPanel;
    
    protected javax.swing.JScrollPane gridPenmanScroll;
    protected hms.gui.cloud.GridPenmanEtPanel gridPenmanPanel;
    
    protected javax.swing.JScrollPane gridTempIndexScroll;
    protected hms.gui.cloud.GridTempIndexPanel gridTempIndexPanel;
    
    protected javax.swing.JScrollPane monthlyEtScroll;
    protected hms.gui.cloud.CallView monthlyEtPanel;
    
    protected javax.swing.JScrollPane erosionScroll;
    protected hms.gui.cloud.PriestTaylorEtEditor erosionPanel;

    protected javax.swing.JScrollPane scatterScroll;
    protected hms.gui.cloud.ScatterView scatterPanel;
    
    protected javax.swing.JScrollPane energyBudgetScroll;
    protected hms.gui.cloud.EnergyBudgetPanel2 energyBudgetPanel;

    protected javax.swing.JScrollPane errorScroll;
    protected hms.gui.cloud.ErrorView errorPanel;
    
    protected javax.swing.JScrollPane depositionScroll;
    protected hms.gui.cloud.PenmanMonteithEtPanel depositionPanel;
    
    /**
     * Opens the shortwave radiation editor for the met model whose node is the parent of node. The
     * parent must be a ProjectListTreeNode whose user object is NodeData naming the model. Returns
     * false when the model cannot be loaded or its name differs from that file name, and true
     * otherwise.
     */
    protected boolean addShortwaveTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        // The loaded model must carry the same name as the tree entry, as judged by DataSettings.
        // On a null model or a mismatch, false is returned with no nodes rebuilt and no tab added.
        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            // This runs for every matching model, before the method is checked. It also runs when
            // the method has no editor here and no tab follows.
            buildMetNodes(parentNode, met, false);
            
            // getShortwaveMethod must not return null, since equals is called on its result.
            // Methods other than GAGE, GRID and GRIDDED_BRISTOW_CAMPBELL fall through, add no tab
            // and still return true.
            if (met.getShortwaveMethod().equals(RadiationMethod.GAGE)) {
                depressionPanel = new MapView(met);
                dataScroll = new JScrollPane(depressionPanel);
                // Replaces the scroll pane's default border with an empty inset of 1 pixel on each
                // side (top, left, bottom, right). Every editor below is wrapped the same way.
                dataScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecShortwave_Tab_L"), null, dataScroll, null);

                // The index is looked up after addTab, so it is the position of the tab just
                // appended. Selecting it brings the new editor to the front.
                int index = tabs.indexOfComponent(dataScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getShortwaveMethod().equals(RadiationMethod.GRID)) {
                frostEditor = new GridShortwavePanel(met);
                frostScroll2 = new JScrollPane(frostEditor);
                frostScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridShortwave_GridTab_L"), null, frostScroll2, null);

                int index = tabs.indexOfComponent(frostScroll2);
                tabs.setSelectedIndex(index);
            } else if (met.getShortwaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
                channelEditor2 = new GriddedBristowPanel(met);
                channelScroll3 = new JScrollPane(channelEditor2);
                channelScroll3.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridBrisCamp_SubTab_L"), null, channelScroll3, null);

                int index = tabs.indexOfComponent(channelScroll3);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same contract as addShortwaveTab, keyed on the longwave method. GAGE, GRID and SATTERLUND
     * each get one tab; any other method adds none but still returns true.
     */
    protected boolean addLongwaveTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            // getLongwaveMethod must not return null, since equals is called on its result.
            if (met.getLongwaveMethod().equals(RadiationMethod.GAGE)) {
                alertEditor = new LogView2(met);
                alertScroll = new JScrollPane(alertEditor);
                alertScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecLongwave_Tab_L"), null, alertScroll, null);

                int index = tabs.indexOfComponent(alertScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getLongwaveMethod().equals(RadiationMethod.GRID)) {
                fifthTabComponent = new GridLongwavePanel(met);
                fourthTabScroll = new JScrollPane(fifthTabComponent);
                fourthTabScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridLongwave_GridTab_L"), null, fourthTabScroll, null);

                int index = tabs.indexOfComponent(fourthTabScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getLongwaveMethod().equals(RadiationMethod.SATTERLUND)) {
                satterlundPanel = new ReportTable(met);
                satterlundScroll = new JScrollPane(satterlundPanel);
                satterlundScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SatterlundLongwave_Tab_L"), null, satterlundScroll, null);

                int index = tabs.indexOfComponent(satterlundScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as addShortwaveTab, keyed on the precipitation method. Six methods get tabs,
     * and standard storm gets two. Any other method adds nothing and still returns true.
     */
    protected boolean addPrecipTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getPrecipMethod().equals(PrecipMethod.FREQUENCY)) {
                eighthTabComponent = new FrequencyPanel(met);
                eighthTabScroll = new JScrollPane(eighthTabComponent);
                eighthTabScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Frequency_PrecipTab_L"), null, eighthTabScroll, null);

                int index = tabs.indexOfComponent(eighthTabScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.GRIDDED)) {
                gridPrecipPanel = new BarView(met);
                gridPrecipScroll = new JScrollPane(gridPrecipPanel);
                gridPrecipScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Grid_PrecipTab_L"), null, gridPrecipScroll, null);

                int index = tabs.indexOfComponent(gridPrecipScroll);
                tabs.setSelectedIndex(index);
                
                // The path runs from the root of the tree model down to node, so node must still
                // belong to that model when this branch runs.
                ProjectTreeModel treeModel = (ProjectTreeModel)projectTree.getModel();
                TreePath selectionPath = new TreePath(treeModel.getPathToRoot(node));
                // The tree selection moves only while selectedTabIndex is 0, but the path is
                // scrolled into view either way. This is the only builder that touches the tree
                // after adding a tab.
                if (selectedTabIndex == 0) {
                    projectTree.setSelectionPath(selectionPath);
                }
                projectTree.scrollPathToVisible(selectionPath);
            } else if (met.getPrecipMethod().equals(PrecipMethod.SCS)) {   
                scsPrecipPanel = new DataTable(met);
                reportScroll = new JScrollPane(scsPrecipPanel);
                reportScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SCS_PrecipTab_L"), null, reportScroll, null);

                int index = tabs.indexOfComponent(reportScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) {
                chartPanel = new ChartView(met);
                chartScroll = new JScrollPane(chartPanel);
                chartScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Hyeto_Precip_Tab_L"), null, chartScroll, null);
                
                int index = tabs.indexOfComponent(chartScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.STANDARD_STORM)) {
                graphPanel = new GraphView3(met);
                graphScroll = new JScrollPane(graphPanel);
                graphScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SPS_PrecipTab_L"), null, graphScroll, null);
                
                // Standard storm gets two tabs, storm first and then subbasins. Only the second
                // one is selected.
                spsPanel = new SpsSubbasinsPanel(met);
                spsScroll = new JScrollPane(spsPanel);
                spsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SPS_SubbasinsTab_L"), null, spsScroll, null);
                int index = tabs.indexOfComponent(spsScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
                findPanel = new FindView(met);
                findScroll = new JScrollPane(findPanel);
                findScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("Gages_SubbasinsTab_L"), null, findScroll, null);
                
                int index = tabs.indexOfComponent(findScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Same contract as addShortwaveTab, keyed on the evapotranspiration method. Only the gridded
     * Priestley-Taylor, specified and gridded Penman-Monteith methods get a tab here.
     */
    protected boolean addEvapTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getEvapotransMethod().equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
                gridPriestleyPanel = new GridPriestleyEtPanel(met);
                gridPriestleyScroll = new JScrollPane(gridPriestleyPanel);
                gridPriestleyScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridPriestTaylorET_Tab"), null, gridPriestleyScroll, null);
                int index = tabs.indexOfComponent(gridPriestleyScroll);
                tabs.setSelectedIndex(index);
            } else if(met.getEvapotransMethod().equals(EvapotransMethod.SPECIFIED_ET)) {
                specifiedEtPanel = new SpecifiedEtPanel(met);
                specifiedEtScroll = new JScrollPane(specifiedEtPanel);
                specifiedEtScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("SpecifiedEt_Tab"), null, specifiedEtScroll, null);
                int index = tabs.indexOfComponent(specifiedEtScroll);
                tabs.setSelectedIndex(index);
            } else if(met.getEvapotransMethod().equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH)) {
                gridPenmanPanel = new GridPenmanEtPanel(met);
                gridPenmanScroll = new JScrollPane(gridPenmanPanel);
                gridPenmanScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridPenmanMonteithET_Tab"), null, gridPenmanScroll, null);
                int index = tabs.indexOfComponent(gridPenmanScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as addShortwaveTab, keyed on the snow method. The gridded and plain forms of
     * temperature index and energy budget each get one tab.
     */
    protected boolean addSnowTab(ProjectListTreeNode node) {
        ProjectListTreeNode parentNode = (ProjectListTreeNode) node.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            if (met.getSnowMethod().equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
                gridTempIndexPanel = new GridTempIndexPanel(met);
                gridTempIndexScroll = new JScrollPane(gridTempIndexPanel);
                gridTempIndexScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridTempIndex_SnowTab_L"), null, gridTempIndexScroll, null);
                int index = tabs.indexOfComponent(gridTempIndexScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
                scatterPanel = new ScatterView(met);
                scatterScroll = new JScrollPane(scatterPanel);
                scatterScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("TempIndex_SnowTab_L"), null, scatterScroll, null);
                int index = tabs.indexOfComponent(scatterScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
                errorPanel = new ErrorView(met);
                errorScroll = new JScrollPane(errorPanel);
                errorScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("GridEnergyBudget_SnowTab_L"), null, errorScroll, null);
                int index = tabs.indexOfComponent(errorScroll);
                tabs.setSelectedIndex(index);
            } else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
                energyBudgetPanel = new EnergyBudgetPanel2(met);
                energyBudgetScroll = new JScrollPane(energyBudgetPanel);
                energyBudgetScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                tabs.addTab(ResourceLoader.getString("EnergyBudget_SnowTab_L"), null, energyBudgetScroll, null);
                int index = tabs.indexOfComponent(energyBudgetScroll);
                tabs.setSelectedIndex(index);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a subbasin-level radiation editor. Here node's parent is a subbasin node and its
     * grandparent is the met node, so node must sit two levels below the model. The editor is
     * chosen by the shortwave method only.
     */
    protected boolean addRadiationSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        // The met node is the subbasin node's parent. A node nested at any other depth resolves
        // the wrong element name or fails the cast.
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            // If the loaded model has no subbasin by this name, no tab is added and
            // scheduleMetNameUpdate is queued instead. The method still returns true because the
            // model itself matched.
            if (met.getSubbasin(subbasinFileName) != null) {
                RadiationMethod radiation = met.getShortwaveMethod();
                if (radiation.equals(RadiationMethod.BRISTOW_CAMPBELL)) {
                    brisCampPanel = new SubbasinMetPanel(met, subbasinFileName);
                    brisCampScroll = new JScrollPane(brisCampPanel);
                    brisCampScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("BrisCamp_SubTab_L"), null, brisCampScroll, null);
                    int index = tabs.indexOfComponent(brisCampScroll);
                    tabs.setSelectedIndex(index); 
                } else if (radiation.equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
                    curvePanel = new ConfigView(met, subbasinFileName);
                    curveScroll = new JScrollPane(curvePanel);
                    curveScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("GridBrisCamp_SubTab_L"), null, curveScroll, null);
                    int index = tabs.indexOfComponent(curveScroll);
                    tabs.setSelectedIndex(index);
                } else if (radiation.equals(RadiationMethod.THREE_LAYER_CLOUD)) {
                    controlEditor = new ThreeLayerCloudPanel(met, subbasinFileName);
                    controlScroll4 = new JScrollPane(controlEditor);
                    controlScroll4.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("ThreeLayerCloud_SubTab_L"), null, controlScroll4, null);

                    int index = tabs.indexOfComponent(controlScroll4);
                    tabs.setSelectedIndex(index);
                }
            } else {
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Does the same lookup, name check and node rebuild as addRadiationSubTab but never adds a
     * tab. It returns true or false under the same rules.
     */
    protected boolean checkRadiationSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);

            if (met.getSubbasin(subbasinFileName) != null) {
                met.getLongwaveMethod();
            } else {
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the precipitation editors for one subbasin, two levels below the met node. Inverse
     * distance gets three tabs, weighted gages two and frequency one. Other methods add none.
     */
    protected boolean addPrecipSubbasinTabs(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);

            if (met.getSubbasin(subbasinFileName) != null) {
                PrecipMethod precip = met.getPrecipMethod();
                
                if(precip.equals(PrecipMethod.INVERSE_DISTANCE)) {
                    inverseNodePanel = new AreaView(met, subbasinFileName);
                    inverseNodeScroll = new JScrollPane(inverseNodePanel);
                    inverseNodeScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_NodeTab_L"), null, inverseNodeScroll, null);
                    
                    inverseLatPanel = new InverseLatPanel(met, subbasinFileName);
                    inverseLatScroll = new JScrollPane(inverseLatPanel);
                    inverseLatScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_LatTab_L"), null, inverseLatScroll, null);
                    
                    inverseLonPanel = new FlowView(met, subbasinFileName);
                    inverseLonScroll = new JScrollPane(inverseLonPanel);
                    inverseLonScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Inverse_LonTab_L"), null, inverseLonScroll, null);
                    
                    // Three tabs are appended in order: node, latitude, longitude. The first one
                    // is selected, not the last one appended.
                    int index = tabs.indexOfComponent(inverseNodeScroll);
                    tabs.setSelectedIndex(index);
                }
                else if(precip.equals(PrecipMethod.WEIGHTED_GAGES)) {
                    gagesSelectionPanel = new CompareView(met, subbasinFileName);
                    gagesSelectionScroll = new JScrollPane(gagesSelectionPanel);
                    gagesSelectionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Gages_SelectionTab_L"), null, gagesSelectionScroll, null);
                    
                    gagesWeightsPanel = new GagesWeightsPanel(met, subbasinFileName);
                    gagesWeightsScroll = new JScrollPane(gagesWeightsPanel);
                    gagesWeightsScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("Gages_WeightsTab_L"), null, gagesWeightsScroll, null);
                    
                    // The selection tab is brought to the front even though the weights tab was
                    // appended after it.
                    int index = tabs.indexOfComponent(gagesSelectionScroll);
                    tabs.setSelectedIndex(index);
                }
                else if(precip.equals(PrecipMethod.FREQUENCY)) {
                    freqSubbasinPanel = new SubbasinFrequencyPanel(met, subbasinFileName);
                    freqSubbasinScroll = new JScrollPane(freqSubbasinPanel);
                    freqSubbasinScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("FreqSubbasin_Tab_L"), null, freqSubbasinScroll, null);
                    
                    int index = tabs.indexOfComponent(freqSubbasinScroll);
                    tabs.setSelectedIndex(index);
                }
            } else {
                // A subbasin the model does not contain yields no tabs, only the scheduled name
                // update.
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }       
    }

    /**
     * Opens the evapotranspiration editor for one subbasin, two levels below the met node. Only
     * monthly, Priestley-Taylor and Penman-Monteith have subbasin editors here.
     */
    protected boolean addEvapSubTab(ProjectListTreeNode node) {
        ProjectListTreeNode subNode = (ProjectListTreeNode) node.getParent();
        String subbasinFileName = ((NodeData) subNode.getUserObject()).getElement().getName();
        ProjectListTreeNode parentNode = (ProjectListTreeNode) subNode.getParent();
        String metFileName = ((NodeData) parentNode.getUserObject()).getElement().getName();
        MeteorologyManager met = loadMet(metFileName);

        if ((met != null) && (DataSettings.getInstance().equals(met.name(), metFileName))) {
            buildMetNodes(parentNode, met, false);
            
            // The subbasin is fetched once and the object is handed to the editors. The other
            // subbasin builders pass the subbasin name instead.
            MetSubbasin sub = met.getSubbasin(subbasinFileName);

            if (sub != null) {
                EvapotransMethod evapotrans = met.getEvapotransMethod();
                
                if(evapotrans.equals(EvapotransMethod.MONTHLY_EVAP)) {
                    monthlyEtPanel = new CallView(met, sub);
                    monthlyEtScroll = new JScrollPane(monthlyEtPanel);
                    monthlyEtScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    // The label string is also passed as the tab's tool tip. Unlike the other
                    // builders, this method leaves the selected tab as it is.
                    tabs.addTab(ResourceLoader.getString("MonthlyEt_Tab"), null, monthlyEtScroll, ResourceLoader.getString("MonthlyEt_Tab"));
                }
                else if(evapotrans.equals(EvapotransMethod.PRIESTLEY_TAYLOR)){
                    erosionPanel = new PriestTaylorEtEditor(met, sub);
                    erosionScroll = new JScrollPane(erosionPanel);
                    erosionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("PriestTaylorET_Tab"), null, erosionScroll, ResourceLoader.getString("PriestTaylorET_Tab"));
                }
                else if(evapotrans.equals(EvapotransMethod.PENMAN_MONTEITH)){
                    depositionPanel = new PenmanMonteithEtPanel(met, sub);
                    depositionScroll = new JScrollPane(depositionPanel);
                    depositionScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
                    tabs.addTab(ResourceLoader.getString("PenmanMonteithET_Tab"), null, depositionScroll, ResourceLoader.getString("PenmanMonteithET_Tab"));
                }
            } else {
                // A missing subbasin adds no tab and queues the name update, as in the other
                // subbasin builders.
                scheduleMetNameUpdate(metFileName, subbasinFileName);
            }

            return true;
        } else {
            return false;
        }
    }
    
}
