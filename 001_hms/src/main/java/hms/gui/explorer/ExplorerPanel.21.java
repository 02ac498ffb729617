package hms.gui.explorer;

import hms.NodeData;
import hms.ResourceLoader;
import app.gui.MainWindow;
import hms.gui.cloud.DiversionPanel;
import hms.gui.cloud.TimeSeriesData;
import hms.model.data.DataManager;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.NoSuchElementException;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane holding the explorer trees beside a tabbed pane.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {


    /**
     * Brings the project tree to the child of node that matches the selected tab, and also selects
     * it when the selection mode is 0. The child is picked by tab title and, for some tabs, by the
     * title of the tab after it. If no child matches, node itself is used. The tree is scrolled in
     * every mode, but selection only happens in mode 0.
     */
    private void selectTabNode(ProjectListTreeNode node, boolean makeVisible) {
        ProjectListTreeNode childNode;
        TreePath path;
        int i;
        ProjectListTreeNode primaryNode;
        // getSelectedIndex returns -1 when there are no tabs or none is selected. In that case
        // nothing is selected or scrolled.
        int tabIndex = tabs.getSelectedIndex();
        if (tabIndex < 0) {
            return;
        }

        int nodeIndex;
        boolean makeChildSelected;
        String tabTitle;
        String[] basinNames;
        tabTitle = tabs.getTitleAt(tabIndex);
        nodeIndex = -1;
        makeChildSelected = false;
        // Read once per call. Used only to decide whether a path may be added to the selection.
        basinNames = DataManager.getBasinNames();

        // Get the index of the project tree node to select using the tab title
        // to look for specific tabs
        if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab")) == 0) {
            // compareTo == 0 is an exact, case-sensitive match on the title. The same kind of tab
            // maps to different child positions depending on which title variant is shown. For
            // example, Surface_Tab gives 1 but Surface_Tab1 gives 2.
            nodeIndex = 0;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab1")) == 0) {
            nodeIndex = 0;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Canopy_Tab2")) == 0) {
            nodeIndex = 1;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab")) == 0) {
            nodeIndex = 1;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab1")) == 0) {
            nodeIndex = 2;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Surface_Tab2")) == 0) {
            nodeIndex = 3;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab")) == 0) {
            nodeIndex = 2;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab1")) == 0) {
            nodeIndex = 4;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Loss_Tab2")) == 0) {
            nodeIndex = 5;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Tran_Tab")) == 0) {
            nodeIndex = 3;
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Base_Tab")) == 0) {
            // The index is counted from the end and depends on the tab that follows
            nodeIndex = node.getChildCount() - 1;
            // Reads the title of the tab after this one, so this branch expects another tab to
            // follow. JTabbedPane.getTitleAt throws IndexOutOfBoundsException for an index past
            // the last tab.
            String nextTabTitle = tabs.getTitleAt(tabIndex + 1);
            if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Erosion_Tab")) == 0) {
                if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                    nodeIndex = node.getChildCount() - 3;
                } else {
                    nodeIndex = node.getChildCount() - 2;
                }
            } else if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                // Worked example with 8 children: a Base tab followed by SurfaceQuality gets 6,
                // one followed by Erosion also gets 6, and one followed by anything else gets 7.
                nodeIndex = node.getChildCount() - 2;
            }
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_Erosion_Tab")) == 0) {
            // The index is counted from the end and depends on the tab that follows
            nodeIndex = node.getChildCount() - 1;
            // Also reads the next tab's title, so the same rule applies: another tab must follow
            // the Erosion tab.
            String nextTabTitle = tabs.getTitleAt(tabIndex + 1);
            if (nextTabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
                // With 8 children, an Erosion tab followed by SurfaceQuality gets 6, and any other
                // Erosion tab gets 7.
                nodeIndex = node.getChildCount() - 2;
            }
        } else if (tabTitle.compareTo(ResourceLoader.getString("ElementSubbasin_SurfaceQuality_Tab")) == 0) {
            // This tab should always be last
            nodeIndex = node.getChildCount() - 1;
        }

        // This is a separate if rather than part of the chain above, so it is checked for every
        // tab title. When it matches, makeChildSelected turns the nodeIndex branches below into a
        // no-op, whatever index the chain chose.
        if (tabTitle.compareTo(ResourceLoader.getString("TKW_Channel_Name")) == 0) {
            makeChildSelected = true;
            childNode = (ProjectListTreeNode) node.getChildAt(3);
            NodeData data1 = (NodeData) childNode.getUserObject();
            if (data1.getCategorizedName().getName().indexOf("2") > 0) {
                // The name holds a "2" past its start, so use the later child instead
                childNode = (ProjectListTreeNode) node.getChildAt(6);
            }
            // getFirstChild throws NoSuchElementException when the chosen child has no children.
            // The empty catch then leaves the tree's selection and scroll position as they were.
            // Because makeChildSelected is already true, no fallback to node happens either.
            try {
                primaryNode = (ProjectListTreeNode) childNode.getFirstChild();
                ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
                path = new TreePath(treeModel.getPathToRoot(primaryNode));
                // This branch calls setSelectionPath, which replaces the whole current selection.
                // The other two branches call addSelectionPath, which keeps what was already
                // selected. Scrolling below happens whatever the mode.
                if (selectedTabIndex == 0) {
                    // Select the node if on the explorer window
                    projectTree.setSelectionPath(path);
                }
                // This scrolls the path to just within view of the bottom
                projectTree.scrollPathToVisible(path);
            } catch (NoSuchElementException nsex) { }
        }

        // An index counted from the end can go below zero when node has fewer children than the
        // offset. For example, 1 child with an offset of 2 gives -1. Such values fail the
        // nodeIndex >= 0 test and end up in the last branch, which uses node itself.
        if (makeChildSelected) {
            // Do nothing here because the child node has already been selected
        } else if (nodeIndex >= 0) {
            // nodeIndex is known to be at least 0 here, but it can still be at or past the child
            // count for short nodes. The fixed indices from the title chain assume enough children
            // are present.
            childNode = (ProjectListTreeNode) node.getChildAt(nodeIndex);
            ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
            path = new TreePath(treeModel.getPathToRoot(childNode));
            if (selectedTabIndex == 0) {
                // Select the node if on the explorer window
                boolean okToSelect = false;
                String basinName = ((NodeData)node.getUserObject()).getCategorizedName().getName();
                // Compares the name of node, not the chosen child, against the basin names from
                // DataManager, ignoring case. If nothing matches, no selection is added, but the
                // path is still scrolled into view below.
                for (i = 0; i < basinNames.length; i++) {
                    if (basinNames[i].equalsIgnoreCase(basinName)) {
                        okToSelect = true;
                        break;
                    }
                }
                if (okToSelect) {
                    projectTree.addSelectionPath(path);
                }
            }
            // This scrolls the path to just within view of the bottom
            projectTree.scrollPathToVisible(path);
        } else {
            // No child node found that the node corresponds to.  Use the node
            // itself.  Make its first child visible if requested.
            childNode = (ProjectListTreeNode) node.getChildAt(0);
            // The first child is read before makeVisible is checked, so this branch needs node to
            // have at least one child even when makeVisible is false.
            ProjectTreeModel treeModel = (ProjectTreeModel) projectTree.getModel();
	        path = null;
            if (makeVisible) {
                path = new TreePath(treeModel.getPathToRoot(childNode));
                // Expanding the path to the first child opens node itself. The path is then
                // replaced by node's own path, so selection and scrolling apply to node rather
                // than its child.
                projectTree.makeVisible(path);
            }
            path = new TreePath(treeModel.getPathToRoot(node));
            if (selectedTabIndex == 0) {
                // Select the node if on the explorer window
                boolean okToSelect = false;
                // Same basin-name test as the branch above, here applied to the path of node
                // itself.
                String basinName = ((NodeData)node.getUserObject()).getCategorizedName().getName();
                for (i = 0; i < basinNames.length; i++) {
                    if (basinNames[i].equalsIgnoreCase(basinName)) {
                        okToSelect = true;
                        break;
                    }
                }
                if (okToSelect) {
                    projectTree.addSelectionPath(path);
                }
            }
            // This scrolls the path to just within view of the bottom
            projectTree.scrollPathToVisible(path);
        }
    }

    /**
     * Returns the selection mode that is currently active.
     * @return The selection mode that is currently active
     */
    public int getSelectionMode() {
        // Values 0, 1 and 2 correspond to the project, run and basin trees returned by getTree.
        return selectedTabIndex;
    }

    /**
     * Returns one of the trees depending on the selection mode given.
     * @param selectionMode The selection mode indicating which tree should be
     * returned
     * @return One of the trees depending on the selection mode specified
     */
    public JTree getTree(int selectionMode) {
        // Any selection mode other than 0, 1 or 2 returns null, so callers passing another value
        // must handle null.
        JTree tree = null;
        if (selectionMode == 0) {
            tree = projectTree;
        } else if (selectionMode == 1) {
            tree = runTree;
        } else if (selectionMode == 2) {
            tree = basinTree;
        }
        return tree;
    }

    /**
     * Returns the child position under the time-series root where a node with this label belongs.
     * This keeps the fixed order Precip, Discharge, Stage, Temp, Radiation, Wind, AirPressure,
     * Humidity, Altitude, Crop, Swe, Sediment, Concentration, Percent, Evapotrans. If the label
     * before this one is missing, the method recurses to ask for that label's own position. The
     * result therefore equals the position right after the nearest earlier label that is present.
     * For example, with only Precip and Temp present (at 0 and 1), Radiation gets 2. Wind, with
     * Radiation absent, recurses to Radiation and also gets 2. The recursion always ends, because
     * each step names an earlier label and the first two cases never recurse.
     */
    final int getTimeSeriesIndex(String label) {
        ProjectListTreeNode node;
        ProjectListTreeNode testNode;
        int childIndex = -1;
        // node is used only when a predecessor is found. The Precip and Discharge cases never
        // touch it.
        node = findRootChild(ResourceLoader.getString("PE1_TS"));
        if (label.compareTo(ResourceLoader.getString("PE1_Precip")) == 0) {
            // Goes first always
            childIndex = 0;
        } else if (label.compareTo(ResourceLoader.getString("PE1_Discharge")) == 0) {
            // Right after Precipitation.  If Precipitation isn't found, it
            // goes where Precipitation would be
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Precip"));
            // Returns 1 rather than the Precip node's index plus one. This relies on Precip always
            // being at index 0.
            if (testNode == null) {
                // Precipitation node isn't found so assign this node first
                childIndex = 0;
            } else {
                // Precipitation is found so assign this node right after that node
                childIndex = 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Stage")) == 0) {
            // Right after Discharge.  If Discharge isn't found, it
            // goes just after where Discharge should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Discharge"));
            // A null result from findTimeSeriesNode is treated as "not present".
            if (testNode == null) {
                // Discharge node isn't found so assign this node as if
                // Discharge node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Discharge"));
            } else {
                // Discharge is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Temp")) == 0) {
            // Right after Stage.  If Stage isn't found, it
            // goes just after where Stage should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Stage"));
            if (testNode == null) {
                // Stage node isn't found so assign this node as if Stage
                // node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Stage"));
            } else {
                // Stage is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Radiation")) == 0) {
            // Right after Temperature.  If Temperature isn't found, it
            // goes just after where Temperature should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Temp"));
            if (testNode == null) {
                // Temperature node isn't found so assign this node as if
                // Temperature node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Temp"));
            } else {
                // Temperature is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Wind")) == 0) {
            // Right after Radiation.  If Radiation isn't found, it
            // goes just after where Radiation should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Radiation"));
            if (testNode == null) {
                // Radiation node isn't found so assign this node was if
                // Radiation node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Radiation"));
            } else {
                // Radiation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AirPressure")) == 0) {
            // Right after Wind.  If Wind isn't found, it
            // goes just after where Wind should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Wind"));
            if (testNode == null) {
                // Wind node isn't found so assign this node was if
                // Wind node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Wind"));
            } else {
                // Wind is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Humidity")) == 0) {
            // Right after Air pressure.  If Air pressure isn't found, it
            // goes just after where Air pressure should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_AirPressure"));
            if (testNode == null) {
                // Air pressure node isn't found so assign this node was if
                // Air pressure node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_AirPressure"));
            } else {
                // Air pressure is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Altitude")) == 0) {
            // Right after Humidity.  If Humidity isn't found, it
            // goes just after where Humidity should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Humidity"));
            if (testNode == null) {
                // Humidity node isn't found so assign this node was if
                // Humidity node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Humidity"));
            } else {
                // Humidity is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Crop")) == 0) {
            // Right after Altitude.  If Altitude isn't found, it
            // goes just after where Altitude should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Altitude"));
            if (testNode == null) {
                // Altitude node isn't found so assign this node was if
                // Altitude node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Altitude"));
            } else {
                // Altitude is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Swe")) == 0) {
            // Right after Crop.  If Crop isn't found, it
            // goes just after where Crop should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Crop"));
            if (testNode == null) {
                // Crop node isn't found so assign this node was if
                // Crop node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Crop"));
            } else {
                // Crop is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Sediment")) == 0) {
            // Right after Swe.  If Swe isn't found, it
            // goes just after where Swe should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Swe"));
            if (testNode == null) {
                // Swe node isn't found so assign this node was if
                // Swe node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Swe"));
            } else {
                // Swe is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Concentration")) == 0) {
            // Right after Sediment.  If Sediment isn't found, it
            // goes just after where Sediment should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Sediment"));
            if (testNode == null) {
                // Sediment node isn't found so assign this node was if
                // Sediment node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Sediment"));
            } else {
                // Sediment is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Percent")) == 0) {
            // Right after Concentration.  If Concentration isn't found, it
            // goes just after where Concentration should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Concentration"));
            if (testNode == null) {
                // Concentration node isn't found so assign this node was if
                // Concentration node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Concentration"));
            } else {
                // Concentration is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Evapotrans")) == 0) {
            // Right after Percent.  If Percent isn't found, it
            // goes just after where Percent should be (using recursion)
            testNode = findTimeSeriesNode(ResourceLoader.getString("PE1_Percent"));
            if (testNode == null) {
                // Percent node isn't found so assign this node was if
                // Percent node was found
                childIndex = getTimeSeriesIndex(ResourceLoader.getString("PE1_Percent"));
            } else {
                // Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        }
        // Stays -1 for any label outside the chain above, so callers must allow for a negative
        // index.
        return childIndex;
    }

    /**
     * Same scheme as getTimeSeriesIndex, applied under the paired-data root in the order StorDis,
     * ElevStor, ElevArea, ElevDis, ElevConvey, InfDiv, DiamPercent, Xsect, Hydrographs,
     * PercentGraph, ElevEvap, TempEvap, PrecipEvap, AtiMelt, AtiCold, GroundPattn, IntercptPattn,
     * EvapPattn, MeltPattn. Worked example: with StorDis and ElevArea present at 0 and 1, ElevDis
     * gets 2. ElevConvey, with ElevDis absent, recurses through ElevDis and also gets 2.
     */
    final int getPondIndex(String label) {
        ProjectListTreeNode node;
        ProjectListTreeNode testNode;
        int childIndex = -1;
        // node is used only when a predecessor is found. The StorDis and ElevStor cases never
        // touch it.
        node = findRootChild(ResourceLoader.getString("PE1_PD"));
        if (label.compareTo(ResourceLoader.getString("PE1_StorDis")) == 0) {
            // Goes first always
            childIndex = 0;
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevStor")) == 0) {
            // Right after Storage vs Discharge.  If Storage vs Discharge isn't found, it
            // goes where Storage vs Discharge would be
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_StorDis"));
            // Returns 1 rather than the StorDis node's index plus one. This relies on StorDis
            // always being at index 0.
            if (testNode == null) {
                // Storage Discharge node isn't found so assign this node first
                childIndex = 0;
            } else {
                // Storage Discharge is found so assign this node right after that node
                childIndex = 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevArea")) == 0) {
            // Right after Elevation vs Storage.  If Elevation vs Storage isn't found, it
            // goes just after where Elevation vs Storage should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevStor"));
            // A null result from findPairedDataNode is treated as "not present", and the position
            // that label would have is used instead.
            if (testNode == null) {
                // Elevation Storage node isn't found so assign this node as if
                // Elevation Storage node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevStor"));
            } else {
                // Elevation Storage is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevDis")) == 0) {
            // Right after Elevation vs Area.  If Elevation vs Area isn't found, it
            // goes just after where Elevation vs Area should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevArea"));
            if (testNode == null) {
                // Elevation Area node isn't found so assign this node as if
                // Elevation Area node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevArea"));
            } else {
                // Elevation Area is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevConvey")) == 0) {
            // Right after Elevation vs Discharge.  If Elevation vs Discharge isn't found, it
            // goes just after where Elevation vs Discharge should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevDis"));
            if (testNode == null) {
                // Elevation Discharge node isn't found so assign this node as if
                // Elevation Discharge node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevDis"));
            } else {
                // Elevation Discharge is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_InfDiv")) == 0) {
            // Right after Elevation versus Convenyance.  If Elevation versus Convenyance isn't found, it
            // goes just after where Elevation versus Convenyance should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevConvey"));
            if (testNode == null) {
                // Elevation Convenyance node isn't found so assign this node as if
                // Elevation Convenyance node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevConvey"));
            } else {
                // Elevation Convenyance is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_DiamPercent")) == 0) {
            // Right after Infiltration Diversion Curve.  If Infiltration Diversion Curve isn't found, it
            // goes just after where Infiltration Diversion Curve should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_InfDiv"));
            if (testNode == null) {
                // Infiltration Diversion Curve node isn't found so assign this node as if
                // Infiltration Diversion Curve node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_InfDiv"));
            } else {
                // Infiltration Diversion Curve is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Xsect")) == 0) {
            // Right after Diameter Percent.  If Diameter Percent isn't found, it
            // goes just after where Diameter Percent should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_DiamPercent"));
            if (testNode == null) {
                // Diameter Percent node isn't found so assign this node as if
                // Diameter Percent node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_DiamPercent"));
            } else {
                // Diameter Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_Hydrographs")) == 0) {
            // Right after Cross Section.  If Cross Section isn't found, it
            // goes just after where Cross Section should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_Xsect"));
            if (testNode == null) {
                // Cross Section node isn't found so assign this node as if
                // Cross Section node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_Xsect"));
            } else {
                // Cross Section is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_PercentGraph")) == 0) {
            // Right after Hydrographs.  If Hydrographs isn't found, it
            // goes just after where Hydrographs should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_Hydrographs"));
            if (testNode == null) {
                // Hydrographs node isn't found so assign this node as if
                // Hydrographs node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_Hydrographs"));
            } else {
                // Hydrographs is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_ElevEvap")) == 0) {
            // Right after Graph Percent.  If Graph Percent isn't found, it
            // goes just after where Graph Percent should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_PercentGraph"));
            if (testNode == null) {
                // Graph Percent node isn't found so assign this node as if
                // Graph Percent node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_PercentGraph"));
            } else {
                // Graph Percent is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_TempEvap")) == 0) {
            // Right after Elevation Evaportation.  If Elevation Evaportation isn't found, it
            // goes just after where Elevation Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_ElevEvap"));
            if (testNode == null) {
                // Elevation Evaportation node isn't found so assign this node as if
                // Elevation Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_ElevEvap"));
            } else {
                // Elevation Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_PrecipEvap")) == 0) {
            // Right after Temperature Evaportation.  If Temperature Evaportation isn't found, it
            // goes just after where Temperature Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_TempEvap"));
            if (testNode == null) {
                // Temperature Evaportation node isn't found so assign this node as if
                // Temperature Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_TempEvap"));
            } else {
                // Temperature Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AtiMelt")) == 0) {
            // Right after Precipitation Evaportation.  If Precipitation Evaportation isn't found, it
            // goes just after where Precipitation Evaportation should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_PrecipEvap"));
            if (testNode == null) {
                // Precipitation Evaportation node isn't found so assign this node as if
                // Precipitation Evaportation node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_PrecipEvap"));
            } else {
                // Precipitation Evaportation is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_AtiCold")) == 0) {
            // Right after Antecedent Ti per Melt.  If Antecedent Ti per Melt isn't found, it
            // goes just after where Antecedent Ti per Melt should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_AtiMelt"));
            if (testNode == null) {
                // Antecedent Ti per Melt node isn't found so assign this node as if
                // Antecedent Ti per Melt node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_AtiMelt"));
            } else {
                // Antecedent Ti per Melt is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_GroundPattn")) == 0) {
            // Right after Antecedent Ti per Cold Rain.  If Antecedent Ti per Cold Rain isn't found, it
            // goes just after where Antecedent Ti per Cold Rain should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_AtiCold"));
            if (testNode == null) {
                // Antecedent Ti per Cold Rain node isn't found so assign this node as if
                // Antecedent Ti per Cold Rain node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_AtiCold"));
            } else {
                // Antecedent Ti per Cold Rain is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_IntercptPattn")) == 0) {
            // Right after Ground Pattern.  If Ground Pattern isn't found, it
            // goes just after where Ground Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_GroundPattn"));
            if (testNode == null) {
                // Ground Pattern node isn't found so assign this node as if
                // Ground Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_GroundPattn"));
            } else {
                // Ground Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_EvapPattn")) == 0) {
            // Right after Canopy Interception Pattern.  If Canopy Interception Pattern isn't found, it
            // goes just after where Canopy Interception Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_IntercptPattn"));
            if (testNode == null) {
                // Canopy Interception Pattern node isn't found so assign this node as if
                // Canopy Interception Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_IntercptPattn"));
            } else {
                // Canopy Interception Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        } else if (label.compareTo(ResourceLoader.getString("PE1_MeltPattn")) == 0) {
            // Right after Evaporation Pattern.  If Evaporation Pattern isn't found, it
            // goes just after where Evaporation Pattern should be (using recursion)
            testNode = findPairedDataNode(ResourceLoader.getString("PE1_EvapPattn"));
            if (testNode == null) {
                // Evaporation Pattern node isn't found so assign this node as if
                // Evaporation Pattern node was found
                childIndex = getPondIndex(ResourceLoader.getString("PE1_EvapPattn"));
            } else {
                // Evaporation Pattern is found so assign this node right after that node
                childIndex = node.getIndex(testNode) + 1;
            }
        }
        // Stays -1 for any label outside the chain above.
        return childIndex;
    }


    protected MainWindow mainWindow;
    protected ProjectTree projectTree;
    protected RunTree runTree;
    protected BasinTree basinTree;
    /**
     * Also gates selection in selectTabNode: only when this is 0 are tree paths selected there.
     * Other values still scroll.
     */
    protected int selectedTabIndex;
    protected boolean adjusting = false;
    protected JScrollPane treeScrollPane;
	protected JTabbedPane tabs;
    protected JScrollPane graphScroll;
	protected JScrollPane gridScrollPane;
    protected JScrollPane analysisScroll;
    protected DiversionPanel analysisPanel;
	protected TimeSeriesData damPanel;
	protected JScrollPane damScroll;

}
