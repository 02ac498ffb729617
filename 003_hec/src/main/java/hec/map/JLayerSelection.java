package hec.map;

/**
 * The layer chosen in a layer list: its glyph and the map panel it is drawn on.
 */
public class JLayerSelection
{
	private MapGlyph _glyph;
	private MapPanel _mapPanel;

	public JLayerSelection()
	{
	}

	public JLayerSelection(MapGlyph glyph, MapPanel mapPanel)
	{
		_glyph = glyph;
		_mapPanel = mapPanel;
	}

	public MapGlyph getGlyph()
	{
		return _glyph;
	}

	public void setGlyph(MapGlyph glyph)
	{
		_glyph = glyph;
	}

	/** Gives the chosen layer's glyph a new drawing record and redraws the map. */
	public void setDataRecord(GlyphDataRecord record)
	{
		if (_glyph == null)
		{
			return;
		}
		_glyph.setDataRecord(record);
		MapPanel panel = getMapPanel();
		if (panel != null)
		{
			panel.paintMap();
		}
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel != null ? _mapPanel : _glyph == null ? null : _glyph.getMapPanel();
	}

	public void setMapPanel(MapPanel mapPanel)
	{
		_mapPanel = mapPanel;
	}

	public String toString()
	{
		return _glyph == null ? "" : _glyph.getName();
	}
}
