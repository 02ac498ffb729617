/*
 * Hosts a map canvas, with an optional tool panel on the west and two scrollbars, and keeps three
 * glyph lists: regular, manager and background. These lists are merged on demand into a cached
 * combined draw list, which MapPosition entries can reorder. Adding or removing maps builds glyphs
 * through MapGlyphFactory, clears that cache, fires MapGlyphListener events and usually repaints.
 * The scrollbars use a fixed 0..10000 range spread over the scale's region extents:
 * adjustmentValueChanged turns bar positions into a world origin and resetScrollbars does the
 * reverse, with _isAdjusting and listener removal stopping feedback between them. Tool mouse
 * adapters are built by reflection through an ordered list of class loaders and cached by name.
 */
package hec.map;

import hec.appInterface.AppDaddy;
import hec.appInterface.Workspace;
import hec.event.MapGlyphListener;
import hec.lang.Logger;
import hec.map.appInterface.MapWorkspace;
import hec.map.event.PaintCompleteEvent;
import hec.map.event.PaintCompleteListener;
import hec.model.UserInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.ServiceLoader;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import rma.swing.RMAJScrollBar;
import rma.swing.RmaGlyphButtonInfo;
import rma.swing.RmaJToolbarButton;
import rma.util.RMAIO;

/**
 * Listens to its own two scrollbars as an AdjustmentListener, and as an ActionListener reacts only
 * to events whose source is an RmaJToolbarButton.
 */
public class MapPanel extends JPanel implements AdjustmentListener, ActionListener {
    /**
     * Set by actionPerformed together with _binfo and then read by showMapElementInList, so that
     * method is only meaningful after a toolbar action has stored both fields.
     */
    private RmaJToolbarButton _button = null;
    private RmaGlyphButtonInfo _binfo = null;
    protected RMAJScrollBar _horizScrollbar;
    protected RMAJScrollBar _vertScrollbar;
    protected MapCanvas _viewport = null;
    protected MapToolPanel _defaultToolsPanel = null;
    protected MapToolPanel _currentToolsPanel = null;
    /**
     * Cache from adapter class name to MapMouseAdapter instance, so each adapter class is built at
     * most once per panel; only successfully built adapters are stored.
     */
    protected Map _mouseAdapters = new HashMap(10);
    /**
     * The observer argument strings; the notify calls in this class pass the same literal values.
     */
    public static final String OBS_ZOOMIN = "zoomIn";
    public static final String OBS_ZOOMBYFACTOR = "zoomByFactor";
    public static final String OBS_SCROLLED = "scrolled";
    public static final String OBS_SHOWALL = "showAll";
    public static final String OBS_ORIGIN_SET = "originSet";
    /**
     * Returned as a copy by getMaxExtents and overwritten in place by setMaxExtents; updateExtents
     * replaces the reference with the scale's region extents.
     */
    protected WorldRect _maxExtents = new WorldRect(0.0D, 100.0D, 100.0D, 0.0D);
    protected WorldRect _extents = new WorldRect(0.0D, 100.0D, 100.0D, 0.0D);
    protected MapScale _scale = new MapScale();
    protected List _glyphList = new ArrayList();
    protected List _managerGlyphList = new ArrayList();
    protected List _backgroundGlyphList = new ArrayList(1);
    /**
     * Lazily built merge of the three glyph lists; null means stale, and every path that changes a
     * list or the order sets it back to null.
     */
    protected List _combinedGlyphList = null;
    /**
     * MapPosition entries that place manager and background glyphs by class name; when this is
     * null or empty the combined order is background, then regular, then manager.
     */
    protected List _orderList = null;
    /**
     * waitforPaintComplete blocks while this thread is alive; clearPaintThread nulls it and wakes
     * the waiters, both under this panel's monitor.
     */
    protected Thread _paintThread = null;
    /**
     * Gates paintImage and paintMap; while false, both return without touching the viewport.
     */
    protected boolean _paintEnabled = true;
    protected UserInterface _userInterface = null;
    /**
     * Observer registry; addObserver rejects duplicates, so each observer is told once per
     * notifyObservers call.
     */
    protected Vector _observerList = new Vector(4);
    protected boolean _changed = false;
    /**
     * True only while resetScrollbars pushes new values into the bars, so adjustmentValueChanged
     * does not repaint during that update.
     */
    protected boolean _isAdjusting = false;
    /**
     * Last bar positions read by adjustmentValueChanged; -1 until the first adjustment.
     */
    protected int _oldVerticalValue = -1;
    protected int _oldHorizontalValue = -1;
    /**
     * Notified after every paint of this panel; null and duplicate listeners are rejected.
     */
    private List _paintCompleteListeners = new ArrayList();

    private JPanel LEFT_MAP_TOOL_CONTAINER = new JPanel(new BorderLayout());
    private JPanel RIGHT_MAP_TOOL_CONTAINER = new JPanel(new BorderLayout());
    private JPanel TOP_MAP_TOOL_CONTAINER = new JPanel(new BorderLayout());
    private JPanel BOTTOM_MAP_TOOL_CONTAINER = new JPanel(new BorderLayout());

    /**
     * Grid-bag panel in the CENTER slot: viewport at cell (1,1), horizontal bar at (1,2), vertical
     * bar at (2,1).
     */
    private JPanel _viewportContainerPanel;

    /**
     * Tried in list order by setMouseAdapter; the first loader to return a non-null class wins.
     */
    List<MapToolClassLoader> mapToolClassLoaders = new ArrayList<>();



    /**
     * With withTools false no tool panel, scrollbars or wheel handler are created, so
     * _horizScrollbar, _vertScrollbar and _defaultToolsPanel stay null.
     */
    public MapPanel(boolean withTools)
    {
        init(withTools);
    }

    public MapPanel()
    {
        init(true);
    }

    /**
     * The first entry resolves names through this class's own loader, so built-in adapters are
     * found first; providers found by ServiceLoader come next, in the order its iterator gives
     * them.
     */
    private void loadMapToolClassLoaders() {
        this.mapToolClassLoaders.add(new MapToolClassLoader 
                () { @SuppressWarnings("rawtypes")
                public Class getMapToolClass(String name) throws ClassNotFoundException
                 {
                    return MapPanel.class.getClassLoader().loadClass(name);
                }
        	});
    	
        // ServiceLoader.load(Class) searches the thread context class loader for declared
        // MapToolClassLoader providers.
        ServiceLoader<MapToolClassLoader> sl = ServiceLoader.load(MapToolClassLoader.class);
        Iterator<MapToolClassLoader> it = sl.iterator();
        while (it.hasNext()) {
        	mapToolClassLoaders.add(it.next());
        }
    }

    /**
     * The window argument is not used; this behaves like the no-argument constructor.
     */
    public MapPanel(JFrame parentWindow)
    {
        this();
    }
    
