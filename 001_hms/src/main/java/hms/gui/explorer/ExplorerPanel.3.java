package hms.gui.explorer;

import hec.heclib.util.HecTime;
import hms.NodeData;
import hms.NodeType;
import hms.ResourceLoader;
import app.gui.MainWindow;
import hms.gui.cloud.BaseflowEditor;
import hms.gui.cloud.BasinEditPanel;
import hms.gui.cloud.BasinEditor;
import hms.gui.cloud.BasinPane;
import hms.gui.cloud.BasinPanel;
import hms.gui.cloud.ChartView2;
import hms.gui.cloud.CodeView;
import hms.gui.cloud.ColorView;
import hms.gui.cloud.CompareView2;
import hms.gui.cloud.ComponentPanel;
import hms.gui.cloud.ContextPanel;
import hms.gui.cloud.DataView;
import hms.gui.cloud.ErosionEditor;
import hms.gui.cloud.EventView;
import hms.gui.cloud.ExplorerEditor;
import hms.gui.cloud.ExportView;
import hms.gui.cloud.FlowChartView;
import hms.gui.cloud.GraphView2;
import hms.gui.cloud.GriddedBristowPanel;
import hms.gui.cloud.HistogramView;
import hms.gui.cloud.HistoryView;
import hms.gui.cloud.KinematicChannelEditor;
import hms.gui.cloud.KinematicCollectEditor;
import hms.gui.cloud.KinematicPlaneEditor;
import hms.gui.cloud.LegendView;
import hms.gui.cloud.LogView;
import hms.gui.cloud.NitrogenPanel;
import hms.gui.cloud.ParameterPanel;
import hms.gui.cloud.ReportView;
import hms.gui.cloud.RuleSelector;
import hms.gui.cloud.RuleTab;
import hms.gui.cloud.ScenarioView;
import hms.gui.cloud.ScheduleView;
import hms.gui.cloud.SummaryListView;
import hms.gui.cloud.SummaryPanel;
import hms.gui.cloud.TableView2;
import hms.gui.cloud.ThreeLayerCloudPanel;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.DataStore;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridObserver;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;
import hms.model.met.MeteorologyManager;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.model.project.BasinRef;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 *
 * Creates a panel that displays the project tree and the basin tree.
 */
public class ExplorerPanel extends JSplitPane implements ActionListener, MouseListener, ChangeListener, TreeSelectionListener
{
	protected MainWindow host;
	protected Project project;
	protected JTabbedPane tabbedPane;
	protected DraggableProjectTree projectTree;
	protected ProjectTree runTree;
	protected ExplorerTree basinTree;
	protected int selectedTabIndex;

