package hec.map.raster;

/**
 * One segment of a raster resolution: its index (segments run row by row from the upper left),
 * the data buffer it is read into (null when none is linked) and whether a read is still under way.
 */
public class SegmentInfo
{
	/** the segment's index within its resolution */
	public int c;
	/** the buffer the segment's values are read into, or null */
	public SegmentData d;
	/** true while the segment is being read */
	public boolean e;

	public SegmentInfo(int index)
	{
		c = index;
	}
}
