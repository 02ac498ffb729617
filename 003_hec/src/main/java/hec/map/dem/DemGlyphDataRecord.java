package hec.map.dem;

import hec.map.ElevationGlyphDataRecord;

/**
 * How a DEM is drawn: the elevation colouring and hill shading of ElevationGlyphDataRecord.
 */
public class DemGlyphDataRecord extends ElevationGlyphDataRecord
{
	public DemGlyphDataRecord()
	{
	}

	/** True once the colour range has been fitted to a glyph. */
	public boolean getSet()
	{
		return isSet();
	}
}