	protected int selectedIndex = -1;
	protected boolean updating = false;
	protected ExplorerEditor editorPanel2;
	protected JScrollPane treeScrollPane;
	protected JTabbedPane tabs;
	protected JScrollPane basinScroll3;
	protected BasinEditPanel basinEditor;
	protected NitrogenPanel basinNitrogenPanel;
	protected JScrollPane reachScroll;
	protected BasinPane basinModelPanel;
	protected JScrollPane basinDoScroll;
	protected BasinEditor basinCbodPanel;
	protected JScrollPane basinCbodScroll;
	protected SummaryPanel aPanel;
	protected JScrollPane bScrollPane;
	protected ContextPanel cPanel;
	protected JScrollPane centerScroll;
	protected JScrollPane divertScroll;
	protected ComponentPanel gPanel;
	protected JScrollPane gageScroll;
	protected ParameterPanel editorPanel;
	protected JScrollPane controlScroll;
	protected ComponentPanel dataPanel;
	protected JScrollPane dataPanelScroll;
	protected GraphView2 dataPanel2;
	protected JScrollPane evapScroll;
	protected JScrollPane exchangeTableScroll;
	protected BasinPanel sedimentPanel;
	protected JScrollPane sedimentScroll;
	protected BaseflowEditor baseflowEditor;
	protected JScrollPane baseflowScroll2;
	protected KinematicChannelEditor channelEditor;
	protected JScrollPane channelScroll2;
	protected KinematicCollectEditor collectEditor;
	protected KinematicCollectEditor leadingTabComponentB;
	protected JScrollPane leadingTabScrollB;
	protected KinematicPlaneEditor gridPanel;
	protected JScrollPane gridScroll;
	protected KinematicPlaneEditor gridEditPanel;
	protected JScrollPane gridEditScroll;
	protected ErosionEditor erosionEditor;
	protected JScrollPane chartScroll2;
	protected ChartView2 chartView;
	protected TableView2 controlPanel;
	protected JScrollPane depthScroll;
	protected ComponentPanel diversionOptions;
	protected JScrollPane diversionOptionsScroll;
	protected ScheduleView divertEditor;
	protected JScrollPane controlScroll2;
	protected LogView diversionSedimentEditor;
	protected JScrollPane diversionSedimentScroll;
	protected ReportView altPanel;
	protected JScrollPane altScroll;
	protected JScrollPane graphScroll;
	protected HistoryView basinPanel;
	protected JScrollPane basinTreeScrollPane;
	protected HistogramView leadingTabComponentG;
	protected JScrollPane inflowScrollPane;
	protected ComponentPanel divertPanel;
	protected JScrollPane chartScroll;
	protected ExportView exportView;
	protected JScrollPane defaultScroll;
	protected ComponentPanel exportList;
	protected ScenarioView conduitPanel;
	protected JScrollPane conduitScroll;
	protected RuleSelector hydrologyPanel;
	protected JScrollPane hydrologyScroll;
	protected RuleTab[] gageEditors;
	protected JScrollPane[] gateScrolls;
	protected CompareView2 compareView;
	protected JScrollPane compareScroll;
	protected DataView dataView;
	protected JScrollPane pumpScroll;
	protected JScrollPane basinScroll;
	protected SummaryListView analysisEditor;
	protected JScrollPane aquiferScroll;
	protected EventView eventView;
	protected JScrollPane eventScroll;
	protected FlowChartView evaporationPanel;
	protected JScrollPane gagePanelScroll;
	protected CodeView codeView;
	protected JScrollPane codeScroll;
	protected LegendView channelLossPanel;
	protected ColorView colorView;
	protected GriddedBristowPanel channelEditor2;
	protected JScrollPane channelScroll3;
	protected ThreeLayerCloudPanel controlEditor;
	/**
	 * Appends one CONTROL_ITEM node per project control under node, in name order by
	 * DataSettings.stringComparator. The names are sorted apart from the nodes, and each sorted
	 * name is then matched back to a node, so the work grows with the square of the number of
	 * controls.
	 */
	protected void addProjectNodes(ProjectListTreeNode node)
	{
		List list = project.controlList();
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		Iterator iterator = list.iterator();
		Vector vector = new Vector();
		Vector vector1 = new Vector();
		while(iterator.hasNext())
		{
			BasinRef basinRef = (BasinRef)iterator.next();
			vector1.add(basinRef.getName());
			vector.add(new ProjectListTreeNode(new NodeData(NodeType.CONTROL_ITEM, new BasinRef(basinRef))));
		}
		Collections.sort(vector1, DataSettings.stringComparator());
		for(int i = 0; i < vector1.size(); i++)
		{
			String s = (String)vector1.elementAt(i);
			for(int j = 0; j < vector.size(); j++)
			{
				ProjectListTreeNode node1 = (ProjectListTreeNode)vector.elementAt(j);
				NodeData nodedata1 = (NodeData)node1.getUserObject();
				if(DataSettings.stringComparator().compare(nodedata1.getRef().getName(), s) == 0)
				{
					model.insertNodeInto(node1, node, node.getChildCount());
					// Stops at the first node whose name compares equal.
					break;
				}
			}

		}

	}
	/**
	 * Each schedule method only queues a task on the Swing event thread and returns. The tree
	 * changes happen after the caller returns, in the order the tasks were queued. The arguments
	 * are the values at call time.
	 */
	protected void scheduleProjectUpdate(String s)
	{
		SwingUtilities.invokeLater(new AddPE1ControlTask(this, s));
	}
	protected void scheduleNodeUpdate(String s, String s1)
	{
		SwingUtilities.invokeLater(new ReplaceControlItemTask(this, s, s1));
	}
	protected void scheduleNodeRefresh(String s)
	{
		SwingUtilities.invokeLater(new RemoveControlChildTask(this, s));
	}
	protected void scheduleNodeRemoval(String s)
	{
		SwingUtilities.invokeLater(new AddRunNodeTask(this, s));
	}
	protected void scheduleNodeSelect(String s)
	{
		SwingUtilities.invokeLater(new AddForecastNodeTask(this, s));
	}
	protected void scheduleNodeCollapse(String s)
	{
		SwingUtilities.invokeLater(new AddPE3ForecastTask(this, s));
	}
	protected void scheduleNodeExpand(String s)
	{
		SwingUtilities.invokeLater(new AddOptTrialNodeTask(this, s));
	}
	protected void scheduleChildrenRefresh(String s)
	{
		SwingUtilities.invokeLater(new AddParamNodeTask(this, s));
	}
	protected void scheduleChildrenExpand(String s)
	{
		SwingUtilities.invokeLater(new AddDepthAreaNodeTask(this, s));
	}
	protected void scheduleChildrenSelect(String s)
	{
		SwingUtilities.invokeLater(new InsertTrialNodeTask(this, s));
	}
	protected void scheduleChildrenCollapse(String s)
	{
		SwingUtilities.invokeLater(new RemoveOptTrialTask(this, s));
	}
	protected void scheduleChildrenRemoval(String s)
	{
		SwingUtilities.invokeLater(new RemoveForecastTask(this, s));
	}
	protected void scheduleChildrenUpdate(String s)
	{
		SwingUtilities.invokeLater(new InsertDepthAreaTask(this, s));
	}
	protected void scheduleChildrenReset(String s)
	{
		SwingUtilities.invokeLater(new RemoveDepthAreaTask(this, s));
	}
	protected void scheduleChildrenSync(String s)
	{
		SwingUtilities.invokeLater(new ClearFolderTask(this, s));
	}
	protected void scheduleNodePairUpdate(String s, String s1)
	{
		SwingUtilities.invokeLater(new ClearChildrenTask2(this, s, s1));
	}
	protected void scheduleNodeRename(String s)
	{
		SwingUtilities.invokeLater(new ClearBasinFolderTask(this, s));
	}
	protected void scheduleNodeTriple(String s, String s1, String s2)
	{
		SwingUtilities.invokeLater(new ClearNestedChildrenTask(this, s, s1, s2));
	}
	/**
	 * Queues the rename task, then also renames the node in the depth-area folder right away, so
	 * the tree shows the new name before the queued task runs. s is the old name and s1 the new
	 * one. Names are matched with DataSettings.stringComparator, not equals.
	 */
	protected void updateProjectSelection(String s, String s1)
	{
		String s2 = s;
		String s3 = s1;
		SwingUtilities.invokeLater(new RenameDepthAreaTask(this, s2, s3));
		ExplorerTreeModel treeModel = (ExplorerTreeModel)basinTree.getModel();
		ExplorerNode explorernode1 = null;
		boolean flag = false;
		ExplorerNode explorernode2 = findPe3Node(ResourceLoader.getString("PE3_DepthArea"));
		boolean flag1 = false;
		TreePath treePath = basinTree.getSelectionPath();
		ExplorerNode explorernode = null;
		if(treePath != null)
			explorernode = (ExplorerNode)treePath.getLastPathComponent();
		// Take all children out, drop the old name and re-insert them sorted
		int i = explorernode2.getChildCount();
		Vector vector = new Vector();
		for(int j = 0; j < i; j++)
		{
			ExplorerNode explorernode3 = (ExplorerNode)explorernode2.getFirstChild();
			treeModel.removeNodeFromParent(explorernode3);
			// Removing a node drops it from the JTree selection, so this records whether the
			// selected node was one of these children, to reselect it afterwards. The match uses
			// compareTo, not identity.
			if(explorernode != null && explorernode3.compareTo(explorernode) == 0)
				flag1 = true;
			NodeData nodedata = (NodeData)explorernode3.getUserObject();
			// A child that already carries the new name is kept and becomes the node to reveal.
			if(DataSettings.stringComparator().compare(nodedata.getRef().getName(), s3) == 0)
			{
				vector.add(explorernode3);
				explorernode1 = explorernode3;
				continue;
			}
			// The old-name node is dropped rather than renamed; a fresh node for the new name is
			// built below.
			if(DataSettings.stringComparator().compare(nodedata.getRef().getName(), s2) == 0)
			{
				flag = true;
				continue;
			}
			vector.add(explorernode3);
		}

		// A new DEPTH_AREA node is made only when the old name was found. If a child with the new
		// name was also there, both go back into the folder.
		if(flag)
		{
			BasinRef basinref = new BasinRef();
			basinref.setName(s3);
			NodeData nodedata1 = new NodeData(NodeType.DEPTH_AREA, basinref);
			explorernode1 = new ExplorerNode(nodedata1);
			vector.add(explorernode1);
		}
		// Sorting first and then appending one by one leaves the folder in ExplorerNodeComparator
		// order. For example, children B and A plus the renamed C go back as A, B, C.
		Collections.sort(vector, new ExplorerNodeComparator());
		for(int l = 0; l < vector.size(); l++)
			treeModel.insertNodeInto((ExplorerNode)vector.elementAt(l), explorernode2, explorernode2.getChildCount());

		// explorernode1 is the node carrying the new name, set by one of the branches above.
		TreePath treePath1 = new TreePath(treeModel.getPathToRoot(explorernode1));
		// Reselect only if the selection was inside this folder and tab 2 is showing. Otherwise
		// only expand the path, so the renamed node is visible without moving the selection.
		if(flag1 && selectedTabIndex == 2)
		{
			basinTree.setSelectionPath(treePath1);
		} else
		{
			basinTree.makeVisible(treePath1);
		}
	}
	protected void scheduleMetUpdate(String s)
	{
		SwingUtilities.invokeLater(new InsertRunTask(this, s));
	}
	protected void scheduleNodePairRefresh(String s, String s1)
	{
		SwingUtilities.invokeLater(new InsertRunEntryTask(this, s, s1));
	}
	protected void scheduleNodePairRemoval(String s, String s1)
	{
		SwingUtilities.invokeLater(new InsertForecastEntryTask(this, s, s1));
	}
	protected void scheduleNodePairSelect(String s, String s1)
	{
		SwingUtilities.invokeLater(new InsertOptTrialEntryTask(this, s, s1));
	}
	protected void scheduleNodePairCollapse(String s, String s1)
	{
		SwingUtilities.invokeLater(new DepthAreaNodeRenamer(this, s, s1));
	}
	protected void scheduleNodePairExpand(String s, String s1)
	{
		SwingUtilities.invokeLater(new RunNodeRenamer(this, s, s1));
	}
	protected void scheduleNodePairChildren(String s, String s1)
	{
		SwingUtilities.invokeLater(new OptTrialNodeRenamer(this, s, s1));
	}
	protected void scheduleNodePairSync(String s, String s1)
	{
		SwingUtilities.invokeLater(new ForecastNodeRenamer(this, s, s1));
	}
	protected void scheduleBasinRefresh2(String s)
	{
		SwingUtilities.invokeLater(new Pe2RunNodeRemover(this, s));
	}
	protected void scheduleBasinRemoval(String s)
	{
		SwingUtilities.invokeLater(new Pe2ForecastNodeRemover(this, s));
	}
	protected void scheduleBasinUpdate(String s)
	{
		SwingUtilities.invokeLater(new BasinNodeTask(this, s));
	}
	protected void scheduleNodeIndexUpdate(String s, int i)
	{
		SwingUtilities.invokeLater(new ParamNodeResizer(this, s, i));
	}
	protected void scheduleBasinSelect(String s)
	{
		SwingUtilities.invokeLater(new Pe2DepthAreaNodeRemover(this, s));
	}
	protected void scheduleBasinCollapse(String s)
	{
		SwingUtilities.invokeLater(new Pe2OptTrialNodeRemover(this, s));
	}
	protected void scheduleBasinExpand(String s)
	{
		SwingUtilities.invokeLater(new ExtraNodeRemover(this, s));
	}
	/**
	 * Unchecks every child of the run node named s. Clearing a child's children is queued, not
	 * done here, so this index loop walks a child list that does not change under it.
	 */
	protected void collapseBasinChildren(String s)
	{
		ExplorerNode explorernode = findPe3RunNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				explorernode1.setChecked(false);
				if(explorernode1.isAnyLeafType() && explorernode1.getChildCount() > 0)
				{
					NodeData nodedata = (NodeData)explorernode1.getUserObject();
					BasinRef basinref = nodedata.getRef();
					// Only leaf-type children that hold children at this moment get a clear
					// queued. It runs after this method returns.
					scheduleControlPairRemoval(s, basinref.getName());
				}
			}

		}
	}
	/**
	 * Both branches make the same call. Children of type M or any leaf type are refreshed; the
	 * others are left alone.
	 */
	protected void expandBasinChildren(String s)
	{
		ExplorerNode explorernode = findPe3RunNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				if(explorernode1.isTypeM())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isAnyLeafType())
					explorernode1.refreshChecked();
			}

		}
	}
	/**
	 * Refreshes the checked state of children of type Y, Z, B, A, W, X or any leaf type; every
	 * branch makes the same call.
	 */
	protected void expandBasinDeepChildren(String s)
	{
		ExplorerNode explorernode = findPe3OptTrialNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				if(explorernode1.isTypeY())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeZ())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeB())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeA())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeW())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeX())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isAnyLeafType())
					explorernode1.refreshChecked();
			}

		}
	}
	protected void scheduleControlUpdate(String s)
	{
		SwingUtilities.invokeLater(new SelectedChildrenUpdater(this, s));
	}
	protected void scheduleControlPairUpdate(String s, String s1)
	{
		SwingUtilities.invokeLater(new NestedChildRefresher(this, s, s1));
	}
	protected void scheduleControlRefresh(String s)
	{
		SwingUtilities.invokeLater(new ChildNodesClearer(this, s));
	}
	protected void scheduleControlPairRemoval(String s, String s1)
	{
		SwingUtilities.invokeLater(new ClearChildrenTask(this, s, s1));
	}
	/**
	 * Same pattern as collapseBasinChildren, but on the opt-trial node named s, and it queues
	 * scheduleGageUpdate for leaf children that hold children.
	 */
	protected void collapseControlChildren(String s)
	{
		ExplorerNode explorernode = findPe3OptTrialNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				explorernode1.setChecked(false);
				if(explorernode1.isAnyLeafType() && explorernode1.getChildCount() > 0)
				{
					NodeData nodedata = (NodeData)explorernode1.getUserObject();
					BasinRef basinref = nodedata.getRef();
					scheduleGageUpdate(s, basinref.getName());
				}
			}

		}
	}
	/**
	 * Same pattern on the forecast node named s; the queued work for each leaf child is
	 * scheduleNodePairUpdate.
	 */
	protected void expandSubbasinChildren(String s)
	{
		ExplorerNode explorernode = findPe3ForecastNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				explorernode1.setChecked(false);
				if(explorernode1.isAnyLeafType() && explorernode1.getChildCount() > 0)
				{
					NodeData nodedata = (NodeData)explorernode1.getUserObject();
					BasinRef basinref = nodedata.getRef();
					scheduleNodePairUpdate(s, basinref.getName());
				}
			}

		}
	}
	protected void selectSubbasinChildren(String s)
	{
		ExplorerNode explorernode = findPe3ForecastNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				if(explorernode1.isAnyLeafType())
					explorernode1.refreshChecked();
			}

		}
	}
	/**
	 * E2 children refresh their own checked state. D2 children are not refreshed themselves; their
	 * children are, through selectReachChildren with the D2 child's name.
	 */
	protected void expandReachChildren(String s)
	{
		ExplorerNode explorernode = findPe3DepthAreaNode(s);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				if(explorernode1.isTypeE2())
					explorernode1.refreshChecked();
				else
				if(explorernode1.isTypeD2())
				{
					NodeData nodedata = (NodeData)explorernode1.getUserObject();
					BasinRef basinref = nodedata.getRef();
					selectReachChildren(s, basinref.getName());
				}
			}

		}
	}
	/**
	 * Does nothing when the lookup of child s1 under depth-area node s returns null.
	 */
	protected void selectReachChildren(String s, String s1)
	{
		ExplorerNode explorernode = findDepthAreaChild(s, s1);
		if(explorernode != null)
		{
			int i = explorernode.getChildCount();
			for(int j = 0; j < i; j++)
			{
				ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(j);
				if(explorernode1.isAnyLeafType())
					explorernode1.refreshChecked();
			}

		}
	}
	protected void scheduleMetRefresh(String s)
	{
		SwingUtilities.invokeLater(new ClearTrialChildrenTask(this, s));
	}
	/**
	 * Unchecks children 0 to 5 of the opt-trial node. It expects at least six children, because
	 * getChildAt throws for an index past the end.
	 */
	protected void collapseFirstSixChildren(String s)
	{
		ExplorerNode explorernode = findPe3OptTrialNode(s);
		if(explorernode != null && explorernode.getChildCount() > 0)
		{
			ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(0);
			explorernode1.setChecked(false);
			ExplorerNode explorernode2 = (ExplorerNode)explorernode.getChildAt(1);
			explorernode2.setChecked(false);
			ExplorerNode explorernode5 = (ExplorerNode)explorernode.getChildAt(2);
			explorernode5.setChecked(false);
			ExplorerNode explorernode6 = (ExplorerNode)explorernode.getChildAt(3);
			explorernode6.setChecked(false);
			ExplorerNode explorernode7 = (ExplorerNode)explorernode.getChildAt(4);
			explorernode7.setChecked(false);
			ExplorerNode explorernode8 = (ExplorerNode)explorernode.getChildAt(5);
			explorernode8.setChecked(false);
		}
	}
	/**
	 * Only the first child is unchecked; a run node with no children is left as it is.
	 */
	protected void collapseFirstChild(String s)
	{
		ExplorerNode explorernode = findPe3RunNode(s);
		if(explorernode != null && explorernode.getChildCount() > 0)
		{
			ExplorerNode explorernode1 = (ExplorerNode)explorernode.getChildAt(0);
			explorernode1.setChecked(false);
		}
	}
	protected void scheduleGageUpdate(String s, String s1)
	{
		SwingUtilities.invokeLater(new ClearNamedChildrenTask(this, s, s1));
	}
	protected void scheduleTimeSeriesGageUpdate(String s, TimeSeriesGageType timeseriesgagetype)
	{
		SwingUtilities.invokeLater(new AddTimeSeriesGageTask(this, timeseriesgagetype, s));
	}
	/**
	 * The gage name is read now, on the calling thread, and handed to the task together with the
	 * gage.
	 */
	protected void scheduleDataUpdate(String s, TimeSeriesGage timeseriesgage)
	{
		String s1 = s;
		String s2 = timeseriesgage.getGageName();
		SwingUtilities.invokeLater(new ReplaceTimeSeriesNodeTask(this, timeseriesgage, s1, s2));
	}
	protected void scheduleTimeSeriesGageRefresh(String s, TimeSeriesGageType timeseriesgagetype)
	{
		SwingUtilities.invokeLater(new RemoveTimeSeriesGageTask(this, timeseriesgagetype, s));
	}
	protected void scheduleMetPairUpdate(String s, String s1)
	{
		String s2 = s;
		String s3 = s1;
		// The meteorology manager is taken at call time, not when the task runs.
		MeteorologyManager meteorologymanager = project.met();
		SwingUtilities.invokeLater(new AddEntryUnderMethodTask(this, meteorologymanager, s2, s3));
	}
	protected void scheduleMetPairRefresh(String s, String s1)
	{
		SwingUtilities.invokeLater(new RemoveNodeTask2(this, s, s1));
	}
	/**
	 * Queues nothing when the project has no meteorology manager. The three methods and the
	 * manager's name are read now, so the task gets them as they were at call time.
	 */
	protected void scheduleEvapotranspirationUpdate(String s)
	{
		MeteorologyManager meteorologymanager = project.met();
		if(meteorologymanager != null)
		{
			PrecipMethod precipmethod = meteorologymanager.getPrecipMethod();
			EvapotransMethod evapotransmethod = meteorologymanager.getEvapMethod();
			SnowMethod snowmethod = meteorologymanager.getSnowMethod();
			String s1 = meteorologymanager.name();
			SwingUtilities.invokeLater(new AddMetStationTask(this, s1, s, precipmethod, evapotransmethod, snowmethod));
		}
	}
	protected void scheduleMetNameUpdate(String s, String s1)
	{
		SwingUtilities.invokeLater(new RemoveNamedChildTask(this, s, s1));
	}
	protected void schedulePairedDataUpdate(String s, PairedDataType paireddatatype)
	{
		SwingUtilities.invokeLater(new AddPairedDataNodeTask(this, paireddatatype, s));
	}
	protected void schedulePairedDataPairUpdate(String s, String s1, PairedDataType paireddatatype)
	{
		SwingUtilities.invokeLater(new ReplacePairedDataNodeTask(this, paireddatatype, s, s1));
	}
	protected void schedulePairedDataRefresh(String s, PairedDataType paireddatatype)
	{
		SwingUtilities.invokeLater(new RefreshPairedDataNodeTask(this, paireddatatype, s));
	}
	protected void scheduleParameterGridUpdate(String s, ParameterGridType parametergridtype)
	{
		SwingUtilities.invokeLater(new UpdateGridNodeTask(this, parametergridtype, s));
	}
	protected void scheduleParameterGridPairUpdate(String s, String s1, ParameterGridType parametergridtype)
	{
		SwingUtilities.invokeLater(new UpdateGridPairNodeTask(this, parametergridtype, s, s1));
	}
	protected void scheduleParameterGridRefresh(String s, ParameterGridType parametergridtype)
	{
		SwingUtilities.invokeLater(new RemoveGridNodeTask(this, parametergridtype, s));
	}
	/**
	 * Adds a folder node named s of type nodetype under node, with one TIME_SERIES node per gage
	 * in name order. The folder is created on the first gage, so an empty list adds nothing. Only
	 * the names come from list; each gage is fetched again from the manager by name and type.
	 */
	protected void addTimeSeriesGageNodes(List list, TimeSeriesGageType timeseriesgagetype, NodeType nodetype, String s, ProjectListTreeNode node)
	{
		int i = list.size();
		DataStore gageStore = DataManager.getTimeSeriesGageManager();
		ProjectListTreeNode node1 = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector vector = new Vector();
			for(int k = 0; k < i; k++)
				vector.add(((TimeSeriesGage)list.get(k)).getGageName());

			Collections.sort(vector, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(node1 == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(s);
					node1 = new ProjectListTreeNode(new NodeData(nodetype, bf));
					model.insertNodeInto(node1, node, node.getChildCount());
				}
				TimeSeriesGage g = gageStore.getGage((String)vector.elementAt(j), timeseriesgagetype);
				BasinRef basinref = new BasinRef();
				basinref.setName(g.getGageName());
				basinref.setDescription(g.getDescription());
				basinref.setFileName(g.getDssFileName());
				ProjectListTreeNode node2 = new ProjectListTreeNode(new NodeData(NodeType.TIME_SERIES, basinref));
				model.insertNodeInto(node2, node1, node1.getChildCount());
				// Gages that have intervals get one child per interval; the others get no children
				// here.
				if(g.getIntervals().size() > 0)
				{
					addDataChildNodes(g, node2);
				} else
				{
					// No intervals yet: set a default one-day time window
					HecTime hectime = new HecTime("01 jan 2000", "00:00");
					HecTime hectime1 = new HecTime("01 jan 2000", "24:00");
					// The window is written to the manager only; no TIME_WINDOW node is added for
					// it in this pass.
					DataManager.getTimeSeriesGageManager().setGageWindow(g.getGageName(), timeseriesgagetype, hectime, hectime1);
				}

			}

		}
	}
	/**
	 * Adds one TIME_WINDOW child per interval, in TimeWindowComparator order. Sorting a separate
	 * list leaves the gage's own interval list in its order. Each node is named by the window's
	 * display string and holds a snapshot of the window.
	 */
	protected void addDataChildNodes(TimeSeriesGage timeseriesgage, ProjectListTreeNode node)
	{
		List list = timeseriesgage.getIntervals();
		int i = list.size();
		ArrayList arraylist = new ArrayList(i);
		arraylist.addAll(list);
		Collections.sort(arraylist, new TimeWindowComparator());
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		for(int j = 0; j < i; j++)
		{
			TimeWindow timewindow = (TimeWindow)arraylist.get(j);
			BasinRef basinref = new BasinRef();
			basinref.setName(timewindow.toDisplayString());
			basinref.setTimeWindow(timewindow.snapshot());
			ProjectListTreeNode node1 = new ProjectListTreeNode(new NodeData(NodeType.TIME_WINDOW, basinref));
			model.insertNodeInto(node1, node, node.getChildCount());
		}

	}
	/**
	 * Same layout as the gage folder. The folder is made on the first entry, entries go in name
	 * order, and each is fetched again from the paired-data manager by name and type.
	 */
	protected void addPairedDataNodes(List list, PairedDataType paireddatatype, NodeType nodetype, String s, ProjectListTreeNode node)
	{
		int i = list.size();
		PairedDataStore pairedDataStore = DataManager.getPairedDataManager();
		ProjectListTreeNode node1 = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector vector = new Vector();
			for(int k = 0; k < i; k++)
				vector.add(((DataSource)list.get(k)).getName());

			Collections.sort(vector, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(node1 == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(s);
					node1 = new ProjectListTreeNode(new NodeData(nodetype, bf));
					model.insertNodeInto(node1, node, node.getChildCount());
				}
				DataSource source = pairedDataStore.findPairedData((String)vector.elementAt(j), paireddatatype);
				BasinRef basinref = new BasinRef();
				basinref.setName(source.getName());
				// The node description is set to the DSS file name.
				basinref.setDescription(source.getDssFileName());
				ProjectListTreeNode node2 = new ProjectListTreeNode(new NodeData(NodeType.PAIRED_DATA, basinref));
				model.insertNodeInto(node2, node1, node1.getChildCount());
			}

		}
	}
	/**
	 * Same layout for parameter grids. Each grid is fetched again by name and type, and its node
	 * carries only the grid name.
	 */
	protected void addParameterGridNodes(List list, ParameterGridType parametergridtype, NodeType nodetype, String s, ProjectListTreeNode node)
	{
		int i = list.size();
		ParameterGridObserver gridManager = DataManager.getParameterGridManager();
		ProjectListTreeNode node1 = null;
		ProjectTreeModel model = (ProjectTreeModel)projectTree.getModel();
		if(list.size() > 0)
		{
			Vector vector = new Vector();
			for(int k = 0; k < i; k++)
				vector.add(((ParameterGrid)list.get(k)).getName());

			Collections.sort(vector, DataSettings.stringComparator());
			for(int j = 0; j < i; j++)
			{
				if(node1 == null)
				{
					BasinRef bf = new BasinRef();
					bf.setName(s);
					node1 = new ProjectListTreeNode(new NodeData(nodetype, bf));
					model.insertNodeInto(node1, node, node.getChildCount());
				}
				ParameterGrid grid = gridManager.findParameterGrid((String)vector.elementAt(j), parametergridtype);
				BasinRef basinref = new BasinRef();
				basinref.setName(grid.getName());
				ProjectListTreeNode node2 = new ProjectListTreeNode(new NodeData(NodeType.PARAMETER_GRID, basinref));
				model.insertNodeInto(node2, node1, node1.getChildCount());
			}

		}
	}
}
