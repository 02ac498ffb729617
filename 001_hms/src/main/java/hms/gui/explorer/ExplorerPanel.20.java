package hms.gui.explorer;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainFrame2;
import hms.gui.cloud.GridPanel;
import hms.gui.cloud.AlarmView;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.GridView;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Split pane that holds the project explorer trees and their tabs.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener {

  protected MainFrame2 mainFrame;
  protected Project project;
  protected JTabbedPane explorerTabs;
  protected ProjectTree projectTree;
  protected EditableTree runTree;
  protected ExplorerTree basinTree;
  /**
   * Nodes are selected only while this index is 0; at any other value the tree is just scrolled.
   */
  protected int selectedTabIndex;
  protected boolean updating = false;
  protected JScrollPane basinDoScroll;
  protected JTabbedPane tabs;
  protected JScrollPane basinCbodScroll;
  protected BasinEditor basinCbodPanel;
  protected JScrollPane inflowScrollPane;
  protected JScrollPane divertScrollPane;
  protected ComponentPanel divertPanel;
  protected JScrollPane chartScroll;
  protected JScrollPane gridScrollPane;
  protected GridPanel basinPanel3;
  protected JScrollPane controlScrollPane;
  protected AlarmView alarmView;
  protected JScrollPane alarmScroll;
  protected GridView gridEditorPanel;
  protected JScrollPane basinScroll2;
  protected ComponentPanel basinPanel4;
  protected JScrollPane gagePanelScroll;
  protected CodeView codeView;
  protected JScrollPane codeScroll;
  protected LegendView channelLossPanel;
  protected JScrollPane channelLossScroll;
  protected ColorView colorView;
  protected GriddedBristowPanel channelEditor2;
  protected JScrollPane channelScroll3;


  /**
   * Find the basin node given its basin name
   */
  final ProjectListTreeNode findBasinNode(String basinName) {
    // The basin list is located by its localized label, so this lookup works only while that
    // resource string matches the list node's display name. The result is dereferenced without a
    // check, so the list node must already exist.
    ProjectListTreeNode listNode = findRootChild(ResourceLoader.getString("PE1_Basin"));
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      // Names are matched with the shared name comparator rather than equals, so whatever that
      // comparator treats as equal counts as a hit. If two children match, the first in child
      // order wins.
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), basinName)==0) {
        return node;
      }
    }
    // Null means no basin by that name. Callers must handle it, as findNodeInBasin does.
    return null;
  }

  /**
   * Find the control node given its name
   */
  final ProjectListTreeNode findControlNode(String controlName) {
    // Same rule as for basins: the control list node must exist under the root under its localized
    // label.
    ProjectListTreeNode controlListNode = findRootChild(ResourceLoader.getString("PE1_Control"));
    int listNodeCount = controlListNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)controlListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), controlName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a basin's child node given their names
   */
  final ProjectListTreeNode findNodeInBasin(String basinName, String nodeName) {
    // This is a two-level search. If the basin is missing, the result is null instead of searching
    // any other list.
    ProjectListTreeNode basinNode = findBasinNode(basinName);
    if (basinNode!=null) {
      int listNodeCount = basinNode.getChildCount();
      for (int i=0; i<listNodeCount; i++) {
        ProjectListTreeNode node = (ProjectListTreeNode)basinNode.getChildAt(i);
        NodeData nodeData = (NodeData)node.getUserObject();
        if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
          return node;
        }
      }
    }
    return null;
  }

  /**
   * Find the met node given its name
   */
  final ProjectListTreeNode findMetNode(String metName) {
    // The met list node must exist under the root under its localized label; it is used without a
    // null check.
    ProjectListTreeNode list_node = findRootChild(ResourceLoader.getString("PE1_Met"));
    int listNodeCount = list_node.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ProjectListTreeNode node = (ProjectListTreeNode)list_node.getChildAt(i);
      NodeData node_data = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(node_data.getIdentifier().getName(), metName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Helper function to find a top level node of the run tree given its user string
   */
  final RunTreeNode findRootNode(String userStr) {
    // Only the direct children of the run tree root are searched, never deeper levels.
    RunTreeModel model = (RunTreeModel)runTree.getModel();
    RunTreeNode list_node = (RunTreeNode)model.getRoot();
    int listNodeCount = list_node.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      RunTreeNode node = (RunTreeNode)list_node.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), userStr)==0) {
        return node;
      }
    }
    return null;
  }
  /**
   * Find a PE2 Run given its name
   */
  final RunTreeNode findPe2RunNode(String runName) {
    // A null or empty name returns before touching the tree, so the comparator never sees such a
    // name here.
    if (   runName==null
       || runName.length()<1) {
      return null;
    }

    // A null here means the run tree has no top-level list with that localized label. That is
    // treated as "not found", not as an error.
    RunTreeNode runListNode = findRootNode(ResourceLoader.getString("PE2_Runs"));
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      RunTreeNode node = (RunTreeNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), runName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE2 forecast given its name
   */
  final RunTreeNode findPe2ForecastNode(String forecastName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }

    // The forecast list is a top-level run tree child found by its localized label; if it is
    // absent, the result is null.
    RunTreeNode forecastListNode = findRootNode(ResourceLoader.getString("PE2_Forecasts"));
    if (forecastListNode==null) {
      return null;
    }

    int forecastListNodeCount = forecastListNode.getChildCount();
    for (int i=0; i<forecastListNodeCount; i++) {
      RunTreeNode node = (RunTreeNode)forecastListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), forecastName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE2 optimization trial given its name
   */
  final RunTreeNode findPe2OptTrialNode(String optName) {
    if (   optName==null
       || optName.length()<1) {
      return null;
    }

    // The optimization trial list is likewise optional in the run tree; if it is absent, the
    // result is null.
    RunTreeNode listNode = findRootNode(ResourceLoader.getString("PE2_OptTrial"));
    if (listNode==null) {
      return null;
    }

    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      RunTreeNode node = (RunTreeNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), optName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its name
   */
  final ExplorerNode findPe3Node(String nodeName) {
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // Only the direct children of the basic tree root are searched. Every PE3 lookup below starts
    // from one of these top-level nodes.
    ExplorerTreeModel model = (ExplorerTreeModel)basinTree.getModel();
    ExplorerNode listNode = (ExplorerNode)model.getRoot();
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 Run given its name
   */
  final ExplorerNode findPe3RunNode(String runName) {
    if (   runName==null
       || runName.length()<1) {
      return null;
    }

    // The PE3 run list is a top-level basic tree node; a null here stops the search.
    ExplorerNode runListNode = findPe3Node(ResourceLoader.getString("PE3_Runs"));
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), runName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its run name and node name
   */
  final ExplorerNode findRunChild(String runName, String nodeName) {
    // Both names are checked up front. An empty run or node name gives null without walking the
    // tree.
    if (   runName==null
       || runName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The run node found here is the parent whose direct children are compared against nodeName.
    ExplorerNode runListNode = findPe3RunNode(runName);
    if (runListNode==null) {
      return null;
    }
    int runListNodeCount = runListNode.getChildCount();
    for (int i=0; i<runListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)runListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its optimization trial name and node name
   */
  final ExplorerNode findOptTrialChild(String optTrialName, String nodeName) {
    if (   optTrialName==null
       || optTrialName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The search goes down through the named optimization trial. Only its direct children are
    // compared.
    ExplorerNode optTrialListNode = findPe3OptTrialNode(optTrialName);
    if (optTrialListNode==null) {
      return null;
    }
    int optTrialListNodeCount = optTrialListNode.getChildCount();
    for (int optTrialListNodeIndex=0; optTrialListNodeIndex<optTrialListNodeCount; optTrialListNodeIndex++) {
      ExplorerNode node = (ExplorerNode)optTrialListNode.getChildAt(optTrialListNodeIndex);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find the depth area node in the basic tree given its alias name
   */
  private ExplorerNode findPe3DepthAreaNode(String name) {
    if (   name==null
       || name.length()<1) {
      return null;
    }

    // The depth-area list is a top-level basic tree node, and its children are the alias nodes.
    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 Forecast given its name
   */
  final ExplorerNode findPe3ForecastNode(String forecastName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }

    ExplorerNode forecastListNode = findPe3Node(ResourceLoader.getString("PE3_Forecasts"));
    if (forecastListNode==null) {
      return null;
    }

    int forecastListNodeCount = forecastListNode.getChildCount();
    for (int i=0; i<forecastListNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)forecastListNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), forecastName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 basic tree node given its forecast name and node name
   */
  final ExplorerNode findForecastChild(String forecastName, String nodeName) {
    if (   forecastName==null
       || forecastName.length()<1) {
      return null;
    }
    if (   nodeName==null
       || nodeName.length()<1) {
      return null;
    }

    // The search goes down through the named forecast. Only its direct children are compared.
    ExplorerNode listNode = findPe3ForecastNode(forecastName);
    if (listNode==null) {
      return null;
    }
    int listNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), nodeName)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find the depth area node in the basic tree given its alias name
   */
  final ExplorerNode findDepthAreaAlias(String alias) {
    if (   alias==null
       || alias.length()<1) {
      return null;
    }

    // Aliases are the direct children of the depth-area list, matched by name with the shared
    // comparator.
    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), alias)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a depth area
   */
  final ExplorerNode findDepthAreaChild(String parentName, String name) {
    // Only parentName is checked for null or empty, through findDepthAreaAlias. The name argument
    // goes to the comparator unchecked.
    ExplorerNode depthAreaAliasNode = findDepthAreaAlias(parentName);
    if (depthAreaAliasNode==null) {
      return null;
    }
    int depthAreaAliasNodeCount = depthAreaAliasNode.getChildCount();
    for (int i=0; i<depthAreaAliasNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)depthAreaAliasNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a node below a depth area given the alias, parent and node names
   */
  private ExplorerNode findDepthAreaLeaf(String parentName, String parentnodeName, String name) {
    // This is a three-level path: alias, then child, then leaf. A null at any level ends the
    // search with null.
    ExplorerNode depthAreaChild = findDepthAreaChild(parentName, parentnodeName);
    if (depthAreaChild==null) {
      return null;
    }
    int depthAreaChildCount = depthAreaChild.getChildCount();
    for (int i=0; i<depthAreaChildCount; i++) {
      ExplorerNode node = (ExplorerNode)depthAreaChild.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Find a PE3 optimization trial given its name
   */
  final ExplorerNode findPe3OptTrialNode(String name) {
    if (   name==null
       || name.length()<1) {
      return null;
    }

    ExplorerNode listNode = findPe3Node(ResourceLoader.getString("PE3_OptTrial"));
    if (listNode==null) {
      return null;
    }
    int listNodeNodeCount = listNode.getChildCount();
    for (int i=0; i<listNodeNodeCount; i++) {
      ExplorerNode node = (ExplorerNode)listNode.getChildAt(i);
      NodeData nodeData = (NodeData)node.getUserObject();
      if (DataSettings.getNameComparator().compare(nodeData.getIdentifier().getName(), name)==0) {
        return node;
      }
    }
    return null;
  }

  /**
   * Get the number of records held by the time-series gage manager
   */
  private int countInflowRecords() {
    int toolTipCount = 0;
    // The count comes straight from the time-series gage manager. No other manager is added in.
    toolTipCount += DataManager.getTimeSeriesGageManager().getCount();
    return toolTipCount;
  }

  /**
   * Get the number of records held by the paired data manager
   */
  private int countDivertRecords() {
    int toolTipCount = 0;
    // The count comes straight from the paired data manager alone.
    toolTipCount += DataManager.getPairedDataManager().getCount();
    return toolTipCount;
  }

  /**
   * Get the number of records held by the parameter grid manager
   */
  private int countReservoirRecords() {
    int toolTipCount = 0;
    // The count comes straight from the parameter grid manager alone.
    toolTipCount += DataManager.getParameterGridManager().getCount();
    return toolTipCount;
  }


  /**
   * Select route tab underlying node
   */
  private void selectRouteTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    // A negative index means no editor tab is selected, so the method does nothing.
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    // Tabs are identified by their localized title, not by position. Renaming a resource string
    // changes which branch runs.
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // The tab order is mapped onto the node's child order: Route is child 0 and Channel Loss is
    // child 1. The children of root_node must keep that order.
    if (tt.compareTo(ResourceLoader.getString("ElementReach_Route_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementReach_ChannelLoss_Tab"))==0) {
      tabIndex = 1;
    }

    if (tabIndex>=0) {
      // The child at the tab's position is the node that gets scrolled to and possibly selected.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      // Selection is limited to selectedTabIndex 0 and to nodes whose name is a basin name. In
      // every other case the code only scrolls.
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          // Basin membership is tested with equalsIgnoreCase, not the shared name comparator, so
          // the two tests can disagree on some names.
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          // addSelectionPath adds to the current tree selection and does not replace it.
          projectTree.addSelectionPath(path);
        }
      }
      // Scrolling happens whether or not the node was selected.
      projectTree.scrollPathToVisible(path);
    }
    else {
      // For an unrecognized tab, child 0 is read even when show_tree is false, so root_node must
      // have at least one child.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      // Making the first child visible expands root_node, showing all of its children.
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      // In this branch the path targets root_node itself, not a child. Any selection and the
      // scroll therefore land on the parent.
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select diversion node
   */
  private void selectDivertTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Divert is child 0 and Sediment is child 1. Child order must follow the tab order.
    if (tt.compareTo(ResourceLoader.getString("ElementDiversion_Divert_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementDiversion_Sediment_Tab"))==0) {
      tabIndex = 1;
    }

    if (tabIndex>=0) {
      // This uses the same tab-position-to-child mapping as the route tabs.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // For an unrecognized tab, root_node must still have a child 0, which is read whether or not
      // the tree is shown.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select source node
   */
  private void selectSourceTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Inflow is child 0, Sediment is child 1, and Quality is child 2. A node with fewer children
    // than the matched tab's position makes getChildAt throw.
    if (tt.compareTo(ResourceLoader.getString("ElementSource_Inflow_Tab"))==0) {
      tabIndex = 0;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementSource_Sediment_Tab"))==0) {
      tabIndex = 1;
    }
    else if (tt.compareTo(ResourceLoader.getString("ElementSource_Quality_Tab"))==0) {
      tabIndex = 2;
    }

    if (tabIndex>=0) {
      // The child at the tab's position is the target. For Quality, that means root_node must have
      // at least three children.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // Child 0 is read for any tab title not matched above.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }

  /**
   * Select reservoir node
   */
  private void selectReservoirTabNode(ProjectListTreeNode root_node, boolean show_tree) {
    int tabIndex = -1;
    int sel_index = tabs.getSelectedIndex();
    if (sel_index<0) {
      return;
    }
    String tt = tabs.getTitleAt(sel_index);
    ProjectListTreeNode basinNode2 = null;
    String[] allBasinNames = DataManager.getBasinNames();
    // Only the Sediment tab maps to a child. Any other reservoir tab falls through to the branch
    // that targets the node itself.
    if (tt.compareTo(ResourceLoader.getString("ElementReservoir_Sediment_Tab"))==0) {
      // The child is found by its node type rather than a fixed position. With children [A,
      // SEDIMENT, B], tabIndex becomes 1.
      for (int i=0; i<root_node.getChildCount(); i++) {
        ProjectListTreeNode tnode = (ProjectListTreeNode)root_node.getChildAt(i);
        NodeData tnodeData = (NodeData)tnode.getUserObject();
        // The first sediment-typed child wins. If there is none, tabIndex stays -1 and the else
        // branch runs.
        if (tnodeData.getType().isType(NodeType.SEDIMENT)) {
          tabIndex = i;
          break;
        }
      }
    }

    if (tabIndex>=0) {
      // tabIndex here is a child position found by type, not a tab position.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(tabIndex);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = new TreePath(model.getPathToRoot(basinNode2));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
    else {
      // This branch also covers the Sediment tab when no sediment child exists. Child 0 must still
      // exist.
      basinNode2 = (ProjectListTreeNode)root_node.getChildAt(0);
      // Select (basins only) and scroll to the node
      ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
      TreePath path = null;
      if (show_tree) {
        path = new TreePath(model.getPathToRoot(basinNode2));
        projectTree.makeVisible(path);
      }
      path = new TreePath(model.getPathToRoot(root_node));
      if (this.selectedTabIndex==0) {
        boolean selectPath = false;
        ProjectListTreeNode pNode = root_node;
        NodeData nodeData = (NodeData)pNode.getUserObject();
        String pName = nodeData.getIdentifier().getName();
        for (int i=0;i<allBasinNames.length;i++) {
          if (allBasinNames[i].equalsIgnoreCase(pName)) {
            selectPath = true;//node is a basin
            break;
          }
        }
        if (selectPath) {
          projectTree.addSelectionPath(path);
        }
      }
      projectTree.scrollPathToVisible(path);
    }
  }
}
