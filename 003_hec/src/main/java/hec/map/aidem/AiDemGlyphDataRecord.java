package hec.map.aidem;

import hec.map.ElevationGlyphDataRecord;

/**
 * How an elevation grid is drawn: the elevation colouring and hill shading of
 * ElevationGlyphDataRecord.
 */
public class AiDemGlyphDataRecord extends ElevationGlyphDataRecord
{
	public AiDemGlyphDataRecord()
	{
	}

	/** True once the colour range has been fitted to a glyph. */
	public boolean getSet()
	{
		return isSet();
	}
}
