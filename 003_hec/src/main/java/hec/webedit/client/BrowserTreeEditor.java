/*
 * Shows a plot's data sources as a tree under a "Data Browser" root and keeps the plot's data list
 * in step with that tree. setObject takes a WebEditPlot and builds nodes from its data list: DBI
 * columns are gathered onto one DBI node, local DSS tables are grouped into one node per file, and
 * remote DSS tables get no node. Once the listener is attached, any model event calls dataChanged,
 * which rebuilds the plot's list from the top-level nodes, appends the remote DSS tables again and
 * redraws the plot. setObject must run before any tree change, because dataChanged and
 * addLocalDssFile both use the plot. The static methods at the end let the listener classes reach
 * the private actions.
 */
package hec.webedit.client;

import hec.webedit.client.browser.BrowserNode;
import hec.webedit.client.browser.DataNode;
import hec.webedit.client.browser.DbiNode;
import hec.webedit.client.browser.LocalDssNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAFilenameFilter;

public class BrowserTreeEditor extends JPanel implements WebEditCustomizer, TreeModelListener {

  ////////////////////////////////////////////////////////////////////////////
  // private members                                                        //
  ////////////////////////////////////////////////////////////////////////////

  protected PropertyChangeSupport support = new PropertyChangeSupport(this);
  private RmaJTree browserTree;
  private RmaTreeModel treeModel;
  private RmaMutableTreeNode treeRoot;
  private JScrollPane scrollPane;
  /**
   * Null until setObject is called.
   */
  private WebEditPlot plot;

  ////////////////////////////////////////////////////////////////////////////
  // constructor                                                            //
  ////////////////////////////////////////////////////////////////////////////

  public BrowserTreeEditor() {
    buildLayout();
    browserTree.addMouseListener(new BrowserTreeEditorMouseListener(this));
    browserTree.expandAll(true);
    // The listener is attached only after the tree is built, so creating the root does not call
    // dataChanged while there is no plot yet.
    treeModel.addTreeModelListener(this);
  }

  ////////////////////////////////////////////////////////////////////////////
  // buildLayout                                                            //
  ////////////////////////////////////////////////////////////////////////////

  private void buildLayout() {
    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    
    treeModel = new RmaTreeModel();
    // The model's own root node serves as the tree root; only its label is set here.
    treeRoot = (RmaMutableTreeNode) treeModel.getRoot();
    treeRoot.setUserObject("Data Browser");
    browserTree = new RmaJTree(treeModel);
    browserTree.setShowsRootHandles(true);
    scrollPane = new JScrollPane(browserTree);
    this.add(scrollPane, gbc);
  }
  /////////////////////////////////////////////////////////////////////////////
  // hasDbiNode                                                              //
  /////////////////////////////////////////////////////////////////////////////
  
  private boolean hasDbiNode()
  {
    // Only direct children of the root are checked. Each child is cast to BrowserNode, so a root
    // child of any other type would throw here.
    for(int i = 0; i < treeRoot.getChildCount(); i++) {
      BrowserNode btNode = (BrowserNode)treeRoot.getChildAt(i);
      if(btNode instanceof DbiNode)
        return true;
    }
    return false;
  }

  /////////////////////////////////////////////////////////////////////////////
  // findDbiNode                                                             //
  /////////////////////////////////////////////////////////////////////////////
  
  private DbiNode findDbiNode()
  {
    // Returns the first DBI child of the root, or null if there is none.
    for(int i = 0; i < treeRoot.getChildCount(); i++) {
      BrowserNode btNode = (BrowserNode)treeRoot.getChildAt(i);
      if(btNode instanceof DbiNode)
        return (DbiNode)btNode;
    }
    return null;
  }

  /////////////////////////////////////////////////////////////////////////////
  // showPopupMenu                                                           //
  /////////////////////////////////////////////////////////////////////////////
  
  private void showPopupMenu(MouseEvent me)
  {
    JPopupMenu popupMenu = null;
    // A path count above 1 means the click hit a node below the root. Clicks on the root or on
    // empty space fall to the else branch.
    TreePath path = browserTree.getPathForLocation(me.getX(), me.getY());
    if(path != null && path.getPathCount() > 1) {
      // A hit on a node that is not a BrowserTreeNode leaves the menu null, and nothing is shown.
      if(path.getLastPathComponent() instanceof BrowserTreeNode)
        popupMenu = ((BrowserTreeNode)path.getLastPathComponent()).getPopupMenu(this);
    }
    else {
      popupMenu = new JPopupMenu();
      // "Add DBI Data" is offered only while the root has no DBI node, so at most one such node is
      // added from this menu. "Add Local DSS Data" is always offered.
      if(!hasDbiNode()){
        JMenuItem addDbiDataMI = new JMenuItem("Add DBI Data");
        addDbiDataMI.addActionListener(new BrowserTreeActionListener(this));
        popupMenu.add(addDbiDataMI);
      }
      JMenuItem addDssFileMi = new JMenuItem("Add Local DSS Data");
      addDssFileMi.addActionListener(new BrowserTreeSecondaryListener(this));
      popupMenu.add(addDssFileMi);
    }
    // Also covers a node whose getPopupMenu returned null.
    if(popupMenu == null)
      return;
    popupMenu.show(browserTree, me.getX(), me.getY()); 
  }

