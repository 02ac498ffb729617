package hec.heclib.grid;

/**
 * A grid on an Albers equal-area projection (cells named by their size, in metres or km).
 */
public class AlbersInfo extends GridInfo
{
	public AlbersInfo()
	{
	}

	public AlbersInfo(AlbersInfo info)
	{
		super(info);
	}
}
