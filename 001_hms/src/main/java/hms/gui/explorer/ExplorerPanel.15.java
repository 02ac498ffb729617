package hms.gui.explorer;
import hms.gui.cloud.ScsTransformEditor;
import hms.gui.cloud.SnyderTransformEditor;
import hms.gui.cloud.SGraphTransformEditor;
import hms.gui.cloud.GageQualityEditor;
import hms.gui.cloud.TabularTransformEditor;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.ClarkTransformEditor;
import hms.gui.cloud.ErosionBankWidthEditor;
import hms.gui.cloud.UniformQualityEditor;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.ModelEditorPanel;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.ChartView2;
import hms.gui.cloud.SmaGroundwaterEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.CallView;
import hms.gui.cloud.ModClarkTransformEditor;
import hms.gui.cloud.MonthlyConstantEditor;
import hms.gui.cloud.ErosionMusleEditor;
import hms.gui.cloud.NlBoussinesqEditor;
import hms.gui.cloud.RunResultPanel;
import hms.gui.cloud.RecessionBaseflowEditor;
import hms.ResourceLoader;
import app.gui.MainWindow;
import hms.gui.results.DataDisplayInfo;
import hms.model.Project;
import hms.model.basin.Basin;
import hms.model.basin.BasinModel;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.TransformMethod;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;