  ////////////////////////////////////////////////////////////////////////////
  // treeNodesChanged                                                       //
  ////////////////////////////////////////////////////////////////////////////

  public void treeNodesChanged(TreeModelEvent tme) {
	  // All four model events lead to the same full rebuild of the plot's data list, whatever part
	  // of the tree changed.
	  dataChanged();
  }

  ////////////////////////////////////////////////////////////////////////////
  // treeNodesInserted                                                      //
  ////////////////////////////////////////////////////////////////////////////

  public void treeNodesInserted(TreeModelEvent tme) {
	  dataChanged();
  }

  ////////////////////////////////////////////////////////////////////////////
  // treeNodesRemoved                                                       //
  ////////////////////////////////////////////////////////////////////////////

  public void treeNodesRemoved(TreeModelEvent tme) {
	  dataChanged();
  }

  ////////////////////////////////////////////////////////////////////////////
  // treeStructureChanged                                                   //
  ////////////////////////////////////////////////////////////////////////////

  public void treeStructureChanged(TreeModelEvent tme) {
	  dataChanged();
  }
  
  private void addLocalDssFile() {
	  JFileChooser chooser = new JFileChooser();
	  WebEditComponentPanel componentPanel = plot.getWebEditComponentPanel();
	  // The chooser starts in the component panel's parent directory, which needs the plot to have
	  // been set.
	  chooser.setCurrentDirectory(new File(componentPanel.getParentDir()));
	  chooser.addChoosableFileFilter(new RMAFilenameFilter("dss", "DSS File (*.dss)"));
    int res = chooser.showOpenDialog(this);
    // Only an explicit cancel returns here. Other results fall through to the check on the
    // selected file.
    if(res == JFileChooser.CANCEL_OPTION)
      return;
    File dssFile = null;
    // No file, or a directory, adds nothing.
    if( (dssFile = chooser.getSelectedFile()) == null || dssFile.isDirectory())
      return;
    LocalDssNode ldNode = new LocalDssNode(treeModel, dssFile, plot);
    // The new node goes after all existing children. Inserting through the model notifies model
    // listeners, so dataChanged runs and the plot picks up the file.
    treeModel.insertNodeInto(ldNode, treeRoot, treeModel.getChildCount(treeRoot));
  }

  private DataNode addDataNode()
  {
    DataNode dataNode = new DataNode(treeModel);
    // Data nodes are appended after all existing root children.
    treeModel.insertNodeInto(dataNode, treeRoot, treeModel.getChildCount(treeRoot));
    return dataNode;
  }
  
  private DbiNode addDbiNode()
  {
    DbiNode dbiNode = new DbiNode(treeModel);
    // The DBI node always goes at index 0, so its columns come first in the list built by
    // dataChanged.
    treeModel.insertNodeInto(dbiNode, treeRoot, 0);
    return dbiNode;
  }
  
