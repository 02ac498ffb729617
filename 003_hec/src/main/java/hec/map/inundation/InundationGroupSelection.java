package hec.map.inundation;

import hec.map.MapPanel;

/**
 * An inundation group chosen on a map: the glyph that draws it and the map panel it is drawn on.
 */
public class InundationGroupSelection
{
	private InundationGroupGlyph _glyph;
	private MapPanel _mapPanel;

	public InundationGroupSelection(InundationGroupGlyph glyph, MapPanel mapPanel)
	{
		_glyph = glyph;
		_mapPanel = mapPanel;
	}

	public InundationGroupGlyph getGlyph()
	{
		return _glyph;
	}

	public MapPanel getMapPanel()
	{
		return _mapPanel != null ? _mapPanel : _glyph.getMapPanel();
	}

	public InundationGroup getInundationGroup()
	{
		return (InundationGroup)_glyph.getMap();
	}

	/** the glyph's drawing record, given the default one when it has none yet */
	public InundationGroupGlyphDataRecord getDataRecord()
	{
		InundationGroupGlyphDataRecord record = (InundationGroupGlyphDataRecord)_glyph.getDataRecord();
		if (record == null)
		{
			record = (InundationGroupGlyphDataRecord)_glyph.getDefaultDataRecord();
			_glyph.setDataRecord(record);
		}
		return record;
	}
}
