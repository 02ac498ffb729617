package hec.heclib.grid;

/**
 * A grid on the national weather radar (HRAP) cell system.
 */
public class HrapInfo extends GridInfo
{
	public HrapInfo()
	{
	}

	public HrapInfo(HrapInfo info)
	{
		super(info);
	}
}