/**
 * Split pane holding the project and run trees beside a tabbed editor area. The fields below keep
 * the editors and scroll panes of the tabs last built, so a tab can be found again with
 * indexOfComponent.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

    // Top level
    protected MainWindow mainWindow;

    protected Project project;
    protected JTabbedPane treeTabs;
    protected ProjectTree projectTree;
    protected RunTree runTree;
    private int savedIndex;
    protected JScrollPane treeScroll;

    // Tabs
    protected JTabbedPane tabs;

    protected JScrollPane divertScroll;
    protected JScrollPane elementScroll;
    protected hms.gui.cloud.ElementEditor elementEditor;
    protected JScrollPane parameterScroll;

    // Subbasin components

    // Transform
    protected BasinPanel sedimentPanel;
    protected JScrollPane sedimentScroll;

    // Baseflow
    protected hms.gui.cloud.BaseflowEditor baseflowEditor;
    protected JScrollPane baseflowScroll2;

    // Kinematic wave channel
    protected KinematicChannelEditor channelEditor;
    protected JScrollPane channelScroll2;

    // Collector
    protected KinematicCollectEditor collectEditor;
    protected JScrollPane collectScroll;

    // Subcollector
    protected KinematicCollectEditor leadingTabComponentB;
    protected JScrollPane leadingTabScrollB;

    // Plane 1
    protected KinematicPlaneEditor gridPanel;
    protected JScrollPane gridScroll;

    // Plane 2
    protected KinematicPlaneEditor gridEditPanel;
    protected JScrollPane gridEditScroll;

    // Erosion
    protected ErosionEditor erosionEditor;
    protected JScrollPane chartScroll2;

    // Water quality
    protected ChartView2 chartView;
    protected JScrollPane graphScroll2;

    protected JScrollPane channelScroll3;

    protected JScrollPane ETScroll;

    protected CallView loadingPanel;

    // Run Results
    protected RunResultPanel resultPanel;

    /**
     * Loads the subbasin behind a transform-related tree node and selects the matching tab.
     * Returns loadSubbasin's result, or false when the parent node is neither a subbasin nor a
     * transform.
     */
    protected boolean selectTransformTab(ProjectListTreeNode node) {
        ProjectListTreeNode treeNode2 = (ProjectListTreeNode) node.getParent();
        hms.NodeData userObject = (hms.NodeData) treeNode2.getUserObject();

        // The parent is the subbasin itself. Show its single transform tab, or, for kinematic
        // wave, which builds no such tab, its channel tab.
        if (userObject.getType().is(hms.NodeType.SUBBASIN)) {
            boolean z = loadSubbasin(treeNode2);

            if (z == true) {
                int i = tabs.indexOfComponent(sedimentScroll);

                if (i > -1) {
                    tabs.setSelectedIndex(i);
                } else {
                    int i2 = tabs.indexOfComponent(channelScroll2);

                    if (i2 > -1) {
                        tabs.setSelectedIndex(i2);
                    }
                }
            }

            return z;
        }

        // The node is one kinematic wave component under the transform node, so the subbasin is
        // the grandparent.
        if (userObject.getType().is(hms.NodeType.TRANSFORM)) {
            ProjectListTreeNode subbasinNode = (ProjectListTreeNode) treeNode2.getParent();
            boolean z = loadSubbasin(subbasinNode);

            if (z == true) {
                // Matching relies on element names being equal to the tab titles built in
                // addTransformTabs, including the " 1" and " 2" plane suffixes. A name matching
                // none of them leaves the current selection as it is.
                String name = ((hms.NodeData) node.getUserObject()).getElement().getName();

                if (name.compareTo(ResourceLoader.getString("TKW_Channel_Name")) == 0) {
                    int i = tabs.indexOfComponent(channelScroll2);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(ResourceLoader.getString("TKW_Collect_Name")) == 0) {
                    int i = tabs.indexOfComponent(collectScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(ResourceLoader.getString("TKW_Subcollect_Name")) == 0) {
                    int i = tabs.indexOfComponent(leadingTabScrollB);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(new String(ResourceLoader.getString("TKW_Plane_Name") + " 1")) == 0) {
                    int i = tabs.indexOfComponent(gridScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                } else if (name.compareTo(new String(ResourceLoader.getString("TKW_Plane_Name") + " 2")) == 0) {
                    int i = tabs.indexOfComponent(gridEditScroll);

                    if (i > -1) {
                        tabs.setSelectedIndex(i);
                    }
                }
            }

            return z;
        }

        return false;
    }

    /**
     * Adds the tab or tabs for the basin model's transform method. When i > 0 the tab is inserted
     * at that index; when i is 0 or less it is appended. A method not listed here adds nothing and
     * leaves every transform field with its previous value.
     */
    protected void addTransformTabs(BasinModel basinModel, Basin basin, int i) {
        TransformMethod transformMethod = basinModel.getTransformMethod();

        if (transformMethod.equals(TransformMethod.CLARK)) {
            sedimentPanel = new ClarkTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TCL_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TCL_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.KINEMATIC_WAVE)) {
            // Kinematic wave adds five tabs in consecutive slots starting at i. With i = 2, the
            // channel lands at 2, the collector at 3, the subcollector at 4, plane 1 at 5 and
            // plane 2 at 6. The order of the blocks below must stay in step with the i + n
            // offsets, or tabs end up out of order.
            channelEditor = new KinematicChannelEditor(basinModel, 3, basin);
            channelScroll2 = new JScrollPane(channelEditor);
            channelScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Channel_Name"), null, channelScroll2, null, i);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Channel_Name"), null, channelScroll2, null);
            }

            collectEditor = new KinematicCollectEditor(basinModel, 2, basin);
            collectScroll = new JScrollPane(collectEditor);
            collectScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Collect_Name"), null, collectScroll, null, i + 1);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Collect_Name"), null, collectScroll, null);
            }

            leadingTabComponentB = new KinematicCollectEditor(basinModel, 1, basin);
            leadingTabScrollB = new JScrollPane(leadingTabComponentB);
            leadingTabScrollB.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, leadingTabScrollB, null, i + 2);
            } else {
                tabs.addTab(ResourceLoader.getString("TKW_Subcollect_Name"), null, leadingTabScrollB, null);
            }

            gridPanel = new KinematicPlaneEditor(basinModel, 1, basin);
            gridScroll = new JScrollPane(gridPanel);
            gridScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            // This title must stay identical to the string selectTransformTab builds for its
            // comparison, or the plane tab is never selected from the tree.
            String s2 = new String(ResourceLoader.getString("TKW_Plane_Name") + " 1");

            if (i > 0) {
                tabs.insertTab(s2, null, gridScroll, null, i + 3);
            } else {
                tabs.addTab(s2, null, gridScroll, null);
            }

            gridEditPanel = new KinematicPlaneEditor(basinModel, 2, basin);
            gridEditScroll = new JScrollPane(gridEditPanel);
            gridEditScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            String s4 = new String(ResourceLoader.getString("TKW_Plane_Name") + " 2");

            if (i > 0) {
                tabs.insertTab(s4, null, gridEditScroll, null, i + 4);
            } else {
                tabs.addTab(s4, null, gridEditScroll, null);
            }
        } else if (transformMethod.equals(TransformMethod.MOD_CLARK)) {
            sedimentPanel = new ModClarkTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TMO_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TMO_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.SCS_TRANSFORM)) {
            sedimentPanel = new ScsTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSC_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.SNYDER)) {
            sedimentPanel = new SnyderTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSN_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSN_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
            sedimentPanel = new SGraphTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSG_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TSG_Name"));
            }
        } else if (transformMethod.equals(TransformMethod.TABULAR_TRANSFORM)) {
            sedimentPanel = new TabularTransformEditor(basinModel, basin);
            sedimentScroll = new JScrollPane(sedimentPanel);
            sedimentScroll.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TUH_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Tran_Tab"), null, sedimentScroll, ResourceLoader.getString("TUH_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its baseflow tab is selected only when loadSubbasin
     * succeeds, and the result of that load is returned.
     */
    protected boolean selectBaseflowTab(ProjectListTreeNode treeNode2) {
        treeNode2 = (ProjectListTreeNode) treeNode2.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(baseflowScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    /**
     * Uses the same placement rule as addTransformTabs: insert at i when it is positive, otherwise
     * append. At most one baseflow tab is added, and its tooltip names the method. An unlisted
     * method leaves baseflowScroll2 unchanged.
     */
    protected void addBaseflowTab(BasinModel basinModel, Basin basin, int i) {
        BaseflowMethod baseflowMethod = basinModel.getBaseflowMethod();

        if (baseflowMethod.equals(BaseflowMethod.BOUNDED_RECESSION)) {
            baseflowEditor = new hms.gui.cloud.BoundedRecessionEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BBO_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BBO_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
            baseflowEditor = new MonthlyConstantEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BCM_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BCM_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.NL_BOUSSINESQ)) {
            baseflowEditor = new NlBoussinesqEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLB_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLB_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.RECESSION)) {
            baseflowEditor = new RecessionBaseflowEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BRE_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BRE_Name"));
            }
        } else if (baseflowMethod.equals(BaseflowMethod.SMA_GROUNDWATER)) {
            baseflowEditor = new SmaGroundwaterEditor(basinModel, basin);
            baseflowScroll2 = new JScrollPane(baseflowEditor);
            baseflowScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLR_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Base_Tab"), null, baseflowScroll2, ResourceLoader.getString("BLR_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its erosion tab is selected only when loadSubbasin
     * succeeds.
     */
    protected boolean selectErosionTab(ProjectListTreeNode parent) {
        ProjectListTreeNode treeNode2;

        treeNode2 = (ProjectListTreeNode) parent.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(chartScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    protected void addErosionTab(BasinModel basinModel, Basin basin, int i) {

        // The erosion tab depends on the basin's isEvapotranspirationEnabled flag. When the flag
        // is off, nothing is added and chartScroll2 is not reassigned. selectErosionTab then
        // selects only if that pane is still among the tabs.
        if (!basin.isEvapotranspirationEnabled()) {
            return;
        }

        hms.model.basin.sediment.SedimentMethod erosionType = basinModel.getErosionType();

        // Only bank width and MUSLE get an editor. Any other method adds no tab.
        if (erosionType.equals(hms.model.basin.sediment.SedimentMethod.BANK_WIDTH)) {
            erosionEditor = new ErosionBankWidthEditor(basinModel, basin);
            chartScroll2 = new JScrollPane(erosionEditor);
            chartScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EBW_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EBW_Name"));
            }
        } else if (erosionType.equals(hms.model.basin.sediment.SedimentMethod.MUSLE)) {
            erosionEditor = new ErosionMusleEditor(basinModel, basin);
            chartScroll2 = new JScrollPane(erosionEditor);
            chartScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EMU_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Erosion_Tab"), null, chartScroll2, ResourceLoader.getString("EMU_Name"));
            }
        }
    }

    /**
     * The node's parent is the subbasin. Its quality tab is selected only when loadSubbasin
     * succeeds.
     */
    protected boolean selectQualityTab(ProjectListTreeNode parent) {
        ProjectListTreeNode treeNode2;

        treeNode2 = (ProjectListTreeNode) parent.getParent();

        boolean z = loadSubbasin(treeNode2);

        if (z == true) {
            int i = tabs.indexOfComponent(graphScroll2);

            if (i > -1) {
                tabs.setSelectedIndex(i);
            }
        }

        return z;
    }

    protected void addQualityTab(BasinModel basinModel, Basin basin, int i) {
        // The quality tab depends on the basin's isSnowmeltEnabled flag. When the flag is off,
        // nothing is added and graphScroll2 is not reassigned.
        if (!basin.isSnowmeltEnabled()) {
            return;
        }

        SubbasinQualityMethod qualityMethod = basinModel.getWaterQualityMethod();

        if (qualityMethod.equals(SubbasinQualityMethod.UNIFORM)) {
            chartView = new UniformQualityEditor(basinModel, basin);
            graphScroll2 = new JScrollPane(chartView);
            graphScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QCC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QCC_Name"));
            }
        } else if (qualityMethod.equals(SubbasinQualityMethod.GAGE)) {
            chartView = new GageQualityEditor(basinModel, basin);
            graphScroll2 = new JScrollPane(chartView);
            graphScroll2.setBorder(new EmptyBorder(1, 1, 1, 1));

            if (i > 0) {
                tabs.insertTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QSC_Name"), i);
            } else {
                tabs.addTab(ResourceLoader.getString("ElementSubbasin_Quality_Tab"), null, graphScroll2, ResourceLoader.getString("QSC_Name"));
            }
        }
    }

    /**
     * The value of i picks the store and the display kind: 1 for time series, 2 for grid, 4 for
     * basin. Kind 3 is handled by showPairedResult. Before anything is shown, a dataset the store
     * no longer finds has its run-tree handle marked invalid and a follow-up scheduled for it.
     */
    protected void showTimeSeriesResult(hms.NodeData ownerNode, hms.NodeData pathNode, hms.NodeData runNode, int i) {
        int index = tabs.indexOfComponent(resultPanel);

        if (i == 1) {
            DataSetHandle treeNode2;

            if (hms.model.data.DataManager.getTimeSeriesStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findRunChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleControlPairRemoval(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        } else if (i == 2) {
            DataSetHandle treeNode2;

            if (hms.model.data.DataManager.getGridStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findOptTrialChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleGageUpdate(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        } else if (i == 4) {
            DataSetHandle treeNode2;

            if (hms.model.data.DataManager.getBasinStore().find(runNode.getElement().getName(), pathNode.getElement().getName(), true) == null) {
                treeNode2 = findForecastChild(runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleNodePairUpdate(runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        }

        // The result panel is created and added as a tab only when it is not already among the
        // tabs. Later calls reuse it and only swap its display info. An i other than 1, 2 or 4
        // passes null display info.
        if (index == -1) {
            resultPanel = new RunResultPanel(this.project);

            DataDisplayInfo DataDisplayInfo = null;

            if (i == 1) {
                DataDisplayInfo = new DataDisplayInfo(1, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 2) {
                DataDisplayInfo = new DataDisplayInfo(2, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 4) {
                DataDisplayInfo = new DataDisplayInfo(4, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
            tabs.add(ResourceLoader.getString("RunResult_Tab"), resultPanel);
        } else {
            DataDisplayInfo DataDisplayInfo = null;

            if (i == 1) {
                DataDisplayInfo = new DataDisplayInfo(1, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 2) {
                DataDisplayInfo = new DataDisplayInfo(2, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            } else if (i == 4) {
                DataDisplayInfo = new DataDisplayInfo(4, runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
        }

        resultPanel.updateDisplay();
        // Re-read the index, because the panel may have just been appended and the value taken at
        // the start would then be -1.
        index = tabs.indexOfComponent(resultPanel);
        tabs.setSelectedIndex(index);
    }

    /**
     * Paired-data counterpart of showTimeSeriesResult, keyed by three names instead of two. Only i
     * == 3 is handled. Any other value passes null display info.
     */
    protected void showPairedResult(hms.NodeData ownerNode, hms.NodeData pathNode, hms.NodeData runNode, hms.NodeData ComputeNode, int i) {
        int index = tabs.indexOfComponent(resultPanel);

        // Get the correct DataSetHandle Node to proceed.
        if (i == 3) {
            DataSetHandle treeNode2;

            // When the paired store no longer holds the dataset, the tree leaf for it is marked
            // invalid before the panel is updated.
            if (hms.model.data.DataManager.getPairedDataStore().find(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName()) == null) {
                treeNode2 = findDepthAreaLeaf(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName());

                if (treeNode2 != null) {
                    treeNode2.setValid(false);
                    scheduleNodeTriple(ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName());
                }
            }
        }

        if (index == -1) {
            resultPanel = new RunResultPanel(this.project);

            DataDisplayInfo DataDisplayInfo = null;

            if (i == 3) {
                DataDisplayInfo = new DataDisplayInfo(3, ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
            tabs.add(ResourceLoader.getString("RunResult_Tab"), resultPanel);
        } else {
            DataDisplayInfo DataDisplayInfo = null;

            if (i == 3) {
                DataDisplayInfo = new DataDisplayInfo(3, ComputeNode.getElement().getName(), runNode.getElement().getName(), pathNode.getElement().getName(), (hms.model.data.TimeSeriesTypeItem) ownerNode.getElement().getData());
            }

            resultPanel.setDisplayInfo(DataDisplayInfo);
        }

        resultPanel.updateDisplay();
        index = tabs.indexOfComponent(resultPanel);
        tabs.setSelectedIndex(index);
    }

    /**
     * Refreshes the editor shown in every tab. A tab's editor is either the tab component itself
     * or the first child of a scroll pane's viewport. The tab count is read once, so tabs must not
     * be added or removed by a refresh.
     */
    public void refreshEditors() {
        int count = tabs.getTabCount();

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                // The view of every scroll-pane tab is expected to be a ModelEditorPanel. Any
                // other view makes this cast throw ClassCastException, which the catch below does
                // not handle.
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            // A tab holding neither kind of component leaves the reference null. The
            // NullPointerException is swallowed so that tab is skipped. A NullPointerException
            // thrown inside refresh() is swallowed the same way.
            try {
                ModelEditorPanel.refresh();
            } catch (NullPointerException e) {
            }
        }
    }

    /**
     * Returns true as soon as any editor reports changes for the node type, without asking the
     * remaining editors. Returns false when none does or when there are no tabs.
     */
    public boolean checkEditors(hms.NodeType NodeType) {

        boolean z = false;

        // Editing in both trees is stopped before any editor is asked for changes.
        projectTree.stopEditing();
        runTree.stopEditing();

        int count = tabs.getTabCount();

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            // Tabs without a ModelEditorPanel leave the reference null and are skipped through the
            // swallowed NullPointerException.
            try {
                if ((z = ModelEditorPanel.hasChanges(NodeType)) == true) {
                    return z;
                }
            } catch (NullPointerException e) {
            }
        }

        return z;
    }

    /**
     * Passes false so validation does not stop at the first failing editor. Every editor is then
     * refreshed, whatever the result.
     */
    public boolean saveAllEditors() {
        boolean rc = validateAllEditors(false);

        refreshEditors();

        return rc;
    }

    /**
     * The result comes from canClose. Editors are refreshed even when it returns false.
     */
    public boolean applyEditorChanges(hms.NodeType NodeType) {
        boolean rc = canClose(NodeType);

        refreshEditors();

        return rc;
    }

    /**
     * When z is true, the loop stops at the first editor whose validateData returns false. When z
     * is false, every editor is validated. Returns true without validating anything while isBusy()
     * reports true.
     */
    private boolean validateAllEditors(boolean z) {
        if (isBusy()) {
            return true;
        }

        // adjustLock(true) and adjustLock(false) bracket the loop. The break only leaves the loop,
        // so the unlock below still runs after it.
        adjustLock(true);
        projectTree.stopEditing();
        runTree.stopEditing();
        int count = tabs.getTabCount();

        boolean z2 = true;

        for (int i = 0; i < count; i++) {
            Component componentAt = tabs.getComponentAt(i);
            ModelEditorPanel ModelEditorPanel = null;

            if (componentAt instanceof JScrollPane) {
                ModelEditorPanel = (ModelEditorPanel) ((JScrollPane) tabs.getComponentAt(i)).getViewport().getComponent(0);
            } else if (componentAt instanceof ModelEditorPanel) {
                ModelEditorPanel = (ModelEditorPanel) componentAt;
            }

            try {
                // z2 starts true, so with no tabs, or only tabs skipped as null, the result is
                // true.
                if ((z2 = ModelEditorPanel.validateData()) == false && z == true) {
                    break;
                }
            } catch (NullPointerException e) {
            }
        }

        adjustLock(false);

        return z2;
    }
}