    /**
     * Add a map tool class loader. This allows a map tool to add code which
     * will be loaded and used for interactions with the map.
     * The loader will try to load the map tool class in the order
     * in which the loaders are added. The default class loader will be
     * added first to ensure that it is called first.
     * @param loader map tool class loader to use
     */
    public void addMapToolClassLoader(MapToolClassLoader loader) {
    	// A null loader is ignored, and duplicates are not checked, so one loader added twice is
    	// simply asked twice.
    	if(loader == null) {
    		return;
    	}
    	mapToolClassLoaders.add(loader);
	}

    
	/**
	 * Runs on each paint of this panel, after the default background painting, and then tells
	 * paint-complete listeners.
	 */
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g); 
		firePaintComplete();
	}

	/**
	 * One event object is shared by all listeners, which are called in registration order on the
	 * painting thread.
	 */
	private void firePaintComplete() {
		if (_paintCompleteListeners == null || _paintCompleteListeners.size() == 0){
			return;
		}

		PaintCompleteEvent evt = new PaintCompleteEvent( this );

		for (int index=0; index < _paintCompleteListeners.size(); index++) {
			PaintCompleteListener listener = (PaintCompleteListener)_paintCompleteListeners.get(index);
			listener.paintComplete( evt );
		}
	}
	
	/**
	 * contains uses equals, so a listener equal to one already registered is not added a second
	 * time.
	 */
	public void addPaintCompleteListener( PaintCompleteListener l ){
		if (l == null) {
		   return;
		}
		if (_paintCompleteListeners.contains( l )) {
			return;
		}
		_paintCompleteListeners.add( l );
	}
	
	public void removePaintCompleteListener( PaintCompleteListener l ){
		if (l == null) {
		   return;
		}
		_paintCompleteListeners.remove( l );
	}
	
    /**
     * The level is size minus index. Example: combined list of 3 glyphs gives index 0 a level of 3
     * and index 2 a level of 1; a glyph not in the list has index -1 and gets 4. This reads the
     * cache without rebuilding it, so while the cache is null (after any list change) every glyph
     * reports 1.
     */
    public int getGlyphLevel(MapGlyph glyph) {
    	if (_combinedGlyphList == null) {
    		return 1;
    	}
    	
    	// so background glyphs have higher level
    	
    	return _combinedGlyphList.size() - _combinedGlyphList.indexOf(glyph);
    }
    
    /**
     * Loads the class loaders first so they are ready before the tool panel and mouse adapters are
     * built, then lays out the viewport and, when requested, tools and scrollbars.
     */
    protected void init(boolean withTools)
    {
    	loadMapToolClassLoaders();

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        // BorderLayout lets setMapTools place the tool panel in the West slot beside the centered
        // viewport container.
        this.setLayout(new BorderLayout());

        this._viewportContainerPanel = new JPanel(gridbag);
        this.add(_viewportContainerPanel, BorderLayout.CENTER);
        
        this.setBorder(new BevelBorder(BevelBorder.RAISED));
        // Resizes of this panel reset the scrollbars through handleComponentResized.
        this.addComponentListener(new SymComponent());

        // createViewport is called during construction, so an override in a subclass runs before
        // that subclass's own fields are initialized.
        this._viewport = createViewport();
        // The viewport takes all spare width and height of the grid, with a 2-pixel margin.
        c.gridx = 1;
        c.gridy = 1;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.insets = new Insets(2, 2, 2, 2);

        gridbag.setConstraints(this._viewport, c);
        this._viewportContainerPanel.add(this._viewport);
        // UIManager.put changes the look-and-feel default for the whole application, so scrollbars
        // created after this point pick up this track colour.
        javax.swing.UIManager.put("ScrollBar.track", new Color(215, 215, 215));
        if(withTools)
        {
            // The default tools are built and installed before the scrollbars so the West slot is
            // filled first.
            this._defaultToolsPanel = createDefaultMapTools();
            this.setMapTools(this._defaultToolsPanel);
            // Placed in row 2 under the viewport and stretched only horizontally, so it takes full
            // width but keeps its own height.
            this._horizScrollbar = new RMAJScrollBar(0);
            c = new GridBagConstraints();
            c.gridx = 1;
            c.gridy = 2;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1.0D;
            c.weighty = 0.0D;
            gridbag.setConstraints(this._horizScrollbar, c);
            this._viewportContainerPanel.add(this._horizScrollbar);
            this._horizScrollbar.addAdjustmentListener(this);
            // Placed in column 2 beside the viewport and stretched only vertically.
            _vertScrollbar = new RMAJScrollBar(1);
            c = new GridBagConstraints();
            c.gridx = 2;
            c.gridy = 1;
            c.gridwidth = 1;
            c.gridheight = 1;
            c.fill = GridBagConstraints.VERTICAL;
            c.weightx = 0.0D;
            c.weighty = 1.0D;
            gridbag.setConstraints(this._vertScrollbar, c);
            this._viewportContainerPanel.add(this._vertScrollbar);
            this._vertScrollbar.addAdjustmentListener(this);
            // The wheel handler and the initial zoom adapter exist only in the tools layout, since
            // the wheel code needs the scrollbars.
            addMouseWheelListener(new MouseWheelHandler());
            this._viewport.setMouseAdapter(new MouseZoomAdapter(this, this._viewport));
        }
        // Fits the scale to its current region before any map is added; scrollbars are not synced
        // here and are first set by a resize or view change.
        this._scale.showAll();
        addListeners();
    }

    protected void addListeners()
    {
        // Ctrl+R repaints the maps; the true argument makes it fire on key release, and the
        // condition makes it work whenever focus is anywhere inside this panel.
        this.registerKeyboardAction(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                MapPanel.this.paintMap();

            }

        }, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK, true), WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Second resize hook; like SymComponent it ends in resetScrollbars.
        this.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e)
            {
                handleComponentResized(e);

            }

        });
        InputMap inputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = getActionMap();
        // Ctrl+Shift+M toggles both scrollbars together. It does nothing when the panel was built
        // without tools, because then the bars are null.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK), "showHideScrollbars");
        actionMap.put("showHideScrollbars", new AbstractAction() {

            public void actionPerformed(ActionEvent e)
            {
                showHideScrollbars();

            }

        });
    }

    /**
     * The horizontal bar's visibility decides the new state for both bars, so they end up shown or
     * hidden together.
     */
    protected void showHideScrollbars()
    {
        if(_horizScrollbar == null || _vertScrollbar == null)
            return;
        if(_horizScrollbar.isVisible())
        {
            _horizScrollbar.setVisible(false);
            _vertScrollbar.setVisible(false);
        } else
        {
            _horizScrollbar.setVisible(true);
            _vertScrollbar.setVisible(true);
        }
    }

    /**
     * Overridable factory for the canvas; init calls it once.
     */
    public MapCanvas createViewport()
    {
        return new MapCanvas(this);
    }

    /**
     * Returns the previous flag so a caller can restore it, e.g. boolean old =
     * setPaintEnabled(false); ...; setPaintEnabled(old).
     */
    public boolean setPaintEnabled(boolean paintEnabled)
    {
        boolean oldpaintenabled = this._paintEnabled;
        this._paintEnabled = paintEnabled;
        return oldpaintenabled;
    }

    public boolean isPaintEnabled()
    {
        return this._paintEnabled;
    }

    /**
     * Builds three toggle buttons: select, zoom and pan. Each adapter string is a fully qualified
     * class name, the form that setMouseAdapter loads and findToolButtonFor matches.
     */
    public MapToolPanel createDefaultMapTools()
    {
        MapToolPanel toolbar = new MapToolPanel(this);
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 0.0D;
        c.weighty = 0.0D;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        JToggleButton b = new JToggleButton();
        ButtonGifStrings gifs = new ButtonGifStrings();
        gifs.up = "Images/Point.gif";
        gifs.down = "Images/Point.gif";
        gifs.over = "Images/Point.gif";
        gifs.on = "Images/Point.gif";
        gifs.adapter = "hec.map.PointerMouseAdapter";
        gifs.toolTipText = "Select Tool";
        gifs.borderPainted = true;
        toolbar.addToolButton(b, gifs);
        JToggleButton b0 = new JToggleButton();
        gifs = new ButtonGifStrings();
        gifs.up = "Images/ZoomUp.gif";
        gifs.down = "Images/ZoomDown.gif";
        gifs.over = "Images/ZoomUp.gif";
        gifs.on = "Images/ZoomDown.gif";
        gifs.adapter = "hec.map.MouseZoomAdapter";
        gifs.borderPainted = true;
        gifs.toolTipText = "Zoom Tool";
        toolbar.addToolButton(b0, gifs);
        c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = GridBagConstraints.RELATIVE;
        c.weightx = 0.0D;
        c.weighty = 1.0D;
        c.anchor = GridBagConstraints.NORTH;
        c.fill = GridBagConstraints.NONE;
        b = new JToggleButton();
        // The pan button's images and adapter come from MousePanAdapter's own defaults instead of
        // being set here.
        gifs = MousePanAdapter.buildDefaultButtonGifStrings();
        toolbar.addToolButton(b, gifs);
        // Index 0 is the select tool, so it starts as the chosen tool.
        toolbar.selectButton(0);
        return toolbar;
    }

    public MapToolPanel getMapToolPanel()
    {
        return this._currentToolsPanel;
    }

    /**
     * Passing the current panel is a no-op; null falls back to the default panel. After the swap,
     * the panel's selected button, if any (index >= 0), is forced selected again.
     */
    public void setMapTools(MapToolPanel toolbar)
    {
        if(this._currentToolsPanel == toolbar)
            return;
        if(this._currentToolsPanel != null)
            this.remove(this._currentToolsPanel);
        if(toolbar != null)
            this._currentToolsPanel = toolbar;
        else
            this._currentToolsPanel = this._defaultToolsPanel;
        this.add(this._currentToolsPanel, "West");
        if(this._currentToolsPanel.getSelectedButton() >= 0)
            this._currentToolsPanel.forceSelectButton(this._currentToolsPanel.getSelectedButton());
    }

    /**
     * Each valid entry is added with update false so listeners get a single event at the end, but
     * each addMap still calls showAll and paintMap. Null entries and non-map objects are skipped.
     */
    public void addMaps(List newGlyphs)
        throws IOException
    {
        this._combinedGlyphList = null;
		for (int i = 0; i < newGlyphs.size(); i++) {
			Object o = newGlyphs.get(i);
			if(o != null)
			{
                if(o instanceof MapObjectInterface)
                {
                    this.addMap((MapObjectInterface)o,false);
                }
			}
		}
        fireMapGlyphsChanged();
    }

    /**
     * Each old manager glyph is closed before the list is cleared; an IOException while adding the
     * new ones is printed, not thrown.
     */
    public void resetManagerMaps(List newGlyphs)
    {
        int n = _managerGlyphList.size();
        for(int i = 0; i < n; i++)
            ((MapGlyph)_managerGlyphList.get(i)).close();

        _managerGlyphList.clear();
        try
        {
            if(newGlyphs != null)
                addManagerMaps(newGlyphs);
        }
        catch(java.io.IOException e)
        {
            System.out.println("resetManagerMaps: IOException " + e);
        }
    }

    /**
     * Closes and clears the old background glyphs, then adds the new ones; a failure while adding
     * is printed, not thrown.
     */
    public void resetBackgroundMaps(List newGlyphs)
    {
        int n = _backgroundGlyphList.size();
        try
        {
            for(int i = 0; i < n; i++)
                ((MapGlyph)_backgroundGlyphList.get(i)).close();

        }
        catch(Exception e)
        {
            throw e;
        }
        _backgroundGlyphList.clear();
        try
        {
            if(newGlyphs != null)
                addBackgroundMaps(newGlyphs);
        }
        catch(Exception e)
        {
            System.out.println("resetBackgroundMaps: IOException " + e);
        }
    }

    /**
     * Each background glyph grows the region extents as it is added; one change event is fired
     * after the loop.
     */
    public void addBackgroundMaps(List newGlyphs)
        throws IOException
    {
        _combinedGlyphList = null;        
		for (int i = 0; i < newGlyphs.size(); i++) {
			Object o = newGlyphs.get(i);
			if(o != null)
			{
                if(o instanceof MapObjectInterface)
                    addBackgroundMapGlyph((MapObjectInterface)o,false);
			}
		}
        fireMapGlyphsChanged();
    }

    /**
     * A null list leaves the manager glyphs unchanged and fires nothing.
     */
    public void addManagerMaps(List newGlyphs)
        throws IOException
    {
        if(newGlyphs == null)
            return;
        this._combinedGlyphList = null;
		for (int i = 0; i < newGlyphs.size(); i++) {
			Object o = newGlyphs.get(i);
			if(o != null)
			{
                if(o instanceof MapObjectInterface)
                {
                    addManagerMap((MapObjectInterface)o,false);
                }
			}
		}
        fireMapGlyphsChanged();
    }

    public void setGlyphList(List glyphList)
    {
        setGlyphList(glyphList, true);
    }

    /**
     * Change is detected with List.hashCode, which combines the element hashes in order, so the
     * same glyphs in the same order count as no change. In both cases the cache is cleared and the
     * given list is kept by reference.
     */
    public void setGlyphList(List glyphList, boolean updateWorkspace)
    {
        if(glyphList == null)
            return;
        if(glyphList.hashCode() != _glyphList.hashCode())
        {
            // The cast requires the workspace to be a MapWorkspace or null.
            MapWorkspace w = (MapWorkspace)AppDaddy.getWorkspace();
            int updatedIndex = 0;
            // Walks the old list; any old glyph absent from the new list gets fillMap(false) and
            // its map removed from the workspace. Example: old [A,B,C], new [C,A]: A and C are
            // found, B is not, so only B is dropped.
            for(int ii = 0; ii < _glyphList.size(); ii++)
            {
                MapGlyph mg = null;
                MapGlyph og = (MapGlyph)_glyphList.get(ii);
                if(updatedIndex < glyphList.size())
                    mg = (MapGlyph)glyphList.get(updatedIndex);
                // Both branches apply the same test; only a glyph sitting at the same index in
                // both lists skips the indexOf search.
                if(mg == null)
                {
                    int ggi = glyphList.indexOf(og);
                    if(ggi == -1)
                    {
                        MapObjectInterface moi = og.getMap();
                        if(moi != null)
                        {
                            og.fillMap(false);
                            if(updateWorkspace && w != null)
                                w.removeMap(moi.getMapIdentifier());
                        }
                    }
                } else
                if(mg != og)
                {
                    int ggi = glyphList.indexOf(og);
                    if(ggi == -1)
                    {
                        MapObjectInterface moi = og.getMap();
                        if(moi != null)
                        {
                            og.fillMap(false);
                            if(updateWorkspace && w != null)
                                w.removeMap(moi.getMapIdentifier());
                        }
                    }
                }
                updatedIndex++;
            }

            // The workspace order is rebuilt from the new list's map identifiers, so every glyph
            // in it must have a map.
            ArrayList mapOrder = new ArrayList(glyphList.size());
            for(int jj = 0; jj < glyphList.size(); jj++)
            {
                MapGlyph mg = (MapGlyph)glyphList.get(jj);
                mapOrder.add(mg.getMap().getMapIdentifier());
            }

            if(updateWorkspace && w != null)
                w.setMapOrder(mapOrder);
        }
        _combinedGlyphList = null;
        _glyphList = glyphList;
    }

    /**
     * Same as setManagerOrder but never writes the order to the workspace.
     */
    public void resetManagerOrder(List managerOrder)
    {
        _orderList = managerOrder;
        _combinedGlyphList = null;
        fireMapGlyphsChanged();
        if(_orderList != null)
        {
            for(int ii = 0; ii < _orderList.size(); ii++)
            {
                MapPosition mp = (MapPosition)_orderList.get(ii);
            }

        }
    }

    public void setManagerOrder(List managerOrder)
    {
        setManagerOrder(managerOrder, true);
    }

    /**
     * Listeners are told before the workspace is updated; with no workspace the method returns
     * after the event.
     */
    public void setManagerOrder(List managerOrder, boolean updateWorkspace)
    {
        _orderList = managerOrder;
        _combinedGlyphList = null;
        fireMapGlyphsChanged();
        if(_orderList != null)
        {
            for(int ii = 0; ii < _orderList.size(); ii++)
            {
                MapPosition mp = (MapPosition)_orderList.get(ii);
            }

        }
        if(updateWorkspace)
        {
            Workspace w = AppDaddy.getWorkspace();
            if(w == null)	return;

            w.setManagerOrder(_orderList);
        }
    }

    /**
     * Stores the caller's list by reference; the cached combined list is left as it was.
     */
    public void setManagerGlyphList(List managerGlyphList)
    {
        _managerGlyphList = managerGlyphList;
    }

    /**
     * Stores the caller's list by reference; the cached combined list is left as it was.
     */
    public void setBackgroundGlyphList(List backgroundGlyphList)
    {
        _backgroundGlyphList = backgroundGlyphList;
    }

    /**
     * Builds the combined cache if needed, then returns a new list holding the same glyph objects.
     */
    public List cloneCombinedGlyphList()
    {
        int size = getCombinedGlyphList().size();
        List clone = new ArrayList(size);
        clone.addAll(getCombinedGlyphList());
        return clone;
    }

    /**
     * New list, same glyph objects; changing the copy does not change the panel's list.
     */
    public List cloneGlyphList()
    {
        List clone = new ArrayList(_glyphList.size());
        clone.addAll(_glyphList);
        return clone;
    }

    public List cloneManagerGlyphList()
    {
        ArrayList clone = new ArrayList(_managerGlyphList.size());
        for(int i = 0; i < _managerGlyphList.size(); i++)
        {
            clone.add(_managerGlyphList.get(i));
        }

        return clone;
    }

    public List cloneBackgroundGlyphList()
    {
        List clone = new ArrayList(_backgroundGlyphList.size());

        for(int i = 0; i < _backgroundGlyphList.size(); i++)
        {
            clone.add(_backgroundGlyphList.get(i));
        }
        return clone;
    }

    /**
     * Returns null when there is no tool panel or the name is null or empty.
     */
    public JToggleButton findToolButtonFor(String adapter)
    {
        if(_currentToolsPanel == null || adapter == null || adapter.length() == 0)
            return null;
        return _currentToolsPanel.findToolButtonFor(adapter);
    }

    /**
     * Looks in the cache first, then asks each loader in order, moving on after
     * ClassNotFoundException or a null class. If no loader finds the class, adClass stays null,
     * the call on it throws, the generic catch prints the message, and the method returns false.
     * The adapter class needs a (MapPanel, MapCanvas) constructor. Failed names are not cached, so
     * they are retried on the next call.
     */
    public boolean setMouseAdapter(String name)
    {
        if(name == null)
            return false;
        if(_viewport == null)
            return false;
        MapMouseAdapter adapter = null;
        adapter = (MapMouseAdapter)_mouseAdapters.get(name);
        if(adapter == null)
            try
            {
                Class adClass = null;
                for(int i = 0; i < this.mapToolClassLoaders.size(); i++) {
                	try {
                		adClass = this.mapToolClassLoaders.get(i).getMapToolClass(name);
                	} catch (ClassNotFoundException cnfe) {
                		continue;
                	}
                    if(adClass != null) break;
                }
                adapter = adapter = (MapMouseAdapter)adClass.getDeclaredConstructor(new Class[] 
                		{MapPanel.class, MapCanvas.class}).newInstance(new Object[] {this, this._viewport});

                _mouseAdapters.put(name, adapter);
            }
            catch(InvocationTargetException ite)
            {
                System.out.println("Can't load MouseAdapter class " + name);

                if(Logger.canDebug("maps"))
                {
                    System.out.println("Exception is " + ite.getTargetException());
                    ite.getTargetException().printStackTrace(System.out);
                }
            }
            catch(Exception e)
            {
                System.out.println("Can't load MouseAdapter class " + name);
                if(Logger.canDebug("maps"))
                {
                    System.out.println("Exception is " + e);
                    e.printStackTrace(System.out);
                }
            }
        if(adapter != null)
        {
            // Installs the adapter, then queues a click on the matching toolbar button so the
            // toolbar shows the same tool; invokeLater runs the click after the current event
            // finishes.
            this._viewport.setMouseAdapter(adapter);
            JToggleButton button = findToolButtonFor(adapter.getClass().getName());
            if(button != null)
                EventQueue.invokeLater(new Runnable() {

                  @Override
                  public void run()
                  {
                      ((AbstractButton)_button).doClick();
                  }

                    // The instance initializer copies the local button into this final field,
                    // which run() reads.
                    final JToggleButton _button;
                    
				{
				    _button = button;
				}
                });
            return true;
        } else
        {
            return false;
        }
    }

    public MapMouseAdapter getMapMouseAdapter()
    {
        return this._viewport.getMapMouseAdapter();
    }

    /**
     * Stops any drawing in progress and repaints without redrawMaps; scrollbar drags use this
     * lighter path.
     */
    public void paintImage()
    {
        if(!isPaintEnabled())
            return;
        this._viewport.stop();
        this._viewport.repaint();
    }

    /**
     * Like paintImage, but calls redrawMaps before the repaint so the maps are drawn again.
     */
    public void paintMap()
    {
        if(!isPaintEnabled())
            return;
        this._viewport.stop();
        this._viewport.redrawMaps();
        _viewport.repaint();
        return;
    }

    /**
     * Runs under the same monitor as waitforPaintComplete, so notifyAll wakes any thread waiting
     * there.
     */
    synchronized void clearPaintThread()
    {
        this._paintThread = null;
        notifyAll();
    }

    /**
     * Blocks the caller until the paint thread is null or dead, checking again after each wake
     * since wait may return early; an exception from wait ends the wait. If called on the event
     * thread, the UI does not respond until the wait ends.
     */
    public synchronized void waitforPaintComplete()
    {
        try
        {
            do
            {
                if(this._paintThread == null || !this._paintThread.isAlive())
                    break;
                try
                {
                    wait();
                }
                catch(Exception e)
                {
                    System.out.println("waitforPaintComplete(): " + e);
                    break;
                }
            } while(true);
        }
        catch(Exception e)
        {
            throw e;
        }
        notifyAll();
    }

    /**
     * Without an order: background, regular, manager. With an order: regular glyphs first, then
     * each MapPosition places matching background glyphs, or manager glyphs only if no background
     * glyph matched. Example: regular [R1,R2], one background glyph B of the entry's class at
     * position 4: padding gives [R1,R2,null,null,B], and removing nulls leaves [R1,R2,B].
     */
    List getCombinedGlyphList()
    {
        if(_combinedGlyphList == null)
        {
            this._combinedGlyphList = new ArrayList(this._glyphList.size() + this._managerGlyphList.size() + this._backgroundGlyphList.size());
            if(_orderList == null || _orderList.size() < 1)
            {
                int size = _backgroundGlyphList.size();
                for(int i = 0; i < size; i++)
                    _combinedGlyphList.add(_backgroundGlyphList.get(i));

                int size2 = _glyphList.size();
                for(int i = 0; i < size2; i++)
                    _combinedGlyphList.add(_glyphList.get(i));

                int size3 = _managerGlyphList.size();
                for(int i = 0; i < size3; i++)
                    _combinedGlyphList.add(_managerGlyphList.get(i));

            } else
            {
                int size4 = _orderList.size();
                _combinedGlyphList.addAll(_glyphList);
                for(int i = 0; i < size4; i++)
                {
                    Object object = _orderList.get(i);
                    if(object instanceof MapPosition)
                    {
                        MapPosition mp = (MapPosition)object;
                        // A negative position places nothing, and || stops at the first list that
                        // placed a glyph.
                        if(mp.position < 0 || placeGlyphsAtPosition(_backgroundGlyphList, mp, _combinedGlyphList) || placeGlyphsAtPosition(_managerGlyphList, mp, _combinedGlyphList));
                    }
                }

                // Drops the null padding that placeGlyphsAtPosition added for positions past the
                // end.
                for(int ii = _combinedGlyphList.size() - 1; ii >= 0; ii--)
                    if(_combinedGlyphList.get(ii) == null)
                        _combinedGlyphList.remove(ii);

                // A count mismatch means some manager or background glyphs matched no MapPosition.
                // Those are appended here so no glyph is lost from the combined list. Only the
                // first size5 entries are checked for duplicates, which are the entries placed by
                // the ordered pass and any background glyphs prepended here.
                if(_combinedGlyphList.size() != _glyphList.size() + _managerGlyphList.size() + _backgroundGlyphList.size())
                {
                    int size5 = _combinedGlyphList.size();
                    for(int i = 0; i < _managerGlyphList.size(); i++)
                    {
                        Object o1 = _managerGlyphList.get(i);
                        boolean isDupe = false;
                        for(int j = 0; j < size5; j++)
                        {
                            if(o1 != _combinedGlyphList.get(j))
                                continue;
                            isDupe = true;
                            break;
                        }

                        if(!isDupe)
                            _combinedGlyphList.add(o1);
                    }

                    for(int i = 0; i < _backgroundGlyphList.size(); i++)
                    {
                        Object o1 = _backgroundGlyphList.get(i);
                        boolean isDupe = false;
                        for(int j = 0; j < size5; j++)
                        {
                            if(o1 != _combinedGlyphList.get(j))
                                continue;
                            isDupe = true;
                            break;
                        }

                        if(!isDupe)
                        {
                            // Unmatched background glyphs go to the front; inserting at 0 shifts
                            // the checked window right by one, so size5 grows with it. Example:
                            // [R1,R2,B1] with size5 3, inserting B2 gives [B2,R1,R2,B1] and size5
                            // 4, keeping B1 inside the check.
                            _combinedGlyphList.add(0, o1);
                            size5++;
                        }
                    }

                }
            }
        }
        return _combinedGlyphList;
    }

    /**
     * Matches on the exact runtime class name, so subclasses of mapClass do not match. Each match
     * goes to the same index: an empty slot is filled, a taken slot is pushed right. Example: [R1]
     * and two matches G1,G2 at position 1 give [R1,G1], then [R1,G2,G1].
     */
    private boolean placeGlyphsAtPosition(List glyphList, MapPosition position, List orderList)
    {
        int size = glyphList.size();
        boolean placed = false;
        int place = position.position;
        for(int i = 0; i < size; i++)
        {
            Object o = glyphList.get(i);
            if(o != null && o.getClass().getName().equals(position.mapClass))
            {
                // Pads with nulls until the index exists, so a position past the end cannot throw.
                for(; place >= orderList.size(); orderList.add(null));
                if(orderList.get(place) == null) {
                    orderList.set(place, o);
                } else
                {
                    orderList.add(place, o);
                }
                placed = true;
            }
        }

        return placed;
    }

    /**
     * Returns the live list; changing it directly does not clear the combined cache or fire
     * events.
     */
    public List glyphList()
    {
        return this._glyphList;
    }

    public List managerGlyphList()
    {
        return this._managerGlyphList;
    }

    public List backGroundGlyphList()
    {
        return this._backgroundGlyphList;
    }

    /**
     * Compares names with equals against regular glyphs only; manager and background glyphs are
     * not checked.
     */
    public boolean hasMap(MapObjectInterface moi)
    {
        if(moi == null)
            return false;
        for(int i = 0; i < this._glyphList.size(); i++)
        {
            MapGlyph mapGlyph = (MapGlyph)this._glyphList.get(i);
            if(moi.getName().equals(mapGlyph.getName()))
                return true;
        }

        return false;
    }

    public boolean addMap(MapObjectInterface moi)
    {
        return addMap(moi, true);
    }

    /**
     * Returns false for a name already present or when the factory yields no glyph. With update
     * false, listeners are not told, but showAll and paintMap still run for every added map.
     */
    public boolean addMap(MapObjectInterface moi, boolean update)
    {
        if(hasMap(moi))
            return false;
        MapGlyph mg = MapGlyphFactory.newMapGlyph(this, moi);
        if(mg == null)
            return false;
        _glyphList.add(mg);
        if(update)
        	fireMapGlyphsChanged();
        _scale.showAll();

        this.paintMap();
        return true;
    }

    public boolean addBackgroundMap(MapObjectInterface moi)
    {
        return addBackgroundMapGlyph(moi, true);
    }

    /**
     * A name already in the background list is rejected. Its bounds may grow the region extents,
     * and its identifier is marked as background; no repaint is done here.
     */
    private boolean addBackgroundMapGlyph(MapObjectInterface moi, boolean update)
    {
        for(int i = 0; i < this._backgroundGlyphList.size(); i++)
        {
            MapGlyph mapGlyph = (MapGlyph)this._backgroundGlyphList.get(i);
            if(moi.getName().equals(mapGlyph.getName()))
                return false;
        }

        MapGlyph mg = MapGlyphFactory.newMapGlyph(this, moi);
        if(mg == null)
            return false;

        WorldRect wr = mg.getBounds();
        growRegionExtents(wr);
        moi.getMapIdentifier().setIsBackground(true);
        _backgroundGlyphList.add(mg);

        if(update)
            fireMapGlyphsChanged();
        return true;
    }

    public boolean addManagerMap(MapObjectInterface moi)
    {
        return addManagerMap(moi, true);

    }

    /**
     * Null entries are skipped; a name already among manager glyphs blocks the add. Subclasses may
     * change the rule.
     */
    protected boolean canAddManagerMap(MapObjectInterface moi)
    {
        for(int i = 0; i < this._managerGlyphList.size(); i++)
        {
            MapGlyph mapGlyph = (MapGlyph)this._managerGlyphList.get(i);
            if(mapGlyph == null)
                continue;
            if(moi.getName().equals(mapGlyph.getName()))
                return false;
        }

        return true;
    }

    public boolean addManagerMap(MapObjectInterface moi, boolean update)
    {
        	if(!canAddManagerMap(moi))
                return false;
            MapGlyph mapGlyph = MapGlyphFactory.newMapGlyph(this, moi);
            if(mapGlyph == null)
                return false;
            return addManagerMap(moi, mapGlyph, update);

    }

    /**
     * Does not run canAddManagerMap, so a caller passing a prebuilt glyph must prevent duplicates
     * itself. Map tools are added only for MapObjectInterface2 maps.
     */
    public boolean addManagerMap(MapObjectInterface moi, MapGlyph mg, boolean update)
    {
        moi.getMapIdentifier().setIsManager(true);
        addManagerMapGlyph(mg);
        if(update)
            fireMapGlyphsChanged();
        if(moi instanceof MapObjectInterface2)
            addMaptools((MapObjectInterface2)moi);
        return true;
    }

    protected void addMaptools(MapObjectInterface2 mapObject)
    {
        if(this._currentToolsPanel != null)
            this._currentToolsPanel.addMapTools(mapObject.getMapTools());
    }

    /**
     * The glyph is in the list before init runs.
     */
    protected void addManagerMapGlyph(MapGlyph mg)
    {
        this._managerGlyphList.add(mg);
        mg.init();
    }

    /**
     * Clears the cache first so a listener calling getCombinedGlyphList gets a rebuilt list.
     * Listeners come from JComponent's listenerList and are called newest first.
     */
    private void fireMapGlyphsChanged()
    {
        _combinedGlyphList = null;
        EventListener eventlistener[] = listenerList.getListeners(MapGlyphListener.class);
        for(int i = eventlistener.length - 1; i >= 0; i--)
            ((MapGlyphListener)eventlistener[i]).mapGlyphsChanged();

    }

    /**
     * Returns the live regular list, not the combined list, after marking the cache stale.
     */
    public List buildGlyphList()
    {
        _combinedGlyphList = null;
        return glyphList();
    }

    public void addMapGlyphListener(MapGlyphListener listener)
    {
        listenerList.add(hec.event.MapGlyphListener.class, listener);
    }

    public void removeMapGlyphListener(MapGlyphListener listener)
    {
        listenerList.remove(hec.event.MapGlyphListener.class, listener);
    }

    /**
     * Grows when there is no workspace or when the workspace allows growing.
     */
    public void growRegionExtents(WorldRect wr)
    {
        MapWorkspace w = (MapWorkspace)AppDaddy.getWorkspace();
        if(w == null || w.getGrowToExtents())
            _scale.growRegionExtents(wr);
    }

    /**
     * Closes every glyph in the three lists (regular ones also get fillMap(false)), removes
     * manager map tools, and resets the scale to a ±1000 region around origin (0,0) at zoom 1. No
     * MapGlyphListener event is fired and _orderList is kept.
     */
    public void removeAllMaps()
    {
        int size = _backgroundGlyphList.size();
        for(int i = 0; i < size; i++)
            ((MapGlyph)_backgroundGlyphList.get(i)).close();
        _backgroundGlyphList.clear();
        int size1 = _glyphList.size();
        for(int i = 0; i < size1; i++)
        {
            MapGlyph mapGlyph = (MapGlyph)_glyphList.get(i);
            mapGlyph.fillMap(false);
            mapGlyph.close();
        }
        _glyphList.clear();
        int size3 = _managerGlyphList.size();
        for(int i = 0; i < size3; i++)
        {
            ((MapGlyph)_managerGlyphList.get(i)).close();

            MapObjectInterface moi = ((MapGlyph)_managerGlyphList.get(i)).getMap();
            if(moi instanceof MapObjectInterface2)
                this._currentToolsPanel.removeMapTools(((MapObjectInterface2)moi).getMapTools());
        }

        _managerGlyphList.clear();
        WorldRect wr = new WorldRect(-1000D, 1000D, 1000D, -1000D);
        _scale.setRegionExtents(wr);
        _scale.setDefaultRegionExtents(true);
        WorldPt pt = new WorldPt(0.0D, 0.0D);
        _scale.setOrigin(pt);
        _scale.setZoom(1.0D);
        _combinedGlyphList = null;
        _scale.showAll();
        this.paintMap();
    }

    /**
     * Scrollbars are reset and observers told only when the scale accepts the zoom; the map is
     * repainted either way.
     */
    public void zoomIn(LocalRect lrect)
    {
        boolean zoomed = _scale.zoomIn(lrect);
        if(zoomed)
            resetScrollbars();
        this.paintMap();
        if(zoomed)
            notifyObservers("zoomIn");
    }

    /**
     * Scrollbars are reset before painting because resetScrollbars also sets the scale's view
     * rectangle.
     */
    public void zoomByFactor(double factor)
    {
        _scale.zoomByFactor(factor);
        resetScrollbars();
        this.paintMap();
        notifyObservers("zoomByFactor");
    }

	/**
	 * Toggles the button icon, loads the button's glyph class by name, then searches manager
	 * glyphs, background glyphs, and finally regular glyphs by file name. An unknown class is
	 * printed and the action stops.
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		Object object = evt.getSource();
		if (object instanceof RmaJToolbarButton) {
			this._button = (RmaJToolbarButton)object;
			this._button.changeIcon(this._button.isSelected());

			this._binfo = this._button.getGlyphButtonInfo();
			Class glyphClass = null;
			try {
				glyphClass = Class.forName(this._binfo.getMapGlyphClass());
			} catch ( Exception e ) {
				System.out.println("MapPanel.actionPerformed: unknown class "+this._binfo.getMapGlyphClass());
				return;
			}
			if (showMapElementInList(this._managerGlyphList, glyphClass,this._binfo.getAttributeSetName(), false)) 
				return;
			if (!showMapElementInList(_backgroundGlyphList, glyphClass, this._binfo.getAttributeSetName(), false)) {
				showMapElementInList(this._glyphList, glyphClass, this._binfo.getAttributeSetName(), true);
			}

		}
	}

    /**
     * The class test is exact, so subclasses are skipped. When matchPath is true, only the file
     * part of the identifier name must equal attributeSetName. The first match is shown or hidden
     * according to the stored button state, and the map is repainted only when something was
     * handled.
     */
    boolean showMapElementInList( List list, Class glyphClass, String attributeSetName, boolean matchPath)
    {
        boolean button_handled = false;
        boolean found = false;
        for(int ii = 0; ii < list.size(); ii++)
        {
            Object object = list.get(ii);
            if(object.getClass() != glyphClass || !(object instanceof MapGlyph))
                continue;
            if(!matchPath)
            {
                found = true;
            } else
            {
                String name = ((MapGlyph)object).getMap().getMapIdentifier().getName();
                name = RMAIO.getFileFromPath(name);
                if(matchPath && name.equals(attributeSetName))
                    found = true;
            }
            if(found)
            {
                ((MapGlyph)object).showMapElement(attributeSetName, this._binfo.getGlyphElement(), this._button.isSelected());
                button_handled = true;
                break;
            }
        }

        if(button_handled)
            this.paintMap();
        return button_handled;
    }

    /**
     * Sets the origin to the world point under the thumb's center. Example: region w=0, width
     * 1000, value 2000, visible 4000 gives (2000+2000)/10000*1000+0 = 400 east. Value 0 on the
     * vertical bar is the north edge. Both bars must exist.
     */
    @Override
    public void adjustmentValueChanged(AdjustmentEvent evt)
    {
        WorldRect wr = _scale.getWorldRect();
        WorldRect bigWr = _scale.getRegionExtents();
        WorldPt pt = new WorldPt();
        _oldHorizontalValue = this._horizScrollbar.getValue();
        pt.e = (_oldHorizontalValue + _horizScrollbar.getVisibleAmount() / 2) / 10000D * bigWr.width() + bigWr.w;
        _oldVerticalValue = this._vertScrollbar.getValue();
        pt.n = bigWr.n - (_oldVerticalValue + _vertScrollbar.getVisibleAmount() / 2) / 10000D * bigWr.height();
        _scale.setOrigin(pt);
        boolean vAdjusting = _vertScrollbar.getValueIsAdjusting();
        boolean hAdjusting = _horizScrollbar.getValueIsAdjusting();
        // While a bar is being dragged the lighter paintImage is used; the final release gets a
        // full paintMap. While resetScrollbars is running no paint happens, but the origin is
        // still set and observers are still told.
        if(!_isAdjusting)
            if(hAdjusting || vAdjusting)
                paintImage();
            else
                paintMap();
        notifyObservers("scrolled");
    }

    /**
     * The inverse of adjustmentValueChanged. Example: region 0..1000 wide, view 250 wide starting
     * at 500 gives visible 2500, unit 25, block 250, value 5000; the thumb center maps back to
     * 625, the view's center.
     */
    public void resetScrollbars()
    {
        Dimension size = this._viewport.getSize();
        // Must come first so getWorldRect reflects the viewport's current size.
        _scale.setViewRect(size);
        WorldRect wr = _scale.getWorldRect();
        WorldRect bigWr = _scale.getRegionExtents();
        int visibleH = (int)(wr.width() / bigWr.width() * 10000D);
        if(visibleH > 10000)
            visibleH = 10000;
        int unitIncrementH = visibleH / 100;
        if(unitIncrementH < 1)
            unitIncrementH = 1;
        int valueH;
        if(visibleH == 10000)
            valueH = 0;
        else
            valueH = (int)((wr.w - bigWr.w) / bigWr.width() * 10000D);
        // The listener is also removed around setValues so the new values cannot trigger a scroll
        // and repaint.
        _isAdjusting = true;
        if(_horizScrollbar != null)
        {
            _horizScrollbar.removeAdjustmentListener(this);
            _horizScrollbar.setValues(valueH, visibleH, 0, 10000);
            _horizScrollbar.setBlockIncrement(unitIncrementH * 10);
            _horizScrollbar.setUnitIncrement(unitIncrementH);
            _horizScrollbar.addAdjustmentListener(this);
        }
        // Measured from the north edge, matching the vertical formula in adjustmentValueChanged.
        int visibleV = (int)(wr.height() / bigWr.height() * 10000D);
        if(visibleV > 10000)
            visibleV = 10000;
        int unitIncrementV = visibleV / 100;
        if(unitIncrementV < 1)
            unitIncrementV = 1;
        int valueV;
        if(visibleV == 10000)
            valueV = 0;
        else
            valueV = (int)((bigWr.n - wr.n) / bigWr.height() * 10000D);
        if(_vertScrollbar != null)
        {
            _vertScrollbar.removeAdjustmentListener(this);
            _vertScrollbar.setValues(valueV, visibleV, 0, 10000);
            _vertScrollbar.setBlockIncrement(unitIncrementV * 10);
            _vertScrollbar.setUnitIncrement(unitIncrementV);
            _vertScrollbar.addAdjustmentListener(this);
        }
        _isAdjusting = false;
    }

    public void scrollUp()
    {
        scrollTowardMin(_vertScrollbar);
    }

    public void scrollLeft()
    {
        scrollTowardMin(_horizScrollbar);
    }

    public void scrollRight()
    {
        scrollTowardMax(_horizScrollbar);
    }

    public void scrollDown()
    {
        scrollTowardMax(_vertScrollbar);
    }

    /**
     * Moves one block toward 0 and stops there; setValue triggers adjustmentValueChanged, which
     * moves the origin and repaints.
     */
    protected void scrollTowardMin(JScrollBar bar)
    {
        int ov = bar.getValue();
        if(ov == 0)
        {
            return;
        } else
        {
            ov -= bar.getBlockIncrement();
            if(ov < 0)
                ov = 0;
            bar.setValue(ov);
            return;
        }
    }

    /**
     * Moves one block toward the maximum; the bar's model also keeps the value within its range.
     */
    protected void scrollTowardMax(JScrollBar bar)
    {
        int ov = bar.getValue();
        int mv = bar.getMaximum();
        if(ov == mv)
        {
            return;
        } else
        {
            ov += bar.getBlockIncrement();
            if(ov > mv)
                ov = mv;
            bar.setValue(ov);
            return;
        }
    }

    public MapScale scale()
    {
        return this._scale;
    }

    public MapCanvas viewport()
    {
        return this._viewport;
    }

    /**
     * Returns a copy, so callers cannot change the stored extents through it.
     */
    public WorldRect getExtents()
    {
        return new WorldRect(this._extents);
    }

    public void setExtents(WorldRect wr)
    {
        setExtents(wr, true);
    }

    /**
     * Copies wr into the existing object, then writes it to the workspace unless updateWorkspace
     * is false or there is no workspace.
     */
    public void setExtents(WorldRect wr, boolean updateWorkspace)
    {
        if(Logger.canDebug("maps"))
            System.out.println("setExtents: now " + wr + " reset wksp=" + updateWorkspace);
        this._extents.set(wr);
        if(updateWorkspace)
        {
            Workspace wksp = AppDaddy.getWorkspace();
            if(wksp != null)
                ((MapWorkspace)wksp).setExtents(wr);
        }
    }

    public WorldRect getMaxExtents()
    {
        return new WorldRect(this._maxExtents);
    }

    public void setMaxExtents(WorldRect wr)
    {
        this._maxExtents.set(wr);
    }

    /**
     * Returns an empty Dimension when there is no viewport.
     */
    public Dimension getViewportSize()
    {
        Dimension dim;
        if(this._viewport != null)
        {
            dim = this._viewport.getSize();
            return dim;
        } else
        {
            System.out.println("Error: Viewport not accessible");
            return new Dimension();
        }
    }

    public void addGlyphs(List glyphList)
        throws IOException
    {
        if(this._viewport == null)
            return;
    }

    void handleComponentResized(ComponentEvent evt)
    {
        resetScrollbars();
    }

    /**
     * Scrollbars are reset before painting because that also updates the scale's view size.
     */
    public void showAll()
    {
        this._scale.showAll();
        resetScrollbars();
        this.paintMap();
        notifyObservers("showAll");
    }

    public void setOrigin(WorldPt ptCenter, boolean center)
    {
        this._scale.setOrigin(ptCenter, center);
        resetScrollbars();
        this.paintMap();
        notifyObservers("originSet");
    }

    /**
     * Searches by identity in regular, manager, then background glyphs; if none match, compares
     * identifier paths case-insensitively, but only among regular glyphs. A missing identifier or
     * path returns null.
     */
    public MapGlyph findGlyphForMapObject(MapObjectInterface moi)
    {
        if(moi == null)
            return null;
        for(int i = 0; i < this._glyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._glyphList.get(i);
            if(mg != null && mg.getMap() == moi)
                return mg;
        }

        for(int i = 0; i < this._managerGlyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._managerGlyphList.get(i);
            if(mg != null && mg.getMap() == moi)
                return mg;
        }

        for(int i = 0; i < this._backgroundGlyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._backgroundGlyphList.get(i);
            if(mg != null && mg.getMap() == moi)
                return mg;
        }

        MapIdentifier ident = moi.getMapIdentifier();
        if(ident == null)
            return null;
        String path = ident.getPath();
        if(path == null)
            return null;

        for(int i = 0; i < this._glyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._glyphList.get(i);
            if(mg == null)
                continue;
            ident = mg.getMap().getMapIdentifier();
            if(ident == null)
                continue;
            String mgPath = ident.getPath();
            if(mgPath != null && mgPath.equalsIgnoreCase(path))
                return mg;
        }

        return null;
    }

    /**
     * isInstance also accepts subclasses of the named map class; the search order is regular,
     * manager, background, and an unknown name is printed and returns null.
     */
    public MapGlyph findGlyphForMapObjectClass(String moc_name)
    {
        if(moc_name == null)
            return null;
        try
        {
            Class moc = Class.forName(moc_name);
            if(moc == null)
                return null;
            for(int i = 0; i < this._glyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)this._glyphList.get(i);
                if(mg != null && moc.isInstance(mg.getMap()))
                    return mg;
            }

            for(int i = 0; i < this._managerGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)this._managerGlyphList.get(i);
                if(mg != null && moc.isInstance(mg.getMap()))
                    return mg;
            }

            for(int i = 0; i < this._backgroundGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)this._backgroundGlyphList.get(i);
                if(mg != null && moc.isInstance(mg.getMap()))
                    return mg;
            }

        }
        catch(Exception exception)
        {
            System.out.println("Class " + moc_name + " not found.");
        }
        return null;
    }

    public MapGlyph findGlyphOfClass(String moc_name)
    {
        return findGlyphOfClass(moc_name, false);
    }

    /**
     * Resolves the name with Class.forName; an unknown name prints a warning and returns null.
     */
    public MapGlyph findGlyphOfClass(String moc_name, boolean doAccurateSearch)
    { 	// doAccurateSearch also searches the child glyphs of manager glyphs
        if(moc_name == null)
            return null;
        try
        {
            Class moc = Class.forName(moc_name);
            if(moc == null)
                return null;
            return findGlyphOfClass(moc, doAccurateSearch);
        }
        catch(ClassNotFoundException cnfe)
        {
            System.out.println("findGlyphOfClass:WARNING can't find Glyph class " + moc_name + " Error " + cnfe);
        }
        return null;
    }

    /**
     * Returns the first match in the order regular, manager, background. The deep search looks
     * only at direct children of manager glyphs. The unchecked casts hold because each was tested
     * with isInstance.
     */
    public <T extends MapGlyph> T findGlyphOfClass(Class<T> glyphClass, boolean doAccurateSearch)
    {
        try
        {
            for(int i = 0; i < _glyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_glyphList.get(i);
                if(mg != null && glyphClass.isInstance(mg))
                    return (T)mg;
            }

            for(int i = 0; i < _managerGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_managerGlyphList.get(i);
                if(mg == null)
                    continue;
                if(glyphClass.isInstance(mg))
                    return (T)mg;
                if(doAccurateSearch && mg.hasChildGlyphs())
                {
                    Vector glyphs = mg.glyphVector();
                    for(int j = 0; j < glyphs.size(); j++)
                    {
                        MapGlyph child = (MapGlyph)glyphs.get(j);
                        if(glyphClass.isInstance(child))
                            return (T)child;
                    }

                }
            }

            for(int i = 0; i < _backgroundGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_backgroundGlyphList.get(i);
                if(mg != null && glyphClass.isInstance(mg))
                    return (T)mg;
            }
        }
        catch(Exception exception)
        {
            System.out.println("Class " + glyphClass.getName() + " not found.");
        }
        return null;
    }

    /**
     * Collects every match in the order regular, manager, background; a null or unknown class name
     * returns an empty list.
     */
    public List findGlyphsOfClass(String moc_name)
    {
        List list = new ArrayList();

        if(moc_name == null)
            return list;
        try
        {
            Class moc = Class.forName(moc_name);
            if(moc == null)
                return list;

            for(int i = 0; i < _glyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_glyphList.get(i);
                try
                {
                    if(mg != null && moc.isInstance(mg))
                        list.add(mg);
                }
                catch(Exception ex)
                {
                    throw ex;
                }
            }

            for(int i = 0; i < _managerGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_managerGlyphList.get(i);
                try
                {
                    if(mg != null && moc.isInstance(mg))
                        list.add(mg);
                }
                catch(Exception ex)
                {
                    throw ex;
                }
            }

            for(int i = 0; i < _backgroundGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_backgroundGlyphList.get(i);
                try
                {
                    if(mg != null && moc.isInstance(mg))
                        list.add(mg);
                }
                catch(Exception ex)
                {
                    throw ex;
                }
            }

        }
        catch(Exception exception)
        {
            System.out.println("Class " + moc_name + " not found.");
        }
        return list;
    }

    /**
     * Returns false with no workspace, while growRegionExtents grows in that case.
     */
    public boolean getGrowToExtents()
    {
        MapWorkspace w = (MapWorkspace)AppDaddy.getWorkspace();
        if(w == null)
            return false;
        return w.getGrowToExtents();
    }

    /**
     * Starts from the workspace extents. When growing is on, glyph bounds are added in the order
     * background, regular, manager: the flag passed to setDefaultRegionExtents stays true until
     * the first non-null glyph, then false. The grown region is written back before showAll.
     */
    public void updateExtents()
    {
        MapWorkspace w = (MapWorkspace)AppDaddy.getWorkspace();
        if(w == null)
            return;
        boolean growToExtents = w.getGrowToExtents();
        _scale.setRegionExtents(w.getExtents());
        if(growToExtents)
        {
            boolean doDefault = true;
            _scale.setDefaultRegionExtents(doDefault);
            for(int i = 0; i < _backgroundGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_backgroundGlyphList.get(i);
                if(mg == null)
                    continue;
                _scale.setDefaultRegionExtents(doDefault);
                _scale.growRegionExtents(mg.getBounds());
                doDefault = false;
            }

            for(int i = 0; i < _glyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_glyphList.get(i);
                if(mg == null)
                    continue;
                _scale.setDefaultRegionExtents(doDefault);
                _scale.growRegionExtents(mg.getBounds());
                doDefault = false;
            }

            for(int i = 0; i < _managerGlyphList.size(); i++)
            {
                MapGlyph mg = (MapGlyph)_managerGlyphList.get(i);
                if(mg == null)
                    continue;
                _scale.setDefaultRegionExtents(doDefault);
                _scale.growRegionExtents(mg.getBounds());
                doDefault = false;
            }

            w.setExtents(_scale.getRegionExtents());
        }
        showAll();
        _maxExtents = _scale.getRegionExtents();
        _extents = _scale.getRegionExtents();
    }

    public WorldRect getCurrentExtents()
    {
        return _scale.getWorldRect();
    }

    public void setUserInterface(UserInterface userInterface)
    {
        this._userInterface = userInterface;
    }

    public UserInterface getUserInterface()
    {
        return this._userInterface;
    }

    /**
     * Ignored when status is null or no user interface is set.
     */
    public void printStatus(String status)
    {
        if(status == null)
            return;
        if(this._userInterface != null)
            this._userInterface.printStatus(status);
    }

    /**
     * Registration is synchronized, but notifyObservers is not.
     */
    public synchronized void addObserver(Observer o)
    {
        if(_observerList.indexOf(o) == -1)
            _observerList.addElement(o);
    }

    public synchronized void deleteObserver(Observer o)
    {
        _observerList.removeElement(o);
    }

    /**
     * Calls update with a null Observable and the event string, in registration order.
     */
    public void notifyObservers(String arg)
    {
        for(int i = 0; i < _observerList.size(); i++)
            ((Observer)_observerList.get(i)).update(null, arg);

    }

    /**
     * Removes only the first manager glyph with a matching name, closes it, drops its map tools
     * and fires an event; no repaint is done.
     */
    public void removeManagerMap(MapObjectInterface moi)
    {
        if(moi == null)
            return;
        for(int i = 0; i < this._managerGlyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._managerGlyphList.get(i);
            if(moi.getName().equals(mg.getName()))
            {
                this._managerGlyphList.remove(mg);
                mg.close();

                if(moi instanceof MapObjectInterface2)
                    this._currentToolsPanel.removeMapTools(((MapObjectInterface2)moi).getMapTools());
                fireMapGlyphsChanged();
                return;
            }
        }

    }

    /**
     * Only regular glyphs are affected; each gets fillMap(false) and close before the list is
     * cleared.
     */
    public void removeMaps()
    {
        int size = _glyphList.size();
        for(int i = 0; i < size; i++)
        {
            MapGlyph mg = (MapGlyph)_glyphList.get(i);
            mg.fillMap(false);
            mg.close();
        }

        _glyphList.clear();
        fireMapGlyphsChanged();
        this.paintMap();
    }

    /**
     * Removes the first regular glyph with a matching name; unlike removeMaps, that glyph is
     * neither closed nor given fillMap(false).
     */
    public boolean removeMap(MapObjectInterface moi)
    {
        if(moi == null)
            return false;
        for(int i = 0; i < this._glyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._glyphList.get(i);
            if(moi.getName().equals(mg.getName()))
            {
                this._glyphList.remove(mg);
                fireMapGlyphsChanged();
                paintMap();
                return true;
            }
        }

        return false;
    }

    /**
     * Matches the identifier with equals against each regular glyph's map.
     */
    public boolean removeMap(MapIdentifier ident)
    {
        if(ident == null)
            return false;
        for(int i = 0; i < this._glyphList.size(); i++)
        {
            MapGlyph mg = (MapGlyph)this._glyphList.get(i);
            if(ident.equals(mg.getMap().getMapIdentifier()))
            {
                this._glyphList.remove(mg);
                fireMapGlyphsChanged();
                paintMap();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the map objects, not glyphs, of regular glyphs whose isShown is true.
     */
    public List getVisibleMaps()
    {
        List list = glyphList();
        List newList = new ArrayList(list.size());
        for(int ii = 0; ii < list.size(); ii++)
        {
            MapGlyph mg = (MapGlyph)list.get(ii);
            if(mg.isShown())
                newList.add(mg.getMap());
        }

        return newList;
    }

    public int getVerticalScrollBarWidth()
    {
        if(this._vertScrollbar != null && this._vertScrollbar.isVisible())
        {
            return this._vertScrollbar.getWidth();
        } else
        {
            int i = 0;
            return i;
        }
    }

    /**
     * A visible bar not yet laid out (height below 1) reports 20.
     */
    public int getHorizontalScrollBarHeight()
    {
        int height = 0;
        if(this._horizScrollbar != null && this._horizScrollbar.isVisible())
        {
            height = this._horizScrollbar.getHeight();
            if(height < 1)
                height = 20;
        }
        return height;
    }

    public JPanel getViewportPanel()
    {
        return this._viewportContainerPanel;
    }

    /**
     * Ctrl+wheel zooms around the pointer; other wheel moves scroll a bar.
     */
    protected class MouseWheelHandler implements MouseWheelListener {		
		private Point lastPoint;

		@Override
		public void mouseWheelMoved(MouseWheelEvent event) {
	        if(event.getScrollAmount() == 0) return;
	        JScrollBar scrollBar = null;
	        int rotation = 0;
	        if(event.isControlDown()) {
	        	// A negative rotation (wheel away from the user) zooms by 0.9 and a positive one
	        	// by 1.1.
	        	rotation = ((event.getWheelRotation()) < 0) ? -1 : 1;
	        	Point p = event.getPoint();
	        	// The origin moves to the pointer only when the pointer has moved since the last
	        	// zoom, so repeated notches at one spot do not shift the map again.
	        	if(!p.equals(lastPoint)) {
	        		lastPoint = p;
	        		LocalPt lp = new LocalPt((int)p.getX(), (int)p.getY());
	        		scale().setOrigin(scale().lp2wp(lp));
	        	}
	        	if(rotation == 1) {
	        		scale().zoomByFactor(1.1);
	        	} else {
	        		scale().zoomByFactor(0.9);
	        	}
	            resetScrollbars();
	            paintMap();
	            return;
	        }
	        scrollBar = null;
	        // Shift or a pointer over the horizontal bar picks that bar; otherwise the vertical
	        // bar.
	        if(event.isShiftDown()){
	        	scrollBar = _horizScrollbar;
	        } else {
	        	if(getComponentAt(event.getPoint()) == _horizScrollbar) {
	        		scrollBar = _horizScrollbar;
	        	} else {
	        		scrollBar = _vertScrollbar;
	        	}
	        }
	        // A missing or hidden bar falls back to the horizontal bar; if that is also unusable
	        // the event is ignored.
	        if(scrollBar == null || !scrollBar.isVisible()){
	        	scrollBar = _horizScrollbar;
		        if(scrollBar == null || !scrollBar.isVisible())
				return;
	        }
	        
	    	rotation = (event.getWheelRotation() < 0) ? -1 : 1;
	        if(event.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
	            scrollByUnits(scrollBar, rotation, event.getScrollAmount());
	        else
	        if(event.getScrollType() == MouseWheelEvent.WHEEL_BLOCK_SCROLL)
	            scrollByBlock(scrollBar, rotation);
			
		}

		void scrollByBlock(JScrollBar scrollBar, int dir)
		{
		    // One block per event in the wheel's direction; the bar's model keeps the value in
		    // range.
		    int increment = scrollBar.getBlockIncrement(dir);
		    if(dir > 0)
		        scrollBar.setValue(scrollBar.getValue() + increment);
		    else
		        scrollBar.setValue(scrollBar.getValue() - increment);
		}

		/**
		 * Moves amount unit steps. Example: amount 3 with unit increment 25 moves the bar 75.
		 */
		void scrollByUnits(JScrollBar scrollBar, int dir, int amount)
		{
		    int adjust;
		    if(dir > 0)
		        adjust = amount * scrollBar.getUnitIncrement(dir);
		    else
		        adjust = amount * -scrollBar.getUnitIncrement(dir);
		    int old = scrollBar.getValue();
		    int newValue = old + adjust;
		    // clamp on integer overflow
		    if(adjust > 0 && newValue < old)
		        newValue = scrollBar.getMaximum();
		    else
		    if(adjust < 0 && newValue > old)
		        newValue = scrollBar.getMinimum();
		    scrollBar.setValue(newValue);
		}
		
	}


    /**
     * Handles only resize events whose source is this panel.
     */
    private class SymComponent extends ComponentAdapter
    {

        public void componentResized(ComponentEvent e)
        {
            Object object = e.getSource();
            if(object == MapPanel.this)
                handleComponentResized(e);
        }

        SymComponent()
        {
        }
    }

}
