package com.ixnebex.client;

import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * A window showing maps in a map panel; the browser is told when it becomes active.
 */
public class MapWindow extends JFrame
{
	private static final long serialVersionUID = 1L;

	private final MapPanel _mapPanel;
	private boolean _addingMaps;

	public MapWindow(String title)
	{
		super(title);
		_mapPanel = new MapPanel(this);
		getContentPane().add(_mapPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(600, 450);
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel;
	}

	/** Brings the window to the front and makes it the browser's active map window. */
	public void activate()
	{
		setVisible(true);
		toFront();
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null) {
			frame.mapWindowActivated(this);
		}
	}

	/** @return true while maps are being added, before the window shows them all */
	public boolean isAddingMaps()
	{
		return _addingMaps;
	}

	/** Adds the map to the window's map panel and shows all its maps; false when the panel already has it. */
	public boolean addMap(MapObjectInterface map)
	{
		_addingMaps = true;
		try {
			boolean added = _mapPanel.addMap(map);
			if (added) {
				// the view takes in the whole of the new map
				_mapPanel.scale().growRegionExtents(_mapPanel.findGlyphForMapObject(map).getBounds());
			}
			return added;
		}
		finally {
			_addingMaps = false;
			_mapPanel.showAll();
		}
	}

	/** Redraws the window's maps. */
	public void paintMap()
	{
		_mapPanel.paintMap();
	}

	public String toString()
	{
		return getTitle();
	}
}
