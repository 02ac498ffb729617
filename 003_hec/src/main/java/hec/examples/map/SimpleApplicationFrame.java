/*
 * Builds the main window of the map example: a tabbed pane holding one SimpleModule above a
 * one-line message area, with File and View menus whose items are wired to listener objects that
 * each receive this frame. The frame also acts as the map application frame and user interface for
 * other code: it hands out the module and its map panel, and it shows status text in the message
 * line. The directory last used to add maps is kept in user preferences, read when the frame is
 * built and written after each selection that has a parent directory.
 */
package hec.examples.map;

import hec.appInterface.AppDaddy;
import hec.io.Identifier;
import hec.map.JLayerSelector;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.MapObjectFactory;
import hec.map.MapPanel;
import hec.map.appInterface.MapApplicationFrame;
import hec.map.appInterface.MapApplicationModule;
import hec.model.UserInterface;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import rma.swing.RmaInsets;
import rma.util.RMAFilenameFilter;

public class SimpleApplicationFrame extends JFrame
	implements MapApplicationFrame, UserInterface
{
	private SimpleModule _module;
	private JTabbedPane _tabbedPane;
	private JMenuItem _addMapMenu;
	private JCheckBoxMenuItem _addManagerMenu;
	private JMenuItem _exitMenu;
	private JMenuItem _layersMenuItem;
	private JTextArea _msgLine;
	private JLayerSelector _layerSelector;
	private SimpleManager _mgr;
  private String _lastDirectory;

	/**
	 * Controls are built before listeners are added because addListeners dereferences the menu
	 * items that buildMenus creates. The preference default is the field's current value, which is
	 * still null here, so with no stored directory the file chooser opens in its own default
	 * directory.
	 */
	public SimpleApplicationFrame()
	{
		super();
		buildControls();
		addListeners();
    _lastDirectory = Preferences.userNodeForPackage(this.getClass()).get(
      "LastDirectory", _lastDirectory);
	}
	protected void buildControls()
	{
		setTitle("Simple Map Example");
		getContentPane().setLayout(new GridBagLayout() );
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Row 0 holds the tabs, spanning two columns with weighty 1 so it takes all extra height;
		// the same constraints object is then reset for row 1, which works because GridBagLayout
		// stores a copy when a component is added.
		_tabbedPane = new JTabbedPane();
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 1.0; gridBagConstraints.weighty = 1.0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		add(_tabbedPane, gridBagConstraints);
		// The module must exist before buildMenus runs, since the import action is given the
		// module's map panel.
		_module = new SimpleModule(this);
		_tabbedPane.addTab("Map", _module);
		
		_msgLine = new JTextArea();
		_msgLine.setEditable(false);
		// The message line sits in row 1 with weighty 0, so it keeps its preferred height and only
		// stretches horizontally.
		gridBagConstraints.gridx = 0; gridBagConstraints.gridy = 1;
		gridBagConstraints.weightx = 1.0; gridBagConstraints.weighty = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = RmaInsets.INSETS5505;
		getContentPane().add(_msgLine, gridBagConstraints);
		
		buildMenus();
	}
	protected void buildMenus()
	{
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = new JMenu("File");
		menu.setMnemonic('F');
		menuBar.add(menu);
		ImportMapImagesAction importAction = new ImportMapImagesAction();
		importAction.setParentComponent(this);
		importAction.setRootDirctory("c:/temp");
		importAction.setMapsDirectory("c:/temp/maps");
		importAction.setMapPanel(_module.getMapPanel());
		menu.add(importAction);
		
		_addMapMenu = new JMenuItem("Add Map",KeyEvent.VK_A);
		menu.add(_addMapMenu);

		_addManagerMenu = new JCheckBoxMenuItem("Add Manager");
		_addManagerMenu.setMnemonic('M');
		menu.add(_addManagerMenu);
		
		_exitMenu = new JMenuItem("Exit",KeyEvent.VK_E);
		menu.add(_exitMenu);

		menu = new JMenu("View");
		menuBar.add(menu);
		
		_layersMenuItem = new JMenuItem("Layers");
		menu.add(_layersMenuItem);

		setJMenuBar(menuBar);
	}
	protected void addListeners()
	{
		_addMapMenu.addActionListener(new AddMapActionListener(this));
		_addManagerMenu.addActionListener(new ManagerActionListener(this));
		_exitMenu.addActionListener(new ExitActionListener(this));
		_layersMenuItem.addActionListener(new ViewLayersActionListener(this));
	}
	/**
	 * Toggling the check box adds or removes one SimpleManager instance, created on first use and
	 * then reused, so the map removed is the one that was added; the panel is repainted in either
	 * case.
	 */
	protected void addManagerAction()
	{
		if(_mgr == null)
			_mgr = new SimpleManager();
		if(_addManagerMenu.isSelected() )
			_module.addManagerMap(_mgr);
		else if(_mgr != null)
		{
			_module.removeManagerMap(_mgr);
		}
		_module.getMapPanel().paintMap();
	}
	protected boolean addMapAction()
	{
	  File[] files = null;
	  File file;
	  int i;
	  // The first filter accepts any of these extensions and is made the starting filter below,
	  // while the single-type filters and the accept-all filter stay selectable.
	  String extensions[] = {"dlg","dxf","shp","img","dem","asc","net","smrmp"};
	  RMAFilenameFilter filter = new RMAFilenameFilter(extensions,"All Maps");
	  JFileChooser fileChooser = new JFileChooser(_lastDirectory);
	  fileChooser.addChoosableFileFilter(filter);
	  fileChooser.addChoosableFileFilter(new RMAFilenameFilter("dlg","USGS DLG"));
	  fileChooser.addChoosableFileFilter(new RMAFilenameFilter("dxf","Autocad DXF"));
	 	fileChooser.addChoosableFileFilter(new RMAFilenameFilter("shp","Arc Shape"));
	  fileChooser.addChoosableFileFilter(new RMAFilenameFilter("img","Raster_Image"));
	 	fileChooser.addChoosableFileFilter(new RMAFilenameFilter("dem","USGS DEM"));
	  fileChooser.addChoosableFileFilter(new RMAFilenameFilter("asc","ArcInfo DEM"));
	  fileChooser.addChoosableFileFilter(new RMAFilenameFilter("net","ASCII NetTin"));
		fileChooser.addChoosableFileFilter(new RMAFilenameFilter("smrmp","SMRMP"));
	  
	  fileChooser.setMultiSelectionEnabled(true);
	  fileChooser.setAcceptAllFileFilterUsed(true);
	  fileChooser.setFileFilter(filter);
	  fileChooser.setDialogTitle("Add Map");
	  // A cancelled dialog ends the action, and so does the empty-selection test below when
	  // no file was chosen.
	  if(fileChooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
	  	return false;
	  files = fileChooser.getSelectedFiles();
	  if( (files == null) || (files.length == 0) )
	  	return false;
	  // All selected files come from one chooser directory, so the first file's parent is stored;
	  // getParent returns null for a path with no parent, and then no preference is written.
	  _lastDirectory = files[0].getParent();
	  if(_lastDirectory != null)
    {
    	Preferences.userNodeForPackage(this.getClass()).put("LastDirectory",
        _lastDirectory);
    }
    
	  for(i=0; i<files.length; ++i)
	  {
	  	file = files[i];
	  	// Each file is opened through the workspace, wrapped as a map identifier marked as shown,
	  	// and turned into a map object; a file for which the factory returns null is skipped
	  	// without a message.
	  	Identifier id = AppDaddy.getWorkspace().openFile(new Identifier(file.getPath()),false);
	  	MapIdentifier mapId = new MapIdentifier(id);
	  	mapId.setMapShown(true, null);
			MapObject mapObj = MapObjectFactory.newMapObject(AppDaddy.getWorkspace(),mapId);
			if(mapObj != null)
			{
				_module.getMapPanel().addMap(mapObj);
			}
	  }
	  // Extents are updated and the panel repainted once after the loop, and true is returned
	  // whenever files were chosen, even if none became a map.
	  _module.getMapPanel().updateExtents();
	  _module.getMapPanel().paintMap();	  
    return true;
	}
	protected void exitAction()
	{
		// Ends the JVM with status 0, the same outcome as closing the window under EXIT_ON_CLOSE.
		System.exit(0);
	}
	/************** MapApplicationFrame Interface *******************/
	
	public boolean addMap(Frame parent)
	{
		// The parent argument is not used; the chooser dialog is owned by this frame.
		return addMapAction();
	}
	public MapApplicationModule getCurrentModule()
	{
		return _module;
	}
	public MapPanel getMapPanel()
	{
		return _module.getMapPanel();
	}
	
	/************** UserInterface Interface *******************/
  public void computeComplete(){}
  /**
   * Of the UserInterface callbacks only printStatus has an effect; the rest are empty and
   * isCanceled always reports no cancellation.
   */
  public boolean isCanceled(){ return false;}
  public void printErrorMessage(String msg){}
  public void printMessage(String msg){}
  public void printStatus(String msg)
  {
  	// The whole text is replaced, so only the latest status is visible.
  	_msgLine.setText(msg);
  }
  public void printWarningMessage(String msg){}
  public void setProgress(int percentAmount){}

	public void viewLayersAction()
	{
	  // One layer selector is created on first use and cannot be closed from its window; later
	  // calls rebind it to the module's current map panel.
	  if(_layerSelector == null)
	  {
	    _layerSelector = new JLayerSelector(this,false,_module.getMapPanel());
	    _layerSelector.setSystemClosable(false);
	  }
	  else
	    _layerSelector.setMapPanel(_module.getMapPanel());
	  
	  // A hidden selector is shown, an iconified one is restored, and in every case it is brought
	  // to the front.
	  if(!_layerSelector.isVisible())
	    _layerSelector.setVisible(true);
	  else if(_layerSelector.getState() == Frame.ICONIFIED)
	    _layerSelector.setState(Frame.NORMAL);
	  
	  _layerSelector.toFront();
	}
}
