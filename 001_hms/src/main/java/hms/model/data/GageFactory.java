package hms.model.data;

/**
 * The limits of DataLimits, reached through this name.
 */
public class GageFactory extends DataLimits
{
	private GageFactory()
	{
		super(0);
	}
}
