/*
 * Builds the main window of the editor and routes user actions on opened files to the tree and the
 * desktop of forms. buildControls lays out a file tree and a time-window panel on the left and a
 * scrollable desktop of forms on the right. Opening a file adds a top-level tree node, records the
 * file in a most-recent-first list that is rebuilt into the File menu and written to the
 * properties, and may show its form. Save, close and reload calls go to the desktop pane.
 * buildControls must run before loadProperties, and m_fileMenu must be set before the recent-file
 * menu is built.
 */
package hec.webedit.client;

import hec.webedit.form.FormReader;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.swing.AKDockLayout;
import rma.swing.FlatPanelButton;
import rma.swing.RmaJFrame;
import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaMutableTreeNode;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAFilenameFilter;

/**
 * Subclasses must supply buildToolbar; buildComponentToolbar defaults to null, which adds no
 * second toolbar.
 */
public abstract class WebEditBaseFrame
  extends RmaJFrame
  implements IWebEditFrame, IWebEditNodeActions
{
  protected static boolean loadAll = false;

  static protected final MessageFormat m_titleFormat = 
    new MessageFormat("WebEdit - {0}");

  /**
   * Marked transient so that it is left out when the frame, a Serializable Swing component, is
   * serialized.
   */
  transient protected FormReader m_reader = new FormReader();

  /**
   * Set to the user's home directory by the constructor, then to the parent directory of each
   * opened file; it can become null, and actionOpenFile then keeps the chooser's default
   * directory.
   */
  transient protected File m_startingDir;
  
  /**
   * Cap on m_quickFileOpenActions, enforced only when a file is opened through
   * updateQuickEditOpenActions.
   */
  protected final static int MAX_QUICK_OPEN_FILES = 5;
  
  /**
   * Holds QuickFileOpenAction entries with the most recent first; every reader skips null entries.
   */
  protected List m_quickFileOpenActions = new ArrayList();

  /**
   * Number of File menu items that stay above the recent-file entries; every item at or past this
   * index is removed when the menu is rebuilt, so the default of 0 clears the whole menu.
   */
  protected int m_quickFileOpenStartPos = 0;

  protected JMenu m_fileMenu;

  /**
   * Replaced by loadProperties and handed to each form panel built in addForm.
   */
  protected Map m_controlCharMap = new HashMap();
  
  protected WebEditDesktopPane m_desktopPane;

  protected FlatPanelButton m_undoButton;
  
  protected JTree m_browserTree;

  protected RmaTreeModel m_treeModel;

  protected JScrollPane m_treeScrollPane;

  protected JSplitPane m_leftHorizontalSplitPane;

  protected JSplitPane m_verticalSplitPane;

  protected JCheckBoxMenuItem m_timeWindowMenuItem;

  protected JCheckBoxMenuItem m_treeVisibleMenuItem;

  protected WebEditTimeWindowPanel m_timeWindowPanel;

  protected JScrollPane m_desktopScrollPane;

  /**
   * constructor
   */
  public WebEditBaseFrame()
  {
    // If user.home is missing or empty, m_startingDir stays null.
    String user = System.getProperty("user.home");
    if (user != null && user.length() > 0)
    {
      m_startingDir = new File(user);
    }
  }

  /**
   * Called to build toolbar.
   * Toolbar is not added to the window yet.
   */
  protected JToolBar buildComponentToolbar()
  {
    return null;
  }

  /**
   * Called to build toolbar.
   * Toolbar is not added to the window yet.
   */
  abstract protected JToolBar buildToolbar();

  /**
   * Build the controls window
   */
  protected void buildControls()
  {
    getContentPane().setLayout(new AKDockLayout());

    // create the report browser window
    m_desktopPane = new WebEditDesktopPane(this);

    // add a toolbar
    JToolBar toolbar = buildToolbar();
    // A null toolbar is simply not added.
    if (toolbar != null)
    {
      getContentPane().add(toolbar, BorderLayout.NORTH);
    }
    
    JToolBar toolbar2 = buildComponentToolbar();
   
    if (toolbar2 != null)
    {
      getContentPane().add(toolbar2, BorderLayout.EAST);
    }
    
    m_treeModel = new RmaTreeModel();
    RmaMutableTreeNode root = (RmaMutableTreeNode) m_treeModel.getRoot();
    m_browserTree = new RmaJTree(m_treeModel);
    m_browserTree.setEditable(true);
    // An edit that is interrupted, for example by a selection change, is committed rather than
    // cancelled.
    m_browserTree.setInvokesStopCellEditing(true);

    // Single selection lets actionCloseFile and actionReloadData act on exactly one path.
    m_browserTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    BrowserTreeSelectionListener treeListener = new BrowserTreeSelectionListener(this);
    m_browserTree.addTreeSelectionListener(treeListener);
    TreeMouseHandler treeHandler = new TreeMouseHandler(this);
    m_browserTree.addMouseListener(treeHandler);
    // With the root hidden, each opened file appears as a top-level node.
    m_browserTree.setRootVisible(false);
    // ENTER triggers TreeEnterAction only while the tree itself has focus.
    m_browserTree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke("ENTER"), "enter");
    m_browserTree.getActionMap().put("enter", new TreeEnterAction(this));

    m_treeScrollPane = new JScrollPane(m_browserTree);
   
    m_timeWindowPanel = new WebEditTimeWindowPanel();
    // Time-window changes are delivered straight to the desktop pane, which must already exist
    // here.
    m_timeWindowPanel.addTimeWindowListener(m_desktopPane);
   
    // the report browser lives in a scroll-pane
    m_desktopScrollPane = new JScrollPane();
    m_desktopScrollPane.getViewport().add(m_desktopPane);

    // create the horizontal split pane
    m_leftHorizontalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
      m_treeScrollPane, m_timeWindowPanel);
    m_verticalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
      m_leftHorizontalSplitPane, m_desktopScrollPane);
 
    getContentPane().add(m_verticalSplitPane, BorderLayout.CENTER);

    // All extra height goes to the tree, and the divider starts at the bottom, which hides the
    // time-window panel; resetToPreferredSizes at the end then repositions both dividers from the
    // children's preferred sizes.
    m_leftHorizontalSplitPane.setResizeWeight(1.);
    m_leftHorizontalSplitPane.setDividerLocation(1.);

    // Weight 0 gives all extra width to the desktop, so the tree column keeps its size when the
    // frame grows.
    m_verticalSplitPane.setResizeWeight(0.);
    m_verticalSplitPane.setDividerLocation(1.);

    addComponentListener(new BaseFrameResizeListener(this));

    // Keeps focus from stopping on the scroll pane and the panel, so keyboard focus reaches the
    // tree and the forms.
    m_treeScrollPane.setFocusable(false);
    m_timeWindowPanel.setFocusable(false);
    m_verticalSplitPane.setOneTouchExpandable(true);
    m_leftHorizontalSplitPane.resetToPreferredSizes();
    m_verticalSplitPane.resetToPreferredSizes();
  }

  
  /**
   * creates file open actions based on list of recently used files
   */
  protected void buildQuickFileOpenActions()
  {
    QuickFileOpenAction fileAction;
    // remove items from menu
    while (m_fileMenu.getPopupMenu().getComponentCount() > m_quickFileOpenStartPos)
    {
      m_fileMenu.remove(m_fileMenu.getPopupMenu().getComponentCount() - 1);
    }
    // With no recent files, no separator is added.
    if (m_quickFileOpenActions.size() == 0)
    {
      return;
    }
    m_fileMenu.addSeparator();
    // Numbering counts only non-null entries, so the labels run 1, 2, 3 without gaps; with at most
    // 5 entries, Character.forDigit always yields a digit mnemonic.
    int menuNumber = 1;
    for (int i = 0; i < m_quickFileOpenActions.size(); ++i)
    {
      fileAction = (QuickFileOpenAction)m_quickFileOpenActions.get(i);
      if (fileAction == null)
      {
        continue;
      }
      JMenuItem menuItem = new JMenuItem(fileAction);
      menuItem.setText(menuNumber + " " + menuItem.getText());
      menuItem.setMnemonic(Character.forDigit(menuNumber, 10));
      // The tooltip shows the full path, while the label shows the action's own text.
      menuItem.setToolTipText(fileAction.getFile().getPath());
      m_fileMenu.add(menuItem);
      ++menuNumber;
    }
  }

  /**
   * Keep track of 5 recently opened files.
   */
  protected void updateQuickEditOpenActions(QuickFileOpenAction fileAction)
  {
    QuickFileOpenAction existFileAction = null;
    // A null action leaves the list unchanged.
    if (fileAction == null)
    {
      return;
    }
    for (int i = 0; i < m_quickFileOpenActions.size(); ++i)
    {
      String path = fileAction.getFile().getPath();
      existFileAction = (QuickFileOpenAction)m_quickFileOpenActions.get(i);
      if (existFileAction == null)
      {
        continue;
      }
      // Every entry with the same path is removed, and i is stepped back so the element that
      // shifts into slot i is still checked.
      if (path.equals(existFileAction.getFile().getPath()))
      {
        m_quickFileOpenActions.remove(existFileAction);
        --i;
      }
    }
    // Dropping the last (oldest) entry when 5 are present makes room, so the list holds 5 after
    // the insert at the front.
    if (m_quickFileOpenActions.size() >= MAX_QUICK_OPEN_FILES)
    {
      m_quickFileOpenActions.remove(m_quickFileOpenActions.size() - 1);
    }
    m_quickFileOpenActions.add(0, fileAction);
  }

  /**
   * Read the control characters and the recently opened files from the properties
   */
  protected void loadProperties()
  {
    WebEditProperties props = WebEditProperties.getWebEditProperties();
    
    // The map is replaced, not merged.
    m_controlCharMap = props.getControlCharacters();
    
    List<File> fileList = props.getWebEditFileList();
    
    // Entries are appended after any already in the list, in the stored order, without applying
    // MAX_QUICK_OPEN_FILES.
    for (int i = 0; fileList != null && i < fileList.size(); ++i)
    {
      File file = fileList.get(i);
      m_quickFileOpenActions.add(new QuickFileOpenAction(this, file));
    }
        
    // Needs m_timeWindowPanel, which is created only in buildControls.
    m_timeWindowPanel.fillForm();
  }

  @Override
  public void updateLayout()
  {
    // With the tree hidden and the time window shown, leftVisible is true and bothVisible is
    // false, so the left divider is disabled while the left column stays visible.
    boolean leftVisible = m_timeWindowPanel.isVisible() || m_treeScrollPane.isVisible();
    
    boolean bothVisible = m_timeWindowPanel.isVisible() && m_treeScrollPane.isVisible();
    
    m_leftHorizontalSplitPane.setEnabled(bothVisible);
    
    if (m_timeWindowPanel.isVisible())
    {
      m_leftHorizontalSplitPane.resetToPreferredSizes();
    }
    else
    {
      // With the time window hidden, the divider is pushed to the bottom so the tree fills the
      // column.
      m_leftHorizontalSplitPane.setDividerLocation(1.0);
    }
    
    if (leftVisible)
    {
      m_leftHorizontalSplitPane.setVisible(true);
      m_verticalSplitPane.resetToPreferredSizes();
    }
    else
    {
      m_leftHorizontalSplitPane.setVisible(false);
      // With both left components hidden, the whole column is hidden and the desktop takes the
      // full width.
      m_verticalSplitPane.setDividerLocation(0.0);
    }
    
    // Forces the content pane to lay out again and redraw after the visibility changes above.
    getContentPane().invalidate();
    getContentPane().validate();
    getContentPane().repaint();
    
  }

  /**
   * Get the start date from the time window panel
   */
  protected Date getStartDate()
  {
    return m_timeWindowPanel.getStartDate();
  }

  /**
   * Get the end date from the time window panel
   */
  protected Date getEndDate()
  {
    return m_timeWindowPanel.getEndDate();
  }

  /**
   * Save the recently opened files to the properties file
   */
  protected void saveProperties()
  {
    WebEditProperties props = WebEditProperties.getWebEditProperties();
    QuickFileOpenAction fileAction;
    // Writes keys WebEditFile0, WebEditFile1 and so on, most recent first; the index i also counts
    // null entries, so keys can skip a number.
    for (int i = 0; i < m_quickFileOpenActions.size(); i++)
    {
      fileAction = (QuickFileOpenAction)m_quickFileOpenActions.get(i);
      if (fileAction == null)
      {
        continue;
      }
      String path = fileAction.getFile().getPath();
      props.put("WebEditFile" + i, path);
    }
    // Writes the properties out once, after all entries are put.
    props.store();
  }

  /**
   * close the file that contains the selected node
   */
  public void actionCloseFile()
  {
    TreePath selPath = m_browserTree.getSelectionPath();
    if (selPath == null)
    {
      return;
    }
    // The path runs from the root to the selected node, so selecting a node inside a file still
    // finds and closes the file node above it.
    Object[] nodes = selPath.getPath();
    
    for (int i = 0; i < nodes.length; ++i)
    {
      if (nodes[i] instanceof IWebEditFileNode)
      {
        ((IWebEditFileNode) nodes[i]).closeFile(this);
      }
    }
  }

  /**
   * reload the time series data of the selected node
   */
  public void actionReloadData()
  {
    TreePath selPath = m_browserTree.getSelectionPath();
    if (selPath == null)
    {
      return;
    }
    // Only the selected node itself is reloaded, and only if it is a WebEditNode.
    Object node = selPath.getLastPathComponent();
    if (node instanceof WebEditNode)
    {
      loadTimeSeriesData((WebEditNode) node);
    }
  }

  /**
   * close the currently selected tab
   */
  public void actionCloseCurrentForm()
  {
    m_desktopPane.removeSelectedWindow();
    // setFocus moves focus to the tree only when no form is left on the desktop.
    setFocus();
  }

  /**
   * make sure one of the components have focus
   */
  protected void setFocus()
  {
    if (m_desktopPane.getComponentCount() == 0)
    {
      m_browserTree.requestFocus();
    }
  }

  /**
   * Close form that is associated with this node
   */
  @Override
  public void closeForm(WebEditNode node)
  {
    m_desktopPane.closeForm(node);
    setFocus();
  }

  /**
   * Close all components
   */
  public void actionCloseAllForms()
  {
    m_desktopPane.removeAll();
    setFocus();
  }

  /**
   * get the directory used when opening files
   */
  @Override
  public File getStartingDirectory()
  {
    return m_startingDir;
  }

  public void actionOpenFile()
  {
    // choose a WebEdit or Dwindo file
    JFileChooser dlg = new JFileChooser();

    // The XML filter is offered, but the accept-all filter stays selected.
    dlg.addChoosableFileFilter(new RMAFilenameFilter("xml", "XML File (*.xml)"));
    dlg.setFileFilter(dlg.getAcceptAllFileFilter());

    if (m_startingDir != null)
    {
      dlg.setCurrentDirectory(m_startingDir);
    }
    int result = dlg.showOpenDialog(this);
    // Only cancel returns here; any other result is checked below through the selected file.
    if (result == JFileChooser.CANCEL_OPTION)
    {
      return;
    }

    File file = null;
    if ((file = dlg.getSelectedFile()) == null || file.isDirectory())
    {
      return;
    }

    openFile(file);
  }

  /**
   * Opens a WebEdit or Dwindo file.
   */
  @Override
  public void openFile(File file)
  {
    // For a bare relative name getParentFile returns null, which clears m_startingDir.
    m_startingDir = file.getParentFile(); // remember the working directory
    // The ".xml" suffix in any letter case, ".XML" included, is treated as a WebEdit file;
    // everything else is read as a Dwindo file.
    if (file.getPath().toLowerCase().endsWith(".xml"))
    {
      openXmlFile(file);
    }
    else
    {
      openDwindoFile(file);
    }
    m_browserTree.requestFocus();
  }

  /**
   * Search the tree to see if a tree-node exists for this key
   * 
   * @return null if not found
   */
  protected WebEditNode findNode(Object key)
  {
    // Only top-level children are searched, and their keys are compared with equals; the callers
    // pass the File, so the same file reached through a differently written path does not match.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_treeModel.getRoot();
    WebEditNode node = null;
    
    for (int i = 0; i < root.getChildCount(); i++)
    {
      node = (WebEditNode) root.getChildAt(i);
      if (node.getKey().equals(key))
      {
        return node;
      }
    }
    return null;
  }

  /**
   * Opens a Dwindo file.
   */
  protected void openDwindoFile(File dwindoFile)
  {
    // A file that is already open is selected and expanded instead of being read twice.
    DWindoFileNode node = (DWindoFileNode) findNode(dwindoFile);
    
    if (node != null)
    {
      selectNodeInTree(node, true);
      return;
    }
    DWindoFileNode fileNode = new DWindoFileNode(m_treeModel, dwindoFile);
    try
    {
      setCursor(Cursor.WAIT_CURSOR);
      fileNode.read();
      // add the file to our list
      updateQuickEditOpenActions(new QuickFileOpenAction(this, dwindoFile));
      buildQuickFileOpenActions();
      saveProperties();
    }
    catch (FileNotFoundException fnfe)
    {
      JOptionPane
          .showMessageDialog(this, fnfe.getMessage(), "File Not Found", JOptionPane.ERROR_MESSAGE);
      return;
    }
    catch (IOException e)
    {
      JOptionPane
          .showMessageDialog(this, e.getMessage(), "Error reading File", JOptionPane.ERROR_MESSAGE);
      return;
    }
    finally
    {
      setCursor(Cursor.DEFAULT_CURSOR);
    }
    // The node is inserted only after a successful read, so a file that could not be read gets no
    // tree entry and can be opened again.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)m_treeModel.getRoot();
    // New file nodes are appended after all existing top-level nodes.
    m_treeModel.insertNodeInto(fileNode, root, root.getChildCount());
    selectNodeInTree(fileNode, true);
  }

  protected void showTreePopupMenu(Point mousePt)
  {
    // Uses the node under the mouse, not the current selection; a missing or empty popup shows
    // nothing.
    TreePath selPath = m_browserTree.getPathForLocation(mousePt.x, mousePt.y);
    if (selPath == null)
    {
      return;
    }
    Object node = selPath.getLastPathComponent();
    if (!(node instanceof WebEditNode))
    {
      return;
    }
    JPopupMenu popup = ((WebEditNode) node).getPopupMenu(this);
    if (popup != null && popup.getComponentCount() > 0)
    {
      popup.show(m_browserTree, mousePt.x, mousePt.y);
    }
  }

  protected void addForm(Point mousePt)
  {
    TreePath selPath = m_browserTree.getPathForLocation(mousePt.x, mousePt.y);
    if (selPath == null)
    {
      return;
    }
    Object node = selPath.getLastPathComponent();
    // Only file nodes can open a form from a mouse gesture; other nodes are ignored.
    if (!(node instanceof FileWebEditNode))
    {
      return;
    }
    FileWebEditNode fileNode = (FileWebEditNode) node;
    try
    {
      setCursor(Cursor.WAIT_CURSOR);
      addForm(fileNode);
    }
    finally
    {
      setCursor(Cursor.DEFAULT_CURSOR);
    }
  }

  @Override
  public boolean isFormVisible(WebEditNode node)
  {
    return m_desktopPane.isFormVisible(node);
  }

  @Override
  public void addForm(FileWebEditNode fileNode)
  {
    // A form already on the desktop is not built a second time.
    if (m_desktopPane.isFormVisible(fileNode))
    {
      // the tab has already been loaded
      return;
    }
    selectNodeInTree(fileNode, false);
    try
    {
      // The panel is set up and loaded before it is added, so a FileNotFoundException from
      // buildPanel adds nothing and only shows the message.
      WebEditComponentPanel component = fileNode.buildPanel();
      component.updateControlCharacters(m_controlCharMap);
      
      component.setTimeWindow(getStartDate(), getEndDate());
 
      component.loadTimeSeriesData();
       
      m_desktopPane.addForm(fileNode, component);
    }
    catch (FileNotFoundException e)
    {
      JOptionPane
          .showMessageDialog(this, e.getMessage(), "File Not Found", JOptionPane.ERROR_MESSAGE);
    }
  }

  @Override
  public void selectNodeInTree(WebEditNode node, boolean expand)
  {
    // getPath returns the nodes from the root down to this node, which is the form TreePath needs.
    TreePath selPath = new TreePath(node.getPath());
    m_browserTree.scrollPathToVisible(selPath);
    m_browserTree.setSelectionPath(selPath);
    
    if (expand)
    {
      m_browserTree.expandPath(selPath);
    }
  }

  @Override
  public void loadTimeSeriesData(WebEditNode node)
  {
    m_desktopPane.loadTimeSeriesData(node);
  }

  /**
   * Opens a WebEdit file.
   */
  public void openXmlFile(File xmlFile)
  {
    // Unlike openDwindoFile, nothing is read here; the recent-file list is updated first, the node
    // is inserted, and addForm builds the panel, so a file that fails to load still keeps its tree
    // node.
    XmlFileNode fileNode = null;
    
    XmlFileNode node = (XmlFileNode) findNode(xmlFile);
    
    if (node != null)
    {
      selectNodeInTree(node, true);
      return;
    }
    fileNode = new XmlFileNode(m_treeModel, xmlFile);
    try
    {
      setCursor(Cursor.WAIT_CURSOR);
      
      // add the file to our list
      updateQuickEditOpenActions(new QuickFileOpenAction(this, xmlFile));
      buildQuickFileOpenActions();
      saveProperties();
    }  
    finally
    {
      setCursor(Cursor.DEFAULT_CURSOR);
    }
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_treeModel.getRoot();
    m_treeModel.insertNodeInto(fileNode, root, root.getChildCount());
    // The new node is selected but not expanded by addForm.
    addForm(fileNode);
  }
       
  /**
   * Save the data of the current form
   */
  public void actionSave()
  {
    m_desktopPane.saveCurrent();
  }

  /**
   * Save the data from all open forms
   */
  public void actionSaveAll()
  {
    m_desktopPane.saveAll();
  }

  /**
   * Save form for node
   */
  @Override
  public void saveForm(WebEditNode node)
  {
    m_desktopPane.saveForm(node);
  }

  /**
   * accessor for the desktop pane holding the forms
   */
  public WebEditDesktopPane getDesktopPane()
  {
    return m_desktopPane;
  }
}
