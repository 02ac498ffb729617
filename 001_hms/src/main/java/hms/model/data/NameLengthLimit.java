package hms.model.data;

/**
 * The limits of DataLimits, reached through this name.
 */
public class NameLengthLimit extends DataLimits
{
	private NameLengthLimit()
	{
		super(0);
	}
}
