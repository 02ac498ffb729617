package hms.gui.explorer;

import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.AuxPanel;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.ControlTab;
import hms.gui.cloud.EventView;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.GageEditor;
import hms.gui.cloud.GageTablePanel;
import hms.gui.cloud.GraphView;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.GridPanel2;
import hms.gui.cloud.RatioEditorPanel;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.TimeSeriesData;
import hms.model.Project;
import hms.model.data.DataSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Split pane that pairs the project and run trees with the tabbed editor area, and acts as its own
 * listener for actions, mouse, tab changes and tree selection.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {
    protected MainFrame2 mainFrame;
    protected Project project;
    protected JTabbedPane treeTabs;
    protected DraggableProjectTree projectTree;
    protected ProjectTree runTree;
    protected boolean updating = false;
    protected JScrollPane treeScrollPane;
    protected JTabbedPane tabs;
    protected JScrollPane bridgeScroll;
    protected GageEditor bridgePanel;
    protected JScrollPane depthScroll;
    protected JScrollPane controlScroll2;
    protected JScrollPane altScroll;
    protected JScrollPane graphScroll;
    protected JScrollPane basinTreeScrollPane;
    protected JScrollPane defaultScroll;
    protected JScrollPane auxScroll;
    protected AuxPanel auxPanel;
    protected JScrollPane controlDataScroll;
    protected GraphView controlDataPanel;
    protected JScrollPane damScroll;
    protected TimeSeriesData damPanel;
    protected JScrollPane basinDataScroll;
    protected RatioEditorPanel basinDataPanel;
    protected JScrollPane basinScroll;
    protected JScrollPane basinScroll2;
    protected JScrollPane codeScroll;
    protected JScrollPane channelLossScroll;
    protected JScrollPane analysisScroll;
    protected GridPanel basinPanel3;
    protected JScrollPane basinModelScroll;
    protected BasinPane basinModelPanel;
    protected JScrollPane eventScroll;
    protected EventView eventView;
    protected JScrollPane controlTabScroll;
    protected ControlTab controlTab;
    protected SummaryListView analysisEditor;
    protected GridPanel2 breachHandler;
    protected GageTablePanel basinOptimizerEditor;
    protected FlowChartView flowChartView;

    /**
     * Counts how many of the three basin-related scroll panes have been created, so the result is
     * always 0 to 3.
     */
    final int countBasinScrollPanes() {
        int count = 0;
        if(basinScroll2 != null) {
            count++;
        }
        if(codeScroll != null) {
            count++;
        }
        if(channelLossScroll != null) {
            count++;
        }
        
        return count;
    }
    
    /**
     * Same three panes as countBasinScrollPanes plus analysisScroll, so this is never less than
     * that count and at most 4.
     */
    final int countBasinAndSummaryPanes() {
        int count = 0;
        if(basinScroll2 != null) {
            count++;
        }
        if(codeScroll != null) {
            count++;
        }
        if(channelLossScroll != null) {
            count++;
        }
        if(analysisScroll != null) {
            count++;
        }
        
        return count;
    }
    
    /**
     * Each count only looks at whether the field is non-null, not whether the pane is currently
     * shown in a tab.
     */
    final int countMetScrollPanes() {
        int count = 0;
        if(depthScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Adds controlScroll2 to the met count, giving 0 to 2.
     */
    final int countMetAndControlPanes() {
        int count = 0;
        if(depthScroll != null) {
            count++;
        }
        if(controlScroll2 != null) {
            count++;
        }
        return count;
    }
    
    final int countTsScrollPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Adds graphScroll to the time-series count, giving 0 to 2.
     */
    final int countTsAndPdPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        if(graphScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Extends countTsAndPdPanes with basinTreeScrollPane, giving 0 to 3.
     */
    final int countGridPanes() {
        int count = 0;
        if(altScroll != null) {
            count++;
        }
        if(graphScroll != null) {
            count++;
        }
        if(basinTreeScrollPane != null) {
            count++;
        }
        return count;
    }
    
    final int countRunsScrollPanes() {
        int count = 0;
        if(defaultScroll != null) {
            count++;
        }
        return count;
    }
    
    /**
     * Top-level project nodes keep the fixed order Basin, Met, Control, TS, PD, GRID. Each branch
     * walks back through the earlier types and inserts after the nearest one present. For example,
     * with Basin at 0 and Met at 1 and no Control, a new TS node gets index 2. A name matching
     * none of the six keys returns -1.
     */
    final int findProjectNodeInsertIndex(String name) {
        int index = -1;
        //find the correct index for a new node of the given type: right after the nearest preceding node that exists
        ProjectListTreeNode root = (ProjectListTreeNode)((ProjectTreeModel)projectTree.getModel()).getRoot();
        // Names are compared exactly against the localized resource strings, so a name in another
        // locale or with different case falls through to -1.
        if(name.compareTo(ResourceLoader.getString("PE1_Basin")) == 0) {
            index = 0;
        } else if(name.compareTo(ResourceLoader.getString("PE1_Met")) == 0) {
            // Met looks back only at Basin, because Basin is its only possible predecessor.
            ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
            if(basinNode == null) {
                // With no earlier type present the node goes first. If only Basin exists it is
                // taken to sit at index 0, so the new node goes to 1.
                index = 0;
            } else {
                index = 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_Control")) == 0) {
            ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
            if(metNode == null) {
                ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                if(basinNode == null) {
                    index = 0;
                } else {
                    index = 1;
                }
            } else {
                index = root.getIndex(metNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_TS")) == 0) {
            ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
            if(controlNode == null) {
                ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                if(metNode == null) {
                    ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                    if(basinNode == null) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    index = root.getIndex(metNode) + 1;
                }
            } else {
                index = root.getIndex(controlNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_PD")) == 0) {
            ProjectListTreeNode tsNode = findRootChild(ResourceLoader.getString("PE1_TS"));
            if(tsNode == null) {
                ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
                if(controlNode == null) {
                    ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                    if(metNode == null) {
                        ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                        if(basinNode == null) {
                            index = 0;
                        } else {
                            index = 1;
                        }
                    } else {
                        index = root.getIndex(metNode) + 1;
                    }
                } else {
                    index = root.getIndex(controlNode) + 1;
                }
            } else {
                index = root.getIndex(tsNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE1_GRID")) == 0) {
            ProjectListTreeNode pdNode = findRootChild(ResourceLoader.getString("PE1_PD"));
            if(pdNode == null) {
                ProjectListTreeNode tsNode = findRootChild(ResourceLoader.getString("PE1_TS"));
                if(tsNode == null) {
                    ProjectListTreeNode controlNode = findRootChild(ResourceLoader.getString("PE1_Control"));
                    if(controlNode == null) {
                        ProjectListTreeNode metNode = findRootChild(ResourceLoader.getString("PE1_Met"));
                        if(metNode == null) {
                            ProjectListTreeNode basinNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
                            if(basinNode == null) {
                                index = 0;
                            } else {
                                index = 1;
                            }
                        } else {
                            index = root.getIndex(metNode) + 1;
                        }
                    } else {
                        index = root.getIndex(controlNode) + 1;
                    }
                } else {
                    index = root.getIndex(tsNode) + 1;
                }
            } else {
                index = root.getIndex(pdNode) + 1;
            }
        }
        return index;
    }

    /**
     * Returns false without changing anything when busy or when the node does not belong to this
     * tree's root type. Otherwise it returns whether the tab change was empty.
     */
    private boolean processTreeSelection(TreePath path, RunListTreeNode node) {
        if(this.isBusy() == true) {
            return false;
        }
        
        //check if the selected node is appropriate to this selection unit
        if(hasRootType((DefaultMutableTreeNode)node) == false) {
            return false;
        }
        
        NodeType oldType = null;
        int oldTabCount = 0;
        int oldIndex = -1;
        boolean isNodeReselected = false;
        // A null path means there was no previous selection, so no tab is restored afterwards.
        if(path != null) {
            //check if this is the same node as before
            oldType = ((NodeData)((RunListTreeNode)path.getLastPathComponent()).getUserObject()).getType();
            oldTabCount = tabs.getTabCount();
            oldIndex = tabs.getSelectedIndex();
            if(path.equals(new TreePath(node.getPath())) == true) {
                isNodeReselected = true;
            }
        }
        
        closeProject();
        // The lock is held while tabs are rebuilt and released only after the previous tab index
        // has been restored.
        adjustLock(true);
        // Stays true for node types whose show method returns no result, such as ROOT, OPTIMIZER
        // and ANALYSIS.
        boolean isTabChangeEmpty = true;
        NodeData userObject = (NodeData)node.getUserObject();
        if(userObject.getType().matches(NodeType.ROOT) == true) {
            showProjectTab();
        } else if(userObject.getType().matches(NodeType.RUN) == true) {
            isTabChangeEmpty = showRunTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.RATIO) == true) {
            isTabChangeEmpty = showRatioTab(node);
        } else if(userObject.getType().matches(NodeType.START) == true) {
            isTabChangeEmpty = showStartTab(node);
        } else if(userObject.getType().matches(NodeType.SAVE) == true) {
            isTabChangeEmpty = showSaveTab(node);
        } else if(userObject.getType().matches(NodeType.OPTIMIZER) == true) {
            showOptimizerTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.OPTIMIZER_PARAM) == true) {
            showOptimizerParamTab(node);
        } else if(userObject.getType().matches(NodeType.OBJECTIVE) == true) {
            showObjectiveTab(node);
        } else if(userObject.getType().matches(NodeType.ANALYSIS) == true) {
            showAnalysisTabs(node, userObject.toString());
        } else if(userObject.getType().matches(NodeType.FORECAST) == true) {
            showForecastTab(node, userObject.toString());
        }

        //keep the previously selected tab when switching between nodes of the same type
        if(isNodeReselected == false && oldType != null && oldType.matches(userObject.getType()) == true && oldTabCount == tabs.getTabCount()) {
            tabs.setSelectedIndex(oldIndex);
        }
        adjustLock(false);
        return isTabChangeEmpty;
    }
    
    /**
     * Top-level run nodes keep the fixed order Runs, OptTrial, Forecasts, DepthArea. A new node
     * goes after the nearest earlier one present, or at 0 if none is present. For example, with
     * Runs at 0 and OptTrial at 1, a new Forecasts node gets 2. Unknown names return -1.
     */
    final int findRunNodeInsertIndex(String name) {
        int index = -1;
        //find the correct index for a new node of the given type: right after the nearest preceding node that exists
        RunListTreeNode root = (RunListTreeNode)((ExplorerTreeModel2)runTree.getModel()).getRoot();
        if(name.compareTo(ResourceLoader.getString("PE2_Runs")) == 0) {
            index = 0;
        } else if(name.compareTo(ResourceLoader.getString("PE2_OptTrial")) == 0) {
            RunListTreeNode optTrialNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
            if(optTrialNode == null) {
                index = 0;
            } else {
                index = 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE2_Forecasts")) == 0) {
            // The lookup here uses the OptTrial key, the type that comes just before Forecasts,
            // whatever the local variable is called.
            RunListTreeNode forecastsNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
            if(forecastsNode == null) {
                RunListTreeNode optTrialNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
                if(optTrialNode == null) {
                    index = 0;
                } else {
                    index = 1;
                }
            } else {
                index = root.getIndex(forecastsNode) + 1;
            }
        } else if(name.compareTo(ResourceLoader.getString("PE2_DepthArea")) == 0) {
            // DepthArea looks back first to Forecasts, then OptTrial, then Runs.
            RunListTreeNode daNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
            if(daNode == null) {
                RunListTreeNode forecastsNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
                if(forecastsNode == null) {
                    RunListTreeNode optTrialNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
                    if(optTrialNode == null) {
                        index = 0;
                    } else {
                        index = 1;
                    }
                } else {
                    index = root.getIndex(forecastsNode) + 1;
                }
            } else {
                index = root.getIndex(daNode) + 1;
            }
        }
        return index;
    }
    
    /**
     * The DepthArea root node must already exist, because daNode is dereferenced without a null
     * check. The method returns the first child whose record name matches under the DataSettings
     * name comparator, or null if no child matches.
     */
    final RunListTreeNode findDepthAreaChildNode(String name) {
        RunListTreeNode daNode = this.findRootNode(ResourceLoader.getString("PE2_DepthArea"));
        int count = daNode.getChildCount();
        RunListTreeNode foundNode = null;
        for(int i = 0; i < count; i++) {
            RunListTreeNode child = (RunListTreeNode)daNode.getChildAt(i);
            NodeData userObject = (NodeData)child.getUserObject();
            // Matching uses the shared name comparator rather than equals, so names that the
            // comparator treats as equal count as a match.
            if(DataSettings.getNameComparator().compare(userObject.getRecord().getName(), name) == 0) {
                foundNode = child;
                break;
            }
        }
        return foundNode;
    }

}
