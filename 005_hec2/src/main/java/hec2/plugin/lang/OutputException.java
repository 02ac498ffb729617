package hec2.plugin.lang;

/**
 * Thrown when a plug-in cannot produce output and the user can do something about it; the
 * message is for the user.
 */
public class OutputException extends Exception
{
	private static final long serialVersionUID = 1L;

	public OutputException(String message)
	{
		super(message);
	}
}
