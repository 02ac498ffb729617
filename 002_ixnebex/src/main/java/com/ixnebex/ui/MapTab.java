/*
 * A panel that puts a list of open map windows above a layer selector tree in a split pane.
 * Selecting a list entry binds the layer panel to that window's map panel, activates the window
 * and registers this tab as its glyph listener. The frame drives the list through mapOpened,
 * mapClosed, mapActivated and mapWindowActivated. A project map listener calls fillPanel when a
 * project adds or removes a map. A static project listener moves that listener to each loaded
 * project and removes it from each closed one. _currentMap records which window has this tab as a
 * glyph listener, so the registration follows the selection.
 */
package com.ixnebex.ui;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import rma.util.ConfigurationManager;
import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.map.RmaLayerSelectorTreePanel;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.model.Project;

import hec.event.MapGlyphListener;
import hec.map.JLayerSelectorTreePanel;
import hec.map.MapObject;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.help.CSH;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.lang.Modifiable;
import rma.swing.RmaInsets;
import rma.swing.list.RmaListModel;

/**
 * This class is used as the <code>MapTab</code> for the main browser
 * panel.
 * @see com.ixnebex.client.Browser
 */
public class MapTab extends JPanel
	implements Modifiable, MapGlyphListener, MapWindowActivatedListener
{
	/**
	 * Despite the name, this pane splits vertically, with the map list on top and the layers
	 * below.
	 */
	private JSplitPane _horizontalSplitter;
	protected JPanel _mapPane;
	protected JPanel _layerPane;
	private JList _mapList;
	private RmaListModel _mapListModel;
	private JLayerSelectorTreePanel _layerPanel;
	private MapWindow _currentMap;
	private JButton _applyButton;
	private ProjectMapListener _projectMapListener;


	public MapTab()
	{
		// buildControls must run first because the listeners added next use _mapList and
		// _applyButton.
		super(new GridBagLayout());
		buildControls();
		addListeners();
	}

	protected void buildControls()
	{
		_mapPane = new JPanel(new GridBagLayout());
		CSH.setHelpIDString(_mapPane, "map_pane_htm");
		_layerPanel = new RmaLayerSelectorTreePanel(Browser.getBrowserFrame(), this, Browser.getBrowserFrame(),
							    false, null, false);
		// The layer help ID comes from the configuration key "mapTabHelp" and defaults to
		// "map_layers_htm".
		String helpFile = ConfigurationManager.getString("mapTabHelp", "map_layers_htm");
		CSH.setHelpIDString(_layerPanel, helpFile);

		JLabel label = BrowserI18n.getI18n("MapTab.TopLabel").createJLabel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.insets = RmaInsets.INSETS5555;
		_mapPane.add(label, gbc);


		// mapOpened replaces this field with a new model, so for a moment it may differ from the
		// model the list shows.
		_mapListModel = new RmaListModel(false);

        _mapList = new JList(_mapListModel) {
            public Dimension getPreferredSize() {
                Dimension d = super.getPreferredSize();
                // At least five lines tall; with more maps, the height of all rows, so the scroll
                // pane reaches each of them.
                d.height = Math.max(d.height, getFontMetrics(getFont()).getHeight() * 5);
                return d;
            }
            // The viewport asks for the whole preferred size, so at least five rows are visible.
            public Dimension getPreferredScrollableViewportSize() {
                return getPreferredSize();
            }
        };


		// The constraints object is reused; row 1 fills both ways and takes all extra height in
		// the map pane.
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.anchor = gbc.NORTHWEST;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 0.5;
		gbc.weighty = 1.0;
		gbc.insets = RmaInsets.insets(0, 0, 0, 0);
		_mapPane.add(new JScrollPane(_mapList), gbc);

		_layerPane = new JPanel(new GridBagLayout());
		// The layer pane keeps the row 1 constraints except weighty; the apply button, when shown,
		// goes in row 2 below it.
		gbc.weighty = 0.7;
		_layerPane.add(new JScrollPane(_layerPanel), gbc);


		_applyButton = BrowserI18n.getI18n("Button.Apply").createJButton();
        gbc.weighty = 0.0;
        gbc.gridy++;
        gbc.weightx = 0;
        gbc.fill = gbc.NONE;
        gbc.anchor = gbc.CENTER;

        // Boolean.getBoolean reads a system property, so the button is shown only when
        // "MapTab.HasApplyButton" is "true". It is still created, gets a listener and is enabled
        // or disabled by the selection.
        if( Boolean.getBoolean( "MapTab.HasApplyButton" ) )
		    _layerPane.add(_applyButton, gbc);
		
		_horizontalSplitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _mapPane, _layerPane);
		_horizontalSplitter.setBorder(null);
		// 40% of any extra height goes to the map list pane.
		_horizontalSplitter.setResizeWeight(0.4);

		gbc.weighty = 1.0;
		gbc.weightx = 1.0;
		gbc.fill = gbc.BOTH;
		gbc.anchor = gbc.NORTHWEST;
		add(_horizontalSplitter, gbc);

	}

	protected void addListeners()
	{
		addComponentListener( new ComponentAdapter() {
			public void componentShown(ComponentEvent  e)
			{
				// The proportional divider location is set later on the event thread, because it
				// has no effect until the split pane has a size.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						_horizontalSplitter.setDividerLocation(0.3);
					}
				});
				MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
				{
					// Clearing the selection first makes the next selection fire a change event
					// even when the active window was already selected.
					_mapList.setSelectedIndex(-1);
					if (map != null)
					{
						_mapList.setSelectedValue(map, true);
					}
				}
			}
        });

		_mapList.addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					mapListSelectedAction();
				}
			});
		_applyButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					applyAction();
				}
			});
		Browser.getBrowserFrame().addMapWindowActivatedListener(this);
		// Kept in a field so the same instance can be removed from a project when it closes.
		_projectMapListener = new ProjectMapListener() {
            public void mapAdded(Project project, MapObject map) {
                fillPanel();
            }

            public void mapRemoved(Project project, MapObject map) {
                fillPanel();
            }
		};
		// Only the project current at construction is registered here; later projects get the
		// listener in projectLoaded.
		Project.getCurrentProject().addProjectMapListener(_projectMapListener);
		Project.getCurrentProject();
		Project.addStaticProjectListener(new ProjectListener() {
						public void projectOpened(ProjectEvent  evt) {
							System.out.println("projectOpened TODO implement me");
						}
						public void projectClosed(ProjectEvent  evt) {
							// Projects that are null or report isNoProject are skipped on both
							// close and load.
							if (evt.getProject() != null && !evt.getProject().isNoProject()) {
								evt.getProject().removeProjectMapListener(_projectMapListener);
							}
						}
						public void projectLoaded(ProjectEvent  evt) {
							if (evt.getProject() != null && !evt.getProject().isNoProject()) {
								evt.getProject().addProjectMapListener(_projectMapListener);
							}
						}
						public void projectSaved(ProjectEvent  evt) {
						}
						public void childProjectOpened(ProjectEvent  evt) {
						}
						public void childProjectClosed(ProjectEvent  evt) {
						}
					});
	}

	public void mapListSelectedAction()
	{
		// List entries must be MapWindow instances or this cast fails.
		MapWindow map = (MapWindow)_mapList.getSelectedValue();
		// The previous window's listener is removed before the switch, so glyph events come only
		// from the window that is selected.
		if (_currentMap != null) {
			_currentMap.getMapPanel().removeMapGlyphListener(this);
		}
		if (map == null)
		{
			// disable the panel
			_layerPanel.setMapPanel(null);
			_applyButton.setEnabled(false);
		}
		else
		{
			_layerPanel.setMapPanel(map.getMapPanel());
			_applyButton.setEnabled(true);
			map.activate();
		}
		_currentMap = map;
		if (_currentMap != null) {
			_currentMap.getMapPanel().addMapGlyphListener(this);
		}
	}

	public void applyAction()
	{
		_layerPanel.apply();
	}

	public JSplitPane getSplitter()
	{
		return _horizontalSplitter;
	}

	// ----------------------------------------------------------------------
	// ----------------interface methods from Modifiable----------------------
	// ----------------------------------------------------------------------
	public boolean isModified()
	{
		// This tab never reports itself as modified, and setModified does nothing.
		return false;
	}

	public void setModified(boolean bool)
	{
	}


	/**
	 * Notification that <code>map</code> has been opened.
	 */
	public void mapOpened(MapSchematic map)
	{
		// The map is added to the current model, then a new model is built from that model's list.
		// The swap happens later on the event thread, which keeps the old selected index and
		// reruns the selection handling so the layer panel follows.
		_mapListModel.addElement(map);
		_mapListModel = new RmaListModel(false, _mapListModel.getList());
		SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					int selectedIdx = _mapList.getSelectedIndex();
					_mapList.setModel(_mapListModel);
					_mapList.revalidate();
					_mapList.setSelectedIndex(selectedIdx);
					mapListSelectedAction();
				}
			});
	}

		/**
		 * Notification that <code>map</code> has been closed.
		 */
	public void mapClosed(MapSchematic map)
	{
		// After removal the frame's active window is selected, or the selection is cleared when
		// there is none; either way the selection listener rebinds the layer panel.
		_mapListModel.removeElement(map);
		map = Browser.getBrowserFrame().getActiveMapWindow();
		if (map != null) {
			_mapList.setSelectedValue(map, true);
		}
		else {
			_mapList.setSelectedIndex(-1);
		}
	}

		/**
		 * Selects <code>map</code> in the map list, clearing the selection
		 * first so the selection listeners are notified again.
		 */
	public void mapActivated(MapWindow map)
	{
		_mapList.setSelectedValue(map, true);
		_mapList.setSelectedIndex(-1);
		_mapList.setSelectedValue(map, true);
	}

	public void mapGlyphsChanged() {
		mapGlyphsChanged(_currentMap);
	}
	
	/**
	 * Events that arrive while maps are still being added are ignored. Otherwise the layer panel
	 * is rebound unless it already shows this map panel and holds no glyphs.
	 */
	protected void mapGlyphsChanged(MapWindow map) {
		if (map != null) {
			if (map.isAddingMaps()) {
				return;		// this indicates we'll get another event after it's all finished
			}
			if (_layerPanel.getMapPanel() != map.getMapPanel() || _layerPanel.getNumberOfGlyphs() > 0) {
				_layerPanel.setMapPanel(map.getMapPanel());
			}
		}
	}
	
	public void mapWindowActivated(MapWindow map) {
			// The glyph refresh uses the activated window rather than _currentMap.
			_mapList.setSelectedValue(map, true);
			mapGlyphsChanged(map);
	}
	
	public JLayerSelectorTreePanel getLayerPanel()
	{
		return _layerPanel;
	}


	public void fillPanel()
	{
		// first make sure all opened maps are in the map list
		List<MapSchematic> maps = Browser.getBrowserFrame().getMapSchematicList();
		// mapOpened is called for every open schematic, even ones already listed; the list model
		// skips a map it already holds.
		for( int i = 0 ; i < maps.size(); i++ )
		{
			MapSchematic map = maps.get(i);
			// Each open schematic goes through mapOpened, so each one also queues a model swap and
			// a selection pass.
			mapOpened(map);
		}
		// A null active window passed to setSelectedValue clears the selection.
		MapSchematic map = Browser.getBrowserFrame().getActiveMapWindow();
		_mapList.setSelectedValue(map, true);
	}

    public void setParentForDialogs(JFrame parentFrame) {
        // Dialogs opened from the layer panel will use the given frame as their parent.
        _layerPanel.setParentForDialogs(parentFrame);
    }
}
