package hms.model.data;

import hms.model.ModelComponent;

/**
 * A data item of the project (a time-series gage, a paired data table or pattern, a parameter
 * grid) as a component, the way the data managers hand it to the data views: named and
 * described as the item, with the item as its source.
 */
public class DataComponent extends ModelComponent
{
	private final DataSource source;

	public DataComponent(DataSource source)
	{
		super(source.getName(), 0, 0.0, 0.0, 0.0, 0.0);
		this.description = source.getDescription();
		this.source = source;
	}

	@Override
	public DataSource getSource()
	{
		return source;
	}

	/** A data item holds no computed parameters. */
	@Override
	public int getParameterCount()
	{
		return 0;
	}

	/** A data item holds no computed results. */
	@Override
	public int getResultCount()
	{
		return 0;
	}
}
