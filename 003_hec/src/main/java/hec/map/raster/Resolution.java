package hec.map.raster;

/**
 * One resolution of a raster map: its cell size and its grid of segments, and the size in bytes
 * of its block of segments in the map file.
 */
public class Resolution
{
	/** number of segment columns */
	public int c;
	/** number of segment rows */
	public int r;
	/** cell width, world units east per column */
	public double e;
	/** cell height, world units north per row (negative, rows run south) */
	public double f;
	/** bytes of the resolution's block of segments */
	public long h;

	private final SegmentInfo[] _segments;

	public Resolution(int segmentColumns, int segmentRows, double cellWidth, double cellHeight, long blockBytes)
	{
		c = segmentColumns;
		r = segmentRows;
		e = cellWidth;
		f = cellHeight;
		h = blockBytes;
		_segments = new SegmentInfo[segmentColumns * segmentRows];
	}

	public int getSegmentCount()
	{
		return _segments.length;
	}

	/** the segment at index, made when first asked for */
	public synchronized SegmentInfo getSegmentInfo(int index)
	{
		if (_segments[index] == null)
		{
			_segments[index] = new SegmentInfo(index);
		}
		return _segments[index];
	}
}
