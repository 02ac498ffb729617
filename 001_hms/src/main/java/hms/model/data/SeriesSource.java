package hms.model.data;

/**
 * A summary over one value series: the series it reads and the check that one is there before
 * the summary computes.
 */
public abstract class SeriesSource
{
	protected ValueSeries series;

	protected SeriesSource()
	{
	}

	protected SeriesSource(ValueSeries series)
	{
		this.series = series;
	}

	public ValueSeries getSeries()
	{
		return series;
	}

	public void setSeries(ValueSeries series)
	{
		this.series = series;
	}

	/** Makes sure there is a series to read; a summary without one can not compute. */
	public void load()
	{
		if (series == null)
			throw new SeriesException("Tssc: No series to summarize");
	}

	protected void ensureLoaded()
	{
		load();
	}
}
