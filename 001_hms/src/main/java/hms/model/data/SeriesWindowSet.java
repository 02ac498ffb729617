package hms.model.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The series windows of a sediment load, one per grain class, in grain order.
 */
public class SeriesWindowSet
{
	private final List windows;

	public SeriesWindowSet(List seriesWindows)
	{
		windows = new ArrayList(seriesWindows);
	}

	/** The windows, each a SeriesWindow. */
	public List getWindows()
	{
		return windows;
	}
}
