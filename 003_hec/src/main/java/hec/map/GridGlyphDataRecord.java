package hec.map;

/**
 * How a grid of values (a DSS grid record) is drawn: the value colouring of
 * ElevationGlyphDataRecord, with a contour chosen for the kind of data.
 */
public class GridGlyphDataRecord extends ElevationGlyphDataRecord
{
	public GridGlyphDataRecord()
	{
	}
}