  private LocalDssNode findLocalDssNode(File f)
  {
    for(int i = 0; i < treeRoot.getChildCount(); i++) {
      TreeNode node = treeRoot.getChildAt(i);
      if(node instanceof LocalDssNode) {
        LocalDssNode ldNode = (LocalDssNode )node;
        // File.equals compares path names, so the same file given once as a relative path and once
        // as an absolute path counts as two different files.
        if(ldNode.getDssFile().equals(f))
          return ldNode;
      }
    }
    return null;
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // setObject                                                              //
  ////////////////////////////////////////////////////////////////////////////
  
  public void setObject(Object o) {
    // The plot is stored before the tree is touched, because every later dataChanged reads it.
    plot = (WebEditPlot) o;
    List plotDataList = plot.getPlotDataList();
    try{
	    // The listener is removed while nodes are built. Otherwise each insert would call
	    // dataChanged and overwrite the plot's list while this loop is still reading it.
	    treeModel.removeTreeModelListener(this);
	    List dbiPlotData = new ArrayList();
	    for(int i = 0; i < plotDataList.size(); i++){
	      // DBI columns are only collected here; they are attached to a single node after the
	      // loop.
	      if(plotDataList.get(i) instanceof DbiColumnTableModel) {
	    	  dbiPlotData.add(plotDataList.get(i)); 
	      }
	      else if(plotDataList.get(i) instanceof RemoteDssDataTable) {
	    	  // DSS file columns get no tree node here
	      }
	      else if(plotDataList.get(i) instanceof DssDataTable) {
	    	  // This branch follows the remote DSS check, so a table that matches both types gets
	    	  // no node.
	    	  DssDataTable dsColumn = (DssDataTable) plotDataList.get(i);
	    	  String dssFileName = dsColumn.getDssFile();
	    	  File dssFile = new File(dssFileName);
	    	  String dssPath = dsColumn.getDssPath();
	    	  // One node is kept per file. For two tables from a.dss with paths P1 and P2, the
	    	  // first creates the node with P1 and the second adds P2 to it.
	    	  LocalDssNode lDssNode = findLocalDssNode(dssFile);
	    	  if(lDssNode == null) {
	    		  lDssNode = new LocalDssNode(treeModel, dssFile, dssPath, plot);
	    		  treeModel.insertNodeInto(lDssNode, treeRoot, treeModel.getChildCount(treeRoot));
	    	  }
	        else
	          lDssNode.addDssPath(dssPath);
	      }
	    }
	    // The existing DBI node is reused if one is present; otherwise a new one is added at index
	    // 0. The node is then given every DBI column found.
	    if(dbiPlotData.size() > 0) {
	      DbiNode dbiNode = findDbiNode();
	      if(dbiNode == null) 
	        dbiNode = addDbiNode();
	      dbiNode.setColumnDataList(dbiPlotData);
	    }
    }
    finally{
	    // The listener is restored even if building failed. dataChanged is not called here, so the
	    // plot's list stays as it was given.
	    treeModel.addTreeModelListener(this);
	    browserTree.expandAll(true);
    }
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // dataChanged                                                            //
  ////////////////////////////////////////////////////////////////////////////
  
  public void dataChanged() {
    // The plot list is rebuilt in tree order, each node filtered to the plot's start and end dates,
    // followed by the remote DSS columns that have no tree node, and replaces the plot's whole list.
    List list = new ArrayList();
    // collect the column data of every top-level node
    for(int i = 0; i < treeRoot.getChildCount(); i++) {
      // Each top-level node returns its columns limited to the plot's current start and end dates.
      // A null plot fails here.
      BrowserNode btNode = (BrowserNode)treeRoot.getChildAt(i);
      list.addAll(btNode.getColumnDataList(plot.getStartDate(), plot.getEndDate()));
    }
    List oldList = plot.getPlotDataList();
    // A null old list simply contributes no remote tables.
    for(int i = 0; oldList != null && i < oldList.size(); i++) {
      if(oldList.get(i) instanceof RemoteDssDataTable)
        list.add(oldList.get(i));
    }
    // The whole list is replaced and the plot rebuilt, so anything the tree no longer holds drops
    // out of the plot.
    plot.setPlotDataList(list);
    plot.buildPlot();
    browserTree.expandAll(true);
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // stopEditing                                                            //
  ////////////////////////////////////////////////////////////////////////////

  public void stopEditing() {
	  // Ending an edit forces one more full re-sync of the plot with the tree.
	  dataChanged();
  }
    
  ////////////////////////////////////////////////////////////////////////////
  // addPropertyChangeListener                                               //
  ////////////////////////////////////////////////////////////////////////////

  public void addPropertyChangeListener(PropertyChangeListener listener) {
    // Listeners are kept in support, which belongs to this panel.
    support.addPropertyChangeListener(listener);
  }

  ////////////////////////////////////////////////////////////////////////////
  // removePropertyChangeListener                                            //
  ////////////////////////////////////////////////////////////////////////////

  public void removePropertyChangeListener(PropertyChangeListener listener) {
    support.removePropertyChangeListener(listener);
  }

  ////////////////////////////////////////////////////////////////////////////
  // entry points for the listener classes                                  //
  ////////////////////////////////////////////////////////////////////////////

  static void showPopupMenuFor(BrowserTreeEditor editor, MouseEvent me) {
    // Package-level entry points used by the listener classes created in this editor.
    editor.showPopupMenu(me);
  }

  /**
   * The DBI node is inserted at index 0 of the root.
   */
  static DbiNode addDbiNodeTo(BrowserTreeEditor editor) {
    return editor.addDbiNode();
  }

  static void addLocalDssFileTo(BrowserTreeEditor editor) {
    editor.addLocalDssFile();
  }

	/** Adds a DBI node, for the editor's listeners. */
	static DbiNode addDbiNodeFor(BrowserTreeEditor o)
	{
		return o.addDbiNode();
	}

	/** Adds a local DSS file, for the editor's listeners. */
	static void addLocalDssFileFor(BrowserTreeEditor o)
	{
		o.addLocalDssFile();
	}
}
