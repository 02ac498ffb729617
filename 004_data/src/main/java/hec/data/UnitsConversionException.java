package hec.data;

/**
 * Values could not be converted between two units (unknown units or different quantities).
 */
public class UnitsConversionException extends DataSetException
{
	public UnitsConversionException(String message)
	{
		super(message);
	}
}
