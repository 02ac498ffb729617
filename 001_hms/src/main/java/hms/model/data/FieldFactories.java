package hms.model.data;

/**
 * The limits of DataLimits, reached through this name.
 */
public class FieldFactories extends DataLimits
{
	private FieldFactories()
	{
		super(0);
	}
}
