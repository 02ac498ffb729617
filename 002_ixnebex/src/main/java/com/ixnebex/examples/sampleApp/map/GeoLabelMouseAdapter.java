package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.examples.sampleApp.model.GeoLabel;
import com.ixnebex.examples.sampleApp.model.GeoLabelManager;

import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapMouseAdapter;
import hec.map.MapPanel;
import hec.map.WorldPt;

import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * A click on the map asks for a name and adds a geo label of that name at the click to the
 * geo-label manager shown on the map.
 */
public class GeoLabelMouseAdapter extends MapMouseAdapter
{
	public GeoLabelMouseAdapter(MapPanel mapPanel, MapCanvas mapCanvas)
	{
		super(mapPanel, mapCanvas);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (!pressedButton1(e))
		{
			return;
		}
		GeoLabelManager manager = findManager();
		if (manager == null)
		{
			return;
		}
		String name = JOptionPane.showInputDialog(_mapPanel, "Label:");
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		WorldPt pt = getWorldPt(e.getPoint());
		GeoLabel label = new GeoLabel(pt.e, pt.n);
		label.setName(name.trim());
		manager.addGeoLabel(label);
		_mapPanel.paintMap();
	}

	/** @return the geo-label manager among the map's manager layers, or null */
	private GeoLabelManager findManager()
	{
		List glyphs = _mapPanel.managerGlyphList();
		for (int i = 0; glyphs != null && i < glyphs.size(); i++)
		{
			Object map = ((MapGlyph)glyphs.get(i)).getMap();
			if (map instanceof GeoLabelManager)
			{
				return (GeoLabelManager)map;
			}
		}
		return null;
	}
}
