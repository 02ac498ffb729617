package hec.lang;

/**
 * Data could not be exported.
 */
public class ExportException extends Exception
{
	public ExportException()
	{
	}

	public ExportException(String message)
	{
		super(message);
	}
}
